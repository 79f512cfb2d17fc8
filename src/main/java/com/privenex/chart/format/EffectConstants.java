/*
 * Gives the format managers that extend it integer tables of shape effect presets, alignment,
 * order, wrap and fill values, small holders for effect values read back, and pass-through calls.
 * Almost every call forwards its arguments unchanged to PlaybackOptions, mostly through static
 * methods and a few through a new PlaybackOptions instance. The panel-named methods in the lower
 * half rename the letter calls, and a handful of methods talk to the engine directly through
 * evInterface. Boolean flags record editor state for the selection, and only setMultiSelectEnabled
 * also pushes its flag to the engine.
 */
package com.privenex.chart.format;

import com.privenex.office.evengine.EvInterface;
import com.privenex.share.DocTypeHelper;

/**
 * Base of the format managers (TransitionManager, ShapeFormatManager, TableManager, ChartController):
 * the preset constants the panels pass, the effect info they read back, and the shape format calls
 * that every manager answers by writing the selected object's format through the engine.
 * The one-letter calls (setShapeStyleE ...) are the engine-side names; the named calls route to them.
 */
public abstract class EffectConstants extends DocTypeHelper {

    /**
     * Holds the inherited evInterface reference as it stood when the constructor ran; the engine
     * calls in this class use evInterface directly.
     */
    protected EvInterface evBridge;

    /**
     * animating and running together decide isTransitionRunning; either one being true makes it
     * true.
     */
    private boolean animating;
    private boolean running;
    /**
     * touchLocked and locked both block isEditable, but isLocked reports only locked.
     */
    private boolean touchLocked;
    private boolean locked;
    /**
     * enabled and transitionEnabled start true; the other flags start false, as Java defaults.
     */
    private boolean enabled = true;
    private boolean transitionEnabled = true;
    /**
     * multiSelectMode stays local, while the setter of multiSelectEnabled also sends that flag to
     * the engine.
     */
    private boolean multiSelectMode;
    private boolean multiSelectEnabled;

    /**
     * Package-private, so only classes in this package can extend it. It runs after
     * DocTypeHelper's constructor, so evInterface holds whatever that construction left in it.
     */
    EffectConstants() {
        evBridge = evInterface;
    }

    /** document type by file kind (1 word, 2 sheet, 3 slide, 5 hwp, 6 text, 7 pdf) */
    protected int getMode() {
        // Same value as getDocumentType, under the name the managers use.
        return getDocumentType();
    }

    // ------------------------------------------------------------------ presets

    /** shadow presets: 1..9 outer, 10..18 inner, 19..23 perspective, 24 none */
    public static class ShadowPreset {
        /**
         * Two names per value: the ordinal names FIRST to TWENTY_FOURTH and the ssp_ names below
         * are the same numbers, for example TENTH and ssp_inner_1 are both 10.
         */
        public static final int FIRST = 1, SECOND = 2, THIRD = 3, FOURTH = 4, FIFTH = 5, SIXTH = 6, SEVENTH = 7,
                EIGHTH = 8, NINTH = 9, TENTH = 10, ELEVENTH = 11, TWELFTH = 12, THIRTEENTH = 13, FOURTEENTH = 14,
                FIFTEENTH = 15, SIXTEENTH = 16, SEVENTEENTH = 17, EIGHTEENTH = 18, NINETEENTH = 19, TWENTIETH = 20,
                TWENTY_FIRST = 21, TWENTY_SECOND = 22, TWENTY_THIRD = 23, TWENTY_FOURTH = 24;
        public static final int ssp_outer_1 = 1, ssp_outer_2 = 2, ssp_outer_3 = 3, ssp_outer_4 = 4, ssp_outer_5 = 5,
                ssp_outer_6 = 6, ssp_outer_7 = 7, ssp_outer_8 = 8, ssp_outer_9 = 9;
        public static final int ssp_inner_1 = 10, ssp_inner_2 = 11, ssp_inner_3 = 12, ssp_inner_4 = 13, ssp_inner_5 = 14,
                ssp_inner_6 = 15, ssp_inner_7 = 16, ssp_inner_8 = 17, ssp_inner_9 = 18;
        public static final int ssp_perspective_1 = 19, ssp_perspective_2 = 20, ssp_perspective_3 = 21,
                ssp_perspective_4 = 22, ssp_perspective_5 = 23;
        public static final int ssp_none = 24;

