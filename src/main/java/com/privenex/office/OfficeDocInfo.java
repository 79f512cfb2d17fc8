/*
 * Adds save and sync fields to DocInfo and copies them from OfficeArgs when loadDocInfo runs
 * inside the base constructor, after the base class has classified the file. savedPath starts as
 * the resolved file path. Java runs field initializers after the super constructor, so
 * linkedFileId becomes -1 only after that load has finished.
 */
package com.privenex.office;

import android.content.Context;

public class OfficeDocInfo extends DocInfo {

    public String savedPath;
    public boolean syncSaveAs;
    public boolean isModified;
    public String syncCurrentFile;
    public String syncFilePath;
    public int syncServiceType;
    public String syncStorageId;
    public String syncTargetId;
    public String syncFileId;
    public long syncUpdateTime;
    public String contentSrc;
    public long syncSize;
    public boolean isSyncedFile, syncRequested;
    /** the id of the file this document is linked to; -1 without one */
    public int linkedFileId = -1;

    public OfficeDocInfo(Context context, OfficeArgs args) {
        super(context, args);
    }

    @Override
    protected void loadDocInfo() {
        super.loadDocInfo();

        savedPath = filePath;
        // command is set here, after the base class's updateTypes, so any subclass that reads it
        // must call this method first.
        command = args.intCmd;
        syncCurrentFile = args.syncCurrentFile;
        syncFilePath = args.syncFilePath;
        syncServiceType = args.syncServiceType;
        syncStorageId = args.syncStorageId;
        syncTargetId = args.syncTargetId;
        syncFileId = args.syncFileId;
        syncUpdateTime = args.syncUpdateTime;
        contentSrc = args.contentSrc;
        syncSize = args.syncSize;
    }

    public final void setCommand(int command) {
        this.command = command;
    }

}
