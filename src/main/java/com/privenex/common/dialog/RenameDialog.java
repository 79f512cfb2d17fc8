/*
 * Shows a rename prompt whose field starts with the current name, and hands the edited name and
 * the caller's item position to a listener when OK is pressed. configure supplies those values
 * before the dialog is built. onStart fills the field, and each edit passes through onTextChanged,
 * which enables OK only for a changed, non-blank name.
 */
package com.privenex.common.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.storage.FileTypes;

public final class RenameDialog extends BaseDialogFragment implements TextWatcher
{
    private int position;
    private String originalName;
    private OnRenameListener renameListener;
    private EditText nameEdit;

    /**
     * Kept so onTextChanged can reach the OK button; while it is still null (before
     * createAlertDialog runs), edits are ignored.
     */
    private AlertDialog renameDialog;

    /**
     * Both buttons share this listener. OK passes the position and the raw, untrimmed field text
     * to the listener; Cancel dismisses the dialog.
     */
    private DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == AlertDialog.BUTTON_POSITIVE) {
                renameListener.onRenamed(position, nameEdit.getText().toString());
            }
            else
                dialog.dismiss();
        }
    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // These are set before delegating to the base class because createAlertDialog reads them
        // for the buttons and the title.
        positiveButtonRes   = ResourceIds.StringIds.cm_btn_ok;
        negativeButtonRes   = ResourceIds.StringIds.cm_btn_cancel;
        titleRes            = ResourceIds.StringIds.dm_rename;
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    protected AlertDialog createAlertDialog() {
        LayoutInflater layoutInflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflate = layoutInflater.inflate(ResourceIds.Layout2.rename_dialog, null);

        nameEdit = (EditText)inflate.findViewById(ResourceIds.Id.edit_name);
        // Registering here means the setText in onStart also goes through onTextChanged.
        nameEdit.addTextChangedListener(this);

        Activity activity = getActivity();
        FileTypes.FeatureFlags.allowsEditing();
        final int theme = ResourceIds.StyleIds.CustomAlertDialogStyle;

        AlertDialog.Builder builder = new CustomAlertDialog.CustomAlertBuilder( activity, theme ).setPositiveButton(positiveButtonRes, buttonListener).setNegativeButton(negativeButtonRes, buttonListener).setView(inflate);

        FileTypes.FeatureFlags.allowsEditing();
        final View customTitle = layoutInflater.inflate(ResourceIds.Layout2.dialog_custom_title, null);
        titleView = (TextView) customTitle.findViewById(ResourceIds.Id.myTitle);
        titleView.setText(titleRes);
        builder.setCustomTitle(customTitle);

        // Stored before returning so that onTextChanged can look up the OK button through it.
        this.renameDialog = builder.create();
        return this.renameDialog;
    }

    public interface OnRenameListener
    {
        public void onRenamed(int position, String newName);
    }

    @Override
    public void configure(DialogFactory.DialogSpec dci, Object... args) {
        // Expects args in the order position (Integer), original name (String), listener. A
        // shorter array or other types throw at these casts, and a null position throws when
        // unboxed.
        position = (Integer)args[0];
            originalName = (String)args[1];
            renameListener = (OnRenameListener)args[2];
    }

    public void onDestroyView() {
        super.onDestroyView();
    }

    public void onStart() {
        super.onStart();
        // Runs after super.onStart(). The text set here fires onTextChanged, and because it equals
        // originalName, OK starts disabled.
        nameEdit.setText(originalName);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if (null == this.renameDialog)
            return;

        Button okButton = this.renameDialog.getButton(AlertDialog.BUTTON_POSITIVE);

        if (null == okButton)
            return;

        if (null == s)
            return;

        String rename = s.toString();

        if (null == rename)
            return;

        // Only plain spaces are removed, so "   " becomes empty and disables OK, while text made
        // only of tabs or newlines stays non-blank.
        String empyTrim = rename.replaceAll(" ", "");

        if (TextUtils.isEmpty(empyTrim)) {
            okButton.setEnabled(false);
            return;
        }
        else
        {
            if (TextUtils.isEmpty(s))
                okButton.setEnabled(false);
            else if( TextUtils.equals( s, this.originalName ) )
                okButton.setEnabled( false );
            else
                okButton.setEnabled( true );
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
