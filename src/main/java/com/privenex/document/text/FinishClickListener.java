/*
 * Dialog button handler that closes the editor activity it was built with.
 */
package com.privenex.document.text;

import android.content.DialogInterface;

final class FinishClickListener             implements DialogInterface.OnClickListener
{
    final TextEditorActivity editor;
    
    FinishClickListener(final TextEditorActivity editor) {
        this.editor = editor;
    }
    
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // The clicked button index is ignored, so every button wired to this listener ends the
        // activity.
        this.editor.finish();
    }
}
