/*
 * Customizes the office home screen through the superclass's override hooks. The home intent opens
 * SecOfficeHomeSwitch, the popup menu uses a hover-capable adapter, and layout updates give the
 * buttons spoken labels. The lifecycle and context-menu overrides only call the superclass.
 */
package com.privenex.filemanager.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.privenex.filemanager.menu.PopupMenuAdapter;
import com.privenex.filemanager.menu.PopupMenuHoverAdapter;
import com.privenex.polarisoffice6.ResourceIds;

public class SecOfficeHomeActivity extends OfficeHomeActivity {
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

    @Override
    final protected boolean showRecentContextMenu(View view, int itemIndex) {
    	return super.showRecentContextMenu(view, itemIndex);
    }
	
	/**
	 * Declared final, so subclasses cannot send home navigation anywhere other than
	 * SecOfficeHomeSwitch.
	 */
	@Override
	final protected Intent createHomeIntent(){
		return new Intent(SecOfficeHomeActivity.this, SecOfficeHomeSwitch.class);
	}

	@Override
	final protected PopupMenuAdapter createMenuAdapter() {
		return new PopupMenuHoverAdapter(this, menuItems);
	}

        /**
         * Sets screen-reader descriptions on the inherited new and more buttons from string
         * resources; both buttons are dereferenced, so they must exist before this runs.
         */
        @Override
        final protected void onHomeLayoutUpdated() {
                newButton.setContentDescription(getString(ResourceIds.StringIds.cm_default_file_name_doc));
                moreButton.setContentDescription(getString(ResourceIds.StringIds.cm_action_bar_menu));
        }
}
