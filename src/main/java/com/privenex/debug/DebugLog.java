package com.privenex.debug;

import android.util.Log;

/** Debug trace points: each call logs the method it was called from. */
public final class DebugLog {

    private static final String TAG = "PhDebugLog";

    private DebugLog() {
    }

    public static void debug() {
        Log.d(TAG, caller());
    }

    public static void error() {
        Log.e(TAG, caller());
    }

    public static void trace() {
        Log.v(TAG, caller());
    }

    private static String caller() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        return stack.length > 2 ? stack[2].toString() : "";
    }
}
