/*
 * Timer task that checks AppStackManager's activity count and posts a pause or resume notifier to
 * the fragment's handler. owner.paused keeps the last reported state, so each change is reported
 * once. For example, a count of 0 on two runs posts one pause, and a count of 1 later posts one
 * resume.
 */
package com.privenex.document.text.fragment;

import com.privenex.porting.AppStackManager;

import java.util.TimerTask;

final class OfficePauseWatchTask extends TimerTask {
    final TextEditorFragment owner;

    OfficePauseWatchTask(TextEditorFragment self) {
        this.owner = self;
    }

    @Override
    public final void run() {
        AppStackManager.getInstance();
        if (AppStackManager.getActivityCount() <= 0) {
            if (!owner.paused) {
                owner.handler.post(new OfficePauseNotifier(this));
                owner.paused = true;
            }
            return;
        }
        if (owner.paused) {
            owner.handler.post(new OfficeResumeNotifier(this));
            owner.paused = false;
        }
    }
}
