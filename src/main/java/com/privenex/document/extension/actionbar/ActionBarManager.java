/*
 * Routes the action-bar events of a document screen to one ActionBarCallback, the find popup, the
 * pen drawer and the page-move dialog. Every setupEditor overload builds a TitleBarController as
 * the callback and hands it the given listener. The fragment constructors build no callback, so
 * handler stays null there. Menu selections, draw toggles, configuration changes and orientation
 * changes come in through the ActionBarHostListener methods and fan out to whichever of popup,
 * drawer and dialog are non-null. Most of the alias methods near the end delegate to
 * refreshHandler, handleAction, onItemSelected or a query on the handler. release drops every
 * reference, so it must be the last call.
 */
package com.privenex.document.extension.actionbar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;

import com.privenex.base.ColorActivity;
import com.privenex.common.control.ControlStyles.DocumentType;
import com.privenex.common.dialog2.FileType;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.document.baseframe.TextInputDialog;
import com.privenex.document.fragment.DocumentFragment;
import com.privenex.office.OfficeConstants;
import com.privenex.polarisoffice6.R;

/****************************************************************************
 * <PRE>
 * ActionBar의 Menu, Handling에 대한 핸들러 관리 클래스
 * </PRE>
 ****************************************************************************/
public class ActionBarManager implements ActionBarConstants.ActionBarHostListener {

	/**
	 * Pen drawer whose options panel is hidden, resized or shown from here; every use in this
	 * class checks it for null first.
	 */
	protected PenActionBarController drawer;
	/**
	 * The callback that does the bar's real work. In this class only setupEditor sets it, so it is
	 * null after the fragment constructors and after release.
	 */
	protected ActionBarConstants.ActionBarCallback handler;
	/**
	 * Find bar; the FIND_* actions in handleAction return early when it is null.
	 */
	protected FindActionBar popup;

	protected DocumentBaseFragment baseFragment;
	/**
	 * Page-move dialog: onItemSelected shows it for two ids, and onActionRequested dismisses it if
	 * its alert is up.
	 */
	protected TextInputDialog dialog;
	protected Activity activity;

	/**
	 * Builds a TitleBarController for the mode with the listener left null.
	 */
	public ActionBarManager(final Activity activity, int mode) {
		setupEditor(activity, mode);
	}

	public ActionBarManager(ColorActivity colorActivity, TitleBarController.ActionBarListener adapter, int mode, DocumentType uiStyle) {
		setupEditor(colorActivity, adapter, mode, uiStyle);
	}

	public ActionBarManager(Activity activity, TitleBarController.ActionBarListener adapter, int mode, DocumentType uiStyle) {
		setupEditor(activity, adapter, mode, uiStyle);
	}

	public ActionBarManager(ColorActivity colorActivity, TitleBarController.ActionBarListener adapter, int mode) {
		setupEditor(colorActivity, adapter, mode);
	}

	/**
	 * Takes the activity from the fragment and builds no handler; of the handler-backed methods,
	 * only refreshHandler, reset, isVisible, isDialogShowing and the instanceof checks tolerate
	 * that.
	 */
	public ActionBarManager(DocumentBaseFragment baseFragment) {
		this.baseFragment = baseFragment;
		this.activity = baseFragment.getActivity();
	}

	/**
	 * The assignment to the same field shows DocumentFragment is a DocumentBaseFragment; this
	 * behaves exactly like the constructor above.
	 */
	public ActionBarManager(DocumentFragment baseFragment) {
		this.baseFragment = baseFragment;
		this.activity = baseFragment.getActivity();
	}

	protected void setupEditor(ColorActivity colorActivity, TitleBarController.ActionBarListener adapter, int mode, DocumentType uiStyle) {
		// The cast reaches setListener, which TitleBarController declares itself; it cannot fail,
		// because the object was just built as a TitleBarController.
		handler = new TitleBarController(colorActivity, mode, uiStyle);
		((TitleBarController) handler).setListener(adapter);
	}

