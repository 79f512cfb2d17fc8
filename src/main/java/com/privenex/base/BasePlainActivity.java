/*
 * Base for the app's plain activities: it records the language type and orientation, sets up the
 * window, and listens for storage being unmounted, finishing the activity when that happens.
 * onConfigurationChanged redoes the window only when the orientation really changes and calls
 * onLocaleChanged only when the language type changes; subclasses override applyOrientation and
 * onLocaleChanged to react.
 */
package com.privenex.base;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;

import com.privenex.common.dialog.BaseDialogFragment;
import com.privenex.common.event.ActionListener;
import com.privenex.common.event.ActionReceiver;
import com.privenex.common.dialog2.CommonDialogFragment;
import com.privenex.storage.FeatureFlags;
import com.privenex.porting.HostActivity;
import com.privenex.util.DisplayUtils;

public abstract class BasePlainActivity extends HostActivity implements ActionListener {
    protected BaseDialogFragment alertDialog;
    protected int orientation;
    protected CommonDialogFragment progressDialog;
    /**
     * Registered in onCreate and unregistered in onDestroy; the pair must stay matched, since
     * unregisterReceiver throws for a receiver that is not registered.
     */
    private ActionReceiver storageReceiver;
    private int type;

    @Override
    public void onCreate(Bundle bundle) {
        this.type = DisplayUtils.getLanguageType(getResources());
        this.orientation = getResources().getConfiguration().orientation;
        DisplayUtils.setupWindow(getWindow(), this.orientation);
        this.storageReceiver = new ActionReceiver();
        this.storageReceiver.listener = this;
        // Media broadcasts carry a file: data URI, so the filter needs the file scheme or it would
        // never match.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.MEDIA_UNMOUNTED");
        intentFilter.addDataScheme("file");
        registerReceiver(this.storageReceiver, intentFilter);
        super.onCreate(bundle);
        new StringBuilder("BaseActivity start:").append(System.currentTimeMillis());
        DebugGuards.guardRefresh();
        FeatureFlags.allowsEncryption();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(this.storageReceiver);
        this.storageReceiver = null;
        this.alertDialog = null;
        this.progressDialog = null;
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // Comparing with the stored orientation keeps repeated configuration changes from redoing
        // the window setup.
        if (this.orientation != configuration.orientation) {
            DisplayUtils.setupWindow(getWindow(), configuration.orientation);
            this.orientation = configuration.orientation;
            applyOrientation(this.orientation);
        }
        // The language type is taken from the new locale and compared with the one saved at
        // creation.
        int languageType = DisplayUtils.getLanguageType(configuration.locale);
        if (this.type != languageType) {
            this.type = languageType;
            onLocaleChanged();
        }
        super.onConfigurationChanged(configuration);
    }

    protected void applyOrientation(int i) {
        FeatureFlags.allowsEncryption();
        DisplayUtils.setupWindow(getWindow(), i);
    }

    protected void onLocaleChanged() {
    }

    @Override
    public final void onAction(String str) {
        Intent intent = new Intent();
        // Tells the caller that the card was removed; result code 0 is RESULT_CANCELED.
        intent.putExtra("SdCardUnMounted", true);
        setResult(0, intent);
        finish();
    }
}
