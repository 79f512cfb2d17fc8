/*
 * Handles the dialog button that goes on without saving: it closes the dialog, records the file
 * name on the fragment and calls clearPendingFile, where SaveFirstClickListener would dispatch a
 * save.
 */
package com.privenex.document.baseframe;

import android.content.DialogInterface;

final class SkipSaveClickListener implements DialogInterface.OnClickListener {
    
    final DocumentBaseFragment fragment;
    final String fileName;
    
    SkipSaveClickListener(DocumentBaseFragment fragment, String fileName) {
        this.fragment = fragment;
        this.fileName = fileName;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.pendingFileName = fileName;
        fragment.clearPendingFile();
        
    }
    
}
