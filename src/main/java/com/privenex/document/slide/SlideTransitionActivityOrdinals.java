package com.privenex.document.slide;

/** The transition screen's switch tables under the names SlideTransitionActivity reads: those of SlideTransitionSwitchMap. */
final class SlideTransitionActivityOrdinals {
    /**
     * These are the same array objects as the tables of SlideTransitionSwitchMap, not copies.
     * Reading either one first runs that class's static initializer.
     */
    static final int[] stateOrdinals = SlideTransitionSwitchMap.$SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$EffectType;
    static final int[] modeOrdinals = SlideTransitionSwitchMap.$SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$OptionType;

    private SlideTransitionActivityOrdinals() {
    }
}
