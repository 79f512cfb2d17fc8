/*
 * Specializes the save flow for PDF documents. Its handler reacts to message 60: arg1 0 saves,
 * arg1 1 saves a PDF copy, and arg1 2 does the same with useDefaultFormat cleared. When
 * saveDocument returns false, a write has started, so the handler marks the document saved and
 * temporary and issues SAVE or PDF_EXPORT (with exportMode). A return of true means there is no
 * follow-up: no path, a blocked conversion, or the final open or cache-clear step. The saved flag
 * and savePath from SaveFunction carry state between calls until reset() clears them.
 */
package com.privenex.document.function;

import android.os.Handler;
import android.os.Message;

import com.privenex.common.dialog2.FileType;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.office.editcontrol.EventLogger;
import com.privenex.office.DocTypeInfo;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.porting.ListableFile;
import com.privenex.porting.PortingUtil;
import com.privenex.sdk.SdkManager;
import com.privenex.util.DisplayUtils;
import com.privenex.util.FileUtils;

public final class PdfSaveFunction extends SaveFunction {

    // Export 호출시 기본형태 저장인지 Export로 생성인지로 사용하기 위한 변수
    boolean useDefaultFormat = true;
    /**
     * Passed as the extra argument of every PDF_EXPORT command, and nothing in this class changes
     * it.
     */
    int exportMode = 1;
    /**
     * Field initializers run after super() returns, so docController is already set here; the doc
     * type is read once and later changes are not seen.
     */
    private int docType = ((DocTypeInfo) docController.getDocInfo()).getDocType();

