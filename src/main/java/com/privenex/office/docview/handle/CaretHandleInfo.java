/*
 * Keeps the selection or caret state that the document engine reports, draws the matching handles
 * over the document surface, and hit-tests touches against them. onObjectPoints turns each engine
 * report into a base type in objectInfo.baseType and fills the holder for that type: strokeData,
 * handles, lineInfo, touchInfo or objectList. drawOverlay dispatches on that base type to the
 * drawing helpers. hitTestHandle stores the grabbed handle in objectInfo.cropBottom, and the
 * drawing code reads that field to pick pressed icons. setCaretInfo places the caret bar and its
 * drag indicator in frame, and the query methods answer questions from the stored fields.
 */
package com.privenex.office.docview.handle;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.util.DisplayMetrics;

import com.privenex.base.DebugGuards;
import com.privenex.common.toast.ToastManager;
import com.privenex.storage.FeatureFlags;
import com.privenex.share.DocTypeHelper;
import com.privenex.e.search.FindReplaceManager;
import com.privenex.editor.state.viewmode.ViewModeManager;
import com.privenex.office.OfficeConstants;
import com.privenex.office.OfficeEvents;
import com.privenex.office.OfficeConstants.ActionMode2;
import com.privenex.office.docview.handle.DocViewModel.CropInfo;
import com.privenex.office.docview.handle.DocViewModel.Frame;
import com.privenex.office.docview.handle.DocViewModel.LineInfo;
import com.privenex.office.docview.handle.DocViewModel.ObjectInfo;
import com.privenex.office.docview.handle.DocViewModel.ObjectList;
import com.privenex.office.docview.handle.DocViewModel.ResizeHandles;
import com.privenex.office.docview.handle.DocViewModel.StrokeData;
import com.privenex.office.docview.handle.DocViewModel.ToggleState;
import com.privenex.office.docview.handle.DocViewModel.TouchInfo;
import com.privenex.office.docview.icon.BitmapCacheManager;
import com.privenex.office.docview.icon.ErrorIconCache.ErrorIconType;
import com.privenex.office.docview.icon.SelectionHandleCache.SelectionHandleType;
import com.privenex.office.docview.icon.SheetIconCache.SheetIconType;
import com.privenex.office.docview.icon.TouchIconCache.TouchIconType;
import com.privenex.office.docview.view.DocSurfaceView;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.util.DisplayUtils;

import java.util.Arrays;

/**
 * The E.* interfaces bring in engine constant groups. Almost all code below compares raw numbers,
 * so the meaning of a value comes from how the code uses it, not from those constants.
 */
