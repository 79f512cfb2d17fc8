/*
 * Runnable that marks the editor view as changed, reaching it through its owner chain.
 */
package com.privenex.document.text.fragment;

final class RestoreChangedRunnable implements Runnable {
    final RestoreChangedTask owner;

    RestoreChangedRunnable(RestoreChangedTask self) {
        this.owner = self;
    }

    @Override
    public final void run() {
        owner.owner.owner.editView.setChanged(true);
    }
}
