/*
 * Routes hardware key presses for a document viewer fragment into the editing engine, on top of
 * KeyInputProc. onKeyDown refuses keys outright in TTS, FIND and PAGE_MOVE modes, then lets the
 * base class try each key first and handles only what it declines. Which keys are acted on depends
 * on the Ctrl, Shift and Alt state: Enter inserts a character or finishes a crop, Home and End can
 * send logger events, and Up either moves the caret or, at the very top of the document, drops
 * focus and hands over to the action bar. onKeyUp resets the action mode and treats a bare Alt
 * release as leaving editing.
 */
package com.privenex.office.baseframe.keys;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import com.privenex.office.editcontrol.EventLogger;
import com.privenex.document.extension.actionbar.ActionBarConstants;
import com.privenex.office.OfficeConstants;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.CropTarget;
import com.privenex.office.docview.gesture.DocViewEventListener;
import com.privenex.office.docview.ime.KeyInputProc;
import com.privenex.office.util.OfficeUtil;

public final class DocKeyHandler extends KeyInputProc {
	/**
	 * Kept as the concrete fragment type so its action mode, doc info and action bar are
	 * reachable; the same object is also passed twice to the base constructor.
	 */
	private EvBaseViewerFragment frame;
	public DocKeyHandler(DocViewEventListener viewEventHandler, EvBaseViewerFragment frame, View view) {
		super(viewEventHandler, frame, view, frame);
		
		this.frame = frame;
	}
	
	/**
	 * Returns true when the key was consumed; a key not matched below keeps the base class result,
	 * which is false by then.
	 */
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		int modifier = 0;

		// In TTS, FIND and PAGE_MOVE modes the method returns false before the base class sees the
		// key.
		switch (frame.getActionMode()) {
		case TTS:
		case FIND:
		case PAGE_MOVE:
			result = false;
			return result;
		default:
			result = super.onKeyDown(keyCode, event);

			if (result == true)
				return result;

			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// modifier starts from the event's full meta state, with the ctrl and shift bits
				// forced on when those keys report pressed, so the engine calls receive the same
				// combination the branches test.
				modifier = event.getMetaState();

				if(event.isCtrlPressed())
					modifier |= KeyEvent.META_CTRL_ON;
				if(event.isShiftPressed())
					modifier |= KeyEvent.META_SHIFT_ON;

				// Ctrl without Shift only acts on End, by logging an END event; result stays false
				// from the base call, so the key is still reported as unhandled.
				if (event.isCtrlPressed() && !event.isShiftPressed()) {
					if (event.getKeyCode() == KeyEvent.KEYCODE_MOVE_END) {
						EventLogger.getInstance().send(EventLogger.EventType.END,0);
					}

				}
				else if (event.isAltPressed() || !event.isShiftPressed() || event.isCtrlPressed()) {
					switch (event.getKeyCode()) {
					case KeyEvent.KEYCODE_DPAD_UP:
						// Up breaks out of the switch instead of returning, so only Up reaches the
						// code after it.
						break;

					case KeyEvent.KEYCODE_ALT_LEFT:
					case KeyEvent.KEYCODE_ALT_RIGHT:
						result = false;
						return result;

					case KeyEvent.KEYCODE_ENTER:
						// while cropping, enter finishes the crop instead of inserting a new line
						if( frame.getActionMode() == OfficeConstants.ActionMode2.CROP ) {
							((CropTarget)frame).finishCrop();
						} else {
							evInterface.ICharInsert( 0, 10, 0, 0 );
							updateCaretPos( true, true );
						}
						result = true;
						return result;

					case KeyEvent.KEYCODE_MOVE_HOME:
						// Home acts only when docType is 1 and the document function is active;
						// with docType 3, for example, control falls to the End check, which fails
						// the same way and returns false.
						if (frame.getDocInfo().docType == 1 && frame.isDocFunctionActive()) {
							EventLogger.getInstance().send(EventLogger.EventType.HOME,0);
							updateCaretPos(true, true);
							result = true;
							return result;
						}
						// falls through to the end key check

					case KeyEvent.KEYCODE_MOVE_END:
						if (frame.getDocInfo().docType == 1 && frame.isDocFunctionActive()) {
							EventLogger.getInstance().send(EventLogger.EventType.END,0);
							updateCaretPos(true, true);
							result = true;
							return result;
						}
						result = false;
						return result;

					default:
						result = false;
						return result;
					}

					// up key
					if( (event.getDeviceId() == 0 && event.isLongPress()) ) {
						frame.getActionBar().setState( ActionBarConstants.ActionBarType.H, true );
						return true;
					}

					// At the top of page 1 with no caret and no selected object, the view gives up
					// focus and the engine's current action is cancelled before the action bar
					// takes over.
					if( evInterface.IGetScrollInfo_Editor().nCurPosY <= 0 && evInterface.IGetCaretInfo_Editor().bCaret == 0 && evInterface.IGetBWPGrapAttrInfo_Editor().eObjectType == 0
							&& evInterface.IGetConfig().nCurPage == 1) {
						view.requestLayout();
						view.clearFocus();
						evInterface.ICancel();
						frame.getActionBar().setState( ActionBarConstants.ActionBarType.H, true );
						return true;
					}

					// The same exit applies when a caret sits at column 0 of paragraph 0 on page 1
					// for docType 1 or 3, unless the caret's frame type is 5.
					if( evInterface.IGetCaretPos().nColPos == 0 &&
							evInterface.IGetCaretPos().nParaPos == 0 && 
							(frame.getDocInfo().docType == 1 || frame.getDocInfo().docType == 3) && 
							evInterface.IGetConfig().nCurPage == 1 && evInterface.IGetCaretInfo_Editor().bCaret == 1 &&
							evInterface.IGetCaretInfo_Editor().nFrameType != 5 ) {
						view.clearFocus();
						frame.getActionBar().setState( ActionBarConstants.ActionBarType.H, true );
						return true;
					}
					// If no exit applied, Up moves the caret with the gathered modifier and the
					// caret position is refreshed.
					evInterface.ICaretMove( 0, modifier );
					updateCaretPos(true, true);

					result = true;
					return result;
				}
				else if (keyCode == KeyEvent.KEYCODE_ENTER) {
					// shift + enter
					evInterface.ICharInsert( 0, 10, 0, modifier );
					updateCaretPos( true, true );
					result = true;
					return result;
				}

			}
		}

		return result;
	}

	@Override
	public final boolean onKeyUp(int keyCode, KeyEvent event) {
		// Any release without Shift or Ctrl during active editing returns the action mode to
		// NORMAL, before the Alt check and the base class run.
		if(editState.isActive() && !event.isShiftPressed() && !event.isCtrlPressed())
			frame.setActionMode(OfficeConstants.ActionMode2.NORMAL);

		if (event.getAction() == KeyEvent.ACTION_UP) {
			
	
			switch (keyCode) {
			case KeyEvent.KEYCODE_ALT_LEFT:
			case KeyEvent.KEYCODE_ALT_RIGHT:
				// A bare Alt release with no Meta clears focus, hides the soft keyboard through
				// the application context and consumes the event; every other release goes to the
				// base class.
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
