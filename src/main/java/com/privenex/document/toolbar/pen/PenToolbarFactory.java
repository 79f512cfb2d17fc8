/*
 * Pen drawing action bar whose only change from PenDrawActionBar is its pop-up: createPopup builds
 * a PenToolbarItemBuilder over the document frame and given layout, wired to
 * popupItemClickListener.
 */
package com.privenex.document.toolbar.pen;

import android.view.View;

import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.document.extension.actionbar.ActionBarPopover;
import com.privenex.document.extension.actionbar.PenDrawActionBar;

public final class PenToolbarFactory extends PenDrawActionBar {
    
    public PenToolbarFactory(DocumentBaseFragment fragment) {
        super(fragment);
    }

    @Override
    public ActionBarPopover createPopup(View frameLayout) {
        return new PenToolbarItemBuilder(documentFrame, frameLayout, popupItemClickListener);
    }

}
