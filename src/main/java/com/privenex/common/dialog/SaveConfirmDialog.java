/*
 * Shows the confirm dialogs used when more than one document is launched. MULTI_LAUNCH gets a
 * two-button open prompt that names a file, and MULTI_LAUNCH_SAVE gets a three-button save,
 * discard or cancel prompt. configure picks the callback and passes argv to its onEvent, which
 * stores the listeners the caller supplied.
 */
package com.privenex.common.dialog;

import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.privenex.polarisoffice6.R;

public final class SaveConfirmDialog extends BaseDialogFragment {

    @Override
    public void configure(@NonNull DialogFactory.DialogSpec dialogId, @Nullable Object... argv) {
        switch ((DialogType) dialogId) {
            case MULTI_LAUNCH:
                callback = new OpenOption();
                break;

            case MULTI_LAUNCH_SAVE:
                callback = new SaveOption();
                break;
        }
        callback.onEvent(argv);
    }

    final class OpenOption extends DialogCallbackAdapter {
        private String fileName;

        public OpenOption() {
            titleRes = R.string.cm_btn_open;
            positiveButtonRes = R.string.cm_btn_ok;
            negativeButtonRes = R.string.cm_btn_cancel;
        }

        /**
         * Expects params[0] to be the file name, params[1] the click listener and params[2] the
         * key listener; fileName has to be set here before onCreate formats the message.
         */
        @Override
        public void onEvent(@NonNull Object... params) {
            fileName = (String) params[0];
            clickListener = (DialogInterface.OnClickListener) params[1];
            keyListener = (DialogInterface.OnKeyListener) params[2];
        }

        @Override
        public void onCreate() {
            updateMessage();
        }

        @Override
        public void onRefresh() {
            updateMessage();
        }

        /**
         * Formats the file name into the close-only message and pushes it to the live dialog;
         * onCreate and onRefresh both call it, so a refresh re-reads the string resource.
         */
        private void updateMessage() {
            message = String.format(getResources().getString(R.string.cm_msg_multiple_close_only), fileName);
            alertDialog.setMessage(message);
        }
    }

    final class SaveOption extends DialogCallbackAdapter {

        public SaveOption() {
            titleRes = R.string.dm_save;
            messageRes = R.string.dm_save_changes_confirm;

            positiveButtonRes = R.string.dm_save;
            neutralButtonRes = R.string.dm_discard;
            negativeButtonRes = R.string.cm_btn_cancel;
        }

        /**
         * Expects params[0] to be a click listener and params[1] a key listener; the listener
         * tells save, discard and cancel apart by the positive, neutral and negative which values.
         */
        @Override
        public void onEvent(@NonNull Object... params) {
            clickListener = (DialogInterface.OnClickListener) params[0];
            keyListener = (DialogInterface.OnKeyListener) params[1];
        }
    }
}
