package com.privenex.document.text.fragment;

import android.view.KeyEvent;
import android.widget.TextView;

final class FindEditorActionListener implements TextView.OnEditorActionListener {
    final TextEditorFragment owner;

    FindEditorActionListener(TextEditorFragment self) {
        this.owner = self;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == 3) {
            owner.new SearchTask(0).start();
            return true;
        }
        if (actionId == 5) {
            owner.views.replaceInput.requestFocus();
            return true;
        }
        return false;
    }
}
