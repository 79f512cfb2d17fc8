/*
 * Closes the auto-filter popup when a press lands outside it, judging the press by coordinates
 * relative to the touched view.
 */
package com.privenex.document.sheet.functionlist;

import android.view.MotionEvent;
import android.view.View;

public final class AutoFilterOutsideTouchListener implements View.OnTouchListener {
    final AutoFilterPopup filterPopup;

    public AutoFilterOutsideTouchListener(final AutoFilterPopup filterPopup) {
        this.filterPopup = filterPopup;
    }

    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            final int n = (int)motionEvent.getX();
            final int n2 = (int)motionEvent.getY();
            // Coordinates below zero or past the popup's width or height count as outside;
            // returning false lets the touch keep propagating.
            if (n < 0 || n2 < 0 || n > this.filterPopup.popup.getWidth() || n2 > this.filterPopup.popup.getHeight()) {
                this.filterPopup.popup.dismiss();
            }
        }
        return false;
    }
}
