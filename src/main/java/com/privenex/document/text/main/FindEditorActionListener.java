/*
 * Handles keyboard action keys in the find field. The search action starts a SearchThread with
 * argument 0, and the next action moves focus to the replace field.
 */
package com.privenex.document.text.main;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class FindEditorActionListener
implements TextView.OnEditorActionListener
{
	final TextEditorActivity editor;

	FindEditorActionListener(TextEditorActivity e) {
		editor = e;
	}

	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            editor.new SearchThread(0).start();
            handled = true;
        }
		else if (actionId == EditorInfo.IME_ACTION_NEXT) {
            editor.views.replaceEdit.requestFocus();
            handled = true;
        }
        // Any other action returns false, so the widget applies its default behaviour.
        return handled;
	}
}
