/*
 * Keeps the replace and replace-all buttons enabled and focusable only while the replace field
 * holds text.
 */
package com.privenex.document.text.fragment;

import android.text.Editable;
import android.text.TextWatcher;

final class ReplaceTextWatcher implements TextWatcher {
    final TextEditorFragment owner;

    ReplaceTextWatcher(TextEditorFragment self) {
        this.owner = self;
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
        // The flag depends on the field's whole current text, so deleting the last character sets
        // it to false before afterTextChanged reads it.
        owner.hasReplaceText = sequence.length() != 0;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Focusability switches together with the enabled state, so disabled buttons also drop out
        // of keyboard focus traversal.
        if (owner.hasReplaceText) {
            owner.views.btnReplace.setEnabled(true);
            owner.views.btnReplace.setFocusable(true);
            owner.views.btnReplaceAll.setEnabled(true);
            owner.views.btnReplaceAll.setFocusable(true);
        } else {
            owner.views.btnReplace.setEnabled(false);
            owner.views.btnReplace.setFocusable(false);
            owner.views.btnReplaceAll.setEnabled(false);
            owner.views.btnReplaceAll.setFocusable(false);
        }
    }
}
