/*
 * Callback contract for receiving the new Configuration after a device configuration change.
 */
package com.privenex.common.dialog;

import android.content.res.Configuration;

public interface ConfigurationChangeListener{
	
	public void onConfigurationChanged(Configuration newConfig);
}
