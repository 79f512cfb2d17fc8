/*
 * Answers the rest of the app's questions about this port: the device form factor, storage paths,
 * which features and menus are on, and how clipboard events reach the host app. Most answers are
 * fixed constants; the others read SdkManager's config (options, settings, listeners, theme) at
 * each call, or the screen configuration. The form factor is detected in the static initializer
 * from the system configuration and again by init and initActivity from the app's resources, and
 * getContext prefers the running Application over the context initActivity stored. A set of
 * private static flags holds pending state between screens, flipped by the small setters and clear
 * methods further down.
 */
package com.privenex.porting;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.widget.TextView;

import com.privenex.sdk.ErrorInfo;
import com.privenex.sdk.NotificationListener;
import com.privenex.sdk.SdkManager;
import com.privenex.storage.FeatureFlags;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Porting settings of this build of the office suite: the device type (form factor or partner
 * edition) and the options each port switches on or off.
 *
 * This build is the SDK build that the DRM viewer embeds: the host app drives it through
 * {@link SdkManager} (listeners, watermark, file transfer) and gets the office state callbacks.
 * None of the partner editions (JISU, DOORAY, KB, ...) applies, so {@link #deviceType} is the
 * form factor read from the screen configuration.
 */
public final class PortingUtil {

    /** Device types. A build is one of them: the form factor, or a partner edition. Numbered from 1 (the engine gets deviceType - 1). */
    public static final class DeviceType {
        /**
         * PHONE and TABLET are the only values detectDeviceType returns; STANDARD, tabletType and
         * PRODUCT_ID are aliases of them, so PRODUCT_ID is 1.
         */
        public static final int PHONE = 1;
        public static final int TABLET = 2;
        public static final int STANDARD = PHONE;
        public static final int tabletType = TABLET;
        /** product id handed to the engine together with the device type */
        public static final int PRODUCT_ID = STANDARD;

        /**
         * Within this class deviceType is only set from detectDeviceType, which gives 1 or 2, so
         * none of the ids from 3 to 47 is ever its value here.
         */
        public static final int TYPE_DUAL = 3;
        public static final int TYPE_EMBED = 4;
        public static final int JISU = 5;
        public static final int DOORAY = 6;
        public static final int KBOFFICE = 7;
        public static final int CHINA = 8;
        public static final int OEM = 9;
        public static final int LITE = 10;
        public static final int LIMITED = 11;
        public static final int DEV = 12;
        public static final int SDK = 13;
        public static final int ACTIVITY_SDK = 14;
        public static final int ENCRYPTED = 15;
        public static final int RESTRICTED = 16;
        public static final int ZIP_SECURED = 17;
        public static final int MEDIA_SCAN = 18;
        public static final int THUMBNAIL_SUPPORTED = 19;
        public static final int STORAGE_NOTICE_VARIANT = 20;
        public static final int SHEET_SHARE_LIMITED = 21;
        public static final int ALL_FONTS = 22;
        public static final int UPLOAD_SAVE = 23;
        public static final int TEXT_SAVE = 24;
        public static final int STORAGE_CONFIGURABLE = 25;
        public static final int SHARED_CLIPBOARD = 26;
        public static final int PUBLIC_DOCUMENTS = 27;
        public static final int POPUP_DISABLED = 28;
        public static final int PASTE_NOTIFY = 29;
        public static final int NO_STATE_RESTORE = 30;
        public static final int LONG_CLICK_DISABLED = 31;
        public static final int EXTENSION_FILTERED = 32;
        public static final int DIRECT_SAVE = 33;
        public static final int COLORED_TITLE = 34;
        public static final int CLOUD_SYNC = 35;
        public static final int ALT_TEMPLATE_EDITION = 36;
        public static final int LANDSCAPE_VIEW_MODE_EDITION = 37;
        public static final int SLIDE_THUMBNAIL_EDITION = 38;
        /** licence editions */
        public static final int PRESET_KEY_EDITION = 39;
        public static final int ALT_LOGO_EDITION = 40;
        public static final int AUTO_REGISTER_EDITION = 41;
        public static final int PARTNER_EDITION = 42;
        public static final int PARTNER_SDK_EDITION = 43;
        /** editions whose feature set depends on the mode (FileTypes.FeatureFlags.isEnabledForMode) */
        public static final int CONDITIONAL_PRIMARY = 44;
        public static final int CONDITIONAL_SECONDARY = 45;
        public static final int UNRESTRICTED_PRIMARY = 46;
        public static final int UNRESTRICTED_SECONDARY = 47;
    }

    /** Host apps that launch the office (compared with deviceType). */
    public static final class AppsType {
        /**
         * Both constants reuse DeviceType ids (6 and 14), so comparing them with deviceType relies
         * on that shared numbering.
         */
        public static final int DOORAY = DeviceType.DOORAY;
        public static final int SDK_LAUNCH = DeviceType.ACTIVITY_SDK;
    }

    /** Product types of the SDK build. */
    public static final class ProductType {
        public static final int NONE = 0;
        /** the host app gets onOfficeResume/onOfficePause */
        public static final int SDK_CALLBACK = 1;
        /** the image, thumbnail, export, print and clipboard caches go with the document */
        public static final int CACHE_CLEANUP = 2;
    }

    /** Share and text modes of the port. */
    public static final class Config {
        /**
         * Both modes start at 0, not the value 1 that shareModeInternal and verticalTextMode hold.
         */
        public int shareMode = 0;
        public int textMode = 0;
    }

    public static final int PHONE = DeviceType.PHONE;
    public static final int shareModeInternal = 1;
    public static final int verticalTextMode = 1;

    /**
     * A compile-time constant: notifiesOfficeState, isLoadFailReportEnabled and the start value of
     * isStandalone all follow it.
     */
    public static final boolean SDK_BUILD = true;
    public static boolean sdkMode = true;
    public static boolean lifecycleEnabled = true;
    public static int productType = ProductType.SDK_CALLBACK;
    /**
     * config is final but its fields are not, so any caller can change the modes for the whole
     * process.
     */
    public static final Config config = new Config();

    /** the build's device type: its form factor, as no partner edition applies */
    public static int deviceType;
    /** the form factor now: DeviceType.PHONE or DeviceType.TABLET */
    public static int currentDeviceType;

    public static boolean isBlocked = false;
    public static boolean isOleMode = false;
    public static boolean isStandalone = SDK_BUILD; // the office runs inside its host app, not under MainApplication
    public static boolean restoreFileName = false;
    public static boolean skipDismissDelay = false;
    public static boolean useFileListActivity = true;
    public static boolean finishOnClose = true;
    /**
     * isAutoSaveActive returns the negation of this, so setting it true turns auto save off
     * wherever that is asked.
     */
    public static boolean autoSaveDisabled = false;
    public static boolean debugRestricted = true;
    public static boolean enableLicenseCheck = false;

    /**
     * Set only by initActivity, as the application context rather than the activity, so keeping it
     * in a static field does not hold the activity; getContext falls back to it.
     */
    private static Context appContext;
    /**
     * Set by init; ensureInitialized runs init only while this is false.
     */
    private static boolean initialized;

    /**
     * Pending state between screens; each flag is read and changed only through the small methods
     * below.
     */
    private static boolean pendingResult;
    private static boolean pendingPopup;
    private static boolean pendingUpdate;
    private static boolean pendingRedraw;
    private static boolean dialogPending;
    private static boolean saveBack;
    private static boolean viewMode = true;
    private static boolean toolbarVisible = true;
    private static boolean systemUiVisible = true;
    private static boolean sending;
    private static String backSaveFile;
    private static boolean backSaveOption;

    /** the last text the clipboard got through the office (copy or paste), for the host app */
    private static String clipText;
    /**
     * Kind, image flag and direction of the last clipboard event, stored by setPasteFlag next to
     * clipText.
     */
    private static int clipType;
    private static boolean clipIsImage;
    private static boolean clipIsCopy;

    static {
        // Needs no context: it reads the system's configuration, and init and initActivity later
        // overwrite both fields from the app's own resources.
        deviceType = currentDeviceType = detectDeviceType(Resources.getSystem().getConfiguration());
    }

    private PortingUtil() {
    }

    // ------------------------------------------------------------------
    // start and device type
    // ------------------------------------------------------------------

    /** Form factor from the screen configuration: a smallest width of 600dp or more is a tablet. */
    private static int detectDeviceType(Configuration configuration) {
        // Example: a smallest width of 600 or 720 gives TABLET, 411 gives PHONE; a null
        // configuration also gives PHONE.
        if (configuration != null && configuration.smallestScreenWidthDp >= 600)
            return DeviceType.TABLET;
        return DeviceType.PHONE;
    }

    /**
     * Uses the running application's configuration and falls back to the system one when
     * getContext finds no context; either way the class is then marked initialized.
     */
    public static void init() {
        Context context = getContext();
        Configuration configuration = context != null ? context.getResources().getConfiguration() : Resources.getSystem().getConfiguration();
        deviceType = currentDeviceType = detectDeviceType(configuration);
        initialized = true;
    }

    /**
     * Does not set initialized, so a later ensureInitialized still runs init, which reads the form
     * factor again through getContext.
     */
    public static void initActivity(Activity activity) {
        appContext = activity.getApplicationContext();
        deviceType = currentDeviceType = detectDeviceType(activity.getResources().getConfiguration());
    }

    /**
     * Safe to call repeatedly: init runs only while initialized is false.
     */
    public static void ensureInitialized() {
        if (!initialized)
            init();
    }

    /** The running application (else the one initActivity was given). */
    static Context getContext() {
        // Reflection on ActivityThread.currentApplication gives the process's Application without
        // a stored reference; any exception, or a null or non-Context result, falls back to
        // appContext, which is null until initActivity has run.
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app instanceof Context)
                return (Context) app;
        } catch (Exception e) {
            // not inside an Android process
        }
        return appContext;
    }

    public static boolean isTabletDevice() {
        // Reads currentDeviceType, not deviceType. The five methods below reduce to this one test,
        // so on a tablet isTablet, isTabletLayout and isLargeScreen are true and isPhoneLayout and
        // isCompactLayout false.
        return currentDeviceType == DeviceType.TABLET;
    }

    public static boolean isTablet() {
        return isTabletDevice();
    }

    public static boolean isTabletLayout() {
        return isTabletDevice();
    }

    public static boolean isLargeScreen() {
        return isTabletDevice();
    }

    public static boolean isPhoneLayout() {
        return !isTabletDevice();
    }

    public static boolean isCompactLayout() {
        return !isTabletDevice();
    }

    /** Desktop mode (a docked device driving a desk screen). */
    public static boolean isDesktopMode() {
        Context context = getContext();
        if (context == null)
            return false;
        // Masking uiMode to its type bits keeps the night-mode bits out of the test.
        int type = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK;
        return type == Configuration.UI_MODE_TYPE_DESK;
    }

    /** Devices before Lollipop take the old drawing and touch paths. */
    public static boolean isLegacyDevice() {
        // API levels below Lollipop (21) count as legacy.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isRuntimePermissionModel() {
        // Runtime permissions start with Marshmallow (API 23).
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isNoCameraDevice() {
        // Without a context the answer is false, as if a camera were present.
        Context context = getContext();
        if (context == null)
            return false;
        // FEATURE_CAMERA_ANY is true for a front, back or external camera, so only a device with
        // none of them counts.
        return !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    public static boolean isNetworkAvailable() {
        Context context = getContext();
        if (context == null)
            return false;
        // A missing connectivity service or no active network both count as offline.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Fixed true, so isNotSupportedDevice is always false.
     */
    public static boolean isSupportedDevice() {
        return true;
    }

    public static boolean isNotSupportedDevice() {
        return !isSupportedDevice();
    }

    /** FeatureFlags.isNotReadOnly() (= !isReadOnlyDevice()) is what every reader takes as "links are not followed"
     *  (the popups' Open hyperlink, the slide show's tap, Ctrl+K): this build follows them. */
    public static boolean isReadOnlyDevice() {
        return true;
    }

    /**
     * Fixed false, like the platform, vendor and enterprise checks below.
     */
    public static boolean isSpecialEditionDevice() {
        return false;
    }

    public static boolean isPlatformSpecific() {
        return false;
    }

    public static boolean isVendorBuild() {
        return false;
    }

    public static boolean isEnterprise() {
        return false;
    }

    /** FeatureFlags.isRestricted() (= !isFullVersion()) is what the editors read as "editing and saving
     *  allowed": so this is the view-only build, which the host app chooses. */
    public static boolean isFullVersion() {
        // Read from the host config at every call, so it follows whatever viewOnly the host has
        // set at that moment.
        return SdkManager.getInstance().config.options.viewOnly;
    }

    // ------------------------------------------------------------------
    // paths
    // ------------------------------------------------------------------

    /**
     * Folder of the engine's native libraries: the app's native library folder when the engine is
     * there, else null (the libraries are then loaded by name through java.library.path).
     */
    public static String getNativeLibraryPath() {
        // Gives the folder only when the engine's library file is actually present there; a
        // missing context, application info or folder also gives null.
        Context context = getContext();
        if (context == null || context.getApplicationInfo() == null)
            return null;
        String dir = context.getApplicationInfo().nativeLibraryDir;
        if (dir == null || !new File(dir, "libpolarisofficeSDK.so").exists())
            return null;
        return dir;
    }

    /**
     * The app's internal cache folder, which clearCache empties and ensureSaveTemp builds on; null
     * without a context.
     */
    public static String getCacheDirPath() {
        Context context = getContext();
        if (context == null)
            return null;
        return context.getCacheDir().getAbsolutePath();
    }

    /** Root of the second storage volume (an SD card), or null when there is none. */
    public static String getSecondaryStoragePath() {
        Context context = getContext();
        if (context == null)
            return null;
        // getExternalFilesDirs lists the primary volume first, so index 1 is the second volume;
        // that entry is null while the volume is unavailable.
        File[] dirs = context.getExternalFilesDirs(null);
        if (dirs == null || dirs.length < 2 || dirs[1] == null)
            return null;
        String path = dirs[1].getAbsolutePath();
        // Cuts the app-specific part off: /storage/card/Android/data/app/files becomes
        // /storage/card; if the marker is missing or at position 0 the whole path is returned.
        int index = path.indexOf("/Android/data/");
        return index > 0 ? path.substring(0, index) : path;
    }

    /** A folder the host app names for print output; none in this build. */
    public static String getExternalDataPath() {
        return null;
    }

    /** A folder the host app names for screen captures; none in this build (the app's share folder is used). */
    public static String getCaptureFolderPath() {
        return null;
    }

    /** Fonts the host app adds. */
    public static String[] getCustomFontPaths() {
        // Returns the host's array itself, read at every call.
        return SdkManager.getInstance().config.options.fontPaths;
    }

    /** The save folder the host app sets, which replaces the folder choice. */
    public static String getOverrideFolder() {
        // getPortingOverride below returns the same folder.
        return SdkManager.getInstance().config.settings.defaultFolder;
    }

    public static String getPortingOverride() {
        return getOverrideFolder();
    }

    /** Copies a file into a folder, keeping its name. */
    public static boolean copyFile(String srcPath, String dstDir) {
        // Returns false for a null argument, a source that is not a regular file, or a target
        // folder that neither exists nor can be created; a file of the same name in the folder is
        // overwritten.
        if (srcPath == null || dstDir == null)
            return false;
        File src = new File(srcPath);
        File dir = new File(dstDir);
        if (!src.isFile() || (!dir.isDirectory() && !dir.mkdirs()))
            return false;
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(new File(dir, src.getName()));
            // Copies in 8 KB chunks until read returns -1 at the end of the file.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0)
                out.write(buffer, 0, n);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            // Errors while closing are swallowed; the result already chosen stands.
            try {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            } catch (IOException e) {
                // nothing more to do
            }
        }
    }

    /** Empties the app cache folder. */
    public static void clearCache() {
        // Deletes every entry under the cache folder but keeps the folder; without a context or a
        // readable folder it does nothing.
        String path = getCacheDirPath();
        if (path == null)
            return;
        File[] files = new File(path).listFiles();
        if (files == null)
            return;
        for (File file : files)
            deleteRecursive(file);
    }

    /**
     * Children go first because File.delete fails on a non-empty directory; listFiles gives null
     * for a plain file, which ends the recursion. A failed delete is ignored.
     */
    private static void deleteRecursive(File file) {
        File[] children = file.listFiles();
        if (children != null)
            for (File child : children)
                deleteRecursive(child);
        file.delete();
    }

    /**
     * Storage options from here to useFixedSaveVolume are fixed answers, except hasCustomDataDir,
     * which reads the host config, and cleanupDocumentsMode, which clears the send flag.
     */
    public static boolean useAppCache() {
        return false;
    }

    public static boolean useAppStorage() {
        return false;
    }

    public static boolean useAppDocumentsDir() {
        return false;
    }

    public static boolean useDocumentsDir() {
        return false;
    }

    public static boolean isDocumentsDirOnly() {
        return false;
    }

    public static boolean isDocumentsMode() {
        return false;
    }

    /**
     * Only clears sending, the same as resetSendState and finishSend.
     */
    public static void cleanupDocumentsMode() {
        sending = false;
    }

    public static boolean useInternalStorage() {
        return false;
    }

    public static boolean requiresInternalPath() {
        return false;
    }

    public static boolean hasExternalStorage() {
        return true;
    }

    /**
     * The negation of hasExternalStorage, so false here.
     */
    public static boolean isExternalStorageDisabled() {
        return !hasExternalStorage();
    }

    public static boolean isExternalPath() {
        return false;
    }

    public static boolean isStorageAccessible() {
        return true;
    }

    public static boolean isCustomStorage() {
        return false;
    }

    /**
     * isCustomStorageMode, isUsingCustomStorage, usesCustomStorageRoot and usesCustomRootPath all
     * return isCustomStorage, so they are false.
     */
    public static boolean isCustomStorageMode() {
        return isCustomStorage();
    }

    public static boolean isUsingCustomStorage() {
        return isCustomStorage();
    }

    public static boolean usesCustomStorageRoot() {
        return isCustomStorage();
    }

    public static boolean usesCustomRootPath() {
        return isCustomStorage();
    }

    public static void releaseCustomStorage() {
    }

    /**
     * True as soon as the host sets customDataDir to any path; useCustomDataDir gives the same
     * answer.
     */
    public static boolean hasCustomDataDir() {
        return SdkManager.getInstance().config.settings.customDataDir != null;
    }

    public static boolean useCustomDataDir() {
        return hasCustomDataDir();
    }

    public static boolean useSdkTempPath() {
        return false;
    }

    public static boolean useSdkTempDirectory() {
        return false;
    }

    public static boolean isSdkTempShared() {
        return false;
    }

    public static boolean useAlternateTempDir() {
        return false;
    }

    public static boolean useExternalCache() {
        return false;
    }

    public static boolean useFixedSaveVolume() {
        return false;
    }

    /** Documents the host app hands over through its file transfer handler are read as memory files. */
    public static boolean useMemoryFile() {
        // Follows whether the host registered a file transfer handler; Feature_MFILELoad is the
        // same test.
        return SdkManager.getInstance().hasFileHandler();
    }

    public static boolean Feature_MFILELoad() {
        return useMemoryFile();
    }

    public static boolean Feature_BMFOPEN() {
        return false;
    }

    public static boolean isOfficeDownloadDir() {
        return false;
    }

    public static boolean useOfficeDownloadFolder() {
        return isOfficeDownloadDir();
    }

    public static boolean isAutoSavePathEnabled() {
        return true;
    }

    public static boolean deletesTempFilesOnClose() {
        return true;
    }

    public static boolean ensureSaveTemp() {
        // Creates a save subfolder of the cache folder when needed and returns true if it exists
        // afterwards; false without a context or when mkdirs fails. clearCache deletes this folder
        // along with the rest, so it has to be ensured again after a clear.
        String path = getCacheDirPath();
        if (path == null)
            return false;
        File dir = new File(path, "save");
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean getVideoPathOption() {
        return false;
    }

    public static boolean useSystemFonts() {
        // isSystemFontMode returns the same answer.
        return true;
    }

    public static boolean isSystemFontMode() {
        return useSystemFonts();
    }

    public static boolean useExtraFonts() {
        return false;
    }

    // ------------------------------------------------------------------
    // the SDK host
    // ------------------------------------------------------------------

    /**
     * The SDK's own hand-over mode, in which the host app takes over the office's paste, links, picked
     * pictures and videos (SdkConfig.sharedString/sharedObject), permission answers, author name and
     * overwrite confirmation. The DRM viewer hosts the office (SDK_BUILD; ManagedActivity still calls
     * its lifecycle listener through sdkMode) but takes over none of these, so the office does them itself.
     */
    public static boolean hostTakesOver = false;

    public static boolean isSdkMode() {
        // Returns hostTakesOver, not the sdkMode field; the two are separate switches and this one
        // starts false.
        return hostTakesOver;
    }

    /** The host app is told when the office comes to the front or goes to the back. */
    public static boolean notifiesOfficeState() {
        // Follows SDK_BUILD, so true here.
        return SDK_BUILD;
    }

    public static boolean isSharedEngine() {
        return false;
    }

    public static void releaseSharedEngine() {
    }

    public static boolean isEmbeddedMode() {
        return false;
    }

    public static boolean isSingleDocument() {
        return true;
    }

    public static boolean isRemoteDocument() {
        return false;
    }

    public static boolean isSdkErrorReportEnabled() {
        return false;
    }

    public static boolean isLoadFailReportEnabled() {
        // Follows SDK_BUILD, so true here.
        return SDK_BUILD;
    }

    public static boolean isErrorReporting() {
        return false;
    }

    public static boolean isSdkSaveNotifyEnabled() {
        return false;
    }

    public static boolean isSdkFlagEnabled() {
        return false;
    }

    public static boolean isSaveCompleteCallbackEnabled() {
        return false;
    }

    public static void onSaveCompleted() {
        // Clears pendingResult, which prepareSave and onSavePending set.
        pendingResult = false;
    }

    public static boolean isSdkThemeEnabled() {
        // True once the host config carries a theme; isThemeEnabled, isThemeSupport and
        // isThemeSupported all return this.
        return SdkManager.getInstance().config.theme != null;
    }

    public static boolean hasUserMenu() {
        return false;
    }

    public static boolean isUserMenuEnabled() {
        return hasUserMenu();
    }

    public static boolean hasSdkActionMenu() {
        return false;
    }

    public static boolean hasSdkFileMenu() {
        return false;
    }

    public static boolean hasClickCallback() {
        return false;
    }

    public static void invokeClickCallback() {
    }

    public static boolean hasCustomBack() {
        return false;
    }

    public static boolean hasCustomSave() {
        return false;
    }

    public static boolean hasCustomSaveAs() {
        return false;
    }

    public static boolean isCustomSaveMode() {
        return false;
    }

    public static boolean isCustomSaveAsEnabled() {
        return false;
    }

    public static boolean useCustomSaveActivity() {
        return false;
    }

    public static boolean useCustomSaveAsActivity() {
        return false;
    }

    public static boolean useSaveAsForEditors() {
        return false;
    }

    public static boolean isOverwriteConfirmEnabled() {
        // The three overwrite checks are fixed true.
        return true;
    }

    public static boolean isOverwriteConfirmRequired() {
        return true;
    }

    public static boolean supportsOverwriteCheck() {
        return true;
    }

    public static boolean isMultiLauncherEnabled() {
        return false;
    }

    public static boolean hasLicenseKeyExtra() {
        // takesLicenseKeyFromIntent follows this, so both are false.
        return false;
    }

    public static boolean takesLicenseKeyFromIntent() {
        return hasLicenseKeyExtra();
    }

    public static boolean usesPresetLicenseKey() {
        return false;
    }

    public static boolean masksLicenseInput() {
        return true;
    }

    /** The office's own product licence is checked against the licence server. */
    public static boolean usesLicenseServer() {
        return true;
    }

    public static boolean isLicenseCheckEnabled() {
        return true;
    }

    public static boolean isLicenseCheckRequired() {
        return true;
    }

    /** The engine takes its licence from the office's licence manager. */
    public static boolean isLicenseEnabled() {
        return true;
    }

    public static boolean allowsOfflineLicense() {
        return false;
    }

    public static String getAppName() {
        // Without a context the name is an empty string, not null; otherwise it is the application
        // label loaded through the package manager.
        Context context = getContext();
        if (context == null)
            return "";
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /** The author name the host app sets; none in this build (the preferences give it). */
    public static String getAuthorName() {
        return null;
    }

    public static boolean isAuthorRequired() {
        return false;
    }

    // ------------------------------------------------------------------
    // pending state kept between screens
    // ------------------------------------------------------------------

    public static boolean hasPendingResult() {
        return pendingResult;
    }

    public static void setPendingResult(boolean pending) {
        // prepareSave and onSavePending set this flag too; onSaveCompleted, clearPendingResult and
        // restoreOnCancel clear it.
        pendingResult = pending;
    }

    public static void clearPendingResult() {
        pendingResult = false;
    }

    public static boolean hasPendingPopup() {
        return pendingPopup;
    }

    public static void dismissPendingPopup() {
        pendingPopup = false;
    }

    public static boolean hasPendingUpdate() {
        return pendingUpdate;
    }

    public static void applyPendingUpdate() {
        pendingUpdate = false;
    }

    public static boolean isPendingRedraw() {
        return pendingRedraw;
    }

    public static void flushRedraw() {
        pendingRedraw = false;
    }

    public static boolean isDialogPending() {
        return dialogPending;
    }

    public static void applyDialogState(boolean enabled) {
        // Also writes DialogHelper.enabled, a static of another class, before clearing
        // dialogPending.
        DialogHelper.enabled = enabled;
        dialogPending = false;
    }

    public static void setSaveBack(boolean enabled) {
        saveBack = enabled;
    }

    public static boolean isSaveBackEnabled() {
        return saveBack;
    }

    public static boolean supportsSaveBack() {
        return true;
    }

    public static boolean saveBackOnSave() {
        // The same answer as isSaveBackEnabled: both read saveBack.
        return saveBack;
    }

    public static boolean getBackSaveOption() {
        return backSaveOption;
    }

    /** The file a save-back writes to, and whether it replaces the original. */
    public static void setBackSaveFile(String path, boolean option) {
        // The path and the option are stored together; getBackSaveOption reads the option back.
        backSaveFile = path;
        backSaveOption = option;
    }

    public static boolean isViewModeTracked() {
        return true;
    }

    public static void setViewMode(boolean view) {
        viewMode = view;
    }

    public static void setToolbarVisible(boolean visible) {
        toolbarVisible = visible;
    }

    public static boolean controlsSystemUi() {
        return false;
    }

    public static void setSystemUiVisible(boolean visible) {
        systemUiVisible = visible;
    }

    public static void resetSendState() {
        sending = false;
    }

    public static String getSendTarget() {
        return null;
    }

    public static void shareFile(String path, String target) {
        // sending becomes true for any non-null path and false for null; target does not affect
        // it.
        sending = path != null;
    }

    public static void finishSend() {
        sending = false;
    }

    public static void prepareSave() {
        pendingResult = true;
    }

    public static boolean isSaveAsNeeded() {
        return false;
    }

    public static void onSavePending() {
        pendingResult = true;
    }

    public static void prepareForPrint() {
        // prepareForPrint and onPrintRequested both set pendingRedraw; flushRedraw clears it.
        pendingRedraw = true;
    }

    public static void onPrintRequested() {
        pendingRedraw = true;
    }

    public static void restoreOnCancel() {
        pendingResult = false;
    }

    public static boolean needsRestoreOnCancel() {
        return false;
    }

    public static void prepareSelection() {
        // Clears pendingPopup, the same as dismissPendingPopup.
        pendingPopup = false;
    }

    public static void updateLayoutState() {
        // Clears pendingUpdate, the same as applyPendingUpdate.
        pendingUpdate = false;
    }

    /**
     * The hooks from here to hasTimerTask have empty bodies, and their guard methods return false.
     */
    public static void onActionBarCreated() {
    }

    public static void onPanelOpened() {
    }

    public static boolean needsPanelOpenCallback() {
        return false;
    }

    public static void onShareDisabled() {
    }

    public static void notifySheetEdit() {
    }

    public static boolean shouldNotifyPointerMove() {
        return false;
    }

    public static void notifyPointerMove() {
    }

    public static boolean needsKeyFix() {
        return false;
    }

    public static void applyKeyFix() {
    }

    public static boolean needsSync() {
        return false;
    }

    public static void syncText() {
    }

    public static boolean hasTimerTask() {
        return false;
    }

    // ------------------------------------------------------------------
    // clipboard
    // ------------------------------------------------------------------

    /** The host app hands the office its own clipboard. */
    public static boolean isExternalClipboard() {
        // True once the host sets a clipboardProvider; useExternalClipboard gives the same answer.
        return SdkManager.getInstance().config.clipboardProvider != null;
    }

    public static boolean useExternalClipboard() {
        return isExternalClipboard();
    }

    /** Copy and paste go through the system clipboard when the host listens to them (it keeps that text secure). */
    public static boolean isExternalCopyPaste() {
        // Depends only on notificationListener; a clipboardProvider does not change it.
        return isClipboardNotifyEnabled();
    }

    public static boolean isInternalCopyPaste() {
        return false;
    }

    public static boolean isLocalClipboard() {
        return false;
    }

    public static boolean usesCustomClipboard() {
        // True once the host sets a clipboardPath; useCustomClipboardPath gives the same answer.
        return SdkManager.getInstance().config.settings.clipboardPath != null;
    }

    public static boolean useCustomClipboardPath() {
        return usesCustomClipboard();
    }

    public static boolean useOfficeClipText() {
        return false;
    }

    public static boolean needsPasteFlag() {
        // The same test as isClipboardNotifyEnabled.
        return isClipboardNotifyEnabled();
    }

    /** The host app listens to the office's copy and paste (a DRM host keeps protected text encrypted). */
    public static boolean isClipboardNotifyEnabled() {
        return SdkManager.getInstance().config.notificationListener != null;
    }

    public static boolean isClipboardSyncEnabled() {
        return false;
    }

    public static boolean isSyncEnabled() {
        return false;
    }

    public static boolean isSecureClipboardSupported() {
        return false;
    }

    public static boolean isSecureClipboardEnabled() {
        return false;
    }

    /** Records what the office put on or took from the clipboard, and tells the host. */
    public static void setPasteFlag(boolean copy, int type, boolean image, String text) {
        // The fields are stored before notifying, so they hold the last event even when no
        // listener is set and nothing is sent.
        clipIsCopy = copy;
        clipType = type;
        clipIsImage = image;
        clipText = text;
        notifyClipboardEvent(copy, type, image, text);
    }

    /** The host's listener: text copied is to be encrypted, text about to be pasted (FIRST) decrypted. */
    public static void notifyClipboardEvent(boolean copy, int type, boolean image, String text) {
        // Only the direction and the text reach the host; type and image do not change what is
        // sent. A copy sends code 0, a paste FIRST.
        notifyClipboard(copy, copy ? 0 : NotificationListener.NotificationCodes.FIRST, text);
    }

    /** The paste has read the text the host decrypted: the host encrypts it again (SECOND). */
    public static void notifyPasteDone(String text) {
        notifyClipboard(false, NotificationListener.NotificationCodes.SECOND, text);
    }

    private static void notifyClipboard(boolean copy, int code, String text) {
        // Without a listener nothing happens. The code travels in ErrorInfo.code, the text in
        // ErrorInfo.message and the copy flag as the listener's first argument; for example a
        // paste sends (false, FIRST, text) and notifyPasteDone then sends (false, SECOND, text).
        if (!isClipboardNotifyEnabled())
            return;
        ErrorInfo info = new ErrorInfo();
        info.code = code;
        info.message = text;
        SdkManager.getInstance().config.notificationListener.onNotificationChange(copy, info);
    }

    public static void syncClipboard(boolean copy, int type, boolean image, String text) {
        // The same as setPasteFlag: it stores the event and notifies.
        setPasteFlag(copy, type, image, text);
    }

    // ------------------------------------------------------------------
    // screen capture, input
    // ------------------------------------------------------------------

    /** The host app may forbid screen capture (a DRM policy); the document views are then secure. */
    public static boolean isCaptureAllowed() {
        // Read from the host config at every call; allowsScreenCapture returns the same.
        return SdkManager.getInstance().config.options.captureAllowed;
    }

    public static boolean allowsScreenCapture() {
        return isCaptureAllowed();
    }

    public static boolean isSecureUnsupported() {
        return false;
    }

    public static boolean supportsVideoCapture() {
        return false;
    }

    public static boolean isSurfaceVideoEnabled() {
        return true;
    }

    public static boolean getDisplayFlags() {
        return false;
    }

    public static boolean isSecureInput() {
        // The input options down to useIncognitoIme are fixed false.
        return false;
    }

    public static boolean hasInputFlags() {
        return false;
    }

    public static boolean useCustomInputType() {
        return false;
    }

    public static boolean useIncognitoIme() {
        return false;
    }

    public static boolean isTextMenuEnabled() {
        return true;
    }

    public static boolean isShareTextEnabled() {
        // Returns the host's option field w unchanged at every call; this class gives it no
        // default.
        return SdkManager.getInstance().config.options.w;
    }

    public static boolean isTextAssistEnabled() {
        return SdkManager.getInstance().config.options.z;
    }

    // ------------------------------------------------------------------
    // look
    // ------------------------------------------------------------------

    public static void applyTitleStyle(TextView titleView) {
    }

    public static boolean isCustomTheme() {
        // isCustomTheme and its aliases stay false even when the host sets a theme; only the
        // methods that call isSdkThemeEnabled report that.
        return false;
    }

    public static boolean isCustomThemeEnabled() {
        return isCustomTheme();
    }

    public static boolean useCustomTheme() {
        return isCustomTheme();
    }

    public static boolean isThemeEnabled() {
        return isSdkThemeEnabled();
    }

    public static boolean isThemeSupport() {
        return isSdkThemeEnabled();
    }

    public static boolean isThemeSupported() {
        return isSdkThemeEnabled();
    }

    public static boolean isWhiteTheme() {
        return false;
    }

    public static boolean isCommonStyle() {
        return false;
    }

    public static boolean useBackIcon() {
        // useBackIcons follows this, so both are false; the close and back button checks below are
        // false the same way.
        return false;
    }

    public static boolean useBackIcons() {
        return useBackIcon();
    }

    public static boolean useCloseButton() {
        return false;
    }

    public static boolean isCloseButtonMode() {
        return useCloseButton();
    }

    public static boolean isBackButtonMode() {
        return false;
    }

    public static boolean isBackButtonLayout() {
        return isBackButtonMode();
    }

    public static boolean isTooltipEnabled() {
        return true;
    }

    public static boolean isGuideAnimationEnabled() {
        return true;
    }

    public static boolean isFormatIconEnabled() {
        return true;
    }

    public static boolean isFullScreenSupported() {
        return true;
    }

    public static boolean isLegacyEditLayout() {
        return false;
    }

    public static boolean isLegacyEditMode() {
        return false;
    }

    public static boolean isSimpleMode() {
        return false;
    }

    public static boolean isCompatMode() {
        return false;
    }

    public static boolean showSplashScreen() {
        return false;
    }

    public static boolean isIntroRequired() {
        return false;
    }

    public static boolean needsPermissionNotice() {
        return true;
    }

    public static boolean needsAccountsPermission() {
        return false;
    }

    public static boolean useEnglishSampleText() {
        return true;
    }

    public static boolean isShowCropMarks() {
        return false;
    }

    public static boolean isShowCRMarks() {
        return false;
    }

    public static boolean isInitialZoomEnabled() {
        return true;
    }

    public static boolean isContinuousModeDefault() {
        return false;
    }

    public static boolean usableThumbnailList() {
        return true;
    }

    // ------------------------------------------------------------------
    // menus and features
    // ------------------------------------------------------------------

    public static boolean isMenuEnabled() {
        return true;
    }

    public static boolean isMoreMenuEnabled() {
        return true;
    }

    public static boolean isMenuButtonEnabled() {
        return true;
    }

    public static boolean isFileMenuEnabled() {
        return true;
    }

    public static boolean useCompactFileMenu() {
        return false;
    }

    public static boolean trimsMenu() {
        return false;
    }

    public static boolean shouldRemoveMenuItem() {
        return false;
    }

    public static boolean hideMenu281() {
        return false;
    }

    public static boolean hideMenu281BeforeLoad() {
        return false;
    }

    public static boolean supportsMenu118() {
        return true;
    }

    public static boolean isHistoryEnabled() {
        return false;
    }

    public static boolean isSaveTypeMenuEnabled() {
        return false;
    }

    public static boolean isPdfExportSupported() {
        // Returns the host's option field v unchanged at every call.
        return SdkManager.getInstance().config.options.v;
    }

    public static boolean supportsSave() {
        // isSaveMenuEnabled and isSaveMenuSupported follow this host option, while isSaveEnabled
        // and isSaveButtonEnabled stay fixed true.
        return SdkManager.getInstance().config.options.b;
    }

    public static boolean hidesSave() {
        return false;
    }

    public static boolean isSaveEnabled() {
        return true;
    }

    /** Leaving an edited document asks whether to save it. */
    public static boolean isSaveMode() {
        return true;
    }

    public static boolean isSaveMenuEnabled() {
        return supportsSave();
    }

    public static boolean isSaveMenuSupported() {
        return supportsSave();
    }

    public static boolean isSaveMenuRestricted() {
        return false;
    }

    public static boolean isSaveButtonEnabled() {
        return true;
    }

    /** Leaving an edited document saves it without asking. */
    public static boolean isSaveOnBack() {
        return false;
    }

    public static boolean isExitSaveEnabled() {
        return true;
    }

    public static boolean isForceSave() {
        return false;
    }

    public static boolean isSaveLockSupported() {
        return false;
    }

    public static boolean isUndoKeptOnSave() {
        return false;
    }

    public static boolean isClearPendingFileOnSave() {
        return false;
    }

    public static boolean useCloseEvent() {
        return false;
    }

    public static boolean needsMediaScan() {
        return true;
    }

    public static boolean isExternalSaveEnabled() {
        return false;
    }

    public static boolean isExternalSaveReady() {
        return false;
    }

    public static boolean supportsSaveAs() {
        // isSaveAsMenuEnabled and isSaveAsMenuSupported follow this host option, while
        // isSaveAsSupported and isSaveAsAllowed stay fixed true.
        return SdkManager.getInstance().config.options.a_4;
    }

    public static boolean isSaveAsSupported() {
        return true;
    }

    public static boolean isSaveAsRequired() {
        return false;
    }

    /** the edit action bar hides itself while viewing: an edition option, off in this build */
    public static boolean isAutoHideEnabled() {
        return false;
    }

    /**
     * Changed only through setAutoHide; isAutoHideEnabled stays false whatever this holds.
     */
    public static boolean autoHide = false;

    public static void setAutoHide(boolean hide) {
        autoHide = hide;
    }

    /** the word editor's page number menu follows FeatureFlags.allowsPageNumbers() */
    public static boolean isPageNumberMenuDisabled() {
        // Negates FeatureFlags.allowsPageNumbers at every call.
        return !FeatureFlags.allowsPageNumbers();
    }

    public static boolean isSaveAsAllowed() {
        return true;
    }

    public static boolean isSaveAsMenuEnabled() {
        return supportsSaveAs();
    }

    public static boolean isSaveAsMenuSupported() {
        return supportsSaveAs();
    }

    public static boolean isCompactSaveAsEnabled() {
        return false;
    }

    public static boolean hasLocationSelector() {
        return true;
    }

    public static boolean isCsvSaveAsAllowed() {
        return true;
    }

    public static boolean isXlsmSaveAsAllowed() {
        return true;
    }

    public static boolean allowsMacroSaveAs() {
        // isMacroSaveAsAllowed follows this, so both are true.
        return true;
    }

    public static boolean isMacroSaveAsAllowed() {
        return allowsMacroSaveAs();
    }

    public static boolean isDocmSupported() {
        return true;
    }

    public static boolean isXlsmSupported() {
        return true;
    }

    public static boolean isPptmSupported() {
        return true;
    }

    public static boolean supportsExport() {
        // supportsExport, isExportMenuEnabled and isExportMenuSupported each read a different host
        // option field (k, t, u), so they can give different answers.
        return SdkManager.getInstance().config.options.k;
    }

    public static boolean isExportMenuEnabled() {
        return SdkManager.getInstance().config.options.t;
    }

    public static boolean isExportMenuSupported() {
        return SdkManager.getInstance().config.options.u;
    }

    public static boolean supportsPrint() {
        // isPrintMenuSupported and isPrintMenuEnabled follow this host option.
        return SdkManager.getInstance().config.options.c;
    }

    public static boolean canPrint() {
        return isFeatureLocked();
    }

    /** the host app gives print a dialog of its own first (DocumentBaseFragment, menu 81); no host of this app does */
    public static boolean isPrintSupported() {
        return SdkManager.getInstance().config.dialogProvider != null;
    }

    public static boolean isPrintMenuSupported() {
        return supportsPrint();
    }

    public static boolean isPrintMenuEnabled() {
        return supportsPrint();
    }

    public static boolean supportsSend() {
        // isSendMenuSupported and isSendMenuEnabled follow this host option.
        return SdkManager.getInstance().config.options.i;
    }

    public static boolean isSendMenuSupported() {
        return supportsSend();
    }

    public static boolean isSendMenuEnabled() {
        return supportsSend();
    }

    public static boolean isShareSupported() {
        // isShareEnabled and isShareMenuEnabled follow this host option.
        return SdkManager.getInstance().config.options.j;
    }

    public static boolean isShareEnabled() {
        return isShareSupported();
    }

    public static boolean isShareMenuEnabled() {
        return isShareSupported();
    }

    public static boolean useSharedItems() {
        return false;
    }

    public static boolean isBitmapShareMode() {
        return false;
    }

    public static boolean supportsDocInfo() {
        return true;
    }

    public static boolean isInfoEnabled() {
        return true;
    }

    public static boolean isInfoMenuEnabled() {
        return true;
    }

    public static boolean isInfoMenuSupported() {
        return true;
    }

    public static boolean isSummarySupported() {
        return true;
    }

    public static boolean supportsRecentFiles() {
        return true;
    }

    public static boolean isRecentFileEnabled() {
        return true;
    }

    public static boolean canDeleteRecent() {
        return true;
    }

    public static boolean supportsFileDelete() {
        return true;
    }

    public static boolean supportsThumbnail() {
        return true;
    }

    public static boolean isThumbnailSupported() {
        return true;
    }

    public static boolean isOfflineMode() {
        // The cloud, standalone and polling checks down to needsPolling are fixed false.
        return false;
    }

    public static boolean isCloudSupported() {
        return false;
    }

    public static boolean isCloudOnly() {
        return false;
    }

    public static boolean isStandaloneSupported() {
        return false;
    }

    public static boolean isPollingEnabled() {
        return false;
    }

    public static boolean needsPolling() {
        return false;
    }

    public static boolean isWidgetSupported() {
        return true;
    }

    public static boolean supportsTts() {
        return true;
    }

    public static boolean isTtsSupported() {
        return supportsTts();
    }

    public static boolean supportsReadingHighlight() {
        return true;
    }

    public static boolean isFindSupported() {
        return true;
    }

    public static boolean isSearchDisabled() {
        return false;
    }

    public static boolean isSpellCheckSupported() {
        return true;
    }

    public static boolean isCommentSupported() {
        return true;
    }

    public static boolean isRevisionVisible() {
        return true;
    }

    public static boolean isTrackChangesEnabled() {
        return true;
    }

    public static boolean isNoteAllowed() {
        // Returns the host's option field y unchanged at every call.
        return SdkManager.getInstance().config.options.y;
    }

    public static boolean isInsertAllowed() {
        return true;
    }

    public static boolean isBookmarkAllowed() {
        return true;
    }

    public static boolean supportsBookmark() {
        return true;
    }

    public static boolean supportsBookmarkView() {
        return true;
    }

    public static boolean isBookmarkEditDisabled() {
        return false;
    }

    public static boolean supportsAnnotation() {
        return true;
    }

    public static boolean supportsAnnotationView() {
        return true;
    }

    public static boolean supportsAnnotationList() {
        return true;
    }

    public static boolean isAnnotDisabled() {
        return false;
    }

    public static boolean isAnnotToggledOnLoad() {
        return false;
    }

    public static boolean isMarkerSupported() {
        return true;
    }

    public static boolean isMarkerModeSupported() {
        return true;
    }

    public static boolean isDrawEnabled() {
        // Returns the host's option field r_2 unchanged at every call.
        return SdkManager.getInstance().config.options.r_2;
    }

    public static boolean isTemplateDrawEnabled() {
        return true;
    }

    public static boolean hasFreewrite() {
        return true;
    }

    public static boolean hasFreewriteSupport() {
        return true;
    }

    public static boolean isFreewriteVisible() {
        return true;
    }

    public static boolean isFreewriteHidden() {
        return false;
    }

    public static boolean allowsFreewriteForDocType() {
        return true;
    }

    public static boolean isPenSaveRequired() {
        return true;
    }

    public static boolean isPenSaveNotSupported() {
        return false;
    }

    public static boolean isRealignHidden() {
        return false;
    }

    public static boolean isHyperlinkBlocked() {
        return false;
    }

    public static boolean isHyperlinkDisabled() {
        // isHyperlinkDisabled and disablesHyperlink both follow isHyperlinkBlocked, so they are
        // false.
        return isHyperlinkBlocked();
    }

    public static boolean disablesHyperlink() {
        return isHyperlinkBlocked();
    }

    public static boolean isAnySchemeAllowed() {
        return false;
    }

    public static boolean isWatermarkEnabled() {
        return true;
    }

    public static boolean shouldShowWatermark() {
        // Asks SdkManager whether a watermark is set; isWatermarkEnabled above stays fixed true
        // regardless.
        return SdkManager.getInstance().hasWaterMark();
    }

    public static boolean isPageRangeErrorSupported() {
        return true;
    }

    public static boolean isStrictRangeCheck() {
        return true;
    }

    public static boolean isLoadCheckEnabled() {
        return false;
    }

    public static boolean isProtectionCheckEnabled() {
        return true;
    }

    public static boolean isEncryptionCheckEnabled() {
        return true;
    }

    public static boolean shouldNotifyReadOnly() {
        return true;
    }

    public static boolean isOleEditSupported() {
        return true;
    }

    public static boolean isAutoSaveActive() {
        // True unless autoSaveDisabled has been set.
        return !autoSaveDisabled;
    }

    public static boolean getDefaultAutoSave() {
        return true;
    }

    public static boolean isAutoRecoveryDefault() {
        return true;
    }

    public static boolean getDefaultOptionChecked() {
        return true;
    }

    public static int getEditableSizeLimit() {
        return 10;
    }

    public static int getMaxFileSizeMb() {
        return 100;
    }

    /** FeatureFlags.getPrimaryLimit(): 2 is HWP editing (0 would be no HWP at all), which this app opens and edits. */
    public static int getMaxPrimaryItems() {
        return 2;
    }

    public static int getMaxSecondaryItems() {
        // The secondary limit is 0, while the primary one is 2.
        return 0;
    }

    // ------------------------------------------------------------------
    // editing
    // ------------------------------------------------------------------

    /** Editing is offered unless the host app opens the document view-only (or turns its edit switch q off). */
    public static boolean isEditSupported() {
        // Both conditions must hold: viewOnly false and q true gives true, while viewOnly true
        // gives false whatever q is. The four methods below return this same answer.
        return !SdkManager.getInstance().config.options.viewOnly && SdkManager.getInstance().config.options.q;
    }

    public static boolean isEditFeatureEnabled() {
        return isEditSupported();
    }

    public static boolean hasEditModeButton() {
        return isEditSupported();
    }

    public static boolean isViewModeButtonEnabled() {
        return isEditSupported();
    }

    public static boolean isDocumentEditable() {
        return isEditSupported();
    }

    public static boolean isLocked() {
        // The lock and edit restriction checks down to isDocLockedForEdit are fixed false.
        return false;
    }

    public static boolean isFeatureLocked() {
        return false;
    }

    public static boolean isEditBlocked() {
        return false;
    }

    public static boolean isEditingBlocked() {
        return false;
    }

    public static boolean isEditRestricted() {
        return false;
    }

    public static boolean isEditRestrictionEnabled() {
        return false;
    }

    public static boolean isDocLockedForEdit() {
        return false;
    }

    /** Encrypted legacy files (doc/xls/ppt) may be edited after their password is given. */
    public static boolean canEditEncrypted() {
        return true;
    }

    public static boolean isEncryptedEditSupported() {
        // Follows canEditEncrypted, so true, while restrictsEncryptedEdit stays false.
        return canEditEncrypted();
    }

    public static boolean restrictsEncryptedEdit() {
        return false;
    }
}
