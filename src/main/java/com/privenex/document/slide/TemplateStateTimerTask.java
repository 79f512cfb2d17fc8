/*
 * Polls the visible-screen count on a timer thread and flips the owner's wasInBackground flag.
 * Each flip posts a resume or pause runnable to the owner's UI handler.
 */
package com.privenex.document.slide;

import com.privenex.porting.AppStackManager;

import java.util.TimerTask;

// 보이는 화면 수가 바뀌면 pause/resume 을 UI 스레드로 알린다
final class TemplateStateTimerTask extends TimerTask {
    final SlideTemplateActivity owner;

    TemplateStateTimerTask(SlideTemplateActivity r) {
        owner = r;
    }

    @Override
    public final void run() {
        AppStackManager asMan = AppStackManager.getInstance();

        if (asMan.getVisibleCount() > 0) {
            // The flag makes each transition fire once, so repeated ticks in the same state post
            // nothing.
            if (owner.wasInBackground) {
                owner.uiHandler.post(new TemplateResumeTask(this));
                owner.wasInBackground = false;
            }
        } else {
            if (owner.wasInBackground == false) {
                owner.uiHandler.post(new TemplatePauseTask(this));
                owner.wasInBackground = true;
            }
        }
    }
}
