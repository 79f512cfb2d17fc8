package com.privenex.engine.api.fill;

/**
 * Fill of a shape as the engine reports it (EV.SHAPE_FILL's fill selector).
 */
public final class FillInfo {

    private FillInfo() {
    }

    /** fill selectors: solid colour, gradient, picture */
    public static final class FillType {
        public static final int GFT_NONE = 0;
        public static final int GFT_COLORIMAGEGRADATION_DATA = 1;
        public static final int GFT_GRADATION_DATA = 2;
        public static final int GFT_IMAGE_DATA = 3;
        public static final int GFT_PATTERN_DATA = 4;

        private FillType() {
        }
    }
}
