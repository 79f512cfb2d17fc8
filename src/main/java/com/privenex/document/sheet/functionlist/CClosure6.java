package com.privenex.document.sheet.functionlist;

import android.view.View;

public final class CClosure6 implements View.OnClickListener {
    final AutoFilterPopup filterPopup;

    public CClosure6(final AutoFilterPopup filterPopup) {
        this.filterPopup = filterPopup;
    }

    public final void onClick(final View view) {
        this.filterPopup.popup.dismiss();
    }
}