	protected void setupEditor(Activity activity, TitleBarController.ActionBarListener adapter, int mode, DocumentType uiStyle) {
		handler = new TitleBarController(activity, mode, uiStyle);
		((TitleBarController) handler).setListener(adapter);
	}

	protected void setupEditor(ColorActivity colorActivity, TitleBarController.ActionBarListener adapter, int mode) {
		handler = new TitleBarController(colorActivity, mode);
		((TitleBarController) handler).setListener(adapter);
	}

	protected void setupEditor(final Activity activity, int mode) {
		handler = new TitleBarController(activity, mode);
		((TitleBarController) handler).setListener(null);
	}

	/**
	 * Clears activity, handler, drawer, popup and dialog, but keeps baseFragment. popup gets
	 * clearSearch before it is dropped. Call this last, because setEnabled, getHeight and the
	 * other unguarded handler methods need a handler.
	 */
	public final void release() {
		activity = null;
		handler = null;
		drawer = null;
		if (popup != null) {
			popup.clearSearch();
			popup = null;
		}
		dialog = null;
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////
	// ActionBarHostListener
	// //////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public final void onItemSelected(final int focusId) {
		// Find is handled only when a popup exists; otherwise the id falls through to the
		// page-move check below.
		if ((popup != null) && (focusId == R.id.actionbar_find)) {
			if (drawer != null) {
				// 찾기 메뉴선택시 펜 옵션이 visible 상태라면 지연시간없이 hide !!
				if (drawer.isPenOptionsVisible() == true) {
					// Lowers hideDelay to 20 just for this hide and then restores 200. The same
					// field later delays ShowPenToolsRunnable in onDrawItemToggled.
					drawer.hideDelay = 20;
					drawer.hidePenOptions();
					drawer.hideDelay = 200;
				}
			}

			// Closes any SEARCH progress fragment before switching the popup into find mode.
			baseFragment.dismissProgressFragment(FileType.SEARCH);
			popup.onModeChanged(true, false);
			return;
		}

		// Either of these two ids opens the page-move dialog; the dm_page_move string is passed as
		// the show tag.
		if (focusId == 297 || focusId == 324) {
			if (dialog != null) {
				dialog.show(baseFragment.getFragmentManager(),
						baseFragment.getString(R.string.dm_page_move));
			}
		}
	}

	@Override
	public void onDrawItemToggled(int focusId, boolean isOn) {
		// Every toggle, for any id, first tells the fragment that the surface background changed.
		baseFragment.onCommand(OfficeConstants.OfficeCommand.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0);
		if (focusId == R.id.actionbar_draw1) {
			if (drawer != null) {
				if (isOn) {
					// On: sends menu command 132 to the drawer's frame, then posts
					// ShowPenToolsRunnable after drawer.hideDelay ms. Off: hides the options at
					// once.
					drawer.frame.onMenuCommand(132);
					drawer.handler.postDelayed(new ShowPenToolsRunnable(drawer), drawer.hideDelay);
				} else {
					drawer.hidePenOptions();
				}
			}
		}
	}

	/**
	 * For a TitleBarController this sets the mode's title and makes its root view visible; it does
	 * nothing while handler is null.
	 */
	public final void refreshHandler() {
		if (handler != null) {
			handler.show();
		}
	}

