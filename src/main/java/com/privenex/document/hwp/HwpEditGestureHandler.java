/*
 * Forwards pan gestures to the inherited handling only while the fragment reports its interface as
 * attached, and calls syncInterfaceHandle on the fragment before each down event reaches the
 * inherited handling.
 */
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
	public final void onPanBy(int action, int x, int y) {
		// Pans that arrive while the interface is detached are dropped, not queued.
		if(((EvBaseViewerFragment) fragment).isInterfaceAttached()) {
			super.onPanBy(action, x, y);
		}
	}

	@Override
	public final boolean onDown(MotionEvent event) {
		((EvBaseViewerFragment) fragment).syncInterfaceHandle();
		return super.onDown(event);
	}
}
