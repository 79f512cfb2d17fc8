package com.privenex.document.text.control;

import com.privenex.document.text.TextEditorView;

final class EditorViewUpdateRunnable implements Runnable {
    final EditCtrlCClosure3 it;

    EditorViewUpdateRunnable(EditCtrlCClosure3 closure) {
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
