/*
 * Shows the slide show layout on a given Display through the platform Presentation dialog and
 * keeps its external surface view for ExternalDisplayController's getSurfaceView.
 */
package com.privenex.document.slide.dualview;

import android.annotation.SuppressLint;
import android.app.Presentation;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;

import com.privenex.polarisoffice6.ResourceIds;

@SuppressLint ("NewApi")
public final class SlideShowPresentation extends Presentation {
	
	SlideShowExternalSurfaceView externalSurfaceView = null;
	
	public SlideShowPresentation(Context context, Display display) {
		super(context, display);
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(ResourceIds.Layout2.slide_show_presentation_layout);

        // Stays null until onCreate runs, which happens on the dialog's first show.
        externalSurfaceView = (SlideShowExternalSurfaceView) findViewById(ResourceIds.Id.slide_show_external_image);
    }
}
