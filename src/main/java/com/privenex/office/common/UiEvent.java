package com.privenex.office.common;

import com.privenex.office.OfficeConstants;

/** Screen events the edit gestures raise, from {@link OfficeConstants.OfficeCommand}. */
public final class UiEvent {
	/**
	 * Same constant as OfficeCommand.eOnHideEditPanel; == matches either name.
	 */
	public static final OfficeConstants.OfficeCommand eOnHideEditPanel = OfficeConstants.OfficeCommand.eOnHideEditPanel;

	private UiEvent() {
	}
}
