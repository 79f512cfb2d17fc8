package com.privenex.document.slide;

/** The transition screen's switch tables under the names SlideTransitionActivity reads: those of SlideTransitionActivityClosure8. */
final class SlideTransitionActivityOrdinals {
    static final int[] stateOrdinals = SlideTransitionActivityClosure8.$SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$EffectType;
    static final int[] modeOrdinals = SlideTransitionActivityClosure8.$SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$OptionType;

    private SlideTransitionActivityOrdinals() {
    }
}
