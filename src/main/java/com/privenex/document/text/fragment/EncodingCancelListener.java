/*
 * Dialog button handler that closes the dialog and then asks the fragment to dismiss its
 * selection.
 */
package com.privenex.document.text.fragment;

import android.content.DialogInterface;

final class EncodingCancelListener implements DialogInterface.OnClickListener {
    final TextEditorFragment owner;
    final String selected;

    EncodingCancelListener(TextEditorFragment self, String candidate) {
        this.owner = self;
        this.selected = candidate;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.dismissSelection();
    }
}
