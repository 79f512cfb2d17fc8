package com.privenex.polarisoffice6.panel.kit;

/**
 * Case index of each shape effect preset, as ShapeEffectButton switches on them
 * (the switch maps in EffectPresetSwitchMaps).
 */
final class EnumMaps {
    /**
     * These fields alias the same arrays, so a write through either class is seen by both.
     */
    static final int[] shadowEnumMap = EffectPresetSwitchMaps.shadowPresetMap;
    static final int[] reflectionEnumMap = EffectPresetSwitchMaps.reflectPresetMap;
    static final int[] rotationEnumMap = EffectPresetSwitchMaps.rotationPresetMap;

    private EnumMaps() {
    }
}
