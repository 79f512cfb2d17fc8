/*
 * Shows a horizontal strip of icon buttons over a document view, positioned next to an anchor
 * rectangle, and sends each tap to a copy, cut, delete, note, hyperlink or overflow-menu action.
 * scheduleRebuild dismisses both popups and posts showPopup through a Handler. showPopup clears
 * the item list, lets the subclass add ids through addItem's filters, sizes the sub popup, and
 * then buildAndShow creates one ImageView per id. computeAnchorPoint places the strip and
 * computePosition places the sub popup; both read anchorRect and visibleRect, which
 * updateAnchorRect fills in window coordinates. dismiss cancels queued work and clears item state,
 * and release2 drops the views and references.
 */
package com.privenex.polarisoffice6.common.gesture;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.privenex.common.toast.ToastManager;
import com.privenex.document.toggle.Toggle;
import com.privenex.hyperlink.HyperLinkBase;
import com.privenex.office.OfficeConstants;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.util.OfficeUtil;
import com.privenex.office.docview.handle.CaretHandleInfo;
import com.privenex.office.docview.popup.DocPopup;
import com.privenex.office.editcontrol.EventLogger;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ResourceIds.Drawable2;
import com.privenex.polarisoffice6.ResourceIds.StringIds;
import com.privenex.porting.PortingUtil;
import com.privenex.porting.PortingUtil.DeviceType;
import com.privenex.storage.FileTypes.FeatureFlags;
import com.privenex.util.DisplayUtils;

/**
 * Subclasses supply canDisplay, canShow, buildItems and prepare, and must assign subPopup before
 * showPopup, hasItems, computeSize or a More tap run, because those read it without a null check.
 * Anchor geometry reaches the placement code only through updateAnchorRect, so a subclass is
 * expected to call it before showing.
 */
public abstract class InlineContextPopup extends PopupWindow implements DocPopup, E.EV_DOCTYPE, E.EV_EDIT_CURSOR_MODE, E.EV_EDIT_OBJECT_BASE_TYPE, E.EV_EDIT_OBJECT_TYPE, E.EV_STATUS, E.EV_STATUS_EX {

    /**
     * resetItems sets this to true on every showPopup, and while it is true computeSize shows the
     * sub popup to measure it; when false, computeSize does that only for a nonzero anchorOffset.
     */
    protected boolean ready;
    /**
     * Sub popup size captured by showPopup; buildAndShow uses it only when there are no buttons,
     * to place the sub popup itself.
     */
    public PopupSize layoutSize;

    private final int defaultType;
    private final int stateIdle;
    private final int stateShown;
    private final int stateHidden;
    private final int stateAnchored;
    private final int stateDismissing;
    private final int stateClosed;

    Activity activity;
    EvBaseViewerFragment docEditor;
    /**
     * Secondary menu; a nonzero itemCount on it makes hasItems append the More button, and a More
     * tap shows it.
     */
    InlinePopupMenu subPopup;

    /**
     * Window coordinates set by updateAnchorRect. Both placement methods clamp it to visibleRect
     * in place, so later calls see the clamped values; resetItems zeroes it.
     */
    Rect anchorRect;
    View anchorView;
    /**
     * Globally visible rectangle of anchorView. If it is still zero-sized, buildAndShow does
     * nothing, and after release2 it is null.
     */
    Rect visibleRect;
    LinearLayout buttonLayout;
    HorizontalScrollView scrollView;
    FrameLayout rootLayout;

    /**
     * Number of valid entries in itemIds; addItem stops accepting ids once it reaches the array
     * length of 10.
     */
    int itemCount;
    /**
     * resetItems sets it to 0; when it is 1 and the object type is not 3, the caret's y position
     * is added as an extra gap below the anchor.
     */
    int anchorMode;
    int[] itemIds;
    Handler handler;
    /**
     * Created lazily by scheduleRebuild and then reused, so removeCallbacks with this reference
     * cancels any queued showPopup.
     */
    Runnable pendingUpdate;
    /**
     * Read once from the document info in the constructor; the docType comparisons in buildAndShow
     * and onHidden use this copy.
     */
    int docType;

    /**
     * Set through setContent; scheduleRebuild does nothing while it is null, and the placement
     * methods query it for object type, caret, text mark and shape data.
     */
    protected CaretHandleInfo docController;
    public Rect bounds;
    /**
     * Passed to computeSize; resetItems sets it to 0 before showPopup measures.
     */
    public int anchorOffset;
    /**
     * Set to true by release().
     */
    public boolean forceUpdate;

    /**
     * Set by refresh and cleared by resetItems; while true, buildAndShow sizes the popup but
     * returns before showing it.
     */
    private boolean hidden;
    /**
     * Value returned by canDismiss; setVisible writes it, and scheduleRebuild clears it before any
     * early return.
     */
    private boolean enabled;

    /**
     * Constructor
     */
    public InlineContextPopup(EvBaseViewerFragment docEditor, View anchorView)
    {
        // The fragment must already be attached, because its activity is used both as the window
        // context here and as the stored activity below.
        super(docEditor.getActivity());

        this.defaultType = -1;

        this.stateIdle = 0;
        this.stateShown = 1;
        this.stateHidden = 2;
        this.stateAnchored = 3;
        this.stateDismissing = 4;
        this.stateClosed = 5;

        this.activity = null;
        this.docEditor = null;
        this.subPopup = null;

        this.anchorRect = new Rect(0, 0, 0, 0);

        this.anchorView = null;
        this.visibleRect = new Rect(0, 0, 0, 0);
        this.buttonLayout = null;
        this.scrollView = null;
        this.rootLayout = null;
        this.itemCount = 0;
        this.anchorMode = 0;
        this.itemIds = new int[10];
        this.handler = null;
        this.pendingUpdate = null;
        this.docType = 0;

        this.docController = null;
        this.bounds = new Rect();
        this.anchorOffset = 0;
        this.forceUpdate = false;

        this.enabled = false;

        // A no-argument Handler binds to the constructing thread's Looper, so every queued
        // showPopup runs on that same thread.
        this.handler = new Handler();

        this.activity = docEditor.getActivity();
        this.docEditor = docEditor;
        this.docType = this.docEditor.getDocInfo().docType;

        this.anchorView = anchorView;

        // Outside touches are reported to the window, and the popup does not take focus, so
        // keyboard input stays with the document view.
        setOutsideTouchable(true);
        setFocusable(false);

        // The hierarchy is rootLayout, then scrollView, then buttonLayout; the horizontal scroller
        // lets a strip wider than the popup still be scrolled.
        scrollView  = new HorizontalScrollView(this.activity);
        scrollView.setLayoutParams(
            new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        this.buttonLayout = new LinearLayout(this.activity);
        this.buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        this.buttonLayout.setLayoutParams(
            new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        this.buttonLayout.setGravity(Gravity.CENTER);

        rootLayout = new FrameLayout(this.activity);
        rootLayout.setLayoutParams(
            new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // ACTION_OUTSIDE reaches this listener because the window is outside-touchable; the popup
        // closes, and returning false leaves the event unconsumed.
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE)
                    dismiss();

                return false;
            }
        });

