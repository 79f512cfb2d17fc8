/*
 * Tracks a second screen through DisplayManager and shows a SlideShowPresentation on it, treating
 * the display at index 1 of getDisplays() as the external one whenever more than one exists. The
 * mode set by the constructor decides who hears of a removed display: the SlideActivity handler in
 * mode 0 or the DualViewSlideShowActivity screen handler in mode 1, each with message 3. Before
 * API 19, stopPresentation drops the presentation so resumePresentation builds a new one and fires
 * the stored callback; from API 19 the same object is shown again and no callback is kept.
 */
package com.privenex.document.slide.dualview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.hardware.display.DisplayManager.DisplayListener;
import android.os.Build;
import android.view.Display;

import com.privenex.document.slide.SlideActivity;

@SuppressLint ("NewApi")
public final class ExternalDisplayController extends DualViewDisplay{

	final String presentationTag = "EXTERNAL_DISPLAY_WORKER_PRESENTATION";
	final String displayServiceName = "display";
	
	private DisplayManager displayManager = null;
	private SlideShowPresentation presentation = null;
	private OnDualViewChangeListener callback = null;
    
    private DisplayListener displayListener = new DisplayListener() {

        @Override
        public void onDisplayAdded(int displayId) {
        	
        }

        @Override
        public void onDisplayRemoved(int displayId) {
        	
        	// Modes other than 0 and 1 ignore the removal, and mode 0 also skips it when no
        	// SlideActivity was given.
        	switch(mode) {
        	case 0: // external display
        		if(slideActivity != null) slideActivity.handler.sendEmptyMessage(3);
        		break;
        	case 1: // dual view
        		((DualViewSlideShowActivity) activity).screenHandler.sendEmptyMessageDelayed(3, 350);
        		break;
        	}
		}

		@Override
        public void onDisplayChanged(int displayId) {
        	
        }
    };
    
	public interface OnDualViewChangeListener {
		public void onDualViewChanged();
	}
	
	public ExternalDisplayController(Activity activity) {
		this.activity = activity;
		// "display" is the Context.DISPLAY_SERVICE name, so the service can be cast to
		// DisplayManager.
		this.displayManager = (DisplayManager)activity.getSystemService(displayServiceName);
		this.mode = 1;
	}

	public ExternalDisplayController (SlideActivity slideActivity) {
		this.slideActivity = slideActivity;
		this.activity = this.slideActivity.getActivity();
		this.displayManager = (DisplayManager)slideActivity.getSystemService(displayServiceName);
		this.mode = 0;
	}
	
	@Override
	public boolean hasExternalDisplay() {
        // getDisplays also lists the built-in display, so a length above 1 means at least one more
        // screen is attached.
        Display[] displays = displayManager.getDisplays();
        return (displays.length > 1);
	}

	@Override
	public SlideShowExternalSurfaceView getSurfaceView() {
		return (presentation != null) ? presentation.externalSurfaceView : null;
	}
	
	@Override
	public void startListening() {
		// A null handler makes DisplayManager deliver the listener callbacks on the calling
		// thread's Looper.
		displayManager.registerDisplayListener(displayListener, null);
	}

	@Override
	public void stopListening() {
		displayManager.unregisterDisplayListener(displayListener);
	}
	
	@Override
	public int getExternalHeight() {
		
		if(hasExternalDisplay()) {
			Point point = new Point();
			
			Display[] displays = displayManager.getDisplays();		
	
			displays[1].getSize(point);
			
			return point.y;
		} else {
			return 0;
		}
	}
	
	@Override
	public int getExternalWidth() {
		if(hasExternalDisplay()) {
			Point point = new Point();
			
			Display[] displays = displayManager.getDisplays();		
	
			displays[1].getSize(point);
			
			return point.x;
		} else {
			return 0;
		}
	}
	
	@Override
	public void showPresentation() {

		if(hasExternalDisplay()) {
			if(presentation == null) {
				// Built only once and then reused, so later calls just show the same presentation
				// on the display it was first bound to.
				presentation = new SlideShowPresentation(activity, hasExternalDisplay() ? displayManager.getDisplays()[1] : null);
			}
		
			presentation.show();
		}
	}
	
	@Override
	public void hidePresentation() {
		try {
			// An IllegalArgumentException from dismiss is swallowed, so hiding never throws it.
			if(presentation != null && presentation.isShowing()) {
				presentation.dismiss();	
			}
		} catch(IllegalArgumentException e) {
		}
	}
	
	@Override
	public void stopPresentation() {
		if(presentation != null && presentation.isShowing()) {
			presentation.dismiss();
		}
		
		if(!ExternalDisplayController.isKitKatOrLater()) {
			presentation = null;
		}
	}
	
	@Override
	public void resumePresentation() {
		if(ExternalDisplayController.isKitKatOrLater()) {
			if(presentation != null && !presentation.isShowing()) {
				presentation.show();
			}
		} else {
			showPresentation();
			
			if(callback != null) {
				callback.onDualViewChanged();			
			}
		}
	}
	
	@Override
	public void setCallback(OnDualViewChangeListener callback) {
		if(ExternalDisplayController.isKitKatOrLater()) {
			return;
		} else {	
			this.callback = callback;
		}
	}
	
	private static boolean isKitKatOrLater() {
		return Build.VERSION.SDK_INT >= 19 ? true : false; 
	}

}
