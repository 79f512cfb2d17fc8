/*
 * Shows the common bookmark-selection screen by setting its layout once the themed base activity
 * has finished its own creation.
 */
package com.privenex.polarisoffice6.common.hyperlink;

import android.os.Bundle;

import com.privenex.base.ColorActivity;
import com.privenex.polarisoffice6.ResourceIds;

public class CommonBookmarkSelectListActivity extends ColorActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.Layout2.hyperlink_select_bookmark_common);
	}

}
