/*
 * Enables the find-previous and find-next buttons, along with their focusability, only while the
 * find field is non-empty.
 */
package com.privenex.document.text.main;

import android.text.Editable;
import android.text.TextWatcher;

final class FindTextWatcher implements TextWatcher
{
	final TextEditorActivity editor;

	FindTextWatcher(TextEditorActivity e) {
		editor = e;
	}

	public final void afterTextChanged(Editable s) {
		if (editor.hasFindText) {
            editor.views.findPrevButton.setEnabled(true);
            // Focusability follows the enabled state, so disabled buttons are left out of keyboard
            // focus navigation.
            editor.views.findPrevButton.setFocusable(true);
            editor.views.findNextButton.setEnabled(true);
            editor.views.findNextButton.setFocusable(true);
        }
        else {
            editor.views.findPrevButton.setEnabled(false);
            editor.views.findPrevButton.setFocusable(false);
            editor.views.findNextButton.setEnabled(false);
            editor.views.findNextButton.setFocusable(false);
        }
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// TextWatcher calls this before afterTextChanged, so hasFindText is current when the
		// buttons are updated. Clearing the field to length 0 disables both buttons.
		editor.hasFindText = s.length() != 0;
	}
}