	@SuppressLint("NewApi")
	public final void onConfigurationChanged(final Configuration config) {
		if (popup != null) {
			popup.onConfigurationChanged2(config);
		}

		// isInMultiWindowMode exists only from API 24, hence the version guard and the lint
		// suppression. Any configuration change while in multi-window dismisses the
		// ActionBarController popup window, if one exists.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			if (activity != null && activity.isInMultiWindowMode()) {
				if (handler instanceof ActionBarController) {
					ActionBarController actionBarController = (ActionBarController) handler;
					if (actionBarController.popupWindow != null) {
						actionBarController.popupWindow.dismiss();
					}
				}
			}
		}
	}

	/**
	 * Resets the handler and, if the pen options panel is open, resizes its buttons and closes it.
	 * For example, ORIENTATION_LANDSCAPE gives isLandscape true, and any other value gives false.
	 */
	public void onModeChanged(final int orientation) {
		if (handler != null) {
			handler.reset();
		}
		boolean isLandscape = (orientation == Configuration.ORIENTATION_LANDSCAPE) ? true
				: false;

		if (drawer != null && drawer.isPenOptionsVisible()) {
			// pen option popup content size change
			drawer.setButtonSizes(isLandscape);
			// pen option popup hide
			if (drawer.drawOptionsView != null) {
				drawer.drawOptionsView.setVisibility(View.GONE);
				// A frame in PEN_OPTION mode drops back to PEN_DRAW, and penOptionState is cleared
				// in either case.
				if (drawer.frame.getActionMode() == OfficeConstants.ActionMode2.PEN_OPTION) {
					drawer.applyPenMode(OfficeConstants.ActionMode2.PEN_DRAW);
				}
				drawer.frame.penOptionState = null;
			}
		}
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////
	// ActionBarCallback
	// //////////////////////////////////////////////////////////////////////////////////////////////////

	public void onActionRequested(int modeValue) {
		// Needs a handler, since there is no null check. TitleBarController ignores modeValue and
		// reloads its mode's own title.
		this.handler.refreshTitle(modeValue);
		if (this.dialog != null) {
			// Dismisses only when the underlying alertDialog exists and is showing.
			boolean showing = (this.dialog.alertDialog != null)
					&& (this.dialog.alertDialog.isShowing());

			if (showing) {
				this.dialog.dismiss();
			}
		}
		if (this.popup != null) {
			this.popup.resetLabels(modeValue);
		}
	}

	/**
	 * FIND_* actions go only to the popup and are dropped when it is null. Every other action,
	 * including HIDE_PEN_OPTIONS, is forwarded to the handler.
	 */
	public void handleAction(int action, Object... args) {
		switch (action) {
		case ActionBarConstants.ActionBarType.FIND_REQUEST_FOCUS:
			if (this.popup == null)
				return;
			popup.requestFindFocus();
			break;

		case ActionBarConstants.ActionBarType.FIND_DETACH:
			if (this.popup == null)
				return;
			popup.onDetach();
			break;

		case ActionBarConstants.ActionBarType.FIND_CURRENT_INDEX:
			if (this.popup == null)
				return;
			popup.getCurrentIndex();
			break;
		case ActionBarConstants.ActionBarType.HIDE_PEN_OPTIONS:
			if (null != this.drawer) {
				// args[0] must be a Boolean, and it is read only when a drawer exists; true hides
				// the pen options before the handler sees the action.
				if ((Boolean) args[0]) {
					this.drawer.hidePenOptions();
				}
			}
			this.handler.handleAction(action, args);
			break;
		default:
			this.handler.handleAction(action, args);
		}
	}

	// ////////////////////////////////////////////////////////////////////
	// state query
	// ////////////////////////////////////////////////////////////////////

	public boolean isDialogShowing() {
		// True only with a handler whose isShowing is true; for TitleBarController that means its
		// mode's root view is VISIBLE.
		return (this.handler != null) && (this.handler.isShowing());
	}

	/**
	 * True if either the find popup or the pen options panel is showing; hasChildBar and
	 * isActionModeShown reuse this.
	 */
	public boolean isPopupShowing() {
		if ((this.popup != null) && (this.popup.isShowing()))
			return true;

		if ((this.drawer != null) && (this.drawer.isPenOptionsVisible()))
			return true;
		return false;
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////
	// Operation
	// //////////////////////////////////////////////////////////////////////////////////////////////////

	public void hideDrawer() {
		if (null == this.drawer)
			return;
		this.drawer.hidePenOptions();
	}

	public final void enable() {
		setEnabled(true);
	}

	public final void setEnabled(final boolean enabled) {
		// TitleBarController.setActive hides the mode's root view without reading the flag, so
		// enable() hides the bar as well.
		this.handler.setActive(enabled);
	}

	public final int getHeight() {
		// For TitleBarController, this is the pixel height of common_actionbar_layout, which is 0
		// before layout.
		return this.handler.getLayoutHeight();
	}

	public final boolean isSelected() {
		return this.handler.isSelected();
	}

	public final boolean isActive() {
		return isEnabled();
	}

	public final boolean isEnabled() {
		return this.handler.isEnabled();
	}


	// //////////////////////////////////////////////////////////////////////////////////////////////////
	// the names callers use for showing the bar and sending it an action
	// //////////////////////////////////////////////////////////////////////////////////////////////////

	public final void show() {
		// show and the eight methods after it are all aliases of refreshHandler.
		refreshHandler();
	}

	public final void initialize() {
		refreshHandler();
	}

	public final void init() {
		refreshHandler();
	}

	public final void initBar() {
		refreshHandler();
	}

	public final void initViews() {
		refreshHandler();
	}

	public final void apply() {
		refreshHandler();
	}

	public final void setup() {
		refreshHandler();
	}

	public final void showActionBar() {
		refreshHandler();
	}

	public final void refreshMenu() {
		refreshHandler();
	}

	/**
	 * sendAction, sendCommand and update all pass through here to handleAction, so overriding this
	 * method changes all four entry points.
	 */
	public void onActionCommand(int what, Object... args) {
		handleAction(what, args);
	}

	public final void sendAction(int what, Object... args) {
		onActionCommand(what, args);
	}

	public final void sendCommand(int what, Object... args) {
		onActionCommand(what, args);
	}

	public final void update(int what, Object... args) {
		onActionCommand(what, args);
	}

	public final void reset() {
		// Does the handler part of onModeChanged without touching the pen drawer;
		// TitleBarController's reset is empty.
		if (handler != null) {
			handler.reset();
		}
	}

	public final boolean isVisible() {
		// For TitleBarController this is View.isShown on the text button, which also requires
		// every ancestor to be visible.
		return (handler != null) && handler.isShown();
	}

	public final boolean isMainBarShown() {
		return isVisible();
	}

	public final boolean hasChildBar() {
		return isPopupShowing();
	}

	public final void hideChild() {
		hideDrawer();
	}

	public final boolean isActionModeShown() {
		return isPopupShowing();
	}

	public final void closeFindMode() {
		if (popup != null) {
			popup.hide(false);
		}
	}

	public final void showFindBar() {
		if (popup != null) {
			popup.show(true, false);
		}
	}

	public final void selectMenuItem(int id) {
		onItemSelected(id);
	}

	public final void onConfigChanged(Configuration config) {
		onConfigurationChanged(config);
	}

	public final int getBarHeight() {
		return getHeight();
	}

	public final boolean isSelectMode() {
		return isSelected();
	}

	public final boolean isMenuEnabled() {
		return isEnabled();
	}

	public final boolean isExpanded() {
		// These ActionBarController queries give false, 0 or no action when handler is any other
		// type.
		return (handler instanceof ActionBarController) && ((ActionBarController) handler).isExpanded();
	}

	public final void collapse() {
		if (handler instanceof ActionBarController) {
			((ActionBarController) handler).hide(true);
		}
	}

	public final boolean isOverlay() {
		// isOverlay and isLayoutFixed are opposites only for an ActionBarController; for any other
		// handler both are false.
		return (handler instanceof ActionBarController) && !((ActionBarController) handler).isPinned();
	}

	public final int getActionBarMode() {
		return (handler instanceof ActionBarController) ? ((ActionBarController) handler).getActionBarType() : 0;
	}


	public final boolean isEditMode() {
		// False when the manager was built without a fragment.
		return (baseFragment != null) && baseFragment.isEditMode();
	}

	public final boolean isLayoutFixed() {
		return (handler instanceof ActionBarController) && ((ActionBarController) handler).isPinned();
	}

	public final void updateLayout() {
		if (handler instanceof ActionBarController) {
			((ActionBarController) handler).updateLayout();
		}
	}

}
