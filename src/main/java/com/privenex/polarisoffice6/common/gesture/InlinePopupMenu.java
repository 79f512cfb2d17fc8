/*
 * Builds and shows a vertical pop-up menu of editor commands inside an Android PopupWindow, then
 * runs the picked command. The item-list methods fill three parallel arrays (item id, disabled
 * flag, view) up to fifteen slots, filtering each id against feature flags, platform support and
 * document restrictions. The show method clears the list, reads the current hyperlink, lets the
 * concrete menu pick items through populateItemsForMode, turns each slot into a Button, and sizes
 * the window to the measured buttons. A click goes to onItemClicked, which maps the item id to an
 * editor event, an engine call, a share action or a search, then clears the list and closes both
 * this popup and its parent menu. Key events reach onKeyEvent through a listener built from the
 * document view's key listener factory.
 */
package com.privenex.polarisoffice6.common.gesture;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.privenex.common.control.ControlStyles;
import com.privenex.common.dialog.DialogType;
import com.privenex.common.event.KeyListenerFactory.KeyEventCallback;
import com.privenex.share.ShareHelper;
import com.privenex.e.a.comment.EvTaskManager;
import com.privenex.hyperlink.HyperLinkBase;
import com.privenex.office.editcontrol.EventLogger;
import com.privenex.chart.format.TransitionManager;
import com.privenex.office.OfficeConstants.ActionMode2;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.DocViewFragment;
import com.privenex.office.docview.handle.CaretHandleInfo;
import com.privenex.office.docview.view.EventCallback;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.OfficeUtil;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.polarisoffice6.common.SearchHelper;
import com.privenex.porting.PortingUtil;
import com.privenex.storage.FileTypes;
import com.privenex.util.DisplayUtils;

public abstract class InlinePopupMenu extends PopupWindow implements KeyEventCallback, E.EV_DOCTYPE, E.EV_EDIT_CURSOR_MODE, E.EV_EDIT_OBJECT_TYPE, E.EV_STATUS {
    
	/**
	 * Outer menu that owns this popup; onItemClicked dismisses it after every command, and
	 * isParentReady reads its docEditor.
	 */
	protected InlineContextPopup parentMenu;
    
    /**
     * Picks the focus selector drawable in show; it stays eCOMMON unless a subclass changes it, so
     * show uses the common selector by default.
     */
    protected ControlStyles.DocumentType viewMode = ControlStyles.DocumentType.eCOMMON;

    
    /**
     * Item ids in display order, valid only at indices below itemCount; the three item arrays have
     * fifteen slots, matching the capacity check in both add methods.
     */
    private int[] itemIds;
    // true marks the item at the same position as disabled
    private boolean[] itemEnabled;
    /**
     * Holds the Button built for each slot in show; clearItems does not reset it, so entries from
     * an earlier, longer list can linger past itemCount.
     */
    private View[] itemViews;
    
    // member variables
    Activity activity;
    /**
     * Document view that supplies the document info, the action bar, the key listener factory, and
     * several of the actions run on click.
     */
    EvBaseViewerFragment docView;
    EvInterface evInterface;
    FrameLayout rootLayout;
    LinearLayout itemContainer;
    ScrollView scrollView;
    protected EventCallback editor;
    
    protected Rect bounds;
    HyperLinkBase.HyperLinkInfo currentInfo;
    protected boolean linkEnabled;
    /**
     * Number of filled slots; show returns early when it is zero, so a mode that adds nothing
     * shows no window.
     */
    public int itemCount = 0;
    protected int docType;
    protected CaretHandleInfo target;
    protected SearchHelper searchHelper;
    /**
     * Text searched when item 68 is clicked; it is reset to null right after that search.
     */
    protected String pendingText;
    private View.OnKeyListener keyListener;
    
    /**
     * Filling hook for concrete menus; only populateItemsForMode is called from this class.
     */
    protected abstract void populateItems();
    
