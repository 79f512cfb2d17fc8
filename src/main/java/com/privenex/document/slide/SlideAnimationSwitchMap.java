/*
 * Builds two arrays once, at class load, that turn an AnimationDirection or AnimationEffect
 * constant into a dense case number. cases numbers the constants in the order they are listed, so
 * this list order fixes the numbers the switch expects.
 */
package com.privenex.document.slide;

import com.privenex.e.a.slide.SlideSettingsManager.AnimationDirection;
import com.privenex.e.a.slide.SlideSettingsManager.AnimationEffect;

// Switch lookup tables of SlideAnimationEffectActivity: each constant (1-based) maps to the index of its case.
final class SlideAnimationSwitchMap {
    /**
     * With the 13 directions listed, FLY_IN gets case 1 and FLOAT_OUT case 13; a constant greater
     * than values().length would throw while the class initialises.
     */
    static final int[] directionCases = cases(AnimationDirection.values().length,
            AnimationDirection.FLY_IN, AnimationDirection.FLOAT_IN, AnimationDirection.SPLIT,
            AnimationDirection.WIPE, AnimationDirection.CIRCLE, AnimationDirection.BOX,
            AnimationDirection.DIAMOND, AnimationDirection.PLUS, AnimationDirection.WHEEL,
            AnimationDirection.RANDOM_BARS, AnimationDirection.ZOOM, AnimationDirection.FLY_OUT,
            AnimationDirection.FLOAT_OUT);
    /**
     * With the 33 effects listed, FROM_BOTTOM gets case 1 and ZOOM_SLIDE_CENTER case 33; moving an
     * entry renumbers every one after it.
     */
    static final int[] effectCases = cases(AnimationEffect.values().length,
            AnimationEffect.FROM_BOTTOM, AnimationEffect.FROM_BOTTOM_LEFT, AnimationEffect.FROM_BOTTOM_RIGHT,
            AnimationEffect.FROM_LEFT, AnimationEffect.FROM_RIGHT, AnimationEffect.FROM_TOP,
            AnimationEffect.FROM_TOP_LEFT, AnimationEffect.FROM_TOP_RIGHT,
            AnimationEffect.FLY_ALT_1, AnimationEffect.FLY_ALT_2, AnimationEffect.FLY_ALT_3, AnimationEffect.FLY_ALT_4,
            AnimationEffect.FLY_ALT_5, AnimationEffect.FLY_ALT_6, AnimationEffect.FLY_ALT_7, AnimationEffect.FLY_ALT_8,
            AnimationEffect.UP, AnimationEffect.DOWN, AnimationEffect.HORIZONTAL_BARS, AnimationEffect.VERTICAL_BARS,
            AnimationEffect.IN, AnimationEffect.OUT, AnimationEffect.HORIZONTAL_IN, AnimationEffect.HORIZONTAL_OUT,
            AnimationEffect.VERTICAL_IN, AnimationEffect.VERTICAL_OUT,
            AnimationEffect.SPOKES_1, AnimationEffect.SPOKES_2, AnimationEffect.SPOKES_3, AnimationEffect.SPOKES_4,
            AnimationEffect.SPOKES_8, AnimationEffect.ZOOM_OBJECT_CENTER, AnimationEffect.ZOOM_SLIDE_CENTER);

    private SlideAnimationSwitchMap() {
    }

    // constants[i] gets case i + 1; constants not listed get 0 (the default case)
    private static int[] cases(int count, int... constants) {
        int[] map = new int[count];
        for (int i = 0; i < constants.length; i++) {
            // If a constant is listed twice, its later position wins and the earlier case number
            // is never produced.
            map[constants[i] - 1] = i + 1;
        }
        return map;
    }
}
