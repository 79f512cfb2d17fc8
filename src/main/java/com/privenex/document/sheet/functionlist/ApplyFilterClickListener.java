/*
 * Applies a value filter to one column when clicked. It reads the checked items from the shared
 * AutoFilterPopup, puts them in a list, swaps the localized empty-cell label for an empty string,
 * and passes sheet index, column index, a flag and the array to SheetOperations.setAutoFilter.
 */
package com.privenex.document.sheet.functionlist;

import android.view.View;

import com.privenex.e.a.sheet.SheetOperations;
import com.privenex.polarisoffice6.ResourceIds;

import java.util.ArrayList;
import java.util.Arrays;

public final class ApplyFilterClickListener implements View.OnClickListener {
    final AutoFilterPopup filterPopup;

    public ApplyFilterClickListener(final AutoFilterPopup filterPopup) {
        this.filterPopup = filterPopup;
    }

    public final void onClick(final View view) {
        final ArrayList<String> list = new ArrayList<>(Arrays.asList(filterPopup.getCheckedItems()));
        // indexOf finds only the first match, so at most one entry becomes "".
        final int index = list.indexOf(this.filterPopup.activity.getText(ResourceIds.StringIds.dm_empty).toString());
        if (index != -1) {
            list.set(index, "");
        }
        final String[] sheetnames = list.toArray(new String[0]);
        boolean b = true;
        // The flag is true only when the first item is literally "All" and defaultChecked[0] is
        // set; e.g. ["All","x"] with defaultChecked[0] false sends false.
        if (!sheetnames[0].equals("All") || !this.filterPopup.defaultChecked[0]) {
            b = false;
        }
        SheetOperations.getInstance().setAutoFilter(this.filterPopup.sheetIndex, this.filterPopup.columnIndex, b, sheetnames);
    }
}
