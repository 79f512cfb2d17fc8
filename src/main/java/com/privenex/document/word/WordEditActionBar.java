/*
 * Drives the action bar of a word document editor. The constructor builds the EditActionBar
 * toolbar through createEditActionBar, wires its listeners, binds the title, save, menu and draw
 * buttons of the edit layout, and applies theme and porting options. Engine events arrive through
 * handleAction; a STATUS_CHANGED event reads the editor's op-status bits, switches the bar between
 * normal, header and footer editing through updateHeaderFooterMode, and refreshes undo/redo.
 * Popups are filled by addMenuItems and addInsertMenuItems, with enablement from
 * isMenuItemEnabled, and clicks come back through onToolbarClick, onDrawClick and
 * onMenuItemSelected. topUndoInfo, topRedoInfo and undoStateCached hold the undo and redo tops
 * captured on entering header or footer editing, so undo stays off until something changes there.
 */
package com.privenex.document.word;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.textservice.SentenceSuggestionsInfo;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.SuggestionsInfo;
import android.view.textservice.TextServicesManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.common.dialog.DialogType;
import com.privenex.component.PasswordFragment;
import com.privenex.document.extension.actionbar.ActionBarConstants.ActionBarHostListener;
import com.privenex.document.extension.actionbar.ActionBarConstants.ActionBarItemType;
import com.privenex.document.extension.actionbar.ActionBarConstants.ActionBarKind;
import com.privenex.document.extension.actionbar.ActionBarConstants.ModeSwitcher;
import com.privenex.document.extension.actionbar.ActionBarController;
import com.privenex.document.extension.actionbar.TitleBarController;
import com.privenex.document.extension.actionbar.ActionBarHandleAction;
import com.privenex.document.extension.actionbar.ActionBarPopover;
import com.privenex.document.extension.actionbar.EditActionBar;
import com.privenex.document.extension.actionbar.PopoverMenu;
import com.privenex.document.extension.actionbar.PopoverMenuItem;
import com.privenex.document.function.print.PrintController;
import com.privenex.hyperlink.HyperLinkBase;
import com.privenex.engine.api.review.ReviewManager;
import com.privenex.office.editcontrol.EventLogger;
import com.privenex.chart.format.TransitionManager;
import com.privenex.office.DocInfo;
import com.privenex.office.DocTypeInfo;
import com.privenex.office.OfficeConstants;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ResourceIds.Drawable2;
import com.privenex.polarisoffice6.ResourceIds.Id;
import com.privenex.polarisoffice6.ResourceIds.StringIds;
import com.privenex.porting.PortingUtil;
import com.privenex.sdk.StateDrawableFactory;
import com.privenex.sdk.Theme;
import com.privenex.storage.FileTypes;
import com.privenex.util.DisplayUtils;
import com.privenex.util.FileUtils;

import java.util.Locale;

public class WordEditActionBar extends ActionBarController implements ModeSwitcher
{
	/**
	 * Engine undo and redo tops captured by updateHeaderFooterMode on first entering header or
	 * footer editing from action mode 0. STATUS_CHANGED and updateUndoRedo compare the live tops
	 * with these values to tell whether anything was edited since entry.
	 */
	private int topUndoInfo = 0;
	private int topRedoInfo = 0;

	/**
	 * Hosting activity, taken from the editor in the constructor; used for resources, orientation,
	 * the soft input mode and the text services lookup in isMenuItemEnabled.
	 */
	private Activity activity7;
	/**
	 * Title view inside actionbar_edit_root; updateHeaderFooterMode swaps its text, size and left
	 * padding between normal, header and footer editing.
	 */
	private TextView headerTitle;

	/**
	 * Buttons found under actionbar_edit_root. They are separate from the inherited saveButton and
	 * menuButton, so the icon and enable changes in the constructor are applied to both save
	 * buttons.
	 */
	private ImageButton saveButton4;
	private ImageButton menuButton4;
	private ImageButton drawButton4;
	/**
	 * Set only through the STATUS_LOCKED action. While true, STATUS_CHANGED only updates the
	 * header/footer mode until a status carrying bit 0x10 arrives, which clears the flag in that
	 * same call.
	 */
	protected boolean statusLocked = false;

	private WordViewFragment editor;
	/**
	 * True while topUndoInfo and topRedoInfo are valid. Cleared when the action mode leaves
	 * header/footer editing or when either live top differs from its cached value.
	 */
	private boolean undoStateCached = false;

