/*
 * Passes a value picked in a number input popup to the sheet operations singleton as the new
 * column width.
 */
package com.privenex.document.sheet.activities;

import com.privenex.common.widget.NumberInputPopupWindow;
import com.privenex.e.a.sheet.SheetOperations;

final class ColumnWidthChangeListener implements NumberInputPopupWindow.OnValueChangedListener {
   final SheetActivity2 activity;

   ColumnWidthChangeListener(SheetActivity2 sheetactivity2) {
      super();
      this.activity = sheetactivity2;
   }

   @Override
   public final void onValueChanged(float value) {
      // The cast truncates toward zero, so 12.9 sets a width of 12.
      SheetOperations.getInstance().setColumnWidth((int)value);
   }
}
