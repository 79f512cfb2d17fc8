package com.privenex.office.util;

/** The input helpers of {@link OfficeUtil} under the name the edit gestures use. */
public final class ImeUtils extends OfficeUtil {

	private ImeUtils() {
	}

	public static String toDebugString(String text) {
		return toHexString(text);
	}
}
