/*
 * Wires up the text editor's action bar, its find row, its find-and-replace row and its
 * text-to-speech row. initViews must run first: it fills the view fields from the activity's
 * layout, starts the navigation and replace buttons disabled, applies the custom theme and mirrors
 * the bar for right-to-left locales. applyInputFilters, setActionBarVisibility and
 * setEditButtonsVisibility then act on those fields. updateTexts reloads hints and labels and
 * mirrors the bar again only when the locale's direction differs from the one recorded in
 * rtlLayout. That check matters because each mirror reverses child order again.
 */
package com.privenex.document.text.control;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.common.CharLengthFilter;
import com.privenex.common.control.textfielddelete.DeleteImageButton;
import com.privenex.document.text.TextEditorView;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.porting.PortingUtil;
import com.privenex.sdk.StateDrawableFactory;
import com.privenex.sdk.Theme;
import com.privenex.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public final class FindReplaceBar {

	private TextEditorView editorView;
	private Activity activity;

	// Layouts
	public LinearLayout findLayout;
	public LinearLayout replaceLayout;
	public LinearLayout ttsLayout;

	private LinearLayout findOfReplaceLayout;
	private LinearLayout replaceOfReplaceLayout;

	public RelativeLayout actionBarLayout;
	private LinearLayout rootLayout = null;

	// Texts
	public TextView titleText;
	public TextView ttsTitleText;

	// ImageButton
	public ImageView undoButton;
	public ImageView redoButton;
	public ImageView findButton;
	public ImageView fullButton;
	public ImageView propertiesButton;
	public ImageView menuButton;

	public ImageView userMenuButton;

	public ImageButton ttsButton;

	public ImageView formatIcon;

	public LinearLayout findCompletionLayout;
	public ImageView findOptionButton;
	public EditText findEdit;
	public ImageView findPrevButton;
	public ImageView findNextButton;
	public ImageView doneButton;

	public LinearLayout replaceCompletionLayout;
	public ImageView replaceOptionButton;
	public EditText replaceFindEdit;
	public ImageView replaceNextButton;
	public ImageView replaceButton;
	public EditText replaceEdit;
	public ImageView replaceAllButton;

	private TextView findCompletionText;
	private ImageView findCompletionButton;
	private TextView replaceCompletionText;
	private ImageView replaceCompletionButton;

	// to handle rtl language
	protected boolean rtlLayout = false;

	public FindReplaceBar(Activity activity, TextEditorView editorCtrl) {
		this.activity = activity;
		this.editorView = editorCtrl;
	}

	/**
	 * Sets maxLength to 40 before reading the filters array. The same array reference is then
	 * given to all three edit fields, so they share one set of filters.
	 */
	public final void applyInputFilters() {
		CharLengthFilter charLengthFilter = new CharLengthFilter(activity);
		charLengthFilter.maxLength = 40;
		this.findEdit.setFilters(charLengthFilter.filters);
		this.replaceFindEdit.setFilters(charLengthFilter.filters);
		this.replaceEdit.setFilters(charLengthFilter.filters);
	}

	public final void setActionBarVisibility(int visibility) {
		actionBarLayout.setVisibility(visibility);
	}

	/**
	 * Showing only reveals the replace option button, and undo and redo keep whatever visibility
	 * they already had. Any other value, such as INVISIBLE, takes the GONE branch for all three
	 * buttons.
	 */
	public final void setEditButtonsVisibility(int visibleState) {
		if (visibleState == View.VISIBLE) {
			replaceOptionButton.setVisibility(View.VISIBLE);
		} else {
			redoButton.setVisibility(View.GONE);
			undoButton.setVisibility(View.GONE);
			replaceOptionButton.setVisibility(View.GONE);
		}
	}

	public final void initViews() {
		// Layouts
		rootLayout = (LinearLayout) activity.findViewById(ResourceIds.Id.te_actionbar_edit_root);
		// Every lookup after this is scoped to rootLayout, so a layout without the root id fails
		// at this first lookup.
		actionBarLayout = (RelativeLayout) rootLayout.findViewById(ResourceIds.Id.llActionBar);
		findLayout = (LinearLayout) rootLayout.findViewById(ResourceIds.Id.llFind);
		replaceLayout = (LinearLayout) rootLayout.findViewById(ResourceIds.Id.llReplace);
		findOfReplaceLayout = (LinearLayout) rootLayout.findViewById(ResourceIds.Id.llFindOfReplace);
		replaceOfReplaceLayout = (LinearLayout) rootLayout.findViewById(ResourceIds.Id.llReplaceOfReplace);
		ttsLayout = (LinearLayout) rootLayout.findViewById(ResourceIds.Id.llTTS);

		// Texts
		titleText = (TextView) rootLayout.findViewById(ResourceIds.Id.tvTitle);

		// ImageButton
		undoButton = (ImageView) rootLayout.findViewById(ResourceIds.Id.btnUndo);
		redoButton = (ImageView) rootLayout.findViewById(ResourceIds.Id.btnRedo);
		findButton = (ImageView) rootLayout.findViewById(ResourceIds.Id.btnFind);
		fullButton = (ImageView) rootLayout.findViewById(ResourceIds.Id.btnFull);
		propertiesButton = (ImageView) rootLayout.findViewById(ResourceIds.Id.btnProperties);
		menuButton = (ImageView) rootLayout.findViewById(ResourceIds.Id.btnMenu);
		if(!PortingUtil.isMenuButtonEnabled()) {
			menuButton.setVisibility(View.GONE);
		}
		// userMenuButton is only assigned when the user menu is enabled, so it stays null
		// otherwise and callers need to check it.
		if(PortingUtil.isUserMenuEnabled()) {
			userMenuButton = (ImageView) rootLayout.findViewById(ResourceIds.Id.btnUserMenu);
			userMenuButton.setVisibility(View.VISIBLE);
		}
		PortingUtil.isFullScreenSupported();

		// Undo and redo start disabled, so they stay unusable until some other code enables them.
		undoButton.setEnabled(false);
		redoButton.setEnabled(false);

		formatIcon = (ImageView)rootLayout.findViewById(ResourceIds.Id.tvFormatIcon);

		// The TTS title is looked up inside ttsLayout rather than under the root.
		ttsTitleText = (TextView) ttsLayout.findViewById(ResourceIds.Id.tvTTSTitle);

		findCompletionLayout = (LinearLayout) rootLayout.findViewById(ResourceIds.Id.find_completion);
		findOptionButton = (ImageView) rootLayout.findViewById(ResourceIds.Id.btnFindOption);
		findEdit = (EditText) rootLayout.findViewById(ResourceIds.Id.edtFind);
		((DeleteImageButton) rootLayout.findViewById(ResourceIds.Id.btnFindDelete)).attachTo(findEdit);
		findPrevButton = (ImageView) rootLayout.findViewById(ResourceIds.Id.btnFindPrevFind);
		// Previous and next start disabled and non-focusable. The replace-row buttons below start
		// disabled but keep their focusability.
		findPrevButton.setEnabled(false);
		findPrevButton.setFocusable(false);
		findNextButton = (ImageView) rootLayout.findViewById(ResourceIds.Id.btnFindNextFind);
		findNextButton.setEnabled(false);
		findNextButton.setFocusable(false);

		replaceCompletionLayout = (LinearLayout) rootLayout.findViewById(ResourceIds.Id.replace_completion);
		replaceOptionButton = (ImageView) rootLayout.findViewById(ResourceIds.Id.btnReplaceOption);
		this.replaceFindEdit = (EditText) rootLayout.findViewById(ResourceIds.Id.edtReplaceFind);
		((DeleteImageButton) rootLayout.findViewById(ResourceIds.Id.btnReplaceFindDelete)).attachTo(this.replaceFindEdit);
		replaceNextButton = (ImageView) rootLayout.findViewById(ResourceIds.Id.btnReplaceNextFind);
		replaceNextButton.setEnabled(false);
		replaceButton = (ImageView) rootLayout.findViewById(ResourceIds.Id.btnReplace);
		replaceButton.setEnabled(false);
		replaceEdit = (EditText) rootLayout.findViewById(ResourceIds.Id.edtReplace);
		((DeleteImageButton) rootLayout.findViewById(ResourceIds.Id.btnReplaceDelete)).attachTo(replaceEdit);
		replaceAllButton = (ImageView) rootLayout.findViewById(ResourceIds.Id.btnReplaceAll);
		replaceAllButton.setEnabled(false);

		this.ttsButton = (ImageButton) rootLayout.findViewById(ResourceIds.Id.btnTTS);
		this.doneButton = (ImageView) rootLayout.findViewById(ResourceIds.Id.btnDone);

		this.findCompletionText = (TextView) rootLayout.findViewById(ResourceIds.Id.find_completion_textview);
		// The completion buttons are cast to ImageButton but stored in ImageView fields, so the
		// cast fails if the layout uses a plain ImageView under these ids.
		this.findCompletionButton = (ImageButton) rootLayout.findViewById(ResourceIds.Id.find_completion_button);
		this.replaceCompletionText = (TextView) rootLayout.findViewById(ResourceIds.Id.replace_completion_textview);
		this.replaceCompletionButton = (ImageButton) rootLayout.findViewById(ResourceIds.Id.replace_completion_button);


		// createStateDrawable is called once per button instead of sharing one result across
		// buttons.
		if (PortingUtil.isCustomThemeEnabled()) {
			StateDrawableFactory factory = StateDrawableFactory.getInstance();
			undoButton.setBackgroundDrawable(factory.createStateDrawable());
			redoButton.setBackgroundDrawable(factory.createStateDrawable());
			findButton.setBackgroundDrawable(factory.createStateDrawable());
			fullButton.setBackgroundDrawable(factory.createStateDrawable());
			propertiesButton.setBackgroundDrawable(factory.createStateDrawable());
			menuButton.setBackgroundDrawable(factory.createStateDrawable());
			findNextButton.setBackgroundDrawable(factory.createStateDrawable());
			findPrevButton.setBackgroundDrawable(factory.createStateDrawable());
			replaceButton.setBackgroundDrawable(factory.createStateDrawable());
			replaceOptionButton.setBackgroundDrawable(factory.createStateDrawable());
			// Only the completion views and replaceOfReplaceLayout are null-checked. The other
			// themed views must exist in the layout or this block throws.
			if (findCompletionButton != null) findCompletionButton.setBackgroundDrawable(factory.createStateDrawable());
			if (replaceCompletionButton != null) replaceCompletionButton.setBackgroundDrawable(factory.createStateDrawable());
			findOptionButton.setBackgroundDrawable(factory.createStateDrawable());
			replaceNextButton.setBackgroundDrawable(factory.createStateDrawable());
			replaceAllButton.setBackgroundDrawable(factory.createStateDrawable());

			// Color.parseColor throws IllegalArgumentException if the theme's colour string cannot
			// be parsed.
			this.titleText.setTextColor(Color.parseColor(factory.theme.textColor));
			if (findCompletionText != null) this.findCompletionText.setTextColor(Color.parseColor(factory.theme.textColor));
			if (replaceCompletionText != null) this.replaceCompletionText.setTextColor(Color.parseColor(factory.theme.textColor));
			this.findLayout.setBackgroundColor(Color.parseColor(factory.theme.backgroundColor));
			this.actionBarLayout.setBackgroundColor(Color.parseColor(factory.theme.backgroundColor));
			this.findOfReplaceLayout.setBackgroundColor(Color.parseColor(factory.theme.backgroundColor));
			if(this.replaceOfReplaceLayout != null)
				this.replaceOfReplaceLayout.setBackgroundColor(Color.parseColor(factory.theme.backgroundColor));
			this.ttsLayout.setBackgroundColor(Color.parseColor(factory.theme.backgroundColor));

			// Only the SECOND theme mode swaps in the whitetheme icon set. Other modes keep the
			// icons from the layout and change only backgrounds and text colours.
			if (factory.theme.defaultMode == Theme.ThemeMode.SECOND) {
				this.undoButton.setImageResource(ResourceIds.Drawable2.actionbar_undo_whitetheme);
				this.redoButton.setImageResource(ResourceIds.Drawable2.actionbar_redo_whitetheme);
				this.findButton.setImageResource(ResourceIds.Drawable2.actionbar_ico_find_selector_common_whitetheme);
				this.fullButton.setImageResource(ResourceIds.Drawable2.title_ico_full_whitetheme);
				this.propertiesButton.setImageResource(ResourceIds.Drawable2.title_ico_setting_selector_whitetheme);
				this.menuButton.setImageResource(ResourceIds.Drawable2.title_ico_menu_selector_whitetheme);

				this.findNextButton.setImageResource(ResourceIds.Drawable2.find_next_whitetheme);
				this.findPrevButton.setImageResource(ResourceIds.Drawable2.find_prev_whitetheme);
				this.replaceButton.setImageResource(ResourceIds.Drawable2.findbar_change_btn_selector_whitetheme);
				this.replaceOptionButton.setImageResource(ResourceIds.Drawable2.title_ico_setting_selector_whitetheme);
				if (findCompletionButton != null) this.findCompletionButton.setImageResource(ResourceIds.Drawable2.title_ico_done_2depth_selector_whitetheme);
				if (replaceCompletionButton != null) this.replaceCompletionButton.setImageResource(ResourceIds.Drawable2.title_ico_done_2depth_selector_whitetheme);

				// On tablets the find option button uses the settings icon, and on other devices
				// it uses the find icon.
				if (DisplayUtils.isTablet(this.activity)) {
					// set option icon
					this.findOptionButton.setImageResource(ResourceIds.Drawable2.title_ico_setting_selector_whitetheme);
				}
				else {
					// set option icon
					this.findOptionButton.setImageResource(ResourceIds.Drawable2.actionbar_ico_find_selector_common_whitetheme);
				}
				this.replaceNextButton.setImageResource(ResourceIds.Drawable2.find_next_whitetheme);
				this.replaceAllButton.setImageResource(ResourceIds.Drawable2.findbar_allchange_btn_selector_whitetheme);
			}
		}

		if (!PortingUtil.isFormatIconEnabled()) {
			this.formatIcon.setImageResource(ResourceIds.Drawable2.title_ico_edit_txt_more_n);
		}

		// This check runs after the format-icon check, so when both apply the back icon is the one
		// that remains.
		if (PortingUtil.useBackIcon()) {
			this.formatIcon.setImageResource(ResourceIds.Drawable2.title_ico_back);
		}

		// A left-to-right locale only records false. Mirroring would reverse the child order of a
		// layout that has not been flipped yet, so it is skipped here. A right-to-left locale
		// mirrors the bar, which also sets rtlLayout to true.
		boolean rtlLocale = DisplayUtils.isRtlLocale(this.activity.getResources().getConfiguration().locale);
		if (rtlLocale)
			applyLayoutDirection(rtlLocale);
		else
			rtlLayout = rtlLocale;
	}

	/**
	 * Each view is null-checked before its hint or text is set from string resources. The
	 * direction check at the end relies on rtlLayout from the last mirror or from initViews.
	 */
	public final void updateTexts() {
		if (findEdit != null) {
			findEdit.setHint(ResourceIds.StringIds.cm_action_bar_find);
		}

		if (replaceFindEdit != null) {
			replaceFindEdit.setHint(ResourceIds.StringIds.cm_action_bar_find);
		}

		if (replaceEdit != null) {
			replaceEdit.setHint(ResourceIds.StringIds.dm_replace);
		}

		if (ttsTitleText != null) {
			ttsTitleText.setText(ResourceIds.StringIds.dm_tts);
		}

		if (findCompletionText != null) {
			findCompletionText.setText(ResourceIds.StringIds.cm_btn_ok);
		}

		if (replaceCompletionText != null) {
			replaceCompletionText.setText(ResourceIds.StringIds.cm_btn_ok);
		}

		if (activity != null) {
			boolean rtlLocale = DisplayUtils.isRtlLocale(this.activity.getResources().getConfiguration().locale);
			// Mirroring runs only when the direction changed. For example, if rtlLayout is false
			// and the locale is now right-to-left, the children are reversed once and rtlLayout
			// becomes true. A second call with the same locale then does nothing instead of
			// reversing the children back.
			if (rtlLayout != rtlLocale) {
				applyLayoutDirection(rtlLocale);
			}
		}
	}

	private void applyLayoutDirection(boolean selectedRTL) {
		// Child order and positioning rules are swapped first. Then both titles are aligned to the
		// reading side and the applied direction is stored.
		mirrorActionBarLayout(rootLayout, selectedRTL);
		if (selectedRTL) {
			titleText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			ttsTitleText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		} else {
			titleText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			ttsTitleText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		}
		rtlLayout = selectedRTL;
	}

	@SuppressLint("NewApi")
	private static void mirrorActionBarLayout(ViewGroup rootLayout, boolean selectedRTL) {
		if (rootLayout != null) {
			LinearLayout rightActionBarLayout = (LinearLayout) rootLayout.findViewById(ResourceIds.Id.actionbar_view_right_layout);
			LinearLayout otherRightLayout = (LinearLayout) rootLayout.findViewById(ResourceIds.Id.actionbar_rightlayout);
			LinearLayout leftActionBarLayout = (LinearLayout) rootLayout.findViewById(ResourceIds.Id.actionbar_view_left_layout);
			LinearLayout ttsLayout = (LinearLayout) rootLayout.findViewById(ResourceIds.Id.llTTS);

			if (rightActionBarLayout != null)
				reverseChildOrder(rightActionBarLayout);
			if (otherRightLayout != null)
				reverseChildOrder(otherRightLayout);
			if (leftActionBarLayout != null)
				reverseChildOrder(leftActionBarLayout);
			if (ttsLayout != null)
				reverseChildOrder(ttsLayout);

			// Both casts assume these two containers sit directly inside a RelativeLayout.
			RelativeLayout.LayoutParams rightActionBarLayoutParams =
					(RelativeLayout.LayoutParams) rightActionBarLayout.getLayoutParams();
			RelativeLayout.LayoutParams leftActionBarLayoutParams =
					(RelativeLayout.LayoutParams) leftActionBarLayout.getLayoutParams();
			if (selectedRTL) {
				// For right-to-left, the old rule is removed before its opposite is added, so no
				// view is pinned to both edges at once.
				rightActionBarLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				rightActionBarLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);

				leftActionBarLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
				leftActionBarLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				leftActionBarLayoutParams.removeRule(RelativeLayout.LEFT_OF);
				leftActionBarLayoutParams.addRule(RelativeLayout.RIGHT_OF, rightActionBarLayout.getId());
			} else {
				rightActionBarLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
				rightActionBarLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

				leftActionBarLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				leftActionBarLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				leftActionBarLayoutParams.removeRule(RelativeLayout.RIGHT_OF);
				leftActionBarLayoutParams.addRule(RelativeLayout.LEFT_OF, rightActionBarLayout.getId());
			}
			// The params are assigned back so the changed rules trigger a new layout pass.
			rightActionBarLayout.setLayoutParams(rightActionBarLayoutParams);
			leftActionBarLayout.setLayoutParams(leftActionBarLayoutParams);
		}
	}

	/**
	 * Collects the non-null children, clears the group and re-adds them in reverse. For example,
	 * children A, B, C become C, B, A, and a second call restores A, B, C. An empty group stays
	 * empty.
	 */
	private static void reverseChildOrder(ViewGroup vg) {
		int count = vg.getChildCount();
		List tmpList = new ArrayList();
		for (int i = 0; i < count; i++) {
			View childView = vg.getChildAt(i);
			if (childView != null) {
				tmpList.add(childView);
			}
		}
		vg.removeAllViews();
		int size = tmpList.size();
		for (int i = 0; i < size; i++) {
			// Index size - 1 - i walks the copied list from the end, so the last child is re-added
			// at position 0.
			View childViews = (View) tmpList.get(size - 1 - i);
			if (childViews != null) {
				vg.addView(childViews, i);
			}
		}
	}
}
