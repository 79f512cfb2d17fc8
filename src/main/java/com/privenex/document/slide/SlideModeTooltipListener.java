/*
 * Long-pressing the slide mode button cancels hideControlsTimer and shows the scroll mode tooltip
 * toast above that button for the current orientation, returning true to consume the press.
 */
package com.privenex.document.slide;

import android.view.View;

import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.util.ToastUtils;

class SlideModeTooltipListener implements View.OnLongClickListener {
    final SlideShowActivity activity;

    SlideModeTooltipListener(SlideShowActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
    	activity.hideControlsTimer.cancel();
    	ToastUtils.showToastAboveAnchorRes(activity, activity.rootLayout, activity.slideModeButton,
    			ResourceIds.StringIds.string_free_drawing_scroll_mode, activity.portraitOrientation);
        return true;
    }
}
