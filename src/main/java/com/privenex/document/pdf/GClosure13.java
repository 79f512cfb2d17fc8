package com.privenex.document.pdf;

import android.content.DialogInterface;

final class GClosure13 implements DialogInterface.OnClickListener {
    final PdfEditorFragment fragment;
    final String fileName;
    GClosure13( PdfEditorFragment fragment, String fileName ) {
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
