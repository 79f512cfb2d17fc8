/*
 * Builds the presentation editor's title-bar controller, which wires the edit toolbar, the
 * master-slide popover and a slide-show button onto the shared action bar set up by the
 * superclass. Clicks, long clicks, key presses and host events arrive through the overridden
 * callbacks, change editor or engine state, and usually end by dismissing the open popup. The
 * popup menu is rebuilt on every open, with entries that depend on view or edit mode,
 * device-porting switches and live engine state such as page count, caret and undo status. Undo
 * and redo go to the engine and then compare the engine's master mode with the editor's own flag,
 * showing or hiding the master popover to match.
 */
package com.privenex.document.slide;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.privenex.common.dialog.DialogType;
import com.privenex.component.PasswordFragment;
import com.privenex.storage.FeatureFlags;
import com.privenex.document.extension.actionbar.ActionBarConstants;
import com.privenex.document.extension.actionbar.ActionBarController;
import com.privenex.document.extension.actionbar.ActionBarPopover;
import com.privenex.document.extension.actionbar.EditActionBar;
import com.privenex.document.extension.actionbar.PopoverMenu;
import com.privenex.document.function.print.PrintController;
import com.privenex.office.editcontrol.EventLogger;
import com.privenex.hyperlink.HyperLinkBase;
import com.privenex.chart.format.ShapeFormatManager;
import com.privenex.chart.format.TransitionManager;
import com.privenex.e.a.slide.SlideSettings;
import com.privenex.office.DocInfo;
import com.privenex.office.DocTypeInfo;
import com.privenex.office.OfficeConstants;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.PortingUtil;
import com.privenex.sdk.StateDrawableFactory;
import com.privenex.sdk.Theme;
import com.privenex.util.FileUtils;
import com.privenex.util.ToastUtils;

public class SlideActionBar extends ActionBarController implements ActionBarConstants.ModeSwitcher {
	/**
	 * Presentation activity that owns the document view, slide-show control and master mode; most
	 * handlers read or change its state.
	 */
	private SlideActivity editor;
	/**
	 * Host activity taken from the editor once at construction and used for window soft-input mode
	 * and screen orientation.
	 */
	private Activity hostActivity;
	/**
	 * Title-bar button found by the id actionbar_full; a tap opens a popup with the three
	 * slide-show entries and a long click shows a hint toast.
	 */
	ImageButton slideShowButton;
	/**
	 * Master-view popover built once in the constructor; its insert, done and property buttons are
	 * wired there, and its shown flag drives undo/redo layout.
	 */
	private BaseDialogFragment popover;
	/**
	 * Set only by the PENDING event in handleEvent.
	 */
	protected boolean pendingFlag = false;

	/**
	 * Order matters: menuFactory is created before any listener is passed to it, and later icon
	 * checks overwrite earlier ones. For example, with docSubtype 31 and the back-icon option on,
	 * the save button ends with title_ico_back, because the back-icon branch runs last.
	 */
	public SlideActionBar(SlideActivity activity, ActionBarConstants.ActionBarHostListener actionHandler) {
		super(activity, actionHandler);
		this.editor = activity;
		this.hostActivity = editor.getActivity();
		saveButton.setImageResource(R.drawable.title_ico_view_ppt_selector);
		// createEditActionBar is called while the superclass constructor has already finished but
		// before this constructor returns, so an override must not rely on fields a subclass sets
		// after super().
		menuFactory = createEditActionBar(activity);
		menuFactory.setTitle(title);
		menuFactory.setSaveIcon(R.drawable.title_ico_edit_ppt_selector);

		if (docSubtype == 31) {
			saveButton.setImageResource(R.drawable.title_ico_view_pptm_selector);
		}

		menuFactory.editMenu = actionHandler;
		menuFactory.setDrawClickListener(drawClickListener);
		menuFactory.setClickListener(clickListener);
		menuFactory.setSaveMenuClickListener(mainClickListener);
		menuFactory.setUndoClickListener(undoClickListener);
		menuFactory.setRedoClickListener(redoClickListener);
		menuFactory.setPropertyClickListener(propertyClickListener);
		menuFactory.setKeyListener(keyListener);

		this.popover = new BaseDialogFragment(activity);
		popover.masterInsertButton.setOnClickListener(actionBarClickListener);
		popover.layoutInsertButton.setOnClickListener(actionBarClickListener);
		popover.doneButton.setOnClickListener(actionBarClickListener);
		popover.propertyButton.setOnClickListener(propertyClickListener);

		// The layout is requested again after the button is made visible so the action bar
		// measures space for it.
		slideShowButton = (ImageButton) actionBarLayout.findViewById(R.id.actionbar_full);
		slideShowButton.setContentDescription( activity.getResources().getString(R.string.dm_slide_show) );

		slideShowButton.setImageResource(R.drawable.title_ico_presentation_n);
		slideShowButton.setVisibility(View.VISIBLE);
		slideShowButton.setLongClickable(true);
		slideShowButton.setOnLongClickListener(this);
		slideShowButton.setOnClickListener(fullClickListener);
		actionBarLayout.requestLayout();

		if (PortingUtil.useCustomTheme()) {
			StateDrawableFactory factory = StateDrawableFactory.getInstance();
			slideShowButton.setBackground(factory.createStateDrawable());
			if (factory.theme.defaultMode == Theme.ThemeMode.SECOND)
				slideShowButton.setImageResource(R.drawable.title_ico_presentation_n_whitetheme);
		}

		if (!PortingUtil.isMoreMenuEnabled()) {
			saveButton.setImageResource(R.drawable.title_ico_view_pptx_more_n);
			saveButton.setEnabled(false);
			saveButton.setLongClickable(false);
			menuFactory.setSaveIcon(R.drawable.title_ico_edit_pptx_more_n);
		}

		if (PortingUtil.useBackIcon()) {
			saveButton.setImageResource(R.drawable.title_ico_back);
			menuFactory.setSaveIcon(R.drawable.title_ico_back);
		}
	}

