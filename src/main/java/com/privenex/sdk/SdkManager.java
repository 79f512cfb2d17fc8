package com.privenex.sdk;

public final class SdkManager {
    private static SdkManager instance;
    private String pendingKey = null;

    public boolean enabled = false;
    public int mode = 0;
    public SdkConfig config = new SdkConfig();
    /** the same configuration, under the names some callers read it by */
    public SdkConfig settings = config;
    public SdkConfig sdkConfig = config;
    public long lastUpdate = 0;
    /** the engine interface the current SDK launch opened its document with */
    public long sdkInterfaceId = 0;
    /** the document of the SDK launch is being closed */
    public boolean closing = false;

    private SdkManager() {}
    public static synchronized SdkManager getInstance() {
        if (instance == null)
            instance = new SdkManager();

        return instance;
    }

    public static void release() {
        if (instance != null) {
            instance.config = null;
        }

        instance = null;
    }

    public final void setConfig(SdkConfig config) {
        this.config = config;
        this.settings = config;
        this.sdkConfig = config;
        this.lastUpdate = System.currentTimeMillis();
    }

    public final boolean hasWaterMark() {
        return config.waterMarkProvider != null;
    }

    public final boolean hasFileHandler() {
        return config.fileTransferHandler != null;
    }

    /** The host app saves the document itself (through its file transfer handler). */
    public final boolean isDirectSaveEnabled() {
        return hasFileHandler();
    }

    /** Tells the host app that the feature asked for needs a newer version (its notification listener shows it). */
    public static void alertVersionUpgrade() {
        SdkConfig config = getInstance().config;
        if (config != null && config.notificationListener != null)
            config.notificationListener.onNotificationChange(NotificationListener.NotificationType.ETC, true, "version_upgrade");
    }
}