        scrollView.addView(buttonLayout);
        scrollView.setBackgroundResource(android.R.color.transparent);
        setOutsideTouchable(true);

        rootLayout.addView(scrollView);
        // With a null background the visible frame comes only from each button's edge-specific
        // background set in buildAndShow.
        setBackgroundDrawable(null);
        setContentView(rootLayout);

        rootLayout.setContentDescription(" ");
        scrollView.setContentDescription(" ");
        buttonLayout.setContentDescription(" ");
    }

    /**
     * Sets the flag returned by canDismiss()
     * @param visible The new flag value
     */
    @Override
    public final void setVisible(boolean visible)
    {
        this.enabled = visible;
    }

    /**
     * Set a document controller
     * @param content A document controller
     */
    @Override
    public final void setContent(CaretHandleInfo content)
    {
        this.docController = content;
    }

    /**
     * Frees all allocated resources
     */
    public void release2()
    {
        // The pending Runnable is removed before the handler reference is dropped, because no
        // callback can be cancelled afterwards. Once activity and anchorView are null,
        // scheduleRebuild returns at its guard.
        if (this.pendingUpdate != null)
            this.handler.removeCallbacks(this.pendingUpdate);

        this.pendingUpdate = null;
        this.handler = null;

        if (this.subPopup != null)
            this.subPopup.release();

        this.subPopup = null;

        if (this.scrollView != null)
            this.scrollView.removeAllViews();

        if (this.rootLayout != null)
            this.rootLayout.removeAllViews();

        this.activity = null;
        this.docController = null;
        this.anchorView = null;
        this.buttonLayout = null;
        this.scrollView = null;
        this.rootLayout = null;
        this.visibleRect = null;
        this.itemIds = null;
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff)
    {
        super.showAsDropDown(anchor, xoff, yoff);
    }

    /**
     * Dismisses the popup and posts a rebuild of it
     */
    @Override
    public final void scheduleRebuild()
    {
        // Clearing the flag first means canDismiss reports false even when the guard below returns
        // early.
        this.enabled = false;

        if ((this.anchorView == null) || (this.activity == null) || (this.docController == null))
            return;

        // reset dismisses the sub popup and then this popup, which also cancels queued work and
        // clears item state before the rebuild is queued.
        reset();

        if (!canDisplay())
            return;

        // Removing the callback before posting it again keeps at most one queued showPopup,
        // however many rebuild requests arrive.
        if (this.pendingUpdate != null)
        {
            this.handler.removeCallbacks(this.pendingUpdate);
            this.handler.post(this.pendingUpdate);
        }
        else
        {
            this.pendingUpdate = new Runnable() {
                @Override
                public final void run()
                {
                    // The editor's sdkInterface is checked when the Runnable runs, not when it is
                    // posted, so a rebuild queued before it became null is skipped.
                    if (docEditor.sdkInterface == null)
                        return;

                    showPopup();
                }
            };

            this.handler.post(this.pendingUpdate);
        }
    }

    @Override
    public final void refresh()
    {
        // Cancels a queued showPopup. The hidden flag only takes effect for a buildAndShow call
        // that happens without a resetItems in between, since resetItems clears it.
        if (this.pendingUpdate != null)
            this.handler.removeCallbacks(pendingUpdate);

        this.hidden = true;
    }

    /**
     * Boolean function to decide if there are items to displays
     *
     * If subPopup has items, we add a "more" button.
     *
     * @return  True, if there are items
     */
    public boolean hasItems()
    {
        // This has a side effect: each call may append ITEM_MORE through addItem's filters and the
        // 10-item cap. showPopup calls it once after buildItems, so More ends up last. For
        // example, copy and cut from buildItems plus a sub popup with three items give ids [1, 2,
        // 5] and a true result. If both are empty, the result is false and nothing is shown.
        if (this.subPopup.itemCount != 0) addItem(InlineContextPopup.ITEM_MORE);
        return ( itemCount != 0 );
    }

    /**
     * Builds and displays the popup
     */
    public final void showPopup()
    {
        // The steps run in a fixed order: items are cleared, the subclass adds ids, the sub popup
        // is measured, More is added, and only then are buttons built. Reordering them would build
        // stale or missing buttons.
        if (!canDisplay())
            return;

        resetItems();

        buildItems();

        // resetItems has just set anchorOffset to 0, so the value passed here is whatever
        // buildItems left in it.
        layoutSize = computeSize(this.anchorOffset);

        if (!this.hasItems())
            return;

        if (canShow())
            buildAndShow();
    }

    protected PopupSize computeSize(int anchorOffset)
    {
        PopupSize maxSize = new PopupSize();

        // Returns 0 by 0 when ready is false and the offset is zero; otherwise the sub popup is
        // shown for the current controller so that its width and height can be read.
        if (this.ready || (anchorOffset != 0))
        {
            this.subPopup.show(this.docController, anchorOffset);

            maxSize.width = this.subPopup.getWidth();
            maxSize.height = this.subPopup.getHeight();
        }

        return maxSize;
    }

    public final void buildAndShow()
    {
        // layoutSize must already be set by showPopup, since this public method reads it without a
        // check.
        int popupWidth = this.layoutSize.width;
        int popupHeight = this.layoutSize.height;

        Context context = this.anchorView.getContext();
        // Pixels per dp, for example 2.0 on a 320 dpi screen. The button sizes below multiply dp
        // values by it.
        float density = DisplayUtils.dpToPxFloat(context, 1.0f);
        int screenDpX = visibleRect.width();
        int screenDpY = visibleRect.height();

        // A visibleRect of zero on both axes means updateAnchorRect never succeeded, so no buttons
        // are created.
        if ((screenDpX == 0) && (screenDpY == 0))
            return;

        View.OnClickListener onClick = new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                onItemClicked(v.getId());
            }
        };

        // The first button gets the left-edge background, the last gets the right-edge one and the
        // rest get the center one. For three items that gives left, center, right; a single item
        // gets the standalone background through the i == 0 branch.
        int large = Drawable2.inlinepopup_bg_left_selector_common;
        int middle = Drawable2.inlinepopup_bg_center_selector_common;
        int small = Drawable2.inlinepopup_bg_right_selector_common;
        int image =0, imageId = 0;

        if (itemCount == 1)
            large  = Drawable2.inlinepopup_bg_selector_common;

        for (int i = 0; i < itemCount; ++i)
        {
            image = iconForItem(itemIds[i]);

            imageId = 0;
            ImageView btn = new ImageView(context);
            btn.setId(itemIds[i]);
            btn.setImageResource(image);
            btn.setContentDescription(labelForItem( itemIds[i]) );
            btn.setClickable(true);

            if (i == 0)
                imageId = large;
            else if(i == itemCount - 1)
                imageId = small;
            else
                imageId = middle;

            btn.setBackgroundResource(imageId);

            // The More button is 47.33 dp wide and the others are 55 dp, all 40 dp high. At
            // density 2.0 that is 94 px, 110 px and 80 px.
            if (itemIds[i] == InlineContextPopup.ITEM_MORE)
            {
                LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams((int) (47.33f * density), (int) (40 * density));
                btn.setLayoutParams(btnParams);
            }
            else
            {
                LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams((int) (55 * density), (int) (40 * density));
                btn.setLayoutParams(btnParams);
            }
            btn.setOnClickListener(onClick);
            this.buttonLayout.addView(btn);
        }

        // Measuring with 0, 0 means UNSPECIFIED on both axes, so the layout reports the natural
        // size of all its buttons. For three regular buttons at density 2.0 the width is 330 px
        // before scroll padding.
        this.buttonLayout.measure(0, 0);

        int scrollerWidth = this.buttonLayout.getMeasuredWidth() + this.scrollView.getPaddingLeft() + this.scrollView.getPaddingRight();
        int scrollerHeight = this.buttonLayout.getMeasuredHeight() + this.scrollView.getPaddingTop() + this.scrollView.getPaddingBottom();

        setWidth(scrollerWidth);
        setHeight(scrollerHeight);

        if (this.hidden == true)
            return;

        // With buttons present, the strip is placed by computeAnchorPoint. With none, which a
        // direct call can produce, the sub popup is shown at computePosition using the measured
        // layoutSize, and for docType values other than 7 it is made non-focusable first.
        if (this.itemCount > 0)
        {
            Point anchorPos = computeAnchorPoint(scrollerWidth, scrollerHeight);

            showAtLocation(this.anchorView, Gravity.NO_GRAVITY, anchorPos.x, anchorPos.y);
        }
        else
        {
            if (this.docType != 7)
                this.subPopup.setFocusable(false);

            Point anchorPos = computePosition(popupWidth, popupHeight);

            this.subPopup.showAtLocation(this.anchorView, Gravity.NO_GRAVITY, anchorPos.x, anchorPos.y);
        }

        // Paired with the disable in dismiss, so the ENABLED toggle stays on only while a popup
        // shown here is up.
        this.docEditor.getDocSettings().enable(Toggle.ToggleMode.ENABLED);
    }

    private Point computeAnchorPoint(int popupWidth, int popupHeight)
    {
        // The starting position centers the popup in visibleRect. It is kept only when the band
        // checks below select no placement and the fallback at the end overrides just y.
        Point anchorPos = new Point(0, 0);
        int topLeftPadding = DisplayUtils.dpToPx(this.activity, 6.0f);

        anchorPos.x = (this.visibleRect.left + this.visibleRect.right - popupWidth) / 2;
        anchorPos.y = (this.visibleRect.top + this.visibleRect.bottom - popupHeight) / 2;

        // The anchor is clipped to the visible area in place, so a partly scrolled-off selection
        // is measured against its visible part only.
        if (this.anchorRect.left < this.visibleRect.left) this.anchorRect.left = this.visibleRect.left;
        if (this.anchorRect.top < this.visibleRect.top) this.anchorRect.top = this.visibleRect.top;
        if (this.anchorRect.right > this.visibleRect.right) this.anchorRect.right = this.visibleRect.right;
        if (this.anchorRect.bottom > this.visibleRect.bottom) this.anchorRect.bottom = this.visibleRect.bottom;

        // Six candidate bands. Top, middle and bottom span the visible width above, over and below
        // the anchor; left, center and right span the visible height beside and over it. Each is
        // inset by the 6 dp padding.
        Rect topRect = new Rect();
        Rect middleRect = new Rect();
        Rect bottomRect = new Rect();
        Rect leftRect = new Rect();
        Rect centerRect = new Rect();
        Rect rightRect = new Rect();

        if (this.docController.getObjectType() == 3)
        {
            // For object type 3, the text mark's height widens the gap above and below the anchor.
            int offset = this.docController.getTextMarkInfo().rect.height();

            topRect.set(this.visibleRect.left + topLeftPadding, this.visibleRect.top + topLeftPadding, this.visibleRect.right - topLeftPadding, this.anchorRect.top - offset - topLeftPadding);
            middleRect.set(this.visibleRect.left + topLeftPadding, this.anchorRect.top + topLeftPadding, this.visibleRect.right - topLeftPadding, this.anchorRect.bottom - topLeftPadding);
            bottomRect.set(this.visibleRect.left + topLeftPadding, this.anchorRect.bottom + offset + topLeftPadding, this.visibleRect.right - topLeftPadding, this.visibleRect.bottom - topLeftPadding);
            leftRect.set(this.visibleRect.left + topLeftPadding, this.visibleRect.top + topLeftPadding, this.anchorRect.left - topLeftPadding, this.visibleRect.bottom - topLeftPadding);
            centerRect.set(this.anchorRect.left + topLeftPadding, this.visibleRect.top + topLeftPadding, this.anchorRect.right - topLeftPadding, this.visibleRect.bottom - topLeftPadding);
            rightRect.set(this.anchorRect.right + topLeftPadding, this.visibleRect.top + topLeftPadding, this.visibleRect.right - topLeftPadding, this.visibleRect.bottom - topLeftPadding);
        }
        else
        {
            if (this.anchorMode == 1)
            {
                int offset = this.docController.getCaretInfo().position.y;

                topRect.set(this.visibleRect.left + topLeftPadding, this.visibleRect.top + topLeftPadding, this.visibleRect.right - topLeftPadding, this.anchorRect.top - topLeftPadding);
                middleRect.set(this.visibleRect.left + topLeftPadding, this.anchorRect.top + topLeftPadding, this.visibleRect.right - topLeftPadding, this.anchorRect.bottom - topLeftPadding);
                bottomRect.set(this.visibleRect.left + topLeftPadding, this.anchorRect.bottom + offset + topLeftPadding, this.visibleRect.right - topLeftPadding, this.visibleRect.bottom - topLeftPadding);
                leftRect.set(this.visibleRect.left + topLeftPadding, this.visibleRect.top + topLeftPadding, this.anchorRect.left - topLeftPadding, this.visibleRect.bottom - topLeftPadding);
                centerRect.set(this.anchorRect.left + topLeftPadding, this.visibleRect.top + topLeftPadding, this.anchorRect.right - topLeftPadding, this.visibleRect.bottom - topLeftPadding);
                rightRect.set(this.anchorRect.right + topLeftPadding, this.visibleRect.top + topLeftPadding, this.visibleRect.right - topLeftPadding, this.visibleRect.bottom - topLeftPadding);
            }
            else
            {
                int anchorHeight = 0;

                // Distance between handle points 5 and 9 of the shape
                if (this.docController.getShapeInfo().y != 0)
                {
                    Point[] rect = this.docController.getShapeInfo().handlePoints;

                    anchorHeight = (int) Math.sqrt(Math.pow(rect[5].x - rect[9].x, 2) + Math.pow(rect[5].y - rect[9].y, 2));
                }

                topRect.set(this.visibleRect.left + topLeftPadding, this.visibleRect.top + topLeftPadding, this.visibleRect.right - topLeftPadding, this.anchorRect.top - topLeftPadding * 2 - anchorHeight);
                middleRect.set(this.visibleRect.left + topLeftPadding, this.anchorRect.top + topLeftPadding * 2 + anchorHeight, this.visibleRect.right - topLeftPadding, this.anchorRect.bottom - topLeftPadding * 2);
                bottomRect.set(this.visibleRect.left + topLeftPadding, this.anchorRect.bottom + topLeftPadding * 2, this.visibleRect.right - topLeftPadding, this.visibleRect.bottom - topLeftPadding);
                leftRect.set(this.visibleRect.left + topLeftPadding, this.visibleRect.top + topLeftPadding, this.anchorRect.left - topLeftPadding * 2, this.visibleRect.bottom - topLeftPadding - anchorHeight);
                centerRect.set(this.anchorRect.left + topLeftPadding * 2, this.visibleRect.top + topLeftPadding + anchorHeight, this.anchorRect.right - topLeftPadding * 2, this.visibleRect.bottom - topLeftPadding);
                rightRect.set(this.anchorRect.right + topLeftPadding * 2, this.visibleRect.top + topLeftPadding, this.visibleRect.right - topLeftPadding, this.visibleRect.bottom - topLeftPadding);
            }
        }

        // Bands that came out inverted are collapsed to zero size: top and left keep their start
        // edge, and middle and center collapse to their midpoint. bottomRect is not collapsed
        // here, so a negative height simply fails the size tests.
        if (topRect.bottom < topRect.top)
            topRect.bottom = topRect.top;

        if (middleRect.bottom < middleRect.top)
            middleRect.top = middleRect.bottom = (middleRect.top + middleRect.bottom) / 2;

        if (leftRect.right < leftRect.left)
            leftRect.right = leftRect.left;

        if (centerRect.right < centerRect.left)
            centerRect.left = centerRect.right = (centerRect.left + centerRect.right) / 2;

        if (rightRect.left > rightRect.right)
            rightRect.left = rightRect.right;

        int part1 = -1;
        int part2 = -1;

        // Above is preferred, then below. If at least one horizontal band fits but neither top nor
        // bottom does, the middle band is used. Side placement is tried only when no horizontal
        // band is tall enough, and then only if all three vertical bands are tall enough; left,
        // right and center are tested by width in that order.
        if ((topRect.height() < popupHeight) && (middleRect.height() < popupHeight) && (bottomRect.height() < popupHeight))
        {
            if ((leftRect.height() >= popupHeight) && (centerRect.height() >= popupHeight) && (rightRect.height() >= popupHeight))
            {
                if ((leftRect.width() >= popupWidth) && (leftRect.height() >= popupHeight))
                {
                    part1 = -1;
                    part2 = Gravity.LEFT;
                }
                else if ((rightRect.width() >= popupWidth) && (rightRect.height() >= popupHeight))
                {
                    part1 = -1;
                    part2 = Gravity.RIGHT;
                }
                else if ((centerRect.width() >= popupWidth) && (centerRect.height() >= popupHeight))
                {
                    part1 = -1;
                    part2 = Gravity.CENTER_HORIZONTAL;
                }
                else
                {
                    part1 = -1;
                    part2 = -1;
                }
            }
        }
        else if (topRect.height() >= popupHeight)
        {
            part1 = Gravity.TOP;
            part2 = -1;
        }
        else if (bottomRect.height() >= popupHeight)
        {
            part1 = Gravity.BOTTOM;
            part2 = -1;
        }
        else
        {
            part1 = Gravity.CENTER_VERTICAL;
            part2 = -1;
        }

        if (part1 != -1)
        {
            // For example, with visibleRect (0,0,1080,1920), 12 px padding, anchor
            // (100,800,500,900), anchorMode 0, no shape height and a 330 by 80 popup: topRect's
            // bottom is 800 - 24 = 776, so its height of 764 fits, and y = 776 - 80 = 696.
            if (part1 == Gravity.TOP)
                anchorPos.y = (topRect.bottom) - popupHeight;
            else if (part1 == Gravity.BOTTOM)
                anchorPos.y = bottomRect.top;
            else if (part1 == Gravity.CENTER_VERTICAL)
                anchorPos.y = (middleRect.top + middleRect.bottom - popupHeight) / 2;

            // x centers the popup on the anchor. In the example above, 300 - 165 = 135, which
            // needs neither clamp. The left clamp uses the padding alone, while the right clamp
            // uses visibleRect.right minus the padding.
            anchorPos.x = (this.anchorRect.left + this.anchorRect.right) / 2 - popupWidth / 2;

            if (anchorPos.x < topLeftPadding)
                anchorPos.x = topLeftPadding;

            if ((anchorPos.x + popupWidth) > (this.visibleRect.right - topLeftPadding))
                anchorPos.x = (this.visibleRect.right - topLeftPadding) - popupWidth;

            // For object type 18 the popup always sits below the anchor, whichever band was
            // chosen.
            if (this.docController.getObjectType() == 18)
                anchorPos.y = bottomRect.top;

            return anchorPos;
        }
        else if (part2 != -1)
        {
            if (part2 == Gravity.LEFT)
                anchorPos.x = (leftRect.right) - popupWidth;
            else if (part2 == Gravity.CENTER_HORIZONTAL)
                anchorPos.x = (centerRect.left + centerRect.right - popupWidth) / 2;
            else if (part2 == Gravity.RIGHT)
                anchorPos.x = rightRect.left;

            // Beside the anchor, y centers on it and is clamped to stay at least the padding away
            // from the top and from visibleRect's bottom.
            anchorPos.y = (this.anchorRect.top + this.anchorRect.bottom) / 2 - popupHeight / 2;

            if (anchorPos.y < topLeftPadding)
                anchorPos.y = topLeftPadding;

            if ((anchorPos.y + popupHeight) > (this.visibleRect.bottom - topLeftPadding))
                anchorPos.y = (this.visibleRect.bottom - topLeftPadding) - popupHeight;

            return anchorPos;
        }

        // When no band fits, the popup goes just below the anchor at the centered x from the
        // start, even if that runs past the visible area.
        anchorPos.y = bottomRect.top;

        return anchorPos;
    }

    /**
     * Computes the position for a given size
     *
     * @param popupWidth  The popup's computed width
     * @param popupHeight The popup's computed height
     * @return A geometric point representation of the desired screen position
     */
    protected Point computePosition(int popupWidth, int popupHeight)
    {
        // Places the sub popup with the same clipping and bands as computeAnchorPoint, except that
        // shapes use a flat doubled padding without handle height. It also collapses bottomRect,
        // always chooses some placement, and may shrink the sub popup's height to fit the display.
        Point anchorPos = new Point(0, 0);
        int topLeftPadding = DisplayUtils.dpToPx(this.activity, 6.0f);

        anchorPos.x = (this.visibleRect.left + this.visibleRect.right - popupWidth) / 2;
        anchorPos.y = (this.visibleRect.top + this.visibleRect.bottom - popupHeight) / 2;

        if (this.anchorRect.left < this.visibleRect.left) this.anchorRect.left = this.visibleRect.left;
        if (this.anchorRect.top < this.visibleRect.top) this.anchorRect.top = this.visibleRect.top;
        if (this.anchorRect.right > this.visibleRect.right) this.anchorRect.right = this.visibleRect.right;
        if (this.anchorRect.bottom > this.visibleRect.bottom) this.anchorRect.bottom = this.visibleRect.bottom;

        Rect topRect = new Rect();
        Rect middleRect = new Rect();
        Rect bottomRect = new Rect();
        Rect leftRect = new Rect();
        Rect centerRect = new Rect();
        Rect rightRect = new Rect();

        if (this.docController.getObjectType() == 3)
        {
            int offset = this.docController.getTextMarkInfo().rect.height();

            topRect.set(this.visibleRect.left + topLeftPadding, this.visibleRect.top + topLeftPadding, this.visibleRect.right - topLeftPadding, this.anchorRect.top - offset - topLeftPadding);
            middleRect.set(this.visibleRect.left + topLeftPadding, this.anchorRect.top + topLeftPadding, this.visibleRect.right - topLeftPadding, this.anchorRect.bottom - topLeftPadding);
            bottomRect.set(this.visibleRect.left + topLeftPadding, this.anchorRect.bottom + offset + topLeftPadding, this.visibleRect.right - topLeftPadding, this.visibleRect.bottom - topLeftPadding);
            leftRect.set(this.visibleRect.left + topLeftPadding, this.visibleRect.top + topLeftPadding, this.anchorRect.left - topLeftPadding, this.visibleRect.bottom - topLeftPadding);
            centerRect.set(this.anchorRect.left + topLeftPadding, this.visibleRect.top + topLeftPadding, this.anchorRect.right - topLeftPadding, this.visibleRect.bottom - topLeftPadding);
            rightRect.set(this.anchorRect.right + topLeftPadding, this.visibleRect.top + topLeftPadding, this.visibleRect.right - topLeftPadding, this.visibleRect.bottom - topLeftPadding);
        }
        else
        {
            if (this.anchorMode == 1)
            {
                int offset = this.docController.getCaretInfo().position.y;

                topRect.set(this.visibleRect.left + topLeftPadding, this.visibleRect.top + topLeftPadding, this.visibleRect.right - topLeftPadding, this.anchorRect.top - topLeftPadding);
                middleRect.set(this.visibleRect.left + topLeftPadding, this.anchorRect.top + topLeftPadding, this.visibleRect.right - topLeftPadding, this.anchorRect.bottom - topLeftPadding);
                bottomRect.set(this.visibleRect.left + topLeftPadding, this.anchorRect.bottom + offset + topLeftPadding, this.visibleRect.right - topLeftPadding, this.visibleRect.bottom - topLeftPadding);
                leftRect.set(this.visibleRect.left + topLeftPadding, this.visibleRect.top + topLeftPadding, this.anchorRect.left - topLeftPadding, this.visibleRect.bottom - topLeftPadding);
                centerRect.set(this.anchorRect.left + topLeftPadding, this.visibleRect.top + topLeftPadding, this.anchorRect.right - topLeftPadding, this.visibleRect.bottom - topLeftPadding);
                rightRect.set(this.anchorRect.right + topLeftPadding, this.visibleRect.top + topLeftPadding, this.visibleRect.right - topLeftPadding, this.visibleRect.bottom - topLeftPadding);
            }
            else
            {
                int x = topLeftPadding * 2;
                topRect.set(this.visibleRect.left + topLeftPadding, this.visibleRect.top + topLeftPadding, this.visibleRect.right - topLeftPadding, this.anchorRect.top - x);
                middleRect.set(this.visibleRect.left + topLeftPadding, this.anchorRect.top + x, this.visibleRect.right - topLeftPadding, this.anchorRect.bottom - x);
                bottomRect.set(this.visibleRect.left + topLeftPadding, this.anchorRect.bottom + x, this.visibleRect.right - topLeftPadding, this.visibleRect.bottom - topLeftPadding);
                leftRect.set(this.visibleRect.left + topLeftPadding, this.visibleRect.top + topLeftPadding, this.anchorRect.left - x, this.visibleRect.bottom - topLeftPadding);
                centerRect.set(this.anchorRect.left + x, this.visibleRect.top + topLeftPadding, this.anchorRect.right - x, this.visibleRect.bottom - topLeftPadding);
                rightRect.set(this.anchorRect.right + x, this.visibleRect.top + topLeftPadding, this.visibleRect.right - topLeftPadding, this.visibleRect.bottom - topLeftPadding);
            }
        }

        if (topRect.bottom < topRect.top)
            topRect.bottom = topRect.top;

        if (middleRect.bottom < middleRect.top)
            middleRect.top = middleRect.bottom = (middleRect.top + middleRect.bottom) / 2;

        if (bottomRect.top > bottomRect.bottom)
            bottomRect.top = bottomRect.bottom;

        if (leftRect.right < leftRect.left)
            leftRect.right = leftRect.left;

        if (centerRect.right < centerRect.left)
            centerRect.left = centerRect.right = (centerRect.left + centerRect.right) / 2;

        if (rightRect.left > rightRect.right)
            rightRect.left = rightRect.right;

        int part1 = -1;

        // Unlike computeAnchorPoint, side placement is chosen whenever none of the three
        // horizontal bands is tall enough, with no height test on the vertical bands. Gravity.TOP,
        // BOTTOM and CENTER_VERTICAL are all nonzero, so 0 uniquely marks side placement.
        if ((topRect.height() < popupHeight) && (middleRect.height() < popupHeight) && (bottomRect.height() < popupHeight))
        {
            part1 = 0;
        }
        else if (topRect.height() >= popupHeight)
        {
            part1 = Gravity.TOP;
        }
        else if (bottomRect.height() >= popupHeight)
        {
            part1 = Gravity.BOTTOM;
        }
        else
        {
            part1 = Gravity.CENTER_VERTICAL;
        }

        if (part1 == 0)
        {
            // No room above or below the anchor: place the popup beside it
            int part;
            // A wider left band wins over center, going left when it is at least as wide as right
            // and right otherwise. Otherwise right is used when it is at least as wide as center.
            // Failing that, right is chosen only when it is at least as wide as left and fits the
            // popup, and every other case uses center. For example, widths 88, 376 and 556 for
            // left, center and right select RIGHT.
            if (leftRect.width() >= centerRect.width())
                part = leftRect.width() >= rightRect.width() ? Gravity.LEFT : Gravity.RIGHT;
            else if (rightRect.width() >= centerRect.width())
                part = Gravity.RIGHT;
            else if (rightRect.width() >= leftRect.width())
                part = (rightRect.width() >= popupWidth) ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
            else
                part = (leftRect.width() >= popupWidth) ? Gravity.CENTER_HORIZONTAL : Gravity.CENTER_HORIZONTAL;

            Point size = new Point();
            // The display size is read in pixels. For a 1920 px display, a visibleRect top of 100
            // and 12 px padding, the usable height is 1920 - 100 - 24 = 1796.
            this.activity.getWindowManager().getDefaultDisplay().getSize(size);

            int dispHeight = size.y;

            dispHeight = dispHeight - this.visibleRect.top - topLeftPadding * 2;

            // A taller popup is capped, and the cap is written to the sub popup itself, so its
            // next showAtLocation or update uses the reduced height.
            if (popupHeight > dispHeight)
            {
                popupHeight = dispHeight;
                this.subPopup.setHeight(popupHeight);
            }

            anchorPos.y = (this.anchorRect.top + this.anchorRect.bottom - popupHeight) / 2;

            if (anchorPos.y < (this.visibleRect.top + topLeftPadding))
                anchorPos.y = this.visibleRect.top + topLeftPadding;

            // The bottom clamp uses the display height, not visibleRect.bottom, so the popup may
            // extend below the anchor view while still staying on screen.
            if ((anchorPos.y + popupHeight) > (size.y - topLeftPadding))
                anchorPos.y = (size.y - topLeftPadding) - popupHeight;

            if (part == Gravity.LEFT)
            {
                // The left side is right-aligned to the left band's edge, then pushed back inside
                // the visible area if the band is narrower than the popup.
                anchorPos.x = (leftRect.right) - popupWidth;

                if (anchorPos.x < (this.visibleRect.left + topLeftPadding))
                    anchorPos.x = this.visibleRect.left + topLeftPadding;
            }
            else if (part == Gravity.CENTER_HORIZONTAL)
            {
                anchorPos.x = (centerRect.left + centerRect.right - popupWidth) / 2;

                if (anchorPos.x < (this.visibleRect.left + topLeftPadding))
                    anchorPos.x = this.visibleRect.left + topLeftPadding;
                else if ((anchorPos.x + popupWidth) > (this.visibleRect.right - topLeftPadding))
                    anchorPos.x = (this.visibleRect.right - topLeftPadding) - popupWidth;
            }
            else if (part == Gravity.RIGHT)
            {
                anchorPos.x = rightRect.left;

                if ((anchorPos.x + popupWidth) > (this.visibleRect.right - topLeftPadding))
                    anchorPos.x = (this.visibleRect.right - topLeftPadding) - popupWidth;
            }
        }
        else if (part1 != -1)
        {
            if (part1 == Gravity.TOP)
                anchorPos.y = (topRect.bottom) - popupHeight;
            else if (part1 == Gravity.BOTTOM)
                anchorPos.y = bottomRect.top;
            else if (part1 == Gravity.CENTER_VERTICAL)
                anchorPos.y = (middleRect.top + middleRect.bottom - popupHeight) / 2;

            // Here x centers on the anchor with a single division, then the same padding and
            // right-edge clamps as in computeAnchorPoint apply.
            anchorPos.x = (this.anchorRect.left + this.anchorRect.right - popupWidth) / 2;

            if (anchorPos.x < topLeftPadding)
                anchorPos.x = topLeftPadding;

            if ((anchorPos.x + popupWidth) > (this.visibleRect.right - topLeftPadding))
                anchorPos.x = (this.visibleRect.right - topLeftPadding) - popupWidth;
        }

        return anchorPos;
    }

    /**
     * Takes coordinates relative to anchorView and shifts them by the view's global offset. For
     * example, offset (0,200) turns (10,20,60,40) into (10,220,60,240). Returns true only when the
     * view is visible and the shifted rectangle overlaps the visible area with strict
     * inequalities, so touching edges do not count. When the view is not visible, both rectangles
     * keep their previous values.
     */
    protected final boolean updateAnchorRect(int left, int top, int right, int bottom)
    {
        Rect viewRect = new Rect();
        Point offset = new Point();

        if (this.anchorView.getGlobalVisibleRect(viewRect, offset))
        {
            this.anchorRect.left = left + offset.x;
            this.anchorRect.top = top + offset.y;
            this.anchorRect.right = right + offset.x;
            this.anchorRect.bottom = bottom + offset.y;
            this.visibleRect.set(viewRect);

            if ((this.anchorRect.right > viewRect.left)
                && (this.anchorRect.left < viewRect.right)
                && (this.anchorRect.top < viewRect.bottom)
                && (this.anchorRect.bottom > viewRect.top))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Performs validation on a given item before being added to the popup
     *
     * @param a_id The item id
     */
    protected void addItem(int a_id)
    {
        // Filters run in order and each one drops the id silently. First, copy is dropped while a
        // document function is active on a non-compact layout.
        if ((this.docEditor.isDocFunctionActive() == true) && (PortingUtil.isCompactLayout() == false))
        {
            if (a_id == InlineContextPopup.ITEM_COPY)
            {
                return;
            }
        }

        // Copy, cut, paste and select-all are dropped in desktop mode or on any non-tablet layout.
        if (
                (PortingUtil.isDesktopMode() || !PortingUtil.isTabletLayout()) && ( a_id == InlineContextPopup.ITEM_COPY || a_id == InlineContextPopup.ITEM_CUT
                || a_id == InlineContextPopup.ITEM_PASTE || a_id == InlineContextPopup.ITEM_SELECTALL)
           )
        {
            return;
        }

        /*
         * FITLER ITEMS FOR SETTINGS
         **/
        if (PortingUtil.isInsertAllowed() == false)
        {
            if (a_id == InlineContextPopup.ITEM_EDITNOTE || a_id == InlineContextPopup.ITEM_MEMO || a_id == InlineContextPopup.ITEM_VIEWNOTE)
            {
                return;
            }
        }

        if (PortingUtil.isNoteAllowed() == false)
        {
            if (a_id == InlineContextPopup.ITEM_STICKY || a_id == InlineContextPopup.ITEM_DELETENOTE)
            {
                return;
            }
        }

        if (PortingUtil.isBookmarkAllowed() == false)
        {
            if (a_id == (InlineContextPopup.ITEM_BOOKMARK))
            {
                return;
            }
        }

        // Hyperlink is kept only when FeatureFlags.isNotReadOnly() returns false and hyperlinks
        // are not blocked by the porting settings.
        if (a_id == InlineContextPopup.ITEM_HYPERLINK && FeatureFlags.isNotReadOnly())
        {
            return;
        }

        FeatureFlags.allowsPageNumbers();

        if (PortingUtil.isHyperlinkBlocked() && a_id == InlineContextPopup.ITEM_HYPERLINK)
            return;

        // Read-only documents lose cut, delete and paste.
        if (this.docEditor.getDocInfo().readOnly == true)
        {
            switch (a_id)
            {
                case InlineContextPopup.ITEM_CUT:
                case InlineContextPopup.ITEM_DELETE:
                case InlineContextPopup.ITEM_PASTE:
                    return;
            }
        }

        // Ids beyond ten are ignored. Duplicates are not filtered, so adding the same id twice
        // yields two buttons sharing one view id.
        if (this.itemCount == 10)
            return;

        this.itemIds[this.itemCount] = a_id;
        ++this.itemCount;
    }

    /**
     * Clears only per-show state. visibleRect and subPopup are untouched, so a dismiss followed by
     * show still has the last visible area.
     */
    public final void resetItems()
    {
        this.hidden = false;
        this.anchorMode = 0;
        this.anchorRect.left = this.anchorRect.top = this.anchorRect.right = this.anchorRect.bottom = 0;
        this.itemCount = 0;

        if (this.buttonLayout != null)
            this.buttonLayout.removeAllViews();

        this.anchorOffset = 0;

        this.ready = true;
    }

    protected void releaseInputFocus()
    {
        // Re-enables the editor's key input processor, as long as the activity has not been
        // released and the document type is not 2. It runs after a cut.
        if ((this.activity != null) && (this.docEditor.getDocInfo().docType != 2))
            if (this.docEditor.evBaseView.getInputOnKeyProc() != null)
                this.docEditor.evBaseView.getInputOnKeyProc().setInputEnabled(true, true);
    }

    protected void onHidden()
    {
        // The selection is cleared first; then, except for docType 5, the popup is rebuilt through
        // scheduleRebuild.
        EventLogger.getInstance().clearSelection();

        if (this.docType != 5)
            scheduleRebuild();
    }

    protected void openHyperlink()
    {
        HyperLinkBase.LinkInfo link = HyperLinkBase.getInstance().getCurrentLink();

        // Only a link marked valid is opened.
        if ((link != null) && (link.valid))
        {
            String url = link.url;

            // An upper-case or capitalised scheme is rewritten to lower case by replacing the
            // first match of the pattern, so a URL starting with HTTP: becomes one starting with
            // http:.
            if (url.startsWith("HTTP") || url.startsWith("Http"))
                url = url.replaceFirst("H(TTP|ttp)", "http");

            HyperLinkBase.getInstance().openLink(this.activity, url);
        }
    }

    protected void onItemClicked(int a_id)
    {
        // The subclass's prepare runs before every action except More, and only while no document
        // function is active.
        if ((this.docEditor.isDocFunctionActive() == false) && (a_id != InlineContextPopup.ITEM_MORE))
            prepare();

        switch (a_id)
        {
            case InlineContextPopup.ITEM_COPY:
            {
                // The editor's graphic object type is read before the selection is prepared. The
                // three listed values skip copying, and on DEV devices they show a toast instead.
                int nMode = EvInterface.getInterface().IGetBWPGrapAttrInfo_Editor().eObjectType;
                PortingUtil.prepareSelection();

                if((nMode != 197) && (nMode != 198) && (nMode != 199))
                {
                    // For docType 1, copying requires bit 0x400000 in the selection flags; without
                    // it, a toast explains the refusal and nothing is copied.
                    if ((this.docType == 1) && ((EventLogger.getInstance().getSelectionInfo().flags & 0x400000) == 0))
                    {
                        ToastManager.showAtBottom(this.activity, this.activity.getString(StringIds.word_cannot_copy));
                        break;
                    }

                    EventLogger.getInstance().copy();
                    // onPostShow is the subclass hook that runs only after a successful copy.
                    onPostShow();
                }
                else
                {
                    if (DeviceType.DEV == PortingUtil.deviceType)
                        ToastManager.showAtBottom(this.activity, "No copy/paste support for smart art");
                }
                break;
            }

            case InlineContextPopup.ITEM_CUT:
            {
                int nMode = EvInterface.getInterface().IGetBWPGrapAttrInfo_Editor().eObjectType;
                PortingUtil.prepareSelection();

                if (nMode != 197 && nMode != 198 && nMode != 199)
                {
                    // Cut follows the same pattern as copy but tests bit 0x800000, and after
                    // cutting it re-enables key input.
                    if (this.docType == 1 && (EventLogger.getInstance().getSelectionInfo().flags & 0x800000) == 0)
                    {
                        ToastManager.showAtBottom(this.activity, this.activity.getString(StringIds.word_cannot_cut));
                        break;
                    }

                    EventLogger.getInstance().cut();
                    releaseInputFocus();
                }
                else
                {
                    if (DeviceType.DEV == PortingUtil.deviceType)
                        ToastManager.showAtBottom(this.activity, "No copy/paste support for smart art");
                }
                break;
            }

            case InlineContextPopup.ITEM_DELETE:
            {
                EventLogger.getInstance().delete();
                break;
            }

            case InlineContextPopup.ITEM_SELECTALL:
            {
                // Select-all closes the strip and rebuilds through onHidden, then returns so the
                // final dismiss is not repeated.
                dismiss();
                onHidden();
                return;
            }

            case InlineContextPopup.ITEM_EDITNOTE:
            case InlineContextPopup.ITEM_VIEWNOTE:
            {
                // Both note items send event 15 to the editor with zero arguments.
                this.docEditor.onEvent(15, 0, 0, 0, 0, 0);
                break;
            }

            case InlineContextPopup.ITEM_HYPERLINK :
            {
                FeatureFlags.allowsPageNumbers();
                openHyperlink();
                break;
            }

            // more( Size, Font Style, paragraph  etc...)
            case InlineContextPopup.ITEM_MORE:
            {
                // The edit panel is hidden first. The sub popup is then shown at its current size
                // and the soft keyboard is closed. The final dismiss closes only the strip, so the
                // sub popup stays open.
                this.docEditor.onCommand(OfficeConstants.OfficeCommand.eOnHideEditPanel, 0, 0, 0, 0, new Object[]{0});

                if ((this.subPopup != null) && (this.subPopup.itemCount > 0))
                {
                    Point anchorPos = computePosition(this.subPopup.getWidth(), this.subPopup.getHeight());

                    View v = this.activity.getCurrentFocus();
                    if (v != null)
                    {
                        OfficeUtil.hideSoftInput(this.activity, v.getWindowToken());
                    }
                    this.subPopup.showAtLocation(this.anchorView, Gravity.NO_GRAVITY, anchorPos.x, anchorPos.y);
                }
                break;
            }

            default:
                // Ids without a case here, such as paste, sticky, bookmark, memo, delete-note or
                // slide duplicate, are forwarded to the editor's onSearchKey.
                this.docEditor.onSearchKey(a_id);
                break;
        }

        dismiss();
    }

    @Override
    public void dismiss()
    {
        // The handler is null after release2, so it is checked before cancelling the queued
        // rebuild.
        if (this.handler != null)
        {
            if (this.pendingUpdate != null)
                this.handler.removeCallbacks(this.pendingUpdate);
        }

        // Clearing items here keeps the next showPopup from inheriting buttons or anchor data from
        // this one.
        resetItems();

        super.dismiss();

        // Matches the enable in buildAndShow. The sub popup is not closed here; reset does that.
        this.docEditor.getDocSettings().disable(Toggle.ToggleMode.ENABLED);
    }

    private void dismissSubPopup()
    {
        if ((this.subPopup != null) && (this.subPopup.isShowing()))
            this.subPopup.dismiss();
    }

    @Override
    public final void reset()
    {
        // The sub popup is closed before the strip, so isShowing reports false afterwards.
        dismissSubPopup();
        dismiss();
    }

    private static int iconForItem(int itemId)
    {
        // Unknown ids fall back to the copy icon.
        int icon = Drawable2.ico_inline_copy_selector;

        switch (itemId)
        {
            case ITEM_COPY :
                icon = Drawable2.ico_inline_copy_selector;
                break;
            case ITEM_CUT:
                icon = Drawable2.ico_inline_cut_selector;
                break;
            case ITEM_DELETE:
            case ITEM_DELETENOTE:
                icon = Drawable2.ico_inline_delete_selector;
                break;
            case ITEM_MORE:
                icon = Drawable2.ico_inline_more_selector;
                break;
            case ITEM_SELECTALL:
                icon = Drawable2.ico_inline_allselect_selector;
                break;
            case ITEM_HYPERLINK:
                icon = Drawable2.ico_inline_hyperlink_selector;
                break;
            case ITEM_PASTE:
                icon = Drawable2.ico_inline_paste_selector;
                break;
            case ITEM_BOOKMARK:
                icon = Drawable2.ico_inline_add_bookmark_selector;
                break;
            case ITEM_STICKY:
                icon = Drawable2.ico_inline_sticky_selector;
                break;
            case ITEM_EDITNOTE:
                icon = Drawable2.ico_inline_editmemo_n;
                break;
            case ITEM_CF_SLIDE_DUPLICATE :
                icon = Drawable2.ico_inline_slide_reproduce_n;
                break;
            case ITEM_VIEWNOTE:
                icon = Drawable2.ico_inline_memo_view_selector;
                break;
            case ITEM_MEMO:
                icon = Drawable2.ico_inline_memo_selector;
                break;
        }

        return icon;
    }

    private String labelForItem(int itemId)
    {
        Resources res = this.anchorView.getContext().getResources();
        // Ids without a case, such as hyperlink, bookmark and the note items, get an empty content
        // description.
        String label = "";

        switch (itemId)
        {
            case ITEM_COPY:
                label = res.getString(StringIds.cm_btn_copy);
                break;
            case ITEM_CUT:
                label = res.getString(StringIds.dm_cut);
                break;
            case ITEM_DELETE:
            case ITEM_DELETENOTE:
                label = res.getString(StringIds.cm_btn_delete);
                break;
            case ITEM_SELECTALL:
                label = res.getString(StringIds.dm_select_all);
                break;
            case ITEM_PASTE:
                label = res.getString(StringIds.string_contextmenu_object_paste);
                break;
            case ITEM_MORE:
                label = res.getString(StringIds.cm_action_bar_menu);
                break;
            case ITEM_STICKY:
                label = res.getString(StringIds.cm_action_bar_sticky_note);
                break;
            case ITEM_CF_SLIDE_DUPLICATE :
                label = res.getString(StringIds.dm_duplicate_slide);
                break;
        }

        return label;
    }

    /**
     * Plain width and height holder in pixels, defaulting to 0 by 0 when nothing is measured.
     */
    final class PopupSize
    {
        int width;
        int height;
    }

    /**
     * Returns true if this popup or its sub popup is showing
     */
    @Override
    public boolean isShowing()
    {
        // Reports true while only the sub popup is up, for example after a More tap has closed the
        // strip.
        if( subPopup != null && subPopup.isShowing() )
        {
            return true;
        }
        return super.isShowing();
    }

    /**
     * canShow gates displaying in showPopup and repositioning in show; buildItems adds ids through
     * addItem; prepare runs before item actions.
     */
    abstract protected boolean canShow();
    abstract protected void buildItems();
    abstract protected void prepare();

    protected void onPostShow()
    {
    }

    /**
     * Checked by scheduleRebuild and showPopup before any work is queued or built.
     */
    abstract public boolean canDisplay();

    @Override
    public final boolean canDismiss()
    {
        return this.enabled;
    }

    @Override
    public final void show()
    {
        // Only repositions, never builds. The sub popup takes precedence and keeps its size, and
        // the strip is recomputed through computeAnchorPoint only when the sub popup is not
        // showing.
        if ((this.subPopup != null) && (this.subPopup.isShowing()))
        {
            if (canShow())
            {
                int fixedWidth = this.subPopup.getWidth();
                int fixedHeight = this.subPopup.getHeight();
                Point anchorPos = computePosition(fixedWidth, fixedHeight);

                this.subPopup.update(anchorPos.x, anchorPos.y, fixedWidth, fixedHeight);
            }
        }
        else if ((super.isShowing()) && (canShow()))
        {
            int fixedWidth = getWidth();
            int fixedHeight = getHeight();
            Point anchorPos = computeAnchorPoint(fixedWidth, fixedHeight);

            update(anchorPos.x, anchorPos.y, fixedWidth, fixedHeight);
        }
    }

    @Override
    public final void release()
    {
        // Only sets forceUpdate; freeing views and references is done by release2.
        this.forceUpdate = true;
    }

    /**
     * Item ids serve as button view ids, as switch keys in iconForItem, labelForItem and
     * onItemClicked, and as addItem filter keys.
     */
    private static final int ITEM_MORE = 5;
    private static final int ITEM_COPY = 1;
    private static final int ITEM_CUT  = 2;
    private static final int ITEM_DELETE = 3;
    private static final int ITEM_PASTE = 4;
    private static final int ITEM_CF_SLIDE_DUPLICATE = 100;

    private static final int ITEM_SELECTALL = 16;
    private static final int ITEM_EDITNOTE = 17;
    private static final int ITEM_HYPERLINK = 18;
    private static final int ITEM_MEMO = 19;
    private static final int ITEM_VIEWNOTE = 21;
    private static final int ITEM_BOOKMARK = 20;
    private static final int ITEM_DELETENOTE = 14;
    private static final int ITEM_STICKY = 12;

}
