/*
 * Shows the document password prompt as an alert dialog that hosts a PasswordFragment and routes
 * the dialog's buttons and back key to that fragment's submit and cancel. onCreateDialog reads
 * from the intent whether the prompt is for a write-encrypted document and picks the button labels
 * before delegating to the base class. createAlertDialog finds the fragment by id and hands it a
 * callback, so the fragment's text watcher can enable or disable the OK button. onActivityCreated
 * then passes the intent to the fragment and prepares its input, and onDestroyView removes the
 * fragment again.
 */
package com.privenex.component;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.privenex.common.dialog.BaseDialogFragment;
import com.privenex.common.dialog.DialogFactory;
import com.privenex.storage.FeatureFlags;
import com.privenex.polarisoffice6.ResourceIds;

public class PasswordDialogFragment extends BaseDialogFragment {
    private PasswordFragment passwordFragment;
    /**
     * Set from the "key_write_encrypted_doc" extra; it decides both the negative button's label
     * and whether that button submits or cancels.
     */
    private boolean encryptedDoc = false;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Intent intent = getIntent();
        encryptedDoc = intent.getBooleanExtra("key_write_encrypted_doc", false);

        this.positiveButtonRes = ResourceIds.StringIds.cm_btn_ok;
        // For a write-encrypted document the second button offers opening read-only instead of a
        // plain cancel.
        this.negativeButtonRes = encryptedDoc ? ResourceIds.StringIds.bt_write_password_readonly : ResourceIds.StringIds.cm_btn_cancel;
        this.titleRes = ResourceIds.StringIds.str_password_title;

        // positiveButtonRes, negativeButtonRes and titleRes are assigned before delegating because
        // createAlertDialog reads all three when it builds the buttons and title.
        return super.onCreateDialog(savedInstanceState);
    }

    /**
     * One listener serves both buttons; the which-argument tells them apart.
     */
    private DialogInterface.OnClickListener buttonClickListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface paramDialogInterface, int paramInt) {
            switch (paramInt) {

                // Every button other than positive ends up here, in practice the negative one. For
                // a write-encrypted document it submits with readOnlyMode set, so no write
                // password is sent; otherwise it dismisses the dialog and tells the fragment to
                // cancel.
                default:
                    if (encryptedDoc) {
                        PasswordFragment.readOnlyMode = true;
                        passwordFragment.submit();
                    } else {
                        PasswordDialogFragment.this.dismiss();
                        passwordFragment.cancel();
                    }
                    break;

                case DialogInterface.BUTTON_POSITIVE:
                    // Clears the static flag, which an earlier read-only press may have left set,
                    // so the typed text is sent as the write password.
                    PasswordFragment.readOnlyMode = false;
                    passwordFragment.submit();
                    break;
            }
        }
    };

    /**
     * Handed to the fragment so its text watcher can toggle OK; it reads the positive button from
     * alertDialog, a field of the base class.
     */
    PasswordFragment.PasswordCallback passwordCallback = new PasswordFragment.PasswordCallback() {
        @Override
        public void setPositiveEnabled(boolean enable) {
            Button button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            button.setEnabled(enable);
        }
    };

    @Override
    public final void configure(DialogFactory.DialogSpec builder, Object... params) {

    }

    @Override
    public final AlertDialog createAlertDialog() {

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(ResourceIds.Layout2.password, null);

        // The inflated password layout must declare the fragment under this id, because it is
        // looked up in the fragment manager right after inflation.
        passwordFragment = (PasswordFragment) getFragmentManager().findFragmentById(ResourceIds.Id.password_fragment);
        passwordFragment.setCallback(passwordCallback);

        Activity activity = getActivity();
        FeatureFlags.allowsEditing();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, ResourceIds.StyleIds.CustomAlertDialogStyle)
            .setPositiveButton(positiveButtonRes, buttonClickListener)
            .setNegativeButton(negativeButtonRes, buttonClickListener)
            .setView(view);

        FeatureFlags.allowsEditing();
        View titleView = inflater.inflate(ResourceIds.Layout2.dialog_custom_title, null);
        this.titleView = (TextView) titleView.findViewById(ResourceIds.Id.myTitle);
        this.titleView.setText(titleRes);

        builder.setCustomTitle(titleView);

        AlertDialog dialog = builder.create();

        // OK starts disabled each time the dialog appears; the fragment's watcher enables it once
        // the field holds text.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            public void onShow(DialogInterface dialog) {
                passwordCallback.setPositiveEnabled(false);
            }
        });

        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        
        // Remove the nested password fragment unless the activity is finishing
        if (passwordFragment != null && !getActivity().isFinishing()) {
        	 // commitAllowingStateLoss lets the removal go through even after the activity has
        	 // saved its state.
        	 getFragmentManager().beginTransaction().remove(passwordFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // The intent must be set first, because setupPasswordInput reads the auth-failed and
        // write-encrypted extras from it.
        passwordFragment.setIntent(getIntent());
        passwordFragment.setupPasswordInput();
        
        // When this mode is enabled, back dismisses the dialog, cancels the prompt and consumes
        // the key; any other key is left to default handling.
        if (FeatureFlags.isEnabledForMode()) {
            getDialog().setOnKeyListener(new Dialog.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                        passwordFragment.cancel();
                        return true;
                    }
                    return false;

                }
            });
        }
    }
}
