/*
 * Passes touches to the activity's gesture detector. When the view's toString contains "textview"
 * (ignoring case), the touch is always reported as consumed; otherwise the detector's result
 * decides.
 */
package com.privenex.document.text.main;

import android.view.MotionEvent;
import android.view.View;

final class FlipperTouchListener implements View.OnTouchListener
{
	final TextEditorActivity editor;

	FlipperTouchListener(TextEditorActivity e) {
		editor = e;
	}

	public final boolean onTouch(View v, MotionEvent event) {
        if (v.toString().toLowerCase().contains("textview")) {
            this.editor.gestureDetector.onTouchEvent(event);
            return true;
        }
        return this.editor.gestureDetector.onTouchEvent(event);
    }
 }
