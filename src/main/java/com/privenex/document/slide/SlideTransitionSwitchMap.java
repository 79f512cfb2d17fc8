/*
 * Builds two static lookup tables, one for SlideSettingsManager.EffectType and one for OptionType,
 * filled once in the static initializer when the class is first used. For each named int constant,
 * the slot at the constant's value minus one receives a case number: 1 to 39 for effects and 1 to
 * 50 for options, in the order written. Each write sits in its own try block that catches
 * NoSuchFieldError, so a constant absent at run time leaves its slot at 0 while the rest still
 * fill. Slots never written keep Java's default 0, which differs from every case number.
 */
package com.privenex.document.slide;

import com.privenex.e.a.slide.SlideSettingsManager;

/**
 * Package-private, so only classes in this package can reach the tables. The fields are final
 * references, but the arrays themselves stay writable, so any code holding them can change a slot.
 */
final class SlideTransitionSwitchMap {
    /**
     * Effect table: slot v - 1 holds the case number of the effect constant whose value is v, or 0
     * where no constant matched.
     */
    static final int[] $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$EffectType;
    /**
     * Option table, built the same way from OptionType; its case numbers run 1 to 50.
     */
    static final int[] $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$OptionType;

    static {
        // Sizing by values().length ties the table to the number of values() entries, not to the
        // largest constant. With 39 entries, indices 0 to 38 exist, so constants 1 to 39 fit. The
        // JVM runs this block once under its class-init lock, so every thread sees the filled
        // tables.
        $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$EffectType = new int[SlideSettingsManager.EffectType.values().length];
        // Only NoSuchFieldError is caught. A constant of 0 or less, or one above the table length,
        // throws ArrayIndexOutOfBoundsException, which escapes the static block and fails class
        // initialization; any later use of the class then throws too.
        try {
            // Worked example: if EFFECT_1 equals 1, the index is 0 and slot 0 becomes 1; if it
            // equalled 4, slot 3 would hold 1 instead.
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$EffectType[SlideSettingsManager.EffectType.EFFECT_1 - 1] = 1;
        } catch (NoSuchFieldError e51) {
        }
        try {
            // If two constants share a value, they share a slot and the later write wins, so
            // EFFECT_2 would overwrite EFFECT_1's 1 with 2.
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$EffectType[SlideSettingsManager.EffectType.EFFECT_2 - 1] = 2;
        } catch (NoSuchFieldError e52) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$EffectType[SlideSettingsManager.EffectType.EFFECT_3 - 1] = 3;
        } catch (NoSuchFieldError e53) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$EffectType[SlideSettingsManager.EffectType.EFFECT_4 - 1] = 4;
        } catch (NoSuchFieldError e54) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$EffectType[SlideSettingsManager.EffectType.EFFECT_5 - 1] = 5;
        } catch (NoSuchFieldError e55) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$EffectType[SlideSettingsManager.EffectType.EFFECT_6 - 1] = 6;
        } catch (NoSuchFieldError e56) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$EffectType[SlideSettingsManager.EffectType.EFFECT_7 - 1] = 7;
        } catch (NoSuchFieldError e57) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$EffectType[SlideSettingsManager.EffectType.EFFECT_8 - 1] = 8;
        } catch (NoSuchFieldError e58) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$EffectType[SlideSettingsManager.EffectType.EFFECT_9 - 1] = 9;
        } catch (NoSuchFieldError e59) {
        }
        // The case number follows the constant's name, not its value: EFFECT_10 writes 10 whatever
        // slot its value selects.
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$EffectType[SlideSettingsManager.EffectType.EFFECT_10 - 1] = 10;
        } catch (NoSuchFieldError e60) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$EffectType[SlideSettingsManager.EffectType.EFFECT_11 - 1] = 11;
        } catch (NoSuchFieldError e61) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$EffectType[SlideSettingsManager.EffectType.EFFECT_12 - 1] = 12;
        } catch (NoSuchFieldError e62) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$EffectType[SlideSettingsManager.EffectType.EFFECT_13 - 1] = 13;
        } catch (NoSuchFieldError e63) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$EffectType[SlideSettingsManager.EffectType.EFFECT_14 - 1] = 14;
        } catch (NoSuchFieldError e64) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$EffectType[SlideSettingsManager.EffectType.EFFECT_15 - 1] = 15;
        } catch (NoSuchFieldError e65) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$EffectType[SlideSettingsManager.EffectType.EFFECT_16 - 1] = 16;
        } catch (NoSuchFieldError e66) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$EffectType[SlideSettingsManager.EffectType.EFFECT_17 - 1] = 17;
        } catch (NoSuchFieldError e67) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$EffectType[SlideSettingsManager.EffectType.EFFECT_18 - 1] = 18;
        } catch (NoSuchFieldError e68) {
        }
        // Each block is independent, so a NoSuchFieldError for EFFECT_19 skips only this write,
        // and EFFECT_20 onward still run.
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$EffectType[SlideSettingsManager.EffectType.EFFECT_19 - 1] = 19;
        } catch (NoSuchFieldError e69) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$EffectType[SlideSettingsManager.EffectType.EFFECT_20 - 1] = 20;
        } catch (NoSuchFieldError e70) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$EffectType[SlideSettingsManager.EffectType.EFFECT_21 - 1] = 21;
        } catch (NoSuchFieldError e71) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$EffectType[SlideSettingsManager.EffectType.EFFECT_22 - 1] = 22;
        } catch (NoSuchFieldError e72) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$EffectType[SlideSettingsManager.EffectType.EFFECT_23 - 1] = 23;
        } catch (NoSuchFieldError e73) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$EffectType[SlideSettingsManager.EffectType.EFFECT_24 - 1] = 24;
        } catch (NoSuchFieldError e74) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$EffectType[SlideSettingsManager.EffectType.EFFECT_25 - 1] = 25;
        } catch (NoSuchFieldError e75) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$EffectType[SlideSettingsManager.EffectType.EFFECT_26 - 1] = 26;
        } catch (NoSuchFieldError e76) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$EffectType[SlideSettingsManager.EffectType.EFFECT_27 - 1] = 27;
        } catch (NoSuchFieldError e77) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$EffectType[SlideSettingsManager.EffectType.EFFECT_28 - 1] = 28;
        } catch (NoSuchFieldError e78) {
        }
        // The catch bodies are empty and their variables unread, so a failed lookup leaves no
        // trace except a slot left at 0.
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$EffectType[SlideSettingsManager.EffectType.EFFECT_29 - 1] = 29;
        } catch (NoSuchFieldError e79) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$EffectType[SlideSettingsManager.EffectType.EFFECT_30 - 1] = 30;
        } catch (NoSuchFieldError e80) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$EffectType[SlideSettingsManager.EffectType.EFFECT_31 - 1] = 31;
        } catch (NoSuchFieldError e81) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$EffectType[SlideSettingsManager.EffectType.EFFECT_32 - 1] = 32;
        } catch (NoSuchFieldError e82) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$EffectType[SlideSettingsManager.EffectType.EFFECT_33 - 1] = 33;
        } catch (NoSuchFieldError e83) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$EffectType[SlideSettingsManager.EffectType.EFFECT_34 - 1] = 34;
        } catch (NoSuchFieldError e84) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$EffectType[SlideSettingsManager.EffectType.EFFECT_35 - 1] = 35;
        } catch (NoSuchFieldError e85) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$EffectType[SlideSettingsManager.EffectType.EFFECT_36 - 1] = 36;
        } catch (NoSuchFieldError e86) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$EffectType[SlideSettingsManager.EffectType.EFFECT_37 - 1] = 37;
        } catch (NoSuchFieldError e87) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$EffectType[SlideSettingsManager.EffectType.EFFECT_38 - 1] = 38;
        } catch (NoSuchFieldError e88) {
        }
        // EFFECT_39 is the last effect written, so 39 is the largest effect case number. A table
        // longer than 39 keeps at least its extra slots at 0.
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$EffectType[SlideSettingsManager.EffectType.EFFECT_39 - 1] = 39;
        } catch (NoSuchFieldError e89) {
        }
        // The option table is created only after every effect write has run, so both arrays exist
        // once the static block finishes.
        $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$OptionType = new int[SlideSettingsManager.OptionType.values().length];
        try {
            // Worked example: OPTION_1 with value 1 sets slot 0 to 1. Reading slot v - 1 for an
            // int v gives the case number, or 0 when no option constant has that value.
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$OptionType[SlideSettingsManager.OptionType.OPTION_1 - 1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$OptionType[SlideSettingsManager.OptionType.OPTION_2 - 1] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$OptionType[SlideSettingsManager.OptionType.OPTION_3 - 1] = 3;
        } catch (NoSuchFieldError e3) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$OptionType[SlideSettingsManager.OptionType.OPTION_4 - 1] = 4;
        } catch (NoSuchFieldError e4) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$OptionType[SlideSettingsManager.OptionType.OPTION_5 - 1] = 5;
        } catch (NoSuchFieldError e5) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$OptionType[SlideSettingsManager.OptionType.OPTION_6 - 1] = 6;
        } catch (NoSuchFieldError e6) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$OptionType[SlideSettingsManager.OptionType.OPTION_7 - 1] = 7;
        } catch (NoSuchFieldError e7) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$OptionType[SlideSettingsManager.OptionType.OPTION_8 - 1] = 8;
        } catch (NoSuchFieldError e8) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$OptionType[SlideSettingsManager.OptionType.OPTION_9 - 1] = 9;
        } catch (NoSuchFieldError e9) {
        }
        // A table shorter than 50 can't hold every option if the constants run 1 to 50: with 40
        // entries, a constant of 45 would index 44 and throw.
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$OptionType[SlideSettingsManager.OptionType.OPTION_10 - 1] = 10;
        } catch (NoSuchFieldError e10) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$OptionType[SlideSettingsManager.OptionType.OPTION_11 - 1] = 11;
        } catch (NoSuchFieldError e11) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$OptionType[SlideSettingsManager.OptionType.OPTION_12 - 1] = 12;
        } catch (NoSuchFieldError e12) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$OptionType[SlideSettingsManager.OptionType.OPTION_13 - 1] = 13;
        } catch (NoSuchFieldError e13) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$OptionType[SlideSettingsManager.OptionType.OPTION_14 - 1] = 14;
        } catch (NoSuchFieldError e14) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$OptionType[SlideSettingsManager.OptionType.OPTION_15 - 1] = 15;
        } catch (NoSuchFieldError e15) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$OptionType[SlideSettingsManager.OptionType.OPTION_16 - 1] = 16;
        } catch (NoSuchFieldError e16) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$OptionType[SlideSettingsManager.OptionType.OPTION_17 - 1] = 17;
        } catch (NoSuchFieldError e17) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$OptionType[SlideSettingsManager.OptionType.OPTION_18 - 1] = 18;
        } catch (NoSuchFieldError e18) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$OptionType[SlideSettingsManager.OptionType.OPTION_19 - 1] = 19;
        } catch (NoSuchFieldError e19) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$OptionType[SlideSettingsManager.OptionType.OPTION_20 - 1] = 20;
        } catch (NoSuchFieldError e20) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$OptionType[SlideSettingsManager.OptionType.OPTION_21 - 1] = 21;
        } catch (NoSuchFieldError e21) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$OptionType[SlideSettingsManager.OptionType.OPTION_22 - 1] = 22;
        } catch (NoSuchFieldError e22) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$OptionType[SlideSettingsManager.OptionType.OPTION_23 - 1] = 23;
        } catch (NoSuchFieldError e23) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$OptionType[SlideSettingsManager.OptionType.OPTION_24 - 1] = 24;
        } catch (NoSuchFieldError e24) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$OptionType[SlideSettingsManager.OptionType.OPTION_25 - 1] = 25;
        } catch (NoSuchFieldError e25) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$OptionType[SlideSettingsManager.OptionType.OPTION_26 - 1] = 26;
        } catch (NoSuchFieldError e26) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$OptionType[SlideSettingsManager.OptionType.OPTION_27 - 1] = 27;
        } catch (NoSuchFieldError e27) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$OptionType[SlideSettingsManager.OptionType.OPTION_28 - 1] = 28;
        } catch (NoSuchFieldError e28) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$OptionType[SlideSettingsManager.OptionType.OPTION_29 - 1] = 29;
        } catch (NoSuchFieldError e29) {
        }
        // Nothing in this class reads either table; it only fills them, so what each case number
        // means is decided by the code that indexes these arrays.
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$OptionType[SlideSettingsManager.OptionType.OPTION_30 - 1] = 30;
        } catch (NoSuchFieldError e30) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$OptionType[SlideSettingsManager.OptionType.OPTION_31 - 1] = 31;
        } catch (NoSuchFieldError e31) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$OptionType[SlideSettingsManager.OptionType.OPTION_32 - 1] = 32;
        } catch (NoSuchFieldError e32) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$OptionType[SlideSettingsManager.OptionType.OPTION_33 - 1] = 33;
        } catch (NoSuchFieldError e33) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$OptionType[SlideSettingsManager.OptionType.OPTION_34 - 1] = 34;
        } catch (NoSuchFieldError e34) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$OptionType[SlideSettingsManager.OptionType.OPTION_35 - 1] = 35;
        } catch (NoSuchFieldError e35) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$OptionType[SlideSettingsManager.OptionType.OPTION_36 - 1] = 36;
        } catch (NoSuchFieldError e36) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$OptionType[SlideSettingsManager.OptionType.OPTION_37 - 1] = 37;
        } catch (NoSuchFieldError e37) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$OptionType[SlideSettingsManager.OptionType.OPTION_38 - 1] = 38;
        } catch (NoSuchFieldError e38) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$OptionType[SlideSettingsManager.OptionType.OPTION_39 - 1] = 39;
        } catch (NoSuchFieldError e39) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$OptionType[SlideSettingsManager.OptionType.OPTION_40 - 1] = 40;
        } catch (NoSuchFieldError e40) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$OptionType[SlideSettingsManager.OptionType.OPTION_41 - 1] = 41;
        } catch (NoSuchFieldError e41) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$OptionType[SlideSettingsManager.OptionType.OPTION_42 - 1] = 42;
        } catch (NoSuchFieldError e42) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$OptionType[SlideSettingsManager.OptionType.OPTION_43 - 1] = 43;
        } catch (NoSuchFieldError e43) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$OptionType[SlideSettingsManager.OptionType.OPTION_44 - 1] = 44;
        } catch (NoSuchFieldError e44) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$OptionType[SlideSettingsManager.OptionType.OPTION_45 - 1] = 45;
        } catch (NoSuchFieldError e45) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$OptionType[SlideSettingsManager.OptionType.OPTION_46 - 1] = 46;
        } catch (NoSuchFieldError e46) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$OptionType[SlideSettingsManager.OptionType.OPTION_47 - 1] = 47;
        } catch (NoSuchFieldError e47) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$OptionType[SlideSettingsManager.OptionType.OPTION_48 - 1] = 48;
        } catch (NoSuchFieldError e48) {
        }
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$OptionType[SlideSettingsManager.OptionType.OPTION_49 - 1] = 49;
        } catch (NoSuchFieldError e49) {
        }
        // OPTION_50 is the final write. After it the static block ends, and both tables stay as
        // filled unless other code writes into the arrays.
        try {
            $SwitchMap$com$privenex$engine$config$slide$SlideSettingsManager$OptionType[SlideSettingsManager.OptionType.OPTION_50 - 1] = 50;
        } catch (NoSuchFieldError e50) {
        }
    }
}
