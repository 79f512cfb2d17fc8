package com.privenex.document.slide;

import android.os.Bundle;

import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.porting.ManagedActivity;
import com.privenex.polarisoffice6.R;

/** The presentation editor's screen: it holds the slide editor fragment. */
public class PPTActivity extends ManagedActivity {

	SlideActivity baseFragment;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main_slide_activity);
	}

	public DocumentBaseFragment getController() {
		if (baseFragment == null) {
			baseFragment = (SlideActivity) getFragmentManager().findFragmentById(R.id.fragment);
		}
		return baseFragment;
	}
}
