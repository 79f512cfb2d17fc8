/*
 * Edits the format of the object the engine currently has selected, by a read-modify-write cycle:
 * each format setter fetches the property table for one EvShapeInterfaceUtil selector, casts the
 * entry stored under that same selector to its EV struct, changes one or a few fields and hands
 * the whole table back, while the format getters read the same way without writing. Arrangement,
 * size, rotation, view and chart-plot calls skip the table and go straight to the EvInterface
 * singleton. A static int array holds sheet cell style indexes set through eighteen one-slot
 * setters, and one instance field keeps the last plot state. Every call acts on the engine's
 * selection at that moment, so the selection must be settled before these methods run.
 */
package com.privenex.chart.format;

import android.graphics.Bitmap;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvShapeInterfaceUtil;

import java.util.Hashtable;

/**
 * Reads and writes one part of the selected object's format through the engine
 * (EvShapeInterfaceUtil selectors: fill, line, shadow, reflection, glow, 3D), for the format managers.
 */
final class PlaybackOptions {

    /** cell style of the current sheet table, by list index: font name, size, bold, italic, underline,
     *  strikeout, subscript, format, number, align, vertical align, fg, bg, indent, borders b/l/r/t */
    private static final int[] tableStyle = new int[18];

    /**
     * Written only by setState, which also forwards a boolean form of it to the engine.
     */
    private int state;

    /**
     * Does no setup; instances exist for the non-static setters (3D type, depth and rotation,
     * three cell-style slots, plot state), which use the same static table and engine as the
     * static methods.
     */
    PlaybackOptions() {
    }

    /**
     * Fetched anew on every call rather than kept in a field, so each call reaches whatever
     * getInterface returns at that moment.
     */
    private static EvInterface engine() {
        return EvInterface.getInterface();
    }

    /**
     * Returns the engine's table for one selector; callers look up their struct under the same
     * selector key, so selector and cast type must match (LINE_STYLE with SHAPE_LINE_STYLE, FILL
     * with SHAPE_FILL and so on) or the cast throws ClassCastException.
     */
    private static Hashtable<Integer, Object> read(int selector) {
        return EvShapeInterfaceUtil.getShapeInfo(selector);
    }

    /**
     * Sends back the whole table obtained from read, so fields the caller did not touch go back
     * with the values just read; pass that table, not a newly built one.
     */
    private static void write(Hashtable<Integer, Object> info) {
        EvShapeInterfaceUtil.setShapeInfo(info, true);
    }

    // ------------------------------------------------------------------ line

    /** arrow heads at the begin and the end of the line */
    static void setShapeStyleD(int nBeginType, int nEndType) {
        Hashtable<Integer, Object> info = read(EvShapeInterfaceUtil.LINE_STYLE);
        // If the table has no entry under the selector, get returns null and the field access on
        // the next line throws NullPointerException; every lookup in this class behaves the same
        // way.
        EV.SHAPE_LINE_STYLE line = (EV.SHAPE_LINE_STYLE) info.get(EvShapeInterfaceUtil.LINE_STYLE);
        line.stArrow.nBeginType = nBeginType;
        line.stArrow.nEndType = nEndType;
        write(info);
    }

    /** line transparency (0..100) */
    static void setShapeStyleJ(int nTransparency) {
        Hashtable<Integer, Object> info = read(EvShapeInterfaceUtil.LINE_COLOR);
        EV.SHAPE_LINE_COLOR color = (EV.SHAPE_LINE_COLOR) info.get(EvShapeInterfaceUtil.LINE_COLOR);
        color.nSolidTransparency = nTransparency;
        write(info);
    }

    /** line width */
    static void setShapeStyleO(int nWidth) {
        Hashtable<Integer, Object> info = read(EvShapeInterfaceUtil.LINE_STYLE);
        EV.SHAPE_LINE_STYLE line = (EV.SHAPE_LINE_STYLE) info.get(EvShapeInterfaceUtil.LINE_STYLE);
        line.nWidth = nWidth;
        write(info);
    }

