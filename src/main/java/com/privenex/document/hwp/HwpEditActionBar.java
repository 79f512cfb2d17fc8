/*
 * Drives the title and action bar for the HWP editor, passing most actions to an EditActionBar
 * held in menuFactory and reading engine status through EvInterface. handleAction's UPDATE_STATUS
 * path is the main loop. It reads the editor status bits, lets updateEditModeUi switch between
 * normal, header and footer modes, and then decides whether undo and redo need refreshing. When
 * header or footer editing starts from mode 0, topUndoCount and topRedoCount are recorded together
 * with undoStateUnchanged. Later status updates and updateUndoRedo compare against those counts to
 * control the undo button. Undo and redo state comes from EventLogger flags while
 * editor.isDocFunctionActive() is true, and from engine status otherwise.
 */
package com.privenex.document.hwp;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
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

import com.privenex.storage.FeatureFlags;
import com.privenex.document.extension.actionbar.ActionBarController;
import com.privenex.document.extension.actionbar.TitleBarController;
import com.privenex.document.extension.actionbar.ActionBarPopover;
import com.privenex.document.extension.actionbar.EditActionBar;
import com.privenex.document.extension.actionbar.PopoverMenu;
import com.privenex.document.extension.actionbar.PopoverMenuItem;
import com.privenex.document.extension.actionbar.ActionBarConstants.ActionBarHostListener;
import com.privenex.document.extension.actionbar.ActionBarKind;
import com.privenex.document.extension.actionbar.ActionBarType;
import com.privenex.document.extension.actionbar.ModeSwitcher;
import com.privenex.document.function.print.PrintController;
import com.privenex.hyperlink.HyperLinkBase;
import com.privenex.office.editcontrol.EventLogger;
import com.privenex.chart.format.TransitionManager;
import com.privenex.office.DocTypeInfo;
import com.privenex.office.OfficeConstants;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.porting.PortingUtil;
import com.privenex.util.DisplayUtils;
import com.privenex.util.FileUtils;

import java.util.Locale;

/**
 * Almost every override here is final. Subclasses can only replace onModeChanged,
 * createMenuFactory and createPopup, and they can work through the protected suspended flag.
 */
public class HwpEditActionBar extends ActionBarController implements ModeSwitcher {
    /**
     * The same fragment given to the superclass constructor. The view, document info and
     * header/footer options are all reached through it.
     */
    private WordViewFragment editor;
    /**
     * Engine undo count captured when header or footer editing begins from action mode 0. It is
     * compared with the current count to see whether anything changed since.
     */
    private int topUndoCount = 0;
    private int topRedoCount = 0;
    /**
     * Buttons looked up inside actionbar_edit_root. They are separate from the inherited
     * saveButton and menuButton and are the ones restyled for header/footer editing.
     */
    private ImageButton saveButton2, menuButton2, drawButton2;
    private TextView titleTextView;
    private Activity activity2;
    /**
     * Set through the SUSPEND action. While it is true, UPDATE_STATUS only refreshes the
     * header/footer UI, and the flag clears once status bit 0x10 appears.
     */
    protected boolean suspended = false;
    /**
     * True right after header or footer editing starts. While it stays true, UPDATE_STATUS skips
     * updateUndoRedo. It clears when the undo or redo count moves away from the snapshot, or when
     * the action mode leaves header/footer.
     */
    private boolean undoStateUnchanged = false;

