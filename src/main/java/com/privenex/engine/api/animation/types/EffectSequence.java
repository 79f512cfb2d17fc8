package com.privenex.engine.api.animation.types;

/** Sequences of an animation, numbered from 1 in the engine's order. */
public final class EffectSequence {
    public static final int FIRST = 1;
    public static final int SECOND = 2;

    private static final int COUNT = 2;

    private EffectSequence() {
    }

    public static int[] values() {
        int[] values = new int[COUNT];
        for (int i = 0; i < COUNT; i++) {
            values[i] = i + 1;
        }
        return values;
    }
}