    /** line dash type */
    static void setShapeStyleS(int nDashType) {
        Hashtable<Integer, Object> info = read(EvShapeInterfaceUtil.LINE_STYLE);
        EV.SHAPE_LINE_STYLE line = (EV.SHAPE_LINE_STYLE) info.get(EvShapeInterfaceUtil.LINE_STYLE);
        line.nDashType = nDashType;
        write(info);
    }

    /** solid line colour */
    static void setShapeStyleT(int nColor) {
        Hashtable<Integer, Object> info = read(EvShapeInterfaceUtil.LINE_COLOR);
        EV.SHAPE_LINE_COLOR color = (EV.SHAPE_LINE_COLOR) info.get(EvShapeInterfaceUtil.LINE_COLOR);
        // Each call overwrites the selector with 1 and the theme palette index with 0 together
        // with the colour, whatever they held before.
        color.nLineColorSelector = 1;
        color.nSolidColor.nColor = nColor;
        color.nSolidColor.nThemePaletteIndex = 0;
        write(info);
    }

    // ------------------------------------------------------------------ effects

    /** shadow preset (EffectConstants.ShadowPreset) */
    static void setShapeStyleE(int nPreset) {
        Hashtable<Integer, Object> info = read(EvShapeInterfaceUtil.SHADOW);
        ((EV.SHAPE_SHADOW) info.get(EvShapeInterfaceUtil.SHADOW)).nPreset = nPreset;
        write(info);
    }

    static int getShapeStyleO() {
        int preset = ((EV.SHAPE_SHADOW) read(EvShapeInterfaceUtil.SHADOW).get(EvShapeInterfaceUtil.SHADOW)).nPreset;
        // Any value at or below zero folds to ssp_none: 0 or -1 read back as ssp_none, while 5
        // stays 5.
        return preset <= 0 ? EffectConstants.ShadowPreset.ssp_none : preset;
    }

    /** glow size (0 takes the glow off) */
    static void setShapeStyleF(int nSize) {
        Hashtable<Integer, Object> info = read(EvShapeInterfaceUtil.GLOW);
        ((EV.SHAPE_GLOW) info.get(EvShapeInterfaceUtil.GLOW)).nSize = nSize;
        write(info);
    }

    /** glow colour */
    static void setShapeStyleG(int nColor) {
        Hashtable<Integer, Object> info = read(EvShapeInterfaceUtil.GLOW);
        EV.SHAPE_GLOW glow = (EV.SHAPE_GLOW) info.get(EvShapeInterfaceUtil.GLOW);
        glow.nColor.nColor = nColor;
        glow.nColor.nThemePaletteIndex = 0;
        write(info);
    }

    static EffectConstants.ChartPointInfo getShapeStyleQ(EffectConstants.ChartPointInfo out) {
        EV.SHAPE_GLOW glow = (EV.SHAPE_GLOW) read(EvShapeInterfaceUtil.GLOW).get(EvShapeInterfaceUtil.GLOW);
        out.size = glow.nSize;
        out.color = glow.nColor.nColor;
        // enabled is derived from size rather than read: size 0 gives 0 and size 6 gives 1, in
        // line with setShapeStyleF taking the glow off at 0.
        out.enabled = glow.nSize > 0 ? 1 : 0;
        return out;
    }

    /** reflection size */
    static void setShapeStyleH(int nSize) {
        Hashtable<Integer, Object> info = read(EvShapeInterfaceUtil.REFLECTION);
        ((EV.SHAPE_REFLECTION) info.get(EvShapeInterfaceUtil.REFLECTION)).nSize = nSize;
        write(info);
    }

    /** reflection transparency */
    static void setShapeStyleI(int nTransparency) {
        Hashtable<Integer, Object> info = read(EvShapeInterfaceUtil.REFLECTION);
        ((EV.SHAPE_REFLECTION) info.get(EvShapeInterfaceUtil.REFLECTION)).nTransparency = nTransparency;
        write(info);
    }