    /**
     * Each case casts data elements without checks, so callers must pass the expected types; a
     * null Boolean throws on unboxing. After the switch, super.handleAction runs for every action
     * type, including those already handled here.
     */
    @Override
    public final void handleAction(int actionType, Object... data) {
        switch (actionType)
        {
        case ActionBarType.UNDO_REDO_VISIBLE:
            menuFactory.setUndoRedoVisible((Boolean) data[0]);
            break;
        case ActionBarType.TITLE_TEXT:
            // Only the file name part of the given path is shown. setTitle also forwards the
            // stored title to menuFactory.
            setTitle(FileUtils.getFileName((String) data[0]));
            break;
        case ActionBarType.SWITCH_MODE:
            menuFactory.switchMode((Boolean) data[0], (Boolean) data[1]);
            break;
        case ActionBarType.REFRESH:
            menuFactory.refreshState();
            break;
        case ActionBarType.UPDATE_STATUS:
            // The status is read once, and this same value drives the mode UI and both undo checks
            // below.
            EV.BWP_OP_INFO bwpInfo = EvInterface.getInterface().IGetBWPOpInfo_Editor();

            // While suspended, the header/footer UI still follows the engine. If bit 0x10 is set,
            // suspension ends and the block below runs in this same call, so updateEditModeUi then
            // runs twice.
            if (suspended) {
                updateEditModeUi(bwpInfo.nStatusOP);

                if((bwpInfo.nStatusOP & 0x10) != 0) {
                    suspended = false;
                }
            }

            if (!suspended) {
                // Page index 14 turns the property button off through
                // updateLayoutForRotation(false). Every other index turns it on.
                if (editor.evBaseView.getPageIndex() == 14) {
                    updateLayoutForRotation(false);
                } else {
                    updateLayoutForRotation(true);
                }

                updateEditModeUi(bwpInfo.nStatusOP);

                // 67108864 and 134217728 are 0x4000000 and 0x8000000, the header and footer modes
                // set by updateEditModeUi. For example, with a snapshot of undo 5 and redo 0, one
                // header edit raises undo to 6. The flag then clears and the undo/redo refresh
                // below runs.
                if (menuFactory.getActionMode() == 67108864 || menuFactory.getActionMode() == 134217728) {
                    if (undoStateUnchanged) {
                        int _undocount = EvInterface.getInterface().IGetTopUndoDataInfo();
                        int _redocount = EvInterface.getInterface().IGetTopRedoDataInfo();
                        if ((topUndoCount != _undocount) || (topRedoCount != _redocount)) {
                            undoStateUnchanged = false;
                        }
                    }
                } else {
                    undoStateUnchanged = false;
                }

                // updateUndoRedo can run twice in one update when bit 1 or 2 and bit 0x10 are all
                // set.
                if (undoStateUnchanged != true) {
                    if ((bwpInfo.nStatusOP & 2) == 2 || (bwpInfo.nStatusOP & 1) == 1) {
                        updateUndoRedo();
                    }

                    if ((bwpInfo.nStatusOP & 0x10) != 0) {
                        updateUndoRedo();
                    }
                }
            }
            break;
        case ActionBarType.EDIT_MODE:
            // Draw and edit buttons are re-enabled before the mode switch, so edit mode never
            // starts with them disabled.
            enableDraw();
            setEditMode(true);
            break;
        case ActionBarType.CANCEL_TOAST:
            if (menuFactory != null)
                menuFactory.editToast.cancel();
            break;
        case ActionBarType.SUSPEND:
            suspended = (Boolean)data[0];
            break;
        case ActionBarType.MENU_REQUEST:
        case ActionBarType.SHOW_MENU:
            // The soft keyboard is hidden before the popup opens. data[0] must be the anchor View.
            documentFrame.hideInputMethod(true);
            showMenu((View)data[0]);
            break;
        case ActionBarType.KEY_FOCUS:
            // Acts only when data[0] is true. Focus goes to the first of these that is showing:
            // the menu button, the open menu, then toolbarState.
            boolean ctrlPressed = (Boolean)data[0];
            if (ctrlPressed) {
                if (menuButton.isShown()) {
                    focusMenuButton(true);
                    menuFactory.setMenuFocus(false);
                } else if (menuFactory.isMenuShown()) {
                    focusMenuButton(false);
                    menuFactory.setMenuFocus(true);
                } else {
                    if (toolbarState != null && toolbarState.isShown()) 
                        toolbarState.focus();
                }
            }
            break;
        case ActionBarType.GUIDE_ANIMATION:
            menuFactory.playGuideAnimation(actionType);
            break;
        }

        // Runs after every case, so the superclass also sees actions that were fully handled
        // above.
        super.handleAction(actionType, data);
    }

    /**
     * setEditMode returns true on every path, so this callback always reports true.
     */
    @Override
    public boolean onModeChanged(boolean editMode) {
        return setEditMode(editMode);
    }

    /**
     * Called from the constructor before any listener is wired. An override therefore runs before
     * the subclass's own field initializers, and it must not return null, because every later call
     * dereferences menuFactory.
     */
    protected EditActionBar createMenuFactory(WordViewFragment fragment) {
        return new EditActionBar(fragment, fragment, this);
    }