    public PdfSaveFunction(DocumentBaseFragment docController, long lDocRecordID) {
        super(docController, lDocRecordID);
        // Replaces the handler built by SaveFunction's constructor, so getHandler returns this
        // one.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case 60:
                    switch (msg.arg1) {
                    case 0:
                        // Unlike the base class, arg1 0 follows up with a SAVE command when
                        // saveDocument reports that a write was started.
                        if (!saveDocument(false)) {
                            saved = true;
                            PdfSaveFunction.this.docController.getDocInfo().isTemp = true;
                            PdfSaveFunction.this.docController.executeCommand(FileType.SAVE, false);
                        }
                        break;

                    case 1:
                        if (!saveDocument(true)) {
                            saved = true;
                            PdfSaveFunction.this.docController.getDocInfo().isTemp = true;
                            DisplayUtils.showLoading(PdfSaveFunction.this.docController.getActivity(), true);
                            PdfSaveFunction.this.docController.executeCommand(FileType.PDF_EXPORT, PdfSaveFunction.this.docController.getDocInfo(), exportMode);
                        }
                        break;
                    case 2:
                        // The same as arg1 1 except that the PDF is written with mode 0 instead of
                        // 2.
                        useDefaultFormat = false;
                        if (!saveDocument(true)) {
                            saved = true;
                            PdfSaveFunction.this.docController.getDocInfo().isTemp = true;
                            DisplayUtils.showLoading(PdfSaveFunction.this.docController.getActivity(), true);
                            PdfSaveFunction.this.docController.executeCommand(FileType.PDF_EXPORT, PdfSaveFunction.this.docController.getDocInfo(), exportMode);
                        }
                        break;
                    }
                    break;
                }
            }
        };
    }

    @Override
    public boolean saveDocument(boolean doPdfConvert) {
        String filePath = docController.getDocInfo().getFilePath();
        int docIconType = docController.getDocInfo().getDocIconType();
        int formatCode = docController.getDocInfo().formatCode;
        // Without a file path nothing is written, and true stops the handler from issuing a
        // command.
        if (filePath == null) {
            return true;
        }

        String savedFilePath = null;
        // Takes the part after the last separator, e.g. "/docs/report.docx" gives "report.docx".
        String fileName = filePath.substring(filePath.lastIndexOf(ListableFile.separator) + 1);

        if (doPdfConvert) {
            if ((docIconType == 1 || docIconType == 4)
                    && EvInterface.getInterface().IsWebMode() == 1) {
                ToastManager.instance.showAtBottomFragment(docController, ResourceIds.StringIds.pdf_can_not_save_in_reflowtext);
                return true;
            }

            saved = true;
            // "report.docx" becomes "report.pdf"; a name with no dot makes substring(0, -1) throw.
            fileName = fileName.substring(0, fileName.lastIndexOf('.')) + ".pdf";
            // With the app cache, the directory is the resolved "office" directory plus the
            // absolute path of "/cache". Otherwise it is the SDK cachePath when set, else the
            // share-directory path set by SaveFunction.
            if (PortingUtil.useAppCache()) {
                cacheDir = FileUtils.resolveDir("office", true, docController.getActivity());
                ListableFile dirFile = new ListableFile("/cache");

                if (!(dirFile.exists() && dirFile.isDirectory())) {
                    dirFile.mkdir();
                }
                cacheDir = cacheDir + dirFile.getAbsolutePath();
            } else {
                if (SdkManager.getInstance().config.settings.cachePath != null) {
                    cacheDir = SdkManager.getInstance().config.settings.cachePath;
                }
            }
            FileUtils.ensureDir(cacheDir);
            savedFilePath = cacheDir + ListableFile.separator + fileName;
            // savePath records the output so the later open step can prefer it over the original.
            this.savePath = new StringBuilder(savedFilePath).toString();

            if (PortingUtil.useAppCache()) {
                // The copy runs before the engine writes the file at savedFilePath.
                PortingUtil.copyFile(savedFilePath, PortingUtil.getCacheDirPath());
            }

            EvInterface.getInterface().ISaveDocument(savedFilePath, useDefaultFormat ? 2 : 0);

            if (PortingUtil.isPhoneLayout()) {
                if(PortingUtil.deviceType == PortingUtil.DeviceType.ACTIVITY_SDK){
                    SdkManager.getInstance();
                    docController.getActivity();
                } else {
                    SdkManager.getInstance();
                }
            }

            // False tells the handler that a PDF write started and PDF_EXPORT should follow.
            return false;
        }

        // A plain save writes only while events are recording, for icon type 7 with an
        // engine-reported PDF update, for doc types 1 to 3, or on phone layout; every other case
        // skips to the final step.
        if (EventLogger.getInstance().isRecording() || (docIconType == 7 && EvInterface.getInterface().IPDFUpdated())
                || docType == 1 || docType == 2 || docType == 3
                || PortingUtil.isPhoneLayout()) {
            // The write happens once: after saved or savePath is set, later calls skip to the
            // final step until reset() clears both.
            if (!saved && savePath == null) {
                saved = true;
                if (PortingUtil.useAppCache()) {
                    cacheDir = FileUtils.resolveDir("office", true, docController.getActivity());
                    ListableFile dirFile = new ListableFile("/cache");

                    if (!(dirFile.exists() && dirFile.isDirectory())) {
                        dirFile.mkdir();
                    }
                    cacheDir = cacheDir + dirFile.getAbsolutePath();
                } else {
                    if (SdkManager.getInstance().config.settings.cachePath != null) {
                        cacheDir = SdkManager.getInstance().config.settings.cachePath;
                    }
                }
                FileUtils.ensureDir(cacheDir);
                savedFilePath = cacheDir + ListableFile.separator + fileName;
                this.savePath = new StringBuilder(savedFilePath).toString();

                // App-cache and DIRECT_SAVE devices save with mode 1, and all others with mode 2.
                if (PortingUtil.useAppCache() || PortingUtil.deviceType == PortingUtil.DeviceType.DIRECT_SAVE) {
                    if (PortingUtil.useAppCache()) {
                        PortingUtil.copyFile(savedFilePath, PortingUtil.getCacheDirPath());
                    }
                    EvInterface.getInterface().ISaveDocument(savedFilePath, 1);
                } else {
                    EvInterface.getInterface().ISaveDocument(savedFilePath, 2);
                }

                if (PortingUtil.isPhoneLayout()) {
                    // 메모리 파일로 읽은 뒤 원본 경로에 다시 저장한다.
                    if(PortingUtil.useMemoryFile() && docIconType == 14 ||
                            formatCode == 8 || formatCode == 10 || formatCode == 12){
                        EvInterface.getInterface().ILoadMFileData(filePath);

                        // The handle is opened, its full reported length is read into a buffer of
                        // that size, and it is closed before ISaveMFile writes to the original
                        // path.
                        long fileID = EvInterface.getInterface().IOpenMFile(filePath, "r");
                        int len = EvInterface.getInterface().IGetLengthMFile(fileID);

                        byte[] fileData = new byte[len];
                        EvInterface.getInterface().IReadMFile(fileID, fileData);
                        EvInterface.getInterface().ICloseMFile(fileID);

                        EvInterface.getInterface().ISaveMFile(filePath, false);

                        if(PortingUtil.deviceType == PortingUtil.DeviceType.ACTIVITY_SDK){
                            SdkManager.getInstance();
                            docController.getActivity();
                        } else {
                            SdkManager.getInstance();
                        }
                    } else {
                        if(PortingUtil.deviceType == PortingUtil.DeviceType.ACTIVITY_SDK){
                            SdkManager.getInstance();
                            docController.getActivity();
                        } else {
                            SdkManager.getInstance();
                        }
                    }
                }

                useDefaultFormat = true;
                return false;
            }
        } else if (PortingUtil.useAppCache() && !saved) {
            PortingUtil.copyFile(filePath, PortingUtil.getCacheDirPath());
        }

        // With the app cache the cache is cleared; otherwise, off phone layout, the saved copy is
        // opened when it exists, and the original file when it does not.
        if (PortingUtil.useAppCache()) {
            docController.getActivity();
            PortingUtil.clearCache();
        } else {
            if (!PortingUtil.isPhoneLayout()) {
                ListableFile openFile = null;
                if (!saved || this.savePath == null) {
                    openFile = new ListableFile(filePath);
                } else {
                    openFile = new ListableFile(this.savePath);
                    if (!openFile.exists()) {
                        openFile = new ListableFile(filePath);
                    }
                }
                DisplayUtils.openFile(docController.getActivity(), openFile.getAbsolutePath());
            }
        }
        // True means no command should follow.
        return true;
    }
}
