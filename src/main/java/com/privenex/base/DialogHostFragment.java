/*
 * Manages dialogs for a fragment by integer id: showDialog builds a dialog through the overridable
 * buildDialog the first time an id is shown and reuses it afterwards, dismissDialog drops it, and
 * the tracked set is written to the saved state and rebuilt in onCreate. All of this goes through
 * one SparseArray keyed by id, which stays null until the first show or restore. The other public
 * methods forward to the host activity.
 */
package com.privenex.base;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import com.privenex.storage.FeatureFlags;
import com.privenex.porting.ListableFile;
import com.privenex.porting.ManagedFragment;

public class DialogHostFragment extends ManagedFragment {
    /**
     * Maps a dialog id to its dialog and saved arguments; null until first needed and set back to
     * null in onDestroy.
     */
    private SparseArray<DialogState> dialogs;

    static final class DialogState {
        Dialog dialog;
        Bundle savedArgs;

        private DialogState() {
        }

        DialogState(byte b) {
            this();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Restores only what onSaveInstanceState wrote: the id list plus, for each id, the
        // dialog's own state bundle and its optional arguments.
        if (bundle != null) {
            Bundle bundle2 = bundle.getBundle("android:savedDialogs");
            if (bundle2 != null) {
                int[] intArray = bundle2.getIntArray("android:savedDialogIds");
                // The id array is written together with the outer bundle, so it is expected
                // whenever that bundle is present.
                int length = intArray.length;
                this.dialogs = new SparseArray<>(length);
                for (int id : intArray) {
                    Bundle bundle3 = bundle2.getBundle(getDialogStateKey(id));
                    // Ids without a state bundle are skipped, and so are ids for which buildDialog
                    // now returns null, so they vanish from the restored set.
                    if (bundle3 != null) {
                        DialogState dialogState = new DialogState();
                        dialogState.savedArgs = bundle2.getBundle(getDialogArgsKey(id));
                        dialogState.dialog = createDialogForId(Integer.valueOf(id));
                        if (dialogState.dialog != null) {
                            this.dialogs.put(id, dialogState);
                            setDialogOwner(id, dialogState.dialog);
                            dialogState.dialog.onRestoreInstanceState(bundle3);
                        }
                    }
                }
            }
        }
    }

    public final View findViewInActivity(int i) {
        return getActivity().findViewById(i);
    }

    public final Intent registerActivityReceiver(BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        return getActivity().registerReceiver(broadcastReceiver, intentFilter);
    }

    public final void unregisterActivityReceiver(BroadcastReceiver broadcastReceiver) {
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void close() {
        // Finishes the host activity unless FeatureFlags.isEnabledForMode() reports true.
        if (!FeatureFlags.isEnabledForMode()) {
            getActivity().finish();
        }
    }

    public final Object getSystemServiceByName(String str) {
        return getActivity().getSystemService(str);
    }

    /**
     * Checks for a missing activity first, so a detached fragment yields false instead of failing.
     */
    public final boolean isActivityFinishing() {
        return getActivity() != null && getActivity().isFinishing();
    }

    public final void sendActivityBroadcast(Intent intent) {
        getActivity().sendBroadcast(intent);
    }

    public final SharedPreferences getSharedPreferencesByName(String str) {
        // Mode 0 is Context.MODE_PRIVATE.
        return getActivity().getSharedPreferences(str, 0);
    }

    public final ListableFile getFilesDirectory() {
        return new ListableFile(getActivity().getFilesDir().getAbsolutePath());
    }

    private static String getDialogStateKey(int i) {
        // Example: id 7 gives the key android:dialog_7, and the args key below gives
        // android:dialog_args_7.
        return "android:dialog_" + i;
    }

    private static String getDialogArgsKey(int i) {
        return "android:dialog_args_" + i;
    }

    private Dialog createDialogForId(Integer num) {
        Dialog buildDialog = buildDialog(num.intValue());
        if (buildDialog == null) {
            return null;
        }
        return buildDialog;
    }

    protected void setDialogOwner(int i, Dialog dialog) {
        dialog.setOwnerActivity(getActivity());
    }

    /**
     * Removing the entry means a later showDialog for the same id builds a new dialog.
     */
    public final void dismissDialog(int i) {
        if (this.dialogs != null) {
            DialogState dialogState = this.dialogs.get(i);
            if (dialogState != null) {
                dialogState.dialog.dismiss();
                this.dialogs.remove(i);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (this.dialogs != null) {
            int size = this.dialogs.size();
            // Nothing is written when no dialogs are tracked, so onCreate then finds no saved
            // bundle.
            if (size != 0) {
                Bundle bundle2 = new Bundle();
                int[] iArr = new int[this.dialogs.size()];
                for (int i = 0; i < size; i++) {
                    int keyAt = this.dialogs.keyAt(i);
                    iArr[i] = keyAt;
                    DialogState dialogState = this.dialogs.valueAt(i);
                    // Each tracked dialog's state is saved whether or not it is showing; arguments
                    // are saved only when present.
                    bundle2.putBundle(getDialogStateKey(keyAt), dialogState.dialog.onSaveInstanceState());
                    if (dialogState.savedArgs != null) {
                        bundle2.putBundle(getDialogArgsKey(keyAt), dialogState.savedArgs);
                    }
                }
                bundle2.putIntArray("android:savedDialogIds", iArr);
                bundle.putBundle("android:savedDialogs", bundle2);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (this.dialogs != null) {
            int size = this.dialogs.size();
            for (int i = 0; i < size; i++) {
                DialogState dialogState = this.dialogs.valueAt(i);
                // Only showing dialogs need dismissing; the whole map is then dropped.
                if (dialogState.dialog.isShowing()) {
                    dialogState.dialog.dismiss();
                }
            }
            this.dialogs = null;
        }
        super.onDestroy();
    }

    /**
     * Hook for subclasses; the base returns null, so showDialog shows nothing until this is
     * overridden.
     */
    protected Dialog buildDialog(int i) {
        return null;
    }

    public final void showDialog(int i) {
        if (this.dialogs == null) {
            this.dialogs = new SparseArray<>();
        }
        DialogState dialogState = this.dialogs.get(i);
        // The first show of an id builds the dialog; a null result leaves no entry and shows
        // nothing.
        if (dialogState == null) {
            DialogState dialogState2 = new DialogState();
            dialogState2.dialog = createDialogForId(Integer.valueOf(i));
            if (dialogState2.dialog == null) {
                return;
            }
            this.dialogs.put(i, dialogState2);
            dialogState = dialogState2;
        }
        // Reshowing clears the saved arguments and sets the current activity as owner again before
        // showing.
        dialogState.savedArgs = null;
        setDialogOwner(i, dialogState.dialog);
        dialogState.dialog.show();
    }
}
