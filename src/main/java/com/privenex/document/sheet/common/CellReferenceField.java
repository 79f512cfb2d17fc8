/*
 * Dialog where the user types a cell reference in a sheet document and jumps to it. On confirm,
 * the entered text goes to the sheet operations singleton's move-to-cell call. The overridden
 * hooks supply the hint and title strings and turn off the full-screen keyboard editor. They also
 * set the confirm button's accessibility label and the sheet-styled background and horizontal
 * padding of the text field.
 */
package com.privenex.document.sheet.common;

import android.annotation.SuppressLint;
import android.view.inputmethod.EditorInfo;

import com.privenex.common.control.ControlStyles;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.document.baseframe.TextInputDialog;
import com.privenex.e.a.sheet.SheetOperations;
import com.privenex.polarisoffice6.ResourceIds;

@SuppressLint("ValidFragment")
public final class CellReferenceField extends TextInputDialog {
   public CellReferenceField(DocumentBaseFragment fragment) {
      super(fragment);
      this.inputMode = ControlStyles.DocumentType.eSheet;
   }

   @Override
   public final int getHintResourceId() {
      return ResourceIds.StringIds.sheet_reference;
   }

   @Override
   public final void onConfirm() {
      // The text is passed exactly as typed, with no trimming or checking in this class.
      SheetOperations.getInstance().moveToCell(this.textInput.getText().toString());
   }

   @Override
   public final void setupViews() {
      // IME_FLAG_NO_EXTRACT_UI stops the keyboard from covering the dialog with a full-screen
      // extract editor, for example in landscape.
      this.textInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
   }

   @Override
   public final void initViews() {
      // The button's content description reuses the title string, so screen readers announce the
      // move-to-cell action.
      this.positiveButton.setContentDescription(this.activity.getString(ResourceIds.StringIds.sheet_move_to_cell));
   }

   @Override
   public final void loadData() {
      this.textInput.setBackgroundResource(ResourceIds.Drawable2.textfield_selector_sheet);
      // One dimension is used for both left and right padding, and top and bottom padding are
      // zero.
      int padding = this.activity.getResources().getDimensionPixelSize(ResourceIds.Dimen.common_text_left_padding);
      this.textInput.setPadding(padding, 0, padding, 0);
   }

   @Override
   public final int getTitleResourceId() {
      return ResourceIds.StringIds.sheet_move_to_cell;
   }
}
