/*
 * Drives a document's find and replace bars: it hooks the find, previous, replace, replace all and
 * option buttons to FindReplaceManager, shows or hides the bars, and builds the option popup from
 * the manager's current flags. show runs activation, mode and view setup in that order, and the
 * active flag it sets is what applyTheme and hide later read to keep the find bar visible or gone.
 * Option clicks travel from the popup through toggleOption down to handleOptionValue, which writes
 * the flag back to the manager. Subclasses for each document kind add options through
 * restoreRadioState and addOptionItems.
 */
package com.privenex.document.extension.actionbar;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.privenex.common.ItemListAdapter;
import com.privenex.common.ListItem;
import com.privenex.document.sheet.activities.SheetActivity2;
import com.privenex.e.search.FindReplaceManager;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.util.KeyboardUtils;

import java.util.ArrayList;

/****************************************************************************
 * <PRE>
 * 찾기 / 바꾸기 패널
 *  - 찾기 바(find_bar)와 바꾸기 바(replace_bar), 찾기 옵션 팝업을 관리한다.
 *  - Word, Sheet, Slide, PDF 의 찾기 패널이 상속하여 옵션과 모양을 정한다.
 * </PRE>
 ****************************************************************************/
public class ActionBarPanel extends FindActionBar {

	/** find only / find and replace */
	public static final int MODE_FIND = 0;
	public static final int MODE_REPLACE = 1;

	protected Context context;
	protected EvBaseViewerFragment owner;
	protected EvBaseViewerFragment hostFragment;
	protected EvBaseViewerFragment documentFrame;

	// the find text field, under the names the panels use
	protected EditText searchEdit;
	protected EditText textField;
	protected EditText inputField;
	protected EditText findTextField;
	// the replace fields
	protected EditText replaceSrcEdit;
	protected EditText replaceDstEdit;

	// the bars
	protected View titleBar;
	protected View titleBarLayout;
	protected View findBarView;
	protected View headerView;
	protected View footerView;
	protected View prevFindButton;
	protected View replaceLayout;

	// the option button
	protected View optionButton;
	protected View defaultButton;
	protected View selectOptionButton;

	// find / replace buttons
	protected ImageButton nextFindButton;
	protected View findButton;
	protected View replaceButton;
	protected View replaceAllButton;
	protected View replaceBtn;
	protected View replaceAllBtn;

	// option list
	protected int checkboxItemType = ItemListAdapter.ItemType.CHECKBOX;
	protected int groupLastItemType = ItemListAdapter.ItemType.CHECKBOX;
	protected int checkboxSelectorRes = ResourceIds.Drawable2.checkbox_selector_common;
	protected ArrayList<ListItem> optionItems = new ArrayList<ListItem>();
	protected String matchCaseLabel;
	protected String wholeWordLabel;
	protected String fullWidthLabel;
	protected ItemListAdapter optionAdapter;

	protected int mode = MODE_FIND;
	protected boolean active = false;

	public ActionBarPanel(EvBaseViewerFragment frame) {
		super(frame);
		// context and the three fragment fields all refer to the one frame and its activity.
		// Likewise, many fields below are second names for views the superclass already holds
		// (findEdit, findBar, matchButton, nextButton, prevButton), so changing text or visibility
		// through one name changes what all of them show.
		this.context = this.activity;
		this.owner = frame;
		this.hostFragment = frame;
		this.documentFrame = frame;

		this.searchEdit = this.findEdit;
		this.textField = this.findEdit;
		this.inputField = this.findEdit;
		this.findTextField = this.findEdit;

		// The replace views are looked up by id in the activity and are null when its layout has
		// none, which is why every later use checks them first.
		this.replaceSrcEdit = (EditText) this.activity.findViewById(ResourceIds.Id.replace_src_edit);
		this.replaceDstEdit = (EditText) this.activity.findViewById(ResourceIds.Id.replace_dst_edit);

		this.titleBar = this.findBar;
		this.titleBarLayout = this.findBar;
		this.findBarView = this.findBar;
		this.headerView = this.findBar;
		this.footerView = this.activity.findViewById(ResourceIds.Id.replace_bar);
		this.prevFindButton = this.prevButton;
		this.replaceLayout = this.activity.findViewById(ResourceIds.Id.replace_layout);

		this.optionButton = this.matchButton;
		this.defaultButton = this.matchButton;
		this.selectOptionButton = this.matchButton;

		this.nextFindButton = this.nextButton;
		this.findButton = this.nextButton;
		this.replaceButton = this.activity.findViewById(ResourceIds.Id.replace_btn);
		this.replaceAllButton = this.activity.findViewById(ResourceIds.Id.replaceall_btn);
		this.replaceBtn = this.replaceButton;
		this.replaceAllBtn = this.replaceAllButton;

		// These labels are how handleOptionValue recognises an option, by comparing an item's
		// title with them.
		this.matchCaseLabel = this.context.getString(ResourceIds.StringIds.dm_searchdlg_matchcase);
		this.wholeWordLabel = this.context.getString(ResourceIds.StringIds.dm_searchdlg_wholeword);
		this.fullWidthLabel = this.context.getString(ResourceIds.StringIds.common_half_full_width);

		initButtons();
	}

