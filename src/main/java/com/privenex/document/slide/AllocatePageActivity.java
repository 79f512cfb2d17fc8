/*
 * Shows the slideshow_page layout and tells its allocate-page fragment which document style to
 * use. The style comes from the "style_type" intent extra and defaults to the slide type.
 */
package com.privenex.document.slide;

import android.os.Bundle;

import com.privenex.base.ColorActivity;
import com.privenex.common.control.ControlStyles;
import com.privenex.polarisoffice6.ResourceIds;

public class AllocatePageActivity extends ColorActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceIds.Layout2.slideshow_page);

        // The fragment is found only after setContentView has inflated the layout that declares
        // it.
        AllocatePageFragment fragment =
                (AllocatePageFragment) getFragmentManager().findFragmentById(ResourceIds.Id.allocate_page_fragment);

        fragment.styleType = ControlStyles.docTypeFromCode(getIntent().getIntExtra(
                "style_type", ControlStyles.DocumentType.eSlide.code));
    }
}
