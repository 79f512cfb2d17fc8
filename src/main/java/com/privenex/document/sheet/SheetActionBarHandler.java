/*
 * Drives the spreadsheet editor's action bar. It wires an EditActionBar (menuFactory) to the
 * inherited ActionBarController buttons, and it turns numbered host commands, toolbar clicks, draw
 * clicks and key presses into calls on SheetActivity2 and the engine interfaces. Many paths first
 * leave multi-select mode, hide the keypad or commit a pending cell edit before acting, so the
 * sheet's edit state is settled before a mode or menu change. Edit and view mode are switched
 * through switchEditMode, which keeps menuFactory, popups and the undo/redo buttons in step. Menu
 * entries get their enabled state from isMenuItemEnabled, which reads document info, sheet
 * protection, selection type and EventLogger state bits.
 */
package com.privenex.document.sheet;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.privenex.common.control.ControlStyles.DocumentType;
import com.privenex.common.dialog.DialogType;
import com.privenex.common.toast.ToastManager;
import com.privenex.component.PasswordFragment;
import com.privenex.document.extension.actionbar.ActionBarConstants.ActionBarHostListener;
import com.privenex.document.extension.actionbar.ActionBarConstants.ActionBarKind;
import com.privenex.document.extension.actionbar.ActionBarConstants.ModeSwitcher;
import com.privenex.document.extension.actionbar.ActionBarController;
import com.privenex.document.extension.actionbar.ActionBarItemFactory;
import com.privenex.document.extension.actionbar.ActionBarPopover;
import com.privenex.document.extension.actionbar.EditActionBar;
import com.privenex.document.extension.actionbar.PopoverMenu;
import com.privenex.document.function.print.PrintController;
import com.privenex.document.sheet.activities.SheetActivity2;
import com.privenex.document.sheet.activities.SheetSortActivity;
import com.privenex.chart.format.ShapeFormatManager;
import com.privenex.chart.format.SheetOperations;
import com.privenex.chart.format.TransitionManager;
import com.privenex.hyperlink.HyperLinkBase;
import com.privenex.office.editcontrol.EventLogger;
import com.privenex.office.DocInfo;
import com.privenex.office.DocTypeInfo;
import com.privenex.office.OfficeConstants.ActionMode2;
import com.privenex.office.OfficeConstants.OfficeCommand;
import com.privenex.office.control.sheet.toolbar.SheetToolbarType.Action;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.PortingUtil;
import com.privenex.sdk.StateDrawableFactory;
import com.privenex.sdk.Theme;
import com.privenex.storage.FeatureFlags;
import com.privenex.util.FileUtils;

public class SheetActionBarHandler extends ActionBarController implements ModeSwitcher {
    /**
     * Same object as the constructor's base argument, held with its SheetActivity2 type so
     * sheet-specific calls need no cast.
     */
    private SheetActivity2 sheetActivity;
    private Activity activity4;

    /**
     * Edit-bar buttons, looked up in the constructor under the actionbar_edit_root view;
     * handleCommand case 6 re-enables them together.
     */
    private ImageButton insertButton;
    private ImageButton menuButton3;
    private ImageButton propertyButton2;

    private ImageButton draw2Button;

    /**
     * Looked up only in the file-menu-disabled branch of the constructor, so it stays null in
     * every other configuration.
     */
    private ImageButton saveButton3;
    /**
     * While true, updateState returns without touching any button; resetSelection clears it before
     * refreshing.
     */
    private boolean updatePaused = false;
    /**
     * Set by handleCommand case 13. While true, updateState leaves the property and undo/redo
     * buttons alone, and updateState clears it once EventLogger state bit 0x10 is set.
     */
    protected boolean keypadVisible = false;

