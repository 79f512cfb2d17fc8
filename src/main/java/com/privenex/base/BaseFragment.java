/*
 * Abstract fragment base that closes its screen when removable storage is unmounted, follows
 * orientation and language changes, and shows alert and progress dialogs. A receiver for
 * MEDIA_UNMOUNTED on the file scheme is registered in onActivityCreated, dropped in onStop, and
 * registered again in onStart while the field is null. Its onAction sets result code 0 with an
 * SdCardUnMounted extra on the host activity and calls close. Orientation and locale changes pass
 * through applyOrientation and onLocaleChanged into the getDialogStateKey and getDialogArgsKey
 * hooks. A SAVE progress dialog stays up at least one second, because its dismissal is timed
 * against lastSaveTime.
 */
package com.privenex.base;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;

import com.privenex.common.dialog.BaseDialogFragment;
import com.privenex.common.dialog.DialogFactory;
import com.privenex.common.event.ActionListener;
import com.privenex.common.event.ActionReceiver;
import com.privenex.common.event.EventFragment;
import com.privenex.common.dialog2.CommonDialogFragment;
import com.privenex.common.dialog2.FileType;
import com.privenex.storage.FeatureFlags;
import com.privenex.porting.PortingUtil;
import com.privenex.sdk.SdkManager;
import com.privenex.sdk.ModeHolder;
import com.privenex.util.DisplayUtils;

public abstract class BaseFragment extends EventFragment implements ActionListener {
    public int orientation;
    protected BaseDialogFragment alertDialog;
    /**
     * Time in epoch milliseconds when a SAVE progress dialog was shown. 0 means none is pending,
     * and dismissProgressFragment resets it to 0.
     */
    private long lastSaveTime = 0;
    protected CommonDialogFragment progressDialog;
    private ActionReceiver storageReceiver;
    private int type;

    @Override
    public void onActivityCreated(Bundle bundle) {
        this.type = DisplayUtils.getLanguageType(getResources());
        this.orientation = getResources().getConfiguration().orientation;
        registerStorageReceiver();
        super.onActivityCreated(bundle);
        new StringBuilder("BaseActivity start:").append(System.currentTimeMillis());
        DebugGuards.guardRefresh();
        FeatureFlags.allowsEncryption();
        // getActivity() is non-null here because the host activity has been created.
        DisplayUtils.setupWindow(getActivity().getWindow(), this.orientation);
    }

