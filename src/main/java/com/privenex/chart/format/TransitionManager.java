/*
 * Declares the abstract API for transition effects: timing and options, a bitmap, direction and
 * size parameters, mode and repeat, starting a transition and querying its state and whether it
 * runs. Callers get the one shared implementation from getInstance, which lazily creates a
 * ShapeFormatAdapter on first use.
 */
package com.privenex.chart.format;

import android.graphics.Bitmap;

/**
 * Group of APIs that sets transition styles.
 */
public abstract class TransitionManager extends EffectConstants {

    /**
     * The shared instance, assigned at most once, inside getInstance's lock.
     */
    private static TransitionManager instance;

    /**
     * The package-private constructor means only classes in this package can subclass or
     * instantiate it.
     */
    TransitionManager() {

    }

    /**
     * @return instance of TransitionManager.
     */
    public static TransitionManager getInstance() {
        // The unlocked check returns quickly once created; the second check under the lock keeps
        // two racing first callers from building two instances.
        if (instance != null) {
            return instance;
        }
        synchronized (TransitionManager.class) {
            if (instance == null) {
                instance = new ShapeFormatAdapter();
            }
            return instance;
        }
    }

    /**
     * @param nTransition transition
     * @return transitionType
     */
    public abstract int getTransitionType(int nTransition);

    /**
     * @param info transitionInfo  
     * @return  transition information
     */

    public abstract TransitionInfo startTransition(TransitionInfo info);

    /**
     * The abstract methods are implemented by the ShapeFormatAdapter returned from getInstance.
     */
    public abstract void setDuration(int nTransition, int nSpeed);

    public abstract void setTransitionOption(int nTransition, int nOption, int nCombination);

    public abstract void setBitmap(Bitmap bitmap);

    /**
     * sets parameters of transition
     * @param params
     */
    public abstract void setParams(TransitionParams params);

    public abstract void setMode(int nMode);

    public abstract void setRepeat(int repeat);

    /**
     * @return current transition state
     */
    public abstract int getState();

    /**
     * @return current transition parameters
     */
    public abstract TransitionParams getParams();

    /**
     * @return running transition animation
     */
    public abstract boolean isRunning();

    /**
     * As a non-static inner class, TransitionInfo can only be created through an existing manager,
     * e.g. manager.new TransitionInfo().
     */
    public final class TransitionInfo {

        public long delay;

        public long startTime;

        public long endTime;

        public long duration;

        public boolean loop;

        public boolean reverse;

    }

    /**
     * Also a non-static inner class, so creation needs an enclosing TransitionManager instance.
     */
    public final class TransitionParams {

        public TransitionDirection direction;

        public int width;
        public int height;

        public long stepDuration;
        public long interval;
    }

    /**
     * INVALID is declared first, so it has ordinal 0.
     */
    public enum TransitionDirection {
        INVALID,
        DOWN,
        UP,
        LEFT,
        RIGHT,
        TOP_LEFT_TO_BOTTOM_RIGHT,
        TOP_RIGHT_TO_BOTTOM_LEFT,
        BOTTOM_LEFT_TO_TOP_RIGHT,
        BOTTOM_RIGHT_TO_TOP_LEFT,
        FROM_CENTER,
        FROM_TOP_LEFT_CORNER,
        FROM_TOP_RIGHT_CORNER,
        FROM_BOTTOM_LEFT_CORNER,
        FROM_BOTTOM_RIGHT_CORNER,
        HORIZONTAL_IN,
        HORIZONTAL_OUT,
        VERTICAL_IN,
        VERTICAL_OUT,
        LINEAR_ANGLE
    }

}
