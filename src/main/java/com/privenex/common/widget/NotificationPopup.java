/*
 * Shows a small popup with the current file's last-modified time and the bookmarked page number,
 * pinned to the top right of the activity's content view. The constructor reads both values once,
 * inflates the layout and sets up the window. showAtTopRight, or either of its aliases, then
 * places it, and onTouch dismisses it on every event it receives.
 */
package com.privenex.common.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.office.editcontrol.EventLogger;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.porting.ListableFile;
import com.privenex.porting.PortingUtil;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * <pre>
 * NotificationPopup class
 * 특정페이지로 이동했을 때의 페이지 정보를 보여주기 위한 Popup 
 * </pre>
 */
public final class NotificationPopup extends PopupWindow implements View.OnTouchListener
{
    private int yOffset;
    private Activity activity;
    /**
     * Captured at construction, so the logged value matches the number shown even if the bookmark
     * moves later.
     */
    private int pageNumber;

    public NotificationPopup( Activity activity, String currentFileName, int yOffset, int nDocType )
    {
        super( activity );
        this.activity = activity;
        this.yOffset = yOffset;

        View v = activity.getLayoutInflater().inflate( ResourceIds.Layout2.common_notification_popup, null );

        TextView dataText = (TextView)v.findViewById( ResourceIds.Id.modified_date_text ) ;
        TextView pageText = (TextView)v.findViewById( ResourceIds.Id.page_text ) ;
        TextView pageTitle = (TextView)v.findViewById( ResourceIds.Id.page_title ) ;

        long time = new ListableFile( currentFileName ).lastModified();
        pageNumber = EvInterface.getInterface().IBookmarkInfo().nPage;
        // The pattern gives a 12-hour clock with an AM/PM marker worded for the default locale.
        dataText.setText( new SimpleDateFormat("yyyy.MM.dd a hh:mm", Locale.getDefault()).format( time ) );
        // The leading space keeps the number apart from the title text beside it.
        pageText.setText(" " + pageNumber);
        // Document type 3 gets the slide title; every other type gets the page-move hint.
        if (nDocType != 3) {
        	pageTitle.setText(this.activity.getString(ResourceIds.StringIds.dm_view_word_move_hint));
        }
        else {
        	pageTitle.setText(this.activity.getString(ResourceIds.StringIds.dm_slide));
        }
        v.setOnTouchListener( this );

        // Wrapping content lets the window size itself to the texts.
        setWidth(LayoutParams.WRAP_CONTENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable( null );
        setContentView( v );
        setAnimationStyle( ResourceIds.StyleIds.AnimationPopup );
        // Touches outside the window are reported as ACTION_OUTSIDE instead of being ignored.
        setOutsideTouchable( true );
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
    	// Only touches on the popup itself are logged; outside touches just dismiss it
    	if( event.getAction() != MotionEvent.ACTION_OUTSIDE )
    		EventLogger.getInstance().logEvent( EventLogger.EventType.PAGE_NOTIFICATION_TOUCH, pageNumber );
    	dismiss();
        // Returning false leaves the event unconsumed.
        return false;
    }

    public void showAtTopRight()
    {
        // On POPUP_DISABLED devices nothing is shown; yOffset moves the popup down from the top
        // edge.
        if( PortingUtil.deviceType != PortingUtil.DeviceType.POPUP_DISABLED )
            showAtLocation( (View) activity.findViewById( android.R.id.content ), Gravity.TOP | Gravity.RIGHT, 0, yOffset );
    }

    // showAtTopRight under the names the word and pdf editors call
    public void showPopup() { showAtTopRight(); }

    /**
     * Another alias for showAtTopRight.
     */
    public void show() { showAtTopRight(); }
}
