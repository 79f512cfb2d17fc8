package com.privenex.document.text.control;

import android.text.Editable;
import android.text.TextWatcher;

/** Watches the control's text and has the screen refreshed once typing pauses. */
final class DelayedUpdateWatcher implements TextWatcher {
    final EditCtrl this$0;

    DelayedUpdateWatcher(EditCtrl editCtrl) {
        this.this$0 = editCtrl;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (this$0.editorView != null)
            this$0.scheduleUpdate(this);
    }
}