    /** reflection preset (EffectConstants.ReflectionPreset) */
    static void setShapeStyleV(int nPreset) {
        Hashtable<Integer, Object> info = read(EvShapeInterfaceUtil.REFLECTION);
        ((EV.SHAPE_REFLECTION) info.get(EvShapeInterfaceUtil.REFLECTION)).nPreset = nPreset;
        write(info);
    }

    static int getShapeStyleR() {
        int preset = ((EV.SHAPE_REFLECTION) read(EvShapeInterfaceUtil.REFLECTION).get(EvShapeInterfaceUtil.REFLECTION)).nPreset;
        // Same folding as the shadow getter: values at or below zero become srp_none.
        return preset <= 0 ? EffectConstants.ReflectionPreset.srp_none : preset;
    }

    static EffectConstants.ChartSeriesInfo getShapeStyleP(EffectConstants.ChartSeriesInfo out) {
        EV.SHAPE_REFLECTION reflection = (EV.SHAPE_REFLECTION) read(EvShapeInterfaceUtil.REFLECTION).get(EvShapeInterfaceUtil.REFLECTION);
        out.transparency = reflection.nTransparency;
        out.size = reflection.nSize;
        out.preset = reflection.nPreset;
        return out;
    }

    /** 3D solid type (EffectConstants.SolidType) */
    void setShapeStyleK(int nType) {
        // The solid type is stored in nBevelType, the field getShapeStyleT reads back, folding
        // values at or below zero to ss_none.
        Hashtable<Integer, Object> info = read(EvShapeInterfaceUtil.FORMAT_3D);
        ((EV.SHAPE_3D_FORMAT) info.get(EvShapeInterfaceUtil.FORMAT_3D)).nBevelType = nType;
        write(info);
    }

    /** 3D solid depth */
    void setShapeStyleL(int nDepth) {
        Hashtable<Integer, Object> info = read(EvShapeInterfaceUtil.FORMAT_3D);
        ((EV.SHAPE_3D_FORMAT) info.get(EvShapeInterfaceUtil.FORMAT_3D)).nDepth = nDepth;
        write(info);
    }

    static int getShapeStyleT() {
        int type = ((EV.SHAPE_3D_FORMAT) read(EvShapeInterfaceUtil.FORMAT_3D).get(EvShapeInterfaceUtil.FORMAT_3D)).nBevelType;
        return type <= 0 ? EffectConstants.SolidType.ss_none : type;
    }

    static float getShapeStyleS() {
        // The depth field widens to float on return.
        return ((EV.SHAPE_3D_FORMAT) read(EvShapeInterfaceUtil.FORMAT_3D).get(EvShapeInterfaceUtil.FORMAT_3D)).nDepth;
    }

    /** 3D rotation preset (EffectConstants.RotationPreset) */
    void setShapeStyleM(int nPreset) {
        Hashtable<Integer, Object> info = read(EvShapeInterfaceUtil.ROTATION_3D);
        ((EV.SHAPE_3D_ROTATION) info.get(EvShapeInterfaceUtil.ROTATION_3D)).nPreset = nPreset;
        write(info);
    }

    static int getShapeStyleU() {
        int preset = ((EV.SHAPE_3D_ROTATION) read(EvShapeInterfaceUtil.ROTATION_3D).get(EvShapeInterfaceUtil.ROTATION_3D)).nPreset;
        // Non-positive presets fall back to tdr_not_set here instead of a none value.
        return preset <= 0 ? EffectConstants.RotationPreset.tdr_not_set : preset;
    }

    // ------------------------------------------------------------------ fill

    /** fill selector (EffectConstants.FillMode) */
    static void setShapeStyleN(int nFillType) {
        Hashtable<Integer, Object> info = read(EvShapeInterfaceUtil.FILL);
        ((EV.SHAPE_FILL) info.get(EvShapeInterfaceUtil.FILL)).nFillSelector = nFillType;
        write(info);
    }

    static int getShapeStyleN() {
        return ((EV.SHAPE_FILL) read(EvShapeInterfaceUtil.FILL).get(EvShapeInterfaceUtil.FILL)).nFillSelector;
    }