    /**
     * Order matters here. The inherited view-bar buttons are adjusted first, then menuFactory is
     * created and given its listeners, and only then are the edit-bar buttons looked up and
     * themed. Later icon steps overwrite earlier ones.
     */
    public SheetActionBarHandler(SheetActivity2 base, ActionBarHostListener listener) {
        super(base, listener);
        this.sheetActivity = base;
        activity4 = base.getActivity();

        saveButton.setImageResource(R.drawable.title_ico_view_sheet_selector);
        // Subtype 17 swaps the draw button for the find button in the view bar.
        if(docSubtype == 17) {
            drawButton.setVisibility(View.GONE);
            findButton.setVisibility(View.VISIBLE);
        }

        // createActionBar is overridable, and it is called from this constructor. A subclass
        // override therefore runs before that subclass's own field initializers.
        this.menuFactory = createActionBar(base);

        this.menuFactory.setTitle(this.title);
        this.menuFactory.setSaveIcon(R.drawable.title_ico_edit_sheet_selector);
        // Subtype 30 replaces both the view and edit save icons set just above.
        if (this.docSubtype == 30) {
            saveButton.setImageResource(R.drawable.title_ico_view_xlsm_selector);
            menuFactory.setSaveIcon(R.drawable.title_ico_edit_xlsm_selector);
        }

        // The host listener is handed to menuFactory as well, so its edit menu reports to the same
        // host as this controller.
        this.menuFactory.editMenu = listener;

		this.menuFactory.setDrawClickListener(drawClickListener);;
		this.menuFactory.setClickListener(clickListener);
		this.menuFactory.setSaveMenuClickListener(mainClickListener);
		this.menuFactory.setUndoClickListener(undoClickListener);
		this.menuFactory.setRedoClickListener(redoClickListener);
		this.menuFactory.setPropertyClickListener(propertyClickListener);
		this.menuFactory.setKeyListener(keyListener);

        RelativeLayout root = (RelativeLayout) actionBarLayout.findViewById(R.id.actionbar_edit_root);

        insertButton = (ImageButton) root.findViewById(R.id.actionbar_insert);
        menuButton3 = (ImageButton) root.findViewById(R.id.actionbar_menu);
        propertyButton2 = (ImageButton) root.findViewById(R.id.actionbar_property);

        draw2Button = (ImageButton) root.findViewById(R.id.actionbar_draw2);

        actionBarLayout.requestLayout();

		// With a custom theme, each edit-bar button gets a drawable from its own factory call, and
		// the root takes the theme colour. Color.parseColor throws IllegalArgumentException if
		// that string is not a valid colour.
		if ( PortingUtil.isCustomThemeEnabled() ) {
            StateDrawableFactory factory = StateDrawableFactory.getInstance();

            insertButton.setBackground(factory.createStateDrawable());
            menuButton3.setBackground(factory.createStateDrawable());
            propertyButton2.setBackground(factory.createStateDrawable());
            draw2Button.setBackground(factory.createStateDrawable());

            root.setBackgroundColor(Color.parseColor(factory.theme.textColor));

            // In the SECOND theme mode the edit-bar icons switch to white-theme variants; the save
            // icons are left as set above.
            if ( factory.theme.defaultMode == Theme.ThemeMode.SECOND ) {
                insertButton.setImageResource(R.drawable.actionbar_insert_whitetheme);
                menuButton3.setImageResource(R.drawable.title_ico_menu_selector_whitetheme);
                propertyButton2.setImageResource(R.drawable.actionbar_property_whitetheme);

                draw2Button.setImageResource(R.drawable.actionbar_write_whitetheme);
            }
        }

        // Without a file menu, both save buttons show the more icon and are disabled and not
        // long-clickable.
        if( !PortingUtil.isFileMenuEnabled() ) {
            saveButton.setImageResource(R.drawable.title_ico_view_xlsx_more_n);
			saveButton.setEnabled(false);
			saveButton.setLongClickable(false);

            saveButton3 = (ImageButton) root.findViewById(R.id.actionbar_save);
            saveButton3.setImageResource(R.drawable.title_ico_edit_xlsx_more_n);
			saveButton3.setEnabled(false);
			saveButton3.setLongClickable(false);
        }

        // Back-button mode runs last, so its back icon replaces the view-bar save icon and the
        // factory save icon chosen above, including the subtype 30 and file-menu variants.
        if( PortingUtil.isBackButtonMode() ) {
            saveButton.setImageResource(R.drawable.title_ico_back);
            menuFactory.setSaveIcon(R.drawable.title_ico_back);
        }
    }

