/*
 * Activity that hosts the rotation layout and passes the caller's document type on to the rotate
 * fragment.
 */
package com.privenex.polarisoffice6.common;

import android.os.Bundle;

import com.privenex.base.ColorActivity;
import com.privenex.common.control.ControlStyles;
import com.privenex.polarisoffice6.ResourceIds;

public class RotateObjActivity extends ColorActivity {

	RotateObjFragment rotateFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.Layout2.rotate);

		// The fragment comes from the inflated layout, so this lookup has to follow
		// setContentView.
		rotateFragment = (RotateObjFragment) getFragmentManager()
				.findFragmentById(ResourceIds.Id.rotate_fragment);

		// A missing doc_type extra defaults to code 4 before ControlStyles maps the code to a
		// type.
		ControlStyles.DocumentType docFlag = ControlStyles.docTypeFromCode(getIntent().getIntExtra("doc_type", 4));
		rotateFragment.actionBarType = docFlag;
	}

}
