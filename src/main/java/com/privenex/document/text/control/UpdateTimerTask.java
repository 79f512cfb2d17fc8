/*
 * Timer task that, on each run, posts an EditorViewUpdateRunnable for its watcher through the
 * watcher's edit control.
 */
package com.privenex.document.text.control;

import java.util.TimerTask;

final class UpdateTimerTask extends TimerTask {
    final DelayedUpdateWatcher watcher;

    UpdateTimerTask(DelayedUpdateWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public final void run() {
        watcher.editCtrl.post(new EditorViewUpdateRunnable(this));
    }
}
