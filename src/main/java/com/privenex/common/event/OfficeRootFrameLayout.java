/*
 * Root frame layout that offers touch, key and window focus events to one optional listener around
 * its own handling. Touch and key events go to the listener first and reach normal view dispatch
 * only when it returns false. Focus changes run normal dispatch first and then notify the
 * listener.
 */
package com.privenex.common.event;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class OfficeRootFrameLayout extends FrameLayout {
	public interface DispatchListener {
		public boolean dispatchTouch(MotionEvent event);
		public boolean dispatchKey(KeyEvent event);
		public void dispatchWindowFocus(boolean hasFocus);
	}
	
	private DispatchListener dispatchListener;
	
	public OfficeRootFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * The listener set here receives touch, key and focus events; passing null turns all
	 * forwarding off.
	 */
	public final void setOnDispatchTouchEvent(DispatchListener l) {
		dispatchListener = l;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean isConsumed = false;
		if (dispatchListener != null) {
			isConsumed = dispatchListener.dispatchTouch(ev);
		}
		// Because of the short-circuit, child views never see a touch once the listener consumes
		// it.
		return isConsumed || super.dispatchTouchEvent(ev);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean isConsumed = false;
		if (dispatchListener != null) {
			isConsumed = dispatchListener.dispatchKey(event);
		}
		// Key events follow the same rule: if the listener consumes one, the view tree never
		// dispatches it.
		return isConsumed || super.dispatchKeyEvent(event);
	}
	
	@Override
	public void dispatchWindowFocusChanged(boolean hasFocus) {
		// The views get the focus change before the listener does.
		super.dispatchWindowFocusChanged(hasFocus);
		if (dispatchListener != null) {
			dispatchListener.dispatchWindowFocus(hasFocus);
		}
	}


}
