/*
 * Builds three lookup tables, one each for the rotation, reflect and shadow preset types, that
 * turn a preset constant into a small case number for code elsewhere in the package to switch on.
 * Each table is sized by the count from that type's values(). Each slot is addressed by the
 * constant minus one, so the constants act as 1-based positions. Slots that no assignment reaches
 * keep the default 0. All three arrays are filled once, in the static initializer when the class
 * is first used, and the code only reads them afterwards.
 */
package com.privenex.polarisoffice6.panel.kit;

import com.privenex.chart.format.EffectConstants.ReflectPreset;
import com.privenex.chart.format.EffectConstants.RotationPreset;
import com.privenex.chart.format.EffectConstants.ShadowPreset;

final class EffectPresetSwitchMaps {
    /**
     * Indexed by RotationPreset constant minus one and holds case numbers 1 to 10, assigned in an
     * order unlike the constants' names: TENTH gives 1 and EIGHTH gives 2.
     */
    static final int[] rotationPresetMap;
    /**
     * Indexed by ReflectPreset constant minus one; here the case numbers follow name order, from
     * FIRST giving 1 to SIXTH giving 6.
     */
    static final int[] reflectPresetMap;
    /**
     * Indexed by ShadowPreset constant minus one and holds case numbers 1 to 24, with
     * TWENTY_FOURTH first at 1 and FIRST at 9.
     */
    static final int[] shadowPresetMap;

    static {
        // Each assignment sits in its own try, so a NoSuchFieldError for one absent constant
        // leaves only that slot at 0 and the rest are still filled. A constant below 1 or above
        // the array length would instead raise ArrayIndexOutOfBoundsException, which none of these
        // blocks catches.
        reflectPresetMap = new int[ReflectPreset.values().length];
        try {
            reflectPresetMap[ReflectPreset.FIRST - 1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            reflectPresetMap[ReflectPreset.SECOND - 1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            reflectPresetMap[ReflectPreset.THIRD - 1] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            reflectPresetMap[ReflectPreset.FOURTH - 1] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            reflectPresetMap[ReflectPreset.FIFTH - 1] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            reflectPresetMap[ReflectPreset.SIXTH - 1] = 6;
        } catch (NoSuchFieldError e) {
        }
        // Sized before any slot is written. The order of the 24 writes below fixes which case
        // number each constant receives, independent of slot order.
        shadowPresetMap = new int[ShadowPreset.values().length];
        try {
            shadowPresetMap[ShadowPreset.TWENTY_FOURTH - 1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            shadowPresetMap[ShadowPreset.FOURTH - 1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            shadowPresetMap[ShadowPreset.SIXTH - 1] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            shadowPresetMap[ShadowPreset.SECOND - 1] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            shadowPresetMap[ShadowPreset.EIGHTH - 1] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            shadowPresetMap[ShadowPreset.NINTH - 1] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            shadowPresetMap[ShadowPreset.SEVENTH - 1] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            shadowPresetMap[ShadowPreset.THIRD - 1] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            shadowPresetMap[ShadowPreset.FIRST - 1] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            shadowPresetMap[ShadowPreset.FIFTH - 1] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            shadowPresetMap[ShadowPreset.THIRTEENTH - 1] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            shadowPresetMap[ShadowPreset.FIFTEENTH - 1] = 12;
        } catch (NoSuchFieldError e) {
        }
        try {
            shadowPresetMap[ShadowPreset.ELEVENTH - 1] = 13;
        } catch (NoSuchFieldError e) {
        }
        try {
            shadowPresetMap[ShadowPreset.SEVENTEENTH - 1] = 14;
        } catch (NoSuchFieldError e) {
        }
        try {
            shadowPresetMap[ShadowPreset.EIGHTEENTH - 1] = 15;
        } catch (NoSuchFieldError e) {
        }
        try {
            shadowPresetMap[ShadowPreset.SIXTEENTH - 1] = 16;
        } catch (NoSuchFieldError e) {
        }
        try {
            shadowPresetMap[ShadowPreset.TWELFTH - 1] = 17;
        } catch (NoSuchFieldError e) {
        }
        try {
            shadowPresetMap[ShadowPreset.TENTH - 1] = 18;
        } catch (NoSuchFieldError e) {
        }
        try {
            shadowPresetMap[ShadowPreset.FOURTEENTH - 1] = 19;
        } catch (NoSuchFieldError e) {
        }
        try {
            shadowPresetMap[ShadowPreset.NINETEENTH - 1] = 20;
        } catch (NoSuchFieldError e) {
        }
        try {
            shadowPresetMap[ShadowPreset.TWENTIETH - 1] = 21;
        } catch (NoSuchFieldError e) {
        }
        try {
            shadowPresetMap[ShadowPreset.TWENTY_FIRST - 1] = 22;
        } catch (NoSuchFieldError e) {
        }
        try {
            shadowPresetMap[ShadowPreset.TWENTY_SECOND - 1] = 23;
        } catch (NoSuchFieldError e) {
        }
        try {
            shadowPresetMap[ShadowPreset.TWENTY_THIRD - 1] = 24;
        } catch (NoSuchFieldError e) {
        }
        // Filled last; as with the other tables, any preset constant not listed here reads back as
        // 0.
        rotationPresetMap = new int[RotationPreset.values().length];
        try {
            rotationPresetMap[RotationPreset.TENTH - 1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            rotationPresetMap[RotationPreset.EIGHTH - 1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            rotationPresetMap[RotationPreset.THIRD - 1] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            rotationPresetMap[RotationPreset.FOURTH - 1] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            rotationPresetMap[RotationPreset.SEVENTH - 1] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            rotationPresetMap[RotationPreset.ELEVENTH - 1] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            rotationPresetMap[RotationPreset.FIFTH - 1] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            rotationPresetMap[RotationPreset.SIXTH - 1] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            rotationPresetMap[RotationPreset.TWELFTH - 1] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            rotationPresetMap[RotationPreset.NINTH - 1] = 10;
        } catch (NoSuchFieldError e) {
        }
    }
}
