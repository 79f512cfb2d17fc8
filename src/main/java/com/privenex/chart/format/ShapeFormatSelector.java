/*
 * Carries shape, picture and chart formatting requests from the ShapeFormatManager API to the
 * engine. Most setters and getters pass straight to static methods on PlaybackOptions,
 * setShapeStyleK, L and M go through the helper instance, and selection, cropping and grouping
 * calls go to evInterface. Brightness, contrast and image-style changes read a shape-info table
 * from EvShapeInterfaceUtil under a selector key (1024 for picture correction, 1 for quick style),
 * edit the record in place and write the table back.
 */
package com.privenex.chart.format;

import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvShapeInterfaceUtil;

import java.util.Hashtable;

final class ShapeFormatSelector extends ShapeFormatManager implements E, E.EV_SHAPE_FORMAT_SELECTOR {

    /**
     * The only delegate used through an instance; it is built in the constructor, so it exists
     * before any setter can run.
     */
    private PlaybackOptions helper;

    ShapeFormatSelector() {
        helper = new PlaybackOptions();
    }

    @Override
    public final void setShapeStyleE(int nShapeType) {
        PlaybackOptions.setShapeStyleE(nShapeType);
    }

    @Override
    public final void setShapeStyleF(int nShapeType) {
        PlaybackOptions.setShapeStyleF(nShapeType);
    }

    @Override
    public final void setShapeStyleG(int nShapeType) {
        PlaybackOptions.setShapeStyleG(nShapeType);
    }

    /**
     * @param nShapeType shape type
     * @param nTextType text type
     */
    @Override
    public final void setShapeStyleD(int nShapeType, int nTextType) {
        PlaybackOptions.setShapeStyleD(nShapeType, nTextType);
    }

    @Override
    public final void setShapeStyleH(int nParam) {
        PlaybackOptions.setShapeStyleH(nParam);
    }

    @Override
    public final void setShapeStyleI(int nParam) {
        PlaybackOptions.setShapeStyleI(nParam);
    }

    @Override
    public final void setShapeStyleK(int nParam) {
        helper.setShapeStyleK(nParam);
    }

    @Override
    public final void setShapeStyleL(int nParam) {
        helper.setShapeStyleL(nParam);
    }

    @Override
    public final void setShapeStyleM(int nParam) {
        helper.setShapeStyleM(nParam);
    }

    @Override
    public final void setShapeStyleN(int nFillType) {
        PlaybackOptions.setShapeStyleN(nFillType);
    }

    @Override
    public final void setShapeStyleO(int nValue) {
        PlaybackOptions.setShapeStyleO(nValue);
    }

    @Override
    public final void setShapeStyleP(int nValue) {
        PlaybackOptions.setShapeStyleP(nValue);
    }

    @Override
    public final void setShapeStyleQ(int axisID) {
        PlaybackOptions.setShapeStyleQ(axisID);
    }

    @Override
    public final void setShapeStyleR(int legendID) {
        PlaybackOptions.setShapeStyleR(legendID);
    }

    /** Sets the brightness of the selected Picture shape */

    @Override
    public final void setBrightness(int nNewValue) {
        // Passing -1 as contrast makes applyPictureCorrection take its brightness path; for
        // example, setBrightness(20) compares the current brightness with 20.0F and writes it only
        // if they differ.
        applyPictureCorrection(nNewValue, -1, false);
    }

    /** Sets the contrast of the selected Picture shape */

    @Override
    public final void setContrast(int nNewValue) {
        // Passing -1 as brightness takes the contrast path; for example, setContrast(30) writes
        // 30.0F and returns early if the value differs, otherwise it falls through and writes the
        // table back with changed false.
        applyPictureCorrection(-1, nNewValue, false);
    }

    /** Resets the values of picture brightness and contrast */

    @Override
    public final void resetPicture() {
        // Both -1 arguments are ignored here because bReset takes the first branch.
        applyPictureCorrection(-1, -1, true);
    }

    /**
     * Writes brightness or contrast (-1 leaves a value alone) or resets both, and reports whether anything changed.
     */
    private static void applyPictureCorrection(int nBrightness, int nContrast, boolean bReset) {
        // The record is looked up in the returned table under the same key that was requested.
        Hashtable<Integer, Object> shapeInfo = EvShapeInterfaceUtil.getShapeInfo(1024);
        EV.SHAPE_PICTURE_CORRECTION correction = (EV.SHAPE_PICTURE_CORRECTION) shapeInfo.get(1024);
        // A missing record stops the call with an exception before anything is modified or written
        // back.
        if (correction == null) {
            throw new NullPointerException("Picture Correction is NULL, request Selector = 1024");
        }
        boolean changed = false;
        // The preset is cleared on every call, even when no value changes afterwards.
        correction.nBrightnessContrastPreset = 0;
        if (bReset) {
            // changed is set only if either value was nonzero before the reset, so resetting an
            // already-zero picture still writes back but reports no change.
            if (correction.nBrightness != 0.0F || correction.nContrast != 0.0F) {
                changed = true;
            }
            correction.nBrightness = 0.0F;
            correction.nContrast = 0.0F;
        } else {
            // After a contrast change this path writes the table and returns at once, so the
            // brightness check below is never reached on that path.
            if (nBrightness == -1) {
                float currentContrast = correction.nContrast;
                float newContrast = nContrast;
                if (currentContrast != newContrast) {
                    correction.nContrast = newContrast;
                    changed = true;
                    shapeInfo.put(1024, correction);
                    EvShapeInterfaceUtil.setShapeInfo(shapeInfo, changed);
                    return;
                }
            }
            if (nContrast == -1) {
                float currentBrightness = correction.nBrightness;
                // The int argument is widened to float and compared exactly, so 20 matches a
                // stored 20.0F and reports no change.
                float newBrightness = nBrightness;
                if (currentBrightness != newBrightness) {
                    correction.nBrightness = newBrightness;
                    changed = true;
                }
            }
        }
        // The table is written back even when changed is false, which also stores the cleared
        // preset.
        shapeInfo.put(1024, correction);
        EvShapeInterfaceUtil.setShapeInfo(shapeInfo, changed);
    }

