/*
 * Handles the keyboard action key in the find field. Search starts a new SearchTask with argument
 * 0, and Next moves focus to the replace field. Any other action returns false, so the keyboard's
 * default handling applies.
 */
package com.privenex.document.text.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class FindEditorActionListener implements TextView.OnEditorActionListener {
    final TextEditorFragment owner;

    FindEditorActionListener(TextEditorFragment self) {
        this.owner = self;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            owner.new SearchTask(0).start();
            return true;
        }
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            owner.views.replaceInput.requestFocus();
            return true;
        }
        return false;
    }
}