	@Override
	public final void handleEvent(int types, Object... params) {
		switch (types) {
		case ActionBarConstants.ActionBarType.SWITCH_MODE:
			// For docType 11 or 12 a mode switch is ignored and REFRESH only unlocks touch instead
			// of refreshing state.
			if (this.documentFrame.getDocInfo().docType != 11
					&& this.documentFrame.getDocInfo().docType != 12)
				this.menuFactory.switchMode(((Boolean) params[0]).booleanValue(), ((Boolean) params[1]).booleanValue());
			break;
		case ActionBarConstants.ActionBarType.REFRESH:
			if (this.documentFrame.getDocInfo().docType == 11
					|| this.documentFrame.getDocInfo().docType == 12) {
				menuFactory.unlockTouch();
			} else {
				menuFactory.refreshState();
			}
			break;
		case ActionBarConstants.ActionBarType.SHOW_MENU:
			documentFrame.setActionBarActive(true);
			showMenu((View) params[0]);
			break;
		case ActionBarConstants.ActionBarType.GUIDE_ANIMATION:
			// The event code itself, not a parameter, is passed as the animation argument.
			menuFactory.playGuideAnimation(types);
			break;
		case ActionBarConstants.ActionBarType.TITLE:
			setTitle(FileUtils.getFileName((String) params[0]));
			break;
		case ActionBarConstants.ActionBarType.UNDO_REDO_VISIBLE:
			menuFactory.setUndoRedoVisible(((Boolean) params[0]).booleanValue());
			break;
		case ActionBarConstants.ActionBarType.PENDING:
			pendingFlag = (Boolean) params[0];
			break;
		case ActionBarConstants.ActionBarType.CANCEL_TOAST:
			if (menuFactory != null) {
				menuFactory.editToast.cancel();
			}
			break;
		case ActionBarConstants.ActionBarType.HIDE_MASTER:
			hideMasterView();
			break;
		case ActionBarConstants.ActionBarType.MENU_FOCUS:
			// Focus goes to the menu button if it is on screen; otherwise to the open edit menu.
			// Nothing changes for a false parameter or when neither is visible.
			if ((Boolean) params[0]) {
				if (menuButton.isShown()) {
					focusMenuButton(true);
					menuFactory.setMenuFocus(false);
				} else if (menuFactory.isMenuShown()) {
					focusMenuButton(false);
					menuFactory.setMenuFocus(true);
				}
			}
			break;
		case ActionBarConstants.ActionBarType.ENABLE_EDIT:
			enableDraw();
			onModeChanged(true);
			break;
		default:
			break;
		}
		super.handleEvent(types, params);
	}

	@Override
	public final void onMenuItemSelected(int id) {
		switch (id) {
		case 338:
			dismissPopup();
			popover.show();
			break;
		default:
			super.onMenuItemSelected(id);
			break;
		}
	}

