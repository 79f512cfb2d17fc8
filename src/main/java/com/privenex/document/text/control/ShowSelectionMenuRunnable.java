/*
 * Prepares the selection menu view and finds a popup position from its measured size. A popup
 * already on screen is moved there and keeps its size; otherwise the popup is shown at that
 * position.
 */
package com.privenex.document.text.control;

final class ShowSelectionMenuRunnable implements Runnable {
	final EditCtrl editCtrl;

	ShowSelectionMenuRunnable(EditCtrl editCtrl) {
		this.editCtrl = editCtrl;
	}

	@Override
	public final void run() {
		EditCtrl.prepareMenuView(this.editCtrl);

		int[] position = new int[2];
		EditCtrl.findPopupPosition(this.editCtrl, position, this.editCtrl.menuView.getMeasuredWidth(), this.editCtrl.menuView.getMeasuredHeight());
		if (this.editCtrl.menuPopup.popupWindow.isShowing()) {
			this.editCtrl.menuPopup.popupWindow.update(position[0], position[1], this.editCtrl.menuPopup.popupWindow.getWidth(), this.editCtrl.menuPopup.popupWindow.getHeight());
		} else
			this.editCtrl.menuPopup.show(2, position[0], position[1]);
	}
}
