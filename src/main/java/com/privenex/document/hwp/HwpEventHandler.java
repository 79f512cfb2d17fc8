/*
 * Handles touch events for the document view, adding a text-box insertion step on touch down and
 * installing a NavKeyFilter as the key handler. The inherited touch-down handling always runs
 * first; the insertion step then runs only in INSERT_DRAG_TEXTBOX action mode.
 */
package com.privenex.document.hwp;

import android.view.MotionEvent;
import android.view.SurfaceView;

import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.office.OfficeConstants;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.baseframe.keys.NavKeyFilter;
import com.privenex.office.docview.view.DocSurfaceView;
import com.privenex.office.evengine.EvInterface;

@SuppressWarnings("deprecation")
public class HwpEventHandler  extends HwpBaseEventHandler{

	public HwpEventHandler(DocumentBaseFragment fragment,DocSurfaceView surfaceView) {
		super(fragment, surfaceView);
		// applyTransition is reset once per handler, after the base constructor has finished.
		applyTransition.initialize();
	}

	@Override
	public final boolean onTouchDown(MotionEvent event) {
		// The inherited result is kept as the default so behaviour outside drag-textbox mode is
		// unchanged.
		boolean b = super.onTouchDown(event);
		// while a text box is inserted by drag, send event 55 and consume the touch
		if(fragment.getActionMode() == OfficeConstants.ActionMode2.INSERT_DRAG_TEXTBOX){
			((EvBaseEditorFragment) fragment).onEvent(55,0,0,0,0,null);
			// The keyboard opens only when the editor caret info reports bCaret equal to 1,
			// meaning event 55 left a caret to type into.
			if(EvInterface.getInterface().IGetCaretInfo_Editor().bCaret == 1) {
				showKeyboard(true);
			}
			// Overrides whatever the inherited handler returned, so the touch counts as handled.
			b = true;
		}
		return b;
	}
	@Override
	public final void createInputHandler(DocumentBaseFragment fragment,
			SurfaceView surfaceView) {
		// The cast requires the fragment to be an EvBaseViewerFragment, or a ClassCastException is
		// thrown.
		keyHandler = new NavKeyFilter(this, (EvBaseViewerFragment) fragment,
				surfaceView);
	}
}
