/*
 * Long-pressing the pointer mode button stops hideControlsTimer, then shows the pointer tooltip
 * toast anchored above that button within rootLayout for the current orientation; true marks the
 * press handled.
 */
package com.privenex.document.slide;

import android.view.View;

import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.util.ToastUtils;

class PointerModeTooltipListener implements View.OnLongClickListener {
    final SlideShowActivity activity;

    PointerModeTooltipListener(SlideShowActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
	public boolean onLongClick(View v) {
		activity.hideControlsTimer.cancel();
		ToastUtils.showToastAboveAnchorRes(activity, activity.rootLayout, activity.pointerModeButton,
    			ResourceIds.StringIds.string_free_drawing_pointer, activity.portraitOrientation);

        return true;
    }
}
