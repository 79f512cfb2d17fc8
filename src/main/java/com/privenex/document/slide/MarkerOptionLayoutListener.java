/*
 * Positions the marker option popup once a layout pass finds it visible, then removes itself so it
 * runs only once; passes while the popup is hidden leave the listener registered.
 */
package com.privenex.document.slide;

import android.view.View;
import android.view.ViewTreeObserver;

class MarkerOptionLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SlideShowActivity activity;

    MarkerOptionLayoutListener(SlideShowActivity activity) {
        super();
        this.activity = activity;
    }

    public void onGlobalLayout() {
        if(activity.markerOptionView.getVisibility() == View.VISIBLE) {
        	SlideShowActivity.positionPopup(activity, activity.markerOptionView);
            activity.markerOptionView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
