/*
 * Wraps a KeyEventCallback in a View.OnKeyListener, so key handling can be written against the
 * callback interface.
 */
package com.privenex.common.event;

import android.view.KeyEvent;
import android.view.View;

public final class KeyListenerFactory {

	public interface KeyEventCallback {
		public boolean onKeyEvent(View v, int keyCode, KeyEvent event);
	}
	
	public final View.OnKeyListener createKeyListener(final KeyEventCallback callback) {
		return new View.OnKeyListener() {
			@Override
			public final boolean onKey(View v, int keyCode, KeyEvent event) {
				// The callback's return value decides whether the view consumes the key.
				return callback.onKeyEvent(v, keyCode, event);
			}
		};
	}
}