    /**
     * Dispatches numbered host commands and reads their arguments by position with casts: a wrong
     * type throws ClassCastException, and too few arguments throw ArrayIndexOutOfBoundsException.
     * Every id is then passed to the base class as well, except command 14 while an item toolbar
     * is showing, which returns before the base call.
     */
    @Override
    public void handleCommand(int id, Object... args) {
        switch (id) {
            case 1:
                this.menuFactory.setUndoRedoVisible((Boolean) args[0]);
                break;
            case 2:
                setTitle(FileUtils.getFileName((String) args[0]));
                break;
            // The mode switch is skipped for format code 17 and while excitingButton18 is set;
            // otherwise args[0] and args[1] go to switchMode unchanged.
            case 3:
                if (documentFrame.getDocInfo().formatCode != 17&& !((SheetActivity2) this.documentFrame).excitingButton18) {
                    this.menuFactory.switchMode((Boolean) args[0], (Boolean) args[1]);
                }
                break;
            case 4:
                this.menuFactory.refreshState();
                break;
            case 5:
                onMenuItemSelected((Integer) args[0]);
                break;
            case 6:
                insertButton.setEnabled(true);
                menuButton3.setEnabled(true);
                propertyButton2.setEnabled(true);
                draw2Button.setEnabled(true);
                break;
            case 7:
                updateUndoRedo();
                break;
            case 8:
                cancelFormPopup();
                break;
            // With true, drawing and properties are disabled as for a protected sheet. With false,
            // they are restored and the buttons are recomputed through resetSelection.
            case 9:
                if ((Boolean) args[0]) {
                    hideToolbarAnimated();
                } else {
                    enableEditing();
                }
                break;
            case 10:
                updateState();
                break;
            // enableDraw runs before the switch to edit mode.
            case 11:
                enableDraw();
                switchEditMode(true);
                break;
            // Closes the edit toast, hides the keypad, then commits and resets any cell edit in
            // progress. This is the dismissPopups sequence without the toolbar reset.
            case 12:
                if (this.menuFactory != null) {
                    this.menuFactory.editToast.cancel();
                }

                sheetActivity.sendCommand(OfficeCommand.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
                if (sheetActivity.isEditingCell()) {
                    sheetActivity.commitCellEdit();
                    sheetActivity.resetCellEdit();
                }
                break;
            // Only stored here; updateState reads it.
            case 13:
                keypadVisible = (Boolean) args[0];
                break;
            case 14:
                // An item toolbar is already open: ignore the request entirely
                if (toolbarState != null && toolbarState.isShowing()) {
                    return;
                }
                documentFrame.setMenuOpened(true);
                showMenu((View) args[0]);
                break;
            // With true, focus goes to the menu button when it is shown, otherwise to the menu if
            // it is open. False changes nothing.
            case 15:
                if ((boolean) args[0]) {
                    if (menuButton.isShown()) {
                        focusMenuButton(true);
                        menuFactory.setMenuFocus(false);
                    } else {
                        if (menuFactory.isMenuShown()) {
                            focusMenuButton(false);
                            menuFactory.setMenuFocus(true);
                        }
                    }
                }
                break;
            // id is always 16 in this branch, so 16 is what the guide animation receives.
            case 16:
                menuFactory.playGuideAnimation(id);
                break;
            default:
                break;
        }

        super.handleCommand(id, args);
    }

    /**
     * Ids 261 and 328 hide the action bar and show a full item toolbar of the SHEET_VIEW or
     * SHEET_MENU kind. The toolbar is kept in toolbarState, which handleCommand case 14 checks to
     * refuse opening the menu while it is showing. Any other id goes to the base class.
     */
    @Override
    public void onMenuItemSelected(int id) {
        switch (id) {
            case 261:
                actionBarLayout.setVisibility(View.GONE);
                toolbarState = new ActionBarItemFactory(documentFrame,
                        ActionBarKind.SHEET_VIEW, DocumentType.eSheet);
                toolbarState.show();
                break;
            case 328:
                actionBarLayout.setVisibility(View.GONE);
                toolbarState = new ActionBarItemFactory(documentFrame,
                        ActionBarKind.SHEET_MENU, DocumentType.eSheet);
                toolbarState.show();
                // Only the SHEET_MENU toolbar notifies the activity.
                sheetActivity.onSheetMenuShown();
                break;
            default:
                super.onMenuItemSelected(id);
        }
    }

    /**
     * Leaving multi-select comes first in edit mode. Then the edit panel in menuFactory gets the
     * click, and only an unconsumed click reaches the id switch. dismissPopup runs at the end
     * whether the click was consumed or not.
     */
    @Override
    public void onToolbarClick(View v) {
        if( !sheetActivity.isViewMode() )
            exitMultiSelect();

        if ( !this.menuFactory.onEditPanelKey(v) ) {
            switch (v.getId()) {

                // Id 4 is routed as the find action through onMenuItemSelected.
                case 4:
                    onMenuItemSelected(R.id.actionbar_find);
                    break;
                case 281:
                    DocInfo docInfo = sheetActivity.getDocInfo();
                    // The extension is the text after the last dot: for book.xls, lastIndexOf
                    // gives 4, so substring(5) is xls. A path with no dot gives -1 + 1 = 0, which
                    // yields the whole path.
                    String extension = docInfo.getFilePath().substring(docInfo.getFilePath().lastIndexOf( "." ) + 1);
                    // A new file in a legacy format, with encrypted editing supported, gets the
                    // encrypted-document dialog instead of a mode switch.
                    if(PortingUtil.isEncryptedEditSupported() && docInfo.isNewFile && FeatureFlags.isLegacyOfficeFormat( extension )) {
                        sheetActivity.showDialog(DialogType.EDIT_ENCRYPTED_DOCUMENT, new Object[] {sheetActivity.documentPath});
                    } else {
                        // Requests the opposite of the current mode. The action bar changes only
                        // when changeEditMode returns true, and swipeRight and the switchEditMode
                        // argument follow the view-mode flag read after that call.
                        boolean editable = ! documentFrame.isViewMode();
                        if(sheetActivity.changeEditMode(editable)) {
                            if ( sheetActivity.isViewMode() ) {
                                this.menuFactory.swipeRight = false;
                                switchEditMode(true);
                            } else {
                                this.menuFactory.swipeRight = true;
                                switchEditMode(false);
                            }
                        }
                    }
                    break;

                default:
                    // Inner switch for the remaining ids. A break inside it ends only this switch,
                    // so dismissPopup still runs.
                    switch (v.getId()) {
                        // The move-cell toolbar action runs only in edit mode, but item 297 is
                        // selected in either mode.
                        case 293:
                            if (sheetActivity.isViewMode() == false) {
                                sheetActivity.runToolbarAction(Action.MOVE_CELL);
                            }
                            onMenuItemSelected(297);
                            break;
                        case 294:
                            sheetActivity.handleMenuCommand(v.getId());
                            break;
                        // Commands 779 and 778 are sent with 1, 1 as arguments. isMenuItemEnabled
                        // disables ids 20 and 21 on the first and last sheet respectively.
                        case 20:
                            sheetActivity.sendSheetCommand(779, 1, 1);
                            break;
                        case 21:
                            sheetActivity.sendSheetCommand(778, 1, 1);
                            break;
                        case 22:
                            sheetActivity.showPanel(SheetActivity2.PanelType.PRIMARY);
                            break;
                        case 32:
                            sheetActivity.sendSheetCommand(773, 0, 0);
                            break;
                        case 38:
                            {
                                //Sheet Filter
                                SheetActivity2 activity = sheetActivity;
                                SheetOperations.StyleInfo styleInfo = SheetOperations.getInstance().getStyleInfo();

                                // The style bit is not set yet: apply it instead of toggling the filter
                                if (styleInfo.visible == true && (styleInfo.height & 1) != 1) {
                                    // Sets bit 0 of height and sends it, with width, through
                                    // setCellValue(2, ...); the break leaves the switch without
                                    // running the filter. Example: height 4 becomes 5.
                                    styleInfo.height |= 1;
                                    SheetOperations.getInstance().setCellValue(2, styleInfo.width, styleInfo.height);
                                    break;
                                }

                                // Filter state is sampled before and after runFilter. If the
                                // filter is not running afterwards, the view is refreshed, and the
                                // error toast appears only when it was not running before either.
                                // So false then false toasts and refreshes, while true then false
                                // only refreshes.
                                boolean value_1 = com.privenex.e.a.sheet.SheetOperations.getInstance().isFilterRunning();
                                com.privenex.e.a.sheet.SheetOperations.getInstance().runFilter();

                                if (!com.privenex.e.a.sheet.SheetOperations.getInstance().isFilterRunning()) {
                                    if( !value_1 ) {
                                        ToastManager.showAtBottomRes(activity.getActivity().getApplicationContext(), R.string.sheet_filter_error);
                                    }
                                    activity.sheetView.refresh();
                                }
                            }
                            break;
                        case 36:
                            sheetActivity.sendSheetCommand(772, 0, 0);
                            break;
                        // Command 776 is sent first. For a new file nothing else happens;
                        // otherwise protection decides whether drawing and properties are disabled
                        // or restored.
                        case 34:
                            sheetActivity.sendSheetCommand(776, 0, 0);
                            DocInfo info = sheetActivity.getDocInfo();
                            if( info.isNewFile ) break;

                            if(sheetActivity.isSheetProtected()) {
                                hideToolbarAnimated();
                            } else
                                enableEditing();

                            break;
                        case 35:
                            sheetActivity.sendSheetCommand(774, 0, 0);
                            break;
                        // The command id from DocTypeInfo is passed to SheetSortActivity as the
                        // INTCMD extra. The cast requires docInfo to be a DocTypeInfo.
                        case 37:
                            {
                                SheetActivity2 activity = sheetActivity;
                                int command = ((DocTypeInfo) activity.docInfo).getCommandId();
                                Intent intent = new Intent(activity.getActivity(), SheetSortActivity.class);
                                intent.putExtra("INTCMD", command);
                                activity.startActivity(intent);
                            }
                            break;
                        // Ids 33 and 39 are consumed without action, so they never reach the base
                        // class.
                        case 33:
                        case 39:
                            break;
                        default:
                            super.onToolbarClick(v);
                    }
                    break;
            }
        }

        dismissPopup();
    }

    /**
     * Handles only the draw2 button; other ids go to the base class. Before toggling, it leaves
     * multi-select, ends crop mode through setCropping(0, 1), hides the edit panel and keypad, and
     * closes the context menu.
     */
    @Override
    public boolean onDrawClick(int id) {
        if ( id == R.id.actionbar_draw2 ) {
            if (!documentFrame.isViewMode() ) {
                exitMultiSelect();
            }


            if ( sheetActivity.getActionMode() == ActionMode2.CROP ) {
                sheetActivity.setActionMode(ActionMode2.NORMAL);
                ShapeFormatManager.getInstance().setCropping(0, 1);
            }

            menuFactory.hideEditPanel();
            sheetActivity.sendCommand(OfficeCommand.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
            if (sheetActivity.sheetView.getGestureProc().getContextMenu().isShowing()) {
                sheetActivity.sheetView.getGestureProc().getContextMenu().close();
            }

            ImageButton btnDrawer = (ImageButton) actionBarLayout.findViewById(R.id.actionbar_draw2);

            // The new selected state is the inverse of the current one, and only a newly selected
            // button takes focus.
            final boolean isShow = !btnDrawer.isSelected();
            this.actionHandler.setItemSelected(id, isShow);

            if ( isShow )   btnDrawer.requestFocus();


            sheetActivity.setDrawMode(1);
            return true;
        }
        return super.onDrawClick(id);
    }

    /**
     * Fills the main popover. Each item gets an icon, an initial checked flag and an enabled flag,
     * mostly from isMenuItemEnabled. The base class adds its items after these, and the optional
     * removal runs last on the full list.
     */
    @Override
    public void addMenuItems() {
        // In back-button mode, where the constructor puts a back icon on the save button, file
        // commands are added here instead, each only where its porting flag allows. Save also
        // needs the save-menu restriction flag to be off.
        if (PortingUtil.isBackButtonMode() ){
            if( PortingUtil.isSaveMenuSupported() && !PortingUtil.isSaveMenuRestricted() ) {
                popupMenu.addFeatureItem(1, R.drawable.popover_ico_save, false, isMenuItemEnabled(1));
            }
            if(PortingUtil.isSaveAsMenuSupported()) {
                popupMenu.addFeatureItem(3, R.drawable.popover_ico_saveas, false, isMenuItemEnabled(3));
            }
            if(PortingUtil.isExportMenuSupported()) {
                popupMenu.addFeatureItem(2, R.drawable.popover_ico_export, false, isMenuItemEnabled(2));
            }
            if(PortingUtil.isSendMenuSupported()) {
                popupMenu.addFeatureItem(326, R.drawable.popover_ico_send, false, isMenuItemEnabled(326));
            }
            if(PortingUtil.isPrintMenuSupported()) {
                popupMenu.addFeatureItem(81, R.drawable.popover_ico_print, false, isMenuItemEnabled(81));
            }
            if(PortingUtil.isInfoMenuSupported()) {
                popupMenu.addFeatureItem(87, R.drawable.popover_icon_info_n, false, isMenuItemEnabled(87));
            }
        }

        // Edit mode offers the full set of sheet tools; freeze (35) and cell move (293) are always
        // enabled.
        if (!documentFrame.isViewMode()) {
            popupMenu.addFeatureItem(281, R.drawable.menu_icon_viewmode, false, isMenuItemEnabled(281));
            // The pen item appears only when free-draw pen data exists, and it is checked when the
            // pen frame is shown.
            if(EvInterface.getInterface().IIsPenDataForFreeDraw() != 0) {
                popupMenu.addFeatureItem(337, R.drawable.popover_ico_showpen, EvInterface.getInterface().IsPenDrawFrameShow(), isMenuItemEnabled(337));
            }
            popupMenu.addFeatureItem(4, R.drawable.menu_icon_findreplace, false, isMenuItemEnabled(4));
            popupMenu.addFeatureItem(38, R.drawable.menu_icon_filter, false, isMenuItemEnabled(38));
            popupMenu.addFeatureItem(37, R.drawable.menu_icon_range, false, isMenuItemEnabled(37));
            popupMenu.addFeatureItem(34, R.drawable.menu_icon_protectworksheet, false, isMenuItemEnabled(34));
            popupMenu.addFeatureItem(35, R.drawable.menu_icon_freeze, false, true);
            popupMenu.addFeatureItem(36, R.drawable.menu_icon_recalculation, false, isMenuItemEnabled(36));

            popupMenu.addFeatureItem(293, R.drawable.popover_ico_cellmove, false, true);
            popupMenu.addFeatureItem(294, R.drawable.popover_ico_defaultwidth, false, isMenuItemEnabled(294));
        } else {
            DocInfo docInfo = sheetActivity.getDocInfo();
            String extension = docInfo.getFilePath().substring(docInfo.getFilePath().lastIndexOf( "." ) + 1);

            // The edit-mode item needs all of the following: not a template, excitingButton18
            // clear, FeatureFlags.isRestricted() true, and either an existing file or a legacy
            // format with encrypted editing supported.
            if (!((DocTypeInfo) docInfo).isTemplateFormat && (!sheetActivity.excitingButton18) && ((PortingUtil.isEncryptedEditSupported() && FeatureFlags.isLegacyOfficeFormat( extension )) || !docInfo.isNewFile) && FeatureFlags.isRestricted()) {
                popupMenu.addFeatureItem(281, R.drawable.menu_icon_editmode, false, isMenuItemEnabled(281));
            }

            if(EvInterface.getInterface().IIsPenDataForFreeDraw() != 0) {
                popupMenu.addFeatureItem(337, R.drawable.popover_ico_showpen, EvInterface.getInterface().IsPenDrawFrameShow(), isMenuItemEnabled(337));
            }

            popupMenu.addFeatureItem(35, R.drawable.menu_icon_freeze, false, true);

            popupMenu.addFeatureItem(293, R.drawable.popover_ico_cellmove, false, true);
        }

        super.addMenuItems();

        if(PortingUtil.shouldRemoveMenuItem()){
            this.popupMenu.removeItem();
        }
    }

    /**
     * Fills the insert popover with insert items, in edit mode only; showMenu calls it for the
     * insert anchor. The image and camera items depend on feature flags, the vertical text box on
     * the configured text mode, and the hyperlink item on its porting flag.
     */
    private void showToolbarAnimated() {
        if (!documentFrame.isViewMode()) {
            if(FeatureFlags.isCloudEnabled()) {
                popupMenu.addFeatureItem(23, R.drawable.popover_ico_image, false, true);
            }
            if(FeatureFlags.isShareEnabled()) {
                popupMenu.addFeatureItem(24, R.drawable.popover_ico_camera, false, true);
            }
            popupMenu.addFeatureItem(119, R.drawable.popover_ico_textbox, false, true);
            if (PortingUtil.config.textMode == PortingUtil.verticalTextMode) {
                popupMenu.addFeatureItem(120, R.drawable.popover_ico_textbox_vertical, false, true);
            }
            popupMenu.addFeatureItem(17, R.drawable.popover_ico_shape, false, true);
            popupMenu.addFeatureItem(18, R.drawable.popover_ico_table, false, isMenuItemEnabled(18));

            popupMenu.addFeatureItem(19, R.drawable.popover_ico_chart, false, isMenuItemEnabled(19));
            popupMenu.addFeatureItem(96, R.drawable.popover_ico_symbol, false, isMenuItemEnabled(96));
            FeatureFlags.allowsPageNumbers();

            if(!PortingUtil.isHyperlinkDisabled()){
                popupMenu.addFeatureItem(16, R.drawable.popover_ico_hyperlink, false, isMenuItemEnabled(16));
            }
        }
    }

    /**
     * disableDraw and enableDraw both apply to the base controller first, then to menuFactory.
     */
    @Override
    public void disableDraw() {
        super.disableDraw();
        this.menuFactory.disableDraw();
    }

    @Override
    public void enableDraw() {
        super.enableDraw();
        this.menuFactory.enableDraw();
    }

    /**
     * menuFactory receives this.title as stored by the base class, not the argument directly.
     */
    @Override
    public void setTitle(String title) {
        super.setTitle(title);
        this.menuFactory.setTitle(this.title);
    }

    @Override
    public void setTitleVisible(boolean show) {
        super.setTitleVisible(show);
        this.menuFactory.setTitleVisible(show);
    }


    /**
     * Mode changes requested through ModeSwitcher take the same path as local toggles.
     */
    @Override
    public boolean onModeChanged(boolean editMode) {
        return switchEditMode(editMode);
    }

    /**
     * Returns true on every path. This includes the early exits taken while the document is not
     * loaded (with load checking on) and for a new file in view mode, where nothing is switched.
     * Otherwise it records the mode when tracking is on, leaves multi-select when going to view
     * mode, closes the popup, switches menuFactory and refreshes undo/redo.
     */
    @Override
    public boolean switchEditMode(boolean edit) {
        if(PortingUtil.isLoadCheckEnabled()) {
            if (!documentFrame.isLoaded())
                return true;
        }

        if ( ((DocTypeInfo) this.sheetActivity.getDocInfo()).isNewFile && this.sheetActivity.isViewMode() )	{
            return true;
        }

        if(PortingUtil.isViewModeTracked()) PortingUtil.setViewMode(!edit);

        if (!edit) {
            exitMultiSelect();
        }

        dismissPopup();
        menuFactory.switchMode(edit, false);

        this.updateUndoRedo();

        return true;
    }

    /**
     * View mode defers to the base class. In edit mode the buttons follow canUndo and canRedo, and
     * updateForOrientation receives the inverse of the undo/redo-disabled flag in menuFactory.
     */
    @Override
    public void updateUndoRedo() {
        if(sheetActivity.isViewMode()) {
            super.updateUndoRedo();
        } else {
            menuFactory.setUndoEnabled(canUndo());
            menuFactory.setRedoEnabled(canRedo());

            if (menuFactory.isUndoRedoDisabled()) {
                menuFactory.updateForOrientation(false);
            } else {
                menuFactory.updateForOrientation(true);
            }
        }
    }

    /**
     * Undo needs EventLogger state bit 2 set and no cell being edited. Example: state 3 with no
     * edit gives true, and state 1 gives false.
     */
    @Override
    public boolean canUndo() {
        return !((EventLogger.getInstance().getState() & 2L) != 2L || sheetActivity.isEditingCell());
    }

    /**
     * Redo needs bit 1 set and no cell edit: state 1 or 3 gives true, and state 2 gives false.
     */
    @Override
    public boolean canRedo() {
        return ((EventLogger.getInstance().getState() & 1L) == 1L && !sheetActivity.isEditingCell());
    }

    /**
     * Disables the draw and property buttons and the factory's draw, insert and property entries,
     * then tells the activity that protection is on. Used by command 9 with true and by item 34 on
     * a protected sheet.
     */
    private void  hideToolbarAnimated() {
        drawButton.setEnabled(false);
        drawButton.setFocusable(false);
        propertyButton2.setSelected(false);
        propertyButton2.setEnabled(false);
        propertyButton2.setFocusable(false);
        menuFactory.disableDrawInsertProperty();
        sheetActivity.onProtectionEnabled();
    }

    /**
     * Reverses hideToolbarAnimated, then calls resetSelection so the property and undo/redo
     * buttons are recomputed.
     */
    private void enableEditing() {
        drawButton.setEnabled(true);
        drawButton.setFocusable(true);
        propertyButton2.setEnabled(true);
        propertyButton2.setFocusable(true);
        menuFactory.enableDrawInsertProperty();
        sheetActivity.onProtectionDisabled();
        resetSelection();
    }

    private void resetSelection() {
        updatePaused = false;
        updateState();
    }

    /**
     * Recomputes the property and undo/redo buttons unless updatePaused is set. keypadVisible is
     * cleared when state bit 0x10 is set; while the keypad still counts as visible, nothing
     * changes. Action bar type 14 disables the property button and any other type enables it, and
     * undo/redo is refreshed only when one of them is possible.
     */
    private void updateState() {
        if (this.updatePaused) return;

        EventLogger.getInstance().getState();
        if (this.keypadVisible && (EventLogger.getInstance().getState() & 0x10L) != 0L) {
            this.keypadVisible = false;
        }

        if (!this.keypadVisible) {
            if (this.sheetActivity.sheetView.getActionBarType() == 14) {
                updateLayoutForRotation(false);
            } else {
                updateLayoutForRotation(true);
            }
            if (canUndo() || canRedo()) {
                updateUndoRedo();
            }
        }
    }

    /**
     * Ids not listed, and listed ids whose checks pass, fall through to true; each case returns
     * false on its first failing check.
     */
    @Override
    public boolean isMenuItemEnabled(int id) {
        switch (id) {
            // Save-as: subtype 30 with xlsm save-as allowed returns true before any other check.
            // Subtype 17 with csv allowed returns true once the document is loaded and is not a
            // blocked new file. Otherwise an empty document (content length 0) disables it. The
            // autoSaving call does not change the result.
            case 3: {
                if( PortingUtil.isXlsmSaveAsAllowed() && docSubtype == 30)
                    return true;

                if (sheetActivity.excitingButton18) return false;
                if (sheetActivity.saving == true) {
                    return false;
                }

                if (sheetActivity.autoSaving) {
                    PortingUtil.onSavePending();
                }

                if (sheetActivity.getDocInfo().isNewFile && !PasswordFragment.readOnlyMode ) return false;
                if (documentFrame.isLoaded() == false) {
                    return false;
                }

                if( PortingUtil.isCsvSaveAsAllowed() && docSubtype == 17)
                    return true;

                if (sheetActivity.getDocInfo().getContentLength() == 0) return false;
            }
            break;
            // Save needs excitingButton18 clear, no save in progress, a loaded document,
            // EventLogger bit 0x10 set, not a new file, and either encrypted editing unsupported
            // or a clean document. Format codes 9 and 10 then disable it. Example: with encrypted
            // editing unsupported, format code 9 gives false and format code 5 gives true.
            case 1: {
                if( sheetActivity.excitingButton18) return false;
                if (sheetActivity.saving == true) {
                    return false;
                }
                if (sheetActivity.autoSaving) {
                    PortingUtil.onSavePending();
                }
                if(!documentFrame.isLoaded()) {
                    return false;
                }

                if ((EventLogger.getInstance().getState() & 0x10L) != 16L) {
                    return false;
                }

                if (!sheetActivity.getDocInfo().isNewFile && (!PortingUtil.isEncryptedEditSupported() || !documentFrame.getDocInfo().isDirty)) {
                    if ( sheetActivity.getDocInfo().formatCode == 9 || sheetActivity.getDocInfo().formatCode == 10 ) {
                        return false;
                    }
                }  else {
                    return false;
                }
            }
            break;
            case 2: {
                if (sheetActivity.getDocInfo().getContentLength() == 0) return false;
            }
            break;
            case 20:
                if ( SheetActivity2.isFirstSheet() ) return false;
                break;
            case 21:
                if ( SheetActivity2.isLastSheet() ) return false;
                break;
            case 18:
                if (!sheetActivity.canInsertTable()) return false;
                break;
            case 19:
                if (!sheetActivity.canInsertChart()) return false;
                break;
            case 34:
                if (sheetActivity.getDocInfo().isNewFile) return false;
                if (sheetActivity.excitingButton18) return false;
                break;
            case 81:
                if(!PrintController.isPrintEnabled() || docSubtype == 17) return false;
                break;
            case 96: {
                // Enabled only when the selection's cropLeft value is 1 or 6.
                int objectType = sheetActivity.sheetView.getGestureProc().getSelectionInfo().cropLeft;
                return objectType == 1 || objectType == 6;
            }
            case 37:
                if ( ! sheetActivity.hasSortableRange() ) return false;
                break;
            case 38:
                // The filter requires selection baseType 1, an unprotected sheet, an existing file
                // and excitingButton18 clear.
                if (sheetActivity.sheetView.getGestureProc().getSelectionInfo().baseType != 1) return false;
                if(sheetActivity.isSheetProtected() || sheetActivity.getDocInfo().isNewFile || sheetActivity.excitingButton18)
                    return false;
                break;
            case 36:
                if (sheetActivity.isSheetProtected() || sheetActivity.getDocInfo().isNewFile || sheetActivity.excitingButton18) return false;
                break;
            case 39:
                // Id 39 reflects the engine's filter-changed-by-command state directly.
                return EvInterface.getInterface().ISheetFilterStateIsChangedByCommand();
            case 294:
                if (sheetActivity.isSheetProtected())  return false;
                if (sheetActivity.sheetView.getGestureProc().getSelectionInfo().baseType != 1) return false;
                break;
            // When hyperlinks are turned off this is always false. Otherwise it is true for action
            // bar types 1, 5, 6, 7, 8 and 18, and false for type 3 and every other type.
            case 16:
                FeatureFlags.allowsPageNumbers();
                if (PortingUtil.isHyperlinkDisabled()) {
                    return false;
                }
                int type = sheetActivity.sheetView.getActionBarType();
                if (type == 1) {
                    return true;
                }
                if (type == 3) {
                    if (HyperLinkBase.getInstance().hasHyperlink()) {
                        return false;
                    } else {
                        return false;
                    }
                }

                if (type == 18) {
                    return true;
                }

                if (type == 5) {
                    return true;
                }

                if (type == 6) {
                    return true;
                }

                if (type == 7) {
                    return true;
                }

                if (type == 8) {
                    return true;
                }

                return false;
        }

        return true;
    }

    /**
     * Pending input is cancelled before the engine undo, IRedoUndo(0); redo passes 1. The sheet is
     * refreshed afterwards only in edit mode.
     */
    @Override
    public void undo() {
        sheetActivity.cancelInput();

        if( !sheetActivity.isViewMode() ) {
            exitMultiSelect();
        }

        EvInterface.getInterface().IRedoUndo(0);

        if(!sheetActivity.isViewMode()) {
            sheetActivity.refreshAfterUndoRedo();
        }
    }

    /**
     * Same sequence as undo, with engine argument 1.
     */
    @Override
    public void redo() {
        sheetActivity.cancelInput();

        if( !sheetActivity.isViewMode() ) {
            exitMultiSelect();
        }

        EvInterface.getInterface().IRedoUndo(1);

        if(!sheetActivity.isViewMode())
            sheetActivity.refreshAfterUndoRedo();
    }

    /**
     * Closes popups, leaves multi-select and drops pending input. In edit mode it also hides the
     * component panel, shows edit panel 0, then commits and resets any cell edit. An open context
     * menu is dismissed in either mode.
     */
    @Override
    public void onPropertyHook() {
        dismissPopup();

        if( !documentFrame.isViewMode() ) {
            exitMultiSelect();
        }

        if (sheetActivity.hasPendingInput()) {
            sheetActivity.clearPendingInput();
        }
        if (documentFrame.isViewMode() == false) {
            menuFactory.hideComponentPanel(true);
            menuFactory.showEditPanel(0);
            if (sheetActivity.isEditingCell() == true) {
                sheetActivity.commitCellEdit();
            }
            sheetActivity.resetCellEdit();
        }

        if (sheetActivity.sheetView.getGestureProc().getContextMenu().isShowing()) {
            sheetActivity.sheetView.getGestureProc().getContextMenu().dismiss();
        }
    }

    /**
     * Only enables or disables the property button and the property entry in menuFactory, both to
     * the same value.
     */
    public void updateLayoutForRotation(boolean enabled) {
        propertyButton2.setEnabled(enabled);


        this.menuFactory.setPropertyEnabled(enabled);


    }

    /**
     * Base handling runs first, then menuFactory.onLocaleChanged is called.
     */
    @Override
    public void onStateChanged(int flag) {
        super.onStateChanged(flag);
        menuFactory.onLocaleChanged();
    }

    /**
     * Closes the edit toast when menuFactory exists; command 8 routes here.
     */
    @Override
    public void cancelFormPopup() {
        if(this.menuFactory!=null) {
            this.menuFactory.editToast.cancel();
        }
    }

    /**
     * After base teardown, the factory's save and menu controls are re-enabled.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.menuFactory != null) {
            this.menuFactory.enableSaveAndMenu();
        }
    }

    /**
     * No effect outside MULTI_SELECT. Otherwise it turns multi-select off in TransitionManager
     * before returning the activity to NORMAL.
     */
    private void exitMultiSelect() {
        if ( sheetActivity.getActionMode() == ActionMode2.MULTI_SELECT ) {
            TransitionManager.getInstance().setMultiSelect(false);
            sheetActivity.setActionMode( ActionMode2.NORMAL);
        }
    }

    /**
     * The popover is anchored to the given view and reports clicks to menuItemClickListener.
     */
    @Override
    public PopoverMenu createPopup(View anchor) {
        return new ActionBarPopover(documentFrame, anchor, this.menuItemClickListener);
    }

    /**
     * Only key-down events are examined; others return false. Back, Tab and F2 move focus back to
     * the sheet, with Back and Tab also clearing menu focus. Escape dismisses a showing popup and
     * consumes the key. Navigation keys return false, and any key not listed returns true.
     */
    @Override
    public boolean onKeyHandled(View v, int keycode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN)
            return false;

        switch (keycode) {
            case KeyEvent.KEYCODE_BACK:
                menuButton.clearFocus();
                menuFactory.clearMenuFocus();
                sheetActivity.restoreFocus();
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Left and right close a showing popup, then fall through to return false.
                if ( popupMenu != null && popupMenu.isShowing())
                    popupMenu.dismiss();
            case KeyEvent.KEYCODE_SOFT_RIGHT:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                return false;
            case KeyEvent.KEYCODE_TAB:
                menuButton.clearFocus();
                menuFactory.clearMenuFocus();
                sheetActivity.restoreFocus();

                return false;
            case KeyEvent.KEYCODE_F2:
                sheetActivity.restoreFocus();
                break;
            case KeyEvent.KEYCODE_ESCAPE:
                if (popupMenu != null && popupMenu.isShowing()) {
                    popupMenu.dismiss();
                    menuButton.clearFocus();
                    menuFactory.clearMenuFocus();
                    sheetActivity.restoreFocus();
                    return true;
                }
                break;
            default:
                return true;
        }
        return false;
    }

    /**
     * First settles the sheet with dismissPopups, then closes and collapses any previous popup and
     * asks menuFactory for a new one. The new popup is filled by anchor id: the menu button gets
     * addMenuItems, and the insert button gets the insert items after focus mode, the edit panel
     * and the context menu are cleared. Other anchors get no items from this class before show.
     */
    @Override
    public void showMenu(View anchor) {
        dismissPopups();
        dismissPopup();

        if ( popupMenu != null && popupMenu.isExpanded() ) {
            popupMenu.collapse();
        }
        popupMenu = this.menuFactory.showPopup(anchor);

        int anchorId = anchor.getId();
        if (anchorId == R.id.actionbar_menu) {
            addMenuItems();
        } else if (anchorId == R.id.actionbar_insert) {
            sheetActivity.sheetView.setFocusMode(false);
            this.menuFactory.hideEditPanel();
            if (sheetActivity.sheetView.getGestureProc().getContextMenu().isShowing()) {
                sheetActivity.sheetView.getGestureProc().getContextMenu().dismiss();
            }
            showToolbarAnimated();
        }

        popupMenu.show();
    }

    /**
     * Order: cancel the edit toast, hide the keypad, reset the toolbar action, then commit and
     * reset any cell being edited.
     */
    private void dismissPopups() {
        if (this.menuFactory != null) this.menuFactory.editToast.cancel();

        sheetActivity.sendCommand(OfficeCommand.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
        sheetActivity.runToolbarAction(Action.RESET);
        if (sheetActivity.isEditingCell()) {
            sheetActivity.commitCellEdit();
            sheetActivity.resetCellEdit();
        }
    }

    /**
     * Called from the constructor to build menuFactory; a subclass can override it to supply a
     * different EditActionBar.
     */
    protected EditActionBar createActionBar(SheetActivity2 activity) {
        return new EditActionBar(activity, activity, this);
    }
}
