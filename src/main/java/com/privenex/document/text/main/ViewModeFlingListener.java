/*
 * Changes the activity's view mode on a horizontal fling, but only while the mode is -99 and the
 * editor is unlocked. It returns false in every case, so the fling is never consumed.
 */
package com.privenex.document.text.main;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class ViewModeFlingListener extends GestureDetector.SimpleOnGestureListener
{
	final TextEditorActivity editor;

	ViewModeFlingListener(TextEditorActivity e) {
		editor = e;
	}

	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (this.editor.getViewMode() != -99) {
            return false;
        }

        if (this.editor.locked) {
            return false;
		}

        // Both speed and distance must exceed 50. For example, velocityX -120 px/s with an
        // 80-pixel drag qualifies, but a fast 30-pixel flick does not.
        if (Math.abs(velocityX) > 50.0f && Math.abs(e2.getX() - e1.getX()) > 50.0f) {
            if (this.editor.getViewMode() != 1 && this.editor.getViewMode() != 2) {
				this.editor.setViewMode(1);
			}
			else {
				this.editor.setViewMode(0);
			}
		}
		
		return false;
	}
}
