/*
 * On a long press of the ink mode button, cancels hideControlsTimer, shows the ink on/off tooltip
 * toast above that button for the current orientation, and returns true so the press is consumed.
 */
package com.privenex.document.slide;

import android.view.View;

import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.util.ToastUtils;

class InkModeTooltipListener implements View.OnLongClickListener {
    final SlideShowActivity activity;

    InkModeTooltipListener(SlideShowActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
	public boolean onLongClick(View v) {
    	activity.hideControlsTimer.cancel();
    	ToastUtils.showToastAboveAnchorRes(activity, activity.rootLayout, activity.inkModeButton,
    			ResourceIds.StringIds.slide_show_tooltip_ink_onoff, activity.portraitOrientation);

        return true;
    }
}
