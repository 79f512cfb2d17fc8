package com.privenex.device.config;

/** Features that differ between devices. */
public final class DeviceFeatures {

    private DeviceFeatures() {
    }

    /** true when a popup's bounds are taken in its parent's coordinates instead of the screen's */
    public static boolean useLocalViewBounds() {
        return false;
    }
}
