/*
 * Supplies the pen-toolbar pieces for the HWP edit action bar. It overrides two factory methods of
 * HwpEditActionBar, one returning the popover menu for a parent view and one returning the edit
 * action bar.
 */
package com.privenex.document.hwp;

import android.view.View;

import com.privenex.document.extension.actionbar.ActionBarConstants.ActionBarHostListener;
import com.privenex.document.extension.actionbar.EditActionBar;
import com.privenex.document.extension.actionbar.PopoverMenu;
import com.privenex.document.toolbar.pen.AccessiblePenToolbar;
import com.privenex.document.toolbar.pen.PenToolbarItemBuilder;

public final class HwpActionBarHandler extends HwpEditActionBar
{

	public HwpActionBarHandler(WordViewFragment controller, ActionBarHostListener actionBarHost) {
		super(controller, actionBarHost);
	}

	@Override
	public final PopoverMenu createPopup( View parent ) {
		return new PenToolbarItemBuilder(documentFrame, parent, menuItemClickListener);
	}


	@Override
	protected final EditActionBar createMenuFactory( WordViewFragment documentFrame ) {
		// The same fragment fills both of the first two constructor arguments, and this handler is
		// passed as the third.
		return new AccessiblePenToolbar(documentFrame, documentFrame, this);
	}
}
