/*
 * When a popup is dismissed, clears the selected state of the activity's flag and memo buttons,
 * calls SlideActivity.refreshSlides, then sets the activity's needsReset flag to true.
 */
package com.privenex.document.slide;

import android.widget.PopupWindow;

final class DismissResetListener implements PopupWindow.OnDismissListener {
    final SlideActivity activity;

    DismissResetListener(SlideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        this.activity.flagButton.setSelected(false);
        this.activity.memoButton.setSelected(false);
        SlideActivity.refreshSlides(this.activity);
        this.activity.needsReset = true;
    }
}
