/*
 * Handles the memo dialog's callbacks for the sheet activity. Dismissing either clears the
 * dialog's deleted flag or keeps the typed memo text. Next and previous set the activity's memo
 * flag, close the dialog, move the comment task manager to the adjacent memo and then refresh the
 * sheet UI.
 */
package com.privenex.document.sheet.activities;

import com.privenex.common.memo.MemoDialog;
import com.privenex.e.a.comment.EvTaskManager;

final class MemoNavigationListener implements MemoDialog.MemoDialogListener {
   final SheetActivity2 activity;

   MemoNavigationListener(SheetActivity2 sheetactivity2) {
      super();
      this.activity = sheetactivity2;
   }

   @Override
   public final void onDismiss() {
      // After a deletion the flag is only reset, so the memo text is not kept, and the next
      // dismiss keeps text again.
      if (this.activity.memoDialog.deleted) {
         this.activity.memoDialog.deleted = false;
      } else {
         SheetActivity2.keepMemoText(this.activity);
      }
   }

   @Override
   public final void onNext() {
      this.activity.memoFlag = true;
      this.activity.memoDialog.dismiss();
      EvTaskManager.getInstance().moveNextMemo();
      this.activity.updateSheetUi();
   }

   @Override
   public final void onPrevious() {
      this.activity.memoFlag = true;
      this.activity.memoDialog.dismiss();
      EvTaskManager.getInstance().movePrevMemo();
      this.activity.updateSheetUi();
   }
}