        /**
         * Returns a new array {1, ..., 24} on each call, so callers may change it without touching
         * another caller's copy.
         */
        public static int[] values() {
            return ordinals(24);
        }
    }

    /** 3D rotation presets (1..12) */
    public static class RotationPreset {
        public static final int FIRST = 1, SECOND = 2, THIRD = 3, FOURTH = 4, FIFTH = 5, SIXTH = 6, SEVENTH = 7,
                EIGHTH = 8, NINTH = 9, TENTH = 10, ELEVENTH = 11, TWELFTH = 12;
        /**
         * tdr_not_set shares 1 with FIRST; SECOND (2) has no tdr_ name, and the named presets run
         * from THIRD (3) to TWELFTH (12).
         */
        public static final int tdr_not_set = FIRST;
        public static final int tdr_perspective_bottom_left = THIRD;
        public static final int tdr_perspective_bottom_right = FOURTH;
        public static final int tdr_perspective_relaxed = FIFTH;
        public static final int tdr_perspective_relaxed_moderately = SIXTH;
        public static final int tdr_perspective_contrasting_leftfacing = SEVENTH;
        public static final int tdr_orthographic_front = EIGHTH;
        public static final int tdr_perspective_top_right = NINTH;
        public static final int tdr_orthographic_rear = TENTH;
        public static final int tdr_perspective_front = ELEVENTH;
        public static final int tdr_perspective_top_left = TWELFTH;

        /**
         * A new array {1, ..., 12} on each call, covering SECOND too.
         */
        public static int[] values() {
            return ordinals(12);
        }
    }

    /** reflection presets: 1..6 the six variants, 7 none */
    public static class ReflectPreset {
        public static final int FIRST = 1, SECOND = 2, THIRD = 3, FOURTH = 4, FIFTH = 5, SIXTH = 6, SEVENTH = 7;

        /**
         * A new array {1, ..., 7} on each call, srp_none included.
         */
        public static int[] values() {
            return ordinals(7);
        }
    }

    public static class ReflectionPreset extends ReflectPreset {
        /**
         * Inherits the ordinal constants, so ReflectionPreset.FIRST and srp_tight are both 1 and
         * srp_none is 7.
         */
        public static final int srp_tight = FIRST, srp_half = SECOND, srp_full = THIRD, srp_tight_touching = FOURTH,
                srp_half_touching = FIFTH, srp_full_touching = SIXTH, srp_none = SEVENTH;
    }

    /** 3D solid (bevel) types: 1 none, 2..13 the twelve gradient solids of the panel */
    public static class SolidType {
        public static final int ss_none = 1, ss_gradient_to_center = 2, ss_gradient_left_to_right = 3,
                ss_gradient_top_to_bottom = 4, ss_gradient_right_to_left = 5, ss_gradient_bottom_to_top = 6,
                ss_gradient_rectangular_from_center = 7, ss_gradient_rectangular_from_bottom_right = 8,
                ss_gradient_rectangular_alt = 9, ss_gradient_radial_from_center = 10,
                ss_gradient_radial_from_bottom_right = 11, ss_gradient_radial_from_bottom_left = 12,
                ss_gradient_radial_alt = 13;
    }

    /** object alignment as the engine's ISetMultiObjectAlign takes it */
    public static class ObjectAlign {
        /**
         * Numbered from 0, unlike the presets above, which start at 1.
         */
        public static final int LEFT = 0, CENTER = 1, RIGHT = 2, TOP = 3, MIDDLE = 4, BOTTOM = 5,
                DISTRIBUTE_HORIZONTAL = 6, DISTRIBUTE_VERTICAL = 7;
    }

    /**
     * Adds nothing; the same constants under a second name.
     */
    public static class Alignment extends ObjectAlign {
    }

    /** z-order moves as the engine's ISetObjPos takes them */
    public static class ObjectOrder {
        /**
         * Numbered from 0; setArrangeOrder and setShapeOrder pass their order argument on through
         * setShapeStyleQ unchanged.
         */
        public static final int FRONT = 0, FORWARD = 1, BACKWARD = 2, BACK = 3;
    }

