/*
 * Click handler that closes the activity's popup, resets the cursor to (-1, -1) and restarts at
 * index 0. It plays from there when the sort panel toggle is checked, and otherwise edits from
 * there.
 */
package com.privenex.document.slide;

import android.view.View;

final class DismissAndGoFirstListener implements View.OnClickListener {
    final SlideActivity activity;

    DismissAndGoFirstListener(SlideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.popup.dismiss();
        if (this.activity.sortPanel.toggle.isChecked()) {
            this.activity.moveCursor(-1, -1);
            this.activity.playFromSlide(0);
            return;
        }
        this.activity.moveCursor(-1, -1);
        this.activity.editFromSlide(0);
    }
}
