/*
 * Lists the document dialog kinds, each tied to the fragment class that builds it, so a dialog
 * factory can get that class and a name through DialogType.
 */
package com.privenex.common.dialog2;

import com.privenex.common.dialog2.DialogFactory.DialogType;

/**
 * 
 * @brief 문서 관련 Dialog를 나열한 상태 정보 
 *
 */
public enum FileType implements DialogType  {
	OPEN(FileDialogFragment.class),
	SAVE(FileDialogFragment.class),
	SEARCH(FileDialogFragment.class),
	PDF_EXPORT(FileDialogFragment.class),
	SHEET(FileDialogFragment.class),
	PRINT(FileDialogFragment.class);
	
	private Class dialogClass;
	private FileType(Class clazz) {
		this.dialogClass = clazz;
	}
	@Override
	public final Class getDialogClass() {
		return dialogClass;
	}

	@Override
	public final String getName() {
		// The name is the constant's own name, for example "OPEN".
		return toString();
	}
}
