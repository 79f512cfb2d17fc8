/*
 * Handles sheet editing gestures by mostly deferring to its superclass. Before each down event it
 * resyncs the host fragment's interface handle, and it always reports touch-down as consumed.
 */
package com.privenex.document.sheet;

import android.view.MotionEvent;

import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.view.DocSurfaceView;

public final class SheetEditGesture extends SheetGestureHandler
{
	private final String tag = "SecSheetEditGesture";
	/**
	 * This is set only when the host fragment is a SecSheetEditFragment; otherwise it stays null.
	 */
	private SecSheetEditFragment editFragment = null;
	
	public SheetEditGesture(DocumentBaseFragment baseFrame, DocSurfaceView surfaceView)
	{
		super(baseFrame, surfaceView);
		if( baseFrame instanceof SecSheetEditFragment )
		{
			editFragment = (SecSheetEditFragment)baseFrame;
		}
	}
	
	@Override
	public final boolean onTouchDown(MotionEvent event)
	{
		// Both branches call the inherited onTouchDown, so control types 1, 11 and 12 end up
		// handled the same as any other type.
		if ( ( getObjectCtrlType() == 1)	||
			 ( getObjectCtrlType() == 11)	||
			 ( getObjectCtrlType() == 12)	)
		{
			super.onTouchDown(event);
		}
		else{
			getObjectCtrlType();
			super.onTouchDown(event);
		}
		// True is returned whatever the superclass returned.
		return true;
	}

	@Override
	public final boolean shouldAcceptInput(boolean enable)
	{
		return super.shouldAcceptInput(enable);
	}
	
	@Override
	public final void onViewChanged(int x, int y, int touchState, int fontSize)
	{
		super.onViewChanged(x, y, touchState, fontSize);
	}

	@Override
	public final boolean onDown(MotionEvent e)
	{
		((EvBaseViewerFragment)baseFrame).syncInterfaceHandle();
		// The cast just before this requires baseFrame to be an EvBaseViewerFragment; the handle
		// is resynced first.
		return super.onDown(e);
	}
}
