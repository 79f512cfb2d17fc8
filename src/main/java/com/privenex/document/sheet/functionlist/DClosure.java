package com.privenex.document.sheet.functionlist;

import android.widget.PopupWindow;

public final class DClosure implements PopupWindow.OnDismissListener {
    final TotalsRowPopup totalsRowPopup;

    public DClosure(final TotalsRowPopup totalsRowPopup) {
        this.totalsRowPopup = totalsRowPopup;
    }

    public final void onDismiss() {
        this.totalsRowPopup.popup = null;
    }
}
