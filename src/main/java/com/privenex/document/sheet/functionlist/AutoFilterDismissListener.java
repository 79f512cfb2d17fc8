/*
 * When the auto-filter popup closes, clears its popup reference and resets the activity's
 * autoFilterShowing flag, so both report no open popup.
 */
package com.privenex.document.sheet.functionlist;

import android.widget.PopupWindow;

public final class AutoFilterDismissListener implements PopupWindow.OnDismissListener {
    final AutoFilterPopup filterPopup;

    public AutoFilterDismissListener(final AutoFilterPopup filterPopup) {
        this.filterPopup = filterPopup;
    }

    public final void onDismiss() {
        this.filterPopup.popup = null;
        this.filterPopup.sheetActivity.autoFilterShowing = false;
    }
}
