package com.privenex.polarisoffice6.common;

import android.content.Intent;
import android.os.Bundle;

import com.privenex.base.ColorActivity;
import com.privenex.common.control.ControlStyles;
import com.privenex.document.extension.actionbar.ActionBarConstants;
import com.privenex.document.extension.actionbar.ActionBarController2;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.util.DisplayUtils;

public class SplitCellActivity extends ColorActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.Layout2.split_cell);
		
		int code = getIntent().getIntExtra("style_type", ControlStyles.DocumentType.eCOMMON.code);
		SplitCellFragment frag = (SplitCellFragment)getFragmentManager().findFragmentById(ResourceIds.Id.split_cell_fragment);
		frag.mode = ControlStyles.docTypeFromCode(code);
		// the editor starts this screen on a tablet: the fragment builds its fields and OK only on a phone
		if (!DisplayUtils.isPhone(this)) {
			frag.initViews();
			actionBarHelper = new ActionBarController2(this, frag, ActionBarConstants.ActionBarKind.SPLIT_CELL, frag.mode);
			actionBarHelper.show();
		}
	}

	/** OK on a tablet: the rows and columns go back to the editor */
	@Override
	public void handleIntent(int intentCmd, Intent data) {
		setResult(RESULT_OK, data);
		finish();
	}
}
