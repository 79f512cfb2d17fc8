/*
 * Shows a small horizontal popover of text items near a rectangle on screen; its only labelled
 * item opens the current link. A caller fills itemIds, itemCount, anchorRect, visibleRect,
 * placement and linkUrl, then calls showMenu(). showMenu() builds one TextView per item with
 * separators between them and measures the row. It then clamps the anchor into the visible area,
 * picks an x centred on the anchor and a y from the placement, shows the popup and arms a 2.5 s
 * auto-dismiss. Every dismiss() runs reset(), which clears the items and anchor, so this state
 * must be set again before each showMenu().
 */
package com.privenex.document.pdf;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.storage.FeatureFlags;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.porting.PortingUtil;
import com.privenex.sdk.SdkManager;
import com.privenex.util.DisplayUtils;

public final class PdfLinkPopupMenu extends PopupWindow {

    // /////////////////////////////////////////////////////////////////////////
    // Members
    // /////////////////////////////////////////////////////////////////////////

    Activity activity = null;
    EvInterface evInterface = null;
    /**
     * Rectangle the menu is placed against, in the same coordinates as visibleRect; showMenu()
     * clamps it in place, and reset() zeroes it.
     */
    Rect anchorRect = new Rect(0, 0, 0, 0);
    View   anchorView   = null;
    /**
     * Visible area used for clamping and vertical fitting; when both its width and height are
     * zero, showMenu() shows nothing.
     */
    Rect visibleRect = new Rect(0, 0, 0, 0);
    LinearLayout itemContainer = null;
    HorizontalScrollView scrollView  = null;
    LinearLayout rootLayout = null;
    int itemCount = 0;
    /**
     * 2 puts the menu below the anchor first and any other value puts it above; 1 also narrows the
     * gap to the anchor from 25 px to 6 px.
     */
    int placement = 0;
    /**
     * Only the first itemCount slots are read, so itemCount must stay at or below 10; id 1 is the
     * only id that gets a label.
     */
    int[] itemIds = new int[10];
    /**
     * Created with no Looper argument, so it posts to the looper of the thread that built the
     * popup.
     */
    Handler handler = null;
    /**
     * Built on the first showMenu() and reused after that, so later calls can cancel the pending
     * timer before posting it again.
     */
    Runnable dismissTask = null;
    Runnable showTask = null;
    int flags = 0;
    /**
     * Set to null just before an intent is launched, so a second click on the same menu opens
     * nothing.
     */
    String linkUrl = null;
    int offsetLeft  = 0;
    int offsetTop   = 0;
    int offsetRight = 0;
    int offsetBottom= 0;

