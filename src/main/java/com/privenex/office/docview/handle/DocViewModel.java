/*
 * Holds the mutable state shared by a document view's editing overlay: crop geometry, selection
 * lines, frames, resize and crop handles, touch tracking, stroke buffers, object lists and toggle
 * flags. The nested classes are plain holders with public fields, so callers read and write fields
 * directly, and every holder of one instance sees the same values. Their only logic is in
 * constructors that pre-fill Point and ObjectInfo arrays, plus ResizeHandles' bitmap getters,
 * which pass a fixed icon type to the shared BitmapCacheManager singleton. ObjectSource is the one
 * callback contract: an implementer supplies a CropInfo and receives point arrays.
 */
package com.privenex.office.docview.handle;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.privenex.office.docview.icon.BitmapCacheManager;
import com.privenex.office.docview.icon.SelectionHandleCache;
import com.privenex.office.docview.icon.TouchIconCache;
import com.privenex.office.evengine.EV;

/**
 * Serves only as a namespace: it declares no methods of its own, and every nested class is
 * implicitly public and static, so each one is created without an outer instance.
 */
public interface DocViewModel {
    /**
     * Two-way contract: getCropInfo hands out the implementer's crop state, and onPointArray
     * receives a point-array result from the editor side.
     */
    interface ObjectSource {
        CropInfo getCropInfo();

        void onPointArray(EV.EDITOR_OBJECT_POINTARRAY pointArray);
    }

    /**
     * Every Point field gets its own instance, so changing one corner never changes another. new
     * Point() also starts at (0, 0), so all coordinates and counters begin at zero and dragging
     * begins false.
     */
    final class CropInfo {
        public int cropLeft = 0;
        public int editInfo = 0;
        public int baseType = 0;
        public int cropBottom = 0;
        public Point anchorPoint = new Point(0, 0);
        public Point startPoint = new Point(0, 0);
        public Point endPoint = new Point(0, 0);
        public Point topLeft = new Point();
        public Point topRight = new Point();
        public Point bottomRight = new Point();
        public Point bottomLeft = new Point();
        public boolean dragging = false;
        public int zoomLock = 0;
        public int dragX = 0;
        public int dragY = 0;
    }

    final class LineInfo {
        /**
         * This is a compile-time constant, so it already has its value when samples is sized: 300
         * * 4 gives 1200 shorts, which is four shorts per entry.
         */
        public final int bufferSize = 300;
        public int count = 0;
        public short[] samples = new short[bufferSize * 4];
        public Rect rect = new Rect(0, 0, 0, 0);
        public Rect clipRect = new Rect(0, 0, 0, 0);
        public boolean visible = true;
        public int level = 0;
        public Point origin = new Point(0, 0);
        /**
         * The defaults put the start handle on top and the end handle on the bottom. Each end has
         * a normal and a pressed variant, so the drawn icon can change when that handle is
         * pressed.
         */
        public SelectionHandleCache.SelectionHandleType startNormalState = SelectionHandleCache.SelectionHandleType.START_TOP_NORMAL;
        public SelectionHandleCache.SelectionHandleType startPressedState = SelectionHandleCache.SelectionHandleType.START_TOP_PRESSED;
        public SelectionHandleCache.SelectionHandleType endNormalState = SelectionHandleCache.SelectionHandleType.END_BOTTOM_NORMAL;
        public SelectionHandleCache.SelectionHandleType endPressedState = SelectionHandleCache.SelectionHandleType.END_BOTTOM_PRESSED;
    }

    /**
     * Pairs a position and its bounds with the center-bottom handle states. startState defaults to
     * the normal icon and hoverState to the pressed one.
     */
    final class Frame {
        public Point position = new Point(0, 0);
        public Rect bounds = new Rect(0, 0, 0, 0);
        public Rect clipBounds = new Rect(0, 0, 0, 0);
        public SelectionHandleCache.SelectionHandleType startState = SelectionHandleCache.SelectionHandleType.CENTER_BOTTOM_NORMAL;
        public SelectionHandleCache.SelectionHandleType hoverState = SelectionHandleCache.SelectionHandleType.CENTER_BOTTOM_PRESSED;
    }

    /**
     * Holds handle geometry and hit-test indices together with the icon types for the scale,
     * rotation, transform, guide and crop handles. Bitmaps are fetched on demand through
     * loadBitmap, not stored here.
     */
    final class ResizeHandles {
        public Point center = new Point(0, 0);
        public Point anchor = new Point(0, 0);
        public int mode = 0;

