/*
 * Chooses between three save-style prompts, a plain save, a custom save-as and an exit with an
 * upload, each offering three buttons. configure builds the handler for the type and passes params
 * to it, and the handler keeps the click listener from params[0]. The positive, neutral and
 * negative labels map to save, discard or close, and cancel, so the listener must tell the three
 * which values apart.
 */
package com.privenex.common.dialog;

import android.content.DialogInterface;

import com.privenex.polarisoffice6.ResourceIds;

public final class SaveOptionDialog extends BaseDialogFragment
{
    @Override
    public void configure(DialogFactory.DialogSpec commandItem, Object... params) 
    {
        // No default labels are set before the switch here, so each handler sets all three button
        // labels itself.
        switch( (DialogType) commandItem ) {
        case SAVE:			callback = new SaveHandler(); break;
        case CUSTOM_SAVEAS:	callback = new CustomSaveAsHandler(); break;
        case DOORAY_EXIT:	callback = new DoorayExitHandler(); break;
        default: break;
        }
        callback.onEvent( params );
    }

    final class SaveHandler extends BaseDialogFragment.DialogCallbackAdapter
    {
        public SaveHandler() {
            super();
            titleRes			 = ResourceIds.StringIds.dm_save;
            messageRes 			 = ResourceIds.StringIds.dm_save_changes_confirm;
            positiveButtonRes    = ResourceIds.StringIds.dm_save;
            // The neutral button holds discard, so a listener that only checks the positive and
            // negative buttons will not act on discard.
            neutralButtonRes     = ResourceIds.StringIds.dm_discard;
            negativeButtonRes    = ResourceIds.StringIds.cm_btn_cancel;  
        }

        @Override
        public void onEvent( Object... params ) {
            clickListener		 = (DialogInterface.OnClickListener) params[0];
        }
    }



    final class CustomSaveAsHandler extends BaseDialogFragment.DialogCallbackAdapter
    {
        public CustomSaveAsHandler() {
          super();
          titleRes             = ResourceIds.StringIds.dm_save_as;
          messageRes           = ResourceIds.StringIds.dm_save_changes_confirm;
          positiveButtonRes    = ResourceIds.StringIds.dm_save_as;
          neutralButtonRes     = ResourceIds.StringIds.dm_discard;
          negativeButtonRes    = ResourceIds.StringIds.cm_btn_cancel;
        }

        @Override
        public void onEvent( Object... params ) {
            clickListener      = (DialogInterface.OnClickListener) params[0];
        }
    }



    /**
     * Exit prompt whose positive button uploads, neutral button closes and negative button
     * cancels.
     */
    final class DoorayExitHandler extends BaseDialogFragment.DialogCallbackAdapter
    {
        public DoorayExitHandler() {
          super();
          titleRes             = ResourceIds.StringIds.IDS_RBN_HOME_UPLOAD;
          messageRes           = ResourceIds.StringIds.IDS_MSG_DOORAY_UPLOAD_WANNING;
          positiveButtonRes    = ResourceIds.StringIds.IDS_MSG_BOX_CAPTION_UPLOAD;
          neutralButtonRes     = ResourceIds.StringIds.bc_tooltip_close;
          negativeButtonRes    = ResourceIds.StringIds.cm_btn_cancel;
        }

        @Override
        public void onEvent( Object... params ) {
            clickListener      = (DialogInterface.OnClickListener) params[0];
        }
    }
}
