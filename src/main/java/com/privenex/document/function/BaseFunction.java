package com.privenex.document.function;

import android.app.Activity;
import android.content.Intent;

import com.privenex.common.dialog.DialogType;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.office.DocInfo;
import com.privenex.office.evengine.EvInterface;
import com.privenex.util.DisplayUtils;
import com.privenex.util.FileUtils;

/****************************************************************************
 * <PRE>
 * A function that asks for a target in an activity of its own and then has the
 * engine write the document there (export).
 *  - execute : starts the activity made by createExportIntent() (a phone: its form in the export dialog)
 *  - handleIntent : the activity's result, key_new_file holds the target path
 * </PRE>
 ****************************************************************************/
public abstract class BaseFunction implements DocFunction {

    /** request code of the export activity (DocEditFunction.onIntentResult) */
    public static final int REQUEST_EXPORT = 29;

    protected DocumentBaseFragment fragment;
    protected Activity activity;
    protected DocInfo docInfo;

    /**
     * Activity and document info are read once, here, so a later change on the fragment is not
     * seen by this function.
     */
    public BaseFunction(DocumentBaseFragment fragment) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        this.docInfo = fragment.getDocInfo();
    }

    protected abstract Intent createExportIntent();

    @Override
    public void start() {
    }

    @Override
    public boolean execute(Object... param) {
        Intent intent = createExportIntent();
        // The icon type gets 65536 added for a visible file. For example, type 3 becomes 65539.
        // The receiver can tell the two apart only while icon types stay below 65536.
        int contentMode = this.docInfo.getDocIconType();
        if (FileUtils.isVisibleFile(this.docInfo.getFilePath()))
            contentMode += 65536;
        intent.putExtra("key_filename", this.docInfo.formatCode);
        intent.putExtra("key_current_file", this.docInfo.getFilePath());
        intent.putExtra("key_content_mode", contentMode);
        // A tablet gets the export activity and a phone gets the same intent as a dialog. Both use
        // REQUEST_EXPORT.
        if (DisplayUtils.isTablet(this.activity))
            this.fragment.startActivityForResult(intent, REQUEST_EXPORT);
        else
            this.fragment.showAlertDialogForResult(DialogType.EXPORT, intent, REQUEST_EXPORT);
        return true;
    }

    @Override
    public void handleIntent(Intent data) {
        // A cancelled export or one without a target path writes nothing.
        if (data == null)
            return;
        String exportPath = data.getStringExtra("key_new_file");
        if (exportPath == null || exportPath.length() == 0)
            return;
        EvInterface.getInterface().ISaveDocument(exportPath, 0);
    }
}
