/*
 * On dismissal of the totals-row popup, sets its popup field to null so that field no longer
 * refers to the closed window.
 */
package com.privenex.document.sheet.functionlist;

import android.widget.PopupWindow;

public final class TotalsRowDismissListener implements PopupWindow.OnDismissListener {
    final TotalsRowPopup totalsRowPopup;

    public TotalsRowDismissListener(final TotalsRowPopup totalsRowPopup) {
        this.totalsRowPopup = totalsRowPopup;
    }

    public final void onDismiss() {
        this.totalsRowPopup.popup = null;
    }
}
