/*
 * Clears the column's filter on click by sending the keyword "All" with the flag true for the
 * popup's sheet and column index.
 */
package com.privenex.document.sheet.functionlist;

import android.view.View;

import com.privenex.e.a.sheet.SheetOperations;

public final class ShowAllClickListener implements View.OnClickListener {
    final AutoFilterPopup filterPopup;

    public ShowAllClickListener(final AutoFilterPopup filterPopup) {
        this.filterPopup = filterPopup;
    }

    public final void onClick(final View view) {
        SheetOperations.getInstance().setAutoFilter(this.filterPopup.sheetIndex, this.filterPopup.columnIndex, true, new String[] { "All" });
    }
}
