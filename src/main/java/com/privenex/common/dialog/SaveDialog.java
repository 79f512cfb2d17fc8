/*
 * Shows the save confirmation for a broadcast save request: configure picks a SaveDialogHelper for
 * SAVE_BROADCAST and hands it the caller's arguments, onEvent reads them into flags and button
 * labels, and onCreate later uses those flags to add a cancel button, set cancelability and build
 * the message. onEvent must therefore run before onCreate.
 */
package com.privenex.common.dialog;

import android.content.DialogInterface;

import com.privenex.polarisoffice6.ResourceIds.StringIds;

public final class SaveDialog extends BaseDialogFragment
{
    @Override
    public void configure( DialogFactory.DialogSpec commandItem, Object... args ){

        // The cast throws ClassCastException when commandItem is not a DialogEventType; other
        // event types install no helper, so their args reach whatever callback is already set.
        switch( (DialogEventType)commandItem )
        {
            case SAVE_BROADCAST:
                callback = new SaveDialogHelper();
                break;
        }
        callback.onEvent( args );
    }

    final class SaveDialogHelper extends DialogCallbackAdapter
    {
        private boolean isDirty;
        private boolean isNewDoc;
        private boolean forceSave;
        private boolean isLocked;

        private boolean showCancelButton;

        public SaveDialogHelper()
        {
            titleRes = StringIds.dm_save;
            messageRes = StringIds.dm_save_changes_confirm;
            positiveButtonRes = StringIds.dm_save;
            neutralButtonRes = StringIds.dm_discard;
        }

        @Override
        public void onEvent( Object... args )
        {
            // Expects six arguments: click listener, optional dismiss listener, then dirty,
            // new-document, forced and locked flags as Booleans; a null flag throws
            // NullPointerException on unboxing.
            clickListener = (DialogInterface.OnClickListener)args[0];
            if( args[1] != null)
            {
                dismissListener = (DismissListener)args[1];
                showCancelButton = true;
            }
            isDirty = (Boolean)args[2];
            isNewDoc = (Boolean)args[3];
            forceSave = (Boolean)args[4]; // force 저장 여부
            isLocked = (Boolean)args[5];

            // Example: unforced, dirty and with a dismiss listener, cancel is dropped and the
            // buttons read OK and Cancel; a forced save always shows cancel.
            if( forceSave == false ) {
                if( isLocked || isDirty ) {
                    showCancelButton = false;
                }
            } else {
                showCancelButton = true;
            }

            if( showCancelButton == false ) {

                positiveButtonRes = StringIds.cm_btn_ok;
                neutralButtonRes = StringIds.cm_btn_cancel;
            }
        }

        @Override
        public void onCreate()
        {
            if( showCancelButton ) {

                final String strButtonLabel = getString(StringIds.cm_btn_cancel);
                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, strButtonLabel, clickListener);
            }
            final boolean bCancelable = showCancelButton ? true : false;
            SaveDialog.this.setCancelable(bCancelable);

            if( forceSave == false ) {

                // The dirty text takes precedence over the not-new text, and a clean new document
                // gets only the confirmation.
                if( isDirty ) {
                    message = getString(StringIds.bc_msg_change_document) + " " + getString(StringIds.bc_msg_save_confirm);
                } else if( isNewDoc == false ) {
                    message = getString(StringIds.broadcast_msg_save_document_2003) + " " + getString(StringIds.bc_msg_save_confirm);
                } else {
                    message = getString(StringIds.bc_msg_save_confirm);
                }
            } else {
                message = getString(StringIds.dm_save_changes_confirm);
            }

            alertDialog.setMessage(message);
        }
    }
}