    public PdfLinkPopupMenu(Activity activity, View anchorView) {
        super(activity);
        handler = new Handler();
        this.activity   = activity;
        this.anchorView = anchorView;
        // The row sits inside a horizontal scroll view, so a row wider than the popup can still be
        // scrolled.
        scrollView = new HorizontalScrollView(activity);
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        itemContainer = new LinearLayout(activity);
        itemContainer.setOrientation(LinearLayout.HORIZONTAL);
        itemContainer.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        itemContainer.setGravity(Gravity.CENTER);
        scrollView.addView(itemContainer);
        rootLayout = new LinearLayout(activity);
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        rootLayout.addView(scrollView);
        setContentView(rootLayout);
        scrollView.setBackgroundResource(ResourceIds.Drawable2.popover_bg);
        // The scroll view draws the popover background, so the window's own background is cleared.
        setBackgroundDrawable(null);
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_OUTSIDE only arrives because the window is outside-touchable; returning
                // false still lets the touch go on to other handlers.
                if(event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                }
                return false;
            }
        });
        setOutsideTouchable(true);
        // Not focusable, so key input and focus stay with the activity while the menu is up.
        setFocusable(false);
    }

    final void showMenu() {
        // With no items, nothing is built or shown, and no dismiss timer is armed.
        if(itemCount == 0) {
            return;
        }
        final Context   context = anchorView.getContext();
        // Pixels per dp; at a density of 2, minWidth is 137 px and sepWidth is 1 px.
        final float     density = DisplayUtils.dpToPx(context, 1.0f);
        final int       ww = visibleRect.width();
        final int       wh = visibleRect.height();
        final int       wt = visibleRect.top;
        final int       wb = visibleRect.bottom;
        final int minWidth = (int)(68.5f*density);
        final int sepWidth = (int)(.5f*density);

        if(ww == 0 && wh == 0) {
            return;
        }

        final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getId() == 1) {
                    FeatureFlags.allowsPageNumbers();
                    // With no URL, this returns before the dismiss() call below, so the menu stays
                    // open.
                    if(linkUrl == null) {
                        return;
                    }
                    if(PortingUtil.isSdkMode()) {
                        SdkManager.getInstance();
                    } else {
                        // The scheme test uses a lowercased copy, but the intent gets the URL as
                        // stored; the mailto test below is case-sensitive.
                        String linkTarget = linkUrl.toLowerCase();
                        if(linkTarget.startsWith("http://") || linkTarget.startsWith("https://")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(linkUrl));
                            linkUrl = null;
                            try {
                                activity.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                // no application can open the link
                            }
                        } else if(linkUrl.startsWith("mailto:")){
                            Intent SendMailIntent = new Intent(Intent.ACTION_SENDTO);
                            SendMailIntent.setData(Uri.parse(linkUrl));
                            linkUrl = null;
                            try {
                                activity.startActivity(SendMailIntent);
                            } catch (ActivityNotFoundException e) {
                                // no application can send the mail
                            }
                        }
                    }
                }
                // Any click that gets past the URL check closes the menu, whatever the item's id.
                dismiss();
            }
        };

        for(int i = 0; i< itemCount; i++) {
            int itemId = itemIds[i];
            Resources r = anchorView.getContext()
                    .getResources();
            // Ids other than 1 keep this empty label.
            String itemName = "";
            switch(itemId) {
                case 1: itemName = r.getString(ResourceIds.StringIds.dm_run_hyperlink); break;
            }


            // /////////////////////////////////////////////////////////////////////////
            // 셀과 셀 사이에 부러줄 separator 처리
            // /////////////////////////////////////////////////////////////////////////
            if(i > 0) {
                // One separator goes before every item except the first, so n items get n-1
                // separators.
                View separator = new View(context);
                separator.setLayoutParams(new LinearLayout.LayoutParams(sepWidth, LinearLayout.LayoutParams.MATCH_PARENT));
                separator.setBackgroundColor(activity.getResources().getColor(ResourceIds.Color2.officeview_slideshow_popupmenu_color));
                itemContainer.addView(separator);
            }
            final TextView textView = new TextView(context);
            textView.setId(itemId);
            textView.setText(itemName);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setTextColor((activity.getResources().getColor(ResourceIds.Color2.custom_dialog_text_color_default)));
            textView.setClickable(true);
            textView.setBackgroundResource(ResourceIds.Drawable2.bg_pressed_selector);
            textView.setPadding((int)(7.0f*density), 0, (int)(7.0f*density), 0);
            textView.setMinWidth(minWidth);
            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int)(39.0f*density)));
            textView.setGravity(Gravity.CENTER);
            textView.setClickable(true);
            textView.setOnClickListener(clickListener);
            itemContainer.addView(textView);
        }

        // /////////////////////////////////////////////////////////////////////////
        // 메뉴 크기 계산
        // /////////////////////////////////////////////////////////////////////////
        itemContainer.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The measure specs let the row take its natural size; the popup is then sized to that
        // plus the scroll view's padding, which may come from its background drawable.
        int w = itemContainer.getMeasuredWidth();
        int h = itemContainer.getMeasuredHeight();
        int hpadding = scrollView.getPaddingLeft() + scrollView.getPaddingRight();
        int vpadding = scrollView.getPaddingTop() + scrollView.getPaddingBottom();
        setHeight(h + vpadding);
        setWidth(w + hpadding);

        // /////////////////////////////////////////////////////////////////////////
        // 위치 계산
        // /////////////////////////////////////////////////////////////////////////
        if (anchorRect.top < wt) {
            // The anchor is clamped vertically to the visible top and bottom, but horizontally to
            // 0 and the visible width.
            anchorRect.top = wt;
        }
        if (anchorRect.left < 0) {
            anchorRect.left = 0;
        }
        if (anchorRect.bottom > wb) {
            anchorRect.bottom = wb;
        }
        if (anchorRect.right > ww) {
            anchorRect.right = ww;
        }

        int mw = getWidth();
        int mh = getHeight();
        int ah = anchorRect.bottom - anchorRect.top;
        int amX = (anchorRect.right + anchorRect.left) / 2;
        // Centres the menu on the anchor and keeps it inside 0..ww; for example, an anchor from
        // 100 to 300 with mw 240 gives mlX 80, and with ww 250 it shifts to 10.
        int mlX = amX - mw / 2;
        if(mlX < 0) {
            mlX = 0;
        }
        else if(mlX + mw > ww) {
            mlX = ww - mw;
        }

        // Three candidate points on the menu: 33 px in from the left edge, the centre, and 33 px
        // in from the right edge.
        int ax1 = mlX + 33;
        int ax2 = mlX + mw / 2;
        int ax3 = mlX + mw - 33;

        // Each k stays -1 unless its point lies strictly inside the anchor. Otherwise it is the
        // larger distance to an anchor edge divided by the smaller, which is at least 1 and is
        // nearest 1 at the anchor's centre. For example, a point at 150 on an anchor from 100 to
        // 300 gives 150/50 = 3.
        float k1 = -1.0f;
        float k2 = -1.0f;
        float k3 = -1.0f;
        if(ax1 > anchorRect.left && ax1 < anchorRect.right) {
            k1 = ax1 - anchorRect.left > anchorRect.right - ax1 ?
                    (float)(ax1 - anchorRect.left) / (float)(anchorRect.right - ax1) :
                    (float)(anchorRect.right - ax1) / (float)(ax1 - anchorRect.left);
        }
        if(ax2 > anchorRect.left && ax2 < anchorRect.right) {
            k2 = ax2 - anchorRect.left > anchorRect.right - ax2 ?
                    (float)(ax2 - anchorRect.left) / (float)(anchorRect.right - ax2) :
                    (float)(anchorRect.right - ax2) / (float)(ax2 - anchorRect.left);
        }
        if(ax3 > anchorRect.left && ax3 < anchorRect.right) {
            k3 = ax3 - anchorRect.left > anchorRect.right - ax3 ?
                    (float)(ax3 - anchorRect.left) / (float)(anchorRect.right - ax3) :
                    (float)(anchorRect.right - ax3) / (float)(ax3 - anchorRect.left);
        }

        // ai becomes the index of the inside point with the smallest k, or -1 when no point lies
        // inside the anchor.
        int ai = -1;
        if(k1 > 0) {
            if(k2 > 0) { // 1,2
                if(k3 > 0) {
                    //1,2,3
                    if(k1 < k3) {
                        if(k1 < k2) {
                            ai = 1;
                        }
                        else {
                            ai = 2;
                        }
                    }
                    else {
                        if(k3 < k2) {
                            ai = 3;
                        }
                        else {
                            ai = 2;
                        }
                    }
                }
                else {
                    // 1,2
                    if(k1 < k2) {
                        ai = 1;
                    }
                    else {
                        ai = 2;
                    }
                }
            }
            else {
                if(k3 > 0) {
                    //1,3
                    if(k1 < k3) {
                        ai = 1;
                    }
                    else {
                        ai = 3;
                    }
                }
                else {
                    // 1
                    ai = 1;
                }
            }
        }
        else if(k2 > 0) {
            if(k3 > 0) {
                //2,3
                if(k3 < k2) {
                    ai = 3;
                }
                else {
                    ai = 2;
                }
            }
            else {
                // 2
                ai = 2;
            }
        }
        else if(k3 > 0) {
            // 3
            ai = 3;
        }

        if(ai == -1) {
            // When no candidate lies inside the anchor, this measures how far each candidate is
            // from the anchor's centre.
            int ac = (anchorRect.left + anchorRect.right) / 2;
            int dk1 = Math.abs(ax1-ac);
            int dk2 = Math.abs(ax2-ac);
            int dk3 = Math.abs(ax3-ac);

        }

        // Gap in pixels between the anchor and the menu.
        int pxpadding = 25;
        if(placement == 1) {
            pxpadding = 6;
        }
        int y;
        if(placement == 2) {
            int py = anchorRect.bottom + pxpadding;
            // An anchor taller than two thirds of the visible height leaves no room on either
            // side, so the menu is centred on it; for example, with wh 900 any ah above 600 does
            // this.
            if(ah > (wh*2.0f)/3) {
                y = anchorRect.top + ah / 2 - mh / 2;
            }
            else if(py + mh > wb) {
                // Below does not fit, so the menu tries centred, then just inside the anchor's
                // top, then above it, and finally the visible top plus the gap.
                y = anchorRect.top + ah / 2 - mh / 2;
                if(y + mh > wb) {
                    y = anchorRect.top+pxpadding;
                    if(y +mh > wb) {
                        y = anchorRect.top - pxpadding - mh;
                        if(y< wt) {
                            y = wt+pxpadding;
                        }
                    }
                }
            }
            else {
                y = py;
            }
        }
        else {
            y = anchorRect.top - pxpadding - mh;
            if(ah > (wh*2.0f)/3) {
                y = anchorRect.top + ah / 2 - mh / 2;
            }
            else if(y < wt) {
                // Above does not fit, so the menu goes 27 px below the anchor (31 px for placement
                // 1), and is centred on the anchor if that still overflows.
                y = anchorRect.bottom + 27;
                if(placement == 1)
                    y += 4;
                if(y + mh > wb) {
                    y = anchorRect.top + ah / 2 - mh / 2;
                }
            }
        }

        // NO_GRAVITY makes mlX and y window coordinates; anchorView only supplies the window to
        // show in.
        showAtLocation(anchorView, Gravity.NO_GRAVITY, mlX, y);

        // /////////////////////////////////////////////////////////////////////////
        // 자동 Dismiss 처리를 위한 Task의 postDelay()
        // /////////////////////////////////////////////////////////////////////////
        if(dismissTask == null) {
            dismissTask = new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            };
            handler.postDelayed(dismissTask, 2500);
        } else {
            // Restarting the timer stops a dismiss posted for an earlier showing from closing this
            // menu before its full 2.5 s.
            handler.removeCallbacks(dismissTask);
            handler.postDelayed(dismissTask, 2500);
        }
    }

    public final void reset() {
        placement = 0;
        anchorRect.bottom = 0;
        anchorRect.top = 0;
        anchorRect.right = 0;
        anchorRect.left = 0;
        itemCount = 0;
        // Without this, the next showMenu() would add its items after the old views.
        itemContainer.removeAllViews();
    }

    @Override
    public final void dismiss() {
        // Clears the items and anchor before the window closes. This runs for clicks, outside
        // touches, the timer and the touch handler alike.
        reset();
        super.dismiss();
    }
}