	/**
	 * Makes the action bar active first, then opens the popup anchored on the tapped view;
	 * showMenu adds the slide-show entries when that view is slideShowButton.
	 */
	private final View.OnClickListener fullClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			documentFrame.setActionBarActive(true);
			showMenu(v);
		}
	};

	protected View.OnClickListener actionBarClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final int id = v.getId();

			documentFrame.setActionBarActive(true);

			if (R.id.actionbar_marster_insert == id) {
				// A master is inserted only while fewer than five exist: with 4 masters the insert
				// runs, with 5 the tap is ignored.
				if (editor.getMasterCount() < 5) {
					SlideSettings.getInstance().insertMaster();
				}
			} else if (R.id.actionbar_layout_insert == id) {
				// The layout panel is prepared before the engine inserts the layout.
				editor.layoutPanel.prepare();
				SlideSettings.getInstance().insertLayout();
			} else if (R.id.actionbar_master_done == id) {
				hideMasterView();
			}
		}
	};

	@Override
	public final void onToolbarClick(View v) {
		if (!editor.isViewMode() ) {
			exitMultiSelect();
		}
		if (!menuFactory.onEditPanelKey(v)) {
			final int id = v.getId();
			switch (id) {
			case 281:
				DocInfo doi = editor.getDocInfo();
				final String path = doi.getFilePath();
				// Holds the text after the last dot of the path, used as a format extension:
				// "/docs/deck.ppt" gives "ppt"; a path with no dot gives lastIndexOf -1, so the
				// whole path is used.
				final String password = path.substring(path.lastIndexOf(".") + 1);
				if ( PortingUtil.restrictsEncryptedEdit() && doi.isEncrypted && FeatureFlags.isLegacyOfficeFormat(password)) {
					editor.showAlertDialog(DialogType.EDIT_ENCRYPTED_DOCUMENT, new Object[] { editor.documentPath });
				} else {
					// The request passes the current not-view state. On success the resulting mode
					// is read back from the editor, which sets swipeRight and the onModeChanged
					// flag (true after entering view mode).
					final boolean edit = !documentFrame.isViewMode();
					final boolean res = editor.changeViewMode(edit);
					if (res) {
						if (editor.isViewMode()) {
							menuFactory.swipeRight = false;
							onModeChanged(true);
						} else {
							menuFactory.swipeRight = true;
							onModeChanged(false);
						}
					}
				}
				break;

			case 324:
				onMenuItemSelected(324);
				break;

			case 4:
				editor.prepareFind();
				onMenuItemSelected(R.id.actionbar_find);
				break;

			// Ids 339 and 344 clear the pointer, then start the show on the external screen if one
			// is connected, otherwise on the device: 339 from page 0, 344 from the engine's
			// current page.
			case 339:
				if (editor.presentation.screen.isConnected()) {
					editor.setPointerPosition(-1, -1);
					editor.startExternalSlideShow(0);
				} else {
					editor.setPointerPosition(-1, -1);
					editor.startSlideShow(0);
				}
				break;

			case 344:
				if (editor.presentation.screen.isConnected()) {
					editor.setPointerPosition(-1, -1);
					editor.startExternalSlideShow(EvInterface.getInterface().IGetConfig().nCurPage);
				} else {
					editor.setPointerPosition(-1, -1);
					editor.startSlideShow(EvInterface.getInterface().IGetConfig().nCurPage);
				}
				break;

			case 341:
				editor.startCustomSlideShow();
				break;

			// 기본 보기 / 썸네일 보기기능
			case 512:
				// toggleFlag flips editor.thumbnailView, so each click alternates. Layout mode 2
				// uses the thumbnail panel and breaks early; every other mode uses the thumbnail
				// view.
				if (editor.layoutMode == 2) {

					if (toggleFlag()) {
						editor.showThumbnailPanel();
					} else {
						editor.hideThumbnailPanel();
					}

					break;
				}

				if (toggleFlag()) {
					editor.showThumbnails();
				} else {
					editor.hideThumbnails(false, false);
				}
				break;

			case 338:
				onMenuItemSelected(338);
				editor.onMenuCommand(id);
				break;
			default:
				super.onToolbarClick(v);
				break;
			}
		}
		dismissPopup();
	}

	/**
	 * Inverts editor.thumbnailView and returns the new value: false becomes true and returns true.
	 */
	private boolean toggleFlag() {
		if(editor.thumbnailView){
			editor.thumbnailView = false;
			return false;

		} else {
			editor.thumbnailView = true;
			return true;
		}
	}

	@Override
	public final boolean onDrawClick(int id) {
		if (id == R.id.actionbar_draw2) {

			if (!documentFrame.isViewMode() ) {
				exitMultiSelect();
			}
			// Crop mode is left first so pen input does not start while a crop is active.
			if (editor.getActionMode() == OfficeConstants.ActionMode2.CROP) {
				editor.setActionMode(OfficeConstants.ActionMode2.NORMAL);
				ShapeFormatManager.getInstance().setCropping(0,1);
			}

			// Object menu, soft keyboard, edit panel and context menu are all hidden so none stays
			// over the drawing area.
			editor.documentView.setObjectMenuVisible(false);
			hostActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			menuFactory.hideEditPanel();
			if (editor.documentView.getGestureProc().getContextMenu().isShowing())
				editor.documentView.getGestureProc().getContextMenu().hideMenu();

			final ImageButton btn = (ImageButton) this.actionBarLayout.findViewById(R.id.actionbar_draw2);
			final boolean bSelected = !btn.isSelected();
			this.actionHandler.onDrawToggled(id, bSelected);

			if(PortingUtil.useCustomTheme()) {

				StateDrawableFactory factory = StateDrawableFactory.getInstance();
				btn.setBackground(factory.createStateDrawable());

				if(factory.theme.defaultMode == Theme.ThemeMode.SECOND) {
					btn.setImageResource(R.drawable.actionbar_write_whitetheme);
				}

			}

			if (bSelected) {
				editor.onPenModeChanged();
				// Focus moves to the draw button only when pen mode was just turned on.
				btn.requestFocus();
			}

			return true;
		} else if (id == R.id.actionbar_draw1) {
			final boolean bSelected = !this.drawButton.isSelected();
			this.actionHandler.onDrawToggled(id, bSelected);
			if (bSelected) {
				editor.onPenModeChanged();
			}
			return true;
		}
		return true;
	}

	@Override
	public boolean onLongClick(View v) {
		// The slide-show hint toast is anchored on fullViewButton from the superclass, not on
		// slideShowButton; other views use the superclass handler.
		if( v.getId() == R.id.actionbar_full )
		{
			ToastUtils.showToastAboveView((Context)activity, fullViewButton, R.string.dm_slide_show);
			return true;
		}
		return super.onLongClick(v);
	}

	/**
	 * Changes state only when the editor is in multi-select, clearing both the transition
	 * manager's flag and the editor's action mode; otherwise it does nothing.
	 */
	private void exitMultiSelect() {
		if (editor.getActionMode() == OfficeConstants.ActionMode2.MULTI_SELECT) {
			TransitionManager.getInstance().setMultiSelect(false);
			editor.setActionMode(OfficeConstants.ActionMode2.NORMAL);
		}
	}

	@Override
	public final void addMenuItems() {
		if (PortingUtil.useBackIcon()) {
			if (PortingUtil.supportsSave() && !PortingUtil.hidesSave()) {
				popupMenu.addFeatureItem(1, R.drawable.popover_ico_save, false, isMenuItemEnabled(1));
			}

			if (PortingUtil.supportsSaveAs()) {
				popupMenu.addFeatureItem(3, R.drawable.popover_ico_saveas, false, isMenuItemEnabled(3));
			}

			if (PortingUtil.supportsExport()) {
				popupMenu.addFeatureItem(2, R.drawable.popover_ico_export, false, isMenuItemEnabled(2));
			}

			if (PortingUtil.supportsSend()) {
				popupMenu.addFeatureItem(326, R.drawable.popover_ico_send, false, isMenuItemEnabled(326));
			}

			if(PortingUtil.supportsPrint() )
			{
				popupMenu.addFeatureItem(81, R.drawable.popover_ico_print, false, isMenuItemEnabled(81));
			}

			if (PortingUtil.supportsDocInfo()) {
				popupMenu.addFeatureItem(87, R.drawable.popover_icon_info_n, false, isMenuItemEnabled(87));
			}
		}

		if (!documentFrame.isViewMode()) {
			popupMenu.addFeatureItem(281, R.drawable.menu_icon_viewmode, false, isMenuItemEnabled(281));

			if (EvInterface.getInterface().IIsPenDataForFreeDraw() != 0) {
				popupMenu.addFeatureItem(337, R.drawable.popover_ico_showpen, EvInterface.getInterface().IsPenDrawFrameShow(), isMenuItemEnabled(337));
			}
			popupMenu.addFeatureItem(49, R.drawable.menu_icon_slidenote, false, isMenuItemEnabled(49));

			popupMenu.addFeatureItem(4, R.drawable.menu_icon_findreplace, false, isMenuItemEnabled(4));

			FeatureFlags.allowsComments();

			popupMenu.addFeatureItem(117, R.drawable.menu_icon_screentransition, false, isMenuItemEnabled(117));
			popupMenu.addFeatureItem(41, R.drawable.menu_icon_slidemanager, (isMenuItemEnabled(41) && editor.isSlideManagerShown()), isMenuItemEnabled(41));

			// 슬라이드가 2장 이상일 경우에만 '슬라이드 이동' 메뉴를 활성화하기
			if (EvInterface.getInterface().IGetConfig().nTotalPages > 1) {
				popupMenu.addFeatureItem(324, R.drawable.menu_icon_slide_move, false, true);
			} else {
				popupMenu.addFeatureItem(324, R.drawable.menu_icon_slide_move, false, false);
			}

			if(editor.getDocInfo().docType == 6)
			{
				// The master entry (338) is offered only for docType 6.
				popupMenu.addFeatureItem(338, R.drawable.menu_icon_slidemarster, false, true);
			}

			popupMenu.addFeatureItem(121, R.drawable.menu_icon_viewsetting, false, isMenuItemEnabled(121));

		} else {
			DocInfo doi = editor.getDocInfo();
			final String path = doi.getFilePath();
			final String password = path.substring(path.lastIndexOf(".") + 1);
			// The edit entry appears only if the document is not read-only,
			// FeatureFlags.isRestricted() is true, and the document is either unencrypted or an
			// encrypted legacy-format file under restrictsEncryptedEdit.
			if (!((DocTypeInfo) doi).isReadOnly && (( PortingUtil.restrictsEncryptedEdit() && FeatureFlags.isLegacyOfficeFormat(password) ) || !doi.isEncrypted) &&
					FeatureFlags.isRestricted()) {
				popupMenu.addFeatureItem(281, R.drawable.menu_icon_editmode, false, isMenuItemEnabled(281));
			}

			if (EvInterface.getInterface().IIsPenDataForFreeDraw() != 0) {
				popupMenu.addFeatureItem(337, R.drawable.popover_ico_showpen, EvInterface.getInterface().IsPenDrawFrameShow(), isMenuItemEnabled(337));
			}
			popupMenu.addFeatureItem(49, R.drawable.menu_icon_slidenote, false, isMenuItemEnabled(49));

			int totalPages = EvInterface.getInterface().IGetConfig().nTotalPages;
			if(totalPages > 1) {
				popupMenu.addFeatureItem(324, R.drawable.menu_icon_slide_move, false, true);
			} else {
				popupMenu.addFeatureItem(324, R.drawable.menu_icon_slide_move, false, false);
			}
			popupMenu.addFeatureItem(121, R.drawable.menu_icon_viewsetting, false, isMenuItemEnabled(121));

			// Only the thumbnail edition offers the thumbnail toggle, shown checked when
			// editor.thumbnailView is set.
			if(PortingUtil.deviceType == PortingUtil.DeviceType.SLIDE_THUMBNAIL_EDITION ) {
				boolean isChecked = editor.thumbnailView;
				popupMenu.addFeatureItem(512, R.drawable.menu_icon_thumbnail, isChecked, isMenuItemEnabled(512));
			}
		}

		super.addMenuItems();
		if(PortingUtil.trimsMenu()){
			popupMenu.removeItem();
		}
	}

	/**
	 * Insert entries are added only in edit mode; in view mode the insert popup stays empty. The
	 * image, camera and video entries depend on feature flags, and video is also left out for
	 * docType 5.
	 */
	private void addInsertMenuItems(){
		if (!documentFrame.isViewMode()) {
			if( FeatureFlags.isCloudEnabled() )
			{
				popupMenu.addFeatureItem(23, R.drawable.popover_ico_image, false, true);
			}

			if( FeatureFlags.isShareEnabled() )
			{
				popupMenu.addFeatureItem(24, R.drawable.popover_ico_camera, false, true);
			}

			if (editor.getDocInfo().docType != 5 && FeatureFlags.isPrintEnabled()) {
				popupMenu.addFeatureItem(118, R.drawable.popover_ico_video, false, true);
			}
			popupMenu.addFeatureItem(295, R.drawable.popover_ico_onlinevideo, false, true);
			popupMenu.addFeatureItem(119, R.drawable.popover_ico_textbox, false, true);
			popupMenu.addFeatureItem(120, R.drawable.popover_ico_textbox_vertical, false, true);
			popupMenu.addFeatureItem(17, R.drawable.popover_ico_shape, false, true);
			popupMenu.addFeatureItem(18, R.drawable.popover_ico_table, false, true);
			popupMenu.addFeatureItem(19, R.drawable.popover_ico_chart, false, true);
			popupMenu.addFeatureItem(96, R.drawable.popover_ico_symbol, false, isMenuItemEnabled(96));
			FeatureFlags.allowsPageNumbers();
			if( !PortingUtil.disablesHyperlink() ) {
				popupMenu.addFeatureItem(16, R.drawable.popover_ico_hyperlink, false, isMenuItemEnabled(16));
			}
		}
	}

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

	@Override
	public final void setTitle(String title) {
		super.setTitle(title);
		// Passes the title as stored by the superclass, not the raw argument, so both bars show
		// the same text.
		menuFactory.setTitle(this.title);
	}

	@Override
	public final void setTitleVisible(boolean visible) {
		super.setTitleVisible(visible);
		menuFactory.setTitleVisible(visible);
	}

	@Override
	public boolean onModeChanged(boolean flag) {
		if (PortingUtil.isEditRestricted() && !documentFrame.isEditable())
			return true;

		final DocInfo docOption = editor.getDocInfo();
		final boolean isEncrypted = docOption.isEncrypted;

		if (isEncrypted && editor.isViewMode())
			return true;

		if (((DocTypeInfo) editor.getDocInfo()).isReadOnly && editor.isViewMode())
			return true;

		if (PortingUtil.controlsSystemUi()) {
			if (flag) PortingUtil.setSystemUiVisible(false);
			else PortingUtil.setSystemUiVisible(true);
		}

		if (!flag)
			exitMultiSelect();

		dismissPopup();
		this.menuFactory.switchMode(flag, false);
		return true;
	}

	@Override
	public final void updateUndoRedo() {
		if (editor.isViewMode()) {
			super.updateUndoRedo();
			return;
		}
		if (popover != null && popover.shown) {
			if (canUndo() || canRedo()) {
				ViewGroup.LayoutParams layoutParams = popover.undoRedoLayout.getLayoutParams();
				layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
				popover.undoRedoLayout.setLayoutParams(layoutParams);
			}
		}
		menuFactory.updateUndoRedoState();

		if (popover.shown) {
			menuFactory.setTitleVisible(false);
		}
	}

	@Override
	public final boolean canUndo() {
		// Undo is available when status bit value 2 is set, read from the event logger in view
		// mode and the engine's op info in edit mode; canRedo reads bit value 1 the same way.
		if (editor.isViewMode())
			return ((EventLogger.getInstance().getStatus() & 2L) == 2L);
		return ((EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP & 2) == 2);
	}

	@Override
	public final boolean canRedo() {
		if (editor.isViewMode())
			return ((EventLogger.getInstance().getStatus() & 1L) == 1L);
		return ((EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP & 1) == 1);
	}

	@Override
	public final boolean isMenuItemEnabled(int id) {
		switch (id) {
		case 1:
			// Save
			if( (EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP & 0x10) != 16 || (PortingUtil.restrictsEncryptedEdit() && documentFrame.getDocInfo().hasWritePassword ))
				return false;

			if (!documentFrame.isEditable()) {
				return false;
			} else {
				if (editor.getDocInfo().docType == 11
						|| editor.getDocInfo().docType == 12)
					return false;
			}
			break;

		case 3:
			if (PortingUtil.allowsMacroSaveAs()) {
				// Under allowsMacroSaveAs, docSubtype 31 enables Save As before the encryption and
				// editability checks.
				if(docSubtype == 31)
				{
					return true;
				}
			}

			DocInfo OldOption = editor.getDocInfo();
			final boolean isEncrypted = OldOption.isEncrypted;
			if(isEncrypted == true && !PasswordFragment.readOnlyMode) {
				return false;
			}

			if (!documentFrame.isEditable()) {
				return false;
			}

			if ((EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP & 4) != 4) {
				if (!documentFrame.isEditable()) {
					return false;
				}
			}
			break;

		case 2:
			// Export
			if (!documentFrame.isEditable()) {
				return false;
			}

			if ((EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP & 4) != 4) {
				if (!documentFrame.isEditable()) {
					return false;
				}
			}
			break;

		case 81:
			return PrintController.isPrintEnabled();

		// Ids 8 and 9 are off while the document is loading; 9 is also off for encrypted
		// documents.
		case 8:
			if (editor.loadState.isLoading)
				return false;
			break;

		case 9:
			if (editor.getDocInfo().isEncrypted) {
				return false;
			}

			if (editor.loadState.isLoading)
				return false;
			break;

		case 6:
			if (EvInterface.getInterface().IsWebMode() == 1) {
				return false;
			}
			break;

		case 41:
		case 48:
			// Enabled only in portrait; any other orientation disables ids 41 and 48.
			if (hostActivity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
				return false;
			}
			break;

		case 16:
		case 53:
			if (id == 16)
				FeatureFlags.allowsPageNumbers();
			if(PortingUtil.disablesHyperlink())
				return false;

			// A selected object decides first: type 3 needs a linkable hyperlink and then falls
			// through to the caret test, while any other nonzero type returns true only for 5, 6,
			// 7, 8, 18 or 25. With no object, caret state 1 or 2 enables it: object type 4 gives
			// false, type 0 with caret 2 gives true.
			int actionMode = editor.documentView.getGestureProc().getObjectCtrlType();
			if (actionMode != 0) {
				if (actionMode == 3) {
					if (!HyperLinkBase.getInstance().isLinkable()) {
						return false;
					}
				} else {
					return actionMode == 5 || actionMode == 6 || actionMode == 7 || actionMode == 8
							|| actionMode == 18 || actionMode == 25;
				}
			}

			int ival = EvInterface.getInterface().IGetCaretInfo_Editor().bCaret;
			if (ival == 1 || ival == 2) {
				return true;
			}

			return false;

		case 17:
		case 25:
		case 119:
		case 120:
			EventLogger mEventLogger = EventLogger.getInstance();
			// ~0x7fffffffL keeps bits 31 to 63 of the status, so these ids are enabled only when
			// one of those bits is set: status 0x80000000 enables them, 0x7fffffff disables them.
			if ((mEventLogger.getStatus() & ~0x7fffffffL) == 0L) {
				return false;
			}
			break;

		case 96:
			if ((EvInterface.getInterface().IGetCaretInfo_Editor().bCaret == 1) || (EvInterface.getInterface().IGetCaretInfo_Editor().bCaret == 2)) {
				return true;
			}
			return false;
		default:
			break;
		}
		return true;
	}

	@Override
	public final void undo() {
		editor.finishTextInput();
		editor.resetIdleTimer();
		if (!editor.isViewMode()) {
			exitMultiSelect();
			editor.clearSelection();
		}
		EvInterface.getInterface().IRedoUndo(1);
		if (!editor.isViewMode()) {
			showToolbarAnimated();
		}
	}

	@Override
	public final void redo() {
		editor.finishTextInput();
		editor.resetIdleTimer();
		if (!editor.isViewMode()) {
			exitMultiSelect();
			editor.clearSelection();
		}
		EvInterface.getInterface().IRedoUndo(0);
		if (!editor.isViewMode()) {
			showToolbarAnimated();
		}
	}

	@Override
	public final void onPropertyHook() {
		dismissPopup();

		if (!documentFrame.isViewMode()) {
			this.menuFactory.hideComponentPanel(true);
			this.menuFactory.showEditPanel(0);
		}

		if (!documentFrame.isViewMode()) {
			this.menuFactory.hideComponentPanel(true);
			this.menuFactory.showEditPanel(0);
		}

		if (editor.documentView.getGestureProc().getContextMenu().isShowing())
			editor.documentView.getGestureProc().getContextMenu().dismiss();
	}

	@Override
	public final void onFindClick(View v) {
		editor.prepareFind();
		super.onFindClick(v);
	}

	@Override
	public void onLayoutChanged(int type) {
		super.onLayoutChanged(type);
		menuFactory.onLocaleChanged();
		if (popover != null)
			popover.refreshLayout();
	}

	@Override
	public final void cancelFormPopup() {
		if (menuFactory != null)
			menuFactory.editToast.cancel();
	}

	@Override
	public final void onDocumentOpened() {
		super.onDocumentOpened();
		if (this.menuFactory != null) {
			this.menuFactory.enableSaveAndMenu();
		}
	}

	@Override
	public PopoverMenu createPopup(View anchor) {
		return new ActionBarPopover(documentFrame, anchor, menuItemClickListener);
	}

	@Override
	public final boolean onKeyHandled(View v, int keyCode, KeyEvent event) {
		editor.resetIdleTimer();
		int action = event.getAction();
		if (action != KeyEvent.ACTION_DOWN)
			return false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_SOFT_RIGHT:
			break;
		case KeyEvent.KEYCODE_BACK:
			menuButton.clearFocus();
			menuFactory.clearMenuFocus();
			editor.restoreFocus();
			break;
		case KeyEvent.KEYCODE_TAB:
			menuButton.clearFocus();
			menuFactory.clearMenuFocus();
			editor.restoreFocus();
			return false;
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
			return false;


		case KeyEvent.KEYCODE_DPAD_LEFT: {

			if (popupMenu != null && popupMenu.isShowing()) {
				popupMenu.dismiss();
			}

			int id = v.getId();
			// On the save button, left is consumed so focus stays there; right moves focus to
			// undo/redo in view mode or to the first edit-bar button in edit mode.
			if (id == R.id.actionbar_save) {
				return true;
			}

			break;
		}
		case KeyEvent.KEYCODE_DPAD_RIGHT: {

			if (popupMenu != null && popupMenu.isShowing()) {
				popupMenu.dismiss();
			}

			int id = v.getId();

			if (id == R.id.actionbar_save) {
				if (editor.isViewMode()) {
					requestUndoRedoFocus();
				} else
					menuFactory.focusFirstButton();
				return true;
			}

			break;
		}
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_DPAD_CENTER:
			break;

		case KeyEvent.KEYCODE_ESCAPE:

			if (popupMenu != null && popupMenu.isShowing()) {
				popupMenu.dismiss();
				menuButton.clearFocus();
				menuFactory.clearMenuFocus();
				editor.restoreFocus();
				return true;
			}

			break;

		case KeyEvent.KEYCODE_F2:
			editor.restoreFocus();
			break;
		default:
			return true;
		}

		return false;
	}

	@Override
	public final void showMenu(View v) {
		dismissPopups();

		dismissPopup();

		if (popupMenu != null && popupMenu.isAnchorSelected())
			popupMenu.clearAnchorSelection();

		popupMenu = menuFactory.openPopup(v);

		int id = v.getId();
		if (id == R.id.actionbar_menu) {
			this.addMenuItems();
		} else if (id == R.id.actionbar_insert) {
			editor.documentView.setObjectMenuVisible(false);
			menuFactory.hideEditPanel();
			if (editor.documentView.getGestureProc().getContextMenu().isShowing())
				editor.documentView.getGestureProc().getContextMenu().dismiss();
			addInsertMenuItems();
		}

		showPopupMenu();

		// For the slide-show button the popup is given the full-screen anchor style, the button is
		// marked selected, and the three show entries are added before it is shown again;
		// onToolbarClick handles them.
		if( v == slideShowButton )
		{
			popupMenu.setAnchorStyle( ActionBarConstants.ActionBarItemType.FULL_SCREEN, v );
			slideShowButton.setSelected(true);
			addSlideNavItems();
			showPopupMenu();
		}
	}

	private void addSlideNavItems() {
		popupMenu.addFeatureItem(339, 0, false, true);
		popupMenu.addFeatureItem(344, 0, false, true);
		popupMenu.addFeatureItem(341, 0, false, true);
	}

	private void dismissPopups(){
		if (menuFactory != null) {
			menuFactory.editToast.cancel();
		}

		// The editor's popup dialog is closed only when it exists and is showing.
		if (editor.popupDialog != null && editor.popupDialog.isShowing()) {
			editor.popupDialog.dismiss();
		}
	}

	/**
	 * The current popup is dismissed before the master popover opens so they do not overlap.
	 */
	private void resetPopover() {
		dismissPopup();
		popover.show();
	}

	private void hideMasterView() {
		// The popover is hidden before the editor's master flag is cleared; both callers rely on
		// this pair staying together.
		popover.hide();
		editor.setMasterMode(false);
	}

	// Syncs the master view with the engine's master mode after undo/redo.
	public final void showToolbarAnimated() {
		// If the editor's flag differs from the engine, entering master mode opens the popover,
		// enters master mode and sets the flag, while leaving hides the view; if they match and
		// both are in master mode, the master view is only refreshed.
		final boolean mIsMasterMode = EvInterface.getInterface().IIsPPTMasterMode();
		if (editor.masterMode != mIsMasterMode) {
			if (mIsMasterMode) {
				resetPopover();
				editor.enterMasterMode();
				editor.setMasterMode(true);
			} else {
				hideMasterView();
			}
		} else {
			if (mIsMasterMode)
				editor.refreshMasterMode();
		}
	}

	/**
	 * Factory for the edit bar, called from the constructor; it passes the activity twice and this
	 * controller as the third argument.
	 */
	protected EditActionBar createEditActionBar(SlideActivity activity) {
		return new EditActionBar(activity, activity, this);
	}
}
