/*
 * Toggles the fragment's mode when the user flings horizontally far and fast enough. It never
 * consumes the fling.
 */
package com.privenex.document.text.fragment;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.privenex.porting.PortingUtil;

final class FlingModeSwitchListener extends GestureDetector.SimpleOnGestureListener {
    final TextEditorFragment owner;

    FlingModeSwitchListener(TextEditorFragment self) {
        this.owner = self;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The fling is ignored while PortingUtil reports locked, while getMode is anything other
        // than -99, or while the fragment is blocked.
        if (PortingUtil.isLocked()) {
            return false;
        }
        if (owner.getMode() != -99) {
            return false;
        }
        if (owner.blocked) {
            return false;
        }
        // Both the horizontal speed and the horizontal travel must exceed 50. A velocityX of -120
        // with 80 of travel qualifies, but 40 of travel does not. A mode of 1 or 2 maps to 0, and
        // any other mode maps to 1.
        if (Math.abs(velocityX) > 50.0f && Math.abs(e2.getX() - e1.getX()) > 50.0f) {
            if (owner.getMode() == 1 || owner.getMode() == 2) {
                owner.setMode(0);
            } else {
                owner.setMode(1);
            }
        }
        return false;
    }
}
