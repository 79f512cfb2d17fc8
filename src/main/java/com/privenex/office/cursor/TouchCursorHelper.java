package com.privenex.office.cursor;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.EditText;

/** Places the cursor of a text field where it is touched. */
public final class TouchCursorHelper {
    private TouchCursorHelper() {
    }

    /** The text offset under the touch, or the end of the text when the touch is past it. */
    public static int getOffsetForTouch(EditText editText, MotionEvent event, Activity activity) {
        int length = editText.getText().length();
        // Before the first layout there is no layout, so the cursor goes to the end of the text.
        if (editText.getLayout() == null) {
            return length;
        }
        int offset = editText.getOffsetForPosition(event.getX(), event.getY());
        // Result is kept in [0, length]: a negative offset gives the end, and 12 on a 10-char text
        // gives 10.
        return offset < 0 ? length : Math.min(offset, length);
    }
}
