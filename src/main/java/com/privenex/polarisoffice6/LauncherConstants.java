/*
 * Holds the default device mode, set to PortingUtil's standard type.
 */
package com.privenex.polarisoffice6;

import com.privenex.porting.PortingUtil;

public final class LauncherConstants {
	public static final int defaultMode = PortingUtil.DeviceType.STANDARD;
}
