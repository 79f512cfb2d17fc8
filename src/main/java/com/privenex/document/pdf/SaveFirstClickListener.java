/*
 * Dialog button handler that records a file name as the fragment's pending save name and then
 * issues the fragment's save command.
 */
package com.privenex.document.pdf;

import android.content.DialogInterface;

import com.privenex.office.OfficeConstants;

final class SaveFirstClickListener implements DialogInterface.OnClickListener {
    final PdfEditorFragment fragment;
    final String fileName;
    SaveFirstClickListener( PdfEditorFragment fragment, String fileName ) {
        this.fragment = fragment;
        this.fileName = fileName;
        
    }
    
    @Override
    public final void onClick( DialogInterface dialog, int which ) {
        // Set before ON_SAVE is issued, so the name is already in place when the save command
        // runs.
        fragment.pendingSaveName = fileName;
        dialog.dismiss();
        fragment.onCommand( OfficeConstants.OfficeCommand.ON_SAVE, 0, 0, 0, 0, new Object[]{} );
    }
}