    /** fill transparency (0..100) */
    static void setShapeStyleP(int nTransparency) {
        Hashtable<Integer, Object> info = read(EvShapeInterfaceUtil.FILL);
        ((EV.SHAPE_FILL) info.get(EvShapeInterfaceUtil.FILL)).nSolidTransparency = nTransparency;
        write(info);
    }

    static int getShapeStyleV() {
        return ((EV.SHAPE_FILL) read(EvShapeInterfaceUtil.FILL).get(EvShapeInterfaceUtil.FILL)).nSolidTransparency;
    }

    /** solid fill colour */
    static long getShapeStyleW() {
        return ((EV.SHAPE_FILL) read(EvShapeInterfaceUtil.FILL).get(EvShapeInterfaceUtil.FILL)).nSolidColor.nColor;
    }

    static void setSolidFill(int nColor) {
        Hashtable<Integer, Object> info = read(EvShapeInterfaceUtil.FILL);
        EV.SHAPE_FILL fill = (EV.SHAPE_FILL) info.get(EvShapeInterfaceUtil.FILL);
        // Selector and colour change in one write, unlike setShapeStyleN, which changes only the
        // selector and leaves the colour as read.
        fill.nFillSelector = EffectConstants.FillMode.SOLID;
        fill.nSolidColor.nColor = nColor;
        fill.nSolidColor.nThemePaletteIndex = 0;
        write(info);
    }

    static void setPictureFill(Bitmap bitmap) {
        Hashtable<Integer, Object> info = read(EvShapeInterfaceUtil.FILL);
        EV.SHAPE_FILL fill = (EV.SHAPE_FILL) info.get(EvShapeInterfaceUtil.FILL);
        fill.nFillSelector = EffectConstants.FillMode.PICTURE;
        // Only the Bitmap reference is placed in the struct; the selector switches to PICTURE in
        // the same write.
        fill.stPictureFill.stPictureTextureDetail.pBitmapData = bitmap;
        write(info);
    }

    // ------------------------------------------------------------------ arrangement

    /** z-order move (EffectConstants.ObjectOrder) */
    static void setShapeStyleQ(int nOrder) {
        engine().ISetObjPos(nOrder);
    }

    /** text wrapping (EffectConstants.TextWrapType) */
    static void setShapeStyleR(int nWrapType) {
        engine().ISetTextWrapType(nWrapType);
    }

    /** alignment of the selected objects (EffectConstants.ObjectAlign) */
    static void setShapeStyleU(int nAlignment) {
        // The first argument is fixed at 0; only the alignment varies between calls.
        engine().ISetMultiObjectAlign(0, nAlignment);
    }

    /** cropping mode of a picture */
    static void setShapeStyleEx(int nCropType, int nValue) {
        engine().ISetCroppingMode(nCropType, nValue);
    }

    /** sets (or with invert clears) a flag of the object's size: NO_CHANGE_ASPECT keeps the aspect ratio */
    static void setShapeStyleFlag(int what, int value, boolean invert) {
        // Any other flag returns before reading, so nothing is written. For NO_CHANGE_ASPECT,
        // invert stores 0 whatever value is, otherwise value is stored as given: (flag, 1, false)
        // stores 1, (flag, 1, true) stores 0.
        if (what != EffectConstants.EvShapeFlags.NO_CHANGE_ASPECT)
            return;
        Hashtable<Integer, Object> info = read(EvShapeInterfaceUtil.SIZE);
        ((EV.SHAPE_SIZE) info.get(EvShapeInterfaceUtil.SIZE)).bNoChangeAspect = invert ? 0 : value;
        write(info);
    }

    static void setSize(int width, int height, boolean resetAnimation) {
        // Goes straight to the engine with width and height; no table is read or written.
        engine().ISetObjResize(width, height);
    }

    /** direction: the rotate screen's preset, 1 right 90, 2 half turn, 3 left 90 (none: the angle typed) */
    static void setRotation(int angle, int direction) {
        // Presets 1, 2 and 3 give 90, 180 and 270; any other direction uses angle, negated when
        // direction is negative: (30, 2) rotates 180, (30, -1) rotates -30, and (45, 0) or (45, 4)
        // rotate 45.
        engine().IRotateFrame(direction >= 1 && direction <= 3 ? direction * 90 : direction < 0 ? -angle : angle);
    }

