package com.privenex.sdk;

/** Permissions the host app's permission check is asked about. */
public final class SdkPermission {
    public static final int DRAW = 1;

    private SdkPermission() {
    }
}
