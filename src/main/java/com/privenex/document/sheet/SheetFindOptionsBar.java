/*
 * Builds and drives the options list of the spreadsheet find-and-replace bar, keeping each list
 * item in step with the search settings held by the FindReplaceManager singleton.
 * refreshCheckStates reads range, scope and the match flags from that singleton and appends items
 * in a fixed order: the range pair, then formula, value and memo, then match case and whole cell.
 * toggleOption writes taps back and relies on that order for indices 0 to 4. Replacing takes two
 * steps: onReplaceAction searches first and records a pending replace, and onViewportChanged runs
 * it through executeFind when the engine reports a found result. restoreRadioState moves the scope
 * between the find and replace panels, parking it in the manager's search mode while replace is
 * shown.
 */
package com.privenex.document.sheet;

import android.view.View;

import com.privenex.common.ItemListAdapter.CheckState;
import com.privenex.common.ListItem;
import com.privenex.document.extension.actionbar.ActionBarPanel;
import com.privenex.document.sheet.activities.SheetActivity2;
import com.privenex.e.search.FindReplaceManager;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.polarisoffice6.ResourceIds;

public final class SheetFindOptionsBar extends ActionBarPanel {
	
	/**
	 * Drawable for the mutually exclusive range and scope items; the checkbox-style items use the
	 * inherited checkboxSelectorRes instead.
	 */
	private int radioSelectorRes;
	
	/**
	 * Localized item titles loaded once in the constructor; toggleOption works out which item was
	 * tapped by comparing titles against these, so two labels that resolve to the same text cannot
	 * be told apart.
	 */
	private String currentSheetLabel;
	private String entireSheetLabel;
	private String formulaLabel;
	private String valueLabel;
	private String memoLabel;
	private String wholeCellLabel;
	/** the replace panel keeps the find panel's scope in the search mode until the find panel shows again */
	private boolean scopeSaved;
	
/**
 * Restyles the inherited find and replace views with sheet drawables and equal left and right text
 * padding, then caches the labels; the two replace fields are looked up through the fragment by
 * id.
 */
public SheetFindOptionsBar(EvBaseViewerFragment baseFragment) {

		super( baseFragment);
		this.checkboxSelectorRes = ResourceIds.Drawable2.checkbox_selector_sheet;
		radioSelectorRes = ResourceIds.Drawable2.radio_selector_sheet;

		optionButton.setBackgroundResource(ResourceIds.Drawable2.btn_default_selector_sheet);
		titleBarLayout.setBackgroundResource(ResourceIds.Drawable2.title_bg_xlsx);

		titleBar.setBackgroundResource(ResourceIds.Drawable2.title_bg_xlsx);
		searchEdit.setBackgroundResource(ResourceIds.Drawable2.textfield_selector_sheet);
		baseFragment.findViewInActivity(ResourceIds.Id.replace_src_edit).setBackgroundResource(ResourceIds.Drawable2.textfield_selector_sheet);
		baseFragment.findViewInActivity(ResourceIds.Id.replace_dst_edit).setBackgroundResource(ResourceIds.Drawable2.textfield_selector_sheet);

		int left = context.getResources().getDimensionPixelSize(ResourceIds.Dimen.common_text_left_padding);
		searchEdit.setPadding(left, 0, left, 0);
		baseFragment.findViewInActivity(ResourceIds.Id.replace_src_edit).setPadding(left, 0, left, 0);
		baseFragment.findViewInActivity(ResourceIds.Id.replace_dst_edit).setPadding(left, 0, left, 0);

		this.currentSheetLabel = context.getResources().getText( ResourceIds.StringIds.sheet_find_the_current_sheet ).toString();
		this.entireSheetLabel = context.getResources().getText( ResourceIds.StringIds.sheet_find_in_entire_sheet ).toString();
		this.formulaLabel = context.getResources().getText( ResourceIds.StringIds.sheet_find_in_fomula ).toString();
		this.valueLabel = context.getResources().getText( ResourceIds.StringIds.sheet_find_in_value ).toString();
		this.memoLabel = context.getResources().getText( ResourceIds.StringIds.sheet_find_in_memo ).toString();
		this.wholeCellLabel = context.getResources().getText( ResourceIds.StringIds.dm_searchdlg_wholecell ).toString();
	}

