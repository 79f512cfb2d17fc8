/*
 * Holds the state of one open document: its path, title, format code and view kind, plus storage
 * folders resolved at construction. The constructor resolves the save, bookmark and print folders
 * and then calls the overridable loadDocInfo. That method reads OfficeArgs, may swap the requested
 * path for one stored in preferences, classifies the file by extension and fills the alias fields
 * through updateTypes. Subclass overrides of loadDocInfo run inside this constructor, before their
 * own field initializers. setNewFilePath reclassifies the file after a save as.
 */
package com.privenex.office;

import android.content.Context;

import com.privenex.common.preferences.AppPreferences;
import com.privenex.office.evengine.EvInterface;
import com.privenex.share.EngineHelper;
import com.privenex.porting.PortingUtil;
import com.privenex.sdk.SdkManager;
import com.privenex.storage.FileTypes;
import com.privenex.storage.StoragePaths.PathConstants;
import com.privenex.util.FileUtils;

import java.io.File;

public class DocInfo {
    public int formatCode;
    public int viewType;
    /**
     * Never assigned in this class, so it stays 0 unless a subclass's loadDocInfo or setCommand
     * sets it.
     */
    protected int command;

    public boolean isOle;
    public boolean isNewFile;

    public boolean isDirty, isTemp;

    protected String fileTitle;
    protected String filePath;

    protected Context context;
    protected OfficeArgs args;
    /**
     * Copied from args.autoSaveTest; isAutoSaveMode treats only the value 4 as auto-save.
     */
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

    /** the kind of document (the view type: 1 word, 2 sheet, 3 slide, 5 pdf, 6 hwp, 7 rtf), under the names the screens read */
    public int docType, formatType, docKind, _DocType, docTypeCode, docFlag;
    /** the file format (the format code of the extension), under the names the screens read */
    public int docExtType, fileType, docFormat, docSubType, docSubtype, creationType, fileExtType, subType;

    public String originalPath;
    public String docTitle;
    public String tempPath;
    public String tempDirectory;
    public String cachePath;
    public String sdkTempPath;
    public String clipboardPath;
    public String savedAsPath;
    public String openedFileTag;

    public boolean readOnly, viewOnly, restricted, hasWritePassword;
    /** set by SaveFunction after a save under a synced name; read through any DocInfo (the slide list) */
    public boolean isReadOnly;
    public boolean isSaving, isSavedAs, isUndoLocked, keepUndoData, keepTempFile, closePending;

    /**
     * The folders are resolved before loadDocInfo runs, so loadDocInfo can still overwrite
     * primaryName with the requested path when a stored mapping exists.
     */
    public DocInfo(Context context, OfficeArgs args) {
        this.context = context;
        this.args = args;

        // storage paths are resolved against the SDK document path when one is configured
        String filePath;
        if (SdkManager.getInstance().config.settings.documentPath != null) {
            filePath = SdkManager.getInstance().config.settings.documentPath;
            // primaryName and secondaryName get the same resolved save folder, and the bookmark
            // and print folders also take the SDK document path as their base.
            primaryName = FileUtils.resolveStoragePath(filePath, PathConstants.saveDirName, PathConstants.saveDirectory, this.context);
            secondaryName = FileUtils.resolveStoragePath(filePath, PathConstants.saveDirName, PathConstants.saveDirectory, this.context);
            thumbnailPath = FileUtils.resolveStoragePath(filePath, PathConstants.bookmarkDirName, PathConstants.bookmarkPath, this.context);
            iconPath = FileUtils.resolveStoragePath(filePath, PathConstants.printDirName, PathConstants.printDirectory, this.context);
        } else {
            filePath = FileTypes.bookmarkPath;
            // Without an SDK path the save folder serves as its own base, and the bookmark and
            // print folders use the FileTypes defaults.
            primaryName = FileUtils.resolveStoragePath(PathConstants.saveDirectory, PathConstants.saveDirName, PathConstants.saveDirectory, this.context);
            secondaryName = FileUtils.resolveStoragePath(PathConstants.saveDirectory, PathConstants.saveDirName, PathConstants.saveDirectory, this.context);
            thumbnailPath = FileUtils.resolveStoragePath(filePath, PathConstants.bookmarkDirName, PathConstants.bookmarkPath, this.context);
            iconPath = FileUtils.resolveStoragePath(FileTypes.printDirectory, PathConstants.printDirName, PathConstants.printDirectory, this.context);

        }
        // This overridable call runs subclass overrides now, while the subclass's field
        // initializers have not yet been applied, so those overrides must not rely on such fields.
        loadDocInfo();
    }