    /**
     * saveButton and actionBarLayout are dereferenced right after super, so the superclass
     * constructor must create them. The final save icon is the back icon when back icons are used,
     * otherwise the disabled "more" icon on phones, otherwise the HWP view selector.
     */
    public HwpEditActionBar(WordViewFragment fragment, ActionBarHostListener listener) {
        super(fragment, listener);

        editor = fragment;
        activity2 = editor.getActivity();
        saveButton.setImageResource(ResourceIds.Drawable2.title_ico_view_hwp_selector);

        // menuFactory has to exist before any of the setters below and before any action reaches
        // handleAction.
        menuFactory = createMenuFactory(editor);
        menuFactory.setTitle(title);
        menuFactory.setEditIcon(ResourceIds.Drawable2.title_ico_edit_hwp_selector);
        menuFactory.editMenu = listener;
        menuFactory.setDrawClickListener(drawClickListener);
        menuFactory.setClickListener(clickListener);
        menuFactory.setMainClickListener(mainClickListener);
        menuFactory.setUndoClickListener(undoClickListener);
        menuFactory.setRedoClickListener(redoClickListener);
        menuFactory.setPropertyClickListener(propertyClickListener);
        menuFactory.setKeyListener(keyListener);
        
        // The second set of buttons is found only under actionbar_edit_root. updateEditModeUi uses
        // them without null checks.
        RelativeLayout actionbarLayout = (RelativeLayout)actionBarLayout.findViewById(ResourceIds.Id.actionbar_edit_root);
        titleTextView = (TextView)actionbarLayout.findViewById(ResourceIds.Id.actionbar_title);
        saveButton2 = (ImageButton)actionbarLayout.findViewById(ResourceIds.Id.actionbar_save);
        menuButton2 = (ImageButton)actionbarLayout.findViewById(ResourceIds.Id.actionbar_menu);
        drawButton2 = (ImageButton)actionbarLayout.findViewById(ResourceIds.Id.actionbar_draw2);
        actionBarLayout.requestLayout();
        
        // On non-tablets both save buttons are disabled and cannot be long-pressed. Only their
        // images change after this.
        if (!PortingUtil.isTablet()) {
        	saveButton.setImageResource(ResourceIds.Drawable2.title_ico_view_hwp_more_n);
        	saveButton.setEnabled(false);
        	saveButton.setLongClickable(false);
        	saveButton2.setImageResource(ResourceIds.Drawable2.title_ico_edit_hwp_more_n);
        	saveButton2.setEnabled(false);
        	saveButton2.setLongClickable(false);
        }
        
        // The back icon replaces the images set above but keeps their enabled state.
        if (PortingUtil.useBackIcons()) {
	        saveButton.setImageResource(ResourceIds.Drawable2.title_ico_back);
	        saveButton2.setImageResource(ResourceIds.Drawable2.title_ico_back);
	    }
    }

    /**
     * Id 7 and id 343 hide the action bar and show a TitleBarController of kind TTS or STATE in
     * its place. Only id 7 is also passed to the superclass. Id 66 reactivates the current
     * toolbarState, drops it and shows the action bar again.
     */
    @Override
    public final void onMenuItemSelected(int id) {
        switch (id) {
        case 7:
            actionBarLayout.setVisibility(View.GONE);
            toolbarState = new TitleBarController(documentFrame, ActionBarKind.TTS);
            toolbarState.show();
            super.onMenuItemSelected(id);     // the editor reads the document aloud
            break;

        case 66:
            if (toolbarState != null)
                toolbarState.setActive(true);
            toolbarState = null;
            actionBarLayout.setVisibility(View.VISIBLE);
            break;

        case 343:
            actionBarLayout.setVisibility(View.GONE);
            toolbarState = new TitleBarController(documentFrame, ActionBarKind.STATE);
            toolbarState.show();
            break;
            
        default:
            super.onMenuItemSelected(id);
            break;
        }
    }

    /**
     * menuFactory.handleClick gets each click first, and the ids below are handled only when it
     * returns false. Whatever path is taken, dismissPopup runs at the end.
     */
    @Override
    public final void onToolbarClick(View view) {
        if (!editor.isDocFunctionActive()) {
            hideToolbarAnimated();
        }

        if (menuFactory.handleClick(view) == false) {

            int id = view.getId();
            switch (id) {

            case 4:
                // Id 4 is forwarded as the actionbar_find resource id, not as 4.
                onMenuItemSelected(ResourceIds.Id.actionbar_find);
                break;

            case 281:
                // The mode is read again from the editor after onSwipe. swipeRight and the target
                // mode follow the state the swipe produced, not isDocEdit.
                boolean isDocEdit = !documentFrame.isDocFunctionActive();
                if (editor.onSwipe(isDocEdit)) {
                    if (editor.isDocFunctionActive()) {
                        menuFactory.swipeRight = false;
                        setEditMode(true);
                    } else {
                        menuFactory.swipeRight = true;
                        setEditMode(false);
                    }
                }
                break;

            case 297:
                onMenuItemSelected(297);
                break;

            // header/footer option toggles
            case 288:
            case 289:
            case 290:
            case 291:
                // Views other than PopoverMenuItem are ignored. The header/footer option is
                // fetched once with argument 0 and then kept on the fragment. Each toggle copies
                // the item's checked state into one field and then applies the whole option set.
                if (view instanceof PopoverMenuItem) {
                    PopoverMenuItem item = (PopoverMenuItem) view;
                    WordViewFragment fragment = editor;
                    boolean checked = item.isChecked();
                    if (fragment.headerFooterOption == null) {
                        fragment.headerFooterOption = fragment.sdkInterface.IGetHeaderFooterOption(0);
                    }
                    switch (id) {
                    case 288:
                        fragment.headerFooterOption.bOptionDifferentFirstPage = checked;
                        break;
                    case 289:
                        fragment.headerFooterOption.bOptionDifferentOddEvenPage = checked;
                        break;
                    case 290:
                        fragment.headerFooterOption.bHeaderLinkedToPreviousSection = checked;
                        break;
                    case 291:
                        fragment.headerFooterOption.bFooterLinkedToPreviousSection = checked;
                        break;
                    default:
                        break;
                    }
                    editor.applyHeaderFooterOption();
                }
                break;

            default:
                super.onToolbarClick(view);
                break;
            }
        }

        dismissPopup();
    }

