package com.privenex.office.common;

import com.privenex.office.OfficeConstants;

/** Document commands the views send to their screen, from {@link OfficeConstants.OfficeCommand}. */
public final class EventType {
	/**
	 * Aliases of the same enum constants, so == against the OfficeCommand names matches.
	 */
	public static final OfficeConstants.OfficeCommand eOnNeedToRedraw = OfficeConstants.OfficeCommand.eOnNeedToRedraw;
	public static final OfficeConstants.OfficeCommand ON_HIDE_RULER = OfficeConstants.OfficeCommand.ON_HIDE_RULER;

	private EventType() {
	}
}
