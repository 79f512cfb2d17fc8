/*
 * Shows a small overlay holding either page numbers ("5/" and "10") or a zoom percentage ("20%").
 * A caller maps an event context to a mode with getPageMode and hands it to setMode, which queues
 * a show or hide message on updateHandler. The handler refreshes the text from the engine's
 * config, then posts a visibility change onto the container's own queue. The mode field and the
 * two skip flags are shared between setMode and that later handler work.
 */
package com.privenex.office.docview.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ResourceIds;

public final class PageInfoView
{
    // 둘 중 하나라도 true이면 다음 setMode 호출 때 표시하지 않고 숨긴 뒤 false로 되돌린다.
    boolean skipNextHide = false;
    
    boolean skipNextShow = false;

    /**
     * Frame found by id in the activity's layout; the page/zoom layout is inflated into it, and
     * its visibility is what MSG_SHOW and MSG_HIDE toggle.
     */
    FrameLayout container;
    
    /**
     * Page view mode
     */
    private int mode = MODE_DEFAULT;

    /**
     * Zoom percent
     */
    private TextView zoomText;

    /**
     * Page number layout
     */
    private LinearLayout pageInfoLayout;

    /**
     * Current page: currnet page/total page
     * 	zoomText = ex) 20%
     *  currentPageText = ex) 5/
     *  totalPageText = ex) 10
     */
    private TextView currentPageText, totalPageText;
    
    /**
     * Chosen once in the constructor from iType and never replaced, so the mapping from context to
     * mode stays fixed for this view's life.
     */
    private ModeStrategy modeStrategy;

    private Activity activity;

    private final static int VIEW_TYPE_SHEET = 2;

    public PageInfoView(Activity activity, int iType)
    {
    	this.activity = activity;
    	container = (FrameLayout)this.activity.findViewById(ResourceIds.Id.pageinfo);
    	this.activity.getLayoutInflater().inflate(ResourceIds.Layout2.page_zoom_info, container);
        
        pageInfoLayout = (LinearLayout)container.findViewById(ResourceIds.Id.page_info);
        currentPageText = (TextView)container.findViewById(ResourceIds.Id.current_page);
        totalPageText = (TextView)container.findViewById(ResourceIds.Id.total_page);
        zoomText = (TextView)container.findViewById(ResourceIds.Id.zoom_percent);
        
        // Only iType 2 picks the sheet mapping; every other value falls back to the document
        // mapping.
        if(iType == VIEW_TYPE_SHEET)
        	modeStrategy = new SheetModeStrategy();
        else
        	modeStrategy = new DocModeStrategy();
    }
    
    public final int getPageMode(int context)
    {
    	// Returns one of the MODE_ values, with 0 (MODE_DEFAULT) for any context the strategy does
    	// not list; the result is meant to be passed to setMode.
    	return modeStrategy.classify(context);
    }
    
    abstract class ModeStrategy
    {
    	public abstract int classify(int context);
    } 
    
    final class SheetModeStrategy extends ModeStrategy
    {
    	@Override
    	public final int classify(int context)
    	{
    		switch(context)
	    	{
	    	case 14:
	    	case 16:
	    	case 17:
	    	case 18:
	    	case 19:
	    		// MODE_TOUCH + 1 is 2, so for these five contexts a sheet gets the same zoom-only
	    		// mode that the document mapping returns, and a sheet never gets the page-number
	    		// mode.
	    		return MODE_TOUCH +1;
	    	}
    		return 0;
    	}
    }
    
    final class DocModeStrategy extends ModeStrategy
    {
    	@Override
    	public final int classify(int context)
    	{
    		switch(context)
    		{
    			case 2:
    			case 5:
    			case 6:
    			case 7:
    			case 8:
    			case 9:
    			case 10:
    			case 11:
    			case 27:
    			case 61:
    			case 284:
    				// Page-number mode; for example, context 27 yields 1, and updatePageInfo then
    				// shows "current/" followed by the total.
    				return MODE_TOUCH;
    			
    			case 14:
    			case 16:
    			case 17:
    			case 18:
    			case 19:
    				return MODE_TOUCH_ONLY;
    		}
    		
    		// Any unlisted context gives MODE_DEFAULT, which makes setMode hide the overlay.
    		return 0;
    	}
    }
    
