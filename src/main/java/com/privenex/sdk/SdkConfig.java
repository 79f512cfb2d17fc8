package com.privenex.sdk;

/**
 * Holds what the host sets for the SDK. The nested option groups are created with each instance,
 * so they are never null on a new one. Callback and provider fields stay null until the host sets
 * them.
 */
public final class SdkConfig
{
    /**
     * These are static, so one value is shared by every SdkConfig instance and is not reset by
     * creating a new one.
     */
    public static String sharedString;
    public static Object sharedObject;
    /**
     * There is no theme until the host sets one, so readers must allow null.
     */
    public Theme theme = null;

    public FileInfo fileInfo;

    public MultiLaunchDialog fileSource;
    public DocumentInfo documentInfo;
    public WaterMarkProvider waterMarkProvider;
    public FileTransferHandler fileTransferHandler;
    public StreamSource streamSource;
    public ListProvider listProvider;

    public LifecycleListener lifecycleListener;
    public NotificationListener notificationListener;

    public DialogCommand settings = new DialogCommand();

    public FlagProvider flagProvider;
    public FlagHolder modeFlags;
    public ModeHolder modeHolder;
    public ObjectProvider objectProvider;
    public ObjectSupplier objectSupplier;

    public ActivityProvider activityProvider;
    public DialogProvider dialogProvider;

    public SdkMarker sdkMarker;

    public OptionalHook optionalHook;
    public AuxiliaryHook auxiliaryHook;
    public ExtensionPoint extensionPoint;
    public ExtraHook extraHook;
    public PlaceholderHook hook;

    public ConfirmCallback confirmCallback;
    public OfficeStateListener officeListener;
    public LoadFailListener loadFailListener;
    /**
     * These are three separate PermissionCheck slots of the same type, each set on its own.
     * Filling one leaves the others null.
     */
    public PermissionCheck permissionCheck;
    public PermissionCheck permissionChecker;
    public PermissionCheck runtimePermission;

    public Options options = new Options();
    public ViewerConfig viewerConfig = new ViewerConfig();
    public InstallConfig installConfig = new InstallConfig();
    /**
     * environment and paths are two separate Paths objects, so a directory written into one is not
     * seen through the other.
     */
    public Paths environment = new Paths();
    public Paths paths = new Paths();
    public LaunchInfo launchInfo = new LaunchInfo();
    public DocumentFile docInfo = new DocumentFile();
    /**
     * user and settingOption are separate User objects, so an author name set on one does not
     * appear on the other.
     */
    public User user = new User();
    public User settingOption = new User();
    public ServerConfig serverConfig = new ServerConfig();

    public FileInfo clipboardFile;
    public ClipboardProvider clipboardProvider;
    public ClipboardStorage clipboardStorage;
    public ClipTextProvider clipTextProvider;

    /**
     * fileSource, multiLaunchOption, delegateMenu and saveTypeOption share the MultiLaunchDialog
     * type but are independent fields.
     */
    public MultiLaunchDialog multiLaunchOption;
    public MultiLaunchDialog delegateMenu;
    public MultiLaunchDialog saveTypeOption;
    public SdkMenuConfig menuConfig;
    public MenuEventHandler menuEventHandler;
    public DocumentInfo pdfCreator;
    public DocumentConfig documentConfig;

    /** the export's own overwrite confirmation: off, no host of this app asks for one (an existing name is refused) */
    public FlagProvider exportOverwriteConfirm = () -> false;
    /** whether a save over the file asks first (read in the SDK hand-over mode only): as the office rule says */
    public FlagProvider overwriteOption = com.privenex.porting.PortingUtil::isOverwriteConfirmEnabled;
    /** whether a tablet's slide popup offers Paste for a selected object (SlideInputController): on, as the host's Options switches are */
    public FlagProvider slidePasteOption = () -> true;
    /**
     * Unlike slidePasteOption, this starts null, so a reader must check it before calling it.
     */
    public FlagProvider tabletPasteOption;
    public FlagHolder inputTypeFlags;
    public OptionalHook hookObjectOption;
    public SdkErrorListener mOnSDKErrorListener;

    /** Options of the SDK launch. */
    public static final class Options {
        /** false when the host app forbids screen capture (the document views are then secure) */
        public boolean captureAllowed = true;
        /** the document may only be viewed */
        public boolean viewOnly;
        /** fonts the host app adds */
        public String[] fontPaths;
        public boolean debugEnabled;
        public boolean customFontsFirst;
        /** the office licence the host app hands over; null when it has none */
        public Object licenseInfo;
        public String savePath;
        public String clipboardPath;
        /** a folder in which the folder chooser shows no "up" button */
        public String topFolderPath;
        /**
         * Switches the DRM viewer sets on each launch (PolarisActivity); true allows, so an office opened without
         * the host offers everything. Read by PortingUtil: print/send/share/export (the host turns them off):
         * c supportsPrint, i supportsSend, j isShareSupported, k supportsExport, t isExportMenuEnabled,
         * u isExportMenuSupported, v isPdfExportSupported, w isShareTextEnabled, z isTextAssistEnabled;
         * save/edit (on only for an editable document): b supportsSave, a_4 supportsSaveAs, q isEditSupported,
         * r_2 isDrawEnabled, y isNoteAllowed.
         */
        public boolean b = true, c = true, i = true, j = true, k = true, q = true, t = true, u = true, v = true,
                w = true, y = true, z = true, a_4 = true, r_2 = true;
    }

    public static final class ViewerConfig {
        /**
         * A new instance starts at DialogCommand.DialogCommandItem.DEFAULT_ZOOM until the host
         * changes it.
         */
        public int initialZoom = DialogCommand.DialogCommandItem.DEFAULT_ZOOM;
    }

    public static final class InstallConfig {
        public String defaultFilePath;
        public String defaultSaveFolder;
        /**
         * SD card support is on unless the host turns it off.
         */
        public boolean supportSdCard = true;
    }

    public static final class Paths {
        public String tempDirectory;
        public String customDataDir;
    }

    public static final class LaunchInfo {
        /** where a document handed in by the host app is saved back; null to save in place */
        public String externalSavePath;
    }

    public static final class DocumentFile {
        public String fileName;
    }

    public static final class User {
        public String authorName;
    }

    public static final class ServerConfig {
        public String cid;
    }

    public interface ClipboardProvider {
        Object getManager();
    }

    public interface ClipboardStorage {
        boolean hasData();
        int getSize();
        java.io.InputStream openInputStream();
        java.io.OutputStream openOutputStream();
    }

    public interface ClipTextProvider {
        String getCopyText();
        String getPasteText();
    }

    public interface MenuEventHandler {
        boolean onMenuEvent();
    }

    public interface DocumentConfig {
        boolean isSupportDocument();
    }

    public interface SdkErrorListener {
        void onError(String reason);
    }
}
