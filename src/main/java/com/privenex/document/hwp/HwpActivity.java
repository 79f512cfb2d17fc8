/*
 * Activity that inflates the HWP layout and exposes the fragment found under Id.fragment as its
 * document controller. getController looks the fragment up on first use and caches it, so before
 * setContentView has run the lookup yields null and is retried on the next call.
 */
package com.privenex.document.hwp;

import android.os.Bundle;

import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.document.word.BaseWordActivity;
import com.privenex.polarisoffice6.ResourceIds.Id;
import com.privenex.polarisoffice6.ResourceIds;

/** The HWP document's screen (OfficeLauncher opens .hwp files here): it holds the HWP editor fragment. */
public class HwpActivity extends BaseWordActivity {

	WordViewFragment baseFragment;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView( ResourceIds.Layout2.main_hwp_activity );
	}

	@Override
	public final DocumentBaseFragment getController() {
		if ( baseFragment == null ) {
			baseFragment = (WordViewFragment)getFragmentManager().findFragmentById(Id.fragment);
		}
		return baseFragment;
	}
}
