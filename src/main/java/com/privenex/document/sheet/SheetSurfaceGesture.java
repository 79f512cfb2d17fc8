/*
 * Gesture handler for a sheet surface view that switches off long-press, context-menu and
 * touch-down handling.
 */
package com.privenex.document.sheet;

import android.view.MotionEvent;
import android.view.SurfaceView;

import com.privenex.base.ColorActivity;
import com.privenex.office.docview.gesture.GestureConstants;

public final class SheetSurfaceGesture extends GestureConstants
{
	public SheetSurfaceGesture(ColorActivity activity, SurfaceView surfaceView)
	{
		super(activity, surfaceView);
	}
	
	/**
	 * Intentionally empty, so a long press does nothing.
	 */
	@Override
	public final void onLongPress(MotionEvent event)
	{
	}

	@Override
	public final boolean onShowContextMenu(MotionEvent event)
	{
		// Returning false reports the event as not handled.
		return false;
	}
	
	@Override
	public final boolean onTouchDown(MotionEvent event)
	{
		// Returning false leaves touch-down unconsumed.
		return false;
	}
}
