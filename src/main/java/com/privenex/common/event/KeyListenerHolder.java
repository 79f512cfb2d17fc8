/*
 * Holds one View.OnKeyListener, built with the holder, that passes each key event to the callback
 * given to the constructor.
 */
package com.privenex.common.event;

import android.view.KeyEvent;
import android.view.View;

public final class KeyListenerHolder {

	public interface KeyCallback {
		public boolean onKeyEvent(View v, int keyCode, KeyEvent event);
	}
	
	KeyCallback callback;
	public View.OnKeyListener keyListener = new View.OnKeyListener() {
			@Override
			public final boolean onKey(View v, int keyCode, KeyEvent event) {
				// The callback field is read when each event arrives, so assigning a new callback
				// changes what the existing listener calls.
				return callback.onKeyEvent(v, keyCode, event);
			}
	};
	
	public KeyListenerHolder(KeyCallback callback) {
		this.callback = callback;
	}
}
