/*
 * Runnable that calls the fragment's updateViewState when it runs.
 */
package com.privenex.document.text.fragment;

final class ViewStateUpdateRunnable implements Runnable {
    final TextEditorFragment fragment;

    ViewStateUpdateRunnable(TextEditorFragment self) {
        this.fragment = self;
    }

    @Override
    public final void run() {
        fragment.updateViewState();
    }
}
