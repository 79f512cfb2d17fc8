/*
 * Enumerates dialog events, each paired at construction with a dialog class, and exposes the pair
 * through the DialogFactory.DialogSpec tag and class accessors.
 */
package com.privenex.common.dialog;

public enum DialogEventType implements DialogFactory.DialogSpec {
	SAVE_BROADCAST(SaveDialog.class),
	SLIDE_TRANSITION_TIME(SlideTimePickerDialog.class),
	SEARCH_RESULT(SheetMessageDialog.class),
	REPLACE_RESULT(SheetMessageDialog.class),
	SHEET_MERGE(SheetActionDialog.class),
	SHEET_DELETE(SheetActionDialog.class),
	EDIT_PROTECT(SheetMessageDialog.class),
    INSERT_IMAGE(InsertImageDialog.class),
    CELL_EVENT(CellEventDialogFragment.class),
    MODIFY_SHEET_TAP(SheetMessageDialog.class),
    SHEET_INSERT_CELL_ERR(SheetMessageDialog.class),
    SHEET_INSERT_STOCK_ERR(SheetMessageDialog.class),
    SHEET_RESIZE_TABLE_ERR(SheetMessageDialog.class),
    SHEET_DELETE_ROW_ERR(SheetMessageDialog.class),
    SHEET_DATAVALIDATION_ERROR(SheetActionDialog.class);

	DialogEventType(Class cls) {
		this.dialogClass = cls;
	}
	/**
	 * The tag is the constant's own name, because toString is not overridden, so SEARCH_RESULT and
	 * REPLACE_RESULT get distinct tags despite sharing one dialog class.
	 */
	@Override
	public String getTag() {
		return toString();
	}
	private Class dialogClass;
	@Override
	public Class getDialogClass() {
		return dialogClass;
	}
}
