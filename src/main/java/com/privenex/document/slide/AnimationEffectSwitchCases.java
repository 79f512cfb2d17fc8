/*
 * Builds lookup tables that turn animation constants into small, dense case numbers, so a switch
 * can branch on an array entry such as effectTypeCases[constant - 1] instead of on the raw
 * constant. Seven int arrays, one for each constant family, are each sized from that family's
 * values() length. They are filled once in the static initializer when the class is first used,
 * and after that they are only read. A slot that no assignment fills keeps Java's default 0, which
 * matches no case and so falls to a switch's default branch. Each assignment has its own try, so a
 * constant that cannot be resolved at run time leaves only its own slot at 0 and the rest still
 * fill.
 */
package com.privenex.document.slide;

import com.privenex.engine.api.animation.types.EffectOption;
import com.privenex.engine.api.animation.types.EffectPreset;
import com.privenex.engine.api.animation.types.EffectProperty;
import com.privenex.engine.api.animation.types.EffectSequence;
import com.privenex.engine.api.animation.types.EffectSpeed;
import com.privenex.engine.api.animation.types.EffectTiming;
import com.privenex.engine.api.animation.types.EffectType;

// Maps the 1-based animation constants to the case numbers used by the activity's switches.
final class AnimationEffectSwitchCases {
    /**
     * Allocated by its field initializer, which runs before the static block, so the block can
     * write into it straight away. The index is an EffectType constant minus one, and the value is
     * a case number from 1 to 33, or 0 when unmapped.
     */
    static final int[] effectTypeCases = new int[EffectType.values().length];
    /**
     * Declared blank and assigned exactly once in the static block, just before its entries are
     * written. The four arrays below follow the same pattern.
     */
    static final int[] effectSequenceCases;
    static final int[] effectSpeedCases;
    /**
     * Holds case numbers 1 to 4, one for each EffectTiming constant written below.
     */
    static final int[] effectTimingCases;
    static final int[] effectPresetCases;
    /**
     * Holds case numbers 1 to 13 for a scattered set of EffectOption constants. Every slot not
     * written below stays 0.
     */
    static final int[] effectOptionCases;
    /**
     * Holds case numbers 1 to 10. Slots for EffectProperty constants not written below stay 0.
     */
    static final int[] effectPropertyCases;

