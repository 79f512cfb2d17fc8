package com.privenex.sdk;

public final class SdkConfig
{
    public static String sharedString;
    public static Object sharedObject;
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
    public OfficeStateListener officePauseListener;
    public LoadFailListener loadFailListener;
    public PermissionCheck permissionCheck;
}
