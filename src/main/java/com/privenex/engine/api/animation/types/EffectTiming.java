/*
 * Names the four animation timing numbers, 1 to 4; values() returns a new array holding them in
 * order, with index i holding i + 1.
 */
package com.privenex.engine.api.animation.types;

/** Timings of an animation, numbered from 1 in the engine's order. */
public final class EffectTiming {
    public static final int FIRST = 1;
    public static final int SECOND = 2;
    public static final int THIRD = 3;
    public static final int FOURTH = 4;

    private static final int COUNT = 4;

    private EffectTiming() {
    }

    public static int[] values() {
        int[] values = new int[COUNT];
        for (int i = 0; i < COUNT; i++) {
            values[i] = i + 1;
        }
        return values;
    }
}
