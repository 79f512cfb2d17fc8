/*
 * Handles hardware keys for the spreadsheet viewer fragment on top of KeyInputProc, letting the
 * base class claim a key first. onKeyDown declines keys in FIND and PAGE_MOVE modes, switches to
 * the sheet-tab toolbar on Ctrl+Tab, forwards Enter to the main view's gesture handler, and turns
 * Up into either a caret move or, when the sheet is scrolled to the top, an exit from editing to
 * the action bar. onKeyUp matches DocKeyHandler: it resets the action mode and treats a bare Alt
 * release as leaving the editor.
 */
package com.privenex.office.baseframe.keys;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import com.privenex.document.sheet.activities.SheetActivity2;
import com.privenex.document.extension.actionbar.ActionBarConstants;
import com.privenex.office.OfficeConstants;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.control.sheet.toolbar.SheetToolbarType;
import com.privenex.office.docview.gesture.DocViewEventListener;
import com.privenex.office.docview.ime.KeyInputProc;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.OfficeUtil;

public final class SheetKeyHandler extends KeyInputProc{
	private EvBaseViewerFragment frame;
	public SheetKeyHandler(DocViewEventListener viewEventHandler, EvBaseViewerFragment frame, View view) {
		super(viewEventHandler, frame, view, frame);
		
		this.frame = frame;
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		int modifier = 0;

		// Only FIND and PAGE_MOVE are refused here; TTS mode, which DocKeyHandler refuses, still
		// reaches the base class.
		switch (frame.getActionMode()) {
		case FIND:
		case PAGE_MOVE:
			result = false;
			return result;
		default:
			break;
		}

		// Any key the base class consumes skips all sheet handling below.
		result = super.onKeyDown(keyCode, event);

		if (result == true)
			return result;

		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			modifier = event.getMetaState();

			if(event.isCtrlPressed())
				modifier |= KeyEvent.META_CTRL_ON;
			if(event.isShiftPressed())
				modifier |= KeyEvent.META_SHIFT_ON;


			// set ctrl modifier
			if (event.isCtrlPressed() && !event.isShiftPressed()) {
				// Ctrl+Tab needs docType 2 and casts frame to SheetActivity2, so the fragment must
				// be of that type; any other Ctrl key returns false.
				if (keyCode == KeyEvent.KEYCODE_TAB && frame.getDocInfo().docType == 2) {
					( (SheetActivity2)frame ).setToolbarState( SheetToolbarType.ToolbarState.SHEET_TAB );
					result = true;
				}
				else
					result = false;
			}
			else {
				if( keyCode == KeyEvent.KEYCODE_DPAD_UP ) {	//up button
					// a long press only shows the action bar
					if( event.getDeviceId() == 0 && event.isLongPress() ) {
						frame.getActionBar().setState( ActionBarConstants.ActionBarType.H, true );
						return true;
					}

					// The exit checks apply only at vertical scroll position 0, with no caret, no
					// selected object and docType 2.
					if( evInterface.IGetScrollInfo_Editor().nCurPosY <= 0
							&& evInterface.IGetCaretInfo_Editor().bCaret == 0
							&& evInterface.IGetBWPGrapAttrInfo_Editor().eObjectType == 0
							&& frame.getDocInfo().docType == 2 ) {

						// With the document function inactive, an active range whose nRow1 or
						// nRow2 is nonzero, for example rows 3 to 5, just moves the caret up,
						// without refreshing its position.
						if( !frame.isDocFunctionActive() &&
								(evInterface.IGetCellInfo().tActiveRange.nRow1 != 0 || evInterface.IGetCellInfo().tActiveRange.nRow2 != 0) ) {
							evInterface.ICaretMove( 0, modifier );
							return true;
						}
						// Still inactive, with both range rows at 0: focus is dropped, the engine
						// action cancelled and the action bar takes over.
						if( !frame.isDocFunctionActive() ) {
							view.requestLayout();
							view.clearFocus();
							evInterface.ICancel();
							frame.getActionBar().setState( ActionBarConstants.ActionBarType.H, true );
							return true;
						}
						// With the function active, the sheet's own scroll info is filled into the
						// struct from getSheetScrollInfo, and its vertical position decides the
						// exit instead.
						EV.SHEET_SCROLLINFO_EDITOR scrollinfo_editor = EvInterface.getInterface().EV().getSheetScrollInfo();
						EvInterface.getInterface().IGetSheetScrollInfo_Editor(scrollinfo_editor);
						if( scrollinfo_editor.nCurPosY == 0 ) {
							view.requestLayout();
							view.clearFocus();
							evInterface.ICancel();
							frame.getActionBar().setState( ActionBarConstants.ActionBarType.H, true );
						}
					}
					// Runs when no exit returned: the caret moves with the gathered modifier and
					// its position is refreshed, so the key counts as consumed.
					evInterface.ICaretMove( 0, modifier );
					updateCaretPos(true, true);
					result = true;
				} else if (keyCode == KeyEvent.KEYCODE_ENTER) {
					// Enter goes to the gesture processor of the main view, which requires frame
					// to be an EvBaseEditorFragment; that call's return decides whether the key is
					// consumed.
					result = ( (EvBaseEditorFragment)frame ).getMainView().getGestureProc().handleKeyEvent( keyCode,  event);
				} else if( keyCode == 57 || keyCode == 58) {
					result = false;
				} else
					result = false;
			}
		}

		return result;
	}

	@Override
	public final boolean onKeyUp(int keyCode, KeyEvent event) {
		// A release without Shift or Ctrl during active editing resets the action mode first, the
		// same as in the document handler.
		if(editState.isActive() && !event.isShiftPressed() && !event.isCtrlPressed())
			frame.setActionMode(OfficeConstants.ActionMode2.NORMAL);

		if (event.getAction() == KeyEvent.ACTION_UP) {
			

			switch (keyCode) {
			case KeyEvent.KEYCODE_ALT_LEFT:
			case KeyEvent.KEYCODE_ALT_RIGHT:
				// A bare Alt release hides the soft keyboard, clears focus and shows the action
				// bar; all other releases go to the base class.
				if (!event.isMetaPressed()) {
					view.clearFocus();
					Context appCon = frame.getActivity().getApplicationContext();
					OfficeUtil.hideSoftInput(appCon, view.getWindowToken());
					frame.getActionBar().setState( ActionBarConstants.ActionBarType.H, true );
					return true;
				}
				break;
			}

		}

		return super.onKeyUp(keyCode, event);
	}
}
