/*
 * Closes the shared auto-filter popup when clicked; the popup field must be non-null then, since
 * it is used without a check.
 */
package com.privenex.document.sheet.functionlist;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {
    final AutoFilterPopup filterPopup;

    public CloseClickListener(final AutoFilterPopup filterPopup) {
        this.filterPopup = filterPopup;
    }

    public final void onClick(final View view) {
        this.filterPopup.popup.dismiss();
    }
}
