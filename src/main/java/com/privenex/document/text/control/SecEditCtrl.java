/*
 * Editor control that sets up a gesture detector and a position listener, handles two keys in its
 * own way, and calls onFocusLost when either the window or the view loses focus.
 */
package com.privenex.document.text.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;

public class SecEditCtrl extends EditCtrl {
	public SecEditCtrl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected final void initListeners()
	{
		gestureDetector = new GestureDetector(getContext(), new EditorGestureListener(this));

		positionListener = new ActionListener.PositionListener() {
			@Override
			public final void onPositionChanged(int x, int y) {
				// Negative x is clamped to 0 before it is stored, so lastPosition never holds a
				// negative horizontal value; y is kept as given.
				if (x < 0) {
					x = 0;
				}
				SecEditCtrl.this.lastPosition[0] = x;
				SecEditCtrl.this.lastPosition[1] = y;
			}
		};
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// Key code 221 goes to handleSpecialKey and returns false, so the event is reported as
			// not consumed.
			case 221:
				super.handleSpecialKey();
				return false;
			default:
				return super.onKeyDown(keyCode, event);
		}
	}

	@SuppressLint({"NewApi"})
	@Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// Releasing the menu key clicks the container's menu button and consumes the event.
			case KeyEvent.KEYCODE_MENU:
				getEditorContainer().getMenuButton().callOnClick();
				return true;
			default:
				return super.onKeyUp(keyCode, event);
		}
	}

	@Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		if (!hasWindowFocus)
			onFocusLost();
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,  android.graphics.Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		if (!gainFocus)
			onFocusLost();
	}
}
