/*
 * Handles hardware keys for a document fragment, and lets KeyInputProc try each key-down before
 * applying its own rules. In TTS, FIND and PAGE_MOVE modes every key is reported unhandled. Keys
 * left unhandled are sorted by modifier state. Shift+F5 and some unmodified arrows go to the view
 * event handler, and slide fragments turn up/down into logger events or flicks. Up-arrow and Enter
 * move the caret, show the action bar or insert a line break through evInterface. On key-up,
 * releasing Alt without Meta hides the soft keyboard and shows the action bar.
 */
package com.privenex.office.baseframe.keys;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import com.privenex.office.editcontrol.EventLogger;
import com.privenex.document.extension.actionbar.ActionBarConstants;
import com.privenex.document.slide.SlideCallbacks;
import com.privenex.office.OfficeConstants;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.CropTarget;
import com.privenex.office.docview.gesture.DocViewEventListener;
import com.privenex.office.docview.ime.KeyInputProc;
import com.privenex.office.util.OfficeUtil;

public final class WordKeyHandler extends KeyInputProc {
	private EvBaseViewerFragment frame;
	public WordKeyHandler(DocViewEventListener viewEventHandler, EvBaseViewerFragment frame, View view) {
		super(viewEventHandler, frame, view, frame);
		
		this.frame = frame;
	}
	
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		int modifier = 0;

