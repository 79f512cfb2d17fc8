/*
 * Dialog button handler bound to one candidate name. It writes that name to owner.selectedName
 * before closing the dialog and reloading, so reloadWithSelection runs with the new choice.
 */
package com.privenex.document.text.fragment;

import android.content.DialogInterface;

final class EncodingChoiceListener implements DialogInterface.OnClickListener {
    final TextEditorFragment owner;
    final String selected;

    EncodingChoiceListener(TextEditorFragment self, String candidate) {
        this.owner = self;
        this.selected = candidate;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.selectedName = selected;
        dialog.dismiss();
        owner.reloadWithSelection();
    }
}