    /**
     * Only actionbar_draw2 is handled here. It freezes layout, hides the keyboard, edit panel and
     * gesture popup, then asks actionHandler to toggle to the opposite of drawButton2's selected
     * state. All other ids go to the superclass.
     */
    @Override
    public final boolean onDrawClick(int id) {

        if (id == ResourceIds.Id.actionbar_draw2) {

            if (!documentFrame.isDocFunctionActive()) {
                hideToolbarAnimated();
            }

            editor.evBaseView.setLayoutEnabled(false);
            activity2.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

            menuFactory.hideEditPanel();

            if (editor.evBaseView.getGestureProc().getPopupWindow().isShowing()) {
                editor.evBaseView.getGestureProc().getPopupWindow().hide();
            }

            boolean toggle = !drawButton2.isSelected();
            actionHandler.onItemToggled(id, toggle);
            return true;
        }

        return super.onDrawClick(id);
    }

    /**
     * Fills popupMenu in display order, so showMenu must have assigned it first. The pen item 337
     * appears only when pen data exists, and it is checked while the pen frame is shown. Items 352
     * and 329 are always enabled.
     */
    @Override
    public final void addMenuItems() {

        if (!documentFrame.isDocFunctionActive()) {
            popupMenu.addItem(281, ResourceIds.Drawable2.menu_icon_viewmode, false, isMenuItemEnabled(281));
			if (EvInterface.getInterface().IIsPenDataForFreeDraw() != 0) {
				popupMenu.addItem(337, ResourceIds.Drawable2.popover_ico_showpen, EvInterface.getInterface().IsPenDrawFrameShow(), isMenuItemEnabled(337));
			}
            popupMenu.addItem(4, ResourceIds.Drawable2.menu_icon_findreplace, false, isMenuItemEnabled(4));
            popupMenu.addItem(9, ResourceIds.Drawable2.menu_icon_pagelayout, false, isMenuItemEnabled(9));
            popupMenu.addItem(352, ResourceIds.Drawable2.menu_icon_pagebreak, false, true);
            popupMenu.addItem(329, ResourceIds.Drawable2.menu_icon_pagebackground, false, true);
            popupMenu.addItem(7, ResourceIds.Drawable2.menu_icon_tts, false, isMenuItemEnabled(7));
            popupMenu.addItem(297, ResourceIds.Drawable2.menu_icon_pagemove, false, isMenuItemEnabled(297));
            popupMenu.addItem(121, ResourceIds.Drawable2.menu_icon_viewsetting, false, isMenuItemEnabled(121));
        } else {
            // Subtype 18 gets a one-item menu with only 121, and the rest of this branch is
            // skipped.
            if (docSubtype == 18) {
                popupMenu.addItem(121, ResourceIds.Drawable2.menu_icon_viewsetting, false, isMenuItemEnabled(121));
                return;
            }

            DocTypeInfo docInfo = (DocTypeInfo) editor.getDocInfo();
            // Item 281 is offered only for files that are neither new nor a template, and only
            // when restricted with primary limit 2.
            if (!docInfo.isTemplateFormat && !editor.getDocInfo().isNewFile) {
                if (FeatureFlags.isRestricted() && FeatureFlags.getPrimaryLimit() == 2) {
                    popupMenu.addItem(281, ResourceIds.Drawable2.menu_icon_editmode, false, isMenuItemEnabled(281));
                }
            }

			if (EvInterface.getInterface().IIsPenDataForFreeDraw() != 0) {
				popupMenu.addItem(337, ResourceIds.Drawable2.popover_ico_showpen, EvInterface.getInterface().IsPenDrawFrameShow(), isMenuItemEnabled(337));
			}

            popupMenu.addItem(53, ResourceIds.Drawable2.menu_icon_bookmark, false, isMenuItemEnabled(53));
            popupMenu.addItem(297, ResourceIds.Drawable2.menu_icon_pagemove, false, isMenuItemEnabled(297));
            popupMenu.addItem(121, ResourceIds.Drawable2.menu_icon_viewsetting, false, isMenuItemEnabled(121));
        }
    }

    /**
     * Also disables menuFactory's edit buttons, so the two bars stay in step.
     */
    @Override
    public final void disableDraw() {
        super.disableDraw();
        menuFactory.disableEditButtons();
    }

