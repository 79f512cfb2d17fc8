/*
 * Gives the menu button pressed feedback by hand. Finger down sets a pressed background; finger up
 * restores a transparent background and opens the menu through TextEditorActivity.showMenu.
 */
package com.privenex.document.text.main;

import android.view.MotionEvent;
import android.view.View;

import com.privenex.polarisoffice6.ResourceIds;

final class MenuButtonTouchListener
implements View.OnTouchListener
{
	final TextEditorActivity editor;

	MenuButtonTouchListener(TextEditorActivity e) {
		editor = e;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
            //pressed
            case MotionEvent.ACTION_DOWN: {
                editor.views.menuButton.setBackgroundResource(ResourceIds.Drawable2.bg_pressed);
            } break;
            //released
            case MotionEvent.ACTION_UP: {
                editor.views.menuButton.setBackgroundColor( editor.getResources().getColor(ResourceIds.Color2.officeview_transparent));
                TextEditorActivity.showMenu(editor);
            } break;
        }
        // Returning true for the down event is what makes Android deliver the later up event to
        // this listener; other actions are ignored.
        return true;
    }
}
