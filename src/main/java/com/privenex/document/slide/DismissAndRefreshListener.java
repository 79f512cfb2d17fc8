/*
 * Click handler that dismisses the activity's popup first and then asks the activity to refresh
 * its slides.
 */
package com.privenex.document.slide;

import android.view.View;

final class DismissAndRefreshListener implements View.OnClickListener {
    final SlideActivity activity;

    DismissAndRefreshListener(SlideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.popup.dismiss();
        this.activity.refreshSlides();
    }
}
