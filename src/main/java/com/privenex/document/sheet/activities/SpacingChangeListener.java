/*
 * Passes a value picked in a number input popup to the format provider singleton as the new
 * spacing.
 */
package com.privenex.document.sheet.activities;

import com.privenex.common.widget.NumberInputPopupWindow;
import com.privenex.chart.format.FormatProvider;

final class SpacingChangeListener implements NumberInputPopupWindow.OnValueChangedListener {
   final SheetActivity2 activity;

   SpacingChangeListener(SheetActivity2 sheetactivity2) {
      super();
      this.activity = sheetactivity2;
   }

   @Override
   public final void onValueChanged(float value) {
      // The cast truncates toward zero, so 3.8 becomes a spacing of 3.
      FormatProvider.getInstance().setSpacing((int)value);
   }
}