    /**
     * The document view must already have an activity, since the super constructor and every view
     * built here use it. The fields are reset first and then assigned from the arguments. Built
     * view tree: rootLayout holds scrollView, which holds the vertical itemContainer that receives
     * the buttons.
     */
    public InlinePopupMenu( EvBaseViewerFragment _docView, InlineContextPopup parentMenu) {
        super( _docView.getActivity());
        this.itemIds = new int[15];
        this.itemEnabled = new boolean[15];
        this.itemViews = new View[15];
        this.activity = null;
        this.docView = null;
        this.evInterface = null;
        this.rootLayout = null;
        this.itemContainer = null;
        this.scrollView = null;
        this.editor = null;
        this.linkEnabled = false;
        this.itemCount = 0;
        this.target = null;
        this.searchHelper = null;
        this.pendingText = null;
        this.keyListener = null;
        this.viewMode = ControlStyles.DocumentType.eCOMMON;
        
        this.parentMenu = parentMenu;
        this.docView = _docView;
        this.docType = docView.getDocInfo().docType;
        this.activity = docView.getActivity();
        this.editor = docView;
        this.evInterface = EvInterface.getInterface();
        
        // Outside touches and focus let the popup close on outside taps and take key events such
        // as Back.
        setOutsideTouchable( true);
        setFocusable( true);
        
        scrollView = new ScrollView( activity);
        scrollView.setVerticalScrollBarEnabled( false);
        scrollView.setLayoutParams( new FrameLayout.LayoutParams( android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        
        itemContainer = new LinearLayout( this.activity);
        itemContainer.setOrientation( LinearLayout.VERTICAL);
        itemContainer.setLayoutParams( new FrameLayout.LayoutParams( android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        
        rootLayout = new FrameLayout( activity);
        rootLayout.setLayoutParams( new FrameLayout.LayoutParams( android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        // Action-down coordinates are relative to rootLayout. For a popup 200 wide, a touch at x =
        // 250 (or any negative x or y) closes it.
        rootLayout.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch( View v, MotionEvent event) {
                if ( event.getAction() == MotionEvent.ACTION_DOWN) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    
                    // a touch outside the popup bounds closes it
                    if ( x < 0 || y < 0 || x > getWidth() || y > getHeight())
                        InlinePopupMenu.this.dismiss();
                }
                // Returning false leaves the touch unconsumed, so the buttons and the window still
                // get it.
                return false;
            }
        });
        rootLayout.addView( scrollView);
        scrollView.addView( itemContainer);
        scrollView.setBackgroundResource( ResourceIds.Drawable2.inlinepopup_bg_more_n);
        
        setOutsideTouchable( true);
        // The window has no background of its own; the visible frame is the drawable set on
        // scrollView just above.
        setBackgroundDrawable( null);
        setContentView( rootLayout);

        // The listener calls back into onKeyEvent, which is why this object is passed. The same
        // listener goes on the container here and on each button in show.
        keyListener = docView.keyListenerFactory.createKeyListener( this);
        
        // Container focus lets D-pad keys reach onKeyEvent before any button has focus.
        itemContainer.setFocusableInTouchMode( true);
        itemContainer.requestFocusFromTouch();
        itemContainer.setOnKeyListener( keyListener);
     
        rootLayout.setContentDescription(" ");
        scrollView.setContentDescription(" ");
        itemContainer.setContentDescription(" ");
    }

    /**
     * Drops the views and references so the popup can no longer build a menu. Because activity
     * becomes null, a later show returns at once with zero size.
     */
    public final void release() {
        scrollView.removeAllViews();
        rootLayout.removeAllViews();
        itemContainer = null;
        scrollView = null;
        rootLayout = null;
        activity = null;
        evInterface = null;
        itemIds = null;
        target = null;
        keyListener = null;
    }
    /**
     * Order matters: zero the size, bail out if released, close any visible copy, empty the list,
     * refresh link info, let the subclass add items, then build and measure the buttons. touchMode
     * is passed unchanged to populateItemsForMode.
     */
    public final void show( CaretHandleInfo _target, int touchMode) {
    	// init popup width/height
    	setWidth( 0);
    	setHeight( 0);
    	// Size was already set to zero, so a released popup stays empty if shown by other code.
    	if ( activity == null)
    		return;
    	
    	target = _target;
        if ( isShowing())
            dismiss();
        
        // The list starts empty on each call, so items from the last showing never carry over.
        clearItems();
        // The link state must be read before populateItemsForMode, because subclasses and the link
        // actions in onItemClicked read linkEnabled and currentInfo.
        currentInfo = HyperLinkBase.getInstance().getCurrentInfo();
        
        // For docType 2 a link counts when its type is anything but DEFAULT. For other types it
        // counts only when its enabled flag is set. A null link gives false in both branches.
        if ( docType != 2) {
            linkEnabled = (currentInfo != null && currentInfo.enabled) ? true : false;
        } else {
            linkEnabled = (currentInfo != null && currentInfo.type != HyperLinkBase.LinkType.DEFAULT) ? true : false;
        }
        
        // The subclass adds items here through addItem, addItemWithState or addDefaultItems, and
        // each of these raises itemCount.
        populateItemsForMode( touchMode);
        if ( itemCount == 0)
        	return;
        
        // All sizes are density-scaled dp. At scale 2.0 the maximum width is 438.66, the minimum
        // width 264.66, the padding 24, and the heights 86.66 and 85.34; each is cut to int when
        // applied.
        float scale = DisplayUtils.getScale( activity, 1);
        float buttonWidth = 219.33f * scale;
        float buttonWidth1 = 132.33f * scale;
        float padding = 12.0f * scale;
        float longPadding = 43.33f * scale;
        float shortPadding = 42.67f * scale;
        int focusId = 0;
        // Selector drawable for the pressed and focused state; the switch always sets it to a
        // non-zero resource.
        switch (viewMode) {
        case eSheet:
            focusId = ResourceIds.Drawable2.focus_default_selector_sheet;
            break;
        case eSlide:
            focusId = ResourceIds.Drawable2.focus_default_selector_slide;
            break;
        case ePDF:
            focusId = ResourceIds.Drawable2.focus_default_selector_pdf;
            break;
        default:
            focusId = ResourceIds.Drawable2.focus_default_selector_common;
            break;
        }
        
        // One Button is built per filled slot, in the order the items were added.
        for ( int i = 0; i < itemCount; i++) {
            String label = "";
            int id = itemIds[i];
            
            Resources r = activity.getResources();
            // Each id maps to a string resource. Some ids share one label, such as 20 and 67, or
            // 78, 85 and 89. An id with no case here keeps the empty label.
            switch ( id) {
            case 19:
                label = r.getString( ResourceIds.StringIds.dm_clear_formats);
                break;
            case 20:
                label = r.getString( ResourceIds.StringIds.dm_copy_format);
                break;
            case 21:
                label = r.getString( ResourceIds.StringIds.dm_format_paste);
                break;
            case 22:
                label = r.getString( ResourceIds.StringIds.dm_comment_edit);
                break;
            case 23:
                label = r.getString( ResourceIds.StringIds.dm_run_hyperlink);
                break;
            case 24:
                label = r.getString( ResourceIds.StringIds.dm_edit_hyperlink);
                break;
            case 25:
                label = r.getString( ResourceIds.StringIds.dm_remove_hyperlink);
                break;
            case 26:
                label = r.getString( ResourceIds.StringIds.dm_call);
                break;
            case 27:
                label = r.getString( ResourceIds.StringIds.dm_sms);
                break;
            case 28:
                label = r.getString( ResourceIds.StringIds.dm_add_contact);
                break;
            case 29:
                label = r.getString( ResourceIds.StringIds.te_tts_title_selected);
                break;
            case 30:
                label = r.getString( ResourceIds.StringIds.cm_btn_send);
                break;
            case 31:
                label = r.getString( ResourceIds.StringIds.dm_google_search);
                break;
            case 32:
                label = r.getString( ResourceIds.StringIds.dm_wikipedia_search);
                break;
            case 33:
                label = r.getString( ResourceIds.StringIds.dm_replace);
                break;
            case 34:
                label = r.getString( ResourceIds.StringIds.dm_size);
                break;
            case 35:
                label = r.getString( ResourceIds.StringIds.dm_rotate);
                break;
            case 36:
                label = r.getString( ResourceIds.StringIds.dm_crop);
                break;
            case 37:
                label = r.getString( ResourceIds.StringIds.dm_distribute_rows);
                break;
            case 38:
                label = r.getString( ResourceIds.StringIds.dm_distribute_columns);
                break;
            case 39:
                label = r.getString( ResourceIds.StringIds.dm_select_all_cells);
                break;
            case 40:
                label = r.getString( ResourceIds.StringIds.dm_insert);
                break;
            case 41:
                label = r.getString( ResourceIds.StringIds.dm_split);
                break;
            case 42:
                label = r.getString( ResourceIds.StringIds.dm_select_row);
                break;
            case 43:
                label = r.getString( ResourceIds.StringIds.dm_select_column);
                break;
            case 44:
                label = r.getString( ResourceIds.StringIds.dm_merge);
                break;
            case 45:
                label = r.getString( ResourceIds.StringIds.dm_group);
                break;
            case 46:
                label = r.getString( ResourceIds.StringIds.dm_ungroup);
                break;
            case 47:
                label = r.getString( ResourceIds.StringIds.dm_paste_value);
                break;
            case 48:
                label = r.getString( ResourceIds.StringIds.dm_format_paste);
                break;
            case 49:
                label = r.getString( ResourceIds.StringIds.dm_filter);
                break;
            case 50:
                label = r.getString( ResourceIds.StringIds.dm_delete_cells);
                break;
            case 51:
                label = r.getString( ResourceIds.StringIds.dm_clear);
                break;
            case 52:
                label = r.getString( ResourceIds.StringIds.dm_hide_columns);
                break;
            case 53:
                label = r.getString( ResourceIds.StringIds.dm_autofit_columns_width);
                break;
            case 54:
                label = r.getString( ResourceIds.StringIds.dm_column_width);
                break;
            case 55:
                label = r.getString( ResourceIds.StringIds.dm_hide_rows);
                break;
            case 56:
                label = r.getString( ResourceIds.StringIds.dm_autofit_rows_height);
                break;
            case 57:
                label = r.getString( ResourceIds.StringIds.dm_row_height);
                break;
            case 58:
                label = r.getString( ResourceIds.StringIds.dm_unhide_columns);
                break;
            case 59:
                label = r.getString( ResourceIds.StringIds.dm_unhide_rows);
                break;
            case 60:
                label = r.getString( ResourceIds.StringIds.dm_multi_selection);
                break;
            case 62:
                label = r.getString( ResourceIds.StringIds.dm_run_hyperlink);
                break;
            case 65:
                label = r.getString( ResourceIds.StringIds.dm_conditional_format);
                break;
            case 67:
                label = r.getString( ResourceIds.StringIds.dm_copy_format);
                break;
            case 68:
                label = r.getString( ResourceIds.StringIds.dm_spell_sugestions);
                break;
            case 70:
                label = r.getString( ResourceIds.StringIds.dm_data_sheet);
                break;
            case 71:
                label = r.getString( ResourceIds.StringIds.slide_ani_action_bar_02);
                break;
            case 72:
                label = r.getString( ResourceIds.StringIds.dm_animation_edit_title);
                break;
            case 74:
                label = r.getString( ResourceIds.StringIds.dm_paste_formula);
                break;
            case 75:
                label = r.getString( ResourceIds.StringIds.dm_insert_cells);
                break;
            case 76:
                label = r.getString( ResourceIds.StringIds.dm_insert_row);
                break;
            case 77:
                label = r.getString( ResourceIds.StringIds.dm_insert_col);
                break;
            case 78:
                label = r.getString( ResourceIds.StringIds.dm_delete_rows);
                break;
            case 79:
                label = r.getString( ResourceIds.StringIds.dm_delete_columns);
                break;
            case 80:
                label = r.getString( ResourceIds.StringIds.dm_comment_insert);
                break;
            case 81:
                label = r.getString( ResourceIds.StringIds.string_filemanager_search_hint);
                break;
            case 82:
                label = r.getString( ResourceIds.StringIds.dm_chart_data_range);
                break;
            case 83:
                label = r.getString( ResourceIds.StringIds.dm_pdf_note_title);
                break;
            case 84:
                label = r.getString( ResourceIds.StringIds.po_menu_item_property);
                break;
            case 85:
                label = r.getString( ResourceIds.StringIds.dm_delete_rows);
                break;
            case 86: 
                label = r.getString( ResourceIds.StringIds.dm_delete_columns);
                break;
            case 87:
                label = r.getString( ResourceIds.StringIds.dm_select_cells);
                break;
            case 88:
                label = r.getString( ResourceIds.StringIds.dm_memo_on);
                break;
            case 89:
                label = r.getString( ResourceIds.StringIds.dm_delete_rows);
                break;
            case 90:
                label = r.getString( ResourceIds.StringIds.dm_delete_columns);
                break;
            case 91:
                label = r.getString(ResourceIds.StringIds.cm_btn_select);
                break;
            case 92:
                label = r.getString( ResourceIds.StringIds.sheet_more_popup_resize_table);
                break;
            case 93:
                label = r.getString( ResourceIds.StringIds.common_more_popup_show_selected_area);
                break;
            case 94:
                label = r.getString(ResourceIds.StringIds.cm_btn_send);
                break;
            case 95:
                label = r.getString( ResourceIds.StringIds.word_trace_inline_menu);
                break;
            case 100:
            	label = r.getString(ResourceIds.StringIds.dm_duplicate_slide);
            	break;
            }
            
            
            Button item = new Button( activity);
            itemViews[i] = item;
            item.setText( label);
            item.setTextSize( TypedValue.COMPLEX_UNIT_DIP, 14);
            // The view id is the item id, so a handler that reads it gets the same value used by
            // onItemClicked.
            item.setId( itemIds[i]);
            item.setEnabled( true);

            
            float height;
            // The first and last rows, or a single row, get the taller height. Rows in between get
            // the shorter one. With four items, rows 0 and 3 use longPadding and rows 1 and 2 use
            // shortPadding.
            if ( itemCount == 1 || i == 0 || i == (itemCount-1)) {
            		height = longPadding;
            } else {
            		height = shortPadding;
            }
            
            if ( focusId != 0)
                item.setBackgroundResource( focusId);
            else
                item.setBackground( null);

            // A true flag, set only through addItemWithState, shows the button greyed out. It
            // still gets the click listener.
            if(itemEnabled[i]) {
            	item.setEnabled(false);
            }
            
            item.setTextColor(activity.getResources().getColorStateList(ResourceIds.Color2.inlinepopup_tcolor_selector));
            item.setSingleLine( false);
            // The padding is the same on all four sides, and setHeight fixes the row height, so
            // labels that wrap must fit the fixed height.
            item.setPadding( (int)padding, (int)padding, (int)padding, (int)padding);
            item.setHeight( (int)height);
            item.setMaxWidth( (int)buttonWidth);
            item.setMinWidth( (int)buttonWidth1);
            // Match-parent width makes every row as wide as the widest button, so the rows line
            // up.
            item.setLayoutParams( new LinearLayout.LayoutParams( android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
            item.setClickable( true);
            
            // align the label to the reading side of the current locale
            int armGravity = Gravity.LEFT;
            if (DisplayUtils.isRtlLocale(activity.getResources().getConfiguration().locale)) {
            	armGravity = Gravity.RIGHT;
			}
            item.setGravity( Gravity.CENTER_VERTICAL | armGravity);
            // Each button gets its own ClickHandler bound to this menu, and the shared key
            // listener so D-pad and Back work while a button has focus.
            item.setOnClickListener( new ClickHandler(this));
            item.setOnKeyListener( keyListener);
            
            itemContainer.addView( item);
        }
        
        // Unspecified specs let the container report its natural size from the buttons' own widths
        // and heights.
        itemContainer.measure( android.view.View.MeasureSpec.UNSPECIFIED, android.view.View.MeasureSpec.UNSPECIFIED);
        int contentWidth = itemContainer.getMeasuredWidth();
        int contentHeight = itemContainer.getMeasuredHeight();
        
        int scrollPaddingW = scrollView.getPaddingLeft() + scrollView.getPaddingRight();
        int scrollPaddingH = scrollView.getPaddingTop() + scrollView.getPaddingBottom();
        
        // The window is sized to the buttons plus the scroll view's padding. For content 300 by
        // 260 with 8 px padding on each side, it becomes 316 by 276.
        setWidth( contentWidth + scrollPaddingW);
        setHeight( contentHeight + scrollPaddingH);
        
        if ( itemCount == 0) {
			setHeight(0);
			setWidth(0);
		}
    }
    
    /**
     * Adds the items for the given touch mode; it runs on each show after the list is cleared and
     * the link state is set.
     */
    abstract void populateItemsForMode( int mode);
    
    /**
     * Returns true only when four tests pass: the logger's status has neither bit 0x10000000 nor
     * any bit at position 31 or above; the engine's nStatusOP has neither 0x4000000 nor 0x8000000;
     * IGetCaretAfterString(10) returns a non-empty string; and the summary word count is not zero.
     */
    final boolean canShowTextMenu() {
    	long editStatus = EventLogger.getInstance().getStatusFlags();
		// The second mask clears the low 31 bits, so any higher bit, including the sign bit,
		// counts.
		boolean status1 = (editStatus & 0x10000000L) != 0 || (editStatus & ~0x7fffffffL) != 0;
		
    	long extStatus = evInterface.IGetBWPOpInfo_Editor().nStatusOP;
    	boolean status2 = (extStatus & 0x4000000L) == 0x4000000L
    	           					|| (extStatus & 0x8000000L) == 0x8000000L;

        EV.SUMMARY_DATA temp = evInterface.IGetSummaryData();
        String str = EvInterface.getInterface().IGetCaretAfterString(10);
        // A null or empty string after the caret is enough to refuse the menu.
        boolean check = str != null && str.length() != 0;
        
        boolean status4 = (temp.nWords == 0);
        return !status1 && check && !status2 && !status4;
    }
    
	
    /**
     * Only restricted documents are filtered; there every listed id is refused and all other ids
     * pass. Both add methods call this check.
     */
    private boolean isItemAllowed(int id) {
    	if ( docView.getDocInfo().restricted) {
    		switch (id) {
			case 19:
			case 21:
			case 22:
			case 24:
			case 25:
			case 33:
			case 34:
			case 35:
			case 36:
			case 37:
			case 38:
			case 40:
			case 41:
			case 44:
			case 45:
			case 46:
			case 47:
			case 48:
			case 49:
			case 50:
			case 51:
			case 52:
			case 53:
			case 54:
			case 55:
			case 56:
			case 57:
			case 58:
			case 59:
			case 60:
			case 62:
			case 67:
			case 71:
			case 72:
			case 74:
			case 76:
			case 77:
			case 78:
			case 79:
			case 80:
			case 88:
				
				return false;
			}
    	}
    	return true;
    }
    
    /**
     * Adds an item after a chain of checks; any failing check returns without adding anything,
     * silently. The checks are platform support (TTS, find, comments), feature flags (share,
     * cloud, read-only), compact layout, lasso view mode, restriction, capacity and action-bar
     * mode. Duplicate ids are not filtered.
     */
    public final void addItem( int id) {
        if ( !PortingUtil.isTtsSupported() && id == 29)
        	return;
        if ( (id == 30 || id == 94) && (!FileTypes.FeatureFlags.isShareEnabled()))
            return;
        if ( id == 33 && !(FileTypes.FeatureFlags.isCloudEnabled() || FileTypes.FeatureFlags.isShareEnabled()) )
        	return;
        // Link-run ids 23 and 62 are dropped whenever isNotReadOnly reports true.
        if ( (id == 23 || id == 62) && FileTypes.FeatureFlags.isNotReadOnly() )
        	return;
        if (id == 81 && !PortingUtil.isFindSupported())
        	return;
        FileTypes.FeatureFlags.allowsPageNumbers();
        if(PortingUtil.isCompactLayout() && (id == 24 || id == 23 || id == 25))
    		return;
        if((id == 88 || id == 22 || id == 80) && !PortingUtil.isCommentSupported())
        	return;
        // Item 60 is left out while the engine is in lasso view mode.
        if(evInterface.IsLassoViewMode_Editor() && id == 60)
        	return;
        
        if ( !isItemAllowed(id) ) {
        	return;
        }
        
        // When all fifteen slots are full, further ids are dropped rather than overflowing the
        // arrays.
        if ( itemCount == 15) { 
        	return;
        }
        
        // With the action bar in either of the two modes tested here, the item 81 entry is left
        // out.
        if ( docView.getActionBar() != null && (docView.getActionBar().getMode() == 67108864 || docView.getActionBar().getMode() == 134217728) ) {
        	if ( id == 81)
        		return;
        }
        
        // The id and a false flag are stored at the same index, so the slot stays enabled when
        // show builds it.
        itemIds[itemCount] = id;
        itemEnabled[itemCount] = false;
        itemCount++;
    }
    
    /**
     * Skips the platform and feature checks of addItem; it applies only the restriction and
     * capacity checks. A true bDisable shows the item greyed out.
     */
    public final void addItemWithState(int id, boolean bDisable) {
        if ( !isItemAllowed(id) ) {
        	return;
        }
        if ( itemCount == 15) { 
        	return;
        }
        itemIds[itemCount] = id;
        itemEnabled[itemCount] = bDisable;
        itemCount++;
    }
    
    /**
     * Resets the count and removes the buttons; the id and flag arrays keep old values, which the
     * next add calls overwrite.
     */
    public final void clearItems() {
        itemCount = 0;
        itemContainer.removeAllViews();
    }
    
    /**
     * Runs the command for a clicked id and always closes this popup and the parent menu
     * afterward, even for ids that do nothing. Most ids become an editor.onEvent code. Link, share
     * and search ids call helpers, and ids without a case go to docView.onSearchKey. It always
     * returns false.
     */
    protected boolean onItemClicked( int id) {
        switch (id) {
        case 19:
        	this.editor.onEvent( 60, 0, 0, 0, 0, 0);
        	break;
        case 20:
        	this.editor.onEvent( 16, 0, 0, 0, 0, 0);
        	break;
        case 21:
        	this.editor.onEvent( 17, 0, 0, 0, 0, 0);
        	break;
        case 22:
        case 88:
        	this.editor.onEvent( 15, 0, 0, 0, 0, 0);
        	break;
        case 23:
        	if ( linkEnabled && activity != null) {
        		String uri = currentInfo.url;
        		int len = uri.length();
        		String lowercaseUri = uri.toLowerCase();
        		if ( lowercaseUri.startsWith("http:")) {
        			StringBuilder builder = new StringBuilder();
        			builder.append( "http");
        			builder.append( uri.substring( 4, len));
        			uri = builder.toString();
        		} else if ( lowercaseUri.startsWith("https:")) {
        			StringBuilder builder = new StringBuilder();
        			builder.append( "https");
        			builder.append( uri.substring( 5, len));
        			uri = builder.toString();
        		} else if ( lowercaseUri.startsWith("mailto://")) {
        			StringBuilder builder = new StringBuilder();
        			builder.append( "mailto:");
        			builder.append( uri.substring( 9, len));
        			uri = builder.toString();
        		} else if ( lowercaseUri.startsWith("mailto:")) {
        			StringBuilder builder = new StringBuilder();
        			builder.append( "mailto");
        			builder.append( uri.substring( 6, len));
        			uri = builder.toString();
        		} else if ( lowercaseUri.startsWith("file:")) {
        			StringBuilder builder = new StringBuilder();
        			builder.append( "file");
        			builder.append( uri.substring( 4, len));
        			uri = builder.toString();
        		}
        		HyperLinkBase.getInstance().openLink( activity, uri);
        	}
            break;
        case 24:
        	if ( activity != null)
        		docView.onSearchKey( id);
            break;
        case 25:
        	if ( linkEnabled && activity != null)
        		HyperLinkBase.getInstance().removeLink();
            break;
        case 26:
        	if ( linkEnabled && activity != null)
        		ShareHelper.getInstance().dialPhone( activity, currentInfo.url);
            break;
        case 27:
        	if ( linkEnabled && activity != null)
        		ShareHelper.getInstance().sendSms( activity, currentInfo.url);
            break;
        case 28:
        	if ( linkEnabled && activity != null)
        		ShareHelper.getInstance().addContact( activity, currentInfo.url);
            break;
        case 29:
        	this.editor.onEvent( 42, 0, 0, 0, 0, 0);
        	break;
        case 30:
        	// For docType 2 the shared text is the view's status text; for other types it is the
        	// logger's selected text. Ids 31, 32 and 81 pick their text the same way.
        	if (docView.getDocInfo().docType == 2 ) {
        		ShareHelper.getInstance().shareText(activity, docView.getStatusText());
        	} else {
        		ShareHelper.getInstance().shareText(activity, EventLogger.getInstance().getSelectedText());
        	}
            break;
        case 31:
        	if (docView.getDocInfo().docType == 2)
        		ShareHelper.getInstance().openWebSearch(activity, docView.getStatusText());
        	else
        		ShareHelper.getInstance().openWebSearch(activity, EventLogger.getInstance().getSelectedText());
        	break;
        case 32:
        	if (docView.getDocInfo().docType == 2)
        		ShareHelper.getInstance().openWikipedia(activity, docView.getStatusText());
        	else
        		ShareHelper.getInstance().openWikipedia(activity, EventLogger.getInstance().getSelectedText());
        	break;
        case 34:
        	this.editor.onEvent( 34, 0, 0, 0, 0, 0);
        	break;
        case 35:
        	this.editor.onEvent( 37, 0, 0, 0, 0, 0);
        	break;
        case 36:
        	this.editor.onEvent( 41, 0, 0, 0, 0, 0);
        	break;
        case 37:
        	this.editor.onEvent( 26, 0, 0, 0, 0, 0);
        	break;
        case 38:
        	this.editor.onEvent( 27, 0, 0, 0, 0, 0);
        	break;
        case 39:
        	this.editor.onEvent( 28, 0, 0, 0, 0, 0);
			break;
        case 40:
        	this.editor.onEvent( 40, 0, 0, 0, 0, 0);
        	break;
        case 41:
			this.editor.onEvent( 29, 0, 0, 0, 0, 0);
			break;
        case 42:
        	this.editor.onEvent( 32, 0, 0, 0, 0, 0);
			break;
        case 43:
        	this.editor.onEvent( 31, 0, 0, 0, 0, 0);
			break;
		case 44:
			this.editor.onEvent( 25, 0, 0, 0, 0, 0);
			break;
        case 45:
        	this.editor.onEvent( 38, 0, 0, 0, 0, 0);
			break;
		case 46:
			this.editor.onEvent( 39, 0, 0, 0, 0, 0);
			break;
		// These ids run nothing here but still reach the clear and dismiss steps below.
		case 49:
		case 89:
		case 90:
		case 92:
		case 93:
			break;
        // Three ids send the same editor event 18.
        case 50:
    	case 78:
        case 79:
        	this.editor.onEvent( 18, 0, 0, 0, 0, 0);
        	break;
        case 51:
        	this.editor.onEvent( 30, 0, 0, 0, 0, 0);
        	break;
        case 52:
        	this.editor.onEvent( 23, 0, 0, 0, 0, 0);
        	break;
        case 53:
        	this.editor.onEvent( 21, 0, 0, 0, 0, 0);
        	break;
        case 54:
        	this.editor.onEvent( 20, 0, 0, 0, 0, 0);
        	break;
        case 55:
        	this.editor.onEvent( 24, 0, 0, 0, 0, 0);
        	break;
        case 56:
        	this.editor.onEvent( 22, 0, 0, 0, 0, 0);
        	break;
        case 57:
        	this.editor.onEvent( 19, 0, 0, 0, 0, 0);
        	break;
        case 58:
        	this.editor.onEvent( 35, 0, 0, 0, 0, 0);
        	break;
        case 59:
        	this.editor.onEvent( 36, 0, 0, 0, 0, 0);
        	break;
        case 60:
        	// Multi-select locks the TransitionManager before switching the view's action mode.
        	TransitionManager.getInstance().setLocked(true);
        	docView.setActionMode(ActionMode2.MULTI_SELECT);
        	break;
        case 65:
        	this.editor.onEvent( 50, 0, 0, 0, 0, 0);
        	break;
        case 68:
            // The shared SearchHelper gets this activity and view before searching. pendingText is
            // cleared afterward, so the next showing starts without it.
            searchHelper = SearchHelper.getInstance();
            searchHelper.activity = activity;
            searchHelper.docView = docView;
            searchHelper.search( pendingText, 0, 0, 0, 0, 0, 0, 0, 1);
            searchHelper.clipRect = docView.clipRect;
            searchHelper.setMode( 1);
            pendingText = null;
            break;
        case 70:
        	((DocViewFragment)docView).showDataSheet();
        	break;
		case 71:
			this.editor.onEvent( 53, 0, 0, 0, 0, 0);
			break;	
		case 72:
			this.editor.onEvent( 61, 0, 0, 0, 0, 0);
			break;
        case 80:
        	this.editor.onEvent( 15, 0, 0, 0, 0, 0);
            break;
        case 81:
        	// Tablets open a web search with the current text directly; other devices show the
        	// SEARCH_MENU dialog with the document type and view.
        	if (PortingUtil.deviceType == PortingUtil.DeviceType.TABLET) {
        		String str = null;
        		if(docView.getDocInfo().docType == 2 )
        			str = docView.getStatusText();
        		else
        			str = EventLogger.getInstance().getSelectedText();
        		ShareHelper.getInstance().openWebSearch(activity, str);
        	} else {
        		docView.showAlertDialog(DialogType.SEARCH_MENU, new Object[] { docType, docView });
        	}
        	break;
        case 82:
        	this.editor.onEvent( 56, 0, 0, 0, 0, 0);
        	break;
        case 85:
        	// Ids 85 and 86 call the engine directly with second argument 0 or 1 instead of
        	// sending an editor event.
        	evInterface.ICellInsertDelete( 1, 0);
        	break;
        case 86: 
        	evInterface.ICellInsertDelete( 1, 1);
        	break;
        case 87:
        	// After the caret call, the soft keyboard is hidden only when some view in the
        	// activity has focus.
        	evInterface.ICaretMark( 2, 0);
        	if(activity.getCurrentFocus() != null)
        		OfficeUtil.hideInputMethod( activity, activity.getCurrentFocus().getWindowToken());
        	break;
        case 94:
        	if ( activity != null)
        		ShareHelper.getInstance().shareImage(activity);
        	break;
        // Ids without a case, such as 33, 47, 48 and 74, are passed to the view's onSearchKey.
        default:
            docView.onSearchKey( id);
            break;
        }
        
        // clearItems already ran here, so calling super.dismiss instead of the override skips a
        // second clear.
        clearItems();
        super.dismiss();
        
        // The parent menu is closed too, so a single tap leaves no menu on screen.
        if ( parentMenu.isShowing())
        	parentMenu.dismiss();
        
        return false;
    }

    
    /**
     * Every dismissal empties the list, so a hidden popup holds no buttons.
     */
    @Override
    public void dismiss() {
        clearItems();
        super.dismiss();
    }
    
    /**
     * Item 80 needs a document that is not read-only and bit 0x40000 in the logger's current
     * cursor flags. Item 22 needs an active comment. Both still pass through the checks in
     * addItem.
     */
    protected final void addDefaultItems() {
		int cursorFlags = EventLogger.getInstance().getCurrentState().flags;
		// Example: flags 0x40001 contain the 0x40000 bit, so item 80 is added; flags 0x1 do not.
		if ( !docView.docInfo.readOnly && (cursorFlags & 0x40000) == 0x40000)
			this.addItem( 80);
		
		if (EvTaskManager.getInstance().isCommentActive() == true)
			this.addItem( 22);
    }
    
    /**
     * Handles keys from the container and from each button, because both carry the same listener.
     */
    @Override
    public final boolean onKeyEvent( View v, int keyCode, KeyEvent event) {
        // Back and Escape close the popup and consume the key, on both press and release.
        if ( keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
            dismiss();
            return true;
        }
        
        // Up or down pressed while the container itself has focus moves focus to the first button.
        // The key is consumed even when there are no buttons.
        if ( (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ( v == itemContainer) {
	            	View target = itemContainer.getChildAt( 0);
	            	if ( target != null)
	            		target.requestFocus();
            	return true;
            }
        }
        
        // All other keys, including arrows on a focused button, return false so the default focus
        // movement between buttons still runs.
        return false;
    }
    
    /**
     * Depends on parentMenu and its docEditor being set; it reports that editor's
     * isDocFunctionActive.
     */
    protected final boolean isParentReady() {
        return parentMenu.docEditor.isDocFunctionActive();
    }
    
    /**
     * Returns true only for key code 7.
     */
    protected static boolean isTargetKey(int keyCode) {
        return keyCode == 7;
    }
}
