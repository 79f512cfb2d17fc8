/*
 * Keeps the find panel's next, previous and find-all buttons enabled only while the find field
 * holds text.
 */
package com.privenex.document.text.fragment;

import android.text.Editable;
import android.text.TextWatcher;

final class FindTextWatcher implements TextWatcher {
    final TextEditorFragment owner;

    FindTextWatcher(TextEditorFragment self) {
        this.owner = self;
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
        // The flag depends on the field's whole current text, not on the size of this edit.
        // Deleting the last character sets it to false.
        owner.hasFindText = sequence.length() != 0;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // All three buttons switch together from the flag set just before in onTextChanged. An
        // empty field disables them all.
        if (owner.hasFindText) {
            owner.views.btnFindNextFind.setEnabled(true);
            owner.views.btnFindPrevFind.setEnabled(true);
            owner.views.btnFindAll.setEnabled(true);
        } else {
            owner.views.btnFindNextFind.setEnabled(false);
            owner.views.btnFindPrevFind.setEnabled(false);
            owner.views.btnFindAll.setEnabled(false);
        }
    }
}
