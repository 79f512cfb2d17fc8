package com.privenex.polarisoffice6.panel.kit;

/**
 * Case index of each shape effect preset, as ShapeEffectButton switches on them
 * (the switch maps of ShapeEffectButton$9).
 */
final class EnumMaps {
    static final int[] shadowEnumMap = ShapeEffectButton$9.shadowPresetMap;
    static final int[] reflectionEnumMap = ShapeEffectButton$9.reflectPresetMap;
    static final int[] rotationEnumMap = ShapeEffectButton$9.rotationPresetMap;

    private EnumMaps() {
    }
}
