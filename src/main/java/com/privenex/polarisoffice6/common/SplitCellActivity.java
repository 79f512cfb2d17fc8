/*
 * Shows the split-cell layout, then hands the document type from the launching intent's
 * "style_type" extra to the split-cell fragment.
 */
package com.privenex.polarisoffice6.common;

import android.os.Bundle;

import com.privenex.base.ColorActivity;
import com.privenex.common.control.ControlStyles;
import com.privenex.polarisoffice6.ResourceIds;

public class SplitCellActivity extends ColorActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.Layout2.split_cell);
		
		// A missing extra falls back to the eCOMMON code.
		int code = getIntent().getIntExtra("style_type", ControlStyles.DocumentType.eCOMMON.code);
		SplitCellFragment frag = (SplitCellFragment)getFragmentManager().findFragmentById(ResourceIds.Id.split_cell_fragment);
		// Turns the integer code back into a document type for the fragment's mode.
		frag.mode = ControlStyles.docTypeFromCode(code);
	}
}
