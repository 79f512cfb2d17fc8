/*
 * Click handler that closes the activity's popup and resets the cursor to (-1, -1). It then plays
 * from the page held in nCurPage of the SDK config when the sort panel toggle is checked, and
 * otherwise edits from that page.
 */
package com.privenex.document.slide;

import android.view.View;

final class DismissAndGoCurrentListener implements View.OnClickListener {
    final SlideActivity activity;

    DismissAndGoCurrentListener(SlideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.popup.dismiss();
        if (this.activity.sortPanel.toggle.isChecked()) {
            this.activity.moveCursor(-1, -1);
            this.activity.playFromSlide(this.activity.sdkInterface.IGetConfig().nCurPage);
            return;
        }
        this.activity.moveCursor(-1, -1);
        this.activity.editFromSlide(this.activity.sdkInterface.IGetConfig().nCurPage);
    }
}
