package com.privenex.common.dialog2;

import com.privenex.common.dialog2.DialogFactory.DialogType;

/**
 * 
 * @brief 문서 복구 및 관련 옵션 Dialog를 나열한 상태 정보
 *
 */
public enum RecoveryType implements DialogType {
	AUTO_SAVE(RecoveryDialogFragment.class),
	PAGE_LAYOUT(RecoveryDialogFragment.class);
	
	private Class dialogClass;
	private RecoveryType(Class clazz) {
		this.dialogClass = clazz;
	}
	@Override
	public final Class getDialogClass() {
		return dialogClass;
	}

	@Override
	public final String getName() {
		return toString();
	}
}
