/*
 * Adds spreadsheet-specific behaviour on top of DocEditFunction. The engine reports copy, cut and
 * paste results here, and each result becomes a toast or a confirmation dialog. The data is then
 * stored through clipboardHelper. A few action codes are sent to export, insert or event logging,
 * and all others go to the superclass. canUseFunction, isReady and onEditCopyCut rely on
 * initFunctions having already set clipboardHelper.
 */
package com.privenex.document.function;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.privenex.common.dialog.CustomAlertDialog;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.document.function.clipboard.ClipboardHelper;
import com.privenex.document.function.insert.InsertFunction;
import com.privenex.document.function.save.SaveAsEditFunction;
import com.privenex.office.editcontrol.EventLogger;
import com.privenex.office.action.ActionType;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.porting.PortingUtil;
import com.privenex.sdk.SdkManager;

public final class SheetFunction extends DocEditFunction {

    /**
     * Used only by the merge-clear dialog: it stays null until that dialog's confirm button is
     * first pressed, then it is cached for later presses.
     */
    public EvInterface evInterface = null;

    public SheetFunction(DocumentBaseFragment frame) {
        super(frame);
    }

    @Override
    protected void initFunctions() {
        clipboardHelper = new ClipboardHelper(activity, docInfo);
        saveFunction = new SaveAsEditFunction(frame);
    }

    @Override
    public void onEditCopyCut(int clipType, int ver, int majorVer, String mimeType, String text, int callType) {
        // Zero means no toast, and a case must set it to get one.
        int message = 0;
        // majorVer 1 is success, and callType then picks cut (0), copy (1) or paste (2); the
        // negative values pick error messages.
        switch(majorVer) {
        case 1:
            switch(callType) {
            case 0:
                message = ResourceIds.StringIds.cut_has_done;
                break;
            case 1:
                message = ResourceIds.StringIds.copy_has_done;
                break;
            // Paste returns before copyToClipboard, so pasted data is never stored again here; it
            // is only synced, and only when clipboard sync is on for a SHARED_CLIPBOARD device.
            case 2:
                ToastManager.instance.showAtBottomRes(activity, ResourceIds.StringIds.paste_has_done);
                if (PortingUtil.isClipboardSyncEnabled()
                        && PortingUtil.deviceType == PortingUtil.DeviceType.SHARED_CLIPBOARD) {
                    // For ver 2, or after the helper flagged an image copy, the passed text is
                    // synced with ver forced to 2; otherwise the helper's stored clip text is
                    // synced with the given ver.
                    if (ver == 2 || clipboardHelper.copyImageFlag) {
                        PortingUtil.syncClipboard(false, 2, false, text);
                        return;
                    }
                    PortingUtil.syncClipboard(false, ver, false, clipboardHelper.getClipText());
                }
                return;
            }
            break;
        case -2:
            message = ResourceIds.StringIds.cm_err_change_part_of_merged_cell;
            break;
        case -4:
            message = ResourceIds.StringIds.string_filemanager_copy_fail_msg;
            break;
        // Shows the same message as -2.
        case -32:
            // invalid merged cell operation
            message = ResourceIds.StringIds.cm_err_change_part_of_merged_cell;
            break;
        // Shows a yes/no dialog instead of a toast; message stays 0, so after the dialog opens
        // only copyToClipboard runs.
        case -36:
            AlertDialog.Builder builder = new CustomAlertDialog.CustomAlertBuilder(activity, CustomAlertDialog.getDialogStyle());
            builder.setTitle("");
            builder.setMessage(ResourceIds.StringIds.sheet_cell_merge_clear_error);
            builder.setPositiveButton(ResourceIds.StringIds.cm_btn_done, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (evInterface == null) {
                        evInterface = EvInterface.getInterface();
                    }
                    // Confirming sends edit command 846 to the engine; the negative button only
                    // closes the dialog.
                    evInterface.IEditDocument(846, 0, null, 0);
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(ResourceIds.StringIds.cm_btn_no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
            break;
        case -37:
            message = ResourceIds.StringIds.sheet_delete_merged_cell_warning;
            break;
        }

        // Unknown majorVer or callType values leave message at 0: no toast, but the data is still
        // stored. For example, majorVer 1 with callType 1 shows copy_has_done and then stores.
        if (message != 0) {
            ToastManager.instance.showAtBottomRes(activity, message);
        }
        // Reached for every outcome except a successful paste.
        clipboardHelper.copyToClipboard(clipType, ver, majorVer, mimeType, text);
    }

    @Override
    protected void runSpecial(int action, Object... args) {
        // Action 2 replaces currentFunction with a fresh SecExportFunction and passes the
        // arguments on unchanged.
        if (action == 2) {
            currentFunction = new SecExportFunction(frame);
            currentFunction.execute(args);
            return;
        }
        super.runSpecial(action, args);
    }

    @Override
    protected void handleOptionCommand(int action, Object... args) {
        switch (action) {
        // Actions 47, 48 and 74 each close the panel and log a paste, edit or copy event with null
        // and 0.
        case 47:
            dismissPanel(false);
            EventLogger.getInstance().logCellPaste(null, 0);
            break;

        case 48:
            dismissPanel(false);
            EventLogger.getInstance().logCellEdit(null, 0);
            break;

        case 74:
            dismissPanel(false);
            EventLogger.getInstance().logCellCopy(null, 0);
            break;

        default:
            super.handleOptionCommand(action, args);
            break;
        }
    }

    @Override
    protected void handleInsertCommand(int action, Object... args) {
        switch (action) {
        // args[0] and args[1] are cast to Boolean, so a call with fewer than two arguments, or
        // with other types, throws before the insert runs.
        case ActionType.INSERT: {
            subFunction = new InsertFunction(frame);
            subFunction.execute((Boolean) args[0], (Boolean) args[1]);
        }
            break;

        default:
            super.handleInsertCommand(action, args);
            break;
        }
    }

    @Override
    public boolean canUseFunction() {
        // On tablets only the SDK's tabletPasteOption decides; other devices need office clip data
        // or helper clip text.
        if (PortingUtil.isTabletDevice()) {
            return SdkManager.getInstance().config.tabletPasteOption.isSlideOrWide();
        } else {
            return ClipboardHelper.hasOfficeClipData() || clipboardHelper.hasClipText();
        }
    }

    @Override
    public boolean isReady() {
        // Checks clip text alone, unlike canUseFunction, which also accepts office clip data.
        return clipboardHelper.hasClipText();
    }
}
