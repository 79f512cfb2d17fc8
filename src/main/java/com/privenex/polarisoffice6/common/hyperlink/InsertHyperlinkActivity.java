/*
 * Hosts the insert-hyperlink screen and passes every activity result it receives on to the
 * fragment with id insert_hyperlink_fragment.
 */
package com.privenex.polarisoffice6.common.hyperlink;

import android.content.Intent;
import android.os.Bundle;

import com.privenex.base.ColorActivity;
import com.privenex.polarisoffice6.ResourceIds;

public class InsertHyperlinkActivity extends ColorActivity {

	private InsertHyperlinkFragment hyperlinkFragment = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(ResourceIds.Layout2.insert_hyperlink);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {

		// The fragment is looked up on the first result and cached, so it must be attached by
		// then.
		if (hyperlinkFragment == null) {
			hyperlinkFragment = (InsertHyperlinkFragment)getFragmentManager().findFragmentById(ResourceIds.Id.insert_hyperlink_fragment);
		}
		hyperlinkFragment.onActivityResult(requestCode, resultCode, result);
	}

}
