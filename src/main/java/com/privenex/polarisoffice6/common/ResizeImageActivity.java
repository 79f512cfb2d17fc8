/*
 * Activity that hosts the image-resize layout and refreshes the resize fragment's labels when the
 * locale changes.
 */
package com.privenex.polarisoffice6.common;

import android.os.Bundle;

import com.privenex.base.ColorActivity;
import com.privenex.polarisoffice6.ResourceIds;

public class ResizeImageActivity extends ColorActivity {

	/**
	 * Looked up on the first locale change; the layout must contain it under
	 * resize_image_fragment, because updateLabels is called on it without a null check.
	 */
	ResizeImageFragment resizeFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceIds.Layout2.resize_image);
    }

	@Override
	public final void onLocaleChanged(int changedFlag) {
		super.onLocaleChanged(changedFlag);

		if (resizeFragment == null)
			resizeFragment =(ResizeImageFragment) getFragmentManager().findFragmentById(ResourceIds.Id.resize_image_fragment);
		resizeFragment.updateLabels();
	}
}
