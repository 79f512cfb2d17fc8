/*
 * Runnable that resets the activity's document view and moves it to the activity's pageIndex at
 * the stored y offset.
 */
package com.privenex.document.slide;

import com.privenex.office.common.ViewHelper;

final class PositionUpdateRunnable implements Runnable {
    final SlideActivity activity;
    final int y;

    PositionUpdateRunnable(SlideActivity activity, int y) {
        this.activity = activity;
        this.y = y;
    }

    @Override
    public final void run() {
        this.activity.getDocView().reset();
        this.activity.getDocView().setPosition(this.activity.pageIndex, this.y);
        // The view is disabled while a document function is active, and the anchor and base views
        // are shown only when none is.
        this.activity.getDocView().setEnabled(!this.activity.isDocFunctionActive());
        if (!this.activity.isDocFunctionActive()) {
            ViewHelper.showView(this.activity.anchorView, this.activity.evBaseView);
        }
    }
}
