/*
 * Builds the lookup tables SlideAnimationController switches on, turning a 1-based constant into
 * the case number of its branch. The category, direction and effect tables come from cases(),
 * which numbers the listed constants in the order they are listed. The six other tables come from
 * SlideSettingsManager.sequence. All are filled once, when the class is first loaded, and are only
 * read afterwards.
 */
package com.privenex.e.a.slide;

import com.privenex.e.a.slide.SlideSettingsManager.AnimationCategory;
import com.privenex.e.a.slide.SlideSettingsManager.AnimationDirection;
import com.privenex.e.a.slide.SlideSettingsManager.AnimationEffect;

// Switch lookup tables of SlideAnimationController: each constant (1-based) maps to the index of its case.
final class SlideAnimationSwitchMaps {
    /**
     * Sized by the number of categories, so each 1-based constant has a slot. The order of the
     * arguments is the case order, so reordering them renumbers the controller's cases.
     */
    static final int[] categoryMap = cases(AnimationCategory.values().length,
            AnimationCategory.c, AnimationCategory.b, AnimationCategory.d, AnimationCategory.f,
            AnimationCategory.a, AnimationCategory.e, AnimationCategory.g);
    /**
     * Directions not listed here map to 0 and so fall to the controller's default case.
     */
    static final int[] directionMap = cases(AnimationDirection.values().length,
            AnimationDirection.b, AnimationDirection.c, AnimationDirection.d, AnimationDirection.e,
            AnimationDirection.f, AnimationDirection.g, AnimationDirection.Q, AnimationDirection.R,
            AnimationDirection.S, AnimationDirection.T, AnimationDirection.h, AnimationDirection.i,
            AnimationDirection.j, AnimationDirection.k, AnimationDirection.l, AnimationDirection.m,
            AnimationDirection.n, AnimationDirection.o, AnimationDirection.p, AnimationDirection.q,
            AnimationDirection.r, AnimationDirection.s, AnimationDirection.t, AnimationDirection.u,
            AnimationDirection.v, AnimationDirection.w, AnimationDirection.x, AnimationDirection.y,
            AnimationDirection.G, AnimationDirection.H, AnimationDirection.I, AnimationDirection.J,
            AnimationDirection.K, AnimationDirection.L, AnimationDirection.M, AnimationDirection.O,
            AnimationDirection.N);
    static final int[] effectMap = cases(AnimationEffect.values().length,
            AnimationEffect.a, AnimationEffect.b, AnimationEffect.c, AnimationEffect.d,
            AnimationEffect.e, AnimationEffect.f, AnimationEffect.g, AnimationEffect.h,
            AnimationEffect.i, AnimationEffect.r, AnimationEffect.s, AnimationEffect.x,
            AnimationEffect.y, AnimationEffect.z, AnimationEffect.A, AnimationEffect.v,
            AnimationEffect.w, AnimationEffect.B, AnimationEffect.C, AnimationEffect.D,
            AnimationEffect.E, AnimationEffect.F, AnimationEffect.t, AnimationEffect.u,
            AnimationEffect.G, AnimationEffect.H);
    static final int[] timingMap = SlideSettingsManager.sequence(3);
    static final int[] transparencyMap = SlideSettingsManager.sequence(5);
    static final int[] scaleMap = SlideSettingsManager.sequence(6);
    static final int[] angleMap = SlideSettingsManager.sequence(9);
    static final int[] stopModeMap = SlideSettingsManager.sequence(4);
    static final int[] countTypeMap = SlideSettingsManager.sequence(3);

    private SlideAnimationSwitchMaps() {
    }

    // constants[i] gets case i + 1; constants not listed get 0 (the default case)
    private static int[] cases(int count, int... constants) {
        int[] map = new int[count];
        for (int i = 0; i < constants.length; i++) {
            // With count 4 and constants 3, 1, map[2] becomes 1 and map[0] becomes 2, while map[1]
            // and map[3] stay 0. A constant below 1 or above count throws
            // ArrayIndexOutOfBoundsException during class initialisation. A constant listed twice
            // keeps the later case number.
            map[constants[i] - 1] = i + 1;
        }
        return map;
    }
}