    @Override
    public final void enableDraw() {
        super.enableDraw();
        menuFactory.enableEditButtons();
    }

    /**
     * Forwards this.title as the superclass stored it, not the raw argument.
     */
    @Override
    public final void setTitle(String title) {
        super.setTitle(title);
        menuFactory.setTitle(this.title);
    }

    @Override
    public final void setTitleVisible(boolean visible) {
        super.setTitleVisible(visible);
        menuFactory.setTitleVisible(visible);
    }
    
    /**
     * Returns true on every path. No switch happens on phone layouts before load completes, when
     * the primary limit is not 2, for a new file while the doc function is active, or when the
     * editor is inactive and the menu is in a nonzero action mode. For example, with the doc
     * function inactive and action mode 67108864, toEdit and fromEdit are both true, so it returns
     * without switching.
     */
    @Override
    public final boolean setEditMode(boolean edit) {

        if (PortingUtil.isPhoneLayout() && documentFrame.isLoadComplete() == false) {
            return true;
        } else {
            boolean toEdit = !editor.isDocFunctionActive();
            boolean fromEdit = menuFactory.getActionMode() != 0;

            if (FeatureFlags.getPrimaryLimit() != 2) {
                return true;
            }

            DocTypeInfo docInfo = (DocTypeInfo) editor.getDocInfo();
            if (docInfo.isNewFile && editor.isDocFunctionActive()) {
                return true;
            }
            else if (toEdit && fromEdit) {
                return true;
            }

            // In legacy edit mode the toolbar is visible exactly when leaving edit mode.
            if (PortingUtil.isLegacyEditMode()) {
                boolean visible = !edit;
                PortingUtil.setToolbarVisible(visible);
            }

            if (edit == false) {
                hideToolbarAnimated();
            }

            dismissPopup();

            menuFactory.switchMode(edit, false);


            return true;
        }
    }

    /**
     * With the doc function active, the superclass handles this. Otherwise undo and redo follow
     * the engine status bits. In header or footer mode, undo is also forced off while the engine's
     * undo count equals the snapshot. For example, with a snapshot of 5 and a current count of 5,
     * undo is disabled even when bit 2 is set.
     */
    @Override
    public final void updateUndoRedo() {
        if (editor.isDocFunctionActive()) {
            super.updateUndoRedo();
        } else {
            if (canUndo())
                menuFactory.setUndoEnabled(true);
            else
                menuFactory.setUndoEnabled(false);

            if (canRedo())
                menuFactory.setRedoEnabled(true);
            else
                menuFactory.setRedoEnabled(false);

            boolean viewHF = ((menuFactory.getActionMode() == 67108864) || (menuFactory.getActionMode() == 134217728));

            if (viewHF) {
                int _undocount = EvInterface.getInterface().IGetTopUndoDataInfo();
                if (menuFactory.isUndoEnabled() && (_undocount == topUndoCount))
                    menuFactory.setUndoEnabled(false);
            }

            // updateForOrientation gets false when undo and redo are both disabled in menuFactory,
            // and true otherwise.
            if (menuFactory.isUndoRedoDisabled()) {
                menuFactory.updateForOrientation(false);
            } else {
                menuFactory.updateForOrientation(true);
            }
        }
    }

    /**
     * Tests the value-2 bit, of EventLogger flags when the doc function is active and of the
     * editor's nStatusOP otherwise. canRedo tests the value-1 bit of the same sources.
     */
    @Override
    public final boolean canUndo() {
        if (editor.isDocFunctionActive()) {
            return (EventLogger.getInstance().getStatusFlags() & 2L) == 2L;
        } else {
            return (EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP & 2) == 2;
        }
    }

    @Override
    public final boolean canRedo() {
        if (editor.isDocFunctionActive()) {
            return (EventLogger.getInstance().getStatusFlags() & 1L) == 1L;
        } else {
            return (EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP & 1) == 1;
        }
    }

