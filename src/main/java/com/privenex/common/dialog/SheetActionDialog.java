/*
 * Builds sheet-editing confirmations for merging cells, a data-validation input error and
 * deletion. configure sets default Yes and No labels, picks a handler by event type and passes
 * params to it. The delete handler is the only one here that also takes a key listener, and
 * onStart narrows its window to a fixed width. Each other handler reads only a click listener.
 */
package com.privenex.common.dialog;

import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.WindowManager;

import com.privenex.polarisoffice6.ResourceIds;

public final class SheetActionDialog extends BaseDialogFragment
{    
    @Override
    public void configure(DialogFactory.DialogSpec commandItem, Object... params)
    {
        positiveButtonRes       = ResourceIds.StringIds.cm_btn_yes;
        negativeButtonRes       = ResourceIds.StringIds.cm_btn_no;
        
        // Here the spec is cast to DialogEventType, not DialogType, so callers must pass a
        // DialogEventType value.
        switch ( ( DialogEventType) commandItem ) {
        case SHEET_MERGE:                   callback = new SheetMergeHandler(); break;
        case SHEET_DATAVALIDATION_ERROR:    callback = new DataValidationErrorHandler(); break;
        case SHEET_DELETE:                  callback = new SheetDeleteHandler(); break;
        default: break;
        }
        
        callback.onEvent( params );
    }

    final class DataValidationErrorHandler extends BaseDialogFragment.DialogCallbackAdapter {
        public DataValidationErrorHandler() {
            super();
            
            messageRes          = ResourceIds.StringIds.str_datavalidation_inputerror_message;
            positiveButtonRes   = ResourceIds.StringIds.str_datavalidation_inputerror_retry;
            negativeButtonRes   = ResourceIds.StringIds.cm_btn_cancel;
            // The only handler in this class that sets a title, and its positive button offers a
            // retry.
            titleRes            = ResourceIds.StringIds.str_datavalidation_inputerror_title;
        }
                
        @Override
        public void onEvent(Object... params) {
            clickListener           = (DialogInterface.OnClickListener) params[0];
        }
    }    
    
    final class SheetDeleteHandler extends BaseDialogFragment.DialogCallbackAdapter {
        public SheetDeleteHandler() {
            super();
            
            messageRes          = ResourceIds.StringIds.dm_msg_confirm_delete;
            positiveButtonRes   = ResourceIds.StringIds.cm_btn_delete;
            negativeButtonRes   = ResourceIds.StringIds.cm_btn_cancel;
        }
                
        @Override
        public void onEvent(Object... listeners) {
            clickListener    = (DialogInterface.OnClickListener) listeners[0];
            keyListener      = (DialogInterface.OnKeyListener) listeners[1];
        }
    }

    final class SheetMergeHandler extends BaseDialogFragment.DialogCallbackAdapter {
        public SheetMergeHandler() {
            super();
            
            messageRes          = ResourceIds.StringIds.dm_merge_cells_msg;
            positiveButtonRes   = ResourceIds.StringIds.cm_btn_ok;
            negativeButtonRes   = ResourceIds.StringIds.cm_btn_cancel;
        }
                
        @Override
        public void onEvent(Object... params) {
            clickListener			 = (DialogInterface.OnClickListener) params[0];
        }
    }
    
    @Override
    public void onStart() {
        
        super.onStart();
        
        // Only the delete prompt is resized. The null check skips resizing when no dialog was
        // built.
        if( callback instanceof SheetDeleteHandler && alertDialog != null ) {
            WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
            // 220 dp is converted to pixels for the current screen and cut down to an int, so a
            // density of 2.0 gives a width of 440 px.
            int width = (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 220, getResources().getDisplayMetrics() );
            lp.width = width;
            // The changed attributes take effect only once they are set back on the window.
            alertDialog.getWindow().setAttributes( lp );
        }
    }
}
