/*
 * Base save helper for a document fragment, and its handler drives the flow on message 60. With
 * arg1 1, saveDocument(true) writes a PDF copy into cacheDir, records savePath and returns false,
 * so the handler marks the document saved and temporary and issues PDF_EXPORT. With arg1 0,
 * saveDocument(false) opens the saved copy, or the original file when there is none. The saved
 * flag and savePath hold this state between calls, and reset() clears them.
 */
package com.privenex.document.function;

import android.os.Handler;
import android.os.Message;

import com.privenex.common.dialog2.FileType;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.porting.ListableFile;
import com.privenex.storage.StoragePaths;
import com.privenex.util.DisplayUtils;
import com.privenex.util.FileUtils;

public class SaveFunction {
    protected DocumentBaseFragment docController;
    protected Handler handler;
    /**
     * Starts as the share-directory path built in the constructor, and subclasses may replace it.
     */
    protected String cacheDir;
    /**
     * Path of the last converted output; it stays null until a conversion runs.
     */
    protected String savePath;

    protected boolean saved;

    public SaveFunction(DocumentBaseFragment docController, long lDocRecordID) {
        this.docController = docController;
        // For record id 42 the title becomes the share directory, a separator and "42", and
        // cacheDir takes the same value.
        this.docController.getDocInfo().titleText = StoragePaths.PathConstants.shareDirectory + ListableFile.separator + lDocRecordID;
        cacheDir = this.docController.getDocInfo().titleText;
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case 60:
                    switch (msg.arg1) {
                    case 0:
                        // The result is ignored because the non-converting branch only opens a
                        // file and returns true.
                        saveDocument(false);
                        break;

                    case 1:
                        if (!saveDocument(true)) {
                            saved = true;
                            SaveFunction.this.docController.getDocInfo().isTemp = true;
                            DisplayUtils.showLoading(SaveFunction.this.docController.getActivity(), true);
                            SaveFunction.this.docController.executeCommand(FileType.PDF_EXPORT, SaveFunction.this.docController.getDocInfo());
                        }
                        break;
                    }
                    break;
                }
            }
        };
    }

    public boolean saveDocument(boolean doPdfConvert) {
        String filePath = docController.getDocInfo().getFilePath();
        int docIconType = docController.getDocInfo().getDocIconType();
        if (filePath == null) {
            return true;
        }

        String savedFilePath = null;
        String fileName = filePath.substring(filePath.lastIndexOf(ListableFile.separator) + 1);

        if (doPdfConvert) {

            // 웹모드 인경우에 pdf 변환이 불가능하도록..
            if ((docIconType == 1 || docIconType == 4) &&
                    (EvInterface.getInterface().IsWebMode() == 1)) {
                ToastManager.instance.showAtBottomFragment(docController, ResourceIds.StringIds.pdf_can_not_save_in_reflowtext);
                return true;
            } else {
                saved = true;
                // "report.docx" becomes "report.pdf", written under cacheDir.
                fileName = fileName.substring(0, fileName.lastIndexOf('.')) + ".pdf";
                FileUtils.ensureDir(cacheDir);
                savedFilePath = cacheDir + ListableFile.separator + fileName;
                this.savePath = new StringBuilder(savedFilePath).toString();

                // Returning false right after starting the write lets the handler issue
                // PDF_EXPORT.
                EvInterface.getInterface().ISaveDocument(savedFilePath, 0);
                return false;
            }
        } else {
            ListableFile openFile = null;
            // The original file is opened when nothing was saved or no savePath exists, and also
            // when the saved file is missing on disk.
            if (!saved || this.savePath == null) {
                openFile = new ListableFile(filePath);
            } else {
                openFile = new ListableFile(this.savePath);
                if (!openFile.exists()) {
                    openFile = new ListableFile(filePath);
                }
            }
            DisplayUtils.openFile(docController.getActivity(), openFile.getAbsolutePath());
            return true;
        }
    }

    /**
     * Clears both pieces of state, so the next open uses the original file and PdfSaveFunction's
     * one-time write can run again.
     */
    public final void reset() {
        savePath = null;
        saved = false;
    }

    public final Handler getHandler() {
        return handler;
    }

    public final boolean isSaved() {
        return saved;
    }

    /**
     * Sets only the flag; with savePath still null, opening falls back to the original file.
     */
    public final void markSaved() {
        saved = true;
    }

    public final DocumentBaseFragment getDocController() {
        return docController;
    }
}
