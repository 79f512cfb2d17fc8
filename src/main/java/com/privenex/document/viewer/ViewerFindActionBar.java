/*
 * Provides the viewer's find action bar on top of ReflowActionBar. Its popup is a pen toolbar item
 * builder wired to the inherited click listener. Each title refresh reapplies accessibility
 * descriptions to the save, find, full view and menu buttons after the base refresh has run.
 */
package com.privenex.document.viewer;

import android.view.View;

import com.privenex.document.extension.actionbar.ActionBarConstants.ActionBarHostListener;
import com.privenex.document.extension.actionbar.PopoverMenu;
import com.privenex.document.toolbar.pen.PenToolbarItemBuilder;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.porting.PortingUtil;

public final class ViewerFindActionBar extends ReflowActionBar {
	
	public ViewerFindActionBar(EvBaseViewerFragment documentFrame, ActionBarHostListener actionBarHost) {
		super(documentFrame, actionBarHost);
	}
    @Override
    public final PopoverMenu createPopup(View parent) {
        // The parent view anchors the popup, and item clicks go to the menuItemClickListener
        // inherited from the base class.
        return new PenToolbarItemBuilder(documentFrame, parent, menuItemClickListener);
    }
    
    @Override
    public final void refreshTitle(int labels) {
    	// The base refresh runs first, so the descriptions set below are the ones left in place.
    	super.refreshTitle(labels);
    	
        saveButton.setContentDescription(activity.getString(ResourceIds.StringIds.dm_file));
        // When the close button is in use, this replaces the file description set just above, so
        // the save button is announced as close.
        if( PortingUtil.useCloseButton() ){
    	saveButton.setContentDescription(activity.getString(ResourceIds.StringIds.bc_tooltip_close));
        }
        findButton.setContentDescription(activity.getString(ResourceIds.StringIds.cm_action_bar_find));
        fullViewButton.setContentDescription(activity.getString(ResourceIds.StringIds.cm_action_bar_fullview));
        menuButton.setContentDescription(activity.getString(ResourceIds.StringIds.cm_action_bar_menu));
    }
}
