/*
 * Supplies the plain-text document's functions on top of DocumentFunctions. initFunctions sets up
 * a clipboard helper and a save-as function. Saving gives way to any running print. Two action
 * codes start export or insert, and the copy handler shows a toast and stores the clip.
 */
package com.privenex.document.function;

import com.privenex.common.toast.ToastManager;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.document.function.clipboard.ClipboardHelper;
import com.privenex.document.function.insert.InsertFunction;
import com.privenex.document.function.save.SaveAsFunction;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.porting.PortingUtil;
import com.privenex.sdk.SdkManager;

public final class TextFunction extends DocumentFunctions {

    public TextFunction(DocumentBaseFragment frame) {
        super(frame);
    }

    @Override
    protected void initFunctions() {
        clipboardHelper = new ClipboardHelper(activity, docInfo);
        saveFunction = new SaveAsFunction(frame);
    }

    @Override
    public void handleSave(int mode) {
        // While printing, a save request cancels the print instead of saving; otherwise
        // saveFunction gets pendingResult and mode, and the superclass save runs as well only on
        // TEXT_SAVE devices.
        if (!printDispatcher.isPrinting()) {
            saveFunction.onResult(pendingResult, mode);

            if(PortingUtil.isVendorBuild()){
                SdkManager.getInstance();
            }
            if (PortingUtil.deviceType == PortingUtil.DeviceType.TEXT_SAVE) {
                super.handleSave(mode);
            }
        } else {
            printDispatcher.cancel();
        }
    }

    @Override
    protected void handleCommand(int action, Object... param) {
        switch (action) {
        // Actions 2 and 23 each replace subFunction with a new export or insert function and pass
        // every param through.
        case 2:
            subFunction = new SecExportFunction(frame);
            subFunction.execute(param);
            break;

        case 23:
            subFunction = new InsertFunction(frame);
            subFunction.execute(param);
            break;

        default:
            super.handleCommand(action, param);
            break;
        }
    }

    @Override
    public void onEditCopyCut(int clipType, int ver, int majorVer, String mimeType, String text, int callType) {
        // A null or empty mime type drops the call: no toast and nothing stored.
        if (mimeType == null || mimeType.length() == 0) {
            return;
        }

        // Other call types store the data without a toast.
        if (callType == 1) {
            // SHowCopyToast.
            ToastManager.instance.showAtBottomRes(activity, ResourceIds.StringIds.copy_has_done);
        }

        // Save Data
        clipboardHelper.copyToClipboard(clipType, ver, majorVer, mimeType, text);
    }
}