        /**
         * Ten handle positions. The constructor fills every slot, so reading any index from 0 to 9
         * never yields null.
         */
        public Point handlePoints[] = new Point[10];
        /**
         * The -1 start value lies outside every array index, so it cannot be mistaken for a real
         * slot until a caller sets one.
         */
        public int activeHandle = -1;

        /**
         * handleIds, handleCorners and handleEdges all have 20 slots. The ids start at zero, and
         * none of the id constants below is zero, so an unset slot matches no handle kind.
         */
        public int handleIds[] = new int[20];
        public Point handleCorners[] = new Point[20];
        public Point handleEdges[] = new Point[20];

        /**
         * Like activeHandle, these start at -1 so no slot is selected before a caller assigns one.
         */
        public int hitIndex = -1;
        public int dragIndex = -1;


        public int lastIndex = -1;
        public int animationCount = -1;

        public Point guidePoints[] = new Point[10];
        public int guideIds[] = new int[10];

        /**
         * Handle kinds are numbered 1 to 9. They are instance fields, so they are reached through
         * a ResizeHandles object, not through the class name.
         */
        public final int idScaleUpDiagonal = 1;
        public final int idScaleDownDiagonal = 2;
        public final int idScaleVertical = 3;
        public final int idScaleHorizontal = 4;
        public final int idRotation = 5;
        public final int idTransform = 6;
        public final int idAnimationOrder = 7;
        public final int idGuide = 8;
        public final int idCrop = 9;

        public int x = 0;
        public int y = 0;
        public boolean enabled = false;
        public Point basePoint = new Point(0, 0);


        /**
         * Each private icon type here is reachable from outside only through its public getter.
         * Scale, rotation, transform and guide come as normal and pressed pairs.
         */
        private final TouchIconCache.TouchIconType scaleUpDiagonalNormal = TouchIconCache.TouchIconType.SCALE_UP_DIAGONAL_NORMAL;
        private final TouchIconCache.TouchIconType scaleUpDiagonalPressed = TouchIconCache.TouchIconType.SCALE_UP_DIAGONAL_PRESSED;
        private final TouchIconCache.TouchIconType scaleDownDiagonalNormal = TouchIconCache.TouchIconType.SCALE_DOWN_DIAGONAL_NORMAL;
        private final TouchIconCache.TouchIconType scaleDownDiagonalPressed = TouchIconCache.TouchIconType.SCALE_DOWN_DIAGONAL_PRESSED;
        private final TouchIconCache.TouchIconType scaleVerticalNormal = TouchIconCache.TouchIconType.SCALE_VERTICAL_NORMAL;
        private final TouchIconCache.TouchIconType scaleVerticalPressed = TouchIconCache.TouchIconType.SCALE_VERTICAL_PRESSED;
        private final TouchIconCache.TouchIconType scaleHorizontalNormal = TouchIconCache.TouchIconType.SCALE_HORIZONTAL_NORMAL;
        private final TouchIconCache.TouchIconType scaleHorizontalPressed = TouchIconCache.TouchIconType.SCALE_HORIZONTAL_PRESSED;
        private final TouchIconCache.TouchIconType rotationNormal = TouchIconCache.TouchIconType.ROTATION_NORMAL;
        private final TouchIconCache.TouchIconType rotationPressed = TouchIconCache.TouchIconType.ROTATION_PRESSED;
        private final TouchIconCache.TouchIconType transformNormal = TouchIconCache.TouchIconType.TRANSFORM_NORMAL;
        private final TouchIconCache.TouchIconType transformPressed = TouchIconCache.TouchIconType.TRANSFORM_PRESSED;
        private final TouchIconCache.TouchIconType animationOrderNormal = TouchIconCache.TouchIconType.ANIMATION_ORDER_NORMAL;
        private final TouchIconCache.TouchIconType animationOrderAdd = TouchIconCache.TouchIconType.ANIMATION_ORDER_ADD;
        private final TouchIconCache.TouchIconType guideMagneticNormal = TouchIconCache.TouchIconType.GUIDE_MAGNETIC_NORMAL;
        private final TouchIconCache.TouchIconType guideMagneticPressed = TouchIconCache.TouchIconType.GUIDE_MAGNETIC_PRESSED;

