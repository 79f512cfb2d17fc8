package com.privenex.document.slide;

import android.os.Bundle;

import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.document.word.BaseWordActivity;
import com.privenex.polarisoffice6.R;

/** The presentation editor's screen: it holds the slide editor fragment and hands it the back key, as the other editors' screens do. */
public class PPTActivity extends BaseWordActivity {

	SlideActivity baseFragment;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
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