    static void setView(int viewIndex, int subIndex) {
        engine().ISetViewMode(viewIndex);
    }

    // ------------------------------------------------------------------ object read back

    static int getObjectType() {
        // The three object read-backs differ only in the first IGetObjectType argument (0, 1 or
        // 2); the second is 0 in each.
        return engine().IGetObjectType(0, 0);
    }

    static int getObjectCount() {
        return engine().IGetObjectType(1, 0);
    }

    static long getObjectId() {
        return engine().IGetObjectType(2, 0);
    }

    static EffectConstants.ChartSeriesInfo fillSeriesInfo(EffectConstants.ChartSeriesInfo out) {
        return getShapeStyleP(out);
    }

    static EffectConstants.ChartPointInfo fillPointInfo(EffectConstants.ChartPointInfo out) {
        return getShapeStyleQ(out);
    }

    static int getFillColor() {
        // The long colour is narrowed to int, which keeps its low 32 bits.
        return (int) getShapeStyleW();
    }

    static float getLineWidth() {
        return ((EV.SHAPE_LINE_STYLE) read(EvShapeInterfaceUtil.LINE_STYLE).get(EvShapeInterfaceUtil.LINE_STYLE)).nWidth;
    }

    static int getLineColor() {
        // Narrowed from long to int the same way as getFillColor.
        return (int) ((EV.SHAPE_LINE_COLOR) read(EvShapeInterfaceUtil.LINE_COLOR).get(EvShapeInterfaceUtil.LINE_COLOR)).nSolidColor.nColor;
    }

    static int getLineStyle() {
        return ((EV.SHAPE_LINE_STYLE) read(EvShapeInterfaceUtil.LINE_STYLE).get(EvShapeInterfaceUtil.LINE_STYLE)).nDashType;
    }

    static int getTransparency() {
        return getShapeStyleV();
    }

    // ------------------------------------------------------------------ sheet table cell style

    static void setFontNameIndex(int index) { tableStyle[0] = index; }
    /**
     * Each of these setters writes one fixed slot in the order listed on tableStyle; the array is
     * static, so a value stays for every instance and later call until the same setter overwrites
     * it.
     */
    static void setFontSizeIndex(int index) { tableStyle[1] = index; }
    static void setFontBoldIndex(int index) { tableStyle[2] = index; }
    static void setFontItalicIndex(int index) { tableStyle[3] = index; }
    static void setFontUnderlineIndex(int index) { tableStyle[4] = index; }
    static void setFontStrikeoutIndex(int index) { tableStyle[5] = index; }
    /**
     * Instance methods, yet they write the same static array as the static setters around them.
     */
    void setFontSubscriptIndex(int index) { tableStyle[6] = index; }
    void setFormatIndex(int index) { tableStyle[7] = index; }
    void setNumberIndex(int index) { tableStyle[8] = index; }
    static void setAlignIndex(int index) { tableStyle[9] = index; }
    static void setVerticalAlignIndex(int index) { tableStyle[10] = index; }
    static void setFgColorIndex(int index) { tableStyle[11] = index; }
    static void setBgColorIndex(int index) { tableStyle[12] = index; }
    static void setIndentIndex(int index) { tableStyle[13] = index; }
    static void setCellBottomBorderIndex(int index) { tableStyle[14] = index; }
    static void setCellLeftBorderIndex(int index) { tableStyle[15] = index; }
    static void setCellRightBorderIndex(int index) { tableStyle[16] = index; }
    static void setCellTopBorderIndex(int index) { tableStyle[17] = index; }

    // ------------------------------------------------------------------ chart plot

    /** plot area state of the chart: 0 all data, else visible cells only */
    void setState(int index) {
        state = index;
        // Any nonzero index passes true, so 1 and 2 both reach the engine as true while the exact
        // index stays in state.
        engine().IChartPlotVisModify(index != 0);
    }
}
