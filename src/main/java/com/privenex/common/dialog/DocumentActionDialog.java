/*
 * Maps a dialog type to a small handler object that supplies the text and button labels for one
 * document-level prompt: a memo step, an encrypted document, a custom save, an upload, an upload
 * failure or a font load failure. configure sets the default OK and Cancel labels, builds the
 * handler for the type, then passes the caller's params to the handler's onEvent. Each onEvent
 * stores the button click listener from params[0], and the font handler also reads a cancelable
 * flag. The upload handler chooses its message only later, in onCreate, because the choice depends
 * on the network state when the dialog is built.
 */
package com.privenex.common.dialog;

import android.content.DialogInterface;

import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.util.DisplayUtils;

public final class DocumentActionDialog extends BaseDialogFragment
{
    @Override
    public void configure(DialogFactory.DialogSpec commandItem, Object... params)
    {
        // These default labels are assigned before the handler is built, so a handler constructor
        // that assigns its own labels runs after these assignments.
        positiveButtonRes       = ResourceIds.StringIds.cm_btn_ok;
        negativeButtonRes       = ResourceIds.StringIds.cm_btn_cancel;
        
        // The spec is cast to DialogType, so a spec of any other type fails here with a
        // ClassCastException before any handler is chosen.
        switch ( ( DialogType) commandItem ) {
        case MEMO_PREV:                         callback = new PrevMemoHandler(); break;
        case MEMO_NEXT:                         callback = new NextMemoHandler(); break;
        case EDIT_ENCRYPTED_DOCUMENT:           callback = new EncryptedOpenHandler(); break;
        case CUSTOM_SAVE:                       callback = new CustomSaveHandler(); break;
        case DOORAY_UPLOAD:                     callback = new DoweryUploadHandler(); break;
        case DOORAY_UPLOAD_FAIL:                callback = new UploadFailHandler(); break;
        case READ_ONLY_FONT:                	callback = new ReadOnlyFontHandler(); break;
        default: break;
        }
        
        // params go straight to the chosen handler, so their order and types must match that
        // handler's onEvent, for example a click listener first for every handler here.
        callback.onEvent( params );
    }

    
    
    /**
     * Prompt shown when fonts fail to load; its positive button removes the font and its negative
     * button keeps the document read-only.
     */
    final class ReadOnlyFontHandler extends BaseDialogFragment.DialogCallbackAdapter {

        public ReadOnlyFontHandler(){
            super();
            
            messageRes          = ResourceIds.StringIds.dm_loadfail_font;
            positiveButtonRes   = ResourceIds.StringIds.dm_loadfail_remove_font;
            negativeButtonRes   = ResourceIds.StringIds.dm_loadfail_readony;
        }
        @Override
        public void onEvent(Object... params){
            // params must hold at least two entries: a click listener at index 0 and a Boolean at
            // index 1. Fewer entries throw ArrayIndexOutOfBoundsException, and a null Boolean
            // throws NullPointerException when unboxed.
            clickListener = (DialogInterface.OnClickListener)params[0];
            boolean cancelable = (Boolean)params[1];
            // Unlike the other handlers, this one lets the caller decide whether back or an
            // outside tap may dismiss the dialog.
            setCancelable(cancelable);
        }
    }
    
    
    final class NextMemoHandler extends BaseDialogFragment.DialogCallbackAdapter {        
        public NextMemoHandler() {
            super();
            
            messageRes          = ResourceIds.StringIds.memo_next;
            positiveButtonRes   = ResourceIds.StringIds.cm_btn_ok;
            negativeButtonRes   = ResourceIds.StringIds.cm_btn_cancel;
        }
        
        @Override
        public void onEvent(Object... params) {
            clickListener			 = (DialogInterface.OnClickListener) params[0];
        }
    }

    final class PrevMemoHandler extends BaseDialogFragment.DialogCallbackAdapter {        
        public PrevMemoHandler() {
            super();
            
            messageRes          = ResourceIds.StringIds.memo_prev;
            positiveButtonRes   = ResourceIds.StringIds.cm_btn_ok;
            negativeButtonRes   = ResourceIds.StringIds.cm_btn_cancel;
        }
        
        @Override
        public void onEvent(Object... params) {
            clickListener			 = (DialogInterface.OnClickListener) params[0];
        }
    }
    
    final class EncryptedOpenHandler extends BaseDialogFragment.DialogCallbackAdapter {
        public EncryptedOpenHandler() {
            super();
            
            messageRes          = ResourceIds.StringIds.str_open_encrypted_document;
            positiveButtonRes   = ResourceIds.StringIds.cm_btn_ok;
            negativeButtonRes   = ResourceIds.StringIds.cm_btn_cancel;
        }
        
        @Override
        public void onEvent(Object... params) {
            clickListener			 = (DialogInterface.OnClickListener) params[0];
        }
    }

    final class CustomSaveHandler extends BaseDialogFragment.DialogCallbackAdapter {
        public CustomSaveHandler() {
            super();
            
            messageRes          = ResourceIds.StringIds.str_custom_save_message;
            positiveButtonRes   = ResourceIds.StringIds.cm_btn_ok;
            negativeButtonRes   = ResourceIds.StringIds.cm_btn_cancel;
        }

        @Override
        public void onEvent(Object... params) {
            clickListener			 = (DialogInterface.OnClickListener) params[0];
        }
    }
    
    /**
     * Upload prompt with a fixed title; its message is left unset here and filled in when the
     * dialog is created.
     */
    final class DoweryUploadHandler extends BaseDialogFragment.DialogCallbackAdapter {

        public DoweryUploadHandler() {
            super();
            
            titleRes            = ResourceIds.StringIds.IDS_RBN_HOME_UPLOAD;
            positiveButtonRes   = ResourceIds.StringIds.cm_btn_ok;
            negativeButtonRes   = ResourceIds.StringIds.cm_btn_cancel;
        }
        
        @Override public void onCreate() {
            
            // Needs alertDialog to exist, which is why this check lives in onCreate and not in the
            // constructor. With Wi-Fi connected the plain save message is used; otherwise the
            // mobile-data message is used.
            if( DisplayUtils.isWifiConnected( alertDialog.getContext() ) )
                messageRes = ResourceIds.StringIds.IDS_MSG_SAVE_DOORAY;
            else
                messageRes = ResourceIds.StringIds.IDS_MSG_DOORAY_3G_LTE_BILLING_OCCUR;
            
            // The text is pushed onto the dialog directly as well as stored in messageRes, then
            // the base onCreate runs with messageRes already chosen.
            alertDialog.setMessage( getActivity().getString( messageRes ) );
            super.onCreate();
        }
                
        @Override
        public void onEvent(Object... params) {
            clickListener			 = (DialogInterface.OnClickListener) params[0];
        }
    }
    
    /**
     * Upload failure notice that shares its title with the upload prompt but has a fixed failure
     * message.
     */
    final class UploadFailHandler extends BaseDialogFragment.DialogCallbackAdapter {

        public UploadFailHandler() {
            super();
            
            titleRes            = ResourceIds.StringIds.IDS_RBN_HOME_UPLOAD;
            messageRes          = ResourceIds.StringIds.IDS_MSG_DOORAY_UPLOAD_FAIL;
            positiveButtonRes   = ResourceIds.StringIds.cm_btn_ok;
            negativeButtonRes   = ResourceIds.StringIds.cm_btn_cancel;
        }

        @Override
        public void onEvent(Object... params) {
            clickListener			 = (DialogInterface.OnClickListener) params[0];
        }
    }

}