    /**
     * @brief	set Page View mode
     */
    public final void setMode(int mode)
    {
    	this.mode = mode;
    	
    	try
    	{
    		// Dropping queued show and hide messages first means only the latest setMode call
    		// takes effect, even if earlier ones have not been handled yet.
    		updateHandler.removeMessages(MSG_SHOW);
    		updateHandler.removeMessages(MSG_HIDE);
    		
    		// Either skip flag forces a hide for this one call even when a visible mode was asked
    		// for; both flags are cleared so the next call behaves normally.
    		if(this.mode == MODE_DEFAULT || skipNextHide || skipNextShow)
    		{
    			updateHandler.sendEmptyMessage(MSG_HIDE);
    			skipNextHide = false;
    			skipNextShow = false;
    		}
    		else
    		{
    			updateHandler.sendEmptyMessage(MSG_SHOW);
    		}
    	}
    	catch (NullPointerException np)
    	{
    		return;
    	}
    }

	private final static int MSG_HIDE = 0;
	private final static int MSG_SHOW = 1;
	private final static int MSG_SHOW_NO_AUTO_HIDE = 2;		// 표시 여부는 그대로 두고 내용만 갱신

	private final static int MODE_TOUCH_ONLY = 2;	// 배율 표시
	private final static int MODE_TOUCH = 1;		// 페이지 번호 표시
	
	private final static int MODE_DEFAULT = 0;

	private void setContainerVisibility(final int visibility)
	{
		try
		{
			// Posting to the container runs the change on the view's UI thread after the current
			// message, so callers need not be on that thread.
			container.post(new Runnable()
			{
				@Override
				public void run()
				{
					// The visibility is set, and layout requested, only when it actually differs,
					// avoiding needless layout passes on repeated shows or hides.
					if(container != null && container.getVisibility() != visibility)
					{
						container.setVisibility(visibility);
						if(container != null)
							container.requestLayout();
					}
				}
			});
		}
		catch (NullPointerException np)
		{
			// container가 null일 경우 예외처리
			return;
		}
	}

	private void updatePageInfo()
	{
		// Skips the work while the activity is going away, so the engine is not queried for views
		// being torn down.
		if(activity != null && (activity.isDestroyed() || activity.isFinishing()))
			return;

		EV.CONFIG_INFO info = EvInterface.getInterface().IGetConfig();
		int curPage = info.nCurPage;
		int totalPage = info.nTotalPages;

		// With no valid page numbers yet, the texts keep their previous values instead of showing
		// 0.
		if(curPage <= 0 || totalPage <= 0)
			return;

		// In MODE_TOUCH the page numbers replace the zoom text; any other mode, including
		// MODE_TOUCH_ONLY, falls through to the zoom branch.
		if(mode == MODE_TOUCH)
		{
			String strTitle = Integer.toString(curPage)  + "/";

			// Text is written only when it differs, so repeated updates for the same page leave
			// the view untouched.
			if(!currentPageText.getText().toString().equalsIgnoreCase(strTitle))
				currentPageText.setText(strTitle);
			
			strTitle = Integer.toString(totalPage);

			if(!totalPageText.getText().toString().equalsIgnoreCase(strTitle))
				totalPageText.setText(strTitle);
			
			// set gone
			if(zoomText.getVisibility() != View.GONE)
				zoomText.setVisibility(View.GONE);
			// set visible
			if(pageInfoLayout.getVisibility() != View.VISIBLE)
				pageInfoLayout.setVisibility(View.VISIBLE);
			return;
		}

		// Integer division drops the last two digits of the engine's ratio, so a value of 15050
		// shows as "150%".
		String strTitle = Integer.toString(info.nZoomRatio / 100);
		strTitle += "%";
		
		if(!zoomText.getText().toString().equalsIgnoreCase(strTitle))
			zoomText.setText(strTitle);
		if(pageInfoLayout.getVisibility() != View.GONE)
			pageInfoLayout.setVisibility(View.GONE);
		if(zoomText.getVisibility() != View.VISIBLE)
			zoomText.setVisibility(View.VISIBLE);
	}

	/**
	 * A Handler built with no Looper argument uses the Looper of the thread that creates this
	 * PageInfoView.
	 */
	Handler updateHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
	        switch (msg.what)
	        {
	    	case MSG_HIDE:
	    		setContainerVisibility(View.INVISIBLE);
	    		break;
	    		
    		// Content is refreshed before the container becomes visible, so an old page or zoom
    		// value is not shown first.
    		case MSG_SHOW:
    			updatePageInfo();
    			setContainerVisibility(View.VISIBLE);
	    		break;
	    		
    		// Updates the text without touching the container's visibility.
    		case MSG_SHOW_NO_AUTO_HIDE:
    			updatePageInfo();
	    		break;
	        }
		}
	};
}
