/*
 * Reports whether a permission is granted, and isDenied is simply its negation.
 */
package com.privenex.sdk;

public interface PermissionCheck
{
    boolean isGranted();

    default boolean isDenied() {
        return !isGranted();
    }
}
