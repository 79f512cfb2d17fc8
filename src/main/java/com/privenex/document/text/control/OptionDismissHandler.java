/*
 * When the search option popup closes, turns off saving, the toolbar, line numbers and spell check
 * on that popup's editor container.
 */
package com.privenex.document.text.control;

import android.widget.PopupWindow;

final class OptionDismissHandler implements PopupWindow.OnDismissListener
{
	final SearchOptionPopup popup;
	
	OptionDismissHandler(SearchOptionPopup popup) {
		this.popup = popup;
	}
	@Override
	public void onDismiss() {
		popup.editorContainer.setSaveEnabled(false);
		popup.editorContainer.setToolbarVisible(false);
		popup.editorContainer.setLineNumbers(false);
		popup.editorContainer.setSpellCheck(false);
	}
	
}