    protected void loadDocInfo() {
        // args.fileName must not be null when isOle is false, since contains is called on it.
        filePath = args.fileName;

        autoSaveMode = args.autoSaveTest;
        isOle = args.isOle;

        // A non-OLE path inside the save directory is used as a preferences key. When a value is
        // stored, primaryName keeps the requested path and filePath becomes the stored one, so the
        // title, format code and originalPath all follow the stored path.
        if (!isOle && filePath.contains(PathConstants.saveDirectory)) {
            String sandbox = null;
            AppPreferences.getInstance();
            sandbox = AppPreferences.getStringByKey(context, filePath);
            if (sandbox != null) {
                primaryName = filePath;
                filePath = sandbox;
            }
        }

        fileTitle = FileUtils.getFileName(filePath);

        final EngineHelper helper = EngineHelper.getInstance();
        // The format code comes from the file extension alone.
        formatCode = helper.getDocTypeByExtension(filePath);

        // Format codes 1, 2, 7, 8, 29 and 32 give view type 1; 3, 4, 9, 10, 17 and 30 give 2; 5,
        // 6, 11, 12 and 31 give 3; 15, 16 and 18 give 5, 6 and 7; any other code gives 0.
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

        // originalPath records the path after any preferences swap, not args.fileName.
        originalPath = filePath;
        tempPath = tempDirectory = PathConstants.tempDirectory;
        cachePath = PortingUtil.getCacheDirPath();
        sdkTempPath = SdkManager.getInstance().config.environment.tempDirectory;
        clipboardPath = PathConstants.getClipboardDir(false);
        // This must run last so the alias fields see the final viewType, formatCode and fileTitle.
        updateTypes();
    }

    /** Sets the kind and format names from the view type and the format code. */
    protected final void updateTypes() {
        // The chained assignment copies one value into every alias. The aliases are only copies,
        // so a later change to viewType or formatCode reaches them only through another
        // updateTypes call.
        docType = formatType = docKind = _DocType = docTypeCode = docFlag = viewType;
        docExtType = fileType = docFormat = docSubType = docSubtype = creationType = fileExtType = subType = formatCode;
        docTitle = fileTitle;
    }

    public final int getDocType() {
        return docType;
    }

    public final int getType() {
        return docType;
    }

    public final int getContentMode() {
        return viewType;
    }

    public final int getOpenMode() {
        return command;
    }

    public final String getFileName() {
        return fileTitle;
    }

    /** the number of pages of the open document */
    public final int getPageCount() {
        // The value is read from the engine's global configuration, not from any field of this
        // object.
        return EvInterface.getInterface().IGetConfig().nTotalPages;
    }

    /** the size of the document's file in bytes (0 while it has none on disk) */
    public final long getContentLength() {
        // File.length returns 0 for a missing file, so a path with nothing on disk also yields 0.
        return filePath != null ? new File(filePath).length() : 0;
    }

    public final boolean isPasswordSet() {
        return isPasswordSet;
    }

    public final boolean isUnencrypted() {
        return !isEncrypted;
    }

    /** the document holds no unsaved change */
    public final boolean isSaved() {
        return !isDirty;
    }

    /** The document now stands under a new path (after a save as). */
    public final void setNewFilePath(String newFilePath) {
        // This updates the path, title, format code and aliases, but not viewType or originalPath,
        // so the kind aliases keep the view type from the first load.
        this.filePath = newFilePath;
        this.fileTitle = FileUtils.getFileName(newFilePath);
        this.formatCode = EngineHelper.getDocTypeByExtension(newFilePath);
        updateTypes();
    }

    public final int getCommand() {
        return command;
    }

    /**
     * Only the path changes; the title, format code and aliases keep their old values.
     * setNewFilePath is the method that reclassifies the file.
     */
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

    /**
     * True for codes 2, 4, 6 and 8, which the switch in loadDocInfo maps to view types 1, 2, 3 and
     * 1.
     */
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

    /**
     * True for codes 1, 3, 5 and 7, which loadDocInfo maps to view types 1, 2, 3 and 1.
     */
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

    /**
     * Each code pair from the view-type switch, such as 1 and 7, shares one icon. Code 17 gives 15
     * only on tablets and 18 gives 14 only on large screens, otherwise 0, as do all unlisted
     * codes.
     */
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