    static {
        // Case numbers follow the order in which entries are written, not the constant names.
        // FIRST gets 1, FIFTH and SIXTH get 2 and 3, and only then SECOND gets 4. So a switch
        // reading effectTypeCases[EffectType.SECOND - 1] lands on case 4, not case 2.
        try {
            // The subtraction turns a 1-based constant into a 0-based index. A constant minus one
            // that is negative or not less than the array length throws
            // ArrayIndexOutOfBoundsException, which these catches do not handle. That failure
            // escapes as ExceptionInInitializerError and leaves the class unusable, so
            // values().length must cover the largest constant used.
            effectTypeCases[EffectType.FIRST - 1] = 1;
        } catch (NoSuchFieldError e1) {}
        try {
            effectTypeCases[EffectType.FIFTH - 1] = 2;
        } catch (NoSuchFieldError e1) {}
        try {
            effectTypeCases[EffectType.SIXTH - 1] = 3;
        } catch (NoSuchFieldError e1) {}
        try {
            effectTypeCases[EffectType.SECOND - 1] = 4;
        } catch (NoSuchFieldError e1) {}
        try {
            effectTypeCases[EffectType.THIRD - 1] = 5;
        } catch (NoSuchFieldError e1) {}
        try {
            effectTypeCases[EffectType.FOURTH - 1] = 6;
        } catch (NoSuchFieldError e1) {}
        try {
            // From SEVENTH through THIRTY_THIRD, each case number matches the position in the
            // constant's name, running 7 to 33. Only the first six entries are reordered.
            effectTypeCases[EffectType.SEVENTH - 1] = 7;
        } catch (NoSuchFieldError e1) {}
        try {
            effectTypeCases[EffectType.EIGHTH - 1] = 8;
        } catch (NoSuchFieldError e1) {}
        try {
            effectTypeCases[EffectType.NINTH - 1] = 9;
        } catch (NoSuchFieldError e1) {}
        try {
            effectTypeCases[EffectType.TENTH - 1] = 10;
        } catch (NoSuchFieldError e1) {}
        try {
            effectTypeCases[EffectType.ELEVENTH - 1] = 11;
        } catch (NoSuchFieldError e1) {}
        try {
            effectTypeCases[EffectType.TWELFTH - 1] = 12;
        } catch (NoSuchFieldError e1) {}
        try {
            effectTypeCases[EffectType.THIRTEENTH - 1] = 13;
        } catch (NoSuchFieldError e1) {}
        try {
            effectTypeCases[EffectType.FOURTEENTH - 1] = 14;
        } catch (NoSuchFieldError e1) {}
        try {
            effectTypeCases[EffectType.FIFTEENTH - 1] = 15;
        } catch (NoSuchFieldError e1) {}
        try {
            effectTypeCases[EffectType.SIXTEENTH - 1] = 16;
        } catch (NoSuchFieldError e1) {}
        try {
            effectTypeCases[EffectType.SEVENTEENTH - 1] = 17;
        } catch (NoSuchFieldError e1) {}
        try {
            effectTypeCases[EffectType.EIGHTEENTH - 1] = 18;
        } catch (NoSuchFieldError e1) {}
        try {
            effectTypeCases[EffectType.NINETEENTH - 1] = 19;
        } catch (NoSuchFieldError e1) {}
        try {
            effectTypeCases[EffectType.TWENTIETH - 1] = 20;
        } catch (NoSuchFieldError e1) {}
        try {
            effectTypeCases[EffectType.TWENTY_FIRST - 1] = 21;
        } catch (NoSuchFieldError e1) {}
        try {
            effectTypeCases[EffectType.TWENTY_SECOND - 1] = 22;
        } catch (NoSuchFieldError e1) {}
        try {
            effectTypeCases[EffectType.TWENTY_THIRD - 1] = 23;
        } catch (NoSuchFieldError e1) {}
        try {
            effectTypeCases[EffectType.TWENTY_FOURTH - 1] = 24;
        } catch (NoSuchFieldError e1) {}
        try {
            effectTypeCases[EffectType.TWENTY_FIFTH - 1] = 25;
        } catch (NoSuchFieldError e1) {}
        try {
            effectTypeCases[EffectType.TWENTY_SIXTH - 1] = 26;
        } catch (NoSuchFieldError e1) {}
        try {
            effectTypeCases[EffectType.TWENTY_SEVENTH - 1] = 27;
        } catch (NoSuchFieldError e1) {}
        try {
            effectTypeCases[EffectType.TWENTY_EIGHTH - 1] = 28;
        } catch (NoSuchFieldError e1) {}
        try {
            effectTypeCases[EffectType.TWENTY_NINTH - 1] = 29;
        } catch (NoSuchFieldError e1) {}
        try {
            effectTypeCases[EffectType.THIRTIETH - 1] = 30;
        } catch (NoSuchFieldError e1) {}
        try {
            effectTypeCases[EffectType.THIRTY_FIRST - 1] = 31;
        } catch (NoSuchFieldError e1) {}
        try {
            effectTypeCases[EffectType.THIRTY_SECOND - 1] = 32;
        } catch (NoSuchFieldError e1) {}
        try {
            effectTypeCases[EffectType.THIRTY_THIRD - 1] = 33;
        } catch (NoSuchFieldError e1) {}
        // Sized only after effectTypeCases is fully filled. Its two entries map FIRST to 1 and
        // SECOND to 2.
        effectSequenceCases = new int[EffectSequence.values().length];
        try {
            effectSequenceCases[EffectSequence.FIRST - 1] = 1;
        } catch (NoSuchFieldError e1) {}
        try {
            effectSequenceCases[EffectSequence.SECOND - 1] = 2;
        } catch (NoSuchFieldError e1) {}
        // Its five entries map FIRST through FIFTH to 1 through 5, in name order, with no
        // reordering.
        effectSpeedCases = new int[EffectSpeed.values().length];
        try {
            effectSpeedCases[EffectSpeed.FIRST - 1] = 1;
        } catch (NoSuchFieldError e1) {}
        try {
            effectSpeedCases[EffectSpeed.SECOND - 1] = 2;
        } catch (NoSuchFieldError e1) {}
        try {
            effectSpeedCases[EffectSpeed.THIRD - 1] = 3;
        } catch (NoSuchFieldError e1) {}
        try {
            effectSpeedCases[EffectSpeed.FOURTH - 1] = 4;
        } catch (NoSuchFieldError e1) {}
        try {
            effectSpeedCases[EffectSpeed.FIFTH - 1] = 5;
        } catch (NoSuchFieldError e1) {}
        // Its four entries map FIRST through FOURTH to 1 through 4, in name order.
        effectTimingCases = new int[EffectTiming.values().length];
        try {
            effectTimingCases[EffectTiming.FIRST - 1] = 1;
        } catch (NoSuchFieldError e1) {}
        try {
            effectTimingCases[EffectTiming.SECOND - 1] = 2;
        } catch (NoSuchFieldError e1) {}
        try {
            effectTimingCases[EffectTiming.THIRD - 1] = 3;
        } catch (NoSuchFieldError e1) {}
        try {
            effectTimingCases[EffectTiming.FOURTH - 1] = 4;
        } catch (NoSuchFieldError e1) {}
        // Follows the same layout as effectTypeCases: FIRST is 1, FIFTH and SIXTH are 2 and 3, and
        // SECOND through FOURTH are 4 to 6. It stops at TWENTY_SIXTH, which is 26. So a switch on
        // effectPresetCases[EffectPreset.SIXTH - 1] reaches case 3.
        effectPresetCases = new int[EffectPreset.values().length];
        try {
            effectPresetCases[EffectPreset.FIRST - 1] = 1;
        } catch (NoSuchFieldError e1) {}
        try {
            effectPresetCases[EffectPreset.FIFTH - 1] = 2;
        } catch (NoSuchFieldError e1) {}
        try {
            effectPresetCases[EffectPreset.SIXTH - 1] = 3;
        } catch (NoSuchFieldError e1) {}
        try {
            effectPresetCases[EffectPreset.SECOND - 1] = 4;
        } catch (NoSuchFieldError e1) {}
        try {
            effectPresetCases[EffectPreset.THIRD - 1] = 5;
        } catch (NoSuchFieldError e1) {}
        try {
            effectPresetCases[EffectPreset.FOURTH - 1] = 6;
        } catch (NoSuchFieldError e1) {}
        try {
            effectPresetCases[EffectPreset.SEVENTH - 1] = 7;
        } catch (NoSuchFieldError e1) {}
        try {
            effectPresetCases[EffectPreset.EIGHTH - 1] = 8;
        } catch (NoSuchFieldError e1) {}
        try {
            effectPresetCases[EffectPreset.NINTH - 1] = 9;
        } catch (NoSuchFieldError e1) {}
        try {
            effectPresetCases[EffectPreset.TENTH - 1] = 10;
        } catch (NoSuchFieldError e1) {}
        try {
            effectPresetCases[EffectPreset.ELEVENTH - 1] = 11;
        } catch (NoSuchFieldError e1) {}
        try {
            effectPresetCases[EffectPreset.TWELFTH - 1] = 12;
        } catch (NoSuchFieldError e1) {}
        try {
            effectPresetCases[EffectPreset.THIRTEENTH - 1] = 13;
        } catch (NoSuchFieldError e1) {}
        try {
            effectPresetCases[EffectPreset.FOURTEENTH - 1] = 14;
        } catch (NoSuchFieldError e1) {}
        try {
            effectPresetCases[EffectPreset.FIFTEENTH - 1] = 15;
        } catch (NoSuchFieldError e1) {}
        try {
            effectPresetCases[EffectPreset.SIXTEENTH - 1] = 16;
        } catch (NoSuchFieldError e1) {}
        try {
            effectPresetCases[EffectPreset.SEVENTEENTH - 1] = 17;
        } catch (NoSuchFieldError e1) {}
        try {
            effectPresetCases[EffectPreset.EIGHTEENTH - 1] = 18;
        } catch (NoSuchFieldError e1) {}
        try {
            effectPresetCases[EffectPreset.NINETEENTH - 1] = 19;
        } catch (NoSuchFieldError e1) {}
        try {
            effectPresetCases[EffectPreset.TWENTIETH - 1] = 20;
        } catch (NoSuchFieldError e1) {}
        try {
            effectPresetCases[EffectPreset.TWENTY_FIRST - 1] = 21;
        } catch (NoSuchFieldError e1) {}
        try {
            effectPresetCases[EffectPreset.TWENTY_SECOND - 1] = 22;
        } catch (NoSuchFieldError e1) {}
        try {
            effectPresetCases[EffectPreset.TWENTY_THIRD - 1] = 23;
        } catch (NoSuchFieldError e1) {}
        try {
            effectPresetCases[EffectPreset.TWENTY_FOURTH - 1] = 24;
        } catch (NoSuchFieldError e1) {}
        try {
            effectPresetCases[EffectPreset.TWENTY_FIFTH - 1] = 25;
        } catch (NoSuchFieldError e1) {}
        try {
            effectPresetCases[EffectPreset.TWENTY_SIXTH - 1] = 26;
        } catch (NoSuchFieldError e1) {}
        // Case numbers jump between distant constants. THIRD through SIXTH get 1 to 4,
        // FORTY_SECOND through FORTY_FIFTH get 5 to 8, and then SEVENTH, EIGHTH, TENTH,
        // THIRTY_THIRD and THIRTY_FOURTH get 9 to 13. FIRST, SECOND and NINTH are never written
        // and read back as 0.
        effectOptionCases = new int[EffectOption.values().length];
        try {
            effectOptionCases[EffectOption.THIRD - 1] = 1;
        } catch (NoSuchFieldError e1) {}
        try {
            effectOptionCases[EffectOption.FOURTH - 1] = 2;
        } catch (NoSuchFieldError e1) {}
        try {
            effectOptionCases[EffectOption.FIFTH - 1] = 3;
        } catch (NoSuchFieldError e1) {}
        try {
            effectOptionCases[EffectOption.SIXTH - 1] = 4;
        } catch (NoSuchFieldError e1) {}
        try {
            // The index here is the largest one used for this family. EffectOption.values().length
            // must therefore be at least EffectOption.FORTY_FIFTH for the whole initializer to
            // succeed.
            effectOptionCases[EffectOption.FORTY_SECOND - 1] = 5;
        } catch (NoSuchFieldError e1) {}
        try {
            effectOptionCases[EffectOption.FORTY_THIRD - 1] = 6;
        } catch (NoSuchFieldError e1) {}
        try {
            effectOptionCases[EffectOption.FORTY_FOURTH - 1] = 7;
        } catch (NoSuchFieldError e1) {}
        try {
            effectOptionCases[EffectOption.FORTY_FIFTH - 1] = 8;
        } catch (NoSuchFieldError e1) {}
        try {
            effectOptionCases[EffectOption.SEVENTH - 1] = 9;
        } catch (NoSuchFieldError e1) {}
        try {
            effectOptionCases[EffectOption.EIGHTH - 1] = 10;
        } catch (NoSuchFieldError e1) {}
        try {
            effectOptionCases[EffectOption.TENTH - 1] = 11;
        } catch (NoSuchFieldError e1) {}
        try {
            effectOptionCases[EffectOption.THIRTY_THIRD - 1] = 12;
        } catch (NoSuchFieldError e1) {}
        try {
            effectOptionCases[EffectOption.THIRTY_FOURTH - 1] = 13;
        } catch (NoSuchFieldError e1) {}
        // THIRD through NINTH get 1 to 7, ELEVENTH gets 8, and THIRTY_FOURTH and THIRTY_FIFTH get
        // 9 and 10. TENTH, FIRST and SECOND are never written and stay 0.
        effectPropertyCases = new int[EffectProperty.values().length];
        try {
            effectPropertyCases[EffectProperty.THIRD - 1] = 1;
        } catch (NoSuchFieldError e1) {}
        try {
            effectPropertyCases[EffectProperty.FOURTH - 1] = 2;
        } catch (NoSuchFieldError e1) {}
        try {
            effectPropertyCases[EffectProperty.FIFTH - 1] = 3;
        } catch (NoSuchFieldError e1) {}
        try {
            effectPropertyCases[EffectProperty.SIXTH - 1] = 4;
        } catch (NoSuchFieldError e1) {}
        try {
            effectPropertyCases[EffectProperty.SEVENTH - 1] = 5;
        } catch (NoSuchFieldError e1) {}
        try {
            effectPropertyCases[EffectProperty.EIGHTH - 1] = 6;
        } catch (NoSuchFieldError e1) {}
        try {
            effectPropertyCases[EffectProperty.NINTH - 1] = 7;
        } catch (NoSuchFieldError e1) {}
        try {
            effectPropertyCases[EffectProperty.ELEVENTH - 1] = 8;
        } catch (NoSuchFieldError e1) {}
        try {
            effectPropertyCases[EffectProperty.THIRTY_FOURTH - 1] = 9;
        } catch (NoSuchFieldError e1) {}
        // This is the last write of the initializer, and it needs EffectProperty.values().length
        // to be at least EffectProperty.THIRTY_FIFTH. Once it completes, every table is final and
        // holds its lasting contents.
        try {
            effectPropertyCases[EffectProperty.THIRTY_FIFTH - 1] = 10;
        } catch (NoSuchFieldError e1) {}
    }
}
