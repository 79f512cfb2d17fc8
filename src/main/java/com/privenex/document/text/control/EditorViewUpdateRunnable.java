package com.privenex.document.text.control;

import com.privenex.document.text.TextEditorView;

final class EditorViewUpdateRunnable implements Runnable {
    final UpdateTimerTask it;

    EditorViewUpdateRunnable(UpdateTimerTask closure) {
        this.it = closure;
    }

    @Override
    public final void run() {
        TextEditorView textEditorView = (TextEditorView) this.it.this$1.this$0.editorView;
        if (textEditorView.needsUpdate()) {
            textEditorView.update();
        }
    }
}
