/*
 * Connects an on-screen find bar to its document frame and to the shared FindReplaceManager
 * singleton. The constructor first looks up the bar's views in the activity. It then registers a
 * search listener whose callbacks show toasts, dismiss the search progress dialog and re-enable
 * the previous and next buttons. When the SDK theme is on, it also recolors those views. show and
 * hide change only the panel's visibility, and clearSearch drops the search and replace listeners
 * so manager events stop arriving.
 */
package com.privenex.document.extension.actionbar;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.common.control.ControlStyles;
import com.privenex.common.dialog.BaseDialogFragment;
import com.privenex.common.dialog2.FileType;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.document.sheet.activities.SheetActivity2;
import com.privenex.e.search.FindReplaceManager;
import com.privenex.office.OfficeConstants;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.porting.PortingUtil;
import com.privenex.sdk.StateDrawableFactory;
import com.privenex.sdk.Theme;
import com.privenex.util.KeyboardUtils;
import com.privenex.util.SoftKeyboard;

public class FindActionBar implements DocumentBaseFragment.SurfaceListener {

	protected DocumentBaseFragment docFrame;
	protected Activity activity;

	/**
	 * Set in the constructor to the same layout as findBar; isShowing, show, hide and
	 * setNavigationEnabled all test this reference.
	 */
	protected LinearLayout searchPanel;
	protected RelativeLayout findBackground;

	protected EditText findEdit;
	protected ImageButton matchButton;
	protected ImageButton prevButton;
	protected ImageButton nextButton;
	protected ImageButton completionButton;
	protected LinearLayout findBar;
	protected LinearLayout completionLayout;
	protected TextView completionText;
	
	/**
	 * Taken from the launching intent's "search-key" extra, so it is null when that extra is
	 * absent; clearSearch sets it back to null.
	 */
	protected String searchKey;
	protected View searchCaseView;
	protected FindReplaceManager searchManager = null;
	protected ControlStyles.DocumentType documentType = ControlStyles.DocumentType.eCOMMON;