    @Override
    public void onDestroy() {
        try {
            // A receiver already dropped in onStop can make this throw; the catch absorbs it so
            // the dialog fields are still cleared.
            unregisterActivityReceiver(this.storageReceiver);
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
    public void onStart() {
        super.onStart();
        // After onActivityCreated the field is non-null, so only a start that follows onStop
        // registers again.
        if (this.storageReceiver == null)
            registerStorageReceiver();
    }

    /**
     * Each call creates a new receiver bound to this fragment. The file scheme is needed to match
     * the file URI that media broadcasts carry.
     */
    private void registerStorageReceiver() {
        this.storageReceiver = new ActionReceiver();
        this.storageReceiver.listener = this;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.MEDIA_UNMOUNTED");
        intentFilter.addDataScheme("file");
        registerActivityReceiver(this.storageReceiver, intentFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Nulling the field after unregistering is what lets onStart register again.
            unregisterActivityReceiver(this.storageReceiver);
            this.storageReceiver = null;
        } catch (IllegalArgumentException | NullPointerException e) {
            e.getStackTrace();
            DebugGuards.guardStart();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        if (this.orientation != configuration.orientation) {
            // Example: portrait to landscape sets up the host window, stores the value, then runs
            // applyOrientation. A locale-only change skips this.
            DisplayUtils.setupWindow(getActivity().getWindow(), configuration.orientation);
            this.orientation = configuration.orientation;
            applyOrientation(this.orientation);
        }
        int languageType = DisplayUtils.getLanguageType(configuration.locale);
        if (this.type != languageType) {
            this.type = languageType;
            onLocaleChanged(this.type);
        }
        super.onConfigurationChanged(configuration);
    }

    /**
     * The default also forwards the orientation to getDialogStateKey, so a subclass can react by
     * overriding only that hook.
     */
    protected void applyOrientation(int i) {
        FeatureFlags.allowsEncryption();
        DisplayUtils.setupWindow(getActivity().getWindow(), i);
        getDialogStateKey(i);
    }

    /**
     * Forwards the new language type to getDialogArgsKey.
     */
    protected void onLocaleChanged(int i) {
        getDialogArgsKey(i);
    }

    /** the orientation changed (the screens redo their layout here) */
    protected void getDialogStateKey(int orientation) {
    }

    /** the locale changed (the screens reload their texts here) */
    protected void getDialogArgsKey(int locale) {
    }

    @Override
    public void onAction(String str) {
        // The result goes on the host activity with code 0 (RESULT_CANCELED), and close ends the
        // screen.
        Intent intent = new Intent();
        intent.putExtra("SdCardUnMounted", true);
        getActivity().setResult(0, intent);
        close();
    }

    public final void showAlertDialog(DialogFactory.DialogSpec dialogSpec, Object... objArr) {
        this.alertDialog = DialogFactory.create(dialogSpec, objArr);
        this.alertDialog.show(getFragmentManager(), dialogSpec.getTag());
    }

    public final void showAlertDialogWithIntent(DialogFactory.DialogSpec dialogSpec, Intent intent, Object... objArr) {
        this.alertDialog = DialogFactory.create(dialogSpec, objArr);
        this.alertDialog.show(getFragmentManager(), dialogSpec.getTag());
        // The intent is attached after show, on the same instance handed to the fragment manager.
        this.alertDialog.setIntent(intent);
    }

    public final void showAlertDialogForResult(DialogFactory.DialogSpec dialogSpec, Intent intent, int i, Object... objArr) {
        this.alertDialog = DialogFactory.create(dialogSpec, objArr);
        this.alertDialog.show(getFragmentManager(), dialogSpec.getTag());
        this.alertDialog.setIntent(intent);
        // Also stores i in the dialog's dialogType field.
        this.alertDialog.dialogType = i;
    }

    public final void showProgressDialog(com.privenex.common.dialog2.DialogFactory.DialogType dialogType, Object... objArr) {
        if (PortingUtil.isSdkMode() && dialogType.equals(FileType.OPEN)) {
            // Only touches the SDK state; the mode value is not used.
            SdkManager.getInstance();
            int mode = ModeHolder.mode;
        }
        // Only the first call shows a dialog. lastSaveTime is recorded only when a SAVE dialog is
        // actually created, so an ignored SAVE request leaves it unchanged.
        if (this.progressDialog == null) {
            this.progressDialog = com.privenex.common.dialog2.DialogFactory.create(dialogType, objArr);
            this.progressDialog.show(getFragmentManager(), dialogType.getName());
            if (dialogType == FileType.SAVE) {
                this.lastSaveTime = System.currentTimeMillis();
            }
        }
    }

    public final void dismissProgressFragment(final com.privenex.common.dialog2.DialogFactory.DialogType dialogType) {
        if (PortingUtil.isSdkMode() && dialogType.equals(FileType.OPEN)) {
            // Only touches the SDK state; the mode value is not used.
            SdkManager.getInstance();
            int mode = ModeHolder.mode;
        }
        long j = 0;
        // Delay j keeps a SAVE dialog up at least 1000 ms. Example: if it was shown at t and is
        // dismissed at t+300, j = 1000 - 300 = 700, so it closes at t+1000. If it is dismissed at
        // t+1500, j stays 0.
        if (dialogType == FileType.SAVE && this.lastSaveTime != 0) {
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis < this.lastSaveTime + 1000) {
                j = 1000 - (currentTimeMillis - this.lastSaveTime);
            }
            // Reset so a later SAVE dismissal without a new show gets no delay.
            this.lastSaveTime = 0;
        }
        // This flag overrides the computed delay, so the dialog is dismissed on the next handler
        // turn.
        if (PortingUtil.skipDismissDelay) {
            j = 0;
        }
        // The no-argument Handler binds to the calling thread's Looper, so this must be called on
        // a thread that has one, normally the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                CommonDialogFragment commonDialogFragment = null;
                // The fragment may be detached when the delay ends, and then getFragmentManager
                // can return null. In that case no dialog is looked up, and only the field is
                // cleared.
                if (BaseFragment.this.getFragmentManager() != null) {
                    commonDialogFragment = (CommonDialogFragment) BaseFragment.this.getFragmentManager().findFragmentByTag(dialogType.toString());
                }
                if (commonDialogFragment != null) {
                    commonDialogFragment.dismissAllowingStateLoss();
                }
                // The field is cleared even when no dialog was found, so the next
                // showProgressDialog can create one.
                BaseFragment.this.progressDialog = null;
            }
        }, j);
    }
}