        /**
         * These crop icons have package access and no getter in this class. A caller in this
         * package fetches one by passing the field to the static loadBitmap.
         */
        final TouchIconCache.TouchIconType cropLeftTopNormal = TouchIconCache.TouchIconType.CROP_LEFT_TOP_NORMAL;
        final TouchIconCache.TouchIconType cropLeftTopPressed = TouchIconCache.TouchIconType.CROP_LEFT_TOP_PRESSED;
        final TouchIconCache.TouchIconType cropRightTopNormal = TouchIconCache.TouchIconType.CROP_RIGHT_TOP_NORMAL;
        final TouchIconCache.TouchIconType cropRightTopPressed = TouchIconCache.TouchIconType.CROP_RIGHT_TOP_PRESSED;
        final TouchIconCache.TouchIconType cropRightBottomNormal = TouchIconCache.TouchIconType.CROP_RIGHT_BOTTOM_NORMAL;
        final TouchIconCache.TouchIconType cropRightBottomPressed = TouchIconCache.TouchIconType.CROP_RIGHT_BOTTOM_PRESSED;
        final TouchIconCache.TouchIconType cropLeftBottomNormal = TouchIconCache.TouchIconType.CROP_LEFT_BOTTOM_NORMAL;
        final TouchIconCache.TouchIconType cropLeftBottomPressed = TouchIconCache.TouchIconType.CROP_LEFT_BOTTOM_PRESSED;
        final TouchIconCache.TouchIconType cropMiddleTopNormal = TouchIconCache.TouchIconType.CROP_MIDDLE_TOP_NORMAL;
        final TouchIconCache.TouchIconType cropMiddleTopPressed = TouchIconCache.TouchIconType.CROP_MIDDLE_TOP_PRESSED;
        final TouchIconCache.TouchIconType cropRightMiddleNormal = TouchIconCache.TouchIconType.CROP_RIGHT_MIDDLE_NORMAL;
        final TouchIconCache.TouchIconType cropRightMiddlePressed = TouchIconCache.TouchIconType.CROP_RIGHT_MIDDLE_PRESSED;
        final TouchIconCache.TouchIconType cropMiddleBottomNormal = TouchIconCache.TouchIconType.CROP_MIDDLE_BOTTOM_NORMAL;
        final TouchIconCache.TouchIconType cropMiddleBottomPressed = TouchIconCache.TouchIconType.CROP_MIDDLE_BOTTOM_PRESSED;
        final TouchIconCache.TouchIconType cropLeftMiddleNormal = TouchIconCache.TouchIconType.CROP_LEFT_MIDDLE_NORMAL;
        final TouchIconCache.TouchIconType cropLeftMiddlePressed = TouchIconCache.TouchIconType.CROP_LEFT_MIDDLE_PRESSED;

        /**
         * Pre-fills every point array so all elements are non-null. The loop bounds 10 and 20 are
         * written out, not taken from the arrays, so resizing an array also means changing its
         * loop.
         */
        public ResizeHandles() {
            for (int i = 0; i < 10; i++) {
                handlePoints[i] = new Point(0, 0);
            }
            for (int i = 0; i < 10; i++) {
                guidePoints[i] = new Point(0, 0);
            }
            for (int i = 0; i < 20; i++) {
                handleCorners[i] = new Point(0, 0);
                handleEdges[i] = new Point(0, 0);
            }
        }

        /**
         * Every getter follows the same pattern: it forwards its one fixed icon type, together
         * with the caller's Resources, to loadBitmap. Pressed getters differ only in which
         * constant they pass.
         */
        public final Bitmap getScaleUpDiagonalBitmap(Resources res) {
            return loadBitmap(res, scaleUpDiagonalNormal);
        }

        public final Bitmap getScaleUpDiagonalPressedBitmap(Resources res) {
            return loadBitmap(res, scaleUpDiagonalPressed);
        }

        public final Bitmap getScaleDownDiagonalBitmap(Resources res) {
            return loadBitmap(res, scaleDownDiagonalNormal);
        }

        public final Bitmap getScaleDownDiagonalPressedBitmap(Resources res) {
            return loadBitmap(res, scaleDownDiagonalPressed);
        }

        public final Bitmap getScaleVerticalBitmap(Resources res) {
            return loadBitmap(res, scaleVerticalNormal);
        }

        public final Bitmap getScaleVerticalPressedBitmap(Resources res) {
            return loadBitmap(res, scaleVerticalPressed);
        }

        public final Bitmap getScaleHorizontalBitmap(Resources res) {
            return loadBitmap(res, scaleHorizontalNormal);
        }

        public final Bitmap getScaleHorizontalPressedBitmap(Resources res) {
            return loadBitmap(res, scaleHorizontalPressed);
        }

        public final Bitmap getRotationBitmap(Resources res) {
            return loadBitmap(res, rotationNormal);
        }

        public final Bitmap getRotationPressedBitmap(Resources res) {
            return loadBitmap(res, rotationPressed);
        }

