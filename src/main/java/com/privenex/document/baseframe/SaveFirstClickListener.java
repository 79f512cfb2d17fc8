/*
 * Handles the dialog button that saves before going on: it records the file name on the fragment,
 * closes the dialog and sends ON_SAVE to the document target.
 */
package com.privenex.document.baseframe;

import android.content.DialogInterface;

import com.privenex.office.OfficeConstants;

final class SaveFirstClickListener implements DialogInterface.OnClickListener {

    final DocumentBaseFragment fragment;
    final String                fileName;

    SaveFirstClickListener(DocumentBaseFragment fragment, String fileName) {
        this.fragment = fragment;
        this.fileName = fileName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The name is stored on the fragment before the save is dispatched.
        fragment.pendingFileName = fileName;
        dialog.dismiss();

        fragment.docFunction.dispatch(OfficeConstants.Target.DOCUMENT,
                OfficeConstants.OfficeCommand.ON_SAVE);
    }

}