    /**
     * @param nStyle style of object's picture 
     */
    @Override
    public final void setImageStyle(int nStyle) {
        // Selector 1 requests the quick-style record.
        Hashtable<Integer, Object> shapeInfo = EvShapeInterfaceUtil.getShapeInfo(1);
        EV.SHAPE_QUICK_STYLE object = (EV.SHAPE_QUICK_STYLE) shapeInfo.get(1);
        if (object == null)
            throw new NullPointerException("QuickStyle Info is NULL, request Selector = 1");
        // Frame type 6 is set together with the preset, and the write always reports a change,
        // whether or not the style differs from the current one.
        object.nQuickStyleFrameType = 6;
        object.nImageStylePreset = nStyle;
        shapeInfo.put(1, object);
        EvShapeInterfaceUtil.setShapeInfo(shapeInfo, true);
    }

    /** Returns the current picture preset of the selected shape */

    @Override
    public final int getImageStylePreset() {
        // Frame type 6 is set on the engine's quick-style record before the preset is read through
        // selector 1. Unlike setImageStyle there is no null check, so a missing record makes the
        // field access throw NullPointerException.
        evInterface.EV().getShapeQuickStyleInfo().nQuickStyleFrameType = 6;
        return ((EV.SHAPE_QUICK_STYLE) EvShapeInterfaceUtil.getShapeInfo(1).get(1)).nImageStylePreset;
    }

    @Override
    public final void setShapeStyleU(int nAlignment) {
        PlaybackOptions.setShapeStyleU(nAlignment);
    }

    @Override
    public final void setShapeStyleJ(int nParam) {
        PlaybackOptions.setShapeStyleJ(nParam);
    }

    @Override
    public final void setShapeStyleS(int nStrokeType) {
        PlaybackOptions.setShapeStyleS(nStrokeType);
    }

    @Override
    public final void setShapeStyleV(int nParam) {
        PlaybackOptions.setShapeStyleV(nParam);
    }

    @Override
    public final void setShapeStyleT(int nValue) {
        PlaybackOptions.setShapeStyleT(nValue);
    }

    @Override
    public final int getShapeStyleN() {
        return PlaybackOptions.getShapeStyleN();
    }

    @Override
    public final int getShapeStyleO() {
        return PlaybackOptions.getShapeStyleO();
    }

    /**
     * @return chart series info
     */
    @Override
    public final ChartSeriesInfo getShapeStyleP() {
        // A new ChartSeriesInfo is handed to PlaybackOptions, and whatever it returns is passed
        // back to the caller.
        return PlaybackOptions.getShapeStyleP(new ChartSeriesInfo());
    }

    /**
     * @return chart point info
     */
    @Override
    public final ChartPointInfo getShapeStyleQ() {
        // A new ChartPointInfo is handed to PlaybackOptions in the same way, and its result is
        // returned unchanged.
        return PlaybackOptions.getShapeStyleQ(new ChartPointInfo());
    }

    @Override
    public final int getShapeStyleR() {
        return PlaybackOptions.getShapeStyleR();
    }

    @Override
    public final float getShapeStyleS() {
        return PlaybackOptions.getShapeStyleS();
    }

    @Override
    public final int getShapeStyleT() {
        return PlaybackOptions.getShapeStyleT();
    }

    @Override
    public final int getShapeStyleU() {
        return PlaybackOptions.getShapeStyleU();
    }

    @Override
    public final int getShapeStyleV() {
        return PlaybackOptions.getShapeStyleV();
    }

    @Override
    public final long getShapeStyleW() {
        return PlaybackOptions.getShapeStyleW();
    }

    @Override
    public final void setShapeStyleEx(int nShapeType, int nTextType) {
        PlaybackOptions.setShapeStyleEx(nShapeType, nTextType);
    }

    @Override
    public final void setShapeStyleFlag(int what, int value, boolean invert) {
        PlaybackOptions.setShapeStyleFlag(what, value, invert);
    }

    @Override
    public final void setMultiSelect(boolean bWithDrawing) {
        // The flag maps to the engine's int argument: true sends 1 and false sends 0.
        if (bWithDrawing) {
            evInterface.ISetMultiSelect(1);
            return;
        }
        evInterface.ISetMultiSelect(0);
    }

    @Override
    public final void setCropping(int nCropType, int nValue) {
        evInterface.ISetCroppingMode(nCropType, nValue);
    }

    @Override
    public final void setFrameGroup(boolean bUnGroup) {
        // true sends 1 and false sends 2; the engine receives no other value from this method.
        if (bUnGroup) {
            evInterface.ISetFrameGroup(1);

        } else
            evInterface.ISetFrameGroup(2);
    }

    @Override
    public final boolean isSheetObjClicked() {
        return evInterface.ISheetIsObjClicked();
    }

}
