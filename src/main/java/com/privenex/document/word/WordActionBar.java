/*
 * Final action bar for the word view that gives WordActionBarBase its popup and edit toolbar: a
 * PenToolbarItemBuilder per item view and an AccessiblePenToolbar.
 */
package com.privenex.document.word;

import android.view.View;

import com.privenex.document.extension.actionbar.ActionBarConstants;
import com.privenex.document.extension.actionbar.EditActionBar;
import com.privenex.document.extension.actionbar.PopoverMenu;
import com.privenex.document.toolbar.pen.AccessiblePenToolbar;
import com.privenex.document.toolbar.pen.PenToolbarItemBuilder;

public final class WordActionBar extends WordActionBarBase {
	
	public WordActionBar(final WordViewFragment documentFrame, final ActionBarConstants.ActionBarHostListener actionListener) {
		super(documentFrame, actionListener);
	}

	@Override
	public final PopoverMenu createPopup(final View item) {
		// Each call builds a new popup for the given item, reusing the inherited documentFrame and
		// swipeVelocityThreshold.
		return new PenToolbarItemBuilder(documentFrame, item, swipeVelocityThreshold);
	}

	@Override
	protected final EditActionBar createToolbar(final WordViewFragment documentFrame) {
		// The fragment fills the first two constructor arguments and this bar the third.
		return new AccessiblePenToolbar(documentFrame, documentFrame, this);
	}
}
