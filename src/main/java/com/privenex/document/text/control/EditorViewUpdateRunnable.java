/*
 * Reaches the editor view through the task's watcher and its edit controller, and redraws it only
 * when the view reports that it needs an update.
 */
package com.privenex.document.text.control;

import com.privenex.document.text.TextEditorView;

final class EditorViewUpdateRunnable implements Runnable {
    final UpdateTimerTask task;

    EditorViewUpdateRunnable(UpdateTimerTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        TextEditorView textEditorView = this.task.watcher.editCtrl.editorView;
        if (textEditorView.needsUpdate()) {
            textEditorView.update();
        }
    }
}