    /**
     * Any id without a case, and any case that reaches break, is enabled. Each case only lists
     * conditions that turn the item off.
     */
    @Override
    public final boolean isMenuItemEnabled(int id) {
        switch (id) {
        // Net result: enabled only when bit 0x10 is set, loading is complete, and the document is
        // not both locked for edit and dirty.
        case 1:
            if ((EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP & 0x10) == 0x10)
                if (documentFrame.isLoadComplete()) {
                    if (!PortingUtil.isDocLockedForEdit() || !documentFrame.getDocInfo().isDirty) {
                        if (!documentFrame.isLoadComplete())
                            return false;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            else
                return false;
            break;
        // Whatever the status bit, these ids stay disabled until loading completes. Id 3 is also
        // off for new files.
        case 2:
        case 326:
            if ((EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP & 4) != 4) {
                if (!documentFrame.isLoadComplete()) {
                    return false;
                }
            }

            if (!documentFrame.isLoadComplete()) {
                return false;
            }
            break;
        case 3:
            if (editor.getDocInfo().isNewFile)
                return false;
            if ((EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP & 4) != 4) {
                if (!documentFrame.isLoadComplete()) {
                    return false;
                }
            }
            if (!documentFrame.isLoadComplete()) {
                return false;
            }
            break;
        case 6:
            if (EvInterface.getInterface().IsWebMode() == 1) {
                return false;
            }
            break;
        case 7:
            if (EvInterface.getInterface().IGetSummaryData().nWords == 0)
                return false;
            break;
        case 8:
            if (editor.docFunction.locked) {
                return false;
            }
            break;
        case 9:
            if (editor.getDocInfo().isNewFile)
                return false;
            if (editor.docFunction.locked) {
                return false;
            }
            break;
        // Pages 5 to 8 and 18 are enabled outright. Page 3 needs links to be allowed. Page 3 and
        // page 0 then depend on the caret type, and every other page is disabled.
        case 16: {
            FeatureFlags.allowsPageNumbers();
            if (PortingUtil.isNotSupportedDevice())
                return false;

            switch (editor.evBaseView.getPageIndex()) {
            case 5:
            case 6:
            case 7:
            case 8:
            case 18:
                return true;
            case 3:
                if (!HyperLinkBase.getInstance().isLinkAllowed())
                    return false;
                break;
            case 0:
                break;
            default:
                return false;
            }

            // only for a normal caret or one at a line end
            int caret = EvInterface.getInterface().IGetCaretInfo_Editor().bCaret;
            return caret == 1 || caret == 2;
        }
        case 17:
        case 25:
        case 119:
        case 120:
            // The mask keeps bits 31 and up of the status flags, so these insert items are off
            // when none of those bits is set.
            if ((EventLogger.getInstance().getStatusFlags() & ~0x7fffffffL) == 0L)
                return false;
            break;
        // Ids 41 and 48 are offered only in portrait orientation.
        case 41:
            if (activity2.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT)
                return false;
            break;
        case 48:
            if (activity2.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT)
                return false;
            break;
        case 53:
            return EvInterface.getInterface().IGetBookmarkCount_Editor() != 0;
        case 81:
            if (!PrintController.isPrintEnabled()) return false;
            break;
        case 96: {
            int caret = EvInterface.getInterface().IGetCaretInfo_Editor().bCaret;
            return caret == 1 || caret == 2;
        }
        // The listener ignores all results because only whether a session can be created is
        // tested.
        case 259:
            TextServicesManager tsm = (TextServicesManager) activity2.getSystemService(Context.TEXT_SERVICES_MANAGER_SERVICE);
            SpellCheckerSession.SpellCheckerSessionListener listener = new SpellCheckerSession.SpellCheckerSessionListener() {
                @Override
                public void onGetSuggestions(SuggestionsInfo[] results) {
                }

                @Override
                public void onGetSentenceSuggestions(SentenceSuggestionsInfo[] results) {
                }
            };

            // a spell checker must be available for the current system
            if (tsm.newSpellCheckerSession(null, Locale.ENGLISH, listener, false) == null)
                return false;
            break;
        // Page moving is offered for any page count except exactly one.
        case 297:
            if (EvInterface.getInterface().IGetConfig().nTotalPages == 1)
                return false;
            break;
        default:
            break;
        }

        return true;
    }

    /**
     * Undo calls IRedoUndo with 1 and redo calls it with 0. Both hide the keyboard and leave
     * multi-select first, and both go to the engine whether or not the doc function is active.
     */
    @Override
    public final void undo() {
        
    	editor.hideSoftKeyboard();
        if (!editor.isDocFunctionActive()) {
            hideToolbarAnimated();
        }
                
        EvInterface.getInterface().IRedoUndo(1);
    }

    @Override
    public final void redo() {
        
    	editor.hideSoftKeyboard();
        if (!editor.isDocFunctionActive()) {
            hideToolbarAnimated();
        }
        
        EvInterface.getInterface().IRedoUndo(0);
    }

    /**
     * Opens edit panel 0 only when the document frame's function is inactive, and it always closes
     * the gesture popup if that is showing.
     */
    @Override
    public final void onPropertyHook() {
        dismissPopup();

        if (!editor.isDocFunctionActive())
            hideToolbarAnimated();

        if (!documentFrame.isDocFunctionActive())
            menuFactory.showEditPanel(0);

        if (editor.evBaseView.getGestureProc().getPopupWindow().isShowing()) {
            editor.evBaseView.getGestureProc().getPopupWindow().dismiss();
        }
    }

    /**
     * Appends insert items to the popup that showMenu just created. Items 23 and 24 depend on
     * feature flags, while 18 and 133 are always enabled.
     */
    private void showToolbarAnimated() {

        if (FeatureFlags.isCloudEnabled())
            popupMenu.addItem(23, ResourceIds.Drawable2.popover_ico_image, false, true);

        if (FeatureFlags.isShareEnabled())
            popupMenu.addItem(24, ResourceIds.Drawable2.popover_ico_camera, false, true);

        popupMenu.addItem(119, ResourceIds.Drawable2.popover_ico_textbox, false, isMenuItemEnabled(119));
        popupMenu.addItem(120, ResourceIds.Drawable2.popover_ico_textbox_vertical, false, isMenuItemEnabled(120));
        popupMenu.addItem(17, ResourceIds.Drawable2.popover_ico_shape, false, isMenuItemEnabled(17));
        popupMenu.addItem(18, ResourceIds.Drawable2.popover_ico_table, false, true);
        popupMenu.addItem(96, ResourceIds.Drawable2.popover_ico_symbol, false, isMenuItemEnabled(96));
        popupMenu.addItem(133, ResourceIds.Drawable2.popover_ico_etc, false, true);
    }

    /**
     * Changes state only in MULTI_SELECT. It unlocks touch and returns the editor to NORMAL, and
     * it leaves every other mode unchanged.
     */
    private void hideToolbarAnimated() {
        if (editor.getActionMode() == OfficeConstants.ActionMode2.MULTI_SELECT) {
            TransitionManager.getInstance().setTouchLocked(false);
            editor.setActionMode(OfficeConstants.ActionMode2.NORMAL);
        }
    }

    /**
     * The order matters: the old popup is dismissed and its anchor selection cleared before
     * menuFactory creates a new one. Items are added to the new popupMenu before showPopupMenu
     * displays it.
     */
    @Override
    public final void showMenu(View anchor) {

        cancelPendingTask();
        dismissPopup();

        if (popupMenu != null && popupMenu.isAnchorSelected()) {
            popupMenu.clearAnchorSelection();
        }

        popupMenu = menuFactory.showPopup(anchor);

        int id = anchor.getId();
        if (id == ResourceIds.Id.actionbar_menu) {
            // In header or footer mode the menu button does not list items. It applies the
            // header/footer options and sends navigation 2 to the engine, and the popup is still
            // shown, with no items added here.
            if (menuFactory.getActionMode() == 0) {
                addMenuItems();
            } else {
                anchor.setSelected(false);
                editor.applyHeaderFooterOption();
                EvInterface.getInterface().ISetHeaderFooterNavigation(2);
            }

        } else if (id == ResourceIds.Id.actionbar_insert) {

            // The insert anchor first freezes layout and closes the edit panel and gesture popup,
            // then adds the insert items.
            editor.evBaseView.setLayoutEnabled(false);
            menuFactory.hideEditPanel();
            if (editor.evBaseView.getGestureProc().getPopupWindow().isShowing()) {
                editor.evBaseView.getGestureProc().getPopupWindow().dismiss();
            }

            showToolbarAnimated();
        }

        showPopupMenu();
    }

    /**
     * Navigation and confirm keys, Back and Tab return false so that they still reach others.
     * Escape returns true only when it closed an open popup. Any key without a case returns true.
     */
    @Override
    public final boolean onKeyHandled(View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
        case KeyEvent.KEYCODE_SOFT_RIGHT:
        case KeyEvent.KEYCODE_DPAD_UP:
        case KeyEvent.KEYCODE_DPAD_DOWN:
        case KeyEvent.KEYCODE_DPAD_CENTER:
        case KeyEvent.KEYCODE_ENTER:
            handled = false;
            break;
        case KeyEvent.KEYCODE_DPAD_LEFT:
        case KeyEvent.KEYCODE_DPAD_RIGHT:
            if (popupMenu != null && popupMenu.isShowing()) {
                popupMenu.dismiss();
            }
            break;
        case KeyEvent.KEYCODE_F2:
            editor.requestViewFocus();
            break;
        case KeyEvent.KEYCODE_ESCAPE:
            if (popupMenu != null && popupMenu.isShowing()) {
                popupMenu.dismiss();
                menuButton.clearFocus();
                menuFactory.clearMenuFocus();
                editor.requestViewFocus();
                handled = true;
            }
            break;
        case KeyEvent.KEYCODE_BACK:
        case KeyEvent.KEYCODE_TAB:
            menuButton.clearFocus();
            menuFactory.clearMenuFocus();
            editor.requestViewFocus();
            handled = false;
            break;
        default:
            handled = true;
            break;
        }
        return handled;
    }

    /**
     * The only place this class sets the action mode. getDefaultMenuId and the header/footer
     * checks read it back.
     */
    private void applyEditModeFlag(int flag) {
        menuFactory.setActionMode(flag);
    }

    // status bit 0x4000000 marks header editing, 0x8000000 footer editing
    private void updateEditModeUi(long status) {
        // The header bit wins when both bits are set. The undo snapshot is taken only when coming
        // from mode 0, so repeated status updates in the same mode keep the first counts.
        if ((status & 0x4000000L) == 0x4000000L) {
            if (menuFactory.getActionMode() == 0) {
                setTitleVisible(true);
                topUndoCount = EvInterface.getInterface().IGetTopUndoDataInfo();
                topRedoCount = EvInterface.getInterface().IGetTopRedoDataInfo();
                undoStateUnchanged = true;
            }

            applyEditModeFlag(67108864);
            saveButton2.setVisibility(View.GONE);
            titleTextView.setText(ResourceIds.StringIds.dm_page_header_edit);
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
            titleTextView.setPadding(DisplayUtils.dpToPx(activity2, 13.0f), titleTextView.getPaddingRight(), titleTextView.getPaddingTop(), titleTextView.getPaddingBottom());
            drawButton2.setImageDrawable(activity2.getResources().getDrawable(ResourceIds.Drawable2.title_ico_setting));
            menuButton2.setImageDrawable(activity2.getResources().getDrawable(ResourceIds.Drawable2.actionbar_ico_check));
        } else if ((status & 0x8000000L) == 0x8000000L) {
            if (menuFactory.getActionMode() == 0) {
                setTitleVisible(true);
                topUndoCount = EvInterface.getInterface().IGetTopUndoDataInfo();
                topRedoCount = EvInterface.getInterface().IGetTopRedoDataInfo();
                undoStateUnchanged = true;
            }

            applyEditModeFlag(134217728);
            saveButton2.setVisibility(View.GONE);
            titleTextView.setText(ResourceIds.StringIds.dm_page_footer_edit);
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
            titleTextView.setPadding(DisplayUtils.dpToPx(activity2, 13.0f), titleTextView.getPaddingRight(), titleTextView.getPaddingTop(), titleTextView.getPaddingBottom());
            drawButton2.setImageDrawable(activity2.getResources().getDrawable(ResourceIds.Drawable2.title_ico_setting));
            menuButton2.setImageDrawable(activity2.getResources().getDrawable(ResourceIds.Drawable2.actionbar_ico_check));
        } else {
            // With neither bit set, the mode returns to 0 and the stored title, 14 dip text size,
            // zero left padding, save button and normal icons are restored.
            applyEditModeFlag(0);

            saveButton2.setVisibility(View.VISIBLE);
            titleTextView.setText(title);
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
            titleTextView.setPadding(0, titleTextView.getPaddingRight(), titleTextView.getPaddingTop(), titleTextView.getPaddingBottom());
            drawButton2.setImageDrawable(activity2.getResources().getDrawable(ResourceIds.Drawable2.actionbar_write));
            menuButton2.setImageDrawable(activity2.getResources().getDrawable(ResourceIds.Drawable2.title_ico_menu_selector));
        }

        // The view receives the mode after it is applied. With no view attached, the mode is only
        // recorded in menuFactory.
        EvBaseView baseView = editor.evBaseView;
        if (baseView != null)
            baseView.setHedaerFooterEditMode(menuFactory.getActionMode());
    }

    @Override
    public final void cancelFormPopup() {
        if (menuFactory != null)
            menuFactory.editToast.cancel();
    }

    /**
     * Refreshes the superclass first, then menuFactory.
     */
    @Override
    public final void refreshMode(int scope) {
        super.refreshMode(scope);
        menuFactory.refreshMode();
    }

    /**
     * The null check lets this run safely even before menuFactory is set.
     */
    @Override
    public final void refreshSaveAndMenu() {
        super.refreshSaveAndMenu();
        if (menuFactory != null)
            menuFactory.enableSaveAndMenu();
    }

    /**
     * Only toggles the property button's selected state and the matching enabled state in
     * menuFactory.
     */
    private void updateLayoutForRotation(boolean isRotatable) {
        propertyButton.setSelected(isRotatable);
        menuFactory.setPropertyEnabled(isRotatable);
    }

    /**
     * Does the same as the CANCEL_TOAST action: cancels menuFactory's pending toast.
     */
    private void cancelPendingTask() {
        if (menuFactory != null)
            menuFactory.editToast.cancel();
    }

    /**
     * Returns the current action mode: 0 normally, or the header or footer value from
     * updateEditModeUi.
     */
    @Override
    public final int getDefaultMenuId() {
        return menuFactory.getActionMode();
    }

    /**
     * showMenu gets its popups from menuFactory.showPopup, and this override builds an
     * ActionBarPopover on the editor with the inherited item click listener.
     */
    @Override
    public PopoverMenu createPopup(View anchor) {
        return new ActionBarPopover(editor, anchor, menuItemClickListener);
    }
}
