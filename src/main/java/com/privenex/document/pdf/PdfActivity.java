/*
 * Activity that shows the main_pdf_activity layout and exposes the fragment in that layout as its
 * controller.
 */
package com.privenex.document.pdf;

import android.os.Bundle;

import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.document.word.BaseWordActivity;
import com.privenex.polarisoffice6.ResourceIds;

public class PdfActivity extends BaseWordActivity {

	DocumentBaseFragment documentFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.Layout2.main_pdf_activity);
	}

	@Override
	public final DocumentBaseFragment getController() {
		// The lookup runs only until a fragment is found and cached; a null result is not cached,
		// so the next call retries it.
		if( documentFragment == null ) {
			documentFragment = (DocumentBaseFragment)getFragmentManager().findFragmentById(ResourceIds.Id.fragment);
		}
		return documentFragment;
	}
}
