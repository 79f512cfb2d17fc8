/*
 * Names the 35 animation property numbers, 1 to 35, as int constants and lists them all through
 * values().
 */
package com.privenex.engine.api.animation.types;

/** Properties of an animation, numbered from 1 in the engine's order. */
public final class EffectProperty {
    /**
     * Numbering starts at 1, so no property constant is 0.
     */
    public static final int FIRST = 1;
    public static final int SECOND = 2;
    public static final int THIRD = 3;
    public static final int FOURTH = 4;
    public static final int FIFTH = 5;
    public static final int SIXTH = 6;
    public static final int SEVENTH = 7;
    public static final int EIGHTH = 8;
    public static final int NINTH = 9;
    public static final int TENTH = 10;
    public static final int ELEVENTH = 11;
    public static final int TWELFTH = 12;
    public static final int THIRTEENTH = 13;
    public static final int FOURTEENTH = 14;
    public static final int FIFTEENTH = 15;
    public static final int SIXTEENTH = 16;
    public static final int SEVENTEENTH = 17;
    public static final int EIGHTEENTH = 18;
    public static final int NINETEENTH = 19;
    public static final int TWENTIETH = 20;
    public static final int TWENTY_FIRST = 21;
    public static final int TWENTY_SECOND = 22;
    public static final int TWENTY_THIRD = 23;
    public static final int TWENTY_FOURTH = 24;
    public static final int TWENTY_FIFTH = 25;
    public static final int TWENTY_SIXTH = 26;
    public static final int TWENTY_SEVENTH = 27;
    public static final int TWENTY_EIGHTH = 28;
    public static final int TWENTY_NINTH = 29;
    public static final int THIRTIETH = 30;
    public static final int THIRTY_FIRST = 31;
    public static final int THIRTY_SECOND = 32;
    public static final int THIRTY_THIRD = 33;
    public static final int THIRTY_FOURTH = 34;
    public static final int THIRTY_FIFTH = 35;

    /**
     * Must equal the highest constant. values() counts up to it, so a constant added above 35
     * without raising COUNT is left out of the list.
     */
    private static final int COUNT = 35;

    private EffectProperty() {
    }

    public static int[] values() {
        // A new array is built on each call, so a caller may change it without affecting other
        // callers. Index i holds constant i + 1, so values()[0] is FIRST and values()[34] is
        // THIRTY_FIFTH.
        int[] values = new int[COUNT];
        for (int i = 0; i < COUNT; i++) {
            values[i] = i + 1;
        }
        return values;
    }
}
