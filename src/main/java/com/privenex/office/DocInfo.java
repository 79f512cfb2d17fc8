package com.privenex.office;

import android.content.Context;

import com.privenex.common.preferences.AppPreferences;
import com.privenex.share.EngineHelper;
import com.privenex.porting.PortingUtil;
import com.privenex.sdk.SdkManager;
import com.privenex.storage.FileTypes;
import com.privenex.storage.StoragePaths.PathConstants;
import com.privenex.util.FileUtils2;

public class DocInfo {
    public int formatCode;
    public int viewType;
    protected int command;

    public boolean isOle;
    public boolean isNewFile;

    public boolean isDirty, isTemp;

    protected String fileTitle;
    protected String filePath;

    protected Context context;
    protected OfficeArgs args;
    private int autoSaveMode;

    public boolean isRemote;
    public boolean isEncrypted, isPasswordSet, isProtected;

    public String displayName;

    public String primaryName;
    public String thumbnailPath;
    public String titleText;
    public String subtitle;
    public String ownerName;
    public String secondaryName;
    public String iconPath;

    public DocInfo(Context context, OfficeArgs args) {
        this.context = context;
        this.args = args;

        // storage paths are resolved against the SDK document path when one is configured
        String filePath;
        if (SdkManager.getInstance().config.settings.documentPath != null) {
            filePath = SdkManager.getInstance().config.settings.documentPath;
            primaryName = FileUtils2.resolveStoragePath(filePath, PathConstants.saveDirName, PathConstants.saveDirectory, this.context);
            secondaryName = FileUtils2.resolveStoragePath(filePath, PathConstants.saveDirName, PathConstants.saveDirectory, this.context);
            thumbnailPath = FileUtils2.resolveStoragePath(filePath, PathConstants.bookmarkDirName, PathConstants.bookmarkPath, this.context);
            iconPath = FileUtils2.resolveStoragePath(filePath, PathConstants.printDirName, PathConstants.printDirectory, this.context);
        } else {
            filePath = FileTypes.bookmarkPath;
            primaryName = FileUtils2.resolveStoragePath(PathConstants.saveDirectory, PathConstants.saveDirName, PathConstants.saveDirectory, this.context);
            secondaryName = FileUtils2.resolveStoragePath(PathConstants.saveDirectory, PathConstants.saveDirName, PathConstants.saveDirectory, this.context);
            thumbnailPath = FileUtils2.resolveStoragePath(filePath, PathConstants.bookmarkDirName, PathConstants.bookmarkPath, this.context);
            iconPath = FileUtils2.resolveStoragePath(FileTypes.printDirectory, PathConstants.printDirName, PathConstants.printDirectory, this.context);

        }
        loadDocInfo();
    }

    protected void loadDocInfo() {
        filePath = args.fileName;

        autoSaveMode = args.autoSaveTest;
        isOle = args.isOle;

        if (!isOle && filePath.contains(PathConstants.saveDirectory)) {
            String sandbox = null;
            AppPreferences.getInstance();
            sandbox = AppPreferences.getStringByKey(context, filePath);
            if (sandbox != null) {
                primaryName = filePath;
                filePath = sandbox;
            }
        }

        fileTitle = FileUtils2.getFileName(filePath);

        final EngineHelper helper = EngineHelper.getInstance();
        formatCode = helper.getDocTypeByExtension(filePath);

        switch (formatCode) {
            case 1:
            case 2:
            case 7:
            case 8:
                viewType = 1;
                break;
            case 3:
            case 4:
            case 9:
            case 10:
                viewType = 2;
                break;
            case 5:
            case 6:
            case 11:
            case 12:
                viewType = 3;
                break;
            case 15:
                viewType = 5;
                break;
            case 16:
                viewType = 6;
                break;
            case 17:
                viewType = 2;
                break;
            case 18:
                viewType = 7;
                break;
            case 29:
            case 32:
                viewType = 1;
                break;
            case 30:
                viewType = 2;
                break;
            case 31:
                viewType = 3;
                break;
            default:
                viewType = 0;
                break;
        }
    }

    public final int getCommand() {
        return command;
    }

    public final void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public final String getFilePath() {
        return filePath;
    }

    public final String getFileTitle() {
        return fileTitle;
    }

    public final boolean isAutoSaveMode() {
        return autoSaveMode == 4;
    }

    public final boolean isPowerPointFormat() {
        boolean result = false;
        switch (formatCode) {
            case 2:
            case 4:
            case 6:
            case 8:
                result = true;
                break;
        }
        return result;
    }

    public final boolean isWordFormat() {
        boolean result = false;
        switch (formatCode) {
            case 1:
            case 3:
            case 5:
            case 7:
                result = true;
                break;
        }
        return result;
    }

    public final int getDocIconType() {
        int iconType = 0;

        switch (formatCode) {
            case 1:
            case 7:
                iconType = 1;
                break;
            case 2:
            case 8:
                iconType = 4;
                break;
            case 3:
            case 9:
                iconType = 3;
                break;
            case 4:
            case 10:
                iconType = 6;
                break;
            case 5:
            case 11:
                iconType = 2;
                break;
            case 6:
            case 12:
                iconType = 5;
                break;
            case 15:
                iconType = 7;
                break;
            case 16:
                iconType = 9;
                break;
            case 17:
                if (PortingUtil.isTablet()) {
                    iconType = 15;
                }
                break;
            case 18:
                if (PortingUtil.isLargeScreen()) {
                    iconType = 14;
                }
                break;
            case 29:
                iconType = 16;
                break;
            case 30:
                iconType = 17;
                break;
            case 31:
                iconType = 18;
                break;
            case 32:
                iconType = 19;
                break;
            default:
                break;
        }
        return iconType;
    }

}
