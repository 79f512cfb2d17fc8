/*
 * Fills in the widgets for the sheet action-bar handler: the bar is an AccessiblePenToolbar, and
 * popups come from PenToolbarItemBuilder.
 */
package com.privenex.document.sheet;

import android.view.View;

import com.privenex.document.extension.actionbar.EditActionBar;
import com.privenex.document.extension.actionbar.PopoverMenu;
import com.privenex.document.extension.actionbar.ActionBarConstants.ActionBarHostListener;
import com.privenex.document.sheet.activities.SheetActivity2;
import com.privenex.document.toolbar.pen.AccessiblePenToolbar;
import com.privenex.document.toolbar.pen.PenToolbarItemBuilder;

public final class SheetActionBar extends SheetActionBarHandler
{
	public SheetActionBar(SheetActivity2 activity, ActionBarHostListener listener)
	{
		super(activity, listener);
	}

	@Override
	protected final EditActionBar createActionBar(SheetActivity2 activity)
	{
		// The activity fills both of the first two constructor parameters, and this handler is
		// passed as the third.
		return new AccessiblePenToolbar(activity, activity, this);
	}
	
	@Override
	public final PopoverMenu createPopup(View v)
	{
		// Each call builds a new popup anchored on v, wired to the inherited documentFrame and
		// menuItemClickListener.
		return new PenToolbarItemBuilder(documentFrame, v, menuItemClickListener);
	}
}
