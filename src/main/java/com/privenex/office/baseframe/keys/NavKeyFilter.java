/*
 * Filters key-down events for a viewer fragment. In TTS, FIND and PAGE_MOVE action modes it
 * consumes every key and reports back as unhandled. Every other mode hands the key to
 * KeyInputProc's own handling.
 */
package com.privenex.office.baseframe.keys;

import android.view.KeyEvent;
import android.view.View;

import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.gesture.DocViewEventListener;
import com.privenex.office.docview.ime.KeyInputProc;

public final class NavKeyFilter extends KeyInputProc {
	private EvBaseViewerFragment frame;
	public NavKeyFilter(DocViewEventListener viewEventHandler, EvBaseViewerFragment frame, View view) {
		super(viewEventHandler, frame, view, frame);
		
		this.frame = frame;
	}
	
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;

		switch (frame.getActionMode()) {
		// in these modes every key but back is consumed here
		case TTS:
			if (keyCode == KeyEvent.KEYCODE_BACK)	// back key Event는 Back key Event로 처리
				result = false;
			return result;
		case FIND:
		case PAGE_MOVE:
			if (keyCode == KeyEvent.KEYCODE_BACK)
				result = false;
			return result;

		default:
			// The superclass result is returned unchanged, so unhandled keys still reach the host.
			result = super.onKeyDown(keyCode, event);

			return result;
		}
	}

}
