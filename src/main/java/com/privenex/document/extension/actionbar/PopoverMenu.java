/*
 * Shows a vertical dropdown list of up to 20 items under an anchor view, inside a popup. Callers
 * first store items with the add methods and set the anchor style, then call show(). show() turns
 * each stored item into a PopoverMenuItem row with a divider between rows, sizes the popup to fit
 * the screen, and places it below the anchor. A touch outside the popup, or the back or escape
 * key, dismisses it. dismiss() clears the stored items and empties and drops the views that show()
 * built.
 */
package com.privenex.document.extension.actionbar;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.privenex.base.ColorFragment;
import com.privenex.common.control.ControlStyles;
import com.privenex.common.event.KeyListenerFactory;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.share.EngineHelper;
import com.privenex.e.a.sheet.SheetOperations;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.porting.PortingUtil;
import com.privenex.util.DisplayUtils;

/**
 * Each item is stored as one index across the parallel arrays below, and only the indices 0 to
 * itemCount-1 hold live entries.
 */
public class PopoverMenu extends PopupWindow implements View.OnTouchListener, KeyListenerFactory.KeyEventCallback
{
    protected LinearLayout itemContainer;
    protected int itemCount;
    /**
     * Maximum number of items. Any add beyond this is dropped without notice, and no row is made
     * for it.
     */
    protected final int maxItems = 20;

    /**
     * Every add and remove method keeps the arrays in step by index, so entry i in each array
     * describes the same row.
     */
    protected int[] itemIds = new int[maxItems];
    protected int[] itemImages = new int[maxItems];
    protected boolean[] itemChecked = new boolean[maxItems];
    protected boolean[] itemEnabled = new boolean[maxItems];
    protected int[] itemCheckTypes = new int[maxItems];
    protected String[] itemTitles = new String[maxItems];

    protected View.OnClickListener itemClickListener;
    protected View anchorView;
    protected int anchorStyle;
    protected ScrollView scrollView;
    private FrameLayout rootLayout;
    protected Activity activity;

    protected ColorFragment owner;
    public View.OnKeyListener keyListener = null;

    protected ControlStyles.DocumentType menuStyle = ControlStyles.DocumentType.eCOMMON;

