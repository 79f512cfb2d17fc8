/*
 * Dialog key listener that consumes a search key press only when its repeat count is zero; every
 * other key, and repeated search events, return false and go on to normal handling.
 */
package com.privenex.document.slide;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SearchKeySwallowListener implements DialogInterface.OnKeyListener {
    final SlideShowActivity activity;

    SearchKeySwallowListener(SlideShowActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // swallow the first press of the search key
        if(keyCode != KeyEvent.KEYCODE_SEARCH || event.getRepeatCount() != 0) {
            return false;
        }

        return true;
    }
}
