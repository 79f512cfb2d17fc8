/*
 * Builds the app's storage paths once, when PathConstants is first loaded. The paths come from the
 * external storage root (or customRootPath), the device type reported by PortingUtil and the SDK
 * settings. Static fields initialize in textual order, so later paths can reuse baseDir, dataDir
 * and customDataDir. customRootPath must be set before PathConstants is first touched, or it has
 * no effect. FileRecord carries one file's path with a file Uri derived from it.
 */
package com.privenex.storage;

import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.privenex.porting.ListableFile;
import com.privenex.porting.PortingUtil;
import com.privenex.sdk.SdkManager;

public final class StoragePaths implements StorageLocations {

    /** 외부 저장소 대신 사용할 루트 경로 (null이면 외부 저장소 루트 사용) */
    public static String customRootPath;

    public static class PathConstants
    {
        /**
         * In the external storage case baseDir ends with "/". customRootPath is used as given, so
         * it needs its own trailing slash for the joins below.
         */
        public static final String baseDir = (customRootPath != null) ? customRootPath : Environment.getExternalStorageDirectory().toString() + "/";

        /**
         * getDefaultOfficeDir reads baseDir during static initialization, so baseDir must stay
         * declared above this line or it would still be null here.
         */
        public static final String dataDir = (PortingUtil.deviceType == PortingUtil.DeviceType.JISU) ? baseDir + ".jisuoffice/" : getDefaultOfficeDir();
 
        public static final String bookmarkDirName = (PortingUtil.deviceType == PortingUtil.DeviceType.JISU) ? "jisuBookmark" : "polarisBookmark";

        /** SDK 설정에 지정된 데이터 경로. 지정되면 아래의 모든 데이터 경로를 대신한다. */
        public static final String customDataDir = SdkManager.getInstance().config.settings.customDataDir;
        
        /**
         * When customDataDir is set, the bookmark, temp, print, save, share and image share paths
         * all resolve to that one folder. webTempDir, officeRootDir and clipboardDir ignore it.
         */
        public static final String bookmarkPath = (customDataDir != null) ?
                customDataDir : dataDir + bookmarkDirName;

        public static final String tempDirName = (PortingUtil.deviceType == PortingUtil.DeviceType.JISU) ? "jisuTemp" : "polarisTemp";

        public static final String tempDirectory = (customDataDir != null) ?
                customDataDir : dataDir + tempDirName;
        
        public static final String printDirName = (PortingUtil.deviceType == PortingUtil.DeviceType.JISU) ? "jisuPrint" : "polarisPrint";

        public static final String printDirectory = (customDataDir != null) ?
                customDataDir : dataDir + printDirName;
        
        public static final String saveDirName = (PortingUtil.deviceType == PortingUtil.DeviceType.JISU) ? "jisuSave" : "polarisSave";

        public static final String saveDirectory = (customDataDir != null) ?
                customDataDir : dataDir + saveDirName;
        
        public static final String shareDirName = (PortingUtil.deviceType == PortingUtil.DeviceType.JISU) ? "jisuShare" : "polarisShare";

        /**
         * For non-JISU devices this is "polarisOffice6/" without the leading dot that
         * getDefaultOfficeDir uses. It also ignores the custom storage rootDir, so shareDirectory
         * sits outside dataDir.
         */
        public static final String officeRootDir = baseDir
                + ((PortingUtil.deviceType == PortingUtil.DeviceType.JISU) ? ".jisuoffice/" :  "polarisOffice6/");
        
        public static final String shareDirectory = (customDataDir != null) ?
                customDataDir : officeRootDir + shareDirName;

        public static final String imageShareDirName = (PortingUtil.deviceType == PortingUtil.DeviceType.JISU) ? "jisuImageShare" : "polarisImageShare";

        public static final String imageShareDirectory = (customDataDir != null) ?
                customDataDir : dataDir + imageShareDirName;
        
        public static final String webTempDir = baseDir + ".temp_web/";
        
        /**
         * Begins with the separator and is not joined to baseDir, unlike the paths above.
         */
        public static final String polarisRootDir = ListableFile.separator + "PolarisOffice";
        
        public static final String documentsDir = polarisRootDir + ListableFile.separator + "documents";

        /** 앱 전용 데이터 폴더가 경로에 들어가는 부분 */
        public static final String appDataDir = "/Android/data/";

        /**
         * No trailing slash here, unlike baseDir.
         */
        public static final String publicDocumentsDir = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString()
                : Environment.getExternalStorageDirectory() + "/Documents";


        /**
         * Always under the external storage root, even when customRootPath is set.
         */
        private static final String clipboardDir = Environment.getExternalStorageDirectory().toString() + "/.clipboard";

        //=================================
        // utilities
        //=================================
        public static String getDefaultOfficeDir() {
            // With custom storage, settings.rootDir gets "/.polarisOffice6/" appended, so a
            // rootDir ending in "/" would yield a double slash.
            if(PortingUtil.isUsingCustomStorage() == false)
                return baseDir + ".polarisOffice6/";
            else
                return SdkManager.getInstance().config.settings.rootDir + "/.polarisOffice6/";
        }

        public static String getClipboardDir(boolean _bLocal) {
            if(_bLocal == false) {
                // The local clipboard check wins over the custom clipboard path. When _bLocal is
                // true, or neither mode applies, clipboardDir is returned.
                if(PortingUtil.isLocalClipboard()) {
                    return "office_clipboard";
                }
                else if(PortingUtil.usesCustomClipboard()) {
                    return SdkManager.getInstance().config.settings.clipboardPath;
                }
            }
            return clipboardDir;
        }
    }


    public static class FileRecord {
        public String path;

        public int position;
        public int flags;

        public Uri pathUri;
        public Uri cacheUri;
        public Uri tempUri;

        public String label;

        public FileRecord(String path) {
            // Only pathUri is derived from the arguments, as a file Uri built from path. The other
            // fields start as position -1, no flags, no cache or temp Uri, and an empty label.
            this.position = -1;
            this.path = path;
            this.flags = 0;
            this.pathUri =  Uri.fromFile(new ListableFile(path));
            this.cacheUri = null;
            this.tempUri = null;
            this.label = "";
        }

    }

}
