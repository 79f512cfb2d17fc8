/*
 * Copies each change in the edit widget into editor.editBuffer. When insert is enabled and no
 * composition is active, an edit that replaces at least as many characters as it adds is split in
 * two. beforeTextChanged removes the old characters and sets editor.pendingEdit, then
 * onTextChanged inserts with a removal length of 0 and clears the flag.
 */
package com.privenex.document.text.main;

import android.text.Editable;
import android.text.TextWatcher;

import com.privenex.base.DebugGuards;

final class EditBufferWatcher implements TextWatcher
{
	final TextEditorActivity editor;

	EditBufferWatcher(TextEditorActivity e) {
		editor = e;
	}

	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		if (editor.pendingEdit) {
            try {
            	int beforeLength = 0;

            	// 조합 중인 문자열 처리
            	if (editor.editBuffer.getComposingFlag() == true) {
            		// While composing, the pre-change pass returned early, so the replaced length
            		// must still be removed here.
            		beforeLength = before;
            	}

            	editor.editBuffer.applyTextChange(s, start, beforeLength, count);
            }
            catch (StringIndexOutOfBoundsException e) {
                Throwable t = new Throwable();
                t.getStackTrace();
                DebugGuards.guardStart();
            }
            finally {
                editor.pendingEdit = false;
            }
        }
        else {
            try {
                editor.editBuffer.applyTextChange(s, start, before, count);
            }
            catch (StringIndexOutOfBoundsException e) {
                Throwable t = new Throwable();
                t.getStackTrace();
                DebugGuards.guardStart();
            }
        }
	}

	/**
	 * The parameters are (start, replaced length, new length). Example: typing "x" over two
	 * selected characters at 3 gives (3, 2, 1); since 2 >= 1, both characters are removed here.
	 */
	public final void beforeTextChanged(CharSequence s, int start, int before, int count) {
		// 조합 중인 문자열 처리.
		if (editor.editBuffer.getComposingFlag() == true) {
			return;
		}

		// insert 일 경우에만.
		if (editor.editBuffer.getEnableInsert() != true || before < count) {
			return;
		}

        editor.pendingEdit = true;
        editor.editBuffer.applyTextChange(s, start, before, 0);
	}

	public final void afterTextChanged(Editable s) {
		editor.onEditTextChanged();
	}
}
