/*
 * Ties each activity's lifecycle to AppStackManager and to an optional SDK lifecycle listener.
 * onCreate makes the window secure when capture is not allowed and registers the activity;
 * onResume and onPause add it to and remove it from the visible list; onDestroy unregisters it.
 * The SDK listener is called only when PortingUtil.sdkMode is set and a listener is configured.
 */
package com.privenex.porting;

import android.os.Bundle;

import com.privenex.sdk.SdkManager;

public class ManagedActivity extends BaseActivity {
   
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 8192 = FLAG_SECURE
        if (!PortingUtil.isCaptureAllowed()) {
            // Passing the same value as flags and mask turns on only that bit and leaves the other
            // window flags unchanged; a secure window is kept out of screenshots and non-secure
            // displays.
            this.getWindow().setFlags(8192, 8192);
        }
        if (PortingUtil.sdkMode && SdkManager.getInstance().config.lifecycleListener != null) {
            SdkManager.getInstance().config.lifecycleListener.onCreate(this);
        }
        // Creating the singleton first makes its constructor reset the lists before this activity
        // is added, not after.
        AppStackManager.getInstance();
        AppStackManager.registerActivity(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        if (PortingUtil.sdkMode && SdkManager.getInstance().config.lifecycleListener != null) {
            SdkManager.getInstance().config.lifecycleListener.onPause(this);
        }
        AppStackManager.getInstance();
        // Matches by class name and then removes this exact object.
        AppStackManager.removeVisibleActivity(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        if (PortingUtil.sdkMode && SdkManager.getInstance().config.lifecycleListener != null) {
            SdkManager.getInstance().config.lifecycleListener.onResume(this);
        }
        AppStackManager.getInstance();
        AppStackManager.addVisibleActivity(this);
    }
    
    @Override
    protected void onStart() {
        super.onStart();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
    }
    
    @Override
    protected void onDestroy() {
        // Removal is by identity, so an activity skipped at registration as a duplicate class
        // changes nothing here.
        AppStackManager.getInstance();
        AppStackManager.unregisterActivity(this);
        super.onDestroy();
    }
}
