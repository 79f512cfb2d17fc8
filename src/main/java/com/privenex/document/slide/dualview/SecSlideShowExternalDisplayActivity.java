/*
 * Replaces the standard slide show controller with its own button bar and handles that bar's taps.
 * A pause button stops or resumes mirroring to the external surface. The navigation buttons ask
 * SlideSettingsManager to flick the show and adjust the inherited pageOffset. onCreate must run
 * first, because onClickController tells the buttons apart by comparing view references with the
 * fields bound there. Every controller tap, and opening the note panel, ends by refreshing the
 * note text.
 */
package com.privenex.document.slide.dualview;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.privenex.e.a.slide.SlideSettingsManager;
import com.privenex.polarisoffice6.ResourceIds;

public class SecSlideShowExternalDisplayActivity extends DualViewSlideShowActivity {
    private LinearLayout secSlideShowController = null;;
    private RelativeLayout slideShowController = null;        
    
    private ImageView firstButton = null;
    private ImageView lastButton = null;
    private ImageView previousButton = null;
    private ImageView nextButton = null;
    private ImageView tvOutButton = null;  
    private ImageView noteCloseButton = null; 
    
    @Override
    public void onCreate(Bundle savedInstanceState) {   
        super.onCreate(savedInstanceState);  
        // Both controllers come from the inherited layout; the alternate bar is shown and the
        // default one is set GONE so it takes no space.
        slideShowController = (RelativeLayout)findViewById(ResourceIds.Id.slide_show_controller);
        secSlideShowController = (LinearLayout)findViewById(ResourceIds.Id.sec_slide_show_controller);
        firstButton = (ImageView)findViewById(ResourceIds.Id.sec_slide_show_controller_first);				
        lastButton = (ImageView)findViewById(ResourceIds.Id.sec_slide_show_controller_last);				
        previousButton = (ImageView)findViewById(ResourceIds.Id.sec_slide_show_controller_previous);				
        nextButton = (ImageView)findViewById(ResourceIds.Id.sec_slide_show_controller_next);		
        tvOutButton = (ImageView)findViewById(ResourceIds.Id.sec_slide_show_controller_tvout);	
        noteCloseButton = (ImageView)findViewById(ResourceIds.Id.sec_slide_show_note_close);	        
        
        secSlideShowController.setVisibility(View.VISIBLE);
        slideShowController.setVisibility(View.GONE);
    }
    
	@Override
	public void onClickController(View v) {		
		// Views are matched by reference, so a view that is not one of these buttons falls through
		// every branch and only refreshes the note text.
		if (v == tvOutButton)
		{
			// The inherited paused flag toggles here; resuming reconnects the surface and draws
			// one frame at once, while pausing only disconnects, after which the surface's onDraw
			// draws nothing.
			if (paused)
			{
				paused = false;
				tvOutButton.setImageResource(ResourceIds.Drawable2.slideshow_divice_control_tvpause);
				externalSurfaceView.setConnected(true);
				externalSurfaceView.drawFrame();
			}
			else
			{
				paused = true;
				tvOutButton.setImageResource(ResourceIds.Drawable2.slideshow_divice_control_tvresume);
				externalSurfaceView.setConnected(false);
			}
		}
		else if (v == previousButton)
		{
			// flickSlideShow gets code 1 for previous, 2 for next, 3 for first and 4 for last;
			// pageOffset moves only when not already at that end, so with currentPage 1 it stays
			// unchanged.
			SlideSettingsManager.getInstance().flickSlideShow(1, 1, false);
			if (currentPage > 1)
			{
				pageOffset--;
			}
		}
		else if (v == nextButton)
		{
			SlideSettingsManager.getInstance().flickSlideShow(2, 1, false);
			if (currentPage < evInterface.IGetConfig().nTotalPages)
			{
				pageOffset++;
			}
		}
		else if (v == firstButton)
		{
			SlideSettingsManager.getInstance().flickSlideShow(3, 1, false);
			if (currentPage > 1)
			{
				// The offset is the show's start page relative to the engine's current page, e.g.
				// start 1 and current 5 give -4.
				pageOffset = evInterface.IGetSlideShowSetting().nStartPage - evInterface.IGetConfig().nCurPage;
			}
		}
		else if (v == lastButton)
		{
			SlideSettingsManager.getInstance().flickSlideShow(4, 1, false);
			if (currentPage < evInterface.IGetConfig().nTotalPages)
			{
				// Same idea toward the end page, e.g. end 10 and current 5 give an offset of 5.
				pageOffset = evInterface.IGetSlideShowSetting().nEndpage - evInterface.IGetConfig().nCurPage;
			}
		}
		
		updateNoteText();
	}

	@SuppressLint("NewApi")
	@Override
	public void onClickNote(View v) {
		// Toggles the note panel; the close button's background shows the opposite action, and the
		// text is refreshed only when the panel opens.
		if(noteLayout.getVisibility() == View.VISIBLE)
		{
			noteLayout.setVisibility(View.GONE);			
			noteCloseButton.setBackground(getResources().getDrawable(ResourceIds.Drawable2.slideshow_controller_open_selector));
		}
		else
		{
			noteLayout.setVisibility(View.VISIBLE);
			noteCloseButton.setBackground(getResources().getDrawable(ResourceIds.Drawable2.slideshow_controller_close_selector));
			updateNoteText();
		}
	}   
}
