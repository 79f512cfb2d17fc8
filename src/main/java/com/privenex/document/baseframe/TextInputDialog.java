/*
 * Base for single-line text entry dialogs tied to a document fragment. onCreateDialog opens the
 * soft keyboard and turns off dimming. The first onStart builds the edit field and wires Done to
 * onConfirm. It also adds a text watcher that enables Done only while the field holds text, then
 * calls the subclass hooks initViews, loadData and setupViews in that order.
 */
package com.privenex.document.baseframe;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;

import com.privenex.common.control.ControlStyles;
import com.privenex.common.dialog.BaseDialogFragment;
import com.privenex.common.dialog.DialogFactory;
import com.privenex.common.toast.ToastManager;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.polarisoffice6.common.ExEditText;
import com.privenex.util.DisplayUtils;

public abstract class TextInputDialog extends BaseDialogFragment {

    protected DocumentBaseFragment parent;
    public Activity activity;

    protected Button            positiveButton;
    protected ExEditText        textInput;
    protected ControlStyles.DocumentType inputMode = ControlStyles.DocumentType.eCOMMON;

    private int hintResourceId;

    public TextInputDialog(DocumentBaseFragment fragment) {

        positiveButtonRes = ResourceIds.StringIds.cm_btn_done;
        negativeButtonRes = ResourceIds.StringIds.cm_btn_cancel;
        titleRes = ResourceIds.StringIds.dm_page_move;

        parent = fragment;
        activity = fragment.getActivity();
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {

        super.onCreateDialog(bundle);

        // Relies on super.onCreateDialog having created alertDialog.
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        return alertDialog;
    }

    @Override
    public void onStart() {

        // A later onStart, such as after the fragment returns to the foreground, skips setup so
        // the field, listeners and hooks are not built a second time.
        if (textInput != null) {
            super.onStart();
            return;
        }

        textInput = new ExEditText(getActivity());
        textInput.setBackgroundResource(ResourceIds.Drawable2.textfield_selector_pdf);
        textInput.setTextColor(getActivity().getResources().getColor(ResourceIds.Color2.cm_edit_text_normal));

        final int type = textInput.getInputType();
        textInput.setInputType(type | EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        textInput.setSingleLine();

        final int horizontalMargin = DisplayUtils.dpToPx(getActivity(), 10f);
        final int topMargin = DisplayUtils.dpToPx(getActivity(), 20f);

        alertDialog.setView(textInput, horizontalMargin, topMargin, horizontalMargin, topMargin);

        this.hintResourceId = this.getHintResourceId();
        textInput.setHint(this.hintResourceId);
        textInput.requestFocus();

        super.onStart();

        // Read after super.onStart, since an AlertDialog creates its buttons only once it has been
        // shown; replacing the listener makes Done run onConfirm and then dismiss explicitly.
        positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onConfirm();
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            }
        });

        textInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updatePositiveButtonState();
                onInputChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        if (titleView != null) {
            ControlStyles.applyTitleBackground(titleView, inputMode);
            titleView.setTextColor(Color.WHITE);
            titleView.setText(getTitleResourceId());
        }

        updatePositiveButtonState();

        initViews();
        loadData();
        setupViews();
    }

    private void updatePositiveButtonState() {

        // Done is enabled exactly when the field is non-empty: "" disables it, while " " enables
        // it, since whitespace is not trimmed.
        Editable userName = textInput.getText();
        if (TextUtils.isEmpty(userName.toString())) {
            positiveButton.setEnabled(false);
        } else {
            positiveButton.setEnabled(true);
        }
    }

    /**
     * Final and empty, so subclasses configure themselves through the abstract hooks rather than
     * through dialog spec arguments.
     */
    @Override
    public final void configure(DialogFactory.DialogSpec spec, Object... args) {
        // Do nothing.
    }

    /**
     * Hook run on every text change, after Done's state has been updated.
     */
    protected void onInputChanged() {
        // Do nothing.
    }

    /**
     * Only valid after the first onStart, when textInput exists and the hint id has been cached.
     */
    public final void refreshHint() {
        textInput.setHint(hintResourceId);
    }

    /**
     * Formats the field error string with 1 and limit in that order, e.g. limit 50 gives arguments
     * 1 and 50, and shows the result as a centered toast.
     */
    protected final void showFieldError(int limit) {
        String textFormat = activity.getResources().getString(ResourceIds.StringIds.dm_value_field_err);
        String message = String.format(textFormat, 1, limit);
        ToastManager.instance.showCentered(activity.getBaseContext(), message);
    }

    /**
     * The two resource getters are read during the first onStart, these three hooks run at its
     * end, and onConfirm runs on each Done tap.
     */
    protected abstract void initViews();
    protected abstract void loadData();
    protected abstract int getHintResourceId();
    protected abstract int getTitleResourceId();
    protected abstract void setupViews();
    protected abstract void onConfirm();

}