	@Override
public final void refreshCheckStates() {

		// display group
		ListItem currentSheet = createItem( currentSheetLabel, radioSelectorRes, checkboxItemType);
		ListItem entireSheet = createItem( entireSheetLabel, radioSelectorRes, groupLastItemType);
		// Range 0 means current sheet and 1 means entire sheet; any other value leaves both items
		// in whatever state createItem gave them.
		if( FindReplaceManager.getInstance().getRange() == 0 ) {
			currentSheet.checkedState = CheckState.CHECKED;
			entireSheet.checkedState = CheckState.UNCHECKED;
		} else if( FindReplaceManager.getInstance().getRange() == 1 ) {
			currentSheet.checkedState = CheckState.UNCHECKED;
			entireSheet.checkedState = CheckState.CHECKED;
		}
		
		ListItem formula = createItem( formulaLabel, radioSelectorRes, checkboxItemType);
		
		ListItem value;
		ListItem memo;
		// The fourth createItem argument depends on which panel is visible: true while the
		// previous-find button is showing, false while the replace layout is showing, and omitted
		// otherwise; the find panel is tested first, so it wins if both are visible.
		if( prevFindButton != null && prevFindButton.getVisibility() == View.VISIBLE ) {
			value = createItem( valueLabel, radioSelectorRes, checkboxItemType, true);
			memo = createItem( memoLabel, radioSelectorRes, groupLastItemType, true);
		} else if( replaceLayout != null && replaceLayout.getVisibility() == View.VISIBLE ) {
			value = createItem( valueLabel, radioSelectorRes, checkboxItemType, false);
			memo = createItem( memoLabel, radioSelectorRes, groupLastItemType, false);
		} else {
			value = createItem( valueLabel, radioSelectorRes, checkboxItemType);
			memo = createItem( memoLabel, radioSelectorRes, groupLastItemType);
		}
		// search in group
		if( FindReplaceManager.getInstance().getScope() == 0 ) {
			formula.checkedState = CheckState.CHECKED;
			value.checkedState = CheckState.UNCHECKED;
			memo.checkedState = CheckState.UNCHECKED;
		} else if( FindReplaceManager.getInstance().getScope() == 1 ) {
			formula.checkedState = CheckState.UNCHECKED;
			value.checkedState = CheckState.CHECKED;
			memo.checkedState = CheckState.UNCHECKED;
		} else if( FindReplaceManager.getInstance().getScope() == 2) {
			formula.checkedState = CheckState.UNCHECKED;
			value.checkedState = CheckState.UNCHECKED;
			memo.checkedState = CheckState.CHECKED;
		}
		
		// option group
		ListItem caseSensitive = createItem( matchCaseLabel, this.checkboxSelectorRes, checkboxItemType);
		if(FindReplaceManager.getInstance().isMatchCase() == false)
			caseSensitive.checkedState = CheckState.UNCHECKED;
		else
			caseSensitive.checkedState = CheckState.CHECKED;
		
		ListItem wholeCell = createItem( wholeCellLabel, this.checkboxSelectorRes, checkboxItemType);
		if(FindReplaceManager.getInstance().isMatchCells() == false)
			wholeCell.checkedState = CheckState.UNCHECKED;
		else
			wholeCell.checkedState = CheckState.CHECKED;

		ListItem fullWidth = createItem( fullWidthLabel, this.checkboxSelectorRes, checkboxItemType);
		if(FindReplaceManager.getInstance().isFullWidth() == false)
			fullWidth.checkedState = CheckState.UNCHECKED;
		else
			fullWidth.checkedState = CheckState.CHECKED;

		// This add order fixes the indices that toggleOption and restoreRadioState hard-code: 0
		// current sheet, 1 entire sheet, 2 formula, 3 value, 4 memo, then match case and whole
		// cell.
		addItem( currentSheet );
		addItem( entireSheet );
		addItem( formula );
		addItem( value );
		addItem( memo );
		addItem( caseSensitive );
		addItem( wholeCell );
	}
	
