package com.privenex.storage;

import android.os.Environment;

/**
 * The storage paths that callers read directly from {@link StoragePaths}. They are held in an
 * interface so that reading {@link StoragePaths#customRootPath} or setting it does not yet fix
 * the paths: they are worked out the first time one of them is read.
 */
public interface StorageLocations {
    String externalStorageDir = Environment.getExternalStorageDirectory().toString();
    String dataDir = StoragePaths.PathConstants.dataDir;
    String documentsDir = StoragePaths.PathConstants.documentsDir;
    /** 문서 폴더의 절대 경로 */
    String documentsPath = StoragePaths.PathConstants.baseDir + StoragePaths.PathConstants.documentsDir.substring(1);
    String tempDirName = StoragePaths.PathConstants.tempDirName;
    String tempPath = StoragePaths.PathConstants.tempDirectory;
    String saveDirectory = StoragePaths.PathConstants.saveDirectory;
    String savePath = StoragePaths.PathConstants.saveDirectory;
    String printDirectory = StoragePaths.PathConstants.printDirectory;

    /** 문서를 닫을 때 지우는 임시 경로와 캐시들 */
    String DEFAULT_TEMP_PATH = StoragePaths.PathConstants.tempDirectory;
    String IMAGE_CACHE_PATH = StoragePaths.PathConstants.imageShareDirectory;
    String THUMBNAIL_CACHE_PATH = StoragePaths.PathConstants.dataDir + "thumbnail";
    String EXPORT_CACHE_PATH = StoragePaths.PathConstants.shareDirectory;
    String PRINT_CACHE_PATH = StoragePaths.PathConstants.printDirectory;
    String CLIPBOARD_CACHE_PATH = StoragePaths.PathConstants.getClipboardDir(true);
    String LINKED_FILE_PATH = StoragePaths.PathConstants.dataDir + "linkedFile";
}