    /** text wrapping around an object as the engine's ISetTextWrapType takes it */
    public static class TextWrapType {
        /**
         * Numbered from 0; setTextWrapMode and setShapeTextWrap pass their argument on through
         * setShapeStyleR unchanged.
         */
        public static final int INLINE = 0, SQUARE = 1, TIGHT = 2, THROUGH = 3, TOP_AND_BOTTOM = 4;
    }

    /** shape fill selector of EV.SHAPE_FILL */
    public static class FillMode {
        public static final int NONE = 0, SOLID = 1, GRADIENT = 2, PICTURE = 3, PATTERN = 4;
    }

    /**
     * Builds {1, 2, ..., count}, where index i holds i + 1, so ordinals(3) is {1, 2, 3}. A count
     * of 0 gives an empty array, and a negative count throws NegativeArraySizeException.
     */
    static int[] ordinals(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++)
            values[i] = i + 1;
        return values;
    }

    // ------------------------------------------------------------------ effect info read back

    /** reflection of the selected shape (also a chart series' transparency and size) */
    public static class ChartSeriesInfo {
        /**
         * Filled by PlaybackOptions through getShapeStyleP and getSeriesInfo, each of which hands
         * over a new holder.
         */
        public int transparency;
        public float size;
        public int preset;
    }

    /** glow of the selected shape (also a chart point's colour and size) */
    public static class ChartPointInfo {
        /**
         * Filled through getShapeStyleQ (which getGlowInfo uses) and getPointInfo, each of which
         * hands over a new holder.
         */
        public int enabled;
        public float size;
        public long color;
    }

    // ------------------------------------------------------------------ engine-side calls

    public void setShapeStyleD(int nBeginArrow, int nEndArrow) { PlaybackOptions.setShapeStyleD(nBeginArrow, nEndArrow); }
    /**
     * Each letter call passes its arguments unchanged to the PlaybackOptions method of the same
     * name and adds no checks.
     */
    public void setShapeStyleE(int nShadowPreset) { PlaybackOptions.setShapeStyleE(nShadowPreset); }
    public void setShapeStyleF(int nGlowSize) { PlaybackOptions.setShapeStyleF(nGlowSize); }
    public void setShapeStyleG(int nGlowColor) { PlaybackOptions.setShapeStyleG(nGlowColor); }
    public void setShapeStyleH(int nReflectionSize) { PlaybackOptions.setShapeStyleH(nReflectionSize); }
    public void setShapeStyleI(int nReflectionTransparency) { PlaybackOptions.setShapeStyleI(nReflectionTransparency); }
    public void setShapeStyleJ(int nLineTransparency) { PlaybackOptions.setShapeStyleJ(nLineTransparency); }
    /**
     * K, L and M call an instance method on a new PlaybackOptions created for each call, unlike
     * the static calls around them.
     */
    public void setShapeStyleK(int nSolidType) { new PlaybackOptions().setShapeStyleK(nSolidType); }
    public void setShapeStyleL(int nSolidDepth) { new PlaybackOptions().setShapeStyleL(nSolidDepth); }
    public void setShapeStyleM(int nRotationPreset) { new PlaybackOptions().setShapeStyleM(nRotationPreset); }
    public void setShapeStyleN(int nFillType) { PlaybackOptions.setShapeStyleN(nFillType); }
    public void setShapeStyleO(int nLineWidth) { PlaybackOptions.setShapeStyleO(nLineWidth); }
    public void setShapeStyleP(int nFillTransparency) { PlaybackOptions.setShapeStyleP(nFillTransparency); }
    public void setShapeStyleQ(int nOrder) { PlaybackOptions.setShapeStyleQ(nOrder); }
    public void setShapeStyleR(int nWrapType) { PlaybackOptions.setShapeStyleR(nWrapType); }
    public void setShapeStyleS(int nDashType) { PlaybackOptions.setShapeStyleS(nDashType); }
    public void setShapeStyleT(int nLineColor) { PlaybackOptions.setShapeStyleT(nLineColor); }
    public void setShapeStyleU(int nAlignment) { PlaybackOptions.setShapeStyleU(nAlignment); }
    public void setShapeStyleV(int nReflectionPreset) { PlaybackOptions.setShapeStyleV(nReflectionPreset); }
    public void setShapeStyleEx(int nCropType, int nValue) { PlaybackOptions.setShapeStyleEx(nCropType, nValue); }
    /**
     * setSizeAndAspect calls this with EvShapeFlags.NO_CHANGE_ASPECT, value 1 and invert set to
     * the negated aspect flag.
     */
    public void setShapeStyleFlag(int what, int value, boolean invert) { PlaybackOptions.setShapeStyleFlag(what, value, invert); }

    /**
     * The getters return PlaybackOptions' values as they come, with no conversion.
     */
    public int getShapeStyleN() { return PlaybackOptions.getShapeStyleN(); }
    public int getShapeStyleO() { return PlaybackOptions.getShapeStyleO(); }
    /**
     * Creates a new ChartSeriesInfo on each call for PlaybackOptions to fill, and returns
     * PlaybackOptions' result.
     */
    public ChartSeriesInfo getShapeStyleP() { return PlaybackOptions.getShapeStyleP(new ChartSeriesInfo()); }
    public ChartPointInfo getShapeStyleQ() { return PlaybackOptions.getShapeStyleQ(new ChartPointInfo()); }
    public int getShapeStyleR() { return PlaybackOptions.getShapeStyleR(); }
    public float getShapeStyleS() { return PlaybackOptions.getShapeStyleS(); }
    public int getShapeStyleT() { return PlaybackOptions.getShapeStyleT(); }
    public int getShapeStyleU() { return PlaybackOptions.getShapeStyleU(); }
    public int getShapeStyleV() { return PlaybackOptions.getShapeStyleV(); }
    public long getShapeStyleW() { return PlaybackOptions.getShapeStyleW(); }

    /**
     * The engine takes an int: 1 for true, 0 for false.
     */
    public void setMultiSelect(boolean bEnable) { evInterface.ISetMultiSelect(bEnable ? 1 : 0); }
    /**
     * Grouping sends 1 and ungrouping sends 2, not 0 as setMultiSelect does.
     */
    public void setFrameGroup(boolean bGroup) { evInterface.ISetFrameGroup(bGroup ? 1 : 2); }
    public boolean isSheetObjClicked() { return evInterface.ISheetIsObjClicked(); }

    // cell style of a sheet table, by index of the engine's lists
    public void setFontNameIndex(int index) { PlaybackOptions.setFontNameIndex(index); }
    /**
     * Each index setter forwards its list index unchanged; subscript, format and number go through
     * a new PlaybackOptions instance, as K, L and M do.
     */
    public void setFontSizeIndex(int index) { PlaybackOptions.setFontSizeIndex(index); }
    public void setFontBoldIndex(int index) { PlaybackOptions.setFontBoldIndex(index); }
    public void setFontItalicIndex(int index) { PlaybackOptions.setFontItalicIndex(index); }
    public void setFontUnderlineIndex(int index) { PlaybackOptions.setFontUnderlineIndex(index); }
    public void setFontStrikeoutIndex(int index) { PlaybackOptions.setFontStrikeoutIndex(index); }
    public void setFontSubscriptIndex(int index) { new PlaybackOptions().setFontSubscriptIndex(index); }
    public void setFormatIndex(int index) { new PlaybackOptions().setFormatIndex(index); }
    public void setNumberIndex(int index) { new PlaybackOptions().setNumberIndex(index); }
    public void setAlignIndex(int index) { PlaybackOptions.setAlignIndex(index); }
    public void setVerticalAlignIndex(int index) { PlaybackOptions.setVerticalAlignIndex(index); }
    public void setFgColorIndex(int index) { PlaybackOptions.setFgColorIndex(index); }
    public void setBgColorIndex(int index) { PlaybackOptions.setBgColorIndex(index); }
    public void setIndentIndex(int index) { PlaybackOptions.setIndentIndex(index); }
    public void setCellBottomBorderIndex(int index) { PlaybackOptions.setCellBottomBorderIndex(index); }
    public void setCellLeftBorderIndex(int index) { PlaybackOptions.setCellLeftBorderIndex(index); }
    public void setCellRightBorderIndex(int index) { PlaybackOptions.setCellRightBorderIndex(index); }
    public void setCellTopBorderIndex(int index) { PlaybackOptions.setCellTopBorderIndex(index); }
    /**
     * Reports only the locked flag; touchLocked is ignored here but counts in isEditable.
     */
    public boolean isLocked() { return locked; }
    public void selectRow(int sheetIndex, int rowIndex) { }
    public int getObjectType() { return PlaybackOptions.getObjectType(); }
    public int getObjectCount() { return PlaybackOptions.getObjectCount(); }
    /**
     * The same holder types as getShapeStyleP and getShapeStyleQ, filled through fillSeriesInfo
     * and fillPointInfo instead.
     */
    public ChartSeriesInfo getSeriesInfo() { return PlaybackOptions.fillSeriesInfo(new ChartSeriesInfo()); }
    public ChartPointInfo getPointInfo() { return PlaybackOptions.fillPointInfo(new ChartPointInfo()); }
    public int getFillColor() { return PlaybackOptions.getFillColor(); }
    public float getLineWidth() { return PlaybackOptions.getLineWidth(); }
    public int getLineColor() { return PlaybackOptions.getLineColor(); }
    public int getLineStyle() { return PlaybackOptions.getLineStyle(); }
    public int getTransparency() { return PlaybackOptions.getTransparency(); }
    public long getObjectId() { return PlaybackOptions.getObjectId(); }
    public void setView(int viewIndex, int subIndex) { PlaybackOptions.setView(viewIndex, subIndex); }
    /**
     * resetAnimation is passed through; setSizeAndAspect calls the same PlaybackOptions method
     * with false.
     */
    public void setSize(int width, int height, boolean resetAnimation) { PlaybackOptions.setSize(width, height, resetAnimation); }

    // ------------------------------------------------------------------ the panels' names

    public void setShadowPreset(int preset) { setShapeStyleE(preset); }
    public int getShadowPreset() { return getShapeStyleO(); }
    public void setGlowSize(int size) { setShapeStyleF(size); }
    /**
     * setNeonSize is another name for setGlowSize; both send the size through setShapeStyleF.
     */
    public void setNeonSize(int size) { setShapeStyleF(size); }
    public void setGlowColor(int color) { setShapeStyleG(color); }
    public ChartPointInfo getGlowInfo() { return getShapeStyleQ(); }
    public void setReflectionSize(int size) { setShapeStyleH(size); }
    /**
     * setReflectSize and setReflectTransparency below are aliases of the matching setReflection
     * calls.
     */
    public void setReflectSize(int size) { setShapeStyleH(size); }
    public void setReflectionTransparency(int transparency) { setShapeStyleI(transparency); }
    public void setReflectTransparency(int transparency) { setShapeStyleI(transparency); }
    public void setReflectionPreset(int preset) { setShapeStyleV(preset); }
    public int getReflectionPreset() { return getShapeStyleR(); }
    public ChartSeriesInfo getReflectionInfo() { return getShapeStyleP(); }
    public void setSolidType(int type) { setShapeStyleK(type); }
    public int getSolidType() { return getShapeStyleT(); }
    public void setSolidDepth(int depth) { setShapeStyleL(depth); }
    public float getSolidDepth() { return getShapeStyleS(); }
    public void setRotationPreset(int preset) { setShapeStyleM(preset); }
    public int getRotationPreset() { return getShapeStyleU(); }

    /**
     * Line calls: width goes through O, dash type through S (setLineStyle and setLineDash alike),
     * colour through T and transparency through J.
     */
    public void setLineWidth(int width) { setShapeStyleO(width); }
    public void setLineStyle(int dashType) { setShapeStyleS(dashType); }
    public void setLineDash(int dashType) { setShapeStyleS(dashType); }
    public void setLineColor(int color) { setShapeStyleT(color); }
    public void setLineTransparency(int transparency) { setShapeStyleJ(transparency); }
    public void setArrowTypes(int beginType, int endType) { setShapeStyleD(beginType, endType); }
    /**
     * Takes the end arrow first but swaps the pair back, so setShapeStyleD still gets the begin
     * arrow first; setLineArrowStyle(3, 1) equals setArrowTypes(1, 3).
     */
    public void setLineArrowStyle(int endType, int beginType) { setShapeStyleD(beginType, endType); }

    /**
     * getFillType and getFillMode return the same getShapeStyleN value.
     */
    public int getFillType() { return getShapeStyleN(); }
    public int getFillMode() { return getShapeStyleN(); }
    public void setFillTransparency(int transparency) { setShapeStyleP(transparency); }
    public void setOpacity(int transparency) { setShapeStyleP(transparency); }
    public int getFillTransparency() { return getShapeStyleV(); }
    /**
     * getDefaultColor and getSelectedColor both return getShapeStyleW.
     */
    public long getDefaultColor() { return getShapeStyleW(); }
    public long getSelectedColor() { return getShapeStyleW(); }
    /**
     * Goes straight to PlaybackOptions.setSolidFill rather than through a letter call.
     */
    public void setDefaultColor(int color) { PlaybackOptions.setSolidFill(color); }
    /**
     * Passes the bitmap to setPictureFill as given.
     */
    public void setBackgroundBitmap(android.graphics.Bitmap bitmap) { PlaybackOptions.setPictureFill(bitmap); }
    /** the selected object takes format changes unless it or the document is locked */
    public boolean isEditable() { return !locked && !touchLocked; }

    /**
     * Each pair here is two names for one letter call: order goes through Q, wrap through R,
     * alignment through U (alignObjects too) and crop through Ex.
     */
    public void setArrangeOrder(int order) { setShapeStyleQ(order); }
    public void setShapeOrder(int order) { setShapeStyleQ(order); }
    public void setTextWrapMode(int wrapType) { setShapeStyleR(wrapType); }
    public void setShapeTextWrap(int wrapType) { setShapeStyleR(wrapType); }
    public void setAlignMode(int align) { setShapeStyleU(align); }
    public void setShapeAlign(int align) { setShapeStyleU(align); }
    public void alignObjects(int align) { setShapeStyleU(align); }
    public void setCropMode(int cropType, int value) { setShapeStyleEx(cropType, value); }

    /**
     * Resizes first, with resetAnimation false, then sets the aspect flag: noChangeAspect true
     * passes invert false, and false passes invert true.
     */
    public void setSizeAndAspect(int width, int height, boolean noChangeAspect) {
        PlaybackOptions.setSize(width, height, false);
        setShapeStyleFlag(EvShapeFlags.NO_CHANGE_ASPECT, 1, !noChangeAspect);
    }

    /**
     * Two-argument rotation, passed to PlaybackOptions.setRotation unchanged; it is a separate
     * overload from ChartController's abstract setRotation(int).
     */
    public void setRotation(int angle, int direction) { PlaybackOptions.setRotation(angle, direction); }

    // ------------------------------------------------------------------ editor state of the selection

    public void setAnimating(boolean animating) { this.animating = animating; }
    public boolean isAnimating() { return animating; }
    public void setRunning(boolean running) { this.running = running; }
    /**
     * True while either running or animating is set, so clearing one of them alone does not end
     * it.
     */
    public boolean isTransitionRunning() { return running || animating; }
    public void setTouchLocked(boolean touchLocked) { this.touchLocked = touchLocked; }
    /**
     * Setting locked or touchLocked changes only what isLocked and isEditable report; nothing is
     * sent to the engine.
     */
    public void setLocked(boolean locked) { this.locked = locked; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public boolean isEnabled() { return enabled; }
    public void setTransitionEnabled(boolean transitionEnabled) { this.transitionEnabled = transitionEnabled; }
    public boolean isTransitionEnabled() { return transitionEnabled; }
    /**
     * Only stored; unlike setMultiSelectEnabled, it does not reach the engine.
     */
    public void setMultiSelectMode(boolean multiSelectMode) { this.multiSelectMode = multiSelectMode; }
    public boolean isMultiSelectMode() { return multiSelectMode; }
    /**
     * Stores the flag before calling setMultiSelect, so isMultiSelectEnabled already reports the
     * new value while the engine call runs.
     */
    public void setMultiSelectEnabled(boolean multiSelectEnabled) {
        this.multiSelectEnabled = multiSelectEnabled;
        setMultiSelect(multiSelectEnabled);
    }
    public boolean isMultiSelectEnabled() { return multiSelectEnabled; }

    /** flags of setShapeStyleFlag */
    static final class EvShapeFlags {
        /**
         * Flag number passed as the what argument to setShapeStyleFlag; setSizeAndAspect uses it.
         */
        static final int NO_CHANGE_ASPECT = 1;
    }
}
