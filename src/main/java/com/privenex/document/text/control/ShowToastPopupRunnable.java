/*
 * Inflates the toast layout into the toast popup and gives it the controller's position listener.
 * If preparePopup succeeds, the view is measured and a position is looked for, and the toast is
 * shown, moved or dismissed depending on the result.
 */
package com.privenex.document.text.control;

import android.view.LayoutInflater;

import com.privenex.polarisoffice6.ResourceIds;

final class ShowToastPopupRunnable implements Runnable {
	final EditCtrl editCtrl;

	ShowToastPopupRunnable(EditCtrl editCtrl) {
		this.editCtrl = editCtrl;
	}

	@Override
	public final void run() {
		this.editCtrl.toastView = ((LayoutInflater) this.editCtrl.context.getSystemService("layout_inflater")).inflate(ResourceIds.Layout2.te_toastpopup, null);
		this.editCtrl.toastPopup.setContentView(this.editCtrl.toastView);

		this.editCtrl.toastPopup.positionListener = this.editCtrl.positionListener;
		int[] position = new int[2];
		if (EditCtrl.preparePopup(this.editCtrl, this.editCtrl.toastPopup, this.editCtrl.toastView)) {
			// measure(0, 0) passes unspecified size specs, so the view reports its natural size
			// for positioning.
			this.editCtrl.toastView.measure(0, 0);
			boolean positionFound = EditCtrl.findPopupPosition(this.editCtrl, position, this.editCtrl.toastView.getMeasuredWidth(), this.editCtrl.toastView.getMeasuredHeight());
			// the menu popup is hidden while the toast popup is shown
			if (positionFound && this.editCtrl.menuPopup != null && this.editCtrl.menuPopup.popupWindow.isShowing()) {
				this.editCtrl.menuPopup.dismiss();
			}
			// With no position the toast is dismissed; a hidden toast is shown at the position; a
			// showing toast is moved there and keeps its current size.
			if (!this.editCtrl.toastPopup.popupWindow.isShowing() || !positionFound) {
				if (!positionFound) {
					this.editCtrl.toastPopup.dismiss();
				} else {
					this.editCtrl.toastPopup.show(0, position[0], position[1]);
				}
			} else
				this.editCtrl.toastPopup.popupWindow.update(position[0], position[1], this.editCtrl.toastPopup.popupWindow.getWidth(), this.editCtrl.toastPopup.popupWindow.getHeight());
		}
	}
}
