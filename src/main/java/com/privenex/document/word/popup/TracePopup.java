/*
 * Shows a floating bubble for a tracked change over the document view, holding the change text and
 * four buttons. Each show inflates a new PopupWindow sized to the memo dialog dimensions. It
 * clamps the anchor so the box stays inside docViewLayout with a 10-pixel margin, converts it to
 * screen coordinates and displays it. hide dismisses the window last shown. Button taps are routed
 * by view id to the TraceListener, which must be non-null before any tap.
 */
package com.privenex.document.word.popup;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ResourceIds;

public final class TracePopup implements View.OnClickListener{

    /**
     * Last anchor passed to show, relative to docViewLayout; it is offset by that view's screen
     * location before display.
     */
    private int anchorX;
    private int anchorY;

    private int offsetW;
    private int offsetH;

    public TextView textView;

    public PopupWindow popup;
    protected LinearLayout popupView;
    protected EvInterface evInterface;
    
    private ImageButton applyButton, cancelButton, prevButton, nextButton;
    
    EvBaseViewerFragment owner = null;
    private Activity activity = null;

    private int margin                      = 500;
    
    public interface TraceListener{
    	public void onPrev();
    	public void onNext();
        public void onApply();
        public void onCancel();
    };

    public TraceListener listener;
    
    public TracePopup(EvBaseViewerFragment owner, TraceListener listener) 
    {
        super();
        this.owner = owner;
        this.activity = owner.getActivity();
        this.evInterface = EvInterface.getInterface();
        this.listener = listener;
    }

    /**
     * Always returns true. Each call creates a new window, so calling show twice without hide
     * leaves the first window on screen while popup refers only to the newest.
     */
    public boolean show(String traceText, int x, int y, int w, int h) 
    {    	
        this.popupView = (LinearLayout)View.inflate(this.activity, ResourceIds.Layout2.frame_dialog_trace, null);
        this.popup = new PopupWindow(this.popupView);

        // A tap outside can dismiss the window because it is focusable and outside-touchable. The
        // background drawable is set because older platform versions need one for outside touches
        // to dismiss a PopupWindow.
        this.popup.setFocusable(true);
        this.popup.setTouchable(true);
        this.popup.setOutsideTouchable(true);

        Bitmap bm = null;
        Drawable background = new BitmapDrawable(activity.getResources(), bm);
        this.popup.setBackgroundDrawable(background);
        
        applyButton = (ImageButton)this.popupView.findViewById(ResourceIds.Id.trace_apply_btn);
        cancelButton = (ImageButton)this.popupView.findViewById(ResourceIds.Id.trace_cancel_btn);
        prevButton   = (ImageButton)this.popupView.findViewById(ResourceIds.Id.trace_prev_btn);
        nextButton   = (ImageButton)this.popupView.findViewById(ResourceIds.Id.trace_next_btn);
        applyButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        
        textView = (TextView)this.popupView.findViewById(ResourceIds.Id.dialog_trace_text);
        textView.setText(traceText);

        this.anchorX = x;
        this.anchorY = y;
        this.offsetW = w;
        this.offsetH = h;

        Point ptPopupPos    = new Point();

        RelativeLayout rootui = (RelativeLayout)this.activity.findViewById(ResourceIds.Id.docViewLayout);
        int nW= (int)(this.activity.getResources().getDimension(ResourceIds.Dimen.dialog_memo_width));
        int nH= (int)(this.activity.getResources().getDimension(ResourceIds.Dimen.dialog_memo_height));

        // Example: with a right edge of 1000, nW of 400 and x of 800, x becomes 600. Because 600 +
        // 400 then equals the edge exactly, the later check moves it to 590.
        ptPopupPos.x = this.anchorX;
        if(ptPopupPos.x + nW > rootui.getRight())
            ptPopupPos.x = rootui.getRight()- nW;

        ptPopupPos.y = this.anchorY;
        if(ptPopupPos.y + nH > rootui.getBottom())
            ptPopupPos.y = rootui.getBottom()- nH;



        // These floors run after the right and bottom clamps. If the layout is narrower or shorter
        // than the popup, the 10-pixel margin wins and the box overflows the other edge.
        if(ptPopupPos.x < 10)
            ptPopupPos.x = 10;

        if(ptPopupPos.y < 10)
            ptPopupPos.y = 10;

        if(ptPopupPos.x + nW == rootui.getRight())
            ptPopupPos.x -= 10;


        LinearLayout mainLayout = (LinearLayout)this.activity.findViewById(ResourceIds.Id.mainLayout);
        int[] location      = new int[2];
        rootui = (RelativeLayout)this.activity.findViewById(ResourceIds.Id.docViewLayout);
        // Adding the layout's on-screen top-left turns the layout-relative point into the absolute
        // position that showAtLocation uses with gravity 0.
        rootui.getLocationOnScreen(location);

        // The same dimensions as in the clamp are used, so the shown size matches the size that
        // was kept inside the layout.
        this.popup.setWidth((int)(this.activity.getResources().getDimension(ResourceIds.Dimen.dialog_memo_width)));
        this.popup.setHeight((int)(this.activity.getResources().getDimension(ResourceIds.Dimen.dialog_memo_height)));

        this.popup.showAtLocation(mainLayout, 0, ptPopupPos.x + location[0], ptPopupPos.y + location[1]);

        return true;
    }

    /**
     * Does nothing before the first show; otherwise it dismisses the most recently shown window.
     */
    public void hide() {
        if (this.popup != null) {
            this.popup.dismiss();
        }
    }

    @Override
    public void onClick(View v) 
    {
    	// Routes by resource id; taps on views other than the four buttons are ignored.
    	if(v.getId() == ResourceIds.Id.trace_apply_btn)
    	{
    		this.listener.onApply();
    	}    		
    	else if(v.getId() == ResourceIds.Id.trace_cancel_btn)
    	{
    		this.listener. onCancel();
    	}
    	else if(v.getId() == ResourceIds.Id.trace_prev_btn)
    	{
    		this.listener.onPrev();
    	}
    	else if(v.getId() == ResourceIds.Id.trace_next_btn)
    	{
    		this.listener.onNext();
    	}
    		    	
	}
}
