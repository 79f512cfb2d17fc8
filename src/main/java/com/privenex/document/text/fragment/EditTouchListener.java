/*
 * Gives the fragment's gesture detector the first look at each touch on the edit view. A touch the
 * detector consumes stops there, and any other touch is passed on unconsumed.
 */
package com.privenex.document.text.fragment;

import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;

final class EditTouchListener implements View.OnTouchListener {
    final TextEditorFragment owner;

    EditTouchListener(TextEditorFragment self) {
        this.owner = self;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (owner.gestureDetector.onTouchEvent(event)) {
            return true;
        }
        if (owner.editView.isDirty()) {
            owner.editView.setChanged(false);
            // This clears the changed flag on a dirty view, then schedules RestoreChangedTask 2000
            // ms later on a new Timer. Each such touch creates its own Timer.
            new Timer().schedule(new RestoreChangedTask(this), 2000L);
        }
        return false;
    }
}
