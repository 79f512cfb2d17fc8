package com.privenex.document.function;

import android.content.Intent;

public interface DocFunction {
    public abstract void start();
    public abstract void handleIntent(Intent intent);
    public abstract boolean execute(Object... param);

    /** runs the function: execute under the name DocEditFunction calls it */
    default boolean run(Object... param) {
        return execute(param);
    }

    default void release() {
    }
}