	public FindActionBar(DocumentBaseFragment docFrame) {
		this.docFrame = docFrame;
		this.activity = this.docFrame.getActivity();
		this.documentType = ControlStyles.docTypeFromCode(this.docFrame.getDocInfo().docTypeCode);
		this.searchKey = this.activity.getIntent().getStringExtra("search-key");
		// Inflated with a null root, so this view has no parent until something adds it to a
		// window.
		this.searchCaseView = ((LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(ResourceIds.Layout2.search_case_window, null);

		// These lookups search the activity's own layout, so the find bar views must already be in
		// it when the constructor runs; the theme block below calls methods on most of them
		// without a null check.
		this.findEdit = (EditText) this.activity.findViewById(ResourceIds.Id.find_edit);
		this.matchButton = (ImageButton) this.activity.findViewById(ResourceIds.Id.find_match_button);
		this.prevButton = (ImageButton) this.activity.findViewById(ResourceIds.Id.cm_action_bar_prev_find);
		this.nextButton = (ImageButton) this.activity.findViewById(ResourceIds.Id.find_next_button);
		this.completionButton = (ImageButton) this.activity.findViewById(ResourceIds.Id.find_completion_button);
		this.findBar = (LinearLayout) this.activity.findViewById(ResourceIds.Id.find_bar);
		this.searchPanel = this.findBar;
		this.findBackground = (RelativeLayout) this.activity.findViewById(ResourceIds.Id.rfind_bg);
		this.completionLayout = (LinearLayout) this.activity.findViewById(ResourceIds.Id.find_completion);
		this.completionText = (TextView) this.activity.findViewById(ResourceIds.Id.find_completion_textview);

		this.searchManager = FindReplaceManager.getInstance();
		this.searchManager.setSearchListener(new FindReplaceManager.SearchListener() {
			@Override
			public void onProgress() {
				// The progress dialog appears only if the search is still running 800 ms later, so
				// a search that finishes sooner never shows it; the no-argument Handler posts to
				// the constructing thread's looper.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (!FindReplaceManager.getInstance().isInProgress())
							return;

						// searchCallback is passed with the dialog, so dismissing it re-enables
						// navigation.
						FindActionBar.this.docFrame.showProgress(FileType.SEARCH, new Object[]{ searchCallback });
					}
				}, 800);
			}

			@Override
			public void onMoved() {
				FindActionBar.this.docFrame.dismissProgress(FileType.SEARCH);
				FindActionBar.this.setNavigationEnabled(true);
			}

			@Override
			public void onNotFound() {
				ToastManager.showAtBottomRes(FindActionBar.this.activity, ResourceIds.StringIds.dm_result_search_fail);
				FindActionBar.this.docFrame.dismissProgress(FileType.SEARCH);
				FindActionBar.this.setNavigationEnabled(true);
			}

			@Override
			public void onNoPrevious() {
				// Here the keyboard is hidden and no toast is shown, unlike the not-found and
				// failed cases.
				KeyboardUtils.hideKeyboardFromToken(FindActionBar.this.activity, FindActionBar.this.findEdit.getWindowToken());
				FindActionBar.this.docFrame.dismissProgress(FileType.SEARCH);
				FindActionBar.this.setNavigationEnabled(true);
			}

			@Override
			public void onFailed() {
				// A protected sheet gets the cannot-modify message, while every other failure gets
				// the generic search-fail toast.
				if (FindActionBar.this.docFrame instanceof SheetActivity2) {
					SheetActivity2 activity = (SheetActivity2) FindActionBar.this.docFrame;
					if (activity.isProtected()) {
						ToastManager.showAtBottomRes(FindActionBar.this.activity, ResourceIds.StringIds.dm_cannot_modified_protect_sheet);

					} else {
						ToastManager.showAtBottomRes(FindActionBar.this.activity, ResourceIds.StringIds.dm_result_search_fail);
					}

				} else {
					ToastManager.showAtBottomRes(FindActionBar.this.activity, ResourceIds.StringIds.dm_result_search_fail);
				}
				FindActionBar.this.docFrame.dismissProgress(FileType.SEARCH);
				FindActionBar.this.setNavigationEnabled(true);
			}

			@Override
			public void onDocumentEnd() {
				// This callback leaves the progress dialog in place and only re-enables
				// navigation.
				ToastManager.showAtBottomRes(FindActionBar.this.activity, ResourceIds.StringIds.dm_result_search_end);
				FindActionBar.this.setNavigationEnabled(true);
			}
		});

