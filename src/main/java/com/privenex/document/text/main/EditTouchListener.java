/*
 * Passes edit-area touches to the activity's gesture detector. On a touch the detector does not
 * consume, while the buffer is dirty, it clears the changed flag and schedules RestoreChangedTask
 * to run 2000 ms later.
 */
package com.privenex.document.text.main;

import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;

final class EditTouchListener implements View.OnTouchListener
{
	final TextEditorActivity editor;

	EditTouchListener(TextEditorActivity e) {
		editor = e;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		if (editor.gestureDetector.onTouchEvent(event)) {
			return true;
		}
		
		if (editor.editBuffer.isDirty()) {
			editor.editBuffer.setChanged(false);
			
			new Timer().schedule(new RestoreChangedTask(this), 2000L);
		}

		// Returning false lets the edit view process the touch itself.
		return false;
	}
}
