/*
 * Shows one-button notice dialogs whose texts depend on the DialogType passed to configure.
 * configure picks one inner callback per type, and each callback's constructor fills in its title,
 * message and button resources. The raw argv then goes to the callback's onEvent, so variants that
 * need extras, such as a click listener or a message id, can read them. Cancelling is forwarded to
 * the callback's onDismiss. The exit-error variant finishes the hosting activity, or hands control
 * to it, on OK, Back or cancel.
 */
package com.privenex.common.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.privenex.base.ColorActivity;
import com.privenex.base.DebugGuards;
import com.privenex.document.word.BaseWordActivity;
import com.privenex.polarisoffice6.R;

public final class ProtectNoticeDialog extends BaseDialogFragment {

    /**
     * Delegates unchanged to the base class implementation.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void configure(@NonNull DialogFactory.DialogSpec dialogId, @Nullable Object... argv) {
        // Each case assigns callback before onEvent runs; variants that don't override onEvent use
        // the one inherited from DialogCallbackAdapter.
        switch ((DialogType) dialogId) {
            case PROTECT_READ_ONLY:
                callback = new ReadProtectError();
                break;

            // READ_PASSWORD_ONLY maps to the write-password notice and WRITE_PASSWORD_ONLY to the
            // edit-protect notice.
            case READ_PASSWORD_ONLY:
                callback = new WritePasswordError();
                break;

            case WRITE_PASSWORD_ONLY:
                callback = new DocumentEditProtectError();
                break;

            case DOORAY_UPLOAD_SUCCESS:
                callback = new DoorayUploadSuccess();
                break;

            case ERROR_EXIT:
                callback = new ErrorExitDialog();
                break;

            case PRINT_NO_CONTENT:
                callback = new PrintNoContentError();
                break;

            case PDF_CANNOT_MODIFY:
                callback = new PdfEditError();
                break;

            case PDF_CANNOT_PRINTING:
                callback = new PdfPrintError();
                break;

            case HWP_CANNOT_COPY_PRINTTING:
                callback = new HwpCopyError();
                break;

            case NETWORK_NOT_CONNECTION:
                callback = new NetworkError();
                break;
        }

        callback.onEvent(argv);
    }

    /**
     * A cancel, such as Back or an outside tap, is routed to the current callback's onDismiss,
     * which in this class only ErrorExitDialog overrides.
     */
    @Override
    public void onCancel(@NonNull DialogInterface dialogInterface) {
        callback.onDismiss();
    }

    final class ReadProtectError extends DialogCallbackAdapter {
        public ReadProtectError() {
            messageRes = R.string.pn_protect_document_information;
            positiveButtonRes = R.string.cm_btn_done;
        }
    }

    final class WritePasswordError extends DialogCallbackAdapter {

        public WritePasswordError() {
            messageRes = R.string.string_indicate_write_doc_password;
            positiveButtonRes = R.string.cm_btn_done;
        }
    }

    final class DocumentEditProtectError extends DialogCallbackAdapter {

        public DocumentEditProtectError() {
            messageRes = R.string.dm_document_edit_protect;
            positiveButtonRes = R.string.cm_btn_done;
        }
    }

    final class DoorayUploadSuccess extends DialogCallbackAdapter {

        public DoorayUploadSuccess() {
            titleRes = R.string.IDS_RBN_HOME_UPLOAD;
            messageRes = R.string.IDS_MSG_UPLOAD_COMPLETE;
            positiveButtonRes = R.string.cm_btn_done;
        }

        /**
         * Takes an optional click listener from params[0]; with no arguments, clickListener is
         * left unchanged.
         */
        @Override
        public void onEvent(@NonNull Object... params) {
            if(params.length > 0) {
                clickListener = (DialogInterface.OnClickListener) params[0];
            }
        }
    }

    /**
     * OK, the Back key and cancel all end in dismissActivity, so the user cannot stay on the
     * screen; the message id comes from params[0] rather than from the constructor.
     */
    final class ErrorExitDialog extends DialogCallbackAdapter {

        final DialogInterface.OnClickListener onOkListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(@NonNull DialogInterface dialog, int which) {

                dismissActivity();
            }
        };

        final DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(@NonNull DialogInterface arg0, int keyCode, @NonNull KeyEvent event) {

                // Consumes Back so the dialog does not merely close; any other key returns false
                // and is handled as usual.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissActivity();
                    return true;
                }
                return false;
            }
        };

        public ErrorExitDialog() {
            titleRes = R.string.hwp_restrict_view;
            positiveButtonRes = R.string.cm_btn_done;
        }

        /**
         * params[0] must be an int string resource id; the listeners are always this class's own,
         * not the caller's.
         */
        @Override
        public void onEvent(@NonNull Object... params) {
            messageRes = (int) params[0];
            clickListener = onOkListener;
            keyListener = onKeyListener;
        }

        @Override
        public void onDismiss() {
            dismissActivity();
        }

        /**
         * A BaseWordActivity host gets performAction instead of finish, while any other host is
         * finished directly; every branch calls DebugGuards.guardSave first.
         */
        void dismissActivity() {
            if(getActivity() instanceof BaseWordActivity) {

                new StringBuilder("[PolarisBaseActivity] ").append(getActivity().getClass().getName());
                DebugGuards.guardSave();
                BaseWordActivity baseActivity = (BaseWordActivity) getActivity();
                if (baseActivity != null)
                    baseActivity.performAction();

            } else if (getActivity() instanceof ColorActivity) {
                new StringBuilder("[CommonActivity] ").append(getActivity().getClass().getName());
                DebugGuards.guardSave();
                getActivity().finish();
            } else {
                new StringBuilder().append(getActivity().getClass().getName());
                DebugGuards.guardSave();
                getActivity().finish();
            }
        }
    }

    final class PrintNoContentError extends DialogCallbackAdapter {
        public PrintNoContentError() {
            titleRes = R.string.dm_print;
            messageRes = R.string.dm_print_no_content;
            positiveButtonRes = R.string.cm_btn_done;
        }
    }

    final class PdfPrintError extends DialogCallbackAdapter {
        public PdfPrintError() {
            messageRes  = R.string.pdf_cannot_print;
            positiveButtonRes = R.string.cm_btn_done;
        }
    }

    final class PdfEditError extends DialogCallbackAdapter {
        public PdfEditError() {
            messageRes  = R.string.pdf_cannot_edit;
            positiveButtonRes = R.string.cm_btn_done;
        }
    }

    final class HwpCopyError extends DialogCallbackAdapter {
        public HwpCopyError() {
            titleRes = R.string.hwp_restrict_view;
            messageRes  = R.string.hwp_distribute_doc;
            positiveButtonRes = R.string.cm_btn_done;
        }
    }

    final class NetworkError extends DialogCallbackAdapter {
        public NetworkError() {
            messageRes  = R.string.IDS_MSG_DOORAY_NOT_CONNECT_NETWORK;
            // Uses the OK label, whereas the other notices in this class use the Done label.
            positiveButtonRes = R.string.cm_btn_ok;
        }
    }
}
