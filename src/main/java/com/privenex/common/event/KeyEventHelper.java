/*
 * Builds a press-state handler and a key handler for one activity and decides whether a key event
 * is swallowed.
 */
package com.privenex.common.event;

import android.app.Activity;
import android.view.KeyEvent;

import com.privenex.input.KeyHandler;
import com.privenex.input.PressStateHandler;

public final class KeyEventHelper {
	
	PressStateHandler	viewHelper;
	KeyHandler			keyHandler;
	
	public KeyEventHelper(Activity activity) {
		viewHelper = new PressStateHandler(activity);
		keyHandler = new KeyHandler(activity);
	}
	
	public final boolean handleKey(KeyEvent event) {
		// Events from an external source are reported consumed and never reach the key handler.
		// Other events are handled but still reported unconsumed, so normal dispatch continues.
		if (PressStateHandler.isExternalSource(event)) {
			return true;
		} else {
			keyHandler.handleKeyEvent(event);
		}
		return false;
	}
}
