/*
 * Builds one ExternalDisplayController as controller, in mode 1 when given a plain Activity and in
 * mode 0 when given a SlideActivity.
 */
package com.privenex.document.slide.dualview;

import android.app.Activity;

import com.privenex.document.slide.SlideActivity;

public final class DualViewManager {

	public DualViewDisplay controller = null;
	
	public DualViewManager (Activity activity) {
		controller = new ExternalDisplayController(activity);
	}
	
	public DualViewManager (SlideActivity slideActivity) {
		controller = new ExternalDisplayController(slideActivity);
	}
}
