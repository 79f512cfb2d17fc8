package com.privenex.engine.command.format;

import com.privenex.chart.format.EffectConstants;

/**
 * Values of the shape format commands (alignment, z-order, text wrapping, fill) as the
 * format managers pass them to the engine.
 */
public final class ShapeFormatTypes {

    private ShapeFormatTypes() {
    }

    public static final class AlignType extends EffectConstants.ObjectAlign {
    }

    public static final class OrderType {
        public static final int BRING_TO_FRONT = EffectConstants.ObjectOrder.FRONT;
        public static final int BRING_FORWARD = EffectConstants.ObjectOrder.FORWARD;
        public static final int SEND_BACKWARD = EffectConstants.ObjectOrder.BACKWARD;
        public static final int SEND_TO_BACK = EffectConstants.ObjectOrder.BACK;
    }

    public static final class WrapType extends EffectConstants.TextWrapType {
        public static final int BEHIND = 5;
        public static final int IN_FRONT = 6;
    }

    /** fill kinds, numbered from 1 */
    public static final class FillType {
        public static final int NONE = 1, SOLID = 2, GRADIENT = 3, PICTURE = 4;

        public static int[] values() {
            return new int[] { NONE, SOLID, GRADIENT, PICTURE };
        }
    }
}