		if(PortingUtil.isSdkThemeEnabled()) {
			StateDrawableFactory drawableFactory = StateDrawableFactory.getInstance();
			this.matchButton.setBackground(drawableFactory.createStateDrawable());
			this.prevButton.setBackground(drawableFactory.createStateDrawable());
			this.nextButton.setBackground(drawableFactory.createStateDrawable());

			// The completion button is the only view null-checked in this block.
			if(this.completionButton != null)
				this.completionButton.setBackground(drawableFactory.createStateDrawable());

			// Color.parseColor throws IllegalArgumentException when a theme color string cannot be
			// parsed.
			this.completionText.setTextColor(Color.parseColor(drawableFactory.theme.textColor));
			this.findBar.setBackgroundColor(Color.parseColor(drawableFactory.theme.backgroundColor));
			this.findBackground.setBackgroundColor(Color.parseColor(drawableFactory.theme.backgroundColor));
			this.completionLayout.setBackgroundColor(Color.parseColor(drawableFactory.theme.backgroundColor));

			// In SECOND mode the icons switch to their white-theme drawables.
			if (drawableFactory.theme.defaultMode == Theme.ThemeMode.SECOND) {
				this.matchButton.setImageResource(ResourceIds.Drawable2.title_ico_setting_selector_whitetheme);
				this.prevButton.setImageResource(ResourceIds.Drawable2.find_prev_whitetheme);
				this.nextButton.setImageResource(ResourceIds.Drawable2.find_next_whitetheme);
				if (this.completionButton != null) {
					this.completionButton.setImageResource(ResourceIds.Drawable2.title_ico_done_2depth_selector_whitetheme);
				}
			}
		}

	}

	public void clearSearch() {
		this.searchKey = null;
		this.searchManager.setSearchListener(null);
		this.searchManager.setReplaceListener(null);
	}

	@Override
	public void onViewportChanged(int left, int top, int right, int bottom) {
		// Only the viewport's left coordinate is passed on; top, right and bottom are not read.
		this.searchManager.processResult(left);
	}

	/**
	 * Returns true for either value of prompt.
	 */
	public boolean canDismiss(boolean prompt) {
		return true;
	}

	public void onConfigurationChanged2(Configuration newConfig) {

	}

	/** the action bar's find button: the find bar comes up (replace, or the document in edit mode: with the replace bar) */
	public void onModeChanged(boolean focus, boolean replace) {
		// The action mode is set before the bar is shown, and edit mode forces replace, e.g.
		// onModeChanged(true, false) in edit mode calls show(true, true).
		this.docFrame.setActionMode(OfficeConstants.ActionMode2.FIND);
		show(focus, replace || this.docFrame.isEditMode());
	}

	public void onDetach() {

	}

	public boolean isShowing() {
		// Only VISIBLE counts as showing; both INVISIBLE and GONE return false.
		if (this.searchPanel.getVisibility() == View.VISIBLE)
			return true;

		return false;
	}

	public void hideKeyboardIfFocused() {
		if (this.findEdit != null && this.findEdit.isFocused()) {
			KeyboardUtils.hideKeyboardFromToken(activity, this.findEdit.getWindowToken());
		}
	}

	public void requestFindFocus() {
		this.findEdit.requestFocus();
		// requestFocus can fail, for example when the field is not focusable, so the keyboard is
		// scheduled only if focus was actually taken.
		if(this.findEdit.isFocused()) {
			SoftKeyboard.scheduleShowKeyboard(activity);
		}
	}

	protected void setNavigationEnabled(boolean enabled) {
		if (this.searchPanel != null) {
			// Enabled and focusable follow the flag, but clickable is always set to true; the
			// buttons themselves are not null-checked, only the panel is.
			this.prevButton.setEnabled(enabled);
			this.prevButton.setFocusable(enabled);
			this.nextButton.setEnabled(enabled);
			this.nextButton.setFocusable(enabled);
			this.prevButton.setClickable(true);
			this.nextButton.setClickable(true);
		}
	}

	/**
	 * Runs when the search progress dialog is dismissed; the manager state is reset only while the
	 * panel is actually on screen, and navigation is re-enabled in every case.
	 */
	protected BaseDialogFragment.DismissListener searchCallback = new BaseDialogFragment.DismissListener() {
		@Override
		public void onDismissed() {
			if (searchPanel != null && searchPanel.isShown()) {
				FindReplaceManager.getInstance().resetState();

				prevButton.setEnabled(true);
				prevButton.setFocusable(true);
				nextButton.setEnabled(true);
				nextButton.setFocusable(true);
				prevButton.setClickable(true);
				nextButton.setClickable(true);
			}
			setNavigationEnabled(true);
		}
	};

	protected PopupWindow popupWindow;
	protected boolean dismissPopup() {
		// Returns true whenever a popup object exists, even if it is not currently showing.
		if(this.popupWindow != null) {
			this.popupWindow.dismiss();
			return true;
		}
		return false;
	}

	/** shows the find bar; replace: with the replace bar */
	public void show(boolean focus, boolean replace) {
		if (this.searchPanel != null)
			this.searchPanel.setVisibility(View.VISIBLE);
		if (focus)
			requestFindFocus();
	}

	/** hides the find bar; false when it was not showing */
	public boolean hide(boolean animation) {
		if (this.searchPanel == null || this.searchPanel.getVisibility() != View.VISIBLE)
			return false;
		// Any popup is dismissed before the panel is set to GONE.
		dismissPopup();
		this.searchPanel.setVisibility(View.GONE);
		return true;
	}

	public int getCurrentIndex() {
		// Returns the manager's current range value.
		return FindReplaceManager.getInstance().getRange();
	}

	public void resetLabels(int documentType) {
		/* Find Action Bar*/
		if(this.findEdit != null){
			this.findEdit.setHint(ResourceIds.StringIds.cm_action_bar_find);
		}

		if(completionText != null) {
			completionText.setText(ResourceIds.StringIds.cm_btn_ok);
		}
	}
}
