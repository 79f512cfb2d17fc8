package com.privenex.document.hwp;

import android.view.MotionEvent;

import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.view.DocSurfaceView;

public final class HwpEditGestureHandler extends HwpEventHandler
{
	private final String logTag = "SecHwpEditGesture";

	public HwpEditGestureHandler(DocumentBaseFragment fragment,DocSurfaceView surfaceView) {
		super(fragment,surfaceView);
	}

	@Override
	public final void onGestureAction(int action, int x, int y) {
		if(((EvBaseViewerFragment) fragment).isInterfaceAttached()) {
			super.onGestureAction(action, x, y);
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		((EvBaseViewerFragment) fragment).syncInterfaceHandle();
		return super.onTouchEvent(event);
	}
}
