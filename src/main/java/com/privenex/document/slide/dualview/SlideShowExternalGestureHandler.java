/*
 * Turns touches on the external slide view into slide show actions chosen by gestureMode.
 * SlideTouchDetector, set as the target view's touch listener, calls these methods; gestureState
 * carries a press from onPointerDown into moves and drags, and marks a scroll-driven slide change
 * so onGestureEnd does not repeat it. Mode 2 feeds events to the pointer and surface views, modes
 * 4 and 6 send points to EvInterface, and mode 1 changes slides through SlideSettingsManager.
 */
package com.privenex.document.slide.dualview;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.privenex.base.DebugGuards;
import com.privenex.document.slide.SlideTouchDetector;
import com.privenex.e.a.slide.SlideSettingsManager;
import com.privenex.office.docview.view.PointerDrawView;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.util.DisplayUtils;

public final class SlideShowExternalGestureHandler implements SlideTouchDetector.GestureListener, E.EV_HID_ACTION, E.EV_SLIDESHOW_PLAY_TYPE {

	private final String tag = "SlideShowExternalDisplayGestureProc";
	private SlideTouchDetector touchDetector = null;
	private GestureCallback callback = null;
	private View targetView = null;
	private PointerDrawView pointerView = null;
	private SlideShowExternalSurfaceView surfaceView = null;
	private int gestureMode = 0;
	private int gestureState = 0; // 0: default, 1: pressed, 2: slide changed by scroll, 3: long press
	/**
	 * Reused for every drag batch; only histories of fewer than 100 points are copied in, so slots
	 * past 99 stay unused.
	 */
	private int [] penXs = new int[256];
    private int [] penYs = new int[256];
    private int [] penTimes = new int[256];
    private int [] penFlags = new int[256];
	private EvInterface evInterface = EvInterface.getInterface();
	
	public static interface GestureCallback { }

	/** The dual view's name for its callback. */
	public static interface Listener extends GestureCallback { }
	
	/**
	 * Mode 4 turns on the detector's penPointMode and every other mode turns it off.
	 */
	public void setGestureMode(int nMode) {
		
		gestureMode = nMode;
		
		if (gestureMode == 4) {
			touchDetector.penPointMode = true;
		}
		else {
			touchDetector.penPointMode = false;
		}
	}
	
	SlideShowExternalGestureHandler(Activity activity, GestureCallback callback, View targetView, PointerDrawView pointerView, SlideShowExternalSurfaceView surfaceView) {
		
		touchDetector = new SlideTouchDetector(activity, this);
		this.callback = callback;
		this.targetView = targetView;
		this.pointerView = pointerView;
		this.surfaceView = surfaceView;
		
		targetView.setOnTouchListener(touchDetector);
	}

	@Override
	public boolean onPointerDown(MotionEvent event) {

		DebugGuards.guardSave();
		
		// A new press starts only from state 0 or 2; in state 1 or 3 the down event is ignored
		// until a move or gesture end resets the state.
		if (gestureState == 0 || gestureState == 2) {
			
			gestureState = 1;
			
			if( gestureMode == 2 ) {
				pointerView.handleTouch(event);
				surfaceView.handleTouchEvent(event);
			}
			else if (gestureMode == 4 || gestureMode == 6 ) {
				int multiIndex = -1;
				// Action code 0 is sent on down, 2 on move and 1 on drag in mode 6.
				evInterface.IHIDAction( 0, (int)event.getX(), (int)event.getY(), 0, (int)event.getEventTime(), DisplayUtils.getPenFlag(event, multiIndex) );
			}
		}
		return true;
	}

	@Override
	public boolean onPointerMove(MotionEvent event) {

		DebugGuards.guardSave();

		if( gestureState == 1 ) {
			if( gestureMode == 2 ) {
				pointerView.handleTouch(event);
				surfaceView.handleTouchEvent(event);
			}
			else if ( gestureMode == 4 || gestureMode == 6) {
				int multiIndex = -1;
				evInterface.IHIDAction( 2, (int)event.getX(), (int)event.getY(), 0, (int)event.getEventTime(), DisplayUtils.getPenFlag(event, multiIndex));
				evInterface.IEditPageRedrawBitmap();
			}
		}

		// A move returns state 1 or 3 to 0 but keeps state 2, so later drags are ignored until the
		// next down either way.
		if(gestureState != 2) {
			gestureState = 0;
		}
		
		return true;
	}

	@Override
	public boolean onPointerDrag(MotionEvent event) {

		DebugGuards.guardSave();

		if(this.gestureState == 1) {
			int multiIndex = -1;
			int nHisSize;

			if( gestureMode == 2 ) {
				pointerView.handleTouch(event);
				surfaceView.handleTouchEvent(event);
			}
			else if (gestureMode == 4) {
				nHisSize = event.getHistorySize();
				// For example, a history of 5 fills slots 0 to 4 and sends a count of 5; a history
				// of 0, or of 100 or more, sends only slot 0 with a count of 1.
				if(nHisSize > 0 && nHisSize < 100) // otherwise only the current point is sent
				{
					for( int i = 0 ; i < nHisSize ; i++ )
					{
						penXs[i] =(int)event.getHistoricalX(i);
						penYs[i] =(int)event.getHistoricalY(i);
						penTimes[i] =(int)event.getHistoricalEventTime(i);
						penFlags[i] = DisplayUtils.getPenFlag(event, i);
					}

					evInterface.ISetPenPosition(penXs, penYs, penTimes, penFlags, nHisSize);

				}
				else {

					penXs[0] = (int) event.getX();
					penYs[0] = (int) event.getY();
					penTimes[0] = (int) event.getEventTime();
					penFlags[0] = DisplayUtils.getPenFlag(event, multiIndex);

					evInterface.ISetPenPosition(penXs, penYs, penTimes, penFlags, 1);
				}
			}
			else if ( gestureMode == 6) {
				evInterface.IHIDAction( 1, (int)event.getX(), (int)event.getY(), 0, (int)event.getEventTime(), DisplayUtils.getPenFlag(event, multiIndex) );
			}
		}
		
		return true;
	}

	@Override
	public boolean onGestureEnd(MotionEvent event) {

		DebugGuards.guardSave();
		
		// State 2 means a scroll already changed the slide, so the end of that gesture does not
		// call runSlideShowButton again; after a long press it still does in mode 1.
		if (gestureState != 2) {
			if( gestureMode == 1) {
				SlideSettingsManager.getInstance().runSlideShowButton(2, 1, false );
			}
		}
		gestureState = 0;

		return false;
	}

	@Override
	public boolean onLongPress() {

		DebugGuards.guardSave();
		
		gestureState = 3;
		return false;
	}

	@Override
	public boolean onTap() {

		DebugGuards.guardSave();
		
		return false;
	}

	@Override
	public boolean onScroll(float distanceX, float distanceY) {

		DebugGuards.guardSave();
		
		if (gestureMode == 1 ) {
			// Example: distanceX 30 with distanceY 10 is horizontal and positive, so button 1
			// runs; distanceX -30 runs button 2; a larger distanceY changes nothing. Each such
			// scroll event calls runSlideShowButton again.
			if ( Math.abs(distanceX) > Math.abs(distanceY) ) {
				gestureState = 2;
				if (distanceX > 0) {
					SlideSettingsManager.getInstance().runSlideShowButton(1, 1, false );
				}
				else {
					SlideSettingsManager.getInstance().runSlideShowButton(2, 1, false );
				}
			}
		}
		
		return true;
	}
}