	@Override
public final void toggleOption(int index) {
		// Items whose enabled flag is false ignore taps entirely, leaving both the list and the
		// manager unchanged.
		if(this.optionItems.get(index).enabled == false ) {
			return;
		}
		
		// bChanged ends up as the item's new checked state, and the match flags are set to it.
		boolean bChanged = false;
		
		if( this.optionItems.get(index).checkedState == CheckState.CHECKED ) {
			bChanged = false;
			this.optionItems.get(index).checkedState = CheckState.UNCHECKED;
		} else {
			bChanged = true;
			this.optionItems.get(index).checkedState = CheckState.CHECKED;
		}
		
		if( this.optionItems.get(index).title.equals( matchCaseLabel ) ) {
			FindReplaceManager.getInstance().setMatchCase( bChanged );
		} else if( this.optionItems.get(index).title.equals( wholeCellLabel ) ) {
			FindReplaceManager.getInstance().setMatchCells( bChanged );
		} else if( this.optionItems.get(index).title.equals( fullWidthLabel ) ) {
			FindReplaceManager.getInstance().setFullWidth( bChanged );
		}
		
		// Radio items are first toggled like checkboxes and then re-checked here, so tapping one
		// that is already checked keeps it checked: tapping entire sheet (index 1) while checked
		// first sets it UNCHECKED, then this branch calls setRange(1), sets index 1 back to
		// CHECKED and sets index 0 to UNCHECKED.
		if( this.optionItems.get(index).title.equals( currentSheetLabel ) ) {
			FindReplaceManager.getInstance().setRange( 0 );
			this.optionItems.get(0).checkedState = CheckState.CHECKED;
			this.optionItems.get(1).checkedState = CheckState.UNCHECKED;
		} else if( this.optionItems.get(index).title.equals( entireSheetLabel ) ) {
			FindReplaceManager.getInstance().setRange( 1 );
			this.optionItems.get(0).checkedState = CheckState.UNCHECKED;
			this.optionItems.get(1).checkedState = CheckState.CHECKED;
		}
		
		// Scope works the same way: the tapped item among indices 2 to 4 ends checked and the
		// other two unchecked, matching the scope value passed to the manager.
		if( this.optionItems.get(index).title.equals( formulaLabel ) ) {
			FindReplaceManager.getInstance().setScope( 0 );
			
			this.optionItems.get(2).checkedState = CheckState.CHECKED;
			this.optionItems.get(3).checkedState = CheckState.UNCHECKED;
			this.optionItems.get(4).checkedState = CheckState.UNCHECKED;
		} else if( this.optionItems.get(index).title.equals( valueLabel ) ) {
			FindReplaceManager.getInstance().setScope( 1 );
			
			this.optionItems.get(2).checkedState = CheckState.UNCHECKED;
			this.optionItems.get(3).checkedState = CheckState.CHECKED;
			this.optionItems.get(4).checkedState = CheckState.UNCHECKED;
		} else if( this.optionItems.get(index).title.equals( memoLabel ) ) {
			FindReplaceManager.getInstance().setScope( 2 );
			
			this.optionItems.get(2).checkedState = CheckState.UNCHECKED;
			this.optionItems.get(3).checkedState = CheckState.UNCHECKED;
			this.optionItems.get(4).checkedState = CheckState.CHECKED;
		}
	}

