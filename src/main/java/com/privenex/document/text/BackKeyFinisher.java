/*
 * Dialog key listener that finishes the given TextEditorActivity when the back key arrives and
 * consumes that key. Every other key returns false so the dialog handles it as usual.
 */
package com.privenex.document.text;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyFinisher             implements DialogInterface.OnKeyListener
{
    final TextEditorActivity editor;
    
    BackKeyFinisher(final TextEditorActivity editor) {
        this.editor = editor;
    }
    
    @Override
    public final boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.editor.finish();
            return true;
        }
        return false;
    }
}
