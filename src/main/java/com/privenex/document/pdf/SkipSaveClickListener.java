/*
 * Dialog button handler that closes the dialog, records the file name as pending, and asks the
 * fragment to clear its pending file instead of saving.
 */
package com.privenex.document.pdf;

import android.content.DialogInterface;

final class SkipSaveClickListener implements DialogInterface.OnClickListener {
    final PdfEditorFragment fragment;
    final String fileName;
    SkipSaveClickListener( PdfEditorFragment fragment, String fileName ) {
        this.fragment = fragment;
        this.fileName = fileName;
        
    }
    
    @Override
    public final void onClick( DialogInterface dialog, int which ) {
        dialog.dismiss();
        
        fragment.pendingSaveName = fileName;
        fragment.clearPendingFile();
    }
}
