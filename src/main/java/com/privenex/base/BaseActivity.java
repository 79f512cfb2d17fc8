/*
 * Abstract activity base that finishes the screen when removable storage is unmounted, follows
 * orientation and language changes, and shows alert and progress dialogs. An ActionReceiver for
 * MEDIA_UNMOUNTED on the file scheme is registered in onCreate, dropped in onStop, and registered
 * again in onStart while the field is null. Its callback reaches onAction. onConfigurationChanged
 * compares the stored orientation and language type with the new configuration and calls
 * applyOrientation or onLocaleChanged only when a value really differs. Dialogs come from two
 * dialog factories and stay referenced in fields until dismissed or destroyed.
 */
package com.privenex.base;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;

import com.privenex.common.dialog.BaseDialogFragment;
import com.privenex.common.dialog.DialogFactory;
import com.privenex.common.event.ActionListener;
import com.privenex.common.event.ActionReceiver;
import com.privenex.common.event.EventActivity;
import com.privenex.common.dialog2.CommonDialogFragment;
import com.privenex.storage.FeatureFlags;
import com.privenex.util.DisplayUtils;

public abstract class BaseActivity extends EventActivity implements ActionListener {
    /**
     * Last orientation taken from the configuration; onConfigurationChanged compares against it so
     * the window is set up again only when the value differs.
     */
    public int orientation;
    protected BaseDialogFragment alertDialog;
    /**
     * Non-null while a progress dialog is shown; showProgressDialog opens a new one only when this
     * is null, and dismissProgressFragment clears it.
     */
    protected CommonDialogFragment progressDialog;
    /**
     * Null means not registered: onStop sets it to null after unregistering, and onStart uses that
     * to decide whether to register a fresh receiver.
     */
    private ActionReceiver storageReceiver;
    /**
     * Language type from DisplayUtils, kept so a locale change can be told apart from other
     * configuration changes.
     */
    private int type;

    @Override
    public void onCreate(Bundle bundle) {
        this.type = DisplayUtils.getLanguageType(getResources());
        this.orientation = getResources().getConfiguration().orientation;
        this.storageReceiver = new ActionReceiver();
        this.storageReceiver.listener = this;
        registerReceiver(this.storageReceiver, createMediaFilter());
        super.onCreate(bundle);
        new StringBuilder("BaseActivity start:").append(System.currentTimeMillis());
        DebugGuards.guardRefresh();
        FeatureFlags.allowsEncryption();
        DisplayUtils.setupWindow(getWindow(), this.orientation);
    }

    @Override
    public void onDestroy() {
        // If the receiver was already dropped, unregisterReceiver can raise
        // IllegalArgumentException or NullPointerException; the catch absorbs both so the dialog
        // fields are still cleared and super.onDestroy still runs.
        try {
            unregisterReceiver(this.storageReceiver);
            this.storageReceiver = null;
        } catch (IllegalArgumentException | NullPointerException e) {
            e.getStackTrace();
            DebugGuards.guardStart();
        }
        this.alertDialog = null;
        this.progressDialog = null;
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Nulling the field after unregistering lets onStart register a new receiver when the
            // activity becomes visible again.
            unregisterReceiver(this.storageReceiver);
            this.storageReceiver = null;
        } catch (IllegalArgumentException | NullPointerException e) {
            e.getStackTrace();
            DebugGuards.guardStart();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The null check avoids a second registration on the first start, since onCreate already
        // registered one.
        if (this.storageReceiver == null) {
            this.storageReceiver = new ActionReceiver();
            this.storageReceiver.listener = this;
            registerReceiver(this.storageReceiver, createMediaFilter());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // Example: turning from portrait to landscape sets up the window for landscape, stores it,
        // then calls applyOrientation. A change of locale alone skips this block.
        if (this.orientation != configuration.orientation) {
            DisplayUtils.setupWindow(getWindow(), configuration.orientation);
            this.orientation = configuration.orientation;
            applyOrientation(this.orientation);
        }
        // Here the language type is read from the new configuration's locale, while onCreate read
        // it from the resources.
        int languageType = DisplayUtils.getLanguageType(configuration.locale);
        if (this.type != languageType) {
            this.type = languageType;
            onLocaleChanged(this.type);
        }
        super.onConfigurationChanged(configuration);
    }

    /**
     * Subclass hook called after the orientation field is updated; the default sets up the window
     * for the given orientation.
     */
    protected void applyOrientation(int i) {
        FeatureFlags.allowsEncryption();
        DisplayUtils.setupWindow(getWindow(), i);
    }

    protected void onLocaleChanged(int i) {
    }

    /**
     * Reports the unmount to the caller with result code 0 (RESULT_CANCELED) and an
     * SdCardUnMounted extra set to true, then finishes.
     */
    @Override
    public void onAction(String str) {
        Intent intent = new Intent();
        intent.putExtra("SdCardUnMounted", true);
        setResult(0, intent);
        finish();
    }

    /**
     * Each call replaces alertDialog, so only the latest alert stays referenced; the spec's tag
     * names the fragment.
     */
    public final void showAlertDialog(DialogFactory.DialogSpec dialogSpec, Object... objArr) {
        this.alertDialog = DialogFactory.create(dialogSpec, objArr);
        this.alertDialog.show(getFragmentManager(), dialogSpec.getTag());
    }

    public final void showProgressDialog(com.privenex.common.dialog2.DialogFactory.DialogType dialogType, Object... objArr) {
        // While a progress dialog is referenced, later calls do nothing, even for a different
        // dialog type.
        if (this.progressDialog == null) {
            this.progressDialog = com.privenex.common.dialog2.DialogFactory.create(dialogType, objArr);
            this.progressDialog.show(getFragmentManager(), dialogType.getName());
        }
    }

    public final void dismissProgressFragment(com.privenex.common.dialog2.DialogFactory.DialogType dialogType) {
        // Dismissing with state loss allowed keeps this working after onSaveInstanceState. The
        // field is cleared even when no fragment is found, so the next showProgressDialog can
        // proceed.
        CommonDialogFragment commonDialogFragment = (CommonDialogFragment) getFragmentManager().findFragmentByTag(dialogType.toString());
        if (commonDialogFragment != null) {
            commonDialogFragment.dismissAllowingStateLoss();
        }
        this.progressDialog = null;
    }

    /**
     * onCreate and onStart both build their filter here, and subclasses can override it. The file
     * data scheme is needed because media broadcasts carry a file URI, and a filter with no scheme
     * does not match intents that carry data.
     */
    protected IntentFilter createMediaFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.MEDIA_UNMOUNTED");
        intentFilter.addDataScheme("file");
        return intentFilter;
    }
}
