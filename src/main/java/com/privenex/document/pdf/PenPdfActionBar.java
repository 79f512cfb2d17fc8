/*
 * PDF action bar variant whose popover menu comes from the pen toolbar builder. Each time the mode
 * is refreshed, it re-labels its buttons for accessibility after the base refresh has run.
 */
package com.privenex.document.pdf;

import android.view.View;

import com.privenex.document.extension.actionbar.PopoverMenu;
import com.privenex.document.extension.actionbar.ActionBarConstants.ActionBarHostListener;
import com.privenex.document.toolbar.pen.PenToolbarItemBuilder;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.porting.PortingUtil;

public final class PenPdfActionBar extends PdfActionBar
{
	public PenPdfActionBar(PdfEditorFragment activity, ActionBarHostListener listener)
	{
		super(activity, listener);
	}
	
	@Override
	public final PopoverMenu createPopup(View v)
	{
		// The popover is built from documentFrame, the clicked view and the shared menu click
		// listener.
		return new PenToolbarItemBuilder(documentFrame, v, menuItemClickListener);
	}
	
	@Override
	public final void refreshMode(int oldMode)
	{
		super.refreshMode(oldMode);
		
		// The save button is described as the file menu by default, and tablets replace that with
		// the close tooltip.
		saveButton.setContentDescription(activity.getString(ResourceIds.StringIds.dm_file));
		if(PortingUtil.isTablet())
			saveButton.setContentDescription(activity.getString(ResourceIds.StringIds.bc_tooltip_close));
		drawButton3.setContentDescription(activity.getString(ResourceIds.StringIds.cm_action_bar_add_annot));
		findButton.setContentDescription(activity.getString(ResourceIds.StringIds.cm_action_bar_find));
		presentationButton.setContentDescription(activity.getString(ResourceIds.StringIds.cm_actionbar_presentation));
		menuButton.setContentDescription(activity.getString(ResourceIds.StringIds.cm_action_bar_menu));
	}
}