	private void initButtons() {
		if (this.nextFindButton != null) {
			this.nextFindButton.setOnLongClickListener(new NextFindLongClickListener(this));
			// Next runs a forward find: prepareSearch closes the popup and keyboard, then
			// executeFind(0) searches for the find field's text.
			this.nextFindButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					prepareSearch();
					executeFind(0);
				}
			});
		}
		if (this.prevButton != null) {
			this.prevButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Previous searches through the manager directly; its second argument is true
					// only in a SheetActivity2 frame.
					prepareSearch();
					FindReplaceManager.getInstance().startSearch(searchEdit.getText().toString(), docFrame instanceof SheetActivity2);	// the sheet searches backward on true
				}
			});
		}
		if (this.replaceButton != null) {
			this.replaceButton.setOnLongClickListener(new ReplaceLongClickListener(this));
			this.replaceButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onReplaceAction(false);
				}
			});
		}
		if (this.replaceAllButton != null) {
			this.replaceAllButton.setOnLongClickListener(new ReplaceAllLongClickListener(this));
			this.replaceAllButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onReplaceAction(true);
				}
			});
		}
		if (this.matchButton != null) {
			this.matchButton.setOnLongClickListener(new MatchLongClickListener(this));
			this.matchButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showOptions(v);
				}
			});
		}
	}

	// ==================================================================
	// show / hide
	// ==================================================================
	@Override
	public void show(boolean focus, boolean replace) {
		// The panel registers itself as the frame's document listener first. onActivate must then
		// run before onShow, because onShow ends in applyTheme, which hides the find bar unless
		// active is already true.
		this.docFrame.setDocListener(this);
		onActivate();
		onSetMode(replace ? MODE_REPLACE : MODE_FIND);
		onShow();
		if (focus)
			requestFindFocus();
	}

	@Override
	public boolean hide(boolean animation) {
		// Returns false without touching any view when the panel is not showing, so callers can
		// tell whether hide did anything.
		if (!isShowing())
			return false;
		dismissPopup();
		KeyboardUtils.hideKeyboardFromToken(this.activity, this.findEdit.getWindowToken());
		this.findBar.setVisibility(View.GONE);
		if (this.replaceLayout != null)
			this.replaceLayout.setVisibility(View.GONE);
		// Clearing active keeps the find bar gone when applyTheme runs later, for example after a
		// size change.
		this.active = false;
		return true;
	}

	public void onActivate() {
		activate();
	}

	public void activate() {
		this.active = true;
		this.findBar.setVisibility(View.VISIBLE);
	}

	public void onShow() {
		initViews();
	}

	public void initViews() {
		// The last search key, when there is one, is put back into the find field before the bar
		// is laid out.
		if (this.searchKey != null && this.findEdit != null)
			this.findEdit.setText(this.searchKey);
		setNavigationEnabled(true);
		refreshLayout();
	}

	public void refreshLayout() {
		applyTheme(false, false);
		if (this.findBar != null)
			this.findBar.requestLayout();
	}

	public long getDelay() {
		return getAnimationDuration();
	}

	/**
	 * Fixed at 300; getDelay returns the same value, so a subclass changes both by overriding this
	 * one.
	 */
	public long getAnimationDuration() {
		return 300;
	}

	// ==================================================================
	// mode and range
	// ==================================================================
	public void onSetMode(int mode) {
		applyMode(mode);
	}

	public void onModeChanged(int mode) {
		changeMode(mode);
	}

	public void changeMode(int mode) {
		applyMode(mode);
	}

	public void applyMode(int mode) {
		this.mode = mode;
		// Replace mode shows the replace row and hides the previous button; find mode does the
		// reverse.
		if (this.replaceLayout != null)
			this.replaceLayout.setVisibility(mode == MODE_REPLACE ? View.VISIBLE : View.GONE);
		if (this.prevFindButton != null)
			this.prevFindButton.setVisibility(mode == MODE_REPLACE ? View.GONE : View.VISIBLE);
		this.optionItems.clear();		// the option list of this mode, as restoreRadioState sets its choices
		// Without the clear above, each mode change would append the match case and whole word
		// items again and leave duplicates.
		refreshCheckStates();
		restoreRadioState();
	}

	public void onSetRange(int start, int end) {
		applyRange(start, end);
	}

	public void applyRange(int start, int end) {
		FindReplaceManager.getInstance().setRange(start);
	}

	public void onLayoutChanged(int orientation, int keyboardState) {
		applyLayout(orientation, keyboardState);
	}

	public void applyLayout(int orientation, int keyboardState) {
		// orientation and keyboardState land in onSizeChanged's width and height parameters, which
		// it does not read, so any layout change just closes the option popup and reapplies the
		// bar's visibility.
		onSizeChanged(orientation, keyboardState);
	}

	public void onSizeChanged(int width, int height) {
		dismissPopup();
		refreshLayout();
	}

	public void onStateChanged(boolean isDocFuncActive, boolean isInitLayoutDone) {
		applyTheme(false, false);
	}

	public void applyTheme(boolean isKeyboardShow, boolean isPenToolbarShow) {
		// Both arguments are unused here; the find bar's visibility follows only the active flag.
		if (this.findBar != null)
			this.findBar.setVisibility(this.active ? View.VISIBLE : View.GONE);
	}

	/**
	 * Empty hook that applyMode calls after refilling the options; a subclass can use it to set
	 * its own choices.
	 */
	public void restoreRadioState() {
	}

	// ==================================================================
	// options
	// ==================================================================
	protected final ListItem createItem(String title, int iconRes, int type) {
		// Items get the given type, icon and title and a fourth value of 0; the second form also
		// sets whether the item can be chosen.
		return new ListItem(type, iconRes, title, 0);
	}

	protected final ListItem createItem(String title, int iconRes, int type, boolean enabled) {
		return new ListItem(type, iconRes, title, 0, enabled);
	}

	protected final ListItem createOptionItem(String title, int iconRes, int type) {
		return createItem(title, iconRes, type);
	}

	protected final void addItem(ListItem item) {
		this.optionItems.add(item);
	}

	protected final void addOptionItem(ListItem item) {
		addItem(item);
	}

	/** fills the option list */
	public void refreshCheckStates() {
		addOptionItems();
	}

	public void addOptionItems() {
		// Match case goes in at index 0 and whole word at index 1, and popup positions and
		// handleOptionSelected indexes rely on this order. Each box starts from the manager's
		// current flag, so a rebuilt list shows the flags as the manager holds them.
		ListItem matchCase = createOptionItem(this.matchCaseLabel, this.checkboxSelectorRes, this.checkboxItemType);
		matchCase.checkedState = FindReplaceManager.getInstance().isMatchCase() ? ItemListAdapter.CheckState.CHECKED : ItemListAdapter.CheckState.UNCHECKED;
		ListItem wholeWord = createOptionItem(this.wholeWordLabel, this.checkboxSelectorRes, this.checkboxItemType);
		wholeWord.checkedState = FindReplaceManager.getInstance().isMatchCells() ? ItemListAdapter.CheckState.CHECKED : ItemListAdapter.CheckState.UNCHECKED;
		addOptionItem(matchCase);
		addOptionItem(wholeWord);
	}

	protected void showOptions(View anchor) {
		// The list is cleared and rebuilt from the manager each time the popup opens, so its check
		// marks match the current flags rather than those of a previous popup.
		this.optionItems.clear();
		refreshCheckStates();

		ListView listView = new ListView(this.context);
		this.optionAdapter = new ItemListAdapter(this.context, this.optionItems, false);
		listView.setAdapter(this.optionAdapter);
		listView.setOnItemClickListener(new OptionItemClickListener(this, this.optionAdapter));

		// Any earlier popup is closed before a new one replaces it in popupWindow, so only one is
		// open at a time.
		dismissPopup();
		this.popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// The transparent background together with outside touch lets a tap outside the focusable
		// popup close it.
		this.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		this.popupWindow.setOutsideTouchable(true);
		this.popupWindow.showAsDropDown(anchor, 0, 0, Gravity.END);
	}

	/** an item of the option list was clicked */
	final void onItemClicked(int position) {
		// A click position is used directly as an index into optionItems and passes through
		// toggleOption and onOptionSelected to handleOptionSelected.
		toggleOption(position);
	}

	public void toggleOption(int index) {
		onOptionSelected(index);
	}

	public void onOptionSelected(int menuId) {
		handleOptionSelected(menuId);
	}

	public void onOptionValueSelected(int menuId, int option) {
		handleOptionValue(menuId, option);
	}

	protected final void handleOptionSelected(int index) {
		// Positions outside the list and disabled items are ignored. Otherwise the item's state is
		// flipped: a checked match case item sends 0, which leads to setMatchCase(false), and an
		// unchecked one sends 1.
		if (index < 0 || index >= this.optionItems.size())
			return;
		ListItem item = this.optionItems.get(index);
		if (!item.enabled)
			return;
		boolean checked = item.checkedState != ItemListAdapter.CheckState.CHECKED;
		handleOptionValue(index, checked ? 1 : 0);
	}

	protected final void handleOptionValue(int index, int option) {
		if (index < 0 || index >= this.optionItems.size())
			return;
		ListItem item = this.optionItems.get(index);
		// Any nonzero option counts as checked, so 2 behaves like 1.
		boolean checked = option != 0;
		item.checkedState = checked ? ItemListAdapter.CheckState.CHECKED : ItemListAdapter.CheckState.UNCHECKED;
		// The option is found by its title, not its position, so each label must differ. Full
		// width is recognised too, although addOptionItems here does not add it, so it takes
		// effect only when a subclass adds an item with that title. A title that matches none of
		// the labels changes only the check mark.
		if (item.title != null && item.title.equals(this.matchCaseLabel)) {
			FindReplaceManager.getInstance().setMatchCase(checked);
		} else if (item.title != null && item.title.equals(this.wholeWordLabel)) {
			FindReplaceManager.getInstance().setMatchCells(checked);
		} else if (item.title != null && item.title.equals(this.fullWidthLabel)) {
			FindReplaceManager.getInstance().setFullWidth(checked);
		}
	}

	// ==================================================================
	// find / replace
	// ==================================================================
	protected void prepareSearch() {
		dismissPopup();
		KeyboardUtils.hideKeyboardFromToken(this.activity, this.findEdit.getWindowToken());
	}

	/** 0: find, 1: replace, 2: replace all */
	public void executeFind(int type) {
		// The text searched for comes from the find field, and replaceSrcEdit is not read. Without
		// a replacement field, the replacement is an empty string.
		String findWord = this.searchEdit.getText().toString();
		String replaceWord = this.replaceDstEdit != null ? this.replaceDstEdit.getText().toString() : "";
		// Type 0 searches forward, 1 replaces one match, 2 replaces every match, and any other
		// value does nothing.
		switch (type) {
		case 0:
			FindReplaceManager.getInstance().startSearch(findWord, true);
			break;
		case 1:
			FindReplaceManager.getInstance().replaceText(findWord, replaceWord, false);
			break;
		case 2:
			FindReplaceManager.getInstance().replaceText(findWord, replaceWord, true);
			break;
		default:
			break;
		}
	}

	public void onReplaceAction(boolean isReplaceAll) {
		// The popup and keyboard are closed first, as for a find; then true selects replace all
		// (2) and false a single replace (1).
		prepareSearch();
		executeFind(isReplaceAll ? 2 : 1);
	}
}