	@Override
public final void onLayoutChanged(int orientation, int keyboardState) {
		
		applyLayout(orientation, keyboardState);
		if( ((SheetActivity2)this.owner).isProtectedSheet() == true ) {
	    	this.optionButton.setEnabled(false);
	    	this.optionButton.setFocusable(false);
	    } else {
	    	this.optionButton.setEnabled(true);
	    	this.optionButton.setFocusable(true);
	    }
	}

	@Override
	public final void executeFind(int type) {
		String findWord = findTextField.getEditableText().toString();
		String replaceWord = replaceDstEdit.getEditableText().toString();
		
		switch( type ) {
			case 0 :
				FindReplaceManager.getInstance().startSearch( findWord, false );
				break;
			case 1 :
				FindReplaceManager.getInstance().replaceText( findWord, replaceWord, false );
				break;
			case 2 :
				FindReplaceManager.getInstance().replaceText( findWord, replaceWord, true );
				break;
			default:
				break;
		}

		// The three action buttons are made unclickable for every type, including ones the switch
		// ignores; this class never sets them clickable again.
		findButton.setClickable(false);
		replaceBtn.setClickable(false);
		replaceAllBtn.setClickable(false);
	}

	@Override
	public final void onReplaceAction(boolean isReplaceAll) {
		// prepareSearch runs before the text is read, and it runs even when the method then
		// returns without searching.
		prepareSearch();

		String findWord = searchEdit.getText().toString();
		
		if(findWord == null){
			return;
		}
		
		if( FindReplaceManager.getInstance().isMoving() ){
			pendingReplace = isReplaceAll ? 2 : 1;
			FindReplaceManager.getInstance().startSearch( findWord, isReplaceAll );
			replaceButton.setClickable(false);
			replaceAllButton.setClickable(false);
		}
	}

	/** the replace waiting for the engine to find the word first (1: replace, 2: replace all) */
	private int pendingReplace = 0;

	@Override
	public final void onViewportChanged(int left, int top, int right, int bottom) {
		super.onViewportChanged(left, top, right, bottom);
		// The value is read and reset before the check, so the first viewport change consumes the
		// pending replace whatever its result and any result other than 1 drops it; with
		// pendingReplace 2 and left 1, executeFind(2) replaces all.
		int type = pendingReplace;
		pendingReplace = 0;
		if (type != 0 && left == 1)		// found (the engine's search result 1): it is replaced
			executeFind(type);
	}

	@Override
	public final void restoreRadioState() {
		super.restoreRadioState();
		
		if(prevFindButton != null && prevFindButton.getVisibility() == View.VISIBLE){
			if(scopeSaved){
				scopeSaved = false;
				FindReplaceManager.getInstance().setScope(FindReplaceManager.getInstance().getSearchMode());
				// The list is cleared first because refreshCheckStates only appends.
				this.optionItems.clear();
				refreshCheckStates();
			}
		}else if(replaceLayout != null && replaceLayout.getVisibility() == View.VISIBLE){
			if(!scopeSaved)
				FindReplaceManager.getInstance().setSearchMode(FindReplaceManager.getInstance().getScope());
			scopeSaved = true;
			FindReplaceManager.getInstance().setScope( 0 );
			
			// Updates the existing items at indices 2 to 4 in place instead of rebuilding the
			// list, so the list must already be populated.
			this.optionItems.get(2).checkedState = CheckState.CHECKED;
			this.optionItems.get(3).checkedState = CheckState.UNCHECKED;
			this.optionItems.get(4).checkedState = CheckState.UNCHECKED;
		}
	}

	@Override
	public final void applyTheme( boolean isKeyboardShow, boolean isPenToolbarShow ) {
		super.applyTheme( isKeyboardShow, isPenToolbarShow );
		if( hostFragment.isDocFunctionActive() ) {
	        searchEdit.setBackgroundResource(ResourceIds.Drawable2.textfield_selector_common);
	    } else {
	    	searchEdit.setBackgroundResource(ResourceIds.Drawable2.textfield_selector_sheet);
	    }
	}
	

}
