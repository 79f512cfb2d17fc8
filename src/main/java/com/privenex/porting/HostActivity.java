/*
 * Passes onCreate, onResume and onPause to the lifecycle listener in the SdkManager config, each
 * after the base class has run. It does so only while PortingUtil.lifecycleEnabled is true and a
 * listener is set. onStart and onStop pass nothing on.
 */
package com.privenex.porting;

import android.os.Bundle;

import com.privenex.sdk.SdkManager;

public class HostActivity extends BaseListActivity
{
    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        // Both checks run on every callback, so changing the flag or the listener at runtime
        // affects later callbacks.
        if(PortingUtil.lifecycleEnabled && SdkManager.getInstance().config.lifecycleListener != null)
            SdkManager.getInstance().config.lifecycleListener.onCreate(this);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
        if(PortingUtil.lifecycleEnabled && SdkManager.getInstance().config.lifecycleListener != null)
            SdkManager.getInstance().config.lifecycleListener.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
        if(PortingUtil.lifecycleEnabled && SdkManager.getInstance().config.lifecycleListener != null)
            SdkManager.getInstance().config.lifecycleListener.onPause(this);
	}
}
