package com.privenex.sdk;

public final class SdkManager {
    private static SdkManager instance;
    private String pendingKey = null;

    public boolean enabled = false;
    public int mode = 0;
    public SdkConfig config = new SdkConfig();
    public long lastUpdate = 0;

    private SdkManager() {}
    public static synchronized SdkManager getInstance() {
        if (instance == null)
            instance = new SdkManager();

        return instance;
    }

    public static void reset() {
        if (instance != null) {
            instance.config = null;
        }

        instance = null;
    }

    public final void setSdkConfig(SdkConfig config) {
        this.config = config;
        this.lastUpdate = System.currentTimeMillis();
    }

    public final boolean hasWaterMark() {
        return config.waterMarkProvider != null;
    }

    public final boolean hasFileHandler() {
        return config.fileTransferHandler != null;
    }
}
