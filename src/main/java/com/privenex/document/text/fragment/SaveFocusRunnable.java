/*
 * Runnable that gives input focus back to the fragment's edit view.
 */
package com.privenex.document.text.fragment;

final class SaveFocusRunnable implements Runnable {
    final TextEditorFragment fragment;

    SaveFocusRunnable(TextEditorFragment self) {
        this.fragment = self;
    }

    @Override
    public final void run() {
        fragment.editView.requestFocus();
    }
}
