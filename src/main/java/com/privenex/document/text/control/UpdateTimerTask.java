package com.privenex.document.text.control;

import java.util.TimerTask;

final class UpdateTimerTask extends TimerTask {
    final DelayedUpdateWatcher this$1;

    UpdateTimerTask(DelayedUpdateWatcher watcher) {
        this.this$1 = watcher;
    }

    @Override
    public final void run() {
        this$1.this$0.post(new EditorViewUpdateRunnable(this));
    }
}