    /**
     * createEditActionBar is called from this constructor, so an override in a subclass runs
     * before that subclass's own field initializers have been assigned.
     */
    public WordEditActionBar(WordViewFragment editor, ActionBarHostListener actionHandler)
    {
        super(editor, actionHandler);

        this.editor = editor;
        this.activity7 = editor.getActivity();

        // The save icon can be set several times in the constructor and the last assignment wins.
        // Subtype 29 or 32 replaces this default, unsupported editing replaces that, and the
        // back-button layout replaces all of them.
        this.saveButton.setImageResource(Drawable2.title_ico_view_docx_selector);

        // menuFactory has to exist before the title, icon and listener setters below, which all
        // dereference it.
        this.menuFactory = this.createEditActionBar(editor);
        this.menuFactory.setTitle(this.title);
        this.menuFactory.setSaveIconState(Drawable2.title_ico_edit_docx_selector);

        // Subtype 29 swaps both the view and the edit icon. Subtype 32 only swaps the view icon,
        // so its edit icon stays the docx one set just above.
        if(this.docSubtype == 29)	// ODT
        {
            this.saveButton.setImageResource(Drawable2.title_ico_view_odt_selector);
            this.menuFactory.setSaveIconState(Drawable2.title_ico_edit_odt_selector);
        }
        else if(this.docSubtype == 32)	// DOCM
        {
            this.saveButton.setImageResource(Drawable2.title_ico_view_docm_selector);
        }

        // Hands the host listener to the toolbar and routes each of its button callbacks back to
        // listeners of this controller.
        this.menuFactory.editMenu = actionHandler;
        this.menuFactory.setDrawClickListener(this.drawClickListener);
        this.menuFactory.setClickListener(this.clickListener);
        this.menuFactory.setSaveMenuClickListener(this.mainClickListener);
        this.menuFactory.setUndoClickListener(this.undoClickListener);
        this.menuFactory.setRedoClickListener(this.redoClickListener);
        this.menuFactory.setPropertyClickListener(this.propertyClickListener);
        this.menuFactory.setKeyListener(this.keyListener);

        RelativeLayout layout = (RelativeLayout)this.actionBarLayout.findViewById(Id.actionbar_edit_root);
        this.headerTitle = (TextView)layout.findViewById(Id.actionbar_title);
        this.saveButton4 = (ImageButton)layout.findViewById(Id.actionbar_save);
        this.menuButton4 = (ImageButton)layout.findViewById(Id.actionbar_menu);
        this.drawButton4 = (ImageButton)layout.findViewById(Id.actionbar_draw2);

        // Asks for a new layout pass after the save icons and toolbar state above have changed.
        this.actionBarLayout.requestLayout();

        // Each of the three buttons gets its own background from a separate createButtonBackground
        // call. Color.parseColor throws IllegalArgumentException if the theme's color string
        // cannot be parsed.
        if( PortingUtil.isCustomThemeEnabled() )
        {
            StateDrawableFactory sf = StateDrawableFactory.getInstance();

            this.saveButton4.setBackground( sf.createButtonBackground() );
            this.menuButton4.setBackground( sf.createButtonBackground() );
            this.drawButton4.setBackground( sf.createButtonBackground() );

            this.headerTitle.setTextColor( Color.parseColor( sf.theme.textColor ) );

            layout.setBackgroundColor( Color.parseColor( sf.theme.backgroundColor ) );

            // Only the menu and draw icons have white-theme variants here; the save button keeps
            // the icon chosen above.
            if( sf.theme.defaultMode == Theme.ThemeMode.SECOND )
            {
                menuButton4.setImageResource( Drawable2.title_ico_menu_selector_whitetheme  );
                this.drawButton4.setImageResource( Drawable2.actionbar_write_whitetheme );
            }
        }

        // The view-mode button is looked up every time, but it only becomes visible and gets a
        // listener when the porting option enables it.
        this.actionButton = (ImageButton)layout.findViewById(Id.actionbar_view_mode);
        if(PortingUtil.isViewModeButtonEnabled() == true)
        {
            this.actionButton.setVisibility(View.VISIBLE);
            this.actionButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public final void onClick(View v)
                {
                    // While the action bar helper is active, the input method is hidden first. The
                    // mode toggle is then posted 500 ms later on a Handler bound to the looper of
                    // the current thread. Otherwise the toggle runs at once.
                    if(WordEditActionBar.this.editor.actionBarHelper.isActive())
                    {
                        WordEditActionBar.this.editor.hideInputMethod(true);
                        // switch the mode after a short delay
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable()
                        {
                            @Override
                            public final void run()
                            {
                                WordEditActionBar.this.toggleEditMode();
                            }
                        }, 500L);
                    }
                    else
                    {
                        WordEditActionBar.this.toggleEditMode();
                    }
                }
            });
            // Embedded mode hides the button again after it was made visible, although its click
            // listener stays attached.
            if(PortingUtil.isEmbeddedMode() == true)
            {
                this.actionButton.setVisibility(View.GONE);
            }
        }

        // Without edit support, both save buttons get the "more" icons and are disabled and not
        // long-clickable. A back-button layout below still replaces these icons, but the buttons
        // stay disabled.
        if( !PortingUtil.isEditSupported() )
        {
        	this.saveButton.setImageResource(Drawable2.title_ico_view_docx_more_n);
        	this.saveButton.setEnabled(false);
        	this.saveButton.setLongClickable(false);

        	this.saveButton4.setImageResource( Drawable2.title_ico_edit_docx_more_n );
        	this.saveButton4.setEnabled(false);
        	this.saveButton4.setLongClickable(false);
        }

        if( PortingUtil.isBackButtonLayout() )
        {
            this.saveButton.setImageResource(Drawable2.title_ico_back);
            this.saveButton4.setImageResource(Drawable2.title_ico_back);
        }
    }

    /**
     * Each case updates only the word-specific state for its action. After the switch,
     * super.handleAction runs for every action, handled here or not.
     */
    @Override
    public final void handleAction(int act, Object... params)
    {        
        switch(act)
        {
        case ActionBarHandleAction.UNDO_REDO_CHANGED :
        	// params[0] is cast to Boolean, so this action must carry a Boolean first argument or
        	// the cast or unboxing throws.
        	this.menuFactory.setUndoRedoVisible((Boolean)params[0]);
            break;       
        case ActionBarHandleAction.TITLE_RELOAD_TITLE :
            this.setTitle(FileUtils.getFileName((String)params[0]));
            break;        
        // Format codes 7 and 8 skip the mode switch on selection changes. In CARET_CHANGED the
        // same codes take the other branch: they unlock touch instead of refreshing the toolbar
        // state.
        case ActionBarHandleAction.SELECTION_CHANGED :
        	if(this.documentFrame.getDocInfo().formatCode != 7
        			&& this.documentFrame.getDocInfo().formatCode != 8)
        		this.menuFactory.switchMode((Boolean)params[0], (Boolean)params[1]);
            break;

        case ActionBarHandleAction.CARET_CHANGED :

        	if(this.documentFrame.getDocInfo().formatCode == 7
        			|| this.documentFrame.getDocInfo().formatCode == 8)
        		this.menuFactory.unlockTouch();
        	else
        		this.menuFactory.refreshState();
            break;

        case ActionBarHandleAction.STATUS_CHANGED :

            // The op info is read once and shared by the locked and unlocked branches below.
            EV.BWP_OP_INFO opInfo = EvInterface.getInterface().IGetBWPOpInfo_Editor();

            // Worked case: locked, with nStatusOP 0x12. The mode is updated and bit 0x10 is set,
            // so the lock is released. The unlocked branch below then runs in the same call and
            // updates the mode a second time.
            if(this.statusLocked == true)
            {
            	this.updateHeaderFooterMode(opInfo.nStatusOP);

            	if( (opInfo.nStatusOP & 0x10) != 0 )
                	this.statusLocked = false;
            }

            if(this.statusLocked == false)
            {
                // Page index 14 switches the property button and panel off; every other index
                // switches them on.
                if(this.editor.evBaseView.getPageIndex() == 14)
                	this.updateLayoutForRotation(false);
                else
                	this.updateLayoutForRotation(true);

                this.updateHeaderFooterMode( opInfo.nStatusOP );

                // while editing a header or footer, the cached undo state holds as long as the undo/redo tops are unchanged
                if( this.menuFactory.getActionMode() == 0x4000000 ||
                    this.menuFactory.getActionMode() == 0x8000000)
                {
                	// Example: undo top 4 cached at entry and 5 now. The cache is dropped, so the
                	// undo/redo refresh below runs. With both tops unchanged, the refresh is
                	// skipped and undo keeps the state set at entry.
                	if(this.undoStateCached == true)
                	{
                		int undoCount = EvInterface.getInterface().IGetTopUndoDataInfo();
                		int redoCount = EvInterface.getInterface().IGetTopRedoDataInfo();
                        if(undoCount != this.topUndoInfo || redoCount != this.topRedoInfo)
                        	this.undoStateCached = false;
                	}
                }
                else
                	this.undoStateCached = false;

                // The refresh runs when bit 2 or bit 1 (undo or redo possible) is set, and again
                // when bit 0x10 is set, so nStatusOP 0x13 refreshes twice. With none of these bits
                // set, the buttons keep their last state.
                if(this.undoStateCached == false)
                {
                    if( (opInfo.nStatusOP & 2) == 2 ||
                        (opInfo.nStatusOP & 1) == 1 )
                    {
                    	this.updateUndoRedo();
                    }
                    if( (opInfo.nStatusOP & 0x10) != 0 )
                    {
                    	this.updateUndoRedo();
                    }
                }
            }
                
            break;           

        // Drawing is enabled before entering edit mode. setEditMode can return early without
        // switching, for example when the document is not editable under edit restriction.
        case ActionBarHandleAction.PREPARE_ACTION_MODE :
        	
            this.enableDraw();
            this.setEditMode(true);
            break;

        case ActionBarHandleAction.PREPARE_MENU_ITEM:
            // menuFactory is null-checked here, although the constructor always assigns it.
            if(this.menuFactory != null)
            	this.menuFactory.editToast.cancel();
            break;

        case ActionBarHandleAction.STATUS_LOCKED :
        	this.statusLocked = (Boolean)params[0];
        break;

        case ActionBarHandleAction.MENU_REQUEST:
            // The input method is hidden before the popup is built, so the keyboard does not stay
            // open over the menu.
            this.documentFrame.hideInputMethod(true);
            this.showMenu((View)params[0]);
            break;
            
        case ActionBarHandleAction.SELECT_ALL:
        	
        	// Runs only when params[0] is true. If the menu button is shown, the bar goes back to
        	// the title. Otherwise a hidden edit bar is brought back. Otherwise focus goes to a
        	// shown title-bar controller, if one exists.
        	if((Boolean)params[0] == true)
        	{
	        	if( this.menuButton.isShown() == true )
	        	{
	        		this.setTitleVisible(true);
	        		this.menuFactory.setEditBarShown(false);
	        	}
	        	else if(this.menuFactory.isEditBarHidden() == true)
	        	{
	        		this.setTitleVisible(false);
	        		this.menuFactory.setEditBarShown(true);
	        	}
	        	else if(this.toolbarState != null)
	        	{
	        		if(this.toolbarState.isShown() == true)
	        			this.toolbarState.focus();
	        	}
        	}
            break;
            
        case ActionBarHandleAction.PLAY_GUIDE_ANIMATE:

            // The action code itself is passed on as the animation argument.
            this.menuFactory.playGuideAnimation(act);
            break;
        }

        super.handleAction(act, params);
    }

    /**
     * Items 343 and 7 hide this bar and show a TitleBarController of kind OTHER or TTS in its
     * place; item 66 switches back. Only item 7 and the default case also reach super.
     */
    @Override
    public final void onMenuItemSelected(int itemId)
    {
        switch(itemId)
        {
            case 343 :
                this.actionBarLayout.setVisibility(View.GONE);
                this.toolbarState = new TitleBarController(this.documentFrame, ActionBarKind.OTHER);
                this.toolbarState.show();
                break;

            case 66 :

                // The replacement controller is reactivated before its reference is dropped and
                // this bar is shown again.
                if(this.toolbarState != null)
                    this.toolbarState.setActive(true);
                this.toolbarState = null;
                this.actionBarLayout.setVisibility(View.VISIBLE);
                break;
                
            case 7:
                this.actionBarLayout.setVisibility(View.GONE);
                this.toolbarState = new TitleBarController(this.documentFrame, ActionBarKind.TTS);
                this.toolbarState.show();
                super.onMenuItemSelected(itemId);     // the editor reads the document aloud
                break;

            default:
                super.onMenuItemSelected(itemId);
        }
    }

    @Override
    public final void onToolbarClick(View view)
    {
    	// Multi-selection is left only when isDocFunctionActive() is false; it happens before the
    	// click is dispatched.
    	if(this.editor.isDocFunctionActive() == false)
            this.exitMultiSelect();

        // The edit panel gets the first chance to consume the click. Whether it consumed the click
        // or not, dismissPopup runs at the end of this method.
        if(this.menuFactory.onEditPanelKey(view) == true)
        {
            // Do nothing
        }
        else
        {
            int id = view.getId();

            switch(id)
            {
            case 4:
                // Toolbar id 4 is forwarded under the find id instead of its own value.
                this.onMenuItemSelected(Id.actionbar_find);
                break;

            case 297:
            	this.onMenuItemSelected(297);
            	break;

            case 288:
            case 289:
            case 290:
            case 291:
            	// Ids 288 to 291 act only when the clicked view is a PopoverMenuItem. Its checked
            	// state is copied into one header/footer flag and then applied. Example: 289
            	// checked sets bOptionDifferentOddEvenPage to true.
            	if(view instanceof PopoverMenuItem)
            	{
            		PopoverMenuItem popoverItem = (PopoverMenuItem)view;
            		WordViewFragment fragment = this.editor;
                    boolean state = popoverItem.isChecked();

                    // The option block is fetched lazily with index 0 and then reused, so later
                    // clicks change the same object.
                    if(fragment.headerFooterOption == null)
                    	fragment.headerFooterOption = fragment.sdkInterface.IGetHeaderFooterOption(0);

                    switch(id)
                    {
                    case 288:
                    	fragment.headerFooterOption.bOptionDifferentFirstPage = state;
                    	break;
                    case 289:
                    	fragment.headerFooterOption.bOptionDifferentOddEvenPage = state;
                    	break;
                    case 290:
                    	fragment.headerFooterOption.bHeaderLinkedToPreviousSection = state;
                    	break;
                    case 291:
                    	fragment.headerFooterOption.bFooterLinkedToPreviousSection = state;
                    	break;
                    default:
                    	break;
                    }

                    this.editor.applyHeaderFooterOption();
            	}
                break;

            case 281:
                this.toggleEditMode();
            	break;
            default:
                super.onToolbarClick(view);
            	break;
            }
        }

        this.dismissPopup();
    }

    @Override
    public final boolean onDrawClick(int viewId)
    {
        // Only the draw2 id is handled here; every other id goes to super.
        if(viewId == Id.actionbar_draw2)
        {
        	if(this.documentFrame.isDocFunctionActive() == false)
                this.exitMultiSelect();
            
        	this.editor.evBaseView.setLayoutEnabled(false);

            // In action mode 0, the click hides the keyboard, the edit panel and the gesture menu,
            // flips the draw item's checked state against drawButton4's selection, and returns
            // true.
            if(this.menuFactory.getActionMode() == 0)
            {
                this.activity7.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                this.menuFactory.hideEditPanel();

                if(this.editor.evBaseView.getGestureProc().getGestureMenu().isShowing())
                	this.editor.evBaseView.getGestureProc().getGestureMenu().hide();

                boolean select = !this.drawButton4.isSelected();
                this.actionHandler.setItemChecked(viewId, select);

                return true;
            }
            else
            {                                
                // In header or footer mode the draw button carries the settings icon set by
                // updateHeaderFooterMode. Here it opens the header/footer options popup, and a tap
                // while that popup is showing closes it. This path returns false.
                this.menuFactory.hideEditPanel();

                if(this.editor.evBaseView.getGestureProc().getGestureMenu().isShowing())
                	this.editor.evBaseView.getGestureProc().getGestureMenu().dismiss();

                // itemType is fixed to HEADER_FOOTER here, so the first switch branch below builds
                // the popup.
                int itemType = ActionBarItemType.HEADER_FOOTER;
                View anchorView = this.drawButton4;

                this.menuFactory.editToast.cancel();

                if(this.popupMenu != null && this.popupMenu.isShowing())
                {
                	this.dismissPopup();
                }
                else if(anchorView != null)
                {
                	switch(itemType)
                	{
                	case ActionBarItemType.HEADER_FOOTER:
                	{
                		anchorView.getId();
                		this.popupMenu = this.createPopup(anchorView);
                		this.popupMenu.prepare(itemType, anchorView);
                		this.popupMenu.setOutsideTouchable(true);

                		// Section info is read for the current page from the engine config.
                		// canLink is then true only when there is more than one section and the
                		// current one is not the first.
                		EV.CONFIG_INFO configInfo = EvInterface.getInterface().IGetConfig();
                		EV.SECTION_INFO sectionInfo = EvInterface.getInterface().IGetSectionInfo(configInfo.nCurPage);
                		EV.HEADER_FOOTER_OPTION option = EvInterface.getInterface().IGetHeaderFooterOption(0);

                		// linking to the previous section needs a section before the current one
                		boolean canLink = sectionInfo.nTotalSectionNum > 1 && sectionInfo.nSectionNum > 1;

                		// The first-page and odd/even options are always enabled. Only the link
                		// option matching the current mode is added. Example: section 1 of 3 gives
                		// canLink false, so the item shows its current value disabled.
                		this.popupMenu.addFeatureItem(288, 0, option.bOptionDifferentFirstPage, true);
                		this.popupMenu.addFeatureItem(289, 0, option.bOptionDifferentOddEvenPage, true);

                		if(this.menuFactory.getActionMode() == 0x4000000)
                			this.popupMenu.addFeatureItem(290, 0, option.bHeaderLinkedToPreviousSection, canLink);
                		else if(this.menuFactory.getActionMode() == 0x8000000)
                			this.popupMenu.addFeatureItem(291, 0, option.bFooterLinkedToPreviousSection, canLink);
                		break;
                	}
                	default:
                		this.popupMenu = this.menuFactory.showPopup(anchorView);
                		break;
                	}

                	// The popup is shown only if one was created.
                	if(this.popupMenu != null)
                		this.showPopupMenu();
                }
            }

            return false;
        }
        
        return super.onDrawClick(viewId);
    }

    @Override
    public final void addMenuItems()
    {
        // In the back-button layout, the file items come first, each gated by its porting flag.
        // Save is dropped in embedded mode whatever its flag says.
        if ( PortingUtil.isBackButtonLayout() )
        {
            boolean showSave = PortingUtil.isSaveMenuEnabled();
            boolean showSaveAs = PortingUtil.isSaveAsMenuEnabled();
            boolean showExportToPdf = PortingUtil.isExportMenuEnabled();
            boolean showShareDocument = PortingUtil.isSendMenuEnabled();
            boolean showPrint = PortingUtil.isPrintMenuEnabled();
            boolean showInfo = PortingUtil.isInfoMenuEnabled();

            if ( PortingUtil.isEmbeddedMode() ) {
                showSave = false;
            }

            if ( showSave ) {
                this.popupMenu.addFeatureItem(1, Drawable2.popover_ico_save, false, this.isMenuItemEnabled(1));
            }

            if ( showSaveAs ) {
                this.popupMenu.addFeatureItem(3, Drawable2.popover_ico_saveas, false, this.isMenuItemEnabled(3));
            }

            if ( showExportToPdf ) {
                this.popupMenu.addFeatureItem(2, Drawable2.popover_ico_export, false, this.isMenuItemEnabled(2));
            }

            if ( showShareDocument ) {
                this.popupMenu.addFeatureItem(326, Drawable2.popover_ico_send, false, this.isMenuItemEnabled(326));
            }

            if ( showPrint ) {
                this.popupMenu.addFeatureItem(81, Drawable2.popover_ico_print, false, this.isMenuItemEnabled(81));
            }

            if ( showInfo ) {
                this.popupMenu.addFeatureItem(87, Drawable2.popover_icon_info_n, false, this.isMenuItemEnabled(87));
            }
        }


        // Three item sets follow: one when isDocFunctionActive() is false, one for subtype 18
        // (view settings only), and one for everything else.
        if(this.documentFrame.isDocFunctionActive() == false)
        {
    		this.popupMenu.addFeatureItem(281, Drawable2.menu_icon_viewmode, false, this.isMenuItemEnabled(281));

    		// The pen item needs pen data for free drawing reported by the engine and a subtype
    		// other than 29. Its checked state mirrors whether the pen draw frame is shown.
    		if(EvInterface.getInterface().IIsPenDataForFreeDraw() != 0 && this.docSubtype != 29)
    		{
    			this.popupMenu.addFeatureItem(337, Drawable2.popover_ico_showpen, EvInterface.getInterface().IsPenDrawFrameShow(), this.isMenuItemEnabled(337));
    		}

            this.popupMenu.addFeatureItem(4, Drawable2.menu_icon_findreplace, false, this.isMenuItemEnabled(4));
            this.popupMenu.addFeatureItem(9, Drawable2.menu_icon_pagelayout, false, this.isMenuItemEnabled(9));

            this.popupMenu.addFeatureItem(352, Drawable2.menu_icon_pagebreak, false, true);
            this.popupMenu.addFeatureItem(329, Drawable2.menu_icon_pagebackground, false, true);

            this.popupMenu.addFeatureItem(7, Drawable2.menu_icon_tts, false, this.isMenuItemEnabled(7));

            // The track-changes item uses id 320 or 321 depending on whether tracking is currently
            // on. The settings item 322 is added either way.
            if(PortingUtil.isTrackChangesEnabled() == true && this.docSubtype != 29)
            {
            	if(ReviewManager.getInstance().isTrackChangesOn() == false)
            		this.popupMenu.addFeatureItem(320, Drawable2.menu_icon_trace, false, true);
            	else
                	this.popupMenu.addFeatureItem(321, Drawable2.menu_icon_trace, false, true);

            	this.popupMenu.addFeatureItem(322, Drawable2.menu_icon_trace_setting, false, true);
            }

            this.popupMenu.addFeatureItem(297, Drawable2.menu_icon_pagemove, false, this.isMenuItemEnabled(297));

            this.popupMenu.addFeatureItem(121, Drawable2.menu_icon_viewsetting, false, this.isMenuItemEnabled(121));
        }
        else if (this.docSubtype == 18)
        {
       		this.popupMenu.addFeatureItem(121, Drawable2.menu_icon_viewsetting, false, this.isMenuItemEnabled(121));
        }
        else
        {
        	DocInfo docInfo = this.editor.getDocInfo();
        	// The extension is the text after the last dot, for example "doc" from "/a/b.doc".
        	// With no dot, lastIndexOf gives -1, so the whole path is used.
        	String fileExtension = docInfo.getFilePath().substring(docInfo.getFilePath().lastIndexOf(".") + 1);

        	// By Java precedence the middle clause reads (encryption check and legacy format) or
        	// not a new file. All four clauses must hold for the item to be added; subtype 29
        	// additionally needs a secondary limit of 1.
        	if(((DocTypeInfo)docInfo).isTemplateFormat == false &&
        		(PortingUtil.isEncryptionCheckEnabled() == true && FileTypes.FeatureFlags.isLegacyOfficeFormat(fileExtension) || docInfo.isNewFile == false) &&
        		FileTypes.FeatureFlags.isRestricted() == true &&
        		(this.docSubtype != 29 ||
        			(this.docSubtype == 29 && FileTypes.FeatureFlags.getSecondaryLimit() == 1)))
        	{
                this.popupMenu.addFeatureItem(281, Drawable2.menu_icon_editmode, false, this.isMenuItemEnabled(281));
            }

    		if(EvInterface.getInterface().IIsPenDataForFreeDraw() != 0 && this.docSubtype != 29)
    		{
                this.popupMenu.addFeatureItem(337, Drawable2.popover_ico_showpen, EvInterface.getInterface().IsPenDrawFrameShow(), this.isMenuItemEnabled(337));
    		}

        	this.popupMenu.addFeatureItem(53, Drawable2.menu_icon_bookmark, false, this.isMenuItemEnabled(53));
            this.popupMenu.addFeatureItem(297, Drawable2.menu_icon_pagemove, false, this.isMenuItemEnabled(297));

        	boolean bEnableSpellChecker = true;

        	// For subtype 29, a spell-checker session is requested. When the text services return
        	// null, which they do when no spell checker is available, the view-settings item is
        	// left out.
        	if(this.docSubtype == 29)
        	{
                FileTypes.FeatureFlags.allowsThumbnails();

                SpellCheckerSession.SpellCheckerSessionListener listener = new SpellCheckerSession.SpellCheckerSessionListener() {

                    @Override
                    public void onGetSuggestions(SuggestionsInfo[] arg0) { }

                    @Override
                    public void onGetSentenceSuggestions(SentenceSuggestionsInfo[] arg0) { }

                };

                TextServicesManager tsm = (TextServicesManager) this.editor.getSystemServiceByName(Context.TEXT_SERVICES_MANAGER_SERVICE);

                SpellCheckerSession sc = tsm.newSpellCheckerSession(null, Locale.ENGLISH, listener, false);
                if(sc == null)
                    bEnableSpellChecker = false;
           	}

            if(bEnableSpellChecker == true)
            	this.popupMenu.addFeatureItem(121, Drawable2.menu_icon_viewsetting, false, this.isMenuItemEnabled(121));
        }

        // The superclass adds its items after the ones above, so they appear below them.
        super.addMenuItems();

        if(PortingUtil.isViewModeButtonEnabled() == true)
        {
            // Runs after super.addMenuItems, so it acts on the complete item list.
            this.popupMenu.removeItem();
        }
    }

    private void addInsertMenuItems()
    {
        // The image and camera items depend only on their feature flags, not on the action mode.
        if(FileTypes.FeatureFlags.isCloudEnabled())
        	this.popupMenu.addFeatureItem(23, Drawable2.popover_ico_image, false, true);
        if(FileTypes.FeatureFlags.isShareEnabled())
        	this.popupMenu.addFeatureItem(24, Drawable2.popover_ico_camera, false, true);

        // Action mode 0 gets the full insert set, with the chart omitted for subtype 29. Header or
        // footer editing offers only the symbol item.
        if (this.menuFactory.getActionMode() == 0)
        {
	    	this.popupMenu.addFeatureItem(119, Drawable2.popover_ico_textbox, false, this.isMenuItemEnabled(119));
	    	// 세로 글상자
	    	this.popupMenu.addFeatureItem(120, Drawable2.popover_ico_textbox_vertical, false, this.isMenuItemEnabled(120));
	    	this.popupMenu.addFeatureItem(17, Drawable2.popover_ico_shape, false, this.isMenuItemEnabled(17));		// 도형
	    	this.popupMenu.addFeatureItem(18, Drawable2.popover_ico_table, false, true);		// 표
	    	if(this.docSubtype != 29)
	    		this.popupMenu.addFeatureItem(19, Drawable2.popover_ico_chart, false, true);
	    	this.popupMenu.addFeatureItem(96, Drawable2.popover_ico_symbol, false, this.isMenuItemEnabled(96));

	    	this.popupMenu.addFeatureItem(133, Drawable2.popover_ico_etc, false, true); 				// 기타
        }
        else
        {
        	this.popupMenu.addFeatureItem(96, Drawable2.popover_ico_symbol, false, this.isMenuItemEnabled(96));
        }
    }

    /**
     * The toolbar's edit buttons follow the draw state: both methods first run the superclass and
     * then mirror the change in menuFactory.
     */
    @Override
    public final void disableDraw()
    {
        super.disableDraw();
        this.menuFactory.disableEditButtons();
    }

    @Override
    public final void enableDraw()
    {
        super.enableDraw();
        this.menuFactory.enableEditButtons();
    }

    /**
     * menuFactory receives this.title after super.setTitle has run, so it gets whatever value
     * super stored.
     */
    @Override
    public final void setTitle(String title)
    {
        super.setTitle(title);
        this.menuFactory.setTitle(this.title);
    }

    @Override
    public final void setTitleVisible(boolean isVisible)
    {
        super.setTitleVisible(isVisible);
        this.menuFactory.setTitleVisible(isVisible);
    }

    @Override
    public final boolean setEditMode(boolean isEditMode)
    {
        // Three early exits return true without switching: edit restriction on a non-editable
        // document; a new file while isDocFunctionActive() is true; and isDocFunctionActive()
        // false while a header or footer mode is active.
        if( PortingUtil.isEditRestrictionEnabled() )
        {
            if( this.documentFrame.isDocumentEditable() == false )
                return true;
        }

        boolean isViewMode = !this.editor.isDocFunctionActive();
        boolean editMode   = this.menuFactory.getActionMode() != 0;

        if(((DocTypeInfo)this.editor.getDocInfo()).isNewFile == true && this.editor.isDocFunctionActive() == true)
            return true;
        if(isViewMode == true && editMode == true)
            return true;

        // Auto-hide is set to the opposite of the requested mode, for example off when entering
        // edit mode.
        if( PortingUtil.isAutoHideEnabled() )
        {
            PortingUtil.setAutoHide(!isEditMode);
        }

        // Multi-selection is left only when switching out of edit mode, and the popup is dismissed
        // before the toolbar changes mode.
        if(isEditMode == false)
            this.exitMultiSelect();

        this.dismissPopup();
        this.menuFactory.switchMode(isEditMode, false);

        return true;
    }

    /**
     * 에디트/뷰 모드를 전환한다. 조건에 따라 암호 입력 다이얼로그를 띄울지 결정한다.
     */
    private void toggleEditMode()
    {
        // With the encryption check on, a new file in a legacy office format shows the
        // encrypted-document dialog and stops here without toggling.
        DocInfo docInfo = this.editor.getDocInfo();

        String fileExtension = docInfo.getFilePath().substring(docInfo.getFilePath().lastIndexOf(".") + 1);
        if( PortingUtil.isEncryptionCheckEnabled() && docInfo.isNewFile && FileTypes.FeatureFlags.isLegacyOfficeFormat(fileExtension) )
        {
            this.editor.showAlertDialog(DialogType.EDIT_ENCRYPTED_DOCUMENT, new Object[]{ this.editor.readOnlyConfirmListener });
            return;
        }

        boolean isEditMode = !this.documentFrame.isDocFunctionActive();

        // onSwipe can veto the switch. isDocFunctionActive() is read again afterwards, so the mode
        // chosen follows the state that onSwipe leaves behind.
        if(this.editor.onSwipe( isEditMode ) == false)
            return;

        if(this.editor.isDocFunctionActive() == true)
        {
        	// switchingToViewMode is set on the toolbar before setEditMode, so the flag is already
        	// in place while the mode switch runs.
        	this.menuFactory.switchingToViewMode = false;
            this.setEditMode(true);
        }
        else
        {
            this.menuFactory.switchingToViewMode = true;
            this.setEditMode(false);
        }
    }

    @Override
    public final void updateUndoRedo()
    {
        // When isDocFunctionActive() is true the superclass handles the buttons; otherwise they
        // follow canUndo and canRedo, which read the engine status bits.
        if( this.editor.isDocFunctionActive() )
        {
            super.updateUndoRedo();
        }
        else
        {
            if( this.canUndo() )
            {
                this.menuFactory.setUndoEnabled(true);
            }
            else
            {
                this.menuFactory.setUndoEnabled(false);
            }

            if( this.canRedo() == true )
            {
                this.menuFactory.setRedoEnabled(true);
            }
            else
            {
                this.menuFactory.setRedoEnabled(false);
            }

            // In header or footer mode, undo is turned off while the engine's undo top still
            // equals the one captured at entry. Example: top 7 at entry and still 7 means nothing
            // was undone or done since, so edits from before entry cannot be undone from this bar.
            boolean supportExtendTempUndoUI = (this.menuFactory.getActionMode()==0x4000000 ||
                                               this.menuFactory.getActionMode()==0x8000000) ? true : false;
            if(supportExtendTempUndoUI == true)
            {
                int undoCount = EvInterface.getInterface().IGetTopUndoDataInfo();
                if( this.menuFactory.isUndoEnabled() == true &&
                    undoCount == this.topUndoInfo )
                {
                	this.menuFactory.setUndoEnabled(false);
                }
            }

            // The orientation layout is told whether undo/redo is usable: false when the toolbar
            // reports it disabled, true otherwise.
            if(this.menuFactory.isUndoRedoDisabled() == true)
            	this.menuFactory.updateForOrientation(false);
            else
            	this.menuFactory.updateForOrientation(true);
        }
    }

    @Override
	public final boolean canUndo()
	{
        // Bit 2 means undo is possible. It is read from the event logger when
        // isDocFunctionActive() is true and from the engine op info otherwise. canRedo reads bit 1
        // the same way, so status 3 allows both.
        if( this.editor.isDocFunctionActive() )
        {
            return ( EventLogger.getInstance().getOpStatus() & 2L ) == 2L;
        }
        else
        {
            EV.BWP_OP_INFO opInfo = EvInterface.getInterface().IGetBWPOpInfo_Editor();
            return ( opInfo.nStatusOP & 2 ) == 2;
        }
	}

    @Override
	public final boolean canRedo()
	{
        if( this.editor.isDocFunctionActive() )
        {
            return ( EventLogger.getInstance().getOpStatus() & 1L ) == 1L;
        }
        else
        {
            EV.BWP_OP_INFO opInfo = EvInterface.getInterface().IGetBWPOpInfo_Editor();
            return ( opInfo.nStatusOP & 1 ) == 1;
        }
	}

    @Override
    public final boolean isMenuItemEnabled(int item)
    {
        // Every case only returns false for its blocking condition or falls through to the final
        // true. Ids not listed are always enabled.
        switch(item)
        {
            case 1 :

                // Save needs op bit 0x10, an editable document, either the encryption check off or
                // a clean document, and a format code other than 7 or 8. Example: status 0x10,
                // editable, format 1 gives true.
                if(   (EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP & 0x10) == 16 &&
                        this.documentFrame.isDocumentEditable() == true &&
                        (PortingUtil.isEncryptionCheckEnabled() == false || this.documentFrame.getDocInfo().isDirty == false))
                {
                    if( this.editor.getDocInfo().formatCode != 7 &&
                        this.editor.getDocInfo().formatCode != 8 )
                    {
                        if( this.documentFrame.isDocumentEditable() == false )
                            return false;
                    }
                    else
                    {
                        return false;
                    }
                }
                else
                {
                    return false;
                }

                break;

            case 2:
            case 326:
            	// Net effect for export and send: enabled exactly when the document is editable.
            	// With bit 4 set but not editable, the inner check still returns false.
            	if((EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP & 4) == 4 || this.documentFrame.isDocumentEditable() == true)
            	{
	                if(this.documentFrame.isDocumentEditable() == false)
	                    return false;
            	}
            	else
                    return false;
                break;

            case 3:
                // Save-as is always allowed for subtype 32 when the macro option is on. A new file
                // outside read-only mode depends only on protect bit 0x20. Otherwise the rule is
                // the same as for export.
                if(PortingUtil.isMacroSaveAsAllowed() && this.docSubtype == 32)
                    return true;

                if(this.editor.getDocInfo().isNewFile && !PasswordFragment.readOnlyMode)
                    return (EvInterface.getInterface().IGetBWPProtectStatusInfo() & 0x20) == 32;

            	if((EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP & 4) == 4 || this.documentFrame.isDocumentEditable() == true)
            	{
	                if(this.documentFrame.isDocumentEditable() == false)
	                    return false;
            	}
            	else
                    return false;
                break;

            case 6:
                if(EvInterface.getInterface().IsWebMode() == 1)
                    return false;
                break;

            case 7:

                // Text-to-speech is disabled for a document with zero words in its summary.
                int wordCount = EvInterface.getInterface().IGetSummaryData().nWords;
                if(wordCount == 0)
                    return false;
                break;

            case 8:
                if(this.editor.docFunction.restricted)
                     return false;
                break;

            case 9:
                if(this.editor.getDocInfo().isNewFile)
                    return false;
                if(this.editor.docFunction.restricted)
                    return false;
                break;

            case 16:
            {
                FileTypes.FeatureFlags.allowsPageNumbers();

                // The porting switch disables this item before the page view is checked. Indices 5
                // to 8 and 18 enable it outright. Index 3 first needs hyperlinks allowed, then
                // falls through to the caret check shared with index 0. Any other index disables
                // it.
                if (PortingUtil.isPageNumberMenuDisabled()) {
                    return false;
                }

            	int viewType = this.editor.evBaseView.getPageIndex();

                switch(viewType)
                {
                case 5 :
                case 6 :
                case 7 :
                case 8 :
                case 18 :
                	return true;

                case 3 :
                	if(HyperLinkBase.getInstance().isHyperlinkAllowed() == false)
						return false;
                	// fall through to the caret check

                case 0 :
                {
	            	// Caret states 1 and 2 enable the item; any other state disables it.
	            	int bCaret = EvInterface.getInterface().IGetCaretInfo_Editor().bCaret;
                	return bCaret == 1 || bCaret == 2;
                }

                default:
                	return false;
                }
            }

            case 17:
            case 25:
            case 119:
            case 120:
                // The mask ~0x7fffffffL keeps only bits 31 and above of the logger status.
                // Example: 0x80000000L leaves a non-zero value, so the items stay enabled;
                // 0x7fffffffL leaves zero and disables them.
                if((EventLogger.getInstance().getOpStatus() & ~0x7fffffffL) == 0L)
                     return false;
                 break;

            case 41:
                // Items 41 and 48 are enabled only in portrait orientation.
                if (this.activity7.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                    return false;
                }
                break;

            case 48:
                if (this.activity7.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                    return false;
                }
                break;

            case 53:
                // Bookmarks are disabled when the editor reports no bookmarks.
                if(EvInterface.getInterface().IGetBookmarkCount_Editor() == 0)
                	return false;
                break;

            case 81:

                if (!PrintController.isPrintEnabled()) {
                    return false;
                }
                break;

            case 96:
            {
            	// a symbol can only be inserted at a caret or into a text selection
            	int bCaret = EvInterface.getInterface().IGetCaretInfo_Editor().bCaret;
            	return bCaret == 1 || bCaret == 2;
            }

            case 259:

                // Enabled only when a spell-checker session can be created for English; a null
                // session means no spell checker is available.
                TextServicesManager tsm = (TextServicesManager) this.activity7.getSystemService(Context.TEXT_SERVICES_MANAGER_SERVICE);
                SpellCheckerSession.SpellCheckerSessionListener listener = new SpellCheckerSession.SpellCheckerSessionListener() {

                    @Override
                    public void onGetSuggestions(SuggestionsInfo[] arg0) { }

                    @Override
                    public void onGetSentenceSuggestions(SentenceSuggestionsInfo[] arg0) { }

                };
                if(tsm.newSpellCheckerSession(null, Locale.ENGLISH, listener, false) == null) {
                    return false;
                }
                break;

            case 297:
            	// Moving to a page is disabled for a single-page document.
            	if(EvInterface.getInterface().IGetConfig().nTotalPages == 1)
            		return false;
            	break;

            default:
                break;
		}

        return true;
    }

    @Override
    public final void undo()
    {
        // Undo and redo both hide the soft keyboard and leave multi-selection first. The engine
        // call then takes 1 for undo and 0 for redo.
        this.editor.hideSoftKeyboard();
        
        if(this.editor.isDocFunctionActive() == false)
            this.exitMultiSelect();

        EvInterface.getInterface().IRedoUndo(1);
    }

    @Override
    public final void redo()
    {
        this.editor.hideSoftKeyboard();
        
        if(this.editor.isDocFunctionActive() == false)
            this.exitMultiSelect();

        EvInterface.getInterface().IRedoUndo(0);
    }

    @Override
    public final void onPropertyHook()
    {
        // The popup is closed first. When isDocFunctionActive() is false, the component panel is
        // hidden and edit panel 0 is opened; a showing gesture menu is dismissed in either case.
        this.dismissPopup();

        if(this.editor.isDocFunctionActive() == false)
            this.exitMultiSelect();

        if( this.documentFrame.isDocFunctionActive() == false ) {
            this.menuFactory.hideComponentPanel(true);
            this.menuFactory.showEditPanel(0);
        }

        if(this.editor.evBaseView.getGestureProc().getGestureMenu().isShowing())
        	this.editor.evBaseView.getGestureProc().getGestureMenu().dismiss();
    }

    /**
     * Selects the property button and enables the property panel together, so the two never
     * disagree; STATUS_CHANGED calls it with the page-index result.
     */
    private void updateLayoutForRotation(boolean isOn)
    {
        this.propertyButton.setSelected(isOn);
        this.menuFactory.setPropertyEnabled(isOn);
    }

    @Override
    public final void refreshMode(int locale)
    {
        // Locale changes reach the superclass first and then the toolbar, so the toolbar re-reads
        // its texts after the base state is refreshed.
        super.refreshMode(locale);
        this.menuFactory.onLocaleChanged();
    }

    @Override
    public final int getDefaultMenuId()
    {
        // Returns the toolbar's action mode: 0 normally, or 0x4000000 or 0x8000000 as set by
        // updateHeaderFooterMode.
        return this.menuFactory.getActionMode();
    }

    private void setEditActionMode(int actionMode)
    {
        // The toolbar is the only holder of the action mode; every mode check in this class reads
        // it back from menuFactory.
        this.menuFactory.setActionMode(actionMode);
    }

    @Override
    public final void cancelFormPopup()
    {
    	if(this.menuFactory != null)
    		this.menuFactory.editToast.cancel();
    }

    @Override
    public final void refreshSaveAndMenu()
    {
        // The superclass refresh runs first, then the toolbar enables its own save and menu
        // controls if it exists.
        super.refreshSaveAndMenu();
        if(this.menuFactory != null)
            this.menuFactory.enableSaveAndMenu();
    }

    /**
     * Leaves multi-selection mode, if it is active.
     */
    private void exitMultiSelect()
    {
        // The running transition is stopped before the editor returns to NORMAL; nothing happens
        // outside MULTI_SELECT.
        if(this.editor.getActionMode() == OfficeConstants.ActionMode2.MULTI_SELECT)
        {
            TransitionManager.getInstance().setRunning(false);
            this.editor.setActionMode(OfficeConstants.ActionMode2.NORMAL);
        }
    }

    @Override
    public PopoverMenu createPopup(View buttonView)
    {
        // Each popup routes its item clicks to menuItemClickListener, the same listener
        // WordActionBarBase exposes to subclasses.
        return new ActionBarPopover(this.documentFrame, buttonView, this.menuItemClickListener);
    }

    @Override
    public final boolean onKeyHandled(View view, int keyCode, KeyEvent event)
    {
        // Keys not listed are consumed by returning true. Listed keys return false so the caller
        // keeps handling them; Escape is the one exception and returns true only when it closed a
        // showing popup.
        switch(keyCode)
        {
            case KeyEvent.KEYCODE_SOFT_RIGHT:
            {
                return false;
            }

            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_TAB:
            {
            	// Back and Tab take focus off the menu button and the toolbar menu and give it
            	// back to the document view.
            	this.menuButton.clearFocus();
                this.menuFactory.clearMenuFocus();
                this.editor.requestViewFocus();
                return false;
            }

            case KeyEvent.KEYCODE_ENTER:
            {
                return false;
            }

            case KeyEvent.KEYCODE_ESCAPE:
            {
                if(this.popupMenu != null && this.popupMenu.isShowing())
                {
                    this.popupMenu.dismiss();
                    this.menuButton.clearFocus();
                    this.menuFactory.clearMenuFocus();
                    this.editor.requestViewFocus();
                    return true;
                }
                return false;
            }

            case KeyEvent.KEYCODE_F2:
            {
                this.editor.requestViewFocus();
                return false;
            }

            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            {
                if(this.popupMenu != null && this.popupMenu.isShowing())
                    this.popupMenu.dismiss();
                return false;
            }

            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            {
                return false;
            }
        }

        return true;
    }

    @Override
    public final void showMenu(View anchorView)
    {
    	// The pending toast is cancelled and the old popup dismissed before the old popup's anchor
    	// selection is cleared, and only then is the new popup built by the toolbar.
    	this.cancelPendingMenu();

    	this.dismissPopup();

        if(this.popupMenu != null && this.popupMenu.isAnchorSelected() == true)
        	this.popupMenu.clearAnchorSelection();

        this.popupMenu = this.menuFactory.showPopup(anchorView);

        switch ( anchorView.getId() ) {
            case Id.actionbar_menu: {

                // In header or footer mode the menu button shows the check icon. Its tap applies
                // the header/footer options and calls ISetHeaderFooterNavigation with 2 instead of
                // adding items.
                if (this.menuFactory.getActionMode() != 0 ) {
                    anchorView.setSelected( false );
                    this.editor.applyHeaderFooterOption();
                    EvInterface.getInterface().ISetHeaderFooterNavigation( 2 );
                } else {
                    this.addMenuItems();
                }

            } break;
            case Id.actionbar_insert: {

                // For the insert anchor, layout is disabled and the edit panel and gesture menu
                // are closed before the insert items are added.
                this.editor.evBaseView.setLayoutEnabled( false );
                this.menuFactory.hideEditPanel();
                if( editor.evBaseView.getGestureProc().getGestureMenu().isShowing() )
                {
                    editor.evBaseView.getGestureProc().getGestureMenu().dismiss();
                }

                this.addInsertMenuItems();

            } break;
            default: {

            } break;
        }

        // showPopupMenu runs for every anchor, including ids that added no items here.
        this.showPopupMenu();
    }

    private void cancelPendingMenu()
    {
        if(this.menuFactory != null)
        	this.menuFactory.editToast.cancel();
    }

    private void updateHeaderFooterMode(long status)
    {
        // The header bit is tested first, so a status with both bits set is treated as header
        // editing. Example: 0x4000010 gives action mode 0x4000000.
        if( ( status & 0x4000000L ) == 67108864L )
        {
            // The undo and redo tops are captured only when coming from mode 0. Moving directly
            // between header and footer keeps the earlier capture.
            if(this.menuFactory.getActionMode() == 0)
            {
                // 최초 Header/Footer 로 진입...
                this.setTitleVisible(true);
                this.topUndoInfo = EvInterface.getInterface().IGetTopUndoDataInfo();
                this.topRedoInfo = EvInterface.getInterface().IGetTopRedoDataInfo();
                this.undoStateCached = true;
            }

            this.setEditActionMode(67108864);
            this.saveButton4.setVisibility(View.GONE);
            this.headerTitle.setText(StringIds.dm_page_header_edit);
            this.headerTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
            // Header and footer titles use 18 dip text with a 13 dp left padding; the normal
            // branch below restores 14 dip and zero padding.
            this.headerTitle.setPadding(DisplayUtils.dpToPixels(this.activity7, 13.0f), this.headerTitle.getPaddingTop(), this.headerTitle.getPaddingRight(), this.headerTitle.getPaddingBottom());
            this.drawButton4.setImageDrawable(activity7.getResources().getDrawable(Drawable2.title_ico_setting));
            this.menuButton4.setImageDrawable( activity7.getResources().getDrawable( Drawable2.actionbar_ico_check ) );
        }
        else if( ( status & 0x8000000L ) == 134217728L )
        {
            if(this.menuFactory.getActionMode() == 0)
            {
                // 최초 Header/Footer 로 진입...
                this.setTitleVisible(true);
                this.topUndoInfo = EvInterface.getInterface().IGetTopUndoDataInfo();
                this.topRedoInfo = EvInterface.getInterface().IGetTopRedoDataInfo();
                this.undoStateCached = true;
            }

            this.setEditActionMode(134217728);
            this.saveButton4.setVisibility(View.GONE);
            this.headerTitle.setText(StringIds.dm_page_footer_edit);
            this.headerTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
            this.headerTitle.setPadding(DisplayUtils.dpToPixels(this.activity7, 13.0f), this.headerTitle.getPaddingTop(), this.headerTitle.getPaddingRight(), this.headerTitle.getPaddingBottom());
            this.drawButton4.setImageDrawable(activity7.getResources().getDrawable(Drawable2.title_ico_setting));
            this.menuButton4.setImageDrawable( activity7.getResources().getDrawable( Drawable2.actionbar_ico_check ) );
        }
        else
        {
            // Any status without either bit returns the bar to mode 0, restoring the save button,
            // the document title and the normal icons.
            this.setEditActionMode(0);
            this.saveButton4.setVisibility(View.VISIBLE);
            this.headerTitle.setText(this.title);
            this.headerTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
            this.headerTitle.setPadding(0, this.headerTitle.getPaddingTop(), this.headerTitle.getPaddingRight(), this.headerTitle.getPaddingBottom());
            this.drawButton4.setImageDrawable(activity7.getResources().getDrawable(Drawable2.actionbar_write));
            this.menuButton4.setImageDrawable( activity7.getResources().getDrawable( Drawable2.title_ico_menu_selector ) );
        }

        EvBaseView evBaseView = this.editor.evBaseView;

        // The view gets the final action mode only if it exists yet.
        if(evBaseView != null)
            evBaseView.setHedaerFooterEditMode(this.menuFactory.getActionMode());
    }

    /** the edit bar's view/edit switch (ModeSwitcher) */
    @Override
    public boolean onModeChanged(boolean editMode)
    {
        return this.setEditMode(editMode);
    }

    protected EditActionBar createEditActionBar(WordViewFragment editor)
    {
        // Default toolbar; WordActionBarBase overrides this to return its subclass-chosen toolbar.
        // The editor is passed as the first two arguments and this bar as the third.
        return new EditActionBar(editor, editor, this);
    }
}
