package com.privenex.document.word;

import android.view.View;

import com.privenex.document.extension.actionbar.ActionBarConstants.ActionBarHostListener;
import com.privenex.document.extension.actionbar.EditActionBar;

/**
 *	word edit action bar whose toolbar and popup a subclass chooses (WordActionBar: the pen toolbar)
 */
public abstract class WordActionBarBase extends WordEditActionBar {

	/** listener of the popup menu's items */
	protected final View.OnClickListener swipeVelocityThreshold = menuItemClickListener;

	public WordActionBarBase(WordViewFragment documentFrame, ActionBarHostListener actionListener) {
		super(documentFrame, actionListener);
	}

	@Override
	protected EditActionBar createEditActionBar(WordViewFragment editor) {
		return createToolbar(editor);
	}

	protected abstract EditActionBar createToolbar(WordViewFragment documentFrame);
}
