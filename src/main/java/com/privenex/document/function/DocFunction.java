package com.privenex.document.function;

import android.content.Intent;

public interface DocFunction {
    public abstract void start();
    public abstract void handleIntent(Intent intent);
    public abstract boolean execute(Object... param);
}
