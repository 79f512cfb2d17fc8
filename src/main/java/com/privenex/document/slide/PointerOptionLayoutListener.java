/*
 * Places the pointer option layout with positionPopup after a global layout pass finds it visible,
 * then unregisters itself; passes while it is hidden do nothing and keep the listener waiting.
 */
package com.privenex.document.slide;

import android.view.View;
import android.view.ViewTreeObserver;

class PointerOptionLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SlideShowActivity activity;

    PointerOptionLayoutListener(SlideShowActivity activity) {
        super();
        this.activity = activity;
    }

    public void onGlobalLayout() {
    	if(activity.pointerOptionLayout.getVisibility() == View.VISIBLE) {
    		SlideShowActivity.positionPopup(activity, activity.pointerOptionLayout);
    		activity.pointerOptionLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    	}

    }
}
