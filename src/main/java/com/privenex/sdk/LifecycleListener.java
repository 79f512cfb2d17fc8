/*
 * Receives an activity's create, resume and pause events, which HostActivity calls when lifecycle
 * forwarding is enabled.
 */
package com.privenex.sdk;

import android.app.Activity;

public interface LifecycleListener
{
	public void onCreate(Activity activity);
	public void onResume(Activity activity);
	public void onPause(Activity activity);
}