    /**
     * With this constructor, key events go straight to onKeyEvent through a plain listener, and
     * owner stays null.
     */
    public PopoverMenu(Activity activity, View anchor, View.OnClickListener clickListener)
    {
        super(activity);

        this.activity = activity;
        this.anchorView = anchor;
        this.itemClickListener = clickListener;

        keyListener = new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                return onKeyEvent(v, keyCode, event);
            }
        };

        itemContainer = new LinearLayout(this.activity);
        itemContainer.setOrientation(LinearLayout.VERTICAL);
        itemContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        itemContainer.setContentDescription(this.activity.getString(ResourceIds.StringIds.base_blank));

        // The container can take focus, and receives the key listener, only while the view tree is
        // in touch mode. When touch mode turns off, both are removed.
        itemContainer.getViewTreeObserver().addOnTouchModeChangeListener(new ViewTreeObserver.OnTouchModeChangeListener()
        {
            @Override
            public final void onTouchModeChanged(boolean isInTouchMode)
            {
                if (isInTouchMode == true)
                {
                    itemContainer.setFocusable(true);
                    itemContainer.setFocusableInTouchMode(true);

                    itemContainer.setOnKeyListener(keyListener);
                }
                else
                {
                    itemContainer.setFocusable(false);
                    itemContainer.setFocusableInTouchMode(false);

                    itemContainer.setOnKeyListener(null);
                }
            }
        });

        // The scroll view and the root layout share this one fill-parent params object.
        FrameLayout.LayoutParams fillParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        scrollView = new ScrollView(this.activity);
        scrollView.setLayoutParams(fillParams);
        scrollView.addView(itemContainer);
        scrollView.setContentDescription(this.activity.getString(ResourceIds.StringIds.base_blank));

        rootLayout = new FrameLayout(this.activity);
        rootLayout.setLayoutParams(fillParams);
        // Touches on the root layout go to onTouch, which dismisses the popup on touches beyond
        // its bounds.
        rootLayout.setOnTouchListener(this);
        rootLayout.addView(scrollView);
        rootLayout.setContentDescription(this.activity.getString(ResourceIds.StringIds.base_blank));

        setContentView(rootLayout);

        // Outside touches produce ACTION_OUTSIDE events. Being focusable lets the popup's window
        // receive key events.
        setOutsideTouchable(true);
        setFocusable(true);
    }

     /**
      * Key handling here comes from the owner's event hub, which is given this popup as its
      * KeyEventCallback. The stored owner is also read by addFeatureItem when it checks whether
      * loading has finished.
      */
     public PopoverMenu(ColorFragment owner, View anchor, View.OnClickListener clickListener)
     {
         super(owner.getActivity());

         this.owner = owner;

         this.activity = owner.getActivity();
         this.anchorView = anchor;
         this.itemClickListener = clickListener;

         keyListener = owner.eventHub.createKeyListener(this);

         itemContainer = new LinearLayout(this.activity);
         itemContainer.setOrientation(LinearLayout.VERTICAL);
         itemContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

         itemContainer.setContentDescription(this.activity.getString(ResourceIds.StringIds.base_blank));

         itemContainer.getViewTreeObserver().addOnTouchModeChangeListener(new ViewTreeObserver.OnTouchModeChangeListener()
         {
             @Override
             public final void onTouchModeChanged(boolean isInTouchMode)
             {
                 if (isInTouchMode == true)
                 {
                     itemContainer.setFocusable(true);
                     itemContainer.setFocusableInTouchMode(true);

                     itemContainer.setOnKeyListener(keyListener);
                 }
                 else
                 {
                     itemContainer.setFocusable(false);
                     itemContainer.setFocusableInTouchMode(false);

                     itemContainer.setOnKeyListener(null);
                 }
             }
         });

         FrameLayout.LayoutParams fillParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
         scrollView = new ScrollView(this.activity);
         scrollView.setLayoutParams(fillParams);
         scrollView.addView(itemContainer);
         scrollView.setContentDescription(this.activity.getString(ResourceIds.StringIds.base_blank));

         rootLayout = new FrameLayout(this.activity);
         rootLayout.setLayoutParams(fillParams);
         rootLayout.setOnTouchListener(this);
         rootLayout.addView(scrollView);
         rootLayout.setContentDescription(this.activity.getString(ResourceIds.StringIds.base_blank));

         setContentView(rootLayout);

         setOutsideTouchable(true);
         setFocusable(true);
     }

    /**
     * Unselects the anchor and clears the item arrays first. It then empties both layouts and
     * nulls their references before the window itself closes.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void dismiss()
    {
        if (null != anchorView)
        {
            anchorView.setSelected(false);
        }

        clearItems();

        if (scrollView != null)
        {
            scrollView.removeAllViews();
            scrollView = null;
        }

        if (rootLayout != null)
        {
            rootLayout.removeAllViews();
            rootLayout = null;
        }

        activity = null;
        super.dismiss();
    }

    /**
     * The coordinates are relative to the root layout. For example, a down event at x = -5 lies
     * outside the popup and dismisses it. Returning false lets the event carry on being
     * dispatched.
     */
    @Override
    public boolean onTouch(View anchor, MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // 팝업 영역을 벗어난 터치 이벤트 처리
            if (x < 0 || y < 0 || x > this.getWidth() || y > this.getHeight())
            {
                this.dismiss();
            }
        }
        else if (event.getAction() == MotionEvent.ACTION_OUTSIDE)
        {
            this.dismiss();
        }

        return false;
    }

    public final boolean isAnchorSelected()
    {
        return anchorView != null && anchorView.isSelected();
    }

    public final void clearAnchorSelection()
    {
        if (anchorView != null)
            anchorView.setSelected(false);
    }

    /**
     * The style is read later by show() to decide whether the anchor is marked selected. The
     * scroll view takes the background, and the popup's own background is set to null. This needs
     * scrollView to be non-null.
     */
    public final void setAnchorStyle(int style, View anchor)
    {
        anchorStyle = style;
        anchorView = anchor;

        scrollView.setBackgroundResource(getBackgroundRes(style));
        setBackgroundDrawable(null);
    }

    /**
     * Subclasses can override this to pick a background by style. The base version ignores the
     * style.
     */
    protected int getBackgroundRes(int style)
    {
        return ResourceIds.Drawable2.popover_bg;
    }

    /**
     * Adds an unchecked, enabled entry. A nonzero checkType is later used by PopoverMenuItem as
     * the resource for its trailing image.
     */
    public final void addItem(int id, int imageRes, int checkType)
    {
        if (itemCount >= maxItems)
            return;

        itemIds[itemCount] = id;
        itemImages[itemCount] = imageRes;
        itemChecked[itemCount] = false;
        itemEnabled[itemCount] = true;
        itemCheckTypes[itemCount] = checkType;
        itemCount += 1;
    }

    /**
     * Skips certain ids when the matching PortingUtil flag says so. Otherwise it stores the entry
     * with the given checked and enabled state and no trailing image (checkType 0).
     */
    public final void addFeatureItem(int id, int imageRes, boolean checked, boolean enabled)
    {
        if(PortingUtil.supportsTts() == false && id == 7)
        {
            return;
        }

        if(PortingUtil.hideMenu281() == true && id == 281)
        {
            return;
        }

        // The cast of owner to DocumentBaseFragment runs only after hideMenu281BeforeLoad()
        // returns true, and only when owner is such a fragment.
        if(PortingUtil.hideMenu281BeforeLoad() == true &&
                ((DocumentBaseFragment)owner).isLoadComplete() != true &&
                id == 281)
        {
            return;
        }

        if(PortingUtil.supportsMenu118() == false && id == 118)
        {
            return;
        }

        // Id 54 is skipped only when both annotation flags are false.
        if(PortingUtil.supportsAnnotation() == false &&
                id == 54 &&
                PortingUtil.supportsAnnotationView() == false)
        {
            return;
        }

        if(PortingUtil.supportsAnnotationList() == false && id == 112)
        {
            return;
        }

        if(PortingUtil.supportsBookmark() == false && id == 53)
        {
            return;
        }
        if(PortingUtil.supportsBookmarkView() == false && id == 100)
        {
            return;
        }

        // The capacity check comes after the filters, so a filtered id never uses up a slot.
        if (itemCount >= maxItems)
            return;

        itemIds[itemCount] = id;
        itemImages[itemCount] = imageRes;
        itemChecked[itemCount] = checked;
        itemEnabled[itemCount] = enabled;
        itemCheckTypes[itemCount] = 0;
        itemCount += 1;
    }

    /**
     * Removes the first entry with id 281 and shifts the later entries left by one. For example,
     * ids [2, 281, 4] with count 3 become [2, 4] with count 2. Rows already shown are not changed
     * until show() rebuilds them.
     */
    public final void removeItem()
    {
        int removeIndex = -1;

        for (int index=0; index<itemCount; index++)
        {
            if (itemIds[index] == 281)
            {
                removeIndex = index;
                break;
            }
        }

        if (removeIndex < 0)
            return;

        for (int index=removeIndex; index<itemCount-1; index++)
        {
            itemIds[index] = itemIds[index+1];
            itemChecked[index] = itemChecked[index+1];
            itemEnabled[index] = itemEnabled[index+1];
            itemImages[index] = itemImages[index+1];
            itemCheckTypes[index] = itemCheckTypes[index+1];
        }

        itemCount -= 1;
    }

    /**
     * Only the used slots are reset. Slots at or beyond itemCount are left as they are.
     */
    public final void clearItems()
    {
        for (int index=0; index<itemCount; index++)
        {
            itemIds[index] = 0;
            itemChecked[index] = false;
            itemEnabled[index] = false;
            itemImages[index] = 0;
            itemCheckTypes[index] = 0;
        }

        itemCount = 0;
    }

    /**
     * Works as a toggle: a second call while the popup is showing unselects the anchor and
     * dismisses it. With no items it does nothing.
     */
    public void show()
    {
        if (itemCount == 0)
        {
            // No menu item, do nothing.
            return;
        }

        if (isShowing() == true)
        {
            anchorView.setSelected(false);
            dismiss();
            return;
        }

        // Pixels per dp, used for the divider height and the minimum width.
        float dpRatio = DisplayUtils.dipToPixel(activity, 1.0f);
        itemContainer.removeAllViews();
        // Document types 2, 3 and 5 select the sheet, slide and pdf row selectors. Any other type
        // keeps the common selectors.
        int curDocType = EngineHelper.getInstance().getDocumentType();

        int popoverMenuBgSelector = ResourceIds.Drawable2.popover_bg_selector_common;
        int popoverMenuBgSelectorStart = ResourceIds.Drawable2.popover_bg_selector_common;
        int popoverMenuBgSelectorEnd = ResourceIds.Drawable2.popover_bg_selector_common;

        switch(curDocType)
        {
            case 2:
                popoverMenuBgSelector = ResourceIds.Drawable2.popover_bg_selector_sheet;
                popoverMenuBgSelectorStart = ResourceIds.Drawable2.popover_bg_selector_sheet;
                popoverMenuBgSelectorEnd = ResourceIds.Drawable2.popover_bg_selector_sheet;
                break;

            case 3:
                popoverMenuBgSelector = ResourceIds.Drawable2.popover_bg_selector_slide;
                popoverMenuBgSelectorStart = ResourceIds.Drawable2.popover_bg_selector_slide;
                popoverMenuBgSelectorEnd = ResourceIds.Drawable2.popover_bg_selector_slide;
                break;

            case 5:
                popoverMenuBgSelector = ResourceIds.Drawable2.popover_bg_selector_pdf;
                popoverMenuBgSelectorStart = ResourceIds.Drawable2.popover_bg_selector_pdf;
                popoverMenuBgSelectorEnd = ResourceIds.Drawable2.popover_bg_selector_pdf;
                break;

            default:
                break;
        }

        // With a single item, the only row is index 0, so it takes the start selector.
        if(itemCount == 1)
        {
            switch(curDocType)
            {
                default:
                    popoverMenuBgSelectorStart = ResourceIds.Drawable2.popover_bg_selector_common;
                    break;

                case 2:
                    popoverMenuBgSelectorStart = ResourceIds.Drawable2.popover_bg_selector_sheet;
                    break;

                case 3:
                    popoverMenuBgSelectorStart = ResourceIds.Drawable2.popover_bg_selector_slide;
                    break;

                case 5:
                    popoverMenuBgSelectorStart = ResourceIds.Drawable2.popover_bg_selector_pdf;
                    break;
            }
        }

        int bgResId;

        // Divider height is half a dp, truncated to whole pixels. For example, a dpRatio of 3.0
        // gives (int)1.5 = 1 px.
        LinearLayout.LayoutParams curlineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(dpRatio*0.5));
        // The first row uses the start selector and the last row the end selector, while rows in
        // between use the middle one. Two items give start then end.
        for (int i=0; i<itemCount; i++)
        {
            if(i == 0)
            {
                bgResId = popoverMenuBgSelectorStart; // Popover Menu First Bg Selector
            }
            else if(i == itemCount-1)
            {
                bgResId = popoverMenuBgSelectorEnd;   // Popover Menu End Bg Selector
            }
            else
            {
                bgResId = popoverMenuBgSelector;      // Popover Menu Middle Bg Selector
            }

            // A divider goes in before every row except the first. So n items give 2n-1 children,
            // and the first and last child are always item rows, which the home, end and focus
            // code relies on.
            if (i > 0)
            {
                ImageView line = new ImageView(activity); // Divider line
                line.setBackgroundColor(activity.getResources().getColor(ResourceIds.Color2.cm_menu_list_divider));
                line.setLayoutParams(curlineParams);
                itemContainer.addView(line);
            }

            addItemView(i, bgResId);
        }

        // A minimum width of 141.33 dp, rounded. For example, a dpRatio of 2.0 gives 282.66 + 0.5,
        // which is 283 px.
        itemContainer.setMinimumWidth((int)(dpRatio * 141.33f + 0.5));
        // measure(0, 0) passes UNSPECIFIED specs, so the container reports its natural size.
        itemContainer.measure(0, 0);
        int width = 0;
        if (null != itemContainer && null != scrollView)
            width = itemContainer.getMeasuredWidth() + scrollView.getPaddingLeft() + scrollView.getPaddingRight();
        // The popup keeps its content width unless that reaches the screen width, in which case it
        // is set to screenWidth - 10.
        int screenWidth = DisplayUtils.getScreenWidth(activity);
        if (screenWidth > width)
            setWidth(width);
        else
            setWidth(screenWidth - 10);

        int paddingVertical = 0;
        if (null != itemContainer && null != scrollView)
            paddingVertical = itemContainer.getMeasuredHeight() + scrollView.getPaddingTop() + scrollView.getPaddingBottom();

        // The anchor's visible rectangle gives the popup's left edge and top. The popup opens just
        // below the anchor's bottom edge.
        Rect helperRect = new Rect();
        anchorView.getGlobalVisibleRect(helperRect);

        int leftMargin = helperRect.left;
        int topMargin = helperRect.bottom;

        View targetDisplay = activity.getWindow().getDecorView();
        int popoverWidth = getWidth();

        // Popup 'x' coordinate setting
        if(leftMargin + popoverWidth > targetDisplay.getRight())
        {
            leftMargin = (targetDisplay.getRight() - popoverWidth);
        }

        // Caps the height at the space between the anchor's bottom and the decor view's bottom.
        if(paddingVertical >= targetDisplay.getBottom() - topMargin)
        {
            paddingVertical = targetDisplay.getBottom() - topMargin;
        }

        // A second cap comes from the configuration's screenHeightDp in pixels. For example, 640
        // dp at 3 px/dp is 1920, and with top 200 a height of 1800 becomes 1719.
        int maxPopoverMenuHeight = DisplayUtils.dipToPixelSize(activity, activity.getResources().getConfiguration().screenHeightDp);
        if(paddingVertical > maxPopoverMenuHeight - topMargin)
        {
            paddingVertical = (maxPopoverMenuHeight - topMargin) - 1;
        }

        setHeight(paddingVertical);

        // With TOP | LEFT gravity, the two margins act as x and y offsets from the window's
        // top-left corner.
        showAtLocation(anchorView, Gravity.TOP | Gravity.LEFT, leftMargin, topMargin);

        // The anchor is marked selected and given focus unless its style is a static item or
        // static button. dismiss() clears that selection.
        if(anchorStyle != ActionBarConstants.ActionBarItemType.STATIC_ITEM && anchorStyle != ActionBarConstants.ActionBarItemType.STATIC_BUTTON)
        {
            anchorView.setSelected(true);
            anchorView.requestFocus();
        }
    }

    /**
     * Applies the same two height caps as show(), but to the container's last measured height. It
     * calls update only when the result differs from the current height.
     */
    public final void updateHeight()
    {
        if (isShowing() == false)
            return;

        // Uses the measurement left by the previous measure pass. No new measure is done here.
        int height = itemContainer.getMeasuredHeight() + scrollView.getPaddingTop() + scrollView.getPaddingBottom();

        Rect anchorRect = new Rect();
        anchorView.getGlobalVisibleRect(anchorRect);
        int anchorBottom = anchorRect.bottom;

        View display = activity.getWindow().getDecorView();
        int limitBottom = display.getBottom() - anchorBottom;
        if (height >= limitBottom)
            height = limitBottom;

        limitBottom = DisplayUtils.dipToPixelSize(activity, activity.getResources().getConfiguration().screenHeightDp) - anchorBottom;
        if (height > limitBottom)
            height = limitBottom - 1;

        if (height == getHeight())
            return;

        update(getWidth(), height);
    }

    /**
     * Each row's view id is the item id, so the shared click listener can tell rows apart with
     * getId(), and updateItems can find them with findViewById.
     */
    protected void addItemView(int index, int bgResId)
    {
        PopoverMenuItem view = createItemView(index);

        view.setBackgroundResource(bgResId);
        view.setId(itemIds[index]);
        view.setOnClickListener(itemClickListener);
        view.setOnKeyListener(keyListener);
        itemContainer.addView(view);
    }

    /**
     * Subclasses can override this to build other rows. The current document type picks which
     * check icon the row uses.
     */
    protected PopoverMenuItem createItemView(int index)
    {
        return new PopoverMenuItem(activity, itemImages[index], getItemTitle(itemIds[index]), itemChecked[index], itemEnabled[index], EngineHelper.getInstance().getDocumentType(), itemCheckTypes[index]);
    }

    /**
     * Maps an item id to its title string. For ids 35 and 38, the title depends on the sheet's
     * freeze and filter state at the moment show() runs. Unlisted ids give a null title.
     */
    protected String getItemTitle(int id)
    {
        int titleResId = 0;

        switch (id)
        {
            case 2:     titleResId = ResourceIds.StringIds.dm_actionbar_export;                 break;
            case 4:     titleResId = ResourceIds.StringIds.cm_action_bar_find_replace;          break;
            case 7:     titleResId = ResourceIds.StringIds.dm_tts_speech;                       break;

            case 35:
                if(SheetOperations.getInstance().getFreezeInfo().freezeState == 0)
                {
                    titleResId = ResourceIds.StringIds.dm_freeze;
                }
                else
                {
                    titleResId = ResourceIds.StringIds.dm_unfreeze;
                }
                break;

            case 38:
                if (SheetOperations.getInstance().isFilterApplied())
                {
                    titleResId = ResourceIds.StringIds.dm_erase_filter;
                }
                else
                {
                    titleResId = ResourceIds.StringIds.dm_filter;
                }
                break;

            case 48:    titleResId = ResourceIds.StringIds.dm_single_slide_view_on;             break;
            case 49:    titleResId = ResourceIds.StringIds.dm_view_slide_note;                  break;
            case 53:    titleResId = ResourceIds.StringIds.dm_bookmark;                         break;
            case 54:    titleResId = ResourceIds.StringIds.dm_annotation_on;                    break;
            case 57:    titleResId = ResourceIds.StringIds.dm_reflow_text;                      break;
            case 81:    titleResId = ResourceIds.StringIds.dm_print;                            break;
            case 87:    titleResId = ResourceIds.StringIds.cm_information;                      break;
            case 100:   titleResId = ResourceIds.StringIds.dm_bookmark;                         break;
            case 112:   titleResId = ResourceIds.StringIds.dm_PDFAnnotList_title;               break;
            case 121:   titleResId = ResourceIds.StringIds.dm_view_setting;                     break;
            case 152:   titleResId = ResourceIds.StringIds.dm_PDFSinglePageLayout;              break;
            case 297:   titleResId = ResourceIds.StringIds.dm_page_move;                        break;
            case 326:   titleResId = ResourceIds.StringIds.cm_btn_send;                         break;
            case 512:   titleResId = ResourceIds.StringIds.dm_manage_thumbnail;                 break;
        }

        // A value of 0 means no title was assigned, and null is returned.
        if (titleResId > 0)
        {
            return activity.getResources().getString(titleResId);
        }
        else
            return null;
    }

    /**
     * Back and escape dismiss on either key action. Menu dismisses only on key-up while the popup
     * is showing. Returning true marks the key as handled.
     */
    @Override
    public final boolean onKeyEvent(View v, int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE)
        {
            this.dismiss();
            return true;
        }
        else if( (event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_MENU))
        {
            if(this.isShowing())
            {
                this.dismiss();
                return true;
            }
        }
        else if( (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) || (keyCode == KeyEvent.KEYCODE_DPAD_UP))
        {
            if(event.getAction() == KeyEvent.ACTION_DOWN)
            {
                // Only when the container itself has focus does a D-pad press move focus to the
                // first row. From a row, false is returned so normal focus movement applies.
                if(v == itemContainer)
                {
                    View childView = itemContainer.getChildAt(0);
                    if(childView != null)
                    {
                        childView.requestFocus();
                    }

                    return true;
                }
            }
        }
        else if(keyCode == KeyEvent.KEYCODE_MOVE_END)
        {
            if(event.getAction() == KeyEvent.ACTION_DOWN)
            {
                int childCount = itemContainer.getChildCount();
                // With no children, getChildAt(-1) returns null, so nothing gets focus, yet the
                // key still counts as handled.
                View childEnd = itemContainer.getChildAt(childCount-1);
                if(childEnd != null)
                {
                    childEnd.requestFocus();
                }

                return true;
            }
        }

        else if(keyCode == KeyEvent.KEYCODE_MOVE_HOME)
        {
            if(event.getAction() == KeyEvent.ACTION_DOWN)
            {
                View childEnd = itemContainer.getChildAt(0);
                if(childEnd != null)
                {
                    childEnd.requestFocus();
                }

                return true;
            }
        }

        // False lets other listeners and the default handling process the key.
        return false;
    }

    // ==================================================================
    // the menu under the names the action bars call it by
    // ==================================================================
    public final void addItem(int id, int imageRes, boolean checked, boolean enabled)
    {
        // Unlike the int-checkType overload, this one passes through addFeatureItem's per-id
        // filters.
        addFeatureItem(id, imageRes, checked, enabled);
    }

    /**
     * setAnchor, setItemType and prepare all simply forward to setAnchorStyle.
     */
    public final void setAnchor(int style, View anchor)
    {
        setAnchorStyle(style, anchor);
    }

    public final void setItemType(int style, View anchor)
    {
        setAnchorStyle(style, anchor);
    }

    public final void prepare(int style, View anchor)
    {
        setAnchorStyle(style, anchor);
    }

    public final void focusFirstItem()
    {
        // Child 0 is always an item row, because dividers come only before later rows.
        View first = itemContainer.getChildAt(0);
        if (first != null)
            first.requestFocus();
    }

    public final boolean isSubMenuShowing()
    {
        // isSubMenuShowing, dismissSubMenu, isExpanded and collapse map onto isShowing and
        // dismiss.
        return isShowing();
    }

    public final void dismissSubMenu()
    {
        dismiss();
    }

    public final boolean isExpanded()
    {
        return isShowing();
    }

    public final void collapse()
    {
        dismiss();
    }

    /** the shown items take their enabled state again */
    public final void updateItems()
    {
        // Ids with no matching view are skipped. Afterwards the height is checked again against
        // the screen limits.
        for (int i = 0; i < itemCount; i++)
        {
            View item = itemContainer.findViewById(itemIds[i]);
            if (item != null)
                item.setEnabled(itemEnabled[i]);
        }
        updateHeight();
    }

}
