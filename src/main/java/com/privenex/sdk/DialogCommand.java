package com.privenex.sdk;

/** Folders and settings the host app gives the office. */
public final class DialogCommand {
    public String rootDir;
    public String workFolder;
    public String documentPath;
    public String defaultFolder;
    public String initialSavePath;
    public String cachePath;
    public String clipboardPath;
    public String customDataDir;
    public boolean localeCheckEnabled;

    /** Initial zoom settings of the viewer. */
    public static final class DialogCommandItem {
        /** keep the zoom the document opens with */
        public static final int DEFAULT_ZOOM = 0;
    }
}