        public final Bitmap getTransformBitmap(Resources res) {
            return loadBitmap(res, transformNormal);
        }

        public final Bitmap getTransformPressedBitmap(Resources res) {
            return loadBitmap(res, transformPressed);
        }

        public final Bitmap getGuideMagneticBitmap(Resources res) {
            return loadBitmap(res, guideMagneticNormal);
        }

        public final Bitmap getGuideMagneticPressedBitmap(Resources res) {
            return loadBitmap(res, guideMagneticPressed);
        }

        /**
         * Static, so it needs no ResizeHandles instance. Which bitmap comes back, and whether it
         * is cached, is decided by the process-wide BitmapCacheManager instance.
         */
        public static Bitmap loadBitmap(Resources resources, TouchIconCache.TouchIconType touchIconType) {
            return BitmapCacheManager.getInstance().getBitmap(resources, touchIconType);
        }
    }

    /**
     * Records one gesture's points, pointer count and indices. touchSlop starts at 35, and every
     * index field starts at -1 so none points at a real slot until set.
     */
    final class TouchInfo {
        public Point downPoint = new Point(0, 0);
        public Point currentPoint = new Point(0, 0);
        public Point startPoint = new Point(0, 0);
        public Point lastPoint = new Point(0, 0);
        public int pointerCount = 0;
        public int touchSlop = 35;
        public int pointerId = -1;
        public int handleIndex = -1;
        public int activeIndex = -1;
        public int dragIndex = -1;
        public int releaseIndex = -1;
        public int state = 0;
        /**
         * touchPoints and prevPoints each have ten slots, so current and previous positions can be
         * kept at the same index.
         */
        public Point touchPoints[] = new Point[10];

        public Point prevPoints[] = new Point[10];

        /**
         * Fills both point arrays so no slot is null. The bound 10 is written out and must match
         * both array sizes.
         */
        public TouchInfo() {
            for (int i = 0; i < 10; i++) {
                touchPoints[i] = new Point(0, 0);
            }
            for (int i = 0; i < 10; i++) {
                prevPoints[i] = new Point(0, 0);
            }
        }
    }

    /**
     * Stroke scratch space. maxPoints is a constant, so pointBuffer gets 600 * 4 = 2400 shorts,
     * which is four shorts per point.
     */
    final class StrokeData {
        public final int maxPoints = 600;
        public int pointCount = 0;
        public short[] pointBuffer = new short[maxPoints * 4];
        public Point startPoint = new Point(0, 0);
        public Point endPoint = new Point(0, 0);
        public Point controlPoint = new Point(0, 0);
        public Point lastPoint = new Point(0, 0);
        public Point origin = new Point(0, 0);
        /**
         * drawing, erasing, closed and filled all start false, and lineWidth and color start at
         * zero, until a caller sets them.
         */
        public boolean drawing = false;
        public boolean erasing = false;

        public Point anchor = new Point(0, 0);
        public boolean closed = false;
        public boolean filled = false;
        public int lineWidth = 0;
        public int color = 0;
    }

    /**
     * A fixed pool of 30 reusable ObjectInfo entries. count and cursor both start at zero, and
     * capacity is the only bound on how many entries exist.
     */
    final class ObjectList {
        public final int capacity = 30;
        public int count = 0;
        public ObjectInfo items[] = new ObjectInfo[capacity];
        public int cursor = 0;

        /**
         * Fills all 30 slots up front so callers can overwrite an entry's fields in place without
         * a null check.
         */
        public ObjectList() {
            for (int i = 0; i < capacity; i++) {
                items[i] = new ObjectInfo();
            }
        }
    }

    /**
     * Describes one object's type, layer, geometry, rotation and ordering. Every Point is a fresh
     * (0, 0) and every int starts at zero.
     */
    final class ObjectInfo {
        public int objectType = 0;
        public int layer = 0;
        public Point position = new Point(0, 0);
        public Point size = new Point(0, 0);
        public Point anchor = new Point(0, 0);
        public Point pivot = new Point(0, 0);
        public int rotation = 0;
        public int zOrder = 0;
        public int flipState = 0;
        public int groupIndex = 0;
    }

    /**
     * None of these flags has an initializer, so by Java's field defaults a new ToggleState has
     * all eleven flags set to false.
     */
    final class ToggleState {
        public boolean visible;
        public boolean dragging;
        public boolean cropping;
        public boolean resizing;
        public boolean rotating;
        public boolean hovered;
        public boolean pressed;
        public boolean selected;
        public boolean locked;
        public boolean enabled;
        public boolean changed;
    }
}
