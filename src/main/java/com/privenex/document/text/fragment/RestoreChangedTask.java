/*
 * Timer task scheduled by EditTouchListener. It runs on the Timer thread and only posts
 * RestoreChangedRunnable to the fragment's uiHandler.
 */
package com.privenex.document.text.fragment;

import java.util.TimerTask;

final class RestoreChangedTask extends TimerTask {
    final EditTouchListener owner;

    RestoreChangedTask(EditTouchListener self) {
        this.owner = self;
    }

    @Override
    public final void run() {
        owner.owner.uiHandler.post(new RestoreChangedRunnable(this));
    }
}
