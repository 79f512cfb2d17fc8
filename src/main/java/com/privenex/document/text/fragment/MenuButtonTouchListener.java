/*
 * Gives the menu touch area a pressed background on touch down. On release it restores a
 * transparent background and opens the fragment's menu.
 */
package com.privenex.document.text.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.privenex.polarisoffice6.ResourceIds;

final class MenuButtonTouchListener implements View.OnTouchListener {
    final TextEditorFragment owner;

    MenuButtonTouchListener(TextEditorFragment self) {
        this.owner = self;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Only down and up change anything. Other actions, such as move and cancel, leave the
        // background as it is, and the menu opens on any up.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                owner.views.touchArea.setBackgroundResource(ResourceIds.Drawable2.bg_pressed);
                break;
            case MotionEvent.ACTION_UP:
                owner.views.touchArea.setBackgroundColor(owner.getResources().getColor(ResourceIds.Color2.officeview_transparent));
                TextEditorFragment.showMenu(owner);
                break;
        }
        // Every event is reported as consumed, so the view's own touch handling does not run.
        return true;
    }
}
