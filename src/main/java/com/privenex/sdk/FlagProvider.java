package com.privenex.sdk;

public interface FlagProvider
{
    boolean isEnabled();

    /** the same answer, under the names the option callers use */
    default boolean isAvailable() {
        return isEnabled();
    }

    default boolean isSlideOrWide() {
        return isEnabled();
    }
}
