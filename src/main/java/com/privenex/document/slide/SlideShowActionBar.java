/*
 * Slide-show variant of the slide action bar that swaps in pen-oriented parts. Its edit bar is an
 * AccessiblePenToolbar and its popups are built by PenToolbarItemBuilder. After every mode change
 * it sets the slide show button's content description back to the slide show string, so the spoken
 * label is the same in edit and view modes.
 */
package com.privenex.document.slide;

import android.view.View;

import com.privenex.document.extension.actionbar.ActionBarConstants.ActionBarHostListener;
import com.privenex.document.extension.actionbar.EditActionBar;
import com.privenex.document.extension.actionbar.PopoverMenu;
import com.privenex.document.toolbar.pen.AccessiblePenToolbar;
import com.privenex.document.toolbar.pen.PenToolbarItemBuilder;
import com.privenex.polarisoffice6.R;

public final class SlideShowActionBar extends SlideActionBar {
    public SlideShowActionBar(SlideActivity backupDialogInterface, ActionBarHostListener backupTab) {
        super(backupDialogInterface, backupTab);
    }

    @Override
    protected final EditActionBar createEditActionBar(SlideActivity host) {
        // The host activity fills both of the first two arguments, and this bar is passed as the
        // third.
        return new AccessiblePenToolbar(host, host, this);
    }

    @Override
    public final PopoverMenu createPopup(View target) {
        return new PenToolbarItemBuilder(this.documentFrame, target, this.menuItemClickListener);
    }

    @Override
    public final boolean onModeChanged(boolean editmode) {
        boolean handled = super.onModeChanged(editmode);
        // This runs after super, so it overrides any description the base class set on this
        // button.
        this.slideShowButton.setContentDescription(this.activity.getString(R.string.dm_slide_show));
        return handled;
    }
}
