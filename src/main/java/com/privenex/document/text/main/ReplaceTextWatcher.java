/*
 * Enables the replace, replace-all and replace-next buttons only while the replace field is
 * non-empty. Unlike the find watcher, it leaves their focusability unchanged.
 */
package com.privenex.document.text.main;

import android.text.Editable;
import android.text.TextWatcher;

final class ReplaceTextWatcher
implements TextWatcher
{
	final TextEditorActivity editor;

	ReplaceTextWatcher(TextEditorActivity e) {
		editor = e;
	}

	public final void afterTextChanged(Editable s) {
		if (editor.hasReplaceText) {
			editor.views.replaceButton.setEnabled(true);
			editor.views.replaceAllButton.setEnabled(true);
			editor.views.replaceNextButton.setEnabled(true);
        }
		else {
			editor.views.replaceButton.setEnabled(false);
			editor.views.replaceAllButton.setEnabled(false);
			editor.views.replaceNextButton.setEnabled(false);
        }
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// Runs before afterTextChanged, so hasReplaceText reflects the new text when the buttons
		// are toggled.
		editor.hasReplaceText = s.length() != 0;
	}
}
