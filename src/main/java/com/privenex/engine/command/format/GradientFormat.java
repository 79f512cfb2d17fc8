package com.privenex.engine.command.format;

/**
 * Gradient fill of a shape: the direction its colours run in.
 */
public final class GradientFormat {

    private GradientFormat() {
    }

    public enum Direction {
        DOWN,
        UP,
        LEFT,
        RIGHT,
        TOP_LEFT_TO_BOTTOM_RIGHT,
        TOP_RIGHT_TO_BOTTOM_LEFT,
        BOTTOM_LEFT_TO_TOP_RIGHT,
        BOTTOM_RIGHT_TO_TOP_LEFT
    }
}
