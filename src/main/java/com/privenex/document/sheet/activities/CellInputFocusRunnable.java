/*
 * Gives the sheet activity's cell input field focus when run, and does nothing if it already has
 * focus.
 */
package com.privenex.document.sheet.activities;

final class CellInputFocusRunnable implements Runnable {
   final SheetActivity2 activity;

   CellInputFocusRunnable(SheetActivity2 sheetactivity2) {
      super();
      this.activity = sheetactivity2;
   }

   @Override
   public final void run() {
      if (!this.activity.cellInput.isFocused()) {
         this.activity.cellInput.requestFocus();
      }
   }
}