		switch (frame.getActionMode()) {
		case TTS:
		case FIND:
		case PAGE_MOVE:
			// Returning false skips the superclass entirely, so in these modes even back passes
			// straight to the host.
			result = false;
			return result;
		default:
			result = super.onKeyDown(keyCode, event);

			// Only keys the superclass left unhandled fall through to the checks below.
			if (result == true)
				return result;

			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// Starts from the full meta state with the Ctrl and Shift flags ORed in, and this
				// value is what ICaretMove receives for the up arrow.
				modifier = event.getMetaState();

				if(event.isCtrlPressed())
					modifier |= KeyEvent.META_CTRL_ON;
				if(event.isShiftPressed())
					modifier |= KeyEvent.META_SHIFT_ON;

				// shift only
				if (!event.isAltPressed() && event.isShiftPressed() && !event.isCtrlPressed()) {
					if (keyCode == KeyEvent.KEYCODE_F5) {
						viewEventHandler.onEvent(48, 0, 0, 0, 0, event);
						result = true;
					}
					else
						result = false;

					return result;
				}

				// no modifier
				if (!event.isAltPressed() && !event.isShiftPressed() && !event.isCtrlPressed()) {
					// On a SlideCallbacks fragment outside edit mode, down-arrow calls
					// onSlideChanged while media plays, or otherwise sends a DOWN log event. In
					// edit mode it flicks the view by 30.
					if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && frame instanceof SlideCallbacks) {
						 if(!((SlideCallbacks)frame).isEditMode()) { // presentation 에서만...
							 if (((SlideCallbacks)frame).isMediaPlaying()) {
								 ((SlideCallbacks)frame).onSlideChanged();
							 } else {
								 EventLogger.getInstance().send(EventLogger.EventType.DOWN,0);
							 }
						 } else evInterface.IFlick(0, 30);
						 result = true;
					}
					else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && !(event.getDeviceId() == 0 && event.isLongPress())
							&& frame instanceof SlideCallbacks) {
						// A long up-press from device 0 never enters this branch; it falls to the
						// generic arrow branch below and goes to the view event handler.
						if(!((SlideCallbacks)frame).isEditMode()) { // presentation 에서만...
							EventLogger.getInstance().send(EventLogger.EventType.UP,0);
						} else evInterface.IFlick(0, -30);
						result = true;
					}
					else if (keyCode == KeyEvent.KEYCODE_PAGE_UP) {
						EventLogger.getInstance().send(EventLogger.EventType.UP,0);
						result = true;
					}
					else if (keyCode == KeyEvent.KEYCODE_PAGE_DOWN) {
						EventLogger.getInstance().send(EventLogger.EventType.DOWN,0);
						result = true;
					}
					else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP
							|| keyCode == KeyEvent.KEYCODE_F5) {
						// keys not handled as slide navigation go to the view event handler
						viewEventHandler.onEvent(48, 0, 0, 0, 0, event);
						result = true;
					}
					else
						result = false;

					return result;
				}
				// Reached only while Alt or Ctrl is held, because the shift-only and no-modifier
				// branches have already returned.
				if( keyCode == KeyEvent.KEYCODE_DPAD_UP ) {	//up button
					// a long press only shows the action bar
					if( event.getDeviceId() == 0 && event.isLongPress() ) {
						frame.getActionBar().setState( ActionBarConstants.ActionBarType.H, true );
						return true;
					}

					// at the very top of the first page, leave the document for the action bar
					if( evInterface.IGetScrollInfo_Editor().nCurPosY <= 0 && evInterface.IGetCaretInfo_Editor().bCaret == 0 && evInterface.IGetBWPGrapAttrInfo_Editor().eObjectType == 0
							&& evInterface.IGetConfig().nCurPage == 1) {
						// This needs scroll Y at or below 0, no caret, object type 0 and page 1.
						// Focus is dropped and ICancel called before the bar is shown.
						view.requestLayout();
						view.clearFocus();
						evInterface.ICancel();
						frame.getActionBar().setState( ActionBarConstants.ActionBarType.H, true );
						return true;
					}

					// For docType 3 with no caret and object type 0, the key is left unhandled
					// instead of moving the caret.
					if (frame.getDocInfo().docType == 3 && evInterface.IGetCaretInfo_Editor().bCaret == 0 && evInterface.IGetBWPGrapAttrInfo_Editor().eObjectType == 0) {
						return false;
					}
					// With the caret at column 0, paragraph 0 on page 1 of a docType 1 or 3
					// document, and a frame type other than 5, up leaves for the action bar
					// instead of moving the caret.
					if (evInterface.IGetCaretPos().nColPos == 0 &&
							evInterface.IGetCaretPos().nParaPos == 0 &&
							(frame.getDocInfo().docType == 1 || frame.getDocInfo().docType == 3) &&
							evInterface.IGetConfig().nCurPage == 1 && evInterface.IGetCaretInfo_Editor().bCaret == 1 &&
							evInterface.IGetCaretInfo_Editor().nFrameType != 5) {
						view.clearFocus();
						frame.getActionBar().setState( ActionBarConstants.ActionBarType.H, true );
						return true;
					}
					// The caret moves with the modifier flags, then updateCaretPos refreshes its
					// position.
					evInterface.ICaretMove( 0, modifier );
					updateCaretPos(true, true);
					result = true;
				} else if (keyCode == KeyEvent.KEYCODE_ENTER) {
					// while cropping, enter finishes the crop instead of inserting a new line
					if( frame.getActionMode() == OfficeConstants.ActionMode2.CROP ) {
						((CropTarget)frame).finishCrop();
					} else {
						// Character code 10, a line feed, is inserted at the caret.
						evInterface.ICharInsert( 0, 10, 0, 0 );
						updateCaretPos( true, true );
					}
					result = true;
				} else if( keyCode == 57 || keyCode == 58) {
					result = false;
				} else
					result = false;
			}

			// Events whose action is not ACTION_DOWN arrive here with result still false from the
			// superclass.
			return result;
		}
	}

	@Override
	public final boolean onKeyUp(int keyCode, KeyEvent event) {
		// While editState is active, any key released without Shift or Ctrl resets the fragment to
		// NORMAL action mode.
		if(editState.isActive() && !event.isShiftPressed() && !event.isCtrlPressed())
			frame.setActionMode(OfficeConstants.ActionMode2.NORMAL);

		if (event.getAction() == KeyEvent.ACTION_UP) {

			switch (keyCode) {
			case KeyEvent.KEYCODE_ALT_LEFT:
			case KeyEvent.KEYCODE_ALT_RIGHT:
				// If Meta is held with Alt, the release falls through to the superclass.
				if (!event.isMetaPressed()) {
					view.clearFocus();
					Context appCon = frame.getActivity().getApplicationContext();
					// The application context and the view's window token are used to hide the
					// soft keyboard.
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
