/*
 * Passes every touch on the flipper's views to the fragment's gesture detector.
 */
package com.privenex.document.text.fragment;

import android.view.MotionEvent;
import android.view.View;

final class FlipperTouchListener implements View.OnTouchListener {
    final TextEditorFragment owner;

    FlipperTouchListener(TextEditorFragment self) {
        this.owner = self;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // A view whose toString contains "textview", in any case, always reports the touch as
        // consumed. Any other view reports whatever the detector returned.
        if (view.toString().toLowerCase().contains("textview")) {
            owner.gestureDetector.onTouchEvent(event);
            return true;
        }
        return owner.gestureDetector.onTouchEvent(event);
    }
}
