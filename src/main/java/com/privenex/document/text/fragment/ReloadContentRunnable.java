/*
 * Runnable that calls the fragment's reloadContent when it runs.
 */
package com.privenex.document.text.fragment;

final class ReloadContentRunnable implements Runnable {
    final TextEditorFragment owner;

    ReloadContentRunnable(TextEditorFragment self) {
        this.owner = self;
    }

    @Override
    public final void run() {
        owner.reloadContent();
    }
}
