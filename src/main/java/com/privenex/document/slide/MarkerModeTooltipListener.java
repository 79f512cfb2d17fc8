/*
 * Long-pressing the marker mode button cancels hideControlsTimer and toasts the pen tooltip above
 * that button inside rootLayout for the current orientation; returning true consumes the long
 * press.
 */
package com.privenex.document.slide;

import android.view.View;

import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.util.ToastUtils;

class MarkerModeTooltipListener implements View.OnLongClickListener {
    final SlideShowActivity activity;

    MarkerModeTooltipListener(SlideShowActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
	public boolean onLongClick(View v) {
    	activity.hideControlsTimer.cancel();
    	ToastUtils.showToastAboveAnchorRes(activity, activity.rootLayout, activity.markerModeButton,
    			ResourceIds.StringIds.freedraw_mode_pen, activity.portraitOrientation);
        return true;
    }
}
