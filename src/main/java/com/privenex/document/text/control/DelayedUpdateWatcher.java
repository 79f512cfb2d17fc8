/*
 * Restarts the control's 300 ms refresh timer after each change of its text, so the screen is told
 * only once typing pauses.
 */
package com.privenex.document.text.control;

import android.text.Editable;
import android.text.TextWatcher;

/** Watches the control's text and has the screen refreshed once typing pauses. */
final class DelayedUpdateWatcher implements TextWatcher {
    final EditCtrl editCtrl;

    DelayedUpdateWatcher(EditCtrl editCtrl) {
        this.editCtrl = editCtrl;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Nothing is scheduled until setEditorView has bound a screen to the control.
        if (editCtrl.editorView != null)
            editCtrl.scheduleUpdate(this);
    }
}