public class CaretHandleInfo extends BaseDocViewState implements SelectionListener,
        E.EV_CARET_DIRECTION_TYPE, E.EV_EDIT_OBJECT_BASE_TYPE, E.EV_EDIT_OBJECT_POINT_TYPE,
        E.EV_EDIT_OBJECT_TYPE, E.EV_TEXTMARK_DIRECTION_TYPE {

    /**
     * Vertex count of a polygon annotation, taken from nObjPointCnt when the reported type is 112.
     * drawPolygonAnnotation and hitTestHandle read twice this many shorts, x and y pairs, into
     * lineInfo.samples.
     */
    private int polygonPointCount;
    /**
     * Set only through onSelectionChanged. When true, drawOverlay skips base types 1 to 5, while
     * base types 6 and 7 and the caret are still drawn.
     */
    protected boolean drawSuppressed;
    /**
     * Loaded on first use in drawConnectors and loaded again if the bitmap was recycled in the
     * meantime.
     */
    private Bitmap magneticBitmap;
    /**
     * Created on first call of getBitmapCache and kept for the life of this object.
     */
    private BitmapCache bitmapCache;

    /**
     * Point of the last press passed to hitTestHandle, or (-1,-1) after a release. hasActiveTouch
     * and the shape branch of hitTestObject compare touches against it.
     */
    private Point touchPoint = new Point(-1, -1);
    /**
     * Set through setEditMode. The code reacts to 1, 2, 3 and 5: 3 runs onPrepare before each
     * overlay draw, 5 changes text-range and note handling, and 2 hides the sheet row and column
     * size icons. The default 4 matches none of these checks.
     */
    protected int editMode = 4;

    /**
     * Returned as-is by getBounds. This class never assigns it, so it stays null unless code
     * outside sets it.
     */
    public Rect boundsRect = null;
    /**
     * Turned on by setCaretInfo with non-null info and off by a null call or by any object report.
     * It gates caret drawing, the caret indicator hit box and the value 1 that hitTestHandle
     * returns.
     */
    public boolean caretVisible = false;

    /**
     * Together with pendingArea and pendingCount, this decides whether base type 1 selection icons
     * are drawn. They are skipped only when both arrays are set and the count is positive.
     */
    protected int[] selectionArea = null;
    protected int[] pendingArea = null;
    protected int pendingCount = 0;
    /**
     * Four ints: left, top, right, bottom. The caller sets left and top. drawOverlay writes right
     * and bottom from the icon size on every draw, so isInsideHitBounds matches what is on screen.
     */
    protected int[] hitBounds = null;
    /**
     * The hitBounds icon is drawn only when this is positive.
     */
    protected int hitCount = 0;

    boolean redrawPending = false;
    /**
     * Chooses the pressed or normal variant of the hitBounds icon in drawOverlay.
     */
    public boolean pressed = false;

    /**
     * Its bounds follow strokeData's start and end points on each base type 1 report, and its
     * animator drives startFlashAnimation.
     */
    private ViewportTracker moveTracker = new ViewportTracker();

    // distance of the rotation handle above the shape, depends on screen density
    private int handleOffset;

    /**
     * Sizes every handle from the icon bitmaps so that hit boxes and offsets match the drawn
     * images. Density only decides handleOffset, and each early return ends the constructor
     * because handleOffset is the last field set.
     */
    public CaretHandleInfo(Context context, OfficeEvents.CommandListener callback, DocSurfaceView surface) {
        super(context, callback, surface);

        Resources res = context.getResources();

        // objectInfo is typed as CropInfo here; getCropInfo later hands out this same instance.
        this.objectInfo = new CropInfo();

        // lineInfo.level is the selection bar width, and origin holds the start-handle icon width
        // (x) and height (y). The text-handle placement and the caret indicator both offset by
        // these values.
        this.lineInfo = new LineInfo();
        Bitmap pStartResize = BitmapCacheManager.getInstance().getBitmap(res, SelectionHandleType.SELECTION_BAR);
        this.lineInfo.level = pStartResize.getWidth();
        pStartResize = BitmapCacheManager.getInstance().getBitmap(res, SelectionHandleType.START_TOP_NORMAL);
        this.lineInfo.origin.x = pStartResize.getWidth();
        this.lineInfo.origin.y = pStartResize.getHeight();

        // basePoint holds the scale icon size. Drawing centres corner handles by subtracting half
        // of it, and hit boxes for shapes use half its width plus 5.
        this.handles = new ResizeHandles();
        pStartResize = getBitmapCache().getScaleNormalBitmap(res);
        this.handles.basePoint.x = pStartResize.getWidth();
        this.handles.basePoint.y = pStartResize.getHeight();

        // touchSlop equals the scale icon width, so line ends and polygon vertices are centred by
        // subtracting touchSlop / 2.
        this.touchInfo = new TouchInfo();
        this.touchInfo.touchSlop = this.handles.basePoint.x;

        // lineWidth and color both hold half icon widths used to centre icons on a point. color is
        // half the sheet-width icon width and is used for the row and column size icons.
        this.strokeData = new StrokeData();
        pStartResize = getBitmapCache().getSelectionNormalBitmap(res);
        this.strokeData.lineWidth = pStartResize.getWidth() / 2;
        pStartResize = getBitmapCache().getSheetWidthNormalBitmap(res);
        this.strokeData.color = pStartResize.getWidth() / 2;

        this.toggles = new ToggleState();

        this.objectList = new ObjectList();

        // frame.position holds the caret indicator icon size. setCaretInfo uses it to place the
        // indicator under or beside the caret.
        this.frame = new Frame();
        pStartResize = BitmapCacheManager.getInstance().getBitmap(res, SelectionHandleType.CENTER_BOTTOM_NORMAL);
        this.frame.position.x = pStartResize.getWidth();
        this.frame.position.y = pStartResize.getHeight();

        // Rotation-handle distance above the top edge in pixels: 90 at xxhdpi, 25 at mdpi, 55 for
        // every other density.
        if (DisplayUtils.getDensityDpi(context) == DisplayMetrics.DENSITY_XXHIGH) {
            handleOffset = 90;
            return;
        }
        if (DisplayUtils.getDensityDpi(context) == DisplayMetrics.DENSITY_MEDIUM) {
            handleOffset = 25;
            return;
        }
        handleOffset = 55;
    }

    /**
     * Lazily creates the icon lookup helper on first use. Later calls return the same instance.
     */
    protected final BitmapCache getBitmapCache() {
        if (this.bitmapCache == null) {
            this.bitmapCache = new BitmapCache();
        }
        return this.bitmapCache;
    }

    /**
     * Only records the flag. The next drawOverlay call applies it.
     */
    @Override
    public final void onSelectionChanged( boolean drawSuppressed ) {
        this.drawSuppressed = drawSuppressed;
    }

    /**
     * Clears only the holder that belongs to the current baseType, then frame, objectInfo and
     * toggles. It must therefore run while baseType still holds the old value, which is why
     * onObjectPoints calls it before storing the new type. It ends with baseType, cropLeft and
     * cropBottom all at 0.
     */
    private void resetState() {

        switch (objectInfo.baseType) {

            // Range and cell state. pointBuffer is zeroed in full, not just the first pointCount
            // rectangles.
            case 1:
                strokeData.startPoint.set(0, 0);
                strokeData.endPoint.set(0, 0);
                strokeData.controlPoint.set(0, 0);
                strokeData.lastPoint.set(0, 0);
                strokeData.origin.set(0, 0);
                strokeData.drawing = false;
                strokeData.erasing = false;
                strokeData.anchor.set(0, 0);
                strokeData.closed = false;
                strokeData.filled = false;
                strokeData.pointCount = 0;
                Arrays.fill(strokeData.pointBuffer, (short) 0);
                break;

            // Shape state. Index and count fields go to -1, which the drawing code treats the same
            // as 0 because it only draws when a count is greater than 0.
            case 2:
                handles.center.set(0, 0);
                handles.anchor.set(0, 0);
                handles.mode = 0;
                handles.x = 0;
                handles.y = 0;
                handles.enabled = false;
                for (int i = 0; i < 10; i++) {
                    handles.handlePoints[i].set(0, 0);
                }
                handles.lastIndex = -1;
                handles.animationCount = -1;
                handles.dragIndex = -1;
                handles.activeHandle = -1;
                handles.hitIndex = -1;
                break;

            // Text-range state. visible goes back to true and the handle icons go back to the
            // upright start and end icons, so the next report starts from the default look.
            case 3:
                lineInfo.rect.set(0, 0, 0, 0);
                lineInfo.clipRect.set(0, 0, 0, 0);
                lineInfo.count = 0;
                Arrays.fill(lineInfo.samples, (short) 0);
                lineInfo.visible = true;
                lineInfo.startNormalState = SelectionHandleType.START_TOP_NORMAL;
                lineInfo.startPressedState = SelectionHandleType.START_TOP_PRESSED;
                lineInfo.endNormalState = SelectionHandleType.END_BOTTOM_NORMAL;
                lineInfo.endPressedState = SelectionHandleType.END_BOTTOM_PRESSED;
                break;

            // Line state. The lock and count fields go to -1, so no magnetic icons or connection
            // points are drawn until a new report arrives.
            case 4:
                touchInfo.downPoint.set(0, 0);
                touchInfo.currentPoint.set(0, 0);
                touchInfo.startPoint.set(0, 0);
                touchInfo.lastPoint.set(0, 0);
                touchInfo.pointerCount = 0;
                touchInfo.dragIndex = -1;
                touchInfo.pointerId = -1;
                touchInfo.activeIndex = -1;
                touchInfo.handleIndex = -1;
                touchInfo.releaseIndex = -1;
                break;

            // All 30 multi-selection slots are cleared, not only the first count of them.
            case 5:
                objectList.count = 0;
                objectList.cursor = 0;
                for (int i = 0; i < 30; i++) {
                    ObjectInfo item = objectList.items[i];
                    item.objectType = 0;
                    item.layer = 0;
                    item.position.set(0, 0);
                    item.size.set(0, 0);
                    item.anchor.set(0, 0);
                    item.pivot.set(0, 0);
                    item.rotation = 0;
                    item.zOrder = 0;
                    item.flipState = 0;
                    item.groupIndex = 0;
                }
                break;

            default:
                break;
        }

        // The caret bar and indicator boxes are emptied and the indicator icon goes back to the
        // one below the caret, matching direction 0 in setCaretInfo.
        frame.bounds.set(0, 0, 0, 0);
        frame.clipBounds.set(0, 0, 0, 0);
        frame.startState = SelectionHandleType.CENTER_BOTTOM_NORMAL;
        frame.hoverState = SelectionHandleType.CENTER_BOTTOM_PRESSED;

        // cropBottom returns to 0 here, so any grabbed handle is released.
        objectInfo.cropLeft = 0;
        objectInfo.editInfo = 0;
        objectInfo.baseType = 0;
        objectInfo.cropBottom = 0;
        objectInfo.anchorPoint.set(0, 0);
        objectInfo.startPoint.set(0, 0);
        objectInfo.endPoint.set(0, 0);
        objectInfo.topLeft.set(0, 0);
        objectInfo.topRight.set(0, 0);
        objectInfo.dragY = 0;
        objectInfo.dragX = 0;

        toggles.visible = false;
        toggles.locked = false;
        toggles.selected = false;
        toggles.enabled = false;
        toggles.hovered = false;
        toggles.pressed = false;
        toggles.dragging = false;
        toggles.resizing = false;
        toggles.rotating = false;
        toggles.cropping = false;
        toggles.changed = false;
    }

    /**
     * Called with each engine report of the selected object's points; a null report clears the
     * current state. It maps the object type to a base type, handles multi-selection, then fills
     * the holder for that base type. Early returns mean later code in the method runs only for the
     * matching case.
     */
    @Override
    public final void onObjectPoints(EV.EDITOR_OBJECT_POINTARRAY pObjectPointData) {

        // For text ranges in editMode 5 that already have mark rectangles, the report's start
        // point is overwritten with the first rectangle's top-left and its end point with the last
        // rectangle's bottom-right. With count 3 the end point comes from samples[10] and
        // samples[11]. Both directions go to 0 unless the start direction is 6.
        if ( pObjectPointData != null && lineInfo != null && editMode == 5 && objectInfo.baseType == 3 && lineInfo.count > 0 ) {
            pObjectPointData.ptObjRange.startPoint.x = lineInfo.samples[0];
            pObjectPointData.ptObjRange.startPoint.y = lineInfo.samples[1];
            pObjectPointData.ptObjRange.endPoint.x = lineInfo.samples[lineInfo.count * 4 - 2];
            pObjectPointData.ptObjRange.endPoint.y = lineInfo.samples[lineInfo.count * 4 - 1];

            if ( pObjectPointData.ptObjRange.startMarkDirection != 6 ) {
                pObjectPointData.ptObjRange.startMarkDirection = 0;
                pObjectPointData.ptObjRange.endMarkDirection = 0;
            }
        }

        // A null report clears the state of the current base type. The null guard on the block
        // above keeps that block from dereferencing the report.
        if( pObjectPointData == null ) {
            resetState();
            return;
        }

        // Only the low 12 bits select the handle kind, so 0x1002 maps like 2. Bit 0x1000 is tested
        // again in the range case below.
        int nType = pObjectPointData.ptObjRange.nObjectType & 0xfff;
        int eCaretType;

        // map the engine object type to the kind of handles that are drawn
        switch( nType ) {

            // These types get range or cell handles (base 1), drawn by drawSelectionByType.
            case 1:
            case 2:
            case 11:
            case 12:
            case 32:
            case 48:
            case 64:
            case 80:
                eCaretType = 1;
                break;

            // Types 3 and 20 get text-range marks and start and end handles (base 3).
            case 3:
            case 20:
                eCaretType = 3;
                break;

            // These types get the eight resize handles plus the rotation handle (base 2).
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 10:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 25:
            case 26:
            case 27:
            case 96:
            case 144:
            case 196:
            case 512:
                eCaretType = 2;
                break;

            // Types 9 and 128 get two end points with optional adjust and connection points (base
            // 4).
            case 9:
            case 128:
                eCaretType = 4;
                break;

            // Type 19 gets an unrotated box (base 6); with several objects selected it becomes
            // base 7 below.
            case 19:
                eCaretType = 6;
                break;

            // Types 768 to 770 get base 9. drawOverlay has no case for it, but hitTestObject
            // always reports a hit for it.
            case 768:
            case 769:
            case 770:
                eCaretType = 9;
                break;

            // Any other type is base 0: no object handles, and the caret or a polygon annotation
            // may be shown instead.
            default:
                eCaretType = 0;
                break;
        }

        // Copied before the multi-selection check. The base 0 path copies it again because its
        // reset clears it.
        objectInfo.editInfo = pObjectPointData.ptObjRange.nObjectEditInfo;

        // With more than one object, and a first type other than 1, the selection becomes type
        // 113. Type 19 maps to base 7 and every other type, including unmapped ones at base 0,
        // maps to base 5.
        if ( pObjectPointData.nMultiObj > 1 && nType != 1 ) {
            if( eCaretType == 6 ) {
                nType = 113;
                eCaretType = 7;
            } else {
                nType = 113;
                eCaretType = 5;
            }
        }

        // No object handles. The caret is refreshed from the engine only while it is visible and
        // its indicator is grabbed (cropBottom 1). Otherwise everything is reset and the caret is
        // hidden.
        if ( eCaretType == 0 ) {

            if (caretVisible && objectInfo.cropBottom == 1) {
                setCaretInfo(EvInterface.getInterface().IGetCaretInfo_Editor());
            } else {
                resetState();
                setCaretInfo(null);
            }

            // Needed again because resetState above zeroed editInfo.
            objectInfo.editInfo = pObjectPointData.ptObjRange.nObjectEditInfo;

            // Only types 112 and 194 are recorded in cropLeft. For any other type cropLeft stays 0
            // after a reset, or keeps its previous value when the caret branch skipped the reset.
            int nObjectType = pObjectPointData.ptObjRange.nObjectType;
            if (nObjectType != 112) {
                if (nObjectType == 194) {
                    objectInfo.cropLeft = 194;
                }
                return;
            }
            // A polygon annotation is drawn and hit-tested through the default base-type paths
            // using polygonPointCount.
            objectInfo.cropLeft = 112;
            polygonPointCount = pObjectPointData.nObjPointCnt;
            return;
        }

        // Hides the caret for any object selection. frame keeps its boxes until the next
        // setCaretInfo call.
        caretVisible = false;

        // Clearing only on a change of base type keeps cropBottom across repeated reports of the
        // same kind. A handle being dragged therefore stays pressed between reports.
        if ( objectInfo.baseType != eCaretType ) {
            resetState();
        }

        // Publishes the mapped type in a static field for code outside this class.
        DocTypeHelper.sCounter = nType;
        objectInfo.cropLeft = nType;
        objectInfo.baseType = eCaretType;

        // The engine's start, end and size points go into anchorPoint, startPoint and endPoint.
        // getObjectPosition therefore returns the reported size point.
        objectInfo.anchorPoint.set( pObjectPointData.ptObjRange.startPoint.x, pObjectPointData.ptObjRange.startPoint.y );
        objectInfo.startPoint.set( pObjectPointData.ptObjRange.endPoint.x, pObjectPointData.ptObjRange.endPoint.y );
        objectInfo.endPoint.set( pObjectPointData.ptObjRange.sObjectSize.x, pObjectPointData.ptObjRange.sObjectSize.y );

        // dragY holds the engine's editing state, and topLeft and topRight hold the editing
        // rectangle's two corners. The shape cases below choose between the two rectangles by
        // dragY.
        objectInfo.dragY = pObjectPointData.ptObjRange.eEditing;
        objectInfo.topLeft.set( pObjectPointData.ptObjRange.editingStartPoint.x, pObjectPointData.ptObjRange.editingStartPoint.y );
        objectInfo.topRight.set( pObjectPointData.ptObjRange.editingEndPoint.x, pObjectPointData.ptObjRange.editingEndPoint.y );

        // bottomRight holds the clip start and bottomLeft the clip end. When dragging is true,
        // drawOverlay clips everything it draws for the selection to that rectangle.
        objectInfo.bottomRight.set( pObjectPointData.clipStart.x, pObjectPointData.clipStart.y );
        objectInfo.bottomLeft.set( pObjectPointData.clipEnd.x, pObjectPointData.clipEnd.y );
        objectInfo.dragging = (pObjectPointData.bClipEnable != 0);
        objectInfo.dragX = pObjectPointData.ptObjRange.bGroupEnabled;

        // Feature flags copied straight from the report and exposed through getToggleState.
        // Nothing in this class reads them.
        toggles.visible = pObjectPointData.ptObjRange.bDML;
        toggles.selected = pObjectPointData.ptObjRange.bSupport3D;
        toggles.locked = pObjectPointData.ptObjRange.b2007DocxVML;
        toggles.enabled = pObjectPointData.ptObjRange.bSupport3DBevel;
        toggles.hovered = pObjectPointData.ptObjRange.b3D;
        toggles.pressed = pObjectPointData.ptObjRange.b3DBevel;
        toggles.dragging = pObjectPointData.ptObjRange.bSupportBgFillStyle;
        toggles.resizing = pObjectPointData.ptObjRange.bSupportArtisticEffects;
        toggles.rotating = pObjectPointData.ptObjRange.bSupportPerspectiveShadowForPPT;
        toggles.cropping = pObjectPointData.ptObjRange.bSupportTxt3DRotate;
        toggles.changed = pObjectPointData.ptObjRange.bODTFrame;

        switch( objectInfo.baseType ) {

            // Base 1: the range box and the move tracker follow the reported start and end points.
            case 1:
            {
                strokeData.startPoint.set( objectInfo.anchorPoint.x, objectInfo.anchorPoint.y );
                strokeData.endPoint.set( objectInfo.startPoint.x, objectInfo.startPoint.y );
                moveTracker.setBounds(strokeData.startPoint, strokeData.endPoint);

                switch( objectInfo.cropLeft ) {

                    // Type 1: origin gets the range end, where the corner icon is drawn, and
                    // anchor gets the range start. drawing and closed come from the first two
                    // point types. erasing and filled are set together when either point type is
                    // 4, which switches the icon to the auto-fill variant.
                    case 1:

                        strokeData.origin.set( pObjectPointData.ptObjRange.endPoint.x, pObjectPointData.ptObjRange.endPoint.y );
                        strokeData.anchor.set( pObjectPointData.ptObjRange.startPoint.x, pObjectPointData.ptObjRange.startPoint.y );

                        strokeData.drawing = pObjectPointData.ptObjPoint[0].nObjectType == 9;
                        strokeData.closed = pObjectPointData.ptObjPoint[1].nObjectType == 6;
                        if( pObjectPointData.ptObjPoint[0].nObjectType != 4
                                && pObjectPointData.ptObjPoint[1].nObjectType != 4 ) {

                            strokeData.erasing = false;
                            strokeData.filled = false;
                            return;
                        }

                        strokeData.erasing = true;
                        strokeData.filled = true;
                        return;

                    case 2:
                    {
                        // Type 2: origin mirrors the range end. lastPoint and controlPoint come
                        // from the first two object points, or go to (-100,-100) when the report
                        // has none, which puts them off the visible canvas.
                        strokeData.origin.set( strokeData.endPoint.x, strokeData.endPoint.y );

                        if( pObjectPointData.nObjPointCnt != 0 )
                            strokeData.lastPoint.set(pObjectPointData.ptObjPoint[0].point.x, pObjectPointData.ptObjPoint[0].point.y);
                        else
                            strokeData.lastPoint.set(-100, -100);

                        if( pObjectPointData.nObjPointCnt != 0 )
                            strokeData.controlPoint.set(pObjectPointData.ptObjPoint[1].point.x, pObjectPointData.ptObjPoint[1].point.y);
                        else
                            strokeData.controlPoint.set(-100, -100);

                        // The high type bit sets cropBottom to 3, so drawSelectionByType draws the
                        // range end icon in its pressed form.
                        if( (pObjectPointData.ptObjRange.nObjectType & 0x1000) != 0 ){
                            objectInfo.cropBottom = 3;
                        }

                        // Capped at 600 rectangles, so at most 2400 shorts are requested. A report
                        // of 700 becomes 600 and 2400. pointCount takes the count the engine
                        // returns, not the request.
                        int nMarkingRectCount = pObjectPointData.ptObjRange.nMarkingRectCount;
                        if( nMarkingRectCount > 0 ) {

                            if( nMarkingRectCount > 600 ) {
                                nMarkingRectCount = 600;
                            }

                            strokeData.pointCount = EvInterface.getInterface().IGetCellMarkRectInfo(strokeData.pointBuffer,
                                    nMarkingRectCount * 4);
                            return;
                        }
                        strokeData.pointCount = 0;
                        return;
                    }

                    // Type 11 uses only controlPoint, where drawSelectionByType places the
                    // row-height icon.
                    case 11:
                        strokeData.controlPoint.set(pObjectPointData.ptObjPoint[0].point.x, pObjectPointData.ptObjPoint[0].point.y);
                        return;

                    // Type 12 uses only lastPoint, where drawSelectionByType places the
                    // column-width icon.
                    case 12:
                        strokeData.lastPoint.set(pObjectPointData.ptObjPoint[0].point.x, pObjectPointData.ptObjPoint[0].point.y);
                        return;

                    // Sets the same bounds a second time and then leaves through the outer return.
                    case 32:
                    case 80:
                        strokeData.startPoint.set( objectInfo.anchorPoint.x, objectInfo.anchorPoint.y );
                        strokeData.endPoint.set( objectInfo.startPoint.x, objectInfo.startPoint.y );
                        moveTracker.setBounds(strokeData.startPoint, strokeData.endPoint);
                        break;

                    case 48:
                    // When the x values match, both are moved 2 left together, and the same is
                    // done for y. Corners at (100,100) and (100,100) become (98,98) and (98,98).
                    case 64:
                        // keep a degenerate range visible
                        if( objectInfo.anchorPoint.x == objectInfo.startPoint.x ) {
                            objectInfo.anchorPoint.x -= 2;
                            objectInfo.startPoint.x -= 2;
                        }
                        if( objectInfo.anchorPoint.y == objectInfo.startPoint.y ) {
                            objectInfo.anchorPoint.y -= 2;
                            objectInfo.startPoint.y -= 2;
                        }
                        strokeData.startPoint.set( objectInfo.anchorPoint.x, objectInfo.anchorPoint.y );
                        strokeData.endPoint.set( objectInfo.startPoint.x, objectInfo.startPoint.y );
                        moveTracker.setBounds(strokeData.startPoint, strokeData.endPoint);
                        return;

                    default:
                        break;
                }

                return;
            }

            case 2:
            {
                // handles.y enables the rotation handle and its stem. handles.x takes the
                // pure-image flag, which nothing in this class reads.
                handles.y = pObjectPointData.ptObjRange.bRotationEnabled;
                handles.x = pObjectPointData.ptObjRange.bPureImage;

                // dragY picks the rectangle: 0 uses the object range, 1 and 2 the editing
                // rectangle, and 3 the object range with the editing angle. For any other value
                // the previous rectangle and angle stay.
                if( objectInfo.dragY == 0 ) {

                    handles.center.set(objectInfo.anchorPoint.x, objectInfo.anchorPoint.y);
                    handles.anchor.set(objectInfo.startPoint.x, objectInfo.startPoint.y);
                    handles.mode = pObjectPointData.ptObjRange.nRotateAngle;

                } else if( objectInfo.dragY == 1 ) {

                    handles.center.set(objectInfo.topLeft.x, objectInfo.topLeft.y);
                    handles.anchor.set(objectInfo.topRight.x, objectInfo.topRight.y);
                    handles.mode = pObjectPointData.ptObjRange.nRotateAngle;

                } else if( objectInfo.dragY == 2 ) {

                    handles.center.set(objectInfo.topLeft.x, objectInfo.topLeft.y);
                    handles.anchor.set(objectInfo.topRight.x, objectInfo.topRight.y);
                    handles.mode = pObjectPointData.ptObjRange.nRotateAngle;

                } else if( objectInfo.dragY == 3 ) {

                    handles.center.set( objectInfo.anchorPoint.x, objectInfo.anchorPoint.y );
                    handles.anchor.set( objectInfo.startPoint.x, objectInfo.startPoint.y );
                    handles.mode = pObjectPointData.ptObjRange.nEditingAngle;
                }

                // Corners run clockwise from the unrotated top-left: 1 top-left, 2 top-right, 3
                // bottom-right, 4 bottom-left. The rotation handle sits handleOffset pixels above
                // the middle of the top edge.
                PointF pCross1 = new PointF( handles.center.x, handles.center.y );
                PointF pCross2 = new PointF( handles.anchor.x, handles.center.y );
                PointF pCross3 = new PointF( handles.anchor.x, handles.anchor.y );
                PointF pCross4 = new PointF( handles.center.x, handles.anchor.y );
                PointF pRotateHandle = new PointF( ( pCross1.x + pCross2.x ) / 2, pCross1.y - handleOffset );
                PointF pRotateCenter = null;

                // A non-zero angle in degrees turns all five points about the box centre. For box
                // (0,0)-(100,50) at 90, the centre is (50,25) and corner 1 goes to (75,-25).
                if( handles.mode != 0 ) {

                    pRotateCenter = new PointF( ( pCross1.x + pCross2.x ) / 2, ( pCross2.y + pCross3.y ) / 2 );

                    pCross1 = rotatePoint( pCross1, pRotateCenter, handles.mode );
                    pCross2 = rotatePoint( pCross2, pRotateCenter, handles.mode );
                    pCross3 = rotatePoint( pCross3, pRotateCenter, handles.mode );
                    pCross4 = rotatePoint( pCross4, pRotateCenter, handles.mode );
                    pRotateHandle = rotatePoint( pRotateHandle, pRotateCenter, handles.mode );
                }

                // Edge midpoints are taken after rotation, so they stay on the turned edges: 5
                // top, 6 right, 7 bottom, 8 left.
                PointF pMiddle1 = new PointF(( pCross1.x + pCross2.x ) / 2, ( pCross1.y + pCross2.y ) / 2);
                PointF pMiddle2 = new PointF(( pCross2.x + pCross3.x ) / 2, ( pCross2.y + pCross3.y ) / 2);
                PointF pMiddle3 = new PointF(( pCross3.x + pCross4.x ) / 2, ( pCross3.y + pCross4.y ) / 2);
                PointF pMiddle4 = new PointF(( pCross4.x + pCross1.x ) / 2, ( pCross4.y + pCross1.y ) / 2);

                // Adding 0.5 before the int cast rounds positive values to the nearest pixel.
                // Negative values truncate toward zero, so -2.7 becomes -2. Index 0 is never
                // written; hit testing starts at index 1.
                handles.handlePoints[1].set( (int)( pCross1.x + 0.5f ), (int)( pCross1.y + 0.5f ) );
                handles.handlePoints[2].set( (int)( pCross2.x + 0.5f ), (int)( pCross2.y + 0.5f ) );
                handles.handlePoints[3].set( (int)( pCross3.x + 0.5f ), (int)( pCross3.y + 0.5f ) );
                handles.handlePoints[4].set( (int)( pCross4.x + 0.5f ), (int)( pCross4.y + 0.5f ) );

                handles.handlePoints[5].set( (int)( pMiddle1.x + 0.5f ), (int)( pMiddle1.y + 0.5f ) );
                handles.handlePoints[6].set( (int)( pMiddle2.x + 0.5f ), (int)( pMiddle2.y + 0.5f ) );
                handles.handlePoints[7].set( (int)( pMiddle3.x + 0.5f ), (int)( pMiddle3.y + 0.5f ) );
                handles.handlePoints[8].set( (int)( pMiddle4.x + 0.5f ), (int)( pMiddle4.y + 0.5f ) );

                // Index 9 is the rotation handle. hitTestHandle ignores it when handles.y is 0.
                handles.handlePoints[9].set( (int)( pRotateHandle.x + 0.5f ), (int)( pRotateHandle.y + 0.5f ) );

                // The guide count goes into activeHandle and all 20 guide slots are copied
                // whatever the count is. drawSmartGuides draws only the first activeHandle of
                // them.
                handles.activeHandle = pObjectPointData.nSmartGuidesCnt;
                for( int i = 0; i < 20; i++ ) {
                    handles.handleIds[i] = pObjectPointData.ptSmartGuidesType[i];
                    handles.handleCorners[i].x = pObjectPointData.ptSmartGuidesStart[i].x;
                    handles.handleCorners[i].y = pObjectPointData.ptSmartGuidesStart[i].y;
                    handles.handleEdges[i].x = pObjectPointData.ptSmartGuidesEnd[i].x;
                    handles.handleEdges[i].y = pObjectPointData.ptSmartGuidesEnd[i].y;
                }

                // The adjust-handle count goes into dragIndex and all 10 points into guidePoints.
                // hitTestHandle checks all 10 slots regardless of the count.
                handles.dragIndex = pObjectPointData.nAdjustHandleCnt;
                for( int i = 0; i < 10; i++ ) {
                    handles.guidePoints[i].x = pObjectPointData.ptAdjustHandlePoint[i].point.x;
                    handles.guidePoints[i].y = pObjectPointData.ptAdjustHandlePoint[i].point.y;
                }

                // The animation order count and 10 ids are copied. arraycopy requires the report
                // array to hold at least 10 entries.
                handles.lastIndex = pObjectPointData.nAnimationOrderCnt;
                System.arraycopy(pObjectPointData.ptAnimationOrder, 0, handles.guideIds, 0, 10);

                handles.animationCount = pObjectPointData.nAnimationCount;

                // hitIndex holds the reported frame id.
                handles.hitIndex = pObjectPointData.ptObjRange.nFrameID;

                // While an edit is in progress, the adjust-handle, order and animation counts go
                // to -1. The adjust icons and the animation-order state (hasAnimationOrder) stay
                // off until the next idle report.
                if( objectInfo.dragY != 0 ) {

                    handles.dragIndex = -1;
                    handles.lastIndex = -1;
                    handles.animationCount = -1;
                }

                return;
            }

            case 3:
            {
                // The start handle rectangle is placed by mark direction. The default puts it
                // above and left of the start point, overlapping the bar by level: x 200, y 300,
                // icon 40×50 and level 4 give (164,250,204,300). The sideways directions swap the
                // icon's width and height.
                int x = pObjectPointData.ptObjRange.startPoint.x;
                int y = pObjectPointData.ptObjRange.startPoint.y;
                int startMarkDirection = pObjectPointData.ptObjRange.startMarkDirection;

                if( startMarkDirection == 3 ) {
                    lineInfo.rect.set(x, y - lineInfo.origin.x + lineInfo.level, lineInfo.origin.y + x, y + lineInfo.level);
                    lineInfo.startNormalState = SelectionHandleType.RIGHT_TOP_NORMAL;
                    lineInfo.startPressedState = SelectionHandleType.RIGHT_TOP_PRESSED;
                } else if( startMarkDirection == 2 ) {
                    lineInfo.rect.set(x - lineInfo.origin.y, y - lineInfo.level, x, y - lineInfo.level + lineInfo.origin.x);
                    lineInfo.startNormalState = SelectionHandleType.LEFT_BOTTOM_NORMAL;
                    lineInfo.startPressedState = SelectionHandleType.LEFT_BOTTOM_PRESSED;
                } else if( startMarkDirection == 4 ) {
                    lineInfo.rect.set(x - lineInfo.origin.y, y - lineInfo.origin.x + lineInfo.level, x, y + lineInfo.level);
                    lineInfo.startNormalState = SelectionHandleType.LEFT_TOP_NORMAL;
                    lineInfo.startPressedState = SelectionHandleType.LEFT_TOP_PRESSED;
                } else if( startMarkDirection == 6 ) {
                    // Direction 6 shows no start handle and leaves rect as it was. hitTestHandle
                    // still builds its box from that old rect.
                    lineInfo.startNormalState = SelectionHandleType.NONE;
                    lineInfo.startPressedState = SelectionHandleType.NONE;
                } else {
                    lineInfo.rect.set(x - lineInfo.origin.x + lineInfo.level, y - lineInfo.origin.y, x + lineInfo.level, y);
                    lineInfo.startNormalState = SelectionHandleType.START_TOP_NORMAL;
                    lineInfo.startPressedState = SelectionHandleType.START_TOP_PRESSED;
                }

                // The end handle is placed the same way. The default puts it below and right of
                // the end point: x1 400, y1 320 with the same sizes give (396,320,436,370).
                int x1 = pObjectPointData.ptObjRange.endPoint.x;
                int y1 = pObjectPointData.ptObjRange.endPoint.y;
                int endMarkDirection = pObjectPointData.ptObjRange.endMarkDirection;

                if( endMarkDirection == 2 ) {
                    lineInfo.clipRect.set(x1 - lineInfo.origin.y, y1 - lineInfo.level, x1, y1 - lineInfo.level + lineInfo.origin.x);
                    lineInfo.endNormalState = SelectionHandleType.LEFT_BOTTOM_NORMAL;
                    lineInfo.endPressedState = SelectionHandleType.LEFT_BOTTOM_PRESSED;
                } else if( endMarkDirection == 3 ) {
                    lineInfo.clipRect.set(x1, y1 - lineInfo.origin.x + lineInfo.level, lineInfo.origin.y + x1, y1 + lineInfo.level);
                    lineInfo.endNormalState = SelectionHandleType.RIGHT_TOP_NORMAL;
                    lineInfo.endPressedState = SelectionHandleType.RIGHT_TOP_PRESSED;
                } else if( endMarkDirection == 5 ) {
                    lineInfo.clipRect.set(x1, y1 - lineInfo.level, lineInfo.origin.y + x1, y1 - lineInfo.level + lineInfo.origin.x);
                    lineInfo.endNormalState = SelectionHandleType.RIGHT_BOTTOM_NORMAL;
                    lineInfo.endPressedState = SelectionHandleType.RIGHT_BOTTOM_PRESSED;
                } else if( endMarkDirection == 6 ) {
                    lineInfo.endNormalState = SelectionHandleType.NONE;
                    lineInfo.endPressedState = SelectionHandleType.NONE;
                } else {
                    lineInfo.clipRect.set(x1 - lineInfo.level, y1, x1 - lineInfo.level + lineInfo.origin.x, lineInfo.origin.y + y1);
                    lineInfo.endNormalState = SelectionHandleType.END_BOTTOM_NORMAL;
                    lineInfo.endPressedState = SelectionHandleType.END_BOTTOM_PRESSED;
                }

                // visible goes false when the range type (editMode 5) or the first point type
                // (other modes) is 0. drawOverlay then uses a stronger fill and draws no handles.
                // resetState is the only place that sets it back to true.
                if( editMode == 5 ) {
                    if( pObjectPointData.ptObjRange.nObjectType == 0 ) {
                        lineInfo.visible = false;
                    }
                } else if( pObjectPointData.ptObjPoint[0].nObjectType == 0 ) {
                    lineInfo.visible = false;
                }

                // Capped at 300 rectangles, so at most 1200 shorts. count takes the number the
                // engine returns.
                int nMarkingRectCount = pObjectPointData.ptObjRange.nMarkingRectCount;
                if( nMarkingRectCount > 0 ) {
                    if( nMarkingRectCount > 300 ) {
                        nMarkingRectCount = 300;
                    }
                    lineInfo.count = EvInterface.getInterface().IGetTextMarkRectInfo(lineInfo.samples, nMarkingRectCount * 4);
                    return;
                }
                lineInfo.count = 0;
                return;
            }

            case 4: {

                // The reported rotation angle is stored in pointerCount, which getSelectedIndex
                // returns for lines.
                touchInfo.pointerCount = pObjectPointData.ptObjRange.nRotateAngle;

                // The min and max values make anchorPoint the top-left and startPoint the
                // bottom-right whatever the line's direction, while downPoint and currentPoint
                // keep the raw ends. Start (300,100) with end (100,200) gives anchor (100,100) and
                // startPoint (300,200).
                float fLeft = Math.min( pObjectPointData.ptObjRange.startPoint.x, pObjectPointData.ptObjRange.endPoint.x );
                float fRight = Math.max( pObjectPointData.ptObjRange.startPoint.x, pObjectPointData.ptObjRange.endPoint.x );
                float fTop = Math.min( pObjectPointData.ptObjRange.startPoint.y, pObjectPointData.ptObjRange.endPoint.y );
                float fBottom = Math.max( pObjectPointData.ptObjRange.startPoint.y, pObjectPointData.ptObjRange.endPoint.y );

                PointF pCross1 = new PointF( pObjectPointData.ptObjRange.startPoint.x, pObjectPointData.ptObjRange.startPoint.y );
                PointF pCross2 = new PointF( pObjectPointData.ptObjRange.endPoint.x, pObjectPointData.ptObjRange.endPoint.y );
                PointF pRotateCenter = new PointF( ( fLeft + fRight ) / 2, ( fTop + fBottom ) / 2 );

                touchInfo.downPoint.set( (int)pCross1.x, (int)pCross1.y );
                touchInfo.currentPoint.set( (int)pCross2.x, (int)pCross2.y );
                objectInfo.anchorPoint.set( (int)fLeft, (int)fTop );
                objectInfo.startPoint.set( (int)fRight, (int)fBottom );

                // The editing line's raw ends go to touchInfo.startPoint and lastPoint.
                // drawConnectors uses them instead of the stored ends whenever dragY is non-zero.
                fLeft = Math.min( pObjectPointData.ptObjRange.editingStartPoint.x, pObjectPointData.ptObjRange.editingEndPoint.x );
                fRight = Math.max( pObjectPointData.ptObjRange.editingStartPoint.x, pObjectPointData.ptObjRange.editingEndPoint.x );
                fTop = Math.min( pObjectPointData.ptObjRange.editingStartPoint.y, pObjectPointData.ptObjRange.editingEndPoint.y );
                fBottom = Math.max( pObjectPointData.ptObjRange.editingStartPoint.y, pObjectPointData.ptObjRange.editingEndPoint.y );

                pCross1.set( pObjectPointData.ptObjRange.editingStartPoint.x, pObjectPointData.ptObjRange.editingStartPoint.y );
                pCross2.set( pObjectPointData.ptObjRange.editingEndPoint.x, pObjectPointData.ptObjRange.editingEndPoint.y );
                pRotateCenter = new PointF( ( fLeft + fRight ) / 2, ( fTop + fBottom ) / 2 );

                touchInfo.startPoint.set( (int)pCross1.x, (int)pCross1.y );
                touchInfo.lastPoint.set( (int)pCross2.x, (int)pCross2.y );

                // Guides, order and frame id use the shape fields, so drawSmartGuides and
                // hasAnimationOrder work for lines too.
                handles.activeHandle = pObjectPointData.nSmartGuidesCnt;
                for( int i = 0; i < 20; i++ ) {
                    handles.handleIds[i] = pObjectPointData.ptSmartGuidesType[i];
                    handles.handleCorners[i].x = pObjectPointData.ptSmartGuidesStart[i].x;
                    handles.handleCorners[i].y = pObjectPointData.ptSmartGuidesStart[i].y;
                    handles.handleEdges[i].x = pObjectPointData.ptSmartGuidesEnd[i].x;
                    handles.handleEdges[i].y = pObjectPointData.ptSmartGuidesEnd[i].y;
                }

                // Line adjust handles go to touchInfo.prevPoints rather than handles.guidePoints.
                // They are hit-tested with codes 10 and up.
                touchInfo.dragIndex = pObjectPointData.nAdjustHandleCnt;
                for( int i = 0; i < 10; i++ ) {
                    touchInfo.prevPoints[i].x = pObjectPointData.ptAdjustHandlePoint[i].point.x;
                    touchInfo.prevPoints[i].y = pObjectPointData.ptAdjustHandlePoint[i].point.y;
                }

                handles.lastIndex = pObjectPointData.nAnimationOrderCnt;
                System.arraycopy(pObjectPointData.ptAnimationOrder, 0, handles.guideIds, 0, 10);

                handles.animationCount = pObjectPointData.nAnimationCount;

                handles.hitIndex = pObjectPointData.ptObjRange.nFrameID;

                // The connection-point count goes into activeIndex and 10 points into touchPoints.
                // drawConnectors draws the first activeIndex of them.
                touchInfo.activeIndex = pObjectPointData.nConnectionPointCnt;
                for( int i = 0; i < 10; i++ ) {
                    touchInfo.touchPoints[i].x = pObjectPointData.ptConnectionPoint[i].point.x;
                    touchInfo.touchPoints[i].y = pObjectPointData.ptConnectionPoint[i].point.y;
                }

                // releaseIndex holds the end-point lock and handleIndex the start-point lock. A
                // positive value makes drawConnectors draw the magnetic icon at that end.
                touchInfo.releaseIndex = pObjectPointData.ptObjRange.nIsLineEndPointLock;
                touchInfo.handleIndex = pObjectPointData.ptObjRange.nIsLineStartPointLock;

                return;
            }

            case 5:
            case 7:
            {
                // cursor takes the editing state. Values 1 and 2 make the drawing code use each
                // item's anchor and pivot corners instead of position and size, and 3 makes it use
                // zOrder as the angle.
                objectList.count = pObjectPointData.nMultiObj;
                objectList.cursor = pObjectPointData.ptObjRange.eEditing;

                // The list has 30 slots, so larger selections are cut to the first 30.
                if( objectList.count > 30 ) {
                    objectList.count = 30;
                }

                // The engine fills 13 ints per object. Slot 0 is the type; 1–2 and 3–4 are the
                // corners used normally; 5–6 and 7–8 are the corners used while editing; then come
                // rotation, zOrder, flipState and groupIndex. The buffer is reused for every item.
                int[] pData = new int[13];
                for( int i = 0; i < objectList.count; i++ ) {
                    EvInterface.getInterface().IGetMultiSelectPointInfo( i, pData );
                    if( i >= 0 && i < 30 ) {
                        ObjectInfo item = objectList.items[i];
                        item.objectType = pData[0];
                        item.position.set(pData[1], pData[2]);
                        item.size.set(pData[3], pData[4]);
                        item.anchor.set(pData[5], pData[6]);
                        item.pivot.set(pData[7], pData[8]);
                        item.rotation = pData[9];
                        item.zOrder = pData[10];
                        item.flipState = pData[11];
                        item.groupIndex = pData[12];
                    }
                }

                return;
            }

            // Base 6 uses the box without rotation, and the rotation handle is turned off.
            case 6: {
                DebugGuards.guardSave();
                new StringBuilder("X = ").append(handles.center.x).append("   Y = ").append(handles.center.y);
                DebugGuards.guardSave();

                // With handles.y at 0, hitTestHandle drops a hit on index 9 and
                // drawRotatedShapeHandles draws no rotation stem.
                handles.y = 0;

                // Unlike base 2, there is no branch for dragY 3, so in that state the box and
                // angle keep their previous values.
                if( objectInfo.dragY == 0 ) {

                    handles.center.set(objectInfo.anchorPoint.x, objectInfo.anchorPoint.y);
                    handles.anchor.set(objectInfo.startPoint.x, objectInfo.startPoint.y);
                    handles.mode = pObjectPointData.ptObjRange.nRotateAngle;

                } else if( objectInfo.dragY == 1 ) {

                    handles.center.set(objectInfo.topLeft.x, objectInfo.topLeft.y);
                    handles.anchor.set(objectInfo.topRight.x, objectInfo.topRight.y);
                    handles.mode = pObjectPointData.ptObjRange.nRotateAngle;

                } else if( objectInfo.dragY == 2 ) {

                    handles.center.set(objectInfo.topLeft.x, objectInfo.topLeft.y);
                    handles.anchor.set(objectInfo.topRight.x, objectInfo.topRight.y);
                    handles.mode = pObjectPointData.ptObjRange.nRotateAngle;
                }

                // The corners stay unrotated and handlePoints[9] is not updated, even though
                // handles.mode is stored. Icons drawn at these points are still rotated by mode.
                PointF pCross1 = new PointF(handles.center.x, handles.center.y);
                PointF pCross2 = new PointF(handles.anchor.x, handles.center.y);
                PointF pCross3 = new PointF(handles.anchor.x, handles.anchor.y);
                PointF pCross4 = new PointF(handles.center.x, handles.anchor.y);

                PointF pMiddle1 = new PointF((pCross1.x + pCross2.x) / 2, (pCross1.y + pCross2.y) / 2);
                PointF pMiddle2 = new PointF((pCross2.x + pCross3.x) / 2, (pCross2.y + pCross3.y) / 2);
                PointF pMiddle3 = new PointF((pCross3.x + pCross4.x) / 2, (pCross3.y + pCross4.y) / 2);
                PointF pMiddle4 = new PointF((pCross4.x + pCross1.x) / 2, (pCross4.y + pCross1.y) / 2);

                handles.handlePoints[1].set((int) (pCross1.x + 0.5f), (int) (pCross1.y + 0.5f));
                handles.handlePoints[2].set((int) (pCross2.x + 0.5f), (int) (pCross2.y + 0.5f));
                handles.handlePoints[3].set((int) (pCross3.x + 0.5f), (int) (pCross3.y + 0.5f));
                handles.handlePoints[4].set((int) (pCross4.x + 0.5f), (int) (pCross4.y + 0.5f));

                handles.handlePoints[5].set((int) (pMiddle1.x + 0.5f), (int) (pMiddle1.y + 0.5f));
                handles.handlePoints[6].set((int) (pMiddle2.x + 0.5f), (int) (pMiddle2.y + 0.5f));
                handles.handlePoints[7].set((int) (pMiddle3.x + 0.5f), (int) (pMiddle3.y + 0.5f));
                handles.handlePoints[8].set((int) (pMiddle4.x + 0.5f), (int) (pMiddle4.y + 0.5f));

                handles.activeHandle = pObjectPointData.nSmartGuidesCnt;
                for (int i = 0; i < 20; i++) {
                    handles.handleIds[i] = pObjectPointData.ptSmartGuidesType[i];
                    handles.handleCorners[i].x = pObjectPointData.ptSmartGuidesStart[i].x;
                    handles.handleCorners[i].y = pObjectPointData.ptSmartGuidesStart[i].y;
                    handles.handleEdges[i].x = pObjectPointData.ptSmartGuidesEnd[i].x;
                    handles.handleEdges[i].y = pObjectPointData.ptSmartGuidesEnd[i].y;
                }

                handles.dragIndex = pObjectPointData.nAdjustHandleCnt;
                for (int i = 0; i < 10; i++) {
                    handles.guidePoints[i].x = pObjectPointData.ptAdjustHandlePoint[i].point.x;
                    handles.guidePoints[i].y = pObjectPointData.ptAdjustHandlePoint[i].point.y;
                }

                handles.lastIndex = pObjectPointData.nAnimationOrderCnt;
                System.arraycopy(pObjectPointData.ptAnimationOrder, 0, handles.guideIds, 0, 10);
                handles.animationCount = pObjectPointData.nAnimationCount;

                handles.hitIndex = pObjectPointData.ptObjRange.nFrameID;
                break;
            }

            default:
                break;
        }
    }

    //-----------------------------------------------------------------------------
    // Method Group - Drawing
    //-----------------------------------------------------------------------------
    public boolean drawOverlay(Canvas canvas, DocSurfaceView surface) {

        // Paints the selection overlay for the current base type, then the caret, then the
        // hitBounds icon, and always returns false. onPrepare is a hook that runs first in
        // editMode 3.
        if (editMode == 3) {
            onPrepare();
        }

        // pPrevClip serves only as the flag that a save was made. The canvas is restored with
        // restore(), not by reapplying this rectangle.
        Rect pPrevClip = null;
        // While a clip is enabled, the selection drawing and the caret are limited to the engine's
        // clip rectangle. The hitBounds icon is drawn after the restore and is not clipped.
        if (objectInfo.dragging) {
            pPrevClip = canvas.getClipBounds();
            canvas.save();
            canvas.clipRect(objectInfo.bottomRight.x, objectInfo.bottomRight.y, objectInfo.bottomLeft.x, objectInfo.bottomLeft.y);
        }

        final Resources res = context.getResources();

        switch(objectInfo.baseType) {
            case 1:
                // Range and cell icons are hidden while both area arrays are set and pendingCount
                // is positive.
                if ( !drawSuppressed && ( pendingArea == null || selectionArea == null || pendingCount <= 0 ) )
                    drawSelectionByType(canvas, res, surface);
                break;

            case 2:
                if ( !drawSuppressed )
                    drawShapeHandles(canvas, res);
                break;

            case 3:
                if ( !drawSuppressed ) {
                    FeatureFlags.allowsMacros();
                    Paint paint = new Paint();
                    // An active find and replace tints the marks yellow. Otherwise the fill is
                    // blue at alpha 77, or 127 when visible is false and no handles are drawn.
                    if (FindReplaceManager.getInstance().isModified()) {
                        paint.setARGB(77, 255, 220, 127);
                    } else if (lineInfo.visible) {
                        paint.setARGB(77, 0, 143, 225);
                    } else {
                        paint.setARGB(127, 0, 143, 225);
                    }
                    paint.setStyle(Paint.Style.FILL);

                    // Each rectangle takes four shorts: left, top, right and bottom.
                    for (int i = 0; i < lineInfo.count; i++) {
                        short[] samples = lineInfo.samples;
                        int index = i * 4;
                        short left = samples[index];
                        short top = lineInfo.samples[index + 1];
                        short right = lineInfo.samples[index + 2];
                        short bottom = lineInfo.samples[index + 3];
                        FeatureFlags.allowsMacros();
                        canvas.drawRect(left, top, right, bottom, paint);
                    }

                    // Both handles are drawn pressed when either one is grabbed (cropBottom 1 or
                    // 2). The break exits the switch after the normal pair is drawn.
                    if (lineInfo.visible) {
                        if (objectInfo.cropBottom != 1 && objectInfo.cropBottom != 2) {
                            Bitmap pStart = BitmapCacheManager.getInstance().getBitmap(res, lineInfo.startNormalState);
                            Bitmap pEnd = BitmapCacheManager.getInstance().getBitmap(res, lineInfo.endNormalState);
                            canvas.drawBitmap(pStart, lineInfo.rect.left, lineInfo.rect.top, null);
                            canvas.drawBitmap(pEnd, lineInfo.clipRect.left, lineInfo.clipRect.top, null);
                            break;
                        }
                        Bitmap pStart = BitmapCacheManager.getInstance().getBitmap(res, lineInfo.startPressedState);
                        Bitmap pEnd = BitmapCacheManager.getInstance().getBitmap(res, lineInfo.endPressedState);
                        canvas.drawBitmap(pStart, lineInfo.rect.left, lineInfo.rect.top, null);
                        canvas.drawBitmap(pEnd, lineInfo.clipRect.left, lineInfo.clipRect.top, null);
                    }
                }
                break;

            case 4:
                if ( !drawSuppressed )
                    drawConnectors( canvas, res );
                break;

            case 5:
                if ( !drawSuppressed )
                    drawMultiSelectionHandles( canvas, res );
                break;

            // Base types 6 and 7 are drawn even when drawSuppressed is set.
            case 6:
                drawRotatedShapeHandles( canvas, res );
                break;

            case 7:
                drawMultiSelection(canvas, res);
                break;

            // Base 0 and base 9 land here. Only a polygon annotation, type 112, draws anything.
            default:
                if (objectInfo.cropLeft == 112) {
                    drawPolygonAnnotation(canvas, res);
                }
                break;
        }

        // The caret is drawn only while it is visible, the view has focus and the engine reports a
        // non-idle editor mode. The bar fills frame.bounds and the indicator sits at the top-left
        // of frame.clipBounds.
        if ( caretVisible && view.hasFocus() && !isEditorIdle() ) {

            Paint pen = new Paint();

            pen.setARGB(0xff, 0x59, 0x98, 0xcf);
            pen.setStyle(Paint.Style.FILL);
            canvas.drawRect( frame.bounds, pen );

            // The indicator is pressed when cropBottom is 1 or 2. Only 1 is set by the caret hit
            // box in hitTestHandle.
            if ( objectInfo.cropBottom != 1 && objectInfo.cropBottom != 2 ) {
                Bitmap pIndicator = BitmapCacheManager.getInstance().getBitmap(res, frame.startState);
                canvas.drawBitmap(pIndicator, frame.clipBounds.left, frame.clipBounds.top, null);
            } else {
                Bitmap pIndicator = BitmapCacheManager.getInstance().getBitmap(res, frame.hoverState);
                canvas.drawBitmap(pIndicator, frame.clipBounds.left, frame.clipBounds.top, null);
            }
        }

        if ( pPrevClip != null ) {
            canvas.restore();
        }

        // The icon is shown only while the editor is not idle and hitCount is positive.
        if ( hitBounds != null && !isEditorIdle() && hitCount > 0 ) {

            Bitmap pImage;

            if ( pressed ) {
                pImage = BitmapCacheManager.getInstance().getBitmap(res, ErrorIconType.FUNCTION_ERROR_MORE_PRESSED);
            } else {
                pImage = BitmapCacheManager.getInstance().getBitmap(res, ErrorIconType.FUNCTION_ERROR_MORE_NORMAL);
            }

            int l = hitBounds[0];
            int t = hitBounds[1];
            // right and bottom are rewritten from the chosen icon's size. Left 10, top 20 and a
            // 30×30 icon give (10,20,40,50), and the icon is drawn 2 pixels higher, at y 18.
            hitBounds[2] = hitBounds[0] + pImage.getWidth();
            hitBounds[3] = hitBounds[1] + pImage.getHeight();

            canvas.drawBitmap(pImage, l, t - 2, null);
        }

        return false;
    }


    /**
     * Base 7 draws one box per item, fill and gray outline, with four corner icons and no rotation
     * applied to the corners. The icons are turned by handles.mode from the last shape report, not
     * by the item's own angle.
     */
    private void drawMultiSelection( Canvas canvas, Resources res ) {
        for ( int i = 0; i < objectList.count; i++ ) {

            final int nType = objectList.items[i].objectType;
            final Point pA;
            final Point pB;

            // Editing states 1 and 2 switch to the anchor and pivot corners that the engine
            // reports for the object being edited.
            if ( objectList.cursor != 1 && objectList.cursor != 2 ) {
                pA = objectList.items[i].position;
                pB = objectList.items[i].size;
            } else {
                pA = objectList.items[i].anchor;
                pB = objectList.items[i].pivot;
            }

            PointF p1 = new PointF( pA.x, pA.y );
            PointF p2 = new PointF( pB.x, pA.y );
            PointF p3 = new PointF( pB.x, pB.y );
            PointF p4 = new PointF( pA.x, pB.y );

            FeatureFlags.allowsMacros();
            Paint paint = new Paint();
            paint.setStyle( Paint.Style.FILL );

            // Type 5 items get a stronger fill (alpha 0x40 instead of 0x30), the same rule
            // drawShapeHandles uses for cropLeft 5.
            if( nType == 5 ) {
                paint.setARGB( 0x40, 0x77, 0xb5, 0xf0 );
            } else {
                paint.setARGB( 0x30, 0x77, 0xb5, 0xf0 );
            }

            Path pixelPath = new Path();
            pixelPath.setFillType( Path.FillType.WINDING );
            pixelPath.moveTo( p1.x, p1.y );
            pixelPath.lineTo( p2.x, p2.y );
            pixelPath.lineTo( p3.x, p3.y );
            pixelPath.lineTo( p4.x, p4.y );
            pixelPath.lineTo( p1.x, p1.y );
            pixelPath.close();

            canvas.drawPath( pixelPath, paint );

            Paint pPaint = new Paint();
            FeatureFlags.allowsMacros();
            pPaint.setColor(context.getResources().getColor(ResourceIds.Color2.draw_rect_angle_textmark_reverse_color));
            pPaint.setStrokeWidth(1);

            canvas.drawLine(p1.x, p1.y, p2.x, p2.y, pPaint);
            canvas.drawLine(p3.x, p3.y, p4.x, p4.y, pPaint);
            canvas.drawLine(p2.x, p2.y, p3.x, p3.y, pPaint);
            canvas.drawLine(p4.x, p4.y, p1.x, p1.y, pPaint);

            int hw = handles.basePoint.x / 2;
            int hh = handles.basePoint.y / 2;

            Bitmap pcUp = handles.getScaleUpDiagonalBitmap( res );
            Bitmap pcDown = handles.getScaleDownDiagonalBitmap( res );

            drawRotatedBitmap( canvas, pcDown, p1.x - hw, p1.y - hh, handles.mode, p1.x, p1.y );
            drawRotatedBitmap( canvas, pcUp, p2.x - hw, p2.y - hh, handles.mode, p2.x, p2.y );
            drawRotatedBitmap( canvas, pcDown, p3.x - hw, p3.y - hh, handles.mode, p3.x, p3.y );
            drawRotatedBitmap( canvas, pcUp, p4.x - hw, p4.y - hh, handles.mode, p4.x, p4.y );
        }
    }

    /**
     * Base 5 draws every selected item. Type 9 items get line-end handles; every other item gets a
     * box, handles and, when enabled, a rotation handle.
     */
    private void drawMultiSelectionHandles( Canvas canvas, Resources res ) {

        for ( int i = 0; i < objectList.count; i++ ) {

            final int nType = objectList.items[i].objectType;
            if ( nType == 9 ) {

                // The item's four points are copied into touchInfo so drawConnectors can draw
                // them. This overwrites the line state, and drawConnectors still picks which pair
                // to use by objectInfo.dragY.
                touchInfo.downPoint.set( objectList.items[i].position.x, objectList.items[i].position.y );
                touchInfo.currentPoint.set( objectList.items[i].size.x, objectList.items[i].size.y );
                touchInfo.startPoint.set( objectList.items[i].anchor.x, objectList.items[i].anchor.y );
                touchInfo.lastPoint.set( objectList.items[i].pivot.x, objectList.items[i].pivot.y );

                drawConnectors( canvas, res );

            } else {

                final Point pA;
                final Point pB;
                if ( objectList.cursor != 1 && objectList.cursor != 2 ) {
                    pA = objectList.items[i].position;
                    pB = objectList.items[i].size;
                } else {
                    pA = objectList.items[i].anchor;
                    pB = objectList.items[i].pivot;
                }

                int nRotate;
                // During a rotate edit (cursor 3), zOrder holds the live angle; otherwise the
                // item's stored rotation is used.
                if (objectList.cursor == 3) {
                    nRotate = objectList.items[i].zOrder;
                } else {
                    nRotate = objectList.items[i].rotation;
                }

                PointF p1 = new PointF(pA.x, pA.y);
                PointF p2 = new PointF(pB.x, pA.y);
                PointF p3 = new PointF(pB.x, pB.y);
                PointF p4 = new PointF(pA.x, pB.y);
                // The rotation handle is placed and turned exactly as in the base 2 report
                // handling, but from this item's angle.
                PointF pRotateHandle = new PointF((p1.x + p2.x) / 2, p1.y - handleOffset);
                PointF pRotateCenter = null;

                if (nRotate != 0) {

                    pRotateCenter = new PointF((p1.x + p2.x) / 2, (p2.y + p3.y) / 2);

                    p1 = rotatePoint(p1, pRotateCenter, nRotate);
                    p2 = rotatePoint(p2, pRotateCenter, nRotate);
                    p3 = rotatePoint(p3, pRotateCenter, nRotate);
                    p4 = rotatePoint(p4, pRotateCenter, nRotate);
                    pRotateHandle = rotatePoint(pRotateHandle, pRotateCenter, nRotate);
                }

                PointF pMiddle1 = new PointF((p1.x + p2.x) / 2, (p1.y + p2.y) / 2);
                PointF pMiddle2 = new PointF((p2.x + p3.x) / 2, (p2.y + p3.y) / 2);
                PointF pMiddle3 = new PointF((p3.x + p4.x) / 2, (p3.y + p4.y) / 2);
                PointF pMiddle4 = new PointF((p4.x + p1.x) / 2, (p4.y + p1.y) / 2);

                FeatureFlags.allowsMacros();
                Paint paint = new Paint();
                paint.setStyle(Paint.Style.FILL);

                if (nType == 5) {
                    paint.setARGB(0x40, 0x77, 0xb5, 0xf0);
                } else {
                    paint.setARGB(0x30, 0x77, 0xb5, 0xf0);
                }

                Path pixelPath = new Path();
                pixelPath.setFillType(Path.FillType.WINDING);
                pixelPath.moveTo(p1.x, p1.y);
                pixelPath.lineTo(p2.x, p2.y);
                pixelPath.lineTo(p3.x, p3.y);
                pixelPath.lineTo(p4.x, p4.y);
                pixelPath.lineTo(p1.x, p1.y);
                pixelPath.close();

                canvas.drawPath( pixelPath, paint );

                Paint pPaint = new Paint();
                FeatureFlags.allowsMacros();
                pPaint.setColor( context.getResources().getColor( ResourceIds.Color2.color_gray ) );
                pPaint.setStrokeWidth(1);

                canvas.drawLine( p1.x, p1.y, p2.x, p2.y, pPaint);
                canvas.drawLine( p2.x, p2.y, p3.x, p3.y, pPaint);
                canvas.drawLine( p3.x, p3.y, p4.x, p4.y, pPaint);
                canvas.drawLine( p4.x, p4.y, p1.x, p1.y, pPaint);

                // Once the editor is idle, this returns from the whole method, so items after this
                // one get no outline either.
                if ( isEditorIdle()) return;

                // rotation handle line, not for line objects
                if (objectList.items[i].flipState != 0 && ( nType != 8 && nType != 4 )) {
                    pPaint.setColor(context.getResources().getColor(ResourceIds.Color2.color_gray));
                    pPaint.setStrokeWidth(1);
                    canvas.drawLine(pMiddle1.x, pMiddle1.y, pRotateHandle.x, pRotateHandle.y, pPaint);
                }

                // Centring uses the shape scale icon size, while the icons are turned by
                // handles.mode rather than nRotate.
                int hw = handles.basePoint.x / 2;
                int hh = handles.basePoint.y / 2;

                Bitmap pcUp = handles.getScaleUpDiagonalBitmap(res);
                Bitmap pcDown = handles.getScaleDownDiagonalBitmap(res);
                Bitmap pcUpPressed = handles.getScaleUpDiagonalPressedBitmap(res);
                Bitmap pcDownPressed = handles.getScaleDownDiagonalPressedBitmap(res);

                // Editing state 1 draws every corner and edge icon in its pressed form.
                if (objectList.cursor == 1) {
                    drawRotatedBitmap(canvas, pcDownPressed, p1.x - hw, p1.y - hh, handles.mode, p1.x, p1.y);
                    drawRotatedBitmap(canvas, pcUpPressed, p2.x - hw, p2.y - hh, handles.mode, p2.x, p2.y);
                    drawRotatedBitmap(canvas, pcDownPressed, p3.x - hw, p3.y - hh, handles.mode, p3.x, p3.y);
                    drawRotatedBitmap(canvas, pcUpPressed, p4.x - hw, p4.y - hh, handles.mode, p4.x, p4.y);
                } else {
                    drawRotatedBitmap(canvas, pcDown, p1.x - hw, p1.y - hh, handles.mode, p1.x, p1.y);
                    drawRotatedBitmap(canvas, pcUp, p2.x - hw, p2.y - hh, handles.mode, p2.x, p2.y);
                    drawRotatedBitmap(canvas, pcDown, p3.x - hw, p3.y - hh, handles.mode, p3.x, p3.y);
                    drawRotatedBitmap(canvas, pcUp, p4.x - hw, p4.y - hh, handles.mode, p4.x, p4.y);
                }

                Bitmap pcVertical = handles.getScaleVerticalBitmap( res );
                Bitmap pcHorizontal = handles.getScaleHorizontalBitmap( res );
                Bitmap pcVerticalPressed = handles.getScaleVerticalPressedBitmap( res );
                Bitmap pcHorizontalPressed = handles.getScaleHorizontalPressedBitmap( res );

                // The vertical icon's half size centres the horizontal icons as well, which
                // assumes both icons share a size.
                int hvw = pcVertical.getWidth() / 2;
                int hvh = pcVertical.getHeight() / 2;

                if (objectList.cursor == 1) {
                    drawRotatedBitmap(canvas, pcVerticalPressed, pMiddle1.x - hvw, pMiddle1.y - hvh, handles.mode, pMiddle1.x, pMiddle1.y);
                    drawRotatedBitmap(canvas, pcHorizontalPressed, pMiddle2.x - hvw, pMiddle2.y - hvh, handles.mode, pMiddle2.x, pMiddle2.y);
                    drawRotatedBitmap(canvas, pcVerticalPressed, pMiddle3.x - hvw, pMiddle3.y - hvh, handles.mode, pMiddle3.x, pMiddle3.y);
                    drawRotatedBitmap(canvas, pcHorizontalPressed, pMiddle4.x - hvw, pMiddle4.y - hvh, handles.mode, pMiddle4.x, pMiddle4.y);
                } else {
                    drawRotatedBitmap(canvas, pcVertical, pMiddle1.x - hvw, pMiddle1.y - hvh, handles.mode, pMiddle1.x, pMiddle1.y);
                    drawRotatedBitmap(canvas, pcHorizontal, pMiddle2.x - hvw, pMiddle2.y - hvh, handles.mode, pMiddle2.x, pMiddle2.y);
                    drawRotatedBitmap(canvas, pcVertical, pMiddle3.x - hvw, pMiddle3.y - hvh, handles.mode, pMiddle3.x, pMiddle3.y);
                    drawRotatedBitmap(canvas, pcHorizontal, pMiddle4.x - hvw, pMiddle4.y - hvh, handles.mode, pMiddle4.x, pMiddle4.y);
                }

                // Same condition as the stem line. During a rotate edit (cursor 3) the handle is
                // pressed.
                if ( objectList.items[i].flipState != 0 && ( nType != 8 && nType != 4 ) ) {
                    if (objectList.cursor == 3)
                        canvas.drawBitmap( handles.getRotationPressedBitmap(res), pRotateHandle.x - hw,
                                pRotateHandle.y - hh, null );
                    else
                        canvas.drawBitmap(handles.getRotationBitmap(res), pRotateHandle.x - hw,
                                pRotateHandle.y - hh, null);
                }
            }
        }
    }

    /**
     * Draws a line selection: icons at both ends, then the adjust handles, then the connection
     * points. It also keeps touchInfo.state, a count of locked ends from the last draw that had no
     * connection points.
     */
    private void drawConnectors(Canvas canvas, Resources res) {

        Bitmap pcScale = getBitmapCache().getScaleNormalBitmap(res);
        Bitmap pcScalePress = getBitmapCache().getScalePressBitmap(res);

        if ( magneticBitmap == null || magneticBitmap.isRecycled())
            magneticBitmap = BitmapCacheManager.getInstance().getBitmap(res, TouchIconType.IMG_MAGNETIC_NORMAL);

        final Point pDown = new Point();
        final Point pMove = new Point();

        // While editing (dragY non-zero), the live editing ends replace the stored ones.
        if ( objectInfo.dragY == 0 ) {
            pDown.set( touchInfo.downPoint.x, touchInfo.downPoint.y );
            pMove.set( touchInfo.currentPoint.x, touchInfo.currentPoint.y );
        } else {
            pDown.set( touchInfo.startPoint.x, touchInfo.startPoint.y );
            pMove.set( touchInfo.lastPoint.x, touchInfo.lastPoint.y );
        }

        int nPostionType = 1;

        // a locked end point is shown with the magnetic icon
        if ( touchInfo.handleIndex > 0 ) {
            // Each end icon is centred with touchSlop / 2, which is half the scale icon width,
            // whatever the drawn icon's own size.
            canvas.drawBitmap( magneticBitmap, pDown.x - touchInfo.touchSlop / 2, pDown.y - touchInfo.touchSlop / 2, null );
        } else if( objectInfo.cropBottom == 1 ) {
            canvas.drawBitmap( pcScalePress, pDown.x - touchInfo.touchSlop / 2, pDown.y - touchInfo.touchSlop / 2, null );
        } else {
            canvas.drawBitmap( pcScale, pDown.x - touchInfo.touchSlop / 2, pDown.y - touchInfo.touchSlop / 2, null );
        }

        if ( touchInfo.releaseIndex > 0 ) {
            canvas.drawBitmap( magneticBitmap, pMove.x - touchInfo.touchSlop / 2, pMove.y - touchInfo.touchSlop / 2, null );
        } else if( objectInfo.cropBottom == 2 ){
            canvas.drawBitmap( pcScalePress, pMove.x - touchInfo.touchSlop / 2, pMove.y - touchInfo.touchSlop / 2, null );
        } else {
            canvas.drawBitmap( pcScale, pMove.x - touchInfo.touchSlop / 2, pMove.y - touchInfo.touchSlop / 2, null );
        }

        int i = 0;

        // Any adjust-handle code from 10 to 20 draws every adjust handle pressed, not only the
        // grabbed one.
        if( touchInfo.dragIndex > 0 ) {

            Bitmap pImage = handles.getTransformBitmap(res);
            Bitmap pImagePress = handles.getTransformPressedBitmap(res);

            int hwTransform = pImage.getWidth() / 2;
            int hhTransform = pImage.getHeight() / 2;

            for( int j = 0; j < touchInfo.dragIndex; j++ ) {
                if( objectInfo.cropBottom >= 10 && objectInfo.cropBottom <= 20 ) {
                    canvas.drawBitmap( pImagePress, touchInfo.prevPoints[j].x - hwTransform,
                            touchInfo.prevPoints[j].y - hhTransform, null );
                } else {
                    canvas.drawBitmap( pImage, touchInfo.prevPoints[j].x - hwTransform,
                            touchInfo.prevPoints[j].y - hhTransform, null );
                }
            }
        }

        if( touchInfo.activeIndex > 0 ) {

            // nPostionType starts at 1, drops to 0 when the start end is unlocked, and gains 1
            // when the far end is locked, so it ranges from 0 to 2. Connection points are drawn
            // pressed while the saved state is below it. For example, saved state 0 with only the
            // start locked gives 1, so they are pressed.
            if( touchInfo.handleIndex <= 0 )
                nPostionType = 0;

            if( touchInfo.releaseIndex > 0 )
                nPostionType++;

            Bitmap pImage = handles.getGuideMagneticBitmap(res);
            Bitmap pImagePress = handles.getGuideMagneticPressedBitmap(res);

            int hwMagnet = pImage.getWidth() / 2;
            int hhMagnet = pImage.getHeight() / 2;

            for( ; i < touchInfo.activeIndex; i++ ) {
                if ( touchInfo.state < nPostionType ) {
                    canvas.drawBitmap( pImagePress, touchInfo.touchPoints[i].x - hwMagnet,
                            touchInfo.touchPoints[i].y - hhMagnet, null );
                } else {
                    canvas.drawBitmap( pImage, touchInfo.touchPoints[i].x - hwMagnet,
                            touchInfo.touchPoints[i].y - hhMagnet, null );
                }
            }
            // Returning here leaves touchInfo.state at its old value while connection points
            // exist.
            return;
        }

        // With no connection points, state is recounted as the number of locked ends, from 0 to 2.
        touchInfo.state = 0;

        if( touchInfo.handleIndex > 0 )
            touchInfo.state++;

        if( touchInfo.releaseIndex > 0 )
            touchInfo.state++;
    }

    /**
     * Draws a base 2 shape from handlePoints. Outside crop mode it draws the fill, border, resize
     * and rotation handles, guides and adjust handles; in crop mode it draws a border and crop
     * handles.
     */
    private void drawShapeHandles( Canvas canvas, Resources res ) {

        final Point[] pPoint = handles.handlePoints;

        if( view.getActionMode() != ActionMode2.CROP ) {

            // The translucent fill is drawn only while the engine reports no text caret inside the
            // shape.
            EV.CARET_INFO caretInfo = EvInterface.getInterface().IGetCaretInfo_Editor();
            FeatureFlags.allowsMacros();

            if ( caretInfo.bCaret == 0 ) {
                Paint pPaint = new Paint();
                pPaint.setStyle( Paint.Style.FILL );

                if( view.getActionMode() == ActionMode2.CROP ) {
                    pPaint.setARGB(0x00, 0x00, 0x00, 0x00);
                } else if( objectInfo.cropLeft == 5 ) {
                    pPaint.setARGB( 0x40, 0x77, 0xb5, 0xf0 );
                } else {
                    pPaint.setARGB(0x30, 0x77, 0xb5, 0xf0);
                }

                Path pixelPath = new Path();
                pixelPath.setFillType(Path.FillType.WINDING);
                pixelPath.moveTo(pPoint[1].x, pPoint[1].y);
                pixelPath.lineTo(pPoint[2].x, pPoint[2].y);
                pixelPath.lineTo(pPoint[3].x, pPoint[3].y);
                pixelPath.lineTo(pPoint[4].x, pPoint[4].y);
                pixelPath.lineTo(pPoint[1].x, pPoint[1].y);
                pixelPath.close();

                canvas.drawPath(pixelPath, pPaint);
            }

            Paint paint = new Paint();
            // Top and bottom edges use the narrow flag and the sides the wide flag. At 10 degrees
            // the top and bottom get 2 and the sides get 1.
            int nLeftLineWidth = getRotationHandleSide( handles.mode, false );
            int nLineWidth = getRotationHandleSide( handles.mode, true );
            FeatureFlags.allowsMacros();
            paint.setColor( context.getResources().getColor( ResourceIds.Color2.draw_rect_angle_textmark_reverse_color ) );
            paint.setStrokeWidth( nLeftLineWidth );
            canvas.drawLine( pPoint[1].x, pPoint[1].y, pPoint[2].x, pPoint[2].y, paint );
            canvas.drawLine( pPoint[3].x, pPoint[3].y, pPoint[4].x, pPoint[4].y, paint );
            float lineWidth = nLineWidth;
            paint.setStrokeWidth( lineWidth );
            canvas.drawLine( pPoint[2].x, pPoint[2].y, pPoint[3].x, pPoint[3].y, paint);
            canvas.drawLine( pPoint[4].x, pPoint[4].y, pPoint[1].x, pPoint[1].y, paint );
            FeatureFlags.traceDraw();

            // A read-only view mode with an idle editor gets only the outline, except in editMode
            // 5.
            if ( isEditorIdle() && editMode != 5 && isEditorIdle()
                    && ViewModeManager.getInstance().getCurrentMode() != null
                    && !ViewModeManager.getInstance().getCurrentMode().editable ) {
                return;
            }

            // In editMode 5, handles are drawn only when the engine allows adding notes.
            if ( editMode == 5 && !EvInterface.getInterface().IIsPDFAddnoteAble() ) {
                return;
            }

            // The stem joins the top middle (index 5) to the rotation handle (index 9). It is
            // hidden during update action types 1 and 2.
            if( handles.y != 0 && view.getUpdateActionType() != 2 && view.getUpdateActionType() != 1 ) {
                paint.setColor(context.getResources().getColor(ResourceIds.Color2.color_gray));
                paint.setStrokeWidth( lineWidth );
                canvas.drawLine( pPoint[5].x, pPoint[5].y, pPoint[9].x, pPoint[9].y, paint );
            }

            // guide line while rotating to a snapping angle
            if( isDrawingEnabled()
                    && handles.y != 0
                    && objectInfo.cropBottom == 9
                    && ( handles.mode % 10 == 0
                    || handles.mode % 45 == 0 ) ) {

                Paint pRotationLinePaint = new Paint();
                pRotationLinePaint.setPathEffect(new DashPathEffect(new float[]{5, 2}, 1));
                pRotationLinePaint.setARGB(0xff, 0xd0, 0x8a, 0x78);
                pRotationLinePaint.setStyle(Paint.Style.FILL);
                pRotationLinePaint.setStrokeWidth(3);
                pRotationLinePaint.setAntiAlias(true);

                // The guide end lies 120 pixels below the middle of the bottom edge. Turning it
                // about the box centre, which has the same x, keeps it on the shape's rotated
                // vertical axis.
                PointF pRotateHandleGuide = new PointF( ( handles.center.x + handles.anchor.x ) / 2, handles.anchor.y + 120);
                if( handles.mode != 0 ) {
                    pRotateHandleGuide = rotatePoint( pRotateHandleGuide,
                            new PointF( pRotateHandleGuide.x, ( handles.center.y + handles.anchor.y ) / 2), handles.mode );
                }

                canvas.drawLine(pPoint[5].x, pPoint[5].y, (int)(pRotateHandleGuide.x + 0.5), (int)(pRotateHandleGuide.y + 0.5), pRotationLinePaint);
                // The dashed line can extend past the area being redrawn, so the view is told to
                // repaint in full.
                view.forceFullDraw = true;
            }

            int hw = handles.basePoint.x / 2;
            int hh = handles.basePoint.y / 2;

            Bitmap pcUp = handles.getScaleUpDiagonalBitmap(res);
            Bitmap pcDown = handles.getScaleDownDiagonalBitmap(res);
            Bitmap pcUpPressed = handles.getScaleUpDiagonalPressedBitmap(res);
            Bitmap pcDownPressed = handles.getScaleDownDiagonalPressedBitmap(res);

            // A grabbed corner (cropBottom 1 to 4) is the only corner drawn, in its pressed form.
            // Otherwise all four normal corners are drawn, unless an update action 1 to 3 is
            // running or an edge is grabbed.
            if ( objectInfo.cropBottom == 1 ) {
                drawRotatedBitmap(canvas, pcDownPressed, pPoint[1].x - hw, pPoint[1].y - hh, handles.mode, pPoint[1].x, pPoint[1].y);
            } else if ( objectInfo.cropBottom == 2 ) {
                drawRotatedBitmap(canvas, pcUpPressed, pPoint[2].x - hw, pPoint[2].y - hh, handles.mode, pPoint[2].x, pPoint[2].y);
            } else if ( objectInfo.cropBottom == 3 ) {
                drawRotatedBitmap(canvas, pcDownPressed, pPoint[3].x - hw, pPoint[3].y - hh, handles.mode, pPoint[3].x, pPoint[3].y);
            } else if ( objectInfo.cropBottom == 4 ) {
                drawRotatedBitmap(canvas, pcUpPressed, pPoint[4].x - hw, pPoint[4].y - hh, handles.mode, pPoint[4].x, pPoint[4].y);
            } else if( view.getUpdateActionType() != 2
                    && view.getUpdateActionType() != 3
                    && view.getUpdateActionType() != 1
                    && objectInfo.cropBottom != 5
                    && objectInfo.cropBottom != 6
                    && objectInfo.cropBottom != 7
                    && objectInfo.cropBottom != 8 ) {
                drawRotatedBitmap(canvas, pcDown, pPoint[1].x - hw, pPoint[1].y - hh, handles.mode, pPoint[1].x, pPoint[1].y);
                drawRotatedBitmap(canvas, pcUp, pPoint[2].x - hw, pPoint[2].y - hh, handles.mode, pPoint[2].x, pPoint[2].y);
                drawRotatedBitmap(canvas, pcDown, pPoint[3].x - hw, pPoint[3].y - hh, handles.mode, pPoint[3].x, pPoint[3].y);
                drawRotatedBitmap(canvas, pcUp, pPoint[4].x - hw, pPoint[4].y - hh, handles.mode, pPoint[4].x, pPoint[4].y);
            }

            Bitmap pcVertical = handles.getScaleVerticalBitmap(res);
            Bitmap pcHorizontal = handles.getScaleHorizontalBitmap(res);
            Bitmap pcVerticalPressed = handles.getScaleVerticalPressedBitmap(res);
            Bitmap pcHorizontalPressed = handles.getScaleHorizontalPressedBitmap(res);

            int hvw = pcVertical.getWidth() / 2;
            int hvh = pcVertical.getHeight() / 2;

            // edge handles are hidden when the shape is too small
            int nMinSize = DisplayUtils.dpToPx(context, 25.5f);

            // A grabbed edge compares the signed size with >=; the idle branch compares the
            // absolute size with >.
            if( objectInfo.cropBottom == 5 ) {
                if( handles.anchor.x - handles.center.x >= nMinSize )
                    drawRotatedBitmap( canvas, pcVerticalPressed, pPoint[5].x - hvw, pPoint[5].y - hvh, handles.mode, pPoint[5].x, pPoint[5].y );
            } else if( objectInfo.cropBottom == 6 ) {
                if( handles.anchor.y - handles.center.y >= nMinSize )
                    drawRotatedBitmap( canvas, pcHorizontalPressed, pPoint[6].x - hvw, pPoint[6].y - hvh, handles.mode, pPoint[6].x, pPoint[6].y );
            } else if( objectInfo.cropBottom == 7 ) {
                if( handles.anchor.x - handles.center.x >= nMinSize )
                    drawRotatedBitmap( canvas, pcVerticalPressed, pPoint[7].x - hvw, pPoint[7].y - hvh, handles.mode, pPoint[7].x, pPoint[7].y );
            } else if( objectInfo.cropBottom == 8 ) {
                if( handles.anchor.y - handles.center.y >= nMinSize )
                    drawRotatedBitmap( canvas, pcHorizontalPressed, pPoint[8].x - hvw, pPoint[8].y - hvh, handles.mode, pPoint[8].x, pPoint[8].y );
            } else if( view.getUpdateActionType() != 2
                    && view.getUpdateActionType() != 3
                    && view.getUpdateActionType() != 1
                    && objectInfo.cropBottom != 1
                    && objectInfo.cropBottom != 2
                    && objectInfo.cropBottom != 3
                    && objectInfo.cropBottom != 4 ) {
                if( Math.abs(handles.anchor.x - handles.center.x) > nMinSize ) {
                    drawRotatedBitmap(canvas, pcVertical, pPoint[5].x - hvw, pPoint[5].y - hvh, handles.mode, pPoint[5].x, pPoint[5].y);
                    drawRotatedBitmap(canvas, pcVertical, pPoint[7].x - hvw, pPoint[7].y - hvh, handles.mode, pPoint[7].x, pPoint[7].y);
                }

                if( Math.abs(handles.anchor.y - handles.center.y) > nMinSize ) {
                    drawRotatedBitmap(canvas, pcHorizontal, pPoint[6].x - hvw, pPoint[6].y - hvh, handles.mode, pPoint[6].x, pPoint[6].y);
                    drawRotatedBitmap(canvas, pcHorizontal, pPoint[8].x - hvw, pPoint[8].y - hvh, handles.mode, pPoint[8].x, pPoint[8].y);
                }
            }

            if( handles.y != 0 ) {

                // cropBottom 9 means hitTestHandle matched the rotation handle.
                if( objectInfo.cropBottom == 9 ) {

                    canvas.drawBitmap(handles.getRotationPressedBitmap(res), pPoint[9].x - hw, pPoint[9].y - hh, null);

                } else if( view.getUpdateActionType() != 2
                        && view.getUpdateActionType() != 3
                        && view.getUpdateActionType() != 1 ) {

                    canvas.drawBitmap(handles.getRotationBitmap(res), pPoint[9].x - hw, pPoint[9].y - hh, null);
                }
            }

            drawSmartGuides( canvas );

            // Adjust handles are drawn only while dragIndex is positive, and dragIndex is -1
            // during any edit.
            if( handles.dragIndex > 0 ) {

                Bitmap pImage = handles.getTransformBitmap(res);
                Bitmap pImagePress = handles.getTransformPressedBitmap(res);

                int hwGrapking = pImage.getWidth() / 2;
                int hhGrapking = pImage.getHeight() / 2;

                for( int i = 0; i < handles.dragIndex; i++ ) {
                    if( objectInfo.cropBottom >= 10 && objectInfo.cropBottom <= 20 )
                        canvas.drawBitmap(pImagePress, handles.guidePoints[i].x - hwGrapking,
                                handles.guidePoints[i].y - hhGrapking, null);
                    else
                        canvas.drawBitmap(pImage, handles.guidePoints[i].x - hwGrapking, handles.guidePoints[i].y - hhGrapking, null);
                }
            }
            return;
        }

        // crop mode
        Paint paint = new Paint();

        // In crop mode the border is gray. The mode-based widths keep the same thick and thin edge
        // rule as outside crop mode.
        int nLeftLineWidth = getRotationHandleSide( handles.mode, false );
        int nLineWidth = getRotationHandleSide( handles.mode, true );

        paint.setColor( context.getResources().getColor( ResourceIds.Color2.color_gray ) );
        paint.setStrokeWidth( nLeftLineWidth );
        canvas.drawLine( pPoint[1].x, pPoint[1].y, pPoint[2].x, pPoint[2].y, paint );
        canvas.drawLine( pPoint[3].x, pPoint[3].y, pPoint[4].x, pPoint[4].y, paint );
        paint.setStrokeWidth( nLineWidth );
        canvas.drawLine( pPoint[2].x, pPoint[2].y, pPoint[3].x, pPoint[3].y, paint);
        canvas.drawLine( pPoint[4].x, pPoint[4].y, pPoint[1].x, pPoint[1].y, paint );

        // Crop edge handles need a larger minimum size than resize handles, 32.5 dp here against
        // 25.5 dp.
        int nMinSize = DisplayUtils.dpToPx(context, 32.5f);

        // All four crop corners turn pressed when any corner is grabbed or when the press landed
        // inside the body (handles.enabled).
        if( objectInfo.cropBottom > 0 && objectInfo.cropBottom <= 4 || handles.enabled ) {
            Bitmap pTopLeft = ResizeHandles.loadBitmap(res, handles.cropLeftTopPressed);
            Bitmap pTopRight = ResizeHandles.loadBitmap(res, handles.cropRightTopPressed);
            Bitmap pBottomRight = ResizeHandles.loadBitmap(res, handles.cropRightBottomPressed);
            Bitmap pBottomLeft = ResizeHandles.loadBitmap(res, handles.cropLeftBottomPressed);
            int hw = pTopLeft.getWidth() / 2;
            int hh = pTopLeft.getHeight() / 2;
            drawRotatedBitmap(canvas, pTopLeft, pPoint[1].x - hw, pPoint[1].y - hh, handles.mode, pPoint[1].x, pPoint[1].y);
            drawRotatedBitmap(canvas, pBottomRight, pPoint[3].x - hw, pPoint[3].y - hh, handles.mode, pPoint[3].x, pPoint[3].y);
            drawRotatedBitmap(canvas, pTopRight, pPoint[2].x - hw, pPoint[2].y - hh, handles.mode, pPoint[2].x, pPoint[2].y);
            drawRotatedBitmap(canvas, pBottomLeft, pPoint[4].x - hw, pPoint[4].y - hh, handles.mode, pPoint[4].x, pPoint[4].y);
        } else {
            Bitmap pTopLeft = ResizeHandles.loadBitmap(res, handles.cropLeftTopNormal);
            Bitmap pTopRight = ResizeHandles.loadBitmap(res, handles.cropRightTopNormal);
            Bitmap pBottomRight = ResizeHandles.loadBitmap(res, handles.cropRightBottomNormal);
            Bitmap pBottomLeft = ResizeHandles.loadBitmap(res, handles.cropLeftBottomNormal);
            int hw = pTopLeft.getWidth() / 2;
            int hh = pTopLeft.getHeight() / 2;
            drawRotatedBitmap(canvas, pTopLeft, pPoint[1].x - hw, pPoint[1].y - hh, handles.mode, pPoint[1].x, pPoint[1].y);
            drawRotatedBitmap(canvas, pTopRight, pPoint[2].x - hw, pPoint[2].y - hh, handles.mode, pPoint[2].x, pPoint[2].y);
            drawRotatedBitmap(canvas, pBottomRight, pPoint[3].x - hw, pPoint[3].y - hh, handles.mode, pPoint[3].x, pPoint[3].y);
            drawRotatedBitmap(canvas, pBottomLeft, pPoint[4].x - hw, pPoint[4].y - hh, handles.mode, pPoint[4].x, pPoint[4].y);
        }

        // All edges turn pressed when any edge is grabbed or the body is pressed. The return skips
        // the normal edge icons.
        if( objectInfo.cropBottom >= 5 && objectInfo.cropBottom <= 8 || handles.enabled ) {
            Bitmap pTop = ResizeHandles.loadBitmap(res, handles.cropMiddleTopPressed);
            Bitmap pRight = ResizeHandles.loadBitmap(res, handles.cropRightMiddlePressed);
            Bitmap pBottom = ResizeHandles.loadBitmap(res, handles.cropMiddleBottomPressed);
            Bitmap pLeft = ResizeHandles.loadBitmap(res, handles.cropLeftMiddlePressed);
            int hw = pTop.getWidth() / 2;
            int hh = pTop.getHeight() / 2;
            if( handles.anchor.x - handles.center.x > nMinSize ) {
                drawRotatedBitmap(canvas, pTop, pPoint[5].x - hw, pPoint[5].y - hh, handles.mode, pPoint[5].x, pPoint[5].y);
                drawRotatedBitmap(canvas, pBottom, pPoint[7].x - hw, pPoint[7].y - hh, handles.mode, pPoint[7].x, pPoint[7].y);
            }
            if( handles.anchor.y - handles.center.y > nMinSize ) {
                drawRotatedBitmap(canvas, pRight, pPoint[6].x - hw, pPoint[6].y - hh, handles.mode, pPoint[6].x, pPoint[6].y);
                drawRotatedBitmap(canvas, pLeft, pPoint[8].x - hw, pPoint[8].y - hh, handles.mode, pPoint[8].x, pPoint[8].y);
            }
            return;
        }

        Bitmap pTop = ResizeHandles.loadBitmap(res, handles.cropMiddleTopNormal);
        Bitmap pRight = ResizeHandles.loadBitmap(res, handles.cropRightMiddleNormal);
        Bitmap pBottom = ResizeHandles.loadBitmap(res, handles.cropMiddleBottomNormal);
        Bitmap pLeft = ResizeHandles.loadBitmap(res, handles.cropLeftMiddleNormal);
        int hw = pTop.getWidth() / 2;
        int hh = pTop.getHeight() / 2;
        if( handles.anchor.x - handles.center.x > nMinSize ) {
            drawRotatedBitmap(canvas, pTop, pPoint[5].x - hw, pPoint[5].y - hh, handles.mode, pPoint[5].x, pPoint[5].y);
            drawRotatedBitmap(canvas, pBottom, pPoint[7].x - hw, pPoint[7].y - hh, handles.mode, pPoint[7].x, pPoint[7].y);
        }
        if( handles.anchor.y - handles.center.y > nMinSize ) {
            drawRotatedBitmap(canvas, pRight, pPoint[6].x - hw, pPoint[6].y - hh, handles.mode, pPoint[6].x, pPoint[6].y);
            drawRotatedBitmap(canvas, pLeft, pPoint[8].x - hw, pPoint[8].y - hh, handles.mode, pPoint[8].x, pPoint[8].y);
        }
    }

    /**
     * Draws a scale icon at each polygon vertex, with the pressed icon drawn over the active one.
     * The vertices are fetched into lineInfo.samples, which text ranges also use, as x and y
     * pairs.
     */
    private void drawPolygonAnnotation( Canvas canvas, Resources res ) {

        Paint paint = new Paint();

        float density = DisplayUtils.getDensity( context, 1.0f );

        paint.setColor( context.getResources().getColor( ResourceIds.Color2.draw_rect_angle_color ) );
        paint.setStrokeWidth( density * 3.0f );

        short[] samples = lineInfo.samples;
        EvInterface.getInterface().IGetPolygonAnnotInfo(samples, polygonPointCount * 2);

        Bitmap pScale = getBitmapCache().getScaleNormalBitmap(res);
        Bitmap pScaleActive = getBitmapCache().getScalePressBitmap(res);

        for( int i = 0; i < polygonPointCount; i++ ) {
            int xIndex = i * 2;
            float left = samples[xIndex] - touchInfo.touchSlop / 2;
            int yIndex = xIndex + 1;
            canvas.drawBitmap(pScale, left, samples[yIndex] - touchInfo.touchSlop / 2, null);
            // draw active
            if( objectInfo.cropBottom - 1 == i ) {
                canvas.drawBitmap(pScaleActive, samples[xIndex] - touchInfo.touchSlop / 2, samples[yIndex] - touchInfo.touchSlop / 2, null);
            }
        }
    }

    /**
     * Turns p about pCenter by mode degrees with the standard rotation formula. On screen, where y
     * grows downward, a positive angle turns clockwise: (0,0) about (50,25) by 90 gives (75,-25).
     */
    public static PointF rotatePoint(PointF p, PointF pCenter, int mode) {

        float diffX = p.x - pCenter.x;
        float diffY = p.y - pCenter.y;
        double theta = mode * Math.PI / 180.0;

        PointF returnPoint = new PointF();

        returnPoint.x = (float) (pCenter.x + ((Math.cos(theta) * (double)diffX) - (Math.sin(theta) * (double)diffY)));
        returnPoint.y = (float) (pCenter.y + ((double)diffX * Math.sin(theta) + (double)diffY * Math.cos(theta)));

        return returnPoint;
    }

    /**
     * Draws base 6 from handlePoints: fill, a thin border, then the handles. The handles are
     * skipped outside editMode 5 when the editor is idle and no pen type is active.
     */
    private void drawRotatedShapeHandles( Canvas canvas, Resources res ) {

        final Point[] pPoint = handles.handlePoints;

        FeatureFlags.allowsMacros();
        Paint pPaint = new Paint();
        pPaint.setStyle( Paint.Style.FILL );

        // cropLeft 5 gets the stronger fill, as in drawShapeHandles.
        if( objectInfo.cropLeft == 5 )
            pPaint.setARGB(0x40, 0x77, 0xb5, 0xf0);
        else
            pPaint.setARGB(0x30, 0x77, 0xb5, 0xf0);

        Path pixelPath = new Path();
        pixelPath.setFillType( Path.FillType.WINDING );
        pixelPath.moveTo( pPoint[1].x, pPoint[1].y );
        pixelPath.lineTo( pPoint[2].x, pPoint[2].y );
        pixelPath.lineTo( pPoint[3].x, pPoint[3].y );
        pixelPath.lineTo( pPoint[4].x, pPoint[4].y );
        pixelPath.lineTo( pPoint[1].x, pPoint[1].y );
        pixelPath.close();

        canvas.drawPath( pixelPath, pPaint );

        Paint pActionPaint = new Paint();
        FeatureFlags.allowsMacros();
        pActionPaint.setColor( context.getResources().getColor( ResourceIds.Color2.draw_rect_angle_textmark_reverse_color ) );
        pActionPaint.setStrokeWidth( 1.0f );

        canvas.drawLine( pPoint[1].x, pPoint[1].y, pPoint[2].x, pPoint[2].y, pActionPaint );
        canvas.drawLine( pPoint[3].x, pPoint[3].y, pPoint[4].x, pPoint[4].y, pActionPaint );
        pActionPaint.setStrokeWidth( 1.0f );
        canvas.drawLine( pPoint[2].x, pPoint[2].y, pPoint[3].x, pPoint[3].y, pActionPaint );
        canvas.drawLine( pPoint[4].x, pPoint[4].y, pPoint[1].x, pPoint[1].y, pActionPaint );

        // The stem uses the disabled rotation color. For this base type onObjectPoints sets
        // handles.y to 0.
        if( handles.y != 0 ) {
            pActionPaint.setColor( context.getResources().getColor( ResourceIds.Color2.rect_rotation_disable_color ) );
            pActionPaint.setStrokeWidth( 1.0f );
            canvas.drawLine( pPoint[5].x, pPoint[5].y, pPoint[9].x, pPoint[9].y, pActionPaint );
        }

        // The engine reports a pen type above 0 while a pen is active, and in that case the
        // handles are drawn even when the editor is idle.
        if ( editMode != 5
                && isEditorIdle()
                && !( EvInterface.getInterface().IGetPenType() > 0 ) ) return;

        int hw = handles.basePoint.x / 2;
        int hh = handles.basePoint.y / 2;

        Bitmap pcUp = handles.getScaleUpDiagonalBitmap(res);
        Bitmap pcDown = handles.getScaleDownDiagonalBitmap(res);
        Bitmap pcUpPressed = handles.getScaleUpDiagonalPressedBitmap(res);
        Bitmap pcDownPressed = handles.getScaleDownDiagonalPressedBitmap(res);

        if( objectInfo.cropBottom > 0 && objectInfo.cropBottom <= 4 || handles.enabled ) {
            drawRotatedBitmap( canvas, pcDownPressed, pPoint[1].x - hw, pPoint[1].y - hh, handles.mode, pPoint[1].x, pPoint[1].y );
            drawRotatedBitmap( canvas, pcUpPressed, pPoint[2].x - hw, pPoint[2].y - hh, handles.mode, pPoint[2].x, pPoint[2].y );
            drawRotatedBitmap( canvas, pcDownPressed, pPoint[3].x - hw, pPoint[3].y - hh, handles.mode, pPoint[3].x, pPoint[3].y );
            drawRotatedBitmap( canvas, pcUpPressed, pPoint[4].x - hw, pPoint[4].y - hh, handles.mode, pPoint[4].x, pPoint[4].y );
        } else {
            drawRotatedBitmap(canvas, pcDown, pPoint[1].x - hw, pPoint[1].y - hh, handles.mode, pPoint[1].x, pPoint[1].y);
            drawRotatedBitmap(canvas, pcUp, pPoint[2].x - hw, pPoint[2].y - hh, handles.mode, pPoint[2].x, pPoint[2].y);
            drawRotatedBitmap(canvas, pcDown, pPoint[3].x - hw, pPoint[3].y - hh, handles.mode, pPoint[3].x, pPoint[3].y);
            drawRotatedBitmap(canvas, pcUp, pPoint[4].x - hw, pPoint[4].y - hh, handles.mode, pPoint[4].x, pPoint[4].y);
        }

        Bitmap pcVertical = handles.getScaleVerticalBitmap(res);
        Bitmap pcHorizontal = handles.getScaleHorizontalBitmap(res);
        Bitmap pcVerticalPressed = handles.getScaleVerticalPressedBitmap(res);
        Bitmap pcHorizontalPressed = handles.getScaleHorizontalPressedBitmap(res);
        int hvw = pcVertical.getWidth() / 2;
        int hvh = pcVertical.getHeight() / 2;

        int nMinSize = DisplayUtils.dpToPx(context, 25.5f);

        // Edge handles are drawn only outside editMode 5, and only when the box is wider or taller
        // than 25.5 dp.
        if ( editMode != 5 ) {

            if( objectInfo.cropBottom >= 5 && objectInfo.cropBottom <= 8 || handles.enabled ) {

                if ( handles.anchor.x - handles.center.x > nMinSize ) {
                    drawRotatedBitmap(canvas, pcVerticalPressed, pPoint[5].x - hvw, pPoint[5].y - hvh, handles.mode, pPoint[5].x, pPoint[5].y);
                    drawRotatedBitmap(canvas, pcVerticalPressed, pPoint[7].x - hvw, pPoint[7].y - hvh, handles.mode, pPoint[7].x, pPoint[7].y);
                }

                if ( handles.anchor.y - handles.center.y > nMinSize ) {
                    drawRotatedBitmap(canvas, pcHorizontalPressed, pPoint[6].x - hvw, pPoint[6].y - hvh, handles.mode, pPoint[6].x, pPoint[6].y);
                    drawRotatedBitmap(canvas, pcHorizontalPressed, pPoint[8].x - hvw, pPoint[8].y - hvh, handles.mode, pPoint[8].x, pPoint[8].y);
                }

            } else {

                if ( handles.anchor.x - handles.center.x > nMinSize ) {
                    drawRotatedBitmap(canvas, pcVertical, pPoint[5].x - hvw, pPoint[5].y - hvh, handles.mode, pPoint[5].x, pPoint[5].y);
                    drawRotatedBitmap(canvas, pcVertical, pPoint[7].x - hvw, pPoint[7].y - hvh, handles.mode, pPoint[7].x, pPoint[7].y);
                }

                if ( handles.anchor.y - handles.center.y > nMinSize ) {
                    drawRotatedBitmap(canvas, pcHorizontal, pPoint[6].x - hvw, pPoint[6].y - hvh, handles.mode, pPoint[6].x, pPoint[6].y);
                    drawRotatedBitmap(canvas, pcHorizontal, pPoint[8].x - hvw, pPoint[8].y - hvh, handles.mode, pPoint[8].x, pPoint[8].y);
                }
            }
        }

        if( handles.y != 0 ) {
            if( objectInfo.cropBottom == 9 ) {
                canvas.drawBitmap(handles.getRotationPressedBitmap(res), pPoint[9].x - hw, pPoint[9].y - hh, null);
            } else {
                canvas.drawBitmap(handles.getRotationBitmap(res), pPoint[9].x - hw, pPoint[9].y - hh, null);
            }
        }

        drawSmartGuides( canvas );

        if( handles.dragIndex > 0 ) {

            Bitmap pImage = handles.getTransformBitmap(res);
            Bitmap pImagePress = handles.getTransformPressedBitmap(res);

            int hwGrapking = pImage.getWidth() / 2;
            int hhGrapking = pImage.getHeight() / 2;

            for( int i = 0; i < handles.dragIndex; i++ ) {
                if( objectInfo.cropBottom >= 10 && objectInfo.cropBottom <= 20 ) {
                    canvas.drawBitmap(pImagePress, handles.guidePoints[i].x - hwGrapking,
                            handles.guidePoints[i].y - hhGrapking, null);
                } else {
                    canvas.drawBitmap(pImage, handles.guidePoints[i].x - hwGrapking, handles.guidePoints[i].y - hhGrapking, null);
                }
            }
        }
    }

    /**
     * Draws range and sheet handles by object type (cropLeft) and always returns false. pSize
     * holds the row and column header sizes, each plus one, which the icon placement must pass.
     */
    protected boolean drawSelectionByType( Canvas canvas, Resources res, DocSurfaceView surface ) {

        final int[] pSize = getSheetHeaderSizes();

        switch( objectInfo.cropLeft ) {

            case 1:
                // Document type 2 gets no corner icon. Otherwise cropBottom 3 or 4 selects the
                // pressed icon, and erasing or filled selects the auto-fill variant.
                if( view.getDocInfo().docType != 2 ) {
                    Bitmap pImage;
                    if ( objectInfo.cropBottom != 3 && objectInfo.cropBottom != 4 ) {
                        if ( !strokeData.erasing && !strokeData.filled )
                            pImage = getBitmapCache().getScaleNormalBitmap(res);
                        else
                            pImage = getBitmapCache().getAutoFillNormalBitmap(res);
                    } else if ( !strokeData.erasing && !strokeData.filled ) {
                        pImage = getBitmapCache().getScalePressBitmap(res);
                    } else {
                        pImage = getBitmapCache().getAutoFillPressedBitmap(res);
                    }

                    // The icon is centred on origin by subtracting lineWidth, and only when origin
                    // lies right of the row header and below the column header.
                    if ( pImage != null && strokeData.origin.x > pSize[0] && strokeData.origin.y > pSize[1] ) {
                        canvas.drawBitmap(pImage, strokeData.origin.x - strokeData.lineWidth,
                                strokeData.origin.y - strokeData.lineWidth, null );
                    }
                }
                break;

            case 2:
            {
                FeatureFlags.allowsMacros();
                Paint pPaint = new Paint();
                pPaint.setARGB( 77, 0, 143, 225 );
                pPaint.setStyle( Paint.Style.FILL );

                // Mark rectangles are four shorts each, as in the text-range fill.
                for( int i = 0; i < strokeData.pointCount; i++ ) {
                    short[] buffer = strokeData.pointBuffer;
                    int index = i * 4;
                    short left = buffer[index];
                    short top = strokeData.pointBuffer[index + 1];
                    short right = strokeData.pointBuffer[index + 2];
                    short bottom = strokeData.pointBuffer[index + 3];
                    FeatureFlags.allowsMacros();
                    canvas.drawRect( left, top, right, bottom, pPaint );
                }

                Bitmap drawImage;
                Bitmap drawSub;
                Bitmap drawEnd;
                Bitmap drawStart;

                // cropBottom 1 presses the icon at lastPoint and 2 the icon at controlPoint. 3
                // presses the end icon and 4 the start icon. Any other value draws everything
                // normal.
                if( objectInfo.cropBottom == 1 ) {
                    drawImage = getBitmapCache().getScaleVerticalPressedBitmap(res);
                    drawSub = getBitmapCache().getScaleVerticalNormalBitmap(res);
                    drawEnd = getBitmapCache().getSelectionNormalBitmap(res);
                    drawStart = null;
                } else if( objectInfo.cropBottom == 2 ) {
                    drawImage = getBitmapCache().getScaleVerticalNormalBitmap(res);
                    drawSub = getBitmapCache().getScaleVerticalPressedBitmap(res);
                    drawEnd = getBitmapCache().getSelectionNormalBitmap(res);
                    drawStart = null;
                } else if( objectInfo.cropBottom == 3 ) {
                    drawImage = getBitmapCache().getScaleVerticalNormalBitmap(res);
                    drawEnd = getBitmapCache().getSelectionPressedBitmap(res);
                    drawStart = getBitmapCache().getSelectionNormalBitmap(res);
                    drawSub = null;
                } else if( objectInfo.cropBottom == 4 ) {
                    drawImage = getBitmapCache().getScaleVerticalNormalBitmap(res);
                    drawEnd = getBitmapCache().getSelectionNormalBitmap(res);
                    drawStart = getBitmapCache().getSelectionPressedBitmap(res);
                    drawSub = null;
                } else {
                    drawImage = getBitmapCache().getScaleVerticalNormalBitmap(res);
                    drawEnd = getBitmapCache().getSelectionNormalBitmap(res);
                    drawSub = null;
                    drawStart = null;
                }

                // The lastPoint and controlPoint icons appear only while the editor is active; the
                // start and end icons are always drawn.
                if ( !isEditorIdle() ) {
                    canvas.drawBitmap( drawImage, strokeData.lastPoint.x - strokeData.lineWidth, strokeData.lastPoint.y - strokeData.lineWidth, null);

                    if( drawSub != null ) {
                        canvas.drawBitmap(drawSub, strokeData.controlPoint.x - strokeData.lineWidth, strokeData.controlPoint.y - strokeData.lineWidth, null);
                    } else {
                        canvas.drawBitmap(drawImage, strokeData.controlPoint.x - strokeData.lineWidth, strokeData.controlPoint.y - strokeData.lineWidth, null);
                    }
                }

                canvas.drawBitmap(drawEnd, strokeData.endPoint.x - strokeData.lineWidth,
                        strokeData.endPoint.y - strokeData.lineWidth, null );

                if( drawStart != null ) {
                    canvas.drawBitmap(drawStart, strokeData.startPoint.x - strokeData.lineWidth,
                            strokeData.startPoint.y - strokeData.lineWidth, null );
                    break;
                }

                canvas.drawBitmap(drawEnd, strokeData.startPoint.x - strokeData.lineWidth,
                        strokeData.startPoint.y - strokeData.lineWidth, null );
                break;
            }

            case 11:
                // The row-height icon is hidden in editMode 2. It is drawn at controlPoint when
                // that lies below the column header, and pressed when cropBottom is 2, matching
                // hit code 2 for controlPoint.
                if( editMode != 2 ) {
                    Bitmap pImage;
                    if( strokeData.controlPoint.y > pSize[1] ) {
                        if( objectInfo.cropBottom == 2 )
                            pImage = getBitmapCache().getSheetHeightPressedBitmap(res);
                        else
                            pImage = getBitmapCache().getSheetHeightNormalBitmap(res);
                    } else {
                        pImage = null;
                    }

                    if ( pImage != null )
                        canvas.drawBitmap(pImage, strokeData.controlPoint.x - strokeData.color,
                                strokeData.controlPoint.y - strokeData.color, null );
                }
                break;

            case 12:
                // The column-width icon, mirrored: drawn at lastPoint right of the row header, and
                // pressed on hit code 1.
                if( editMode != 2 ) {
                    Bitmap pImage;
                    if( strokeData.lastPoint.x > pSize[0] ) {
                        if( objectInfo.cropBottom == 1 )
                            pImage = getBitmapCache().getSheetWidthPressedBitmap(res);
                        else
                            pImage = getBitmapCache().getSheetWidthNormalBitmap(res);
                    } else {
                        pImage = null;
                    }

                    if ( pImage != null )
                        canvas.drawBitmap(pImage, strokeData.lastPoint.x - strokeData.color,
                                strokeData.lastPoint.y - strokeData.color, null );
                }
                break;

            // Types 32, 48 and 64 draw a translucent line from start to end, in blue at 5 px, red
            // at 10 px and gray at 5 px. Type 80 draws a 7 px outlined rectangle.
            case 32:
            {
                Paint pLinePaint = new Paint();
                FeatureFlags.allowsMacros();
                pLinePaint.setARGB( 0x4d, 0x28, 0x82, 0xce );
                pLinePaint.setStyle(Paint.Style.FILL);
                pLinePaint.setStrokeWidth(5);
                pLinePaint.setAntiAlias(true);

                canvas.drawLine(strokeData.startPoint.x, strokeData.startPoint.y,
                        strokeData.endPoint.x, strokeData.endPoint.y, pLinePaint  );
                break;
            }

            case 48:
            {
                Paint pRectPaint = new Paint();
                FeatureFlags.allowsMacros();
                pRectPaint.setARGB( 0x4d, 0xce, 0x28, 0x2e );
                pRectPaint.setStyle(Paint.Style.FILL);
                pRectPaint.setStrokeWidth(10);
                pRectPaint.setAntiAlias(true);

                canvas.drawLine(strokeData.startPoint.x, strokeData.startPoint.y,
                        strokeData.endPoint.x, strokeData.endPoint.y, pRectPaint  );
                break;
            }

            case 64:
            {
                Paint pEllipsePaint = new Paint();
                FeatureFlags.allowsMacros();
                pEllipsePaint.setARGB( 0x4d, 0xc0, 0xc0, 0xc0 );
                pEllipsePaint.setStyle(Paint.Style.FILL);
                pEllipsePaint.setStrokeWidth(5);
                pEllipsePaint.setAntiAlias(true);

                canvas.drawLine(strokeData.startPoint.x, strokeData.startPoint.y,
                        strokeData.endPoint.x, strokeData.endPoint.y, pEllipsePaint  );
                break;
            }

            case 80:
            {
                Paint pPaint = new Paint();
                FeatureFlags.allowsMacros();
                pPaint.setARGB( 0x4d, 0x28, 0x82, 0xce );
                pPaint.setStrokeWidth(7);
                pPaint.setAntiAlias(true);
                pPaint.setStyle(Paint.Style.STROKE);

                canvas.drawRect(strokeData.startPoint.x, strokeData.startPoint.y,
                        strokeData.endPoint.x, strokeData.endPoint.y, pPaint );
                break;
            }

            default:
                break;
        }

        return false;
    }

    //-----------------------------------------------------------------------------
    // Method Group - Touch Event
    //-----------------------------------------------------------------------------
    public final int hitTestHandle(int x, int y, Boolean selectAt) {

        // A press (selectAt true) records the point and looks for a handle; a release clears the
        // point and drops any grabbed handle. It returns 1 only when the caret indicator ends up
        // grabbed and 0 otherwise.
        if(selectAt)
            touchPoint.set(x,y);
        else
            touchPoint.set(-1, -1);

        if (objectInfo.baseType == 0) {
            objectInfo.cropBottom = 0;
        }

        // The matched box is stored in pRect, but only redraw and cropBottom leave this method.
        Rect pRect = new Rect( 0, 0, 0, 0 );
        boolean redraw = true;

        switch( objectInfo.baseType ) {

            // Base 0: presses look for polygon vertices and then the caret indicator; a release
            // redraws only if something was grabbed.
            case 0:
                objectInfo.cropBottom = 0;
                if( selectAt ) {
                    if( objectInfo.cropLeft == 112 ) {
                        // Half size is touchSlop / 2 + 5, so a 40 px icon gives a 50×50 box. Later
                        // vertices win when boxes overlap. Rect.contains includes left and top and
                        // excludes right and bottom.
                        int half = touchInfo.touchSlop / 2 + 5;
                        short[] samples = lineInfo.samples;
                        EvInterface.getInterface().IGetPolygonAnnotInfo(samples, polygonPointCount * 2);
                        for( int i = 0; i < polygonPointCount; i++ ) {
                            int xIndex = i * 2;
                            int yIndex = xIndex + 1;
                            if( new Rect(samples[xIndex] - half, samples[yIndex] - half, samples[xIndex] + half, samples[yIndex] + half)
                                    .contains(x, y) ) {
                                objectInfo.cropBottom = i + 1;
                            }
                        }
                        break;
                    }
                    // The caret indicator box is grown by 5 pixels on each side.
                    if( caretVisible && new Rect(frame.clipBounds.left - 5, frame.clipBounds.top - 5,
                            frame.clipBounds.right + 5, frame.clipBounds.bottom + 5).contains(x, y) ) {
                        objectInfo.cropBottom = 1;
                    }
                    if( objectInfo.cropBottom == 0 ) {
                        redraw = false;
                    }
                    break;
                }
                if( objectInfo.cropBottom <= 0 ) {
                    redraw = false;
                    break;
                }
                objectInfo.cropBottom = 0;
                break;

            case 1:
            {
                // Hit boxes are 50×50 for type 2 and 40×40 for all other range types. The first
                // match wins, in the order lastPoint, controlPoint, anchor, origin, giving codes 1
                // to 4.
                int half;
                if( objectInfo.cropLeft == 2 ) {
                    half = 25;
                } else {
                    half = 20;
                }
                if( selectAt ) {
                    Rect rect1 = new Rect(strokeData.lastPoint.x - half, strokeData.lastPoint.y - half, strokeData.lastPoint.x + half, strokeData.lastPoint.y + half);
                    Rect rect2 = new Rect(strokeData.controlPoint.x - half, strokeData.controlPoint.y - half, strokeData.controlPoint.x + half, strokeData.controlPoint.y + half);
                    Rect rect3 = new Rect(strokeData.origin.x - half, strokeData.origin.y - half, strokeData.origin.x + half, strokeData.origin.y + half);
                    Rect rect4 = new Rect(strokeData.anchor.x - half, strokeData.anchor.y - half, strokeData.anchor.x + half, strokeData.anchor.y + half);
                    if( rect1.contains(x, y) ) {
                        objectInfo.cropBottom = 1;
                        pRect.set(rect1);
                    } else if( rect2.contains(x, y) ) {
                        objectInfo.cropBottom = 2;
                        pRect.set(rect2);
                    } else if( rect4.contains(x, y) ) {
                        objectInfo.cropBottom = 3;
                        pRect.set(rect4);
                    } else if( rect3.contains(x, y) ) {
                        objectInfo.cropBottom = 4;
                        pRect.set(rect3);
                    } else {
                        redraw = false;
                    }
                    break;
                }
                if( objectInfo.cropBottom <= 0 ) {
                    redraw = false;
                    break;
                }
                objectInfo.cropBottom = 0;
                break;
            }

            case 3:
                if( selectAt ) {
                    // The start handle box is 40 wide and 55 tall, aligned to the handle's right
                    // side. For rect (164,250,204,300) with level 4 it is (165,245,205,300). The
                    // end box mirrors it below the end point: for (396,320,436,370) it is
                    // (395,320,435,375).
                    Rect hatchStart = new Rect(lineInfo.rect.right - lineInfo.level - 35, lineInfo.rect.bottom - 55,
                            lineInfo.rect.right - lineInfo.level + 5, lineInfo.rect.bottom);
                    Rect hatchEnd = new Rect(lineInfo.clipRect.left + lineInfo.level - 5, lineInfo.clipRect.top,
                            lineInfo.clipRect.left + lineInfo.level + 35, lineInfo.clipRect.top + 55);
                    if( hatchStart.contains(x, y) ) {
                        objectInfo.cropBottom = 1;
                        pRect.set(hatchStart);
                    } else if( hatchEnd.contains(x, y) ) {
                        objectInfo.cropBottom = 2;
                        pRect.set(hatchEnd);
                    } else {
                        redraw = false;
                    }
                    break;
                }
                if( objectInfo.cropBottom <= 0 ) {
                    redraw = false;
                    break;
                }
                objectInfo.cropBottom = 0;
                break;

            case 4:
            {
                // Adjust handles are checked first and give i + 10, with the last match winning. A
                // hit on either end then overrides with 1 or 2. If neither end matches, redraw is
                // off even though cropBottom may still hold an adjust code.
                int half = touchInfo.touchSlop / 2 + 5;
                if( selectAt ) {
                    for( int i = 0; i < touchInfo.dragIndex; i++ ) {
                        if( new Rect(touchInfo.prevPoints[i].x - half, touchInfo.prevPoints[i].y - half,
                                touchInfo.prevPoints[i].x + half, touchInfo.prevPoints[i].y + half).contains(x, y) ) {
                            objectInfo.cropBottom = i + 10;
                        }
                    }
                    Rect rect1 = new Rect(touchInfo.downPoint.x - half, touchInfo.downPoint.y - half, touchInfo.downPoint.x + half, touchInfo.downPoint.y + half);
                    Rect rect2 = new Rect(touchInfo.currentPoint.x - half, touchInfo.currentPoint.y - half, touchInfo.currentPoint.x + half, touchInfo.currentPoint.y + half);
                    if( rect1.contains(x, y) ) {
                        objectInfo.cropBottom = 1;
                        pRect.set(rect1);
                    } else if( rect2.contains(x, y) ) {
                        objectInfo.cropBottom = 2;
                        pRect.set(rect2);
                    } else {
                        redraw = false;
                    }
                    break;
                }
                if( objectInfo.cropBottom <= 0 ) {
                    redraw = false;
                    break;
                }
                objectInfo.cropBottom = 0;
                break;
            }

            case 2:
            case 6:
            {
                // Adjust handles are checked first; all 10 guidePoints slots are tested whatever
                // dragIndex holds.
                int half = handles.basePoint.x / 2 + 5;
                if( selectAt ) {
                    objectInfo.cropBottom = 0;
                    // adjust handles are numbered from 10
                    for( int i = 0; i < 10; i++ ) {
                        if( new Rect(handles.guidePoints[i].x - half, handles.guidePoints[i].y - half,
                                handles.guidePoints[i].x + half, handles.guidePoints[i].y + half).contains(x, y) ) {
                            objectInfo.cropBottom = i + 10;
                        }
                    }
                    if( objectInfo.cropBottom == 0 ) {
                        // Resize handles 1 to 8 and the rotation handle 9 are checked only when no
                        // adjust handle matched, and the highest index wins on overlap.
                        for( int i = 1; i < 10; i++ ) {
                            if( new Rect(handles.handlePoints[i].x - half, handles.handlePoints[i].y - half,
                                    handles.handlePoints[i].x + half, handles.handlePoints[i].y + half).contains(x, y) ) {
                                objectInfo.cropBottom = i;
                            }
                        }
                    }
                    // A hit on the rotation handle is dropped when rotation is disabled.
                    if( handles.y == 0 && objectInfo.cropBottom == 9 ) {
                        objectInfo.cropBottom = 0;
                    }
                    if( objectInfo.cropBottom == 0 ) {
                        // A press inside the unrotated box sets handles.enabled, which turns the
                        // crop and rotated-shape handles pressed. A press elsewhere requests no
                        // redraw.
                        if( new Rect(handles.center.x, handles.center.y, handles.anchor.x, handles.anchor.y).contains(x, y) ) {
                            handles.enabled = true;
                        } else {
                            redraw = false;
                        }
                    }
                    break;
                }
                // Releases on base types 2 and 6 always clear the body state and the grabbed
                // handle, and always redraw.
                handles.enabled = false;
                objectInfo.cropBottom = 0;
                break;
            }

            default:
                break;
        }

        // Base types 5, 7 and 9 fall through the switch with redraw still true, so every call for
        // them requests a redraw.
        if( redraw ) {
            callback.onCommand( OfficeConstants.OfficeCommand.eOnNeedToRedraw, 0, 0, 0, 0 );
        }

        if ( caretVisible && objectInfo.cropBottom == 1 )
            return 1;

        return 0;
    }

    public final Boolean isInsideBounds( int x, int y ) {

        Rect pRect;

        // Chooses a box by object type: the unrotated shape box, the multi-selection union (113),
        // or the object range (9). Any other type gives null and the result is false.
        switch(objectInfo.cropLeft) {

            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 10:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 96:
                pRect = new Rect(0, 0, 0, 0);
                pRect.set(handles.center.x, handles.center.y, handles.anchor.x, handles.anchor.y);
                break;

            case 113:
                pRect = getMultiSelectBounds();
                break;

            case 9:
                pRect = new Rect(0, 0, 0, 0);
                pRect.set(objectInfo.anchorPoint.x, objectInfo.anchorPoint.y, objectInfo.startPoint.x, objectInfo.startPoint.y);
                break;

            default:
                pRect = null;
                break;
        }

        // Type 4 never counts in editMode 1. Types other than 113 and 4 also need the engine's
        // text wrap type to be anything but 1, and that engine call is made only when the earlier
        // tests pass.
        return pRect != null && (editMode != 1 || objectInfo.cropLeft != 4)
                && (objectInfo.cropLeft == 113 || objectInfo.cropLeft == 4 || 1 != EvInterface.getInterface().IGetTextWrapType())
                && pRect.contains(x, y);
    }

    public final Boolean hasActiveTouch() {

        // With an object type set, a touch is active when the last press fell in the object range,
        // an edit is in progress (dragY 1 to 3) or a handle is grabbed. After a release touchPoint
        // is (-1,-1), so the first test usually fails.
        if( objectInfo.cropLeft != 0 ) {

            Rect pRect = new Rect( objectInfo.anchorPoint.x, objectInfo.anchorPoint.y,
                    objectInfo.startPoint.x, objectInfo.startPoint.y );

            return pRect.contains( touchPoint.x, touchPoint.y ) || objectInfo.dragY == 2 || objectInfo.dragY == 1
                    || objectInfo.dragY == 3 || objectInfo.cropBottom > 0;
        }

        return objectInfo.cropBottom > 0;
    }

    public final boolean isInsideSelection( int x, int y ) {
        // Only range and sheet types 1, 2, 11 and 12 have a selection box here; it spans
        // strokeData's start and end points.
        switch(objectInfo.cropLeft) {

            case 1:
            case 2:
            case 11:
            case 12:
                Rect pRect = new Rect( strokeData.startPoint.x, strokeData.startPoint.y,
                        strokeData.endPoint.x, strokeData.endPoint.y );

                if ( pRect.contains( x, y ) )
                    return true;
                break;

            default:
                break;
        }

        return false;
    }

    public final Rect getBounds() {

        if( boundsRect == null ) return null;

        return boundsRect;
    }

    public final ToggleState getToggleState() {
        return toggles;
    }

    @Override
    public final int getObjectType() {
        // Type 512 is reported as 6. All other values are returned as stored, including 113 for
        // multi-selection and 112 and 194 from base 0.
        if( objectInfo == null ) return 0;
        if( objectInfo.cropLeft == 512 ) return 6;
        return objectInfo.cropLeft;
    }

    public final int getBaseType() {
        return objectInfo.baseType;
    }

    public final int getEditInfo() {
        return objectInfo.editInfo;
    }

    @Override
    public final Point getObjectPosition() {
        // Holds the reported object size point, which onObjectPoints stores in endPoint.
        return objectInfo.endPoint;
    }

    @Override
    public final CropInfo getCropInfo() {
        // Returns the live objectInfo, so changes made by the caller change this object's state.
        return objectInfo;
    }

    public final void setEditMode( int mode ) {
        editMode = mode;
    }

    /** A text range is selected (text marks are shown). */
    public final boolean isTextSelected() {
        return objectInfo.baseType == 3;
    }

    /** A shape with resize handles is selected. */
    public final boolean isShapeSelected() {
        return objectInfo.baseType == 2;
    }

    /** An object (not a caret or a text range) is selected. */
    public final boolean isObjectSelected() {
        // Base types 6 and 7 also return false.
        return objectInfo.baseType == 2 || objectInfo.baseType == 4 || objectInfo.baseType == 5;
    }

    public final int getEditMode() {
        return editMode;
    }

    /** The page the engine shows now. */
    public final int getCurrentPage() {
        // Returns 0 when the engine interface is not available.
        EvInterface ev = EvInterface.getInterface();
        return ev != null ? ev.IGetConfig().nCurPage : 0;
    }

    /** Input state of the caret that the editor hands over (setCaretData). */
    public static final class CaretStatus {
        public boolean insertMode;
        public boolean overwriteMode;
        public boolean readOnly;
        public boolean composing;
        public int state;
        public int[] colors;
        public int[] positions;
    }

    /**
     * A single instance filled through the setters below; getStatus returns that same instance.
     */
    private final CaretStatus caretStatus = new CaretStatus();

    public final CaretStatus getStatus() {
        return caretStatus;
    }

    public final void setState( int state ) {
        caretStatus.state = state;
    }

    public final void setColors( int[] colors ) {
        // Stores the caller's array itself, so later changes to it show through. setPositions and
        // the area setters below behave the same way.
        caretStatus.colors = colors;
    }

    public final void setPositions( int[] positions ) {
        caretStatus.positions = positions;
    }

    public final boolean hitTestObject( int x, int y ) {

        // For a multi-selection a hit is any point in the union box, which is empty unless the
        // base type is 5.
        if( objectInfo.cropLeft == 113 ) {
            if ( getMultiSelectBounds().contains( x, y ) )
                return true;
            return false;
        }

        // In editMode 2, with no handle grabbed, sheet row and column size types 11 and 12 always
        // count as hit.
        if ( objectInfo.cropBottom == 0 && editMode == 2 && objectInfo.cropLeft != 1
                && ( objectInfo.cropLeft == 11 || objectInfo.cropLeft == 12 ) ) {
            return true;
        }

        // A grabbed handle counts as a hit for every base type except shapes (base 2).
        if( objectInfo.cropBottom != 0 ) {
            return objectInfo.baseType != 2;
        }

        // For type 17, a hit is anywhere outside the 80×80 box at the centre.
        if( objectInfo.cropLeft == 17 ) {
            Point m_ceCenter = new Point( ( handles.center.x + handles.anchor.x ) / 2, ( handles.center.y + handles.anchor.y ) / 2 );
            return !new Rect( m_ceCenter.x - 40, m_ceCenter.y - 40, m_ceCenter.x + 40, m_ceCenter.y + 40 ).contains( x, y );
        }

        // Base types other than 2 and 4 (and not type 2) hit only for base 6 within 20 pixels of
        // the range, or for base 9 anywhere. Everything else falls to the final check.
        if ( objectInfo.baseType != 2 && objectInfo.cropLeft != 2 && objectInfo.baseType != 4 ) {
            if( objectInfo.baseType == 6 ) {
                if( new Rect( objectInfo.anchorPoint.x - 20, objectInfo.anchorPoint.y - 20,
                        objectInfo.startPoint.x + 20, objectInfo.startPoint.y + 20 ).contains( x, y ) ) {
                    return true;
                }
            } else if( objectInfo.baseType == 9 ) {
                return true;
            }
        } else {

            // The range is widened by 20 pixels. For shapes, the touch must also lie within 10
            // pixels of the last press point, so a touch far from where the press started does not
            // count.
            Rect pRect = new Rect( objectInfo.anchorPoint.x - 20, objectInfo.anchorPoint.y - 20,
                    objectInfo.startPoint.x + 20, objectInfo.startPoint.y + 20 );

            if( pRect.contains(x, y) ) {

                if ( objectInfo.baseType == 2 ) {
                    pRect.set(touchPoint.x - 10, touchPoint.y - 10, touchPoint.x + 10, touchPoint.y + 10);

                    if( !pRect.contains( x, y ) )
                        return false;
                }

                // These object types and editMode 2 skip both the shape-type check and the hint.
                if( objectInfo.baseType != 4
                        && objectInfo.cropLeft != 8
                        && objectInfo.cropLeft != 5
                        && objectInfo.cropLeft != 17
                        && objectInfo.cropLeft != 18
                        && objectInfo.cropLeft != 13
                        && objectInfo.cropLeft != 10
                        && objectInfo.cropLeft != 7
                        && editMode != 2 ) {

                    if( objectInfo.baseType == 2 ) {
                        // Engine shape types 112 and 0 count as hit without the hint.
                        EV.BWP_GRAP_ATTR_INFO info = EvInterface.getInterface().IGetBWPGrapAttrInfo_Editor();
                        if( info.nShapeType == 112 ) {
                            return true;
                        }
                        if( info.nShapeType == 0 ) {
                            return true;
                        }
                    }

                    // hint that text can be added by double tapping the shape
                    if( view.getActionMode() != ActionMode2.MULTI_SELECT ) {
                        boolean notIdle = !isEditorIdle();
                        boolean canHint = callback.getDocInfo().viewOnly ? false : notIdle;
                        if( objectInfo.cropLeft == 96 || objectInfo.cropLeft == 15 || objectInfo.cropLeft == 144 ? false : canHint ) {
                            ToastManager.showAtBottomRes( context, ResourceIds.StringIds.po_new_ppt_add_text );
                        }
                    }
                }

                return true;
            }
        }

        // With nothing hit, only editMode 3 with nothing selected counts as a hit.
        return editMode == 3 && objectInfo.baseType == 0;
    }

    public final ResizeHandles getShapeInfo() {
        return handles;
    }

    @Override
    public final ObjectList getObjectList() {
        return objectList;
    }

    /**
     * Returns the union of the items' position-to-size boxes for base 5. Items (10,10)-(50,40) and
     * (30,5)-(80,20) give (10,5,80,40). Any other base type, or an empty list, gives an empty
     * rectangle, whose contains check is false.
     */
    public final Rect getMultiSelectBounds() {

        final Rect pRect = new Rect( 0, 0, 0, 0 );

        if( objectInfo.baseType == 5 ) {

            for ( int i = 0; i < objectList.count; i++ ) {

                if( i == 0 )
                    pRect.set(objectList.items[i].position.x, objectList.items[i].position.y,
                            objectList.items[i].size.x, objectList.items[i].size.y);
                else {
                    if( objectList.items[i].position.x < pRect.left ) pRect.left = objectList.items[i].position.x;
                    if( objectList.items[i].position.y < pRect.top ) pRect.top = objectList.items[i].position.y;
                    if( objectList.items[i].size.x > pRect.right ) pRect.right = objectList.items[i].size.x;
                    if( objectList.items[i].size.y > pRect.bottom ) pRect.bottom = objectList.items[i].size.y;
                }
            }
        }

        return pRect;
    }

    @Override
    public final int getSelectedIndex() {

        // Returns the current angle: the shape angle for base 2, the stored line angle for base 4,
        // and 0 for every other base type.
        if( objectInfo.baseType == 2 ) {
            return handles.mode;
        }
        if( objectInfo.baseType == 4 ) {
            return touchInfo.pointerCount;
        }
        // For base 5 this returns the common angle, or -1 when any item differs: angles 30, 30 and
        // 45 give -1. Item 0 is read even when the list is empty.
        if( objectInfo.baseType == 5 ) {
            // -1 when the selected objects have different angles
            int standard = objectList.items[0].rotation;
            for( int i = 1; i < objectList.count; i++ )
                if( standard != objectList.items[i].rotation )
                    return -1;
            return standard;
        }

        return 0;
    }

    public final boolean isInsideHitBounds( int x, int y ) {

        // right and bottom are correct only after drawOverlay has drawn the icon; before that they
        // hold what the caller passed.
        if( hitBounds != null ) {
            final Rect pRect = new Rect();
            pRect.set(hitBounds[0], hitBounds[1], hitBounds[2], hitBounds[3]);
            return pRect.contains( x, y );
        }

        return false;
    }

    public final boolean isInsideObjectBounds( int x, int y ) {

        final Rect pRect = new Rect();

        // Each base type uses its own box. For range types 1, 2, 11 and 12 the box grows by
        // lineWidth on every side, so with lineWidth 12 a range (100,100)-(200,150) accepts
        // (90,95). Base types 6, 7 and 9 never hit.
        switch( objectInfo.baseType ) {
            case 1:
                switch( objectInfo.cropLeft ) {
                    case 1:
                    case 2:
                    case 11:
                    case 12:
                        pRect.set(strokeData.startPoint.x - strokeData.lineWidth, strokeData.startPoint.y - strokeData.lineWidth,
                                strokeData.endPoint.x + strokeData.lineWidth, strokeData.endPoint.y + strokeData.lineWidth);
                        return pRect.contains( x, y );

                    default:
                        return false;
                }

            case 2:
                pRect.set(handles.center.x, handles.center.y, handles.anchor.x, handles.anchor.y);
                return pRect.contains( x, y );

            case 3:
                final int nStart = objectInfo.anchorPoint.y;
                final int nEnd = objectInfo.startPoint.y;
                pRect.set( objectInfo.anchorPoint.x, nStart, objectInfo.startPoint.x, nEnd );
                return pRect.contains( x, y );

            case 4:
                pRect.set(objectInfo.anchorPoint.x, objectInfo.anchorPoint.y,
                        objectInfo.startPoint.x, objectInfo.startPoint.y);
                return pRect.contains( x, y );

            case 5:
                // The first item whose box contains the point gives true.
                for( int i = 0; i < objectList.count; i++ ) {
                    pRect.set(objectList.items[i].position.x, objectList.items[i].position.y,
                            objectList.items[i].size.x, objectList.items[i].size.y);
                    if (pRect.contains(x, y)) {
                        return true;
                    }
                }
                break;

            default:
                break;
        }

        return false;
    }

    /**
     * Drops the grabbed handle and the pressed-body state without changing the selection.
     */
    public final void resetHitState() {
        objectInfo.cropBottom = 0;
        handles.enabled = false;
    }

    public final boolean isAllFrameObjects() {

        // Types 6 and 7 both count. Like the other "all" checks below, an empty list returns true.
        for( int i = 0; i < objectList.count; i++ )
            if( objectList.items[i].objectType != 6
                    && objectList.items[i].objectType != 7 )
                return false;

        return true;
    }

    public final boolean isAllTableObjects() {
        for( int i = 0; i < objectList.count; i++ )
            if( objectList.items[i].objectType != 5 )
                return false;

        return true;
    }

    public final boolean isAllSmartArtObjects() {
        for( int i = 0; i < objectList.count; i++ )
            if( objectList.items[i].objectType != 16 )
                return false;

        return true;
    }

    public final boolean isAllGroupObjects() {
        for( int i = 0; i < objectList.count; i++ )
            if( objectList.items[i].objectType != 9 )
                return false;

        return true;
    }

    /** Every selected object is a pen drawing (type 19). */
    public final boolean isPenSelected() {
        for( int i = 0; i < objectList.count; i++ )
            if( objectList.items[i].objectType != 19 )
                return false;

        return true;
    }

    /** Drops what the handles show of the selection (before an object is inserted). */
    public final void clearSelection() {
        resetState();
    }

    public final boolean hasEmbedObjects() {
        if ( objectInfo.cropLeft == 113 )
            for ( int i = 0; i < objectList.count; i++ )
                if( objectList.items[i].objectType == 10 )
                    return true;

        return false;
    }

    public final boolean isChartObject() {
        return objectInfo.cropLeft == 10;
    }

    public final boolean isAllLockedGroup() {

        // First pass: if every item is type 16 with a non-zero groupIndex, the answer is true, and
        // an empty list counts as true too.
        ObjectList list = objectList;

        boolean isLocked = true;
        for (int i = 0; i < list.count; i++) {
            if( list.items[i].objectType != 16 || list.items[i].groupIndex == 0 ) {
                isLocked = false;
                break;
            }
        }

        if ( isLocked ) return true;

        // Second pass: every item needs a non-zero groupIndex and a type other than 4 and 16, and
        // more than one item must be selected.
        for( int i = 0; i < list.count; i++) {
            if ( list.items[i].groupIndex == 0 || list.items[i].objectType == 4 ||
                    list.items[i].objectType == 16 )
                return false;
        }

        return list.count > 1;
    }

    /** Two or more objects are selected: they can be grouped. */
    public final boolean canGroup() {
        return objectList.count > 1;
    }

    /** Every selected object is a group. */
    public final boolean isGrouped() {
        return isAllGroupObjects();
    }

    /** A group is among the selected objects. */
    public final boolean containsGroup() {
        for( int i = 0; i < objectList.count; i++ )
            if( objectList.items[i].objectType == 9 )
                return true;

        return false;
    }

    /** The selected objects can be arranged (aligned). */
    public final boolean canArrange() {
        return canAlignObjects();
    }

    public final boolean canAlignObjects() {

        // A chart with rotation disabled cannot be aligned. Otherwise every item needs a non-zero
        // flipState, and an empty list gives true.
        if( isChartObject() && handles.y == 0 ) {
            return false;
        }
        for( int i = 0; i < objectList.count; i++ ) {
            if( objectList.items[i].flipState == 0 )
                return false;
        }

        return true;
    }

    //-----------------------------------------------------------------------------
    // Method Group - Caret Info
    //-----------------------------------------------------------------------------
    public final void setCaretInfo( EV.CARET_INFO ci ) {

        // Non-null info shows the caret. For direction 0 the bar is nWidth + 2 wide and centred on
        // nX, and the indicator hangs below it, overlapping by level. With nX 100, nY 50, width 2,
        // height 20, a 30×40 icon and level 4, this gives bar (98,50,102,70) and indicator
        // (85,66,115,106).
        if( ci != null ) {

            caretVisible = true;

            if( ci.nDirection == 0 ) {

                int width = ci.nWidth + 2;
                Rect pRect = frame.bounds;
                int nX = ci.nX;
                int half = width / 2;
                pRect.set(nX - half, ci.nY, ci.nX - half + width, ci.nY + ci.nHeight);

                frame.clipBounds.set(ci.nX - frame.position.x / 2, ci.nY + ci.nHeight - lineInfo.level,
                        ci.nX - frame.position.x / 2 + frame.position.x, ci.nY + ci.nHeight - lineInfo.level + frame.position.y);

                frame.startState = SelectionHandleType.CENTER_BOTTOM_NORMAL;
                frame.hoverState = SelectionHandleType.CENTER_BOTTOM_PRESSED;
                return;
            }

            // Directions 1 and 2 make the bar nHeight + 2 tall, centred on nY, with the indicator
            // on the left (1) or right (2). Other directions set the bar and keep the previous
            // indicator box and icons.
            int height = ci.nHeight + 2;
            Rect pRect = frame.bounds;
            int nX = ci.nX;
            int nY = ci.nY;
            int half = height / 2;
            pRect.set(nX, nY - half, ci.nX + ci.nWidth, ci.nY - half + height);

            if( ci.nDirection == 1 ) {

                frame.clipBounds.set(ci.nX - frame.position.y + lineInfo.level, ci.nY - frame.position.x / 2,
                        ci.nX + lineInfo.level, ci.nY - frame.position.x / 2 + frame.position.x);

                frame.startState = SelectionHandleType.CENTER_LEFT_NORMAL;
                frame.hoverState = SelectionHandleType.CENTER_LEFT_PRESSED;
                return;
            }

            if( ci.nDirection == 2 ) {

                frame.clipBounds.set(ci.nX + ci.nWidth - lineInfo.level, ci.nY - frame.position.x / 2,
                        ci.nX + ci.nWidth - lineInfo.level + frame.position.y, ci.nY - frame.position.x / 2 + frame.position.x);

                frame.startState = SelectionHandleType.CENTER_RIGHT_NORMAL;
                frame.hoverState = SelectionHandleType.CENTER_RIGHT_PRESSED;
            }
            return;
        }

        // With null info the caret is hidden and any grabbed indicator is released.
        caretVisible = false;
        objectInfo.cropBottom = 0;
    }


    public static void sendTapAction( EvInterface ei, int x, int y ) {

        // Sends action 0 and then action 2 at the same point, 60 pixels above y.
        int offsetY = y - 60;

        ei.IHIDAction( 0, x, offsetY, 1000, 0, 0 );
        ei.IHIDAction( 2, x, offsetY, 0, 0, 0 );
    }


    public final void setSelectionArea( int[] area ) {
        selectionArea = area;
    }

    public final void setPendingArea( int[] area ) {
        pendingArea = area;
    }

    public final void setPendingCount( int count ) {
        pendingCount = count;
    }

    public final int getPendingCount() {
        return pendingCount;
    }

    public final void setHitBounds( int[] bounds ) {
        hitBounds = bounds;
    }

    public final int[] getHitBounds() {
        return hitBounds;
    }

    public final void setHitCount( int count ) {
        hitCount = count;
    }

    /**
     * Returns a copy turned by angle about its centre; for angles that are not multiples of 90 the
     * copy is larger, so a 40×40 icon at 45 degrees is about 57×57. The original is returned when
     * angle is 0, original is null, memory runs out, or the copy is recycled.
     */
    private static Bitmap rotateBitmap( Bitmap original, int angle ) {

        Bitmap rotated = null;

        if ( angle != 0 && original != null ) {
            Matrix matrix = new Matrix();
            matrix.setRotate(angle, original.getWidth() / 2.0f, original.getHeight() / 2.0f);
            try {
                rotated = Bitmap.createBitmap( original, 0, 0, original.getWidth(),
                        original.getHeight(), matrix, true );
            } catch (OutOfMemoryError e) {
                rotated = null;
            }
        }

        if ( rotated == null || rotated.isRecycled() )
            return original;

        return rotated;
    }

    protected static void drawRotatedBitmap( Canvas canvas, Bitmap pBMP,
                                             float x, float y, int angle, float cx, float cy ) {

        // With no rotation the icon is drawn at (x,y). Otherwise x and y are ignored and the
        // turned copy is centred on (cx,cy), because its size differs from the original.
        if ( angle == 0 ) {
            canvas.drawBitmap( pBMP, x, y, null );
            return;
        }

        Bitmap bitmap = rotateBitmap( pBMP, angle );
        canvas.drawBitmap( bitmap, (int) ( cx - bitmap.getWidth() / 2 ), (int) ( cy - bitmap.getHeight() / 2 ), null );
        // A new bitmap is made on every rotated draw, so it is recycled right after use. The
        // equals check makes sure the shared original is never recycled.
        if( !bitmap.equals(pBMP) ) {
            bitmap.recycle();
        }
    }

    public final int getHandleAt( int x, int y ) {

        // Returns the zone code for a touch near the centre of the unrotated shape box, or 0. fX
        // scales every zone by the ratio DisplayUtils reports, and tablets use smaller zones than
        // phones.
        double fX = DisplayUtils.getDensity( context, 1.0f ) / DisplayUtils.getDensityValue( context );
        Point m_ceCenter = new Point( ( handles.center.x + handles.anchor.x ) / 2, ( handles.center.y + handles.anchor.y ) / 2 );

        if( DisplayUtils.isTablet(context) ) {
            // Type 17 has one centre zone, code 1. On a tablet with fX 1 the zone is 80×80.
            if( objectInfo.cropLeft == 17 ) {
                int side = (int) ( fX * 40.0 );
                if( new Rect( m_ceCenter.x - side, m_ceCenter.y - side, m_ceCenter.x + side, m_ceCenter.y + side ).contains( x, y ) ) {
                    return 1;
                }
            } else if( objectInfo.cropLeft == 18 ) {
                // Type 18 with document extension type 6 has six zones: 5, 6 and 1 in the row
                // above the centre, and 2, 3 and 4 in the row below, left to right. On tablets the
                // right zone of the top row is taller and wider than the others.
                if( view.getDocInfo().docExtType == 6 ) {
                    int outer = (int) ( 120.0 * fX );
                    int height = (int) ( fX * 80.0 );
                    int inner = (int) ( fX * 40.0 );
                    Rect pRect = new Rect( m_ceCenter.x - outer, m_ceCenter.y - height, m_ceCenter.x - inner, m_ceCenter.y );
                    if( pRect.contains( x, y ) ) {
                        return 5;
                    }
                    pRect.set( m_ceCenter.x - inner, m_ceCenter.y - height, m_ceCenter.x + inner, m_ceCenter.y );
                    if( pRect.contains( x, y ) ) {
                        return 6;
                    }
                    pRect.set( m_ceCenter.x + inner, m_ceCenter.y - outer, m_ceCenter.x + (int) ( fX * 160.0 ), m_ceCenter.y );
                    if( pRect.contains( x, y ) ) {
                        return 1;
                    }
                    pRect.set( m_ceCenter.x - outer, m_ceCenter.y, m_ceCenter.x - inner, m_ceCenter.y + height );
                    if( pRect.contains( x, y ) ) {
                        return 2;
                    }
                    pRect.set( m_ceCenter.x - inner, m_ceCenter.y, m_ceCenter.x + inner, m_ceCenter.y + height );
                    if( pRect.contains( x, y ) ) {
                        return 3;
                    }
                    pRect.set( m_ceCenter.x + inner, m_ceCenter.y, m_ceCenter.x + outer, m_ceCenter.y + height );
                    if( pRect.contains( x, y ) ) {
                        return 4;
                    }
                } else {
                    // Other type 18 documents use four quadrants around the centre: 5 and 6 above,
                    // 1 and 2 below.
                    int side = (int) ( fX * 80.0 );
                    if( new Rect( m_ceCenter.x - side, m_ceCenter.y - side, m_ceCenter.x, m_ceCenter.y ).contains( x, y ) ) {
                        return 5;
                    }
                    if( new Rect( m_ceCenter.x, m_ceCenter.y - side, m_ceCenter.x + side, m_ceCenter.y ).contains( x, y ) ) {
                        return 6;
                    }
                    if( new Rect( m_ceCenter.x - side, m_ceCenter.y, m_ceCenter.x, m_ceCenter.y + side ).contains( x, y ) ) {
                        return 1;
                    }
                    if( new Rect( m_ceCenter.x, m_ceCenter.y, m_ceCenter.x + side, m_ceCenter.y + side ).contains( x, y ) ) {
                        return 2;
                    }
                }
            }
        } else if( objectInfo.cropLeft == 17 ) {
            // On phones, type 17 uses a 200×160 box at fX 1.
            int width = (int) ( 100.0 * fX );
            int height = (int) ( fX * 80.0 );
            if( new Rect( m_ceCenter.x - width, m_ceCenter.y - height, m_ceCenter.x + width, m_ceCenter.y + height ).contains( x, y ) ) {
                return 1;
            }
        } else if( objectInfo.cropLeft == 18 ) {
            if( view.getDocInfo().docExtType == 6 ) {
                // The phone six-zone layout is larger: the middle column is 80 pixels wide at fX
                // 1, and the lower row is 160 pixels tall against 120 for the upper row.
                int outer = (int) ( 240.0 * fX );
                int height = (int) ( 120.0 * fX );
                int inner = (int) ( fX * 80.0 );
                Rect pRect = new Rect( m_ceCenter.x - outer, m_ceCenter.y - height, m_ceCenter.x - inner, m_ceCenter.y );
                if( pRect.contains( x, y ) ) {
                    return 5;
                }
                int centerX = m_ceCenter.x;
                int middle = (int) ( fX * 40.0 );
                pRect.set( centerX - middle, m_ceCenter.y - height, m_ceCenter.x + middle, m_ceCenter.y );
                if( pRect.contains( x, y ) ) {
                    return 6;
                }
                pRect.set( m_ceCenter.x + inner, m_ceCenter.y - height, m_ceCenter.x + outer, m_ceCenter.y );
                if( pRect.contains( x, y ) ) {
                    return 1;
                }
                int left = m_ceCenter.x - outer;
                int top = m_ceCenter.y;
                int right = m_ceCenter.x - inner;
                int bottom = m_ceCenter.y;
                int lowerHeight = (int) ( fX * 160.0 );
                pRect.set( left, top, right, bottom + lowerHeight );
                if( pRect.contains( x, y ) ) {
                    return 2;
                }
                pRect.set( m_ceCenter.x - middle, m_ceCenter.y, m_ceCenter.x + middle, m_ceCenter.y + lowerHeight );
                if( pRect.contains( x, y ) ) {
                    return 3;
                }
                pRect.set( m_ceCenter.x + inner, m_ceCenter.y, m_ceCenter.x + outer, m_ceCenter.y + lowerHeight );
                if( pRect.contains( x, y ) ) {
                    return 4;
                }
            } else {
                // On phones, the lower quadrants use the width value (160) for their height, so at
                // fX 1 they are 160×160 while the upper ones are 160×120.
                int width = (int) ( 160.0 * fX );
                int height = (int) ( fX * 120.0 );
                if( new Rect( m_ceCenter.x - width, m_ceCenter.y - height, m_ceCenter.x, m_ceCenter.y ).contains( x, y ) ) {
                    return 5;
                }
                if( new Rect( m_ceCenter.x, m_ceCenter.y - height, m_ceCenter.x + width, m_ceCenter.y ).contains( x, y ) ) {
                    return 6;
                }
                if( new Rect( m_ceCenter.x - width, m_ceCenter.y, m_ceCenter.x, m_ceCenter.y + width ).contains( x, y ) ) {
                    return 1;
                }
                if( new Rect( m_ceCenter.x, m_ceCenter.y, m_ceCenter.x + width, m_ceCenter.y + width ).contains( x, y ) ) {
                    return 2;
                }
            }
        }

        return 0;
    }

    public final LineInfo getTextMarkInfo() {
        // Returns the live holders. The caller shares them with onObjectPoints and the drawing
        // code.
        return lineInfo;
    }

    public final Frame getCaretInfo() {
        return frame;
    }

    /**
     * Fills the quadrilateral through pPoint[1] to pPoint[4] with the same color rule
     * drawShapeHandles uses. The array must hold at least five entries.
     */
    public final void drawSelectionArea( Canvas canvas, Point[] pPoint ) {

        Paint pPaint = new Paint();
        pPaint.setStyle(Paint.Style.FILL);

        if( view.getActionMode() == ActionMode2.CROP )
            pPaint.setARGB(0x00, 0x00, 0x00, 0x00);
        else if( objectInfo.cropLeft == 5 )
            pPaint.setARGB(0x40, 0x77, 0xb5, 0xf0);
        else
            pPaint.setARGB(0x30, 0x77, 0xb5, 0xf0);

        Path pixelPath = new Path();
        pixelPath.setFillType( Path.FillType.WINDING );
        pixelPath.moveTo( pPoint[1].x, pPoint[1].y );
        pixelPath.lineTo( pPoint[2].x, pPoint[2].y );
        pixelPath.lineTo( pPoint[3].x, pPoint[3].y );
        pixelPath.lineTo( pPoint[4].x, pPoint[4].y );
        pixelPath.lineTo( pPoint[1].x, pPoint[1].y );
        pixelPath.close();

        canvas.drawPath(pixelPath, pPaint);
    }

    public final void drawSmartGuides( Canvas canvas ) {

        // Guides are drawn for shapes, lines and type 16 only while isDrawingEnabled allows it and
        // the guide count is positive.
        if ( handles == null ) return;

        if( !isDrawingEnabled() ) return;

        if( ( objectInfo.baseType == 2
                || objectInfo.baseType == 4
                || objectInfo.cropLeft == 16 ) && handles.activeHandle > 0 ) {

            Paint pPaint = new Paint();
            pPaint.setPathEffect(new DashPathEffect(new float[]{5, 2}, 1));
            pPaint.setARGB(0xff, 0xd0, 0x8a, 0x78);
            pPaint.setStyle(Paint.Style.FILL);
            pPaint.setStrokeWidth( 3 );
            pPaint.setAntiAlias( true );

            for ( int i = 0; i < handles.activeHandle; i++ ) {

                // Each guide is a dashed line from handleCorners[i] to handleEdges[i].
                canvas.drawLine(handles.handleCorners[i].x, handles.handleCorners[i].y,
                        handles.handleEdges[i].x, handles.handleEdges[i].y, pPaint );
            }

            // Guides can extend past the area being redrawn, so the view is told to repaint in
            // full.
            view.forceFullDraw = true;
        }
    }

    public final boolean hasAnimationOrder() {
        // onObjectPoints sets animationCount to -1 during any edit, so this is false while an edit
        // is in progress.
        return handles != null && handles.animationCount > 0;
    }

    protected static int[] getSheetHeaderSizes()
    {
        // Returns the row header size plus one as the x threshold and the column header size plus
        // one as the y threshold. The callers test with >, so a row header of 40 means a point
        // must be at x 42 or more.
        int[] sizes = new int[2];

        // The engine hands out its scroll-info object, and a second call fills it with the current
        // values.
        EV.SHEET_SCROLLINFO_EDITOR pScroll = EvInterface.getInterface().EV().getSheetScrollInfo();
        EvInterface.getInterface().IGetSheetScrollInfo_Editor( pScroll );

        sizes[0] = pScroll.nRowHdrSize + 1;
        sizes[1] = pScroll.nColHdrSize + 1;

        return sizes;
    }

    public final int getEditingState() {
        // Returns the engine's editing state, which onObjectPoints stores in dragY.
        return objectInfo != null ? objectInfo.dragY : 0;
    }

    protected static boolean isEditorIdle()
    {
        // Any mode at or below 0 counts as idle. Many drawing steps skip handles in that state.
        return EvInterface.getInterface().IGetEditorMode() <= 0;
    }

    protected final ActionMode2 getActionMode()
    {
        return view.getActionMode();
    }

    public final void startFlashAnimation( ViewportTracker.Listener listener ) {

        // The flash covers the current range box. An animation that already has a listener is
        // cancelled first, then restarted with the new listener and 1000 ms from 0.
        Rect rect = new Rect( strokeData.startPoint.x, strokeData.startPoint.y,
                strokeData.endPoint.x, strokeData.endPoint.y );

        ViewportTracker.Animator animator = moveTracker.animator;
        if( animator.listener != null ) {
            animator.cancel();
        }
        animator.listener = listener;
        animator.bounds.set( rect );
        animator.elapsed = 0L;
        animator.duration = 1000L;
        // The Handler is created on the first call, bound to the calling thread's Looper. Later
        // ticks are posted to that thread.
        if( animator.handler == null ) {
            animator.handler = new Handler();
        }
        animator.handler.post( animator.tick );
    }

    // line width of the selection border, thicker on the sides close to the given angle
    public static int getRotationHandleSide( int nAngle, boolean wide ) {

        // Angles within 15 degrees of the horizontal give the non-wide edges 2 and the wide edges
        // 1. Within 15 degrees of the vertical the widths swap. Exact multiples of 90, the
        // 15-degree limits and angles outside 0 to 359 give 1, so 10 gives (2,1), 80 gives (1,2)
        // and 90 gives (1,1).
        if( ( nAngle > 345 && nAngle < 360 )
                || ( nAngle > 0 && nAngle < 15 )
                || ( nAngle > 165 && nAngle < 180 )
                || ( nAngle > 180 && nAngle < 195 ) ) {
            return wide ? 1 : 2;
        }

        if( ( nAngle > 75 && nAngle < 90 )
                || ( nAngle > 90 && nAngle < 105 )
                || ( nAngle > 255 && nAngle < 270 )
                || ( nAngle > 270 && nAngle < 285 ) ) {
            return wide ? 2 : 1;
        }

        return 1;
    }

    /**
     * No-op hook that drawOverlay calls before drawing in editMode 3. Subclasses can override it.
     */
    public void onPrepare() {

    }

    public void onDrawExtra( Canvas canvas ) {

    }

    public void onDrawForeground( Canvas canvas ) {

    }

    /**
     * Always true here. Subclasses can return false to hide smart guides and the rotation snap
     * guide.
     */
    protected boolean isDrawingEnabled() {
        return true;
    }

    /**
     * Maps each sheet icon role to a fixed SheetIconType and fetches it from BitmapCacheManager on
     * every call. It holds no bitmaps of its own.
     */
    public final class BitmapCache {
        private final SheetIconType scaleNormalType = SheetIconType.SCALE_NORMAL;
        private final SheetIconType scalePressType = SheetIconType.SCALE_PRESS;
        private final SheetIconType scaleVerticalNormalType = SheetIconType.SCALE_VERTICAL_NORMAL;
        private final SheetIconType scaleVerticalPressedType = SheetIconType.SCALE_VERTICAL_PRESSED;
        private final SheetIconType selectionNormalType = SheetIconType.SELECTION_NORMAL;
        private final SheetIconType selectionPressedType = SheetIconType.SELECTION_PRESSED;
        private final SheetIconType autoFillNormalType = SheetIconType.AUTOFILL_NORMAL;
        private final SheetIconType autoFillPressedType = SheetIconType.AUTOFILL_PRESSED;
        private final SheetIconType sheetWidthNormalType = SheetIconType.SHEET_WIDTH_NORMAL;
        private final SheetIconType sheetWidthPressedType = SheetIconType.SHEET_WIDTH_PRESSED;
        private final SheetIconType sheetHeightNormalType = SheetIconType.SHEET_HEIGHT_NORMAL;
        private final SheetIconType sheetHeightPressedType = SheetIconType.SHEET_HEIGHT_PRESSED;

        protected BitmapCache() {
        }

        public final Bitmap getScaleNormalBitmap(Resources resources) {
            return loadBitmap(resources, scaleNormalType);
        }

        public final Bitmap getScalePressBitmap(Resources resources) {
            return loadBitmap(resources, scalePressType);
        }

        public final Bitmap getScaleVerticalNormalBitmap(Resources resources) {
            return loadBitmap(resources, scaleVerticalNormalType);
        }

        public final Bitmap getScaleVerticalPressedBitmap(Resources resources) {
            return loadBitmap(resources, scaleVerticalPressedType);
        }

        public final Bitmap getSelectionNormalBitmap(Resources resources) {
            return loadBitmap(resources, selectionNormalType);
        }

        public final Bitmap getSelectionPressedBitmap(Resources resources) {
            return loadBitmap(resources, selectionPressedType);
        }

        public final Bitmap getAutoFillNormalBitmap(Resources resources) {
            return loadBitmap(resources, autoFillNormalType);
        }

        public final Bitmap getAutoFillPressedBitmap(Resources resources) {
            return loadBitmap(resources, autoFillPressedType);
        }

        public final Bitmap getSheetWidthNormalBitmap(Resources resources) {
            return loadBitmap(resources, sheetWidthNormalType);
        }

        public final Bitmap getSheetWidthPressedBitmap(Resources resources) {
            return loadBitmap(resources, sheetWidthPressedType);
        }

        public final Bitmap getSheetHeightNormalBitmap(Resources resources) {
            return loadBitmap(resources, sheetHeightNormalType);
        }

        public final Bitmap getSheetHeightPressedBitmap(Resources resources) {
            return loadBitmap(resources, sheetHeightPressedType);
        }

        /**
         * Every getter goes through here, so icon lookup and any caching happen in
         * BitmapCacheManager.
         */
        private static Bitmap loadBitmap(Resources resources, SheetIconType iconType) {
            return BitmapCacheManager.getInstance().getBitmap(resources, iconType);
        }
    }
}
