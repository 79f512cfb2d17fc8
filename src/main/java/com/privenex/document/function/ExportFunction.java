/*
 * Handles the result Intent of the export screen, using the target path in "key_new_file" and its
 * extension to choose what happens. PDF targets are refused with a toast while a reflow text view
 * (viewType 1) is in engine web mode. Otherwise any sync details in the Intent are copied into the
 * document info. Then either the PDF reflow view (viewType 5) renders pages through the engine's
 * print path, or the request goes to BaseFunction.handleIntent. createExportIntent supplies
 * ExportActivity as the screen that produces this Intent.
 */
package com.privenex.document.function;

import android.content.Intent;

import com.privenex.common.dialog2.FileType;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.document.pdf.PdfEditorFragment;
import com.privenex.office.OfficeDocInfo;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.polarisoffice6.common.ExportActivity;
import com.privenex.util.DisplayUtils;

public class ExportFunction extends BaseFunction {

    public ExportFunction(DocumentBaseFragment frame) {
        super(frame);
    }

    @Override
    public void handleIntent(Intent data) {
        String exportPath = data.getStringExtra("key_new_file");
        // The extension keeps its dot, e.g. "/sdcard/out/report.png" gives ".png"; the path must
        // contain a dot, or substring(-1) throws.
        String extension = exportPath.substring(exportPath.lastIndexOf("."));

        boolean isReflow_text_view = fragment.getDocInfo().viewType == 1;
        boolean isModifiedWeb = (EvInterface.getInterface().IsWebMode() == 1);
        boolean isPdf = extension.equalsIgnoreCase(".pdf") || extension.equalsIgnoreCase(".PDF");

        // Reflow 이면서 WebMode 이면 PDF 내보내기를 막는다.
        if (isReflow_text_view && isModifiedWeb && isPdf) {
            ToastManager.instance.showAtBottomRes(activity, ResourceIds.StringIds.pdf_can_not_save_in_reflowtext);
        } else {
            // Sync fields are copied only when a sync file path was passed, and docInfo must then
            // be an OfficeDocInfo; a missing service type is stored as -1.
            if (data.getStringExtra("key_sync_file_path") != null) {
                OfficeDocInfo dInfo = (OfficeDocInfo) docInfo;
                dInfo.syncServiceType = data.getIntExtra("key_sync_service_type", -1);          // service type
                dInfo.syncCurrentFile = data.getStringExtra("key_sync_current_file");           // file name
                dInfo.syncFilePath = data.getStringExtra("key_sync_file_path");                 // file path
                dInfo.syncTargetId = data.getStringExtra("key_sync_target_id");                 // target id
                dInfo.syncStorageId = data.getStringExtra("key_sync_storage_id");               // storage id
                dInfo.syncFileId = data.getStringExtra("key_sync_file_id");                     // file id
                dInfo.isSyncedFile = true;
                dInfo.syncRequested = true;
            }

            // reflow mode and export pdf event logic
            boolean isPdfReflowMode = docInfo.viewType == 5;
            // In the PDF reflow view every extension except .txt takes the render branch below,
            // and .txt falls through to the base handler.
            boolean isNotTXTFormat = !extension.equalsIgnoreCase(".txt");

            if (isPdfReflowMode && isNotTXTFormat) {
                docInfo.displayName = exportPath;
                DisplayUtils.showLoading(activity, true);
                fragment.executeCommand(FileType.PDF_EXPORT, docInfo);
                ((PdfEditorFragment) fragment).exportPending = true;

                // For "/sdcard/out/report.png" the file name is "report" and the directory is
                // "/sdcard/out"; the path needs a '/' before the last dot.
                String filename = exportPath.substring(exportPath.lastIndexOf("/") + 1, exportPath.lastIndexOf("."));
                String directory = exportPath.substring(0, exportPath.lastIndexOf("/"));
                // 16 is kept for .jpg and for any other non-.txt extension, and only .png switches
                // it to 18.
                int printOption = 16;
                if (extension.equalsIgnoreCase(".png")) {
                    printOption = 18;
                } else if (extension.equalsIgnoreCase(".jpg")) {
                    printOption = 16;
                }

                // The engine's own print info object is reused, so every field it reads is
                // overwritten here before the call below.
                EV.PRINT_INFO printInfo = EvInterface.getInterface().EV().getPrintInfo();
                printInfo.nPaperSize = 0;
                printInfo.nPrintOptions = printOption;
                printInfo.nMargin = 0;
                printInfo.nPrintRes = 4;

                printInfo.bShowBorder = false;

                printInfo.szFilePath = null;
                printInfo.szPageBoundary = null;
                printInfo.szOutputPath = directory;
                printInfo.bWithDraw = true;
                printInfo.szOutputFilename = filename;

                // With the flag set, one page is rendered (start = end = current page); otherwise
                // the range is 1 through the engine's total page count.
                final boolean bCurrentPage = data.getBooleanExtra("key_export_current_page", false);
                if (bCurrentPage) {
                    printInfo.nStartPage = EvInterface.getInterface().IGetConfig().nCurPage;
                    printInfo.nEndPage = printInfo.nStartPage;
                } else {
                    printInfo.nStartPage = 1;
                    printInfo.nEndPage = EvInterface.getInterface().IGetConfig().nTotalPages;
                }
                // pdf convert
                EvInterface.getInterface().ISetPrintEx(printInfo);
            } else {
                super.handleIntent(data);
            }
        }
    }

    @Override
    protected Intent createExportIntent() {
        return new Intent(activity, ExportActivity.class);
    }

}
