/*
 * Shows spreadsheet result and error notices with an OK button. configure sets the OK label, picks
 * a callback by DialogEventType and hands argv to it. Result callbacks read their listeners and
 * message data from argv, while error callbacks fix their title and message in the constructor.
 * The stock chart error is the one variant whose message depends on an argument read in configure
 * itself.
 */
package com.privenex.common.dialog;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.privenex.polarisoffice6.R;

public final class SheetMessageDialog extends BaseDialogFragment {

    @Override
    public void configure(@NonNull DialogFactory.DialogSpec dialogId, @Nullable Object... argv) {

        // Set before the switch, so every variant shares the OK button.
        positiveButtonRes = R.string.cm_btn_ok;

        switch ((DialogEventType) dialogId) {
            case SEARCH_RESULT:
                callback = new SearchResult();
                break;

            case REPLACE_RESULT:
                callback = new ReplaceResult();
                break;

            case EDIT_PROTECT:
                callback = new EditProtectError();
                break;

            case MODIFY_SHEET_TAP:
                callback = new ModifyTapNameError();
                break;

            case SHEET_INSERT_CELL_ERR:
                callback = new InsertCellsError();
                break;

            case SHEET_INSERT_STOCK_ERR:
                // argv[0] is parsed from its string form, so either an Integer or a numeric String
                // works; e.g. "-3" becomes -3 and selects the second message in StockChartError.
                int resultCode = Integer.parseInt(argv[0].toString());
                callback = new StockChartError(resultCode);
                break;

            case SHEET_RESIZE_TABLE_ERR:
                callback = new ResizeTableError();
                break;

            case SHEET_DELETE_ROW_ERR:
                callback = new DeleteCellsError();
                break;

        }

        callback.onEvent(argv);
    }

    final class SearchResult extends DialogCallbackAdapter {
        private String keyName;
        private Bundle bundle;

        /**
         * Expects a Bundle, the key under which it holds a string resource id, a click listener, a
         * DismissListener and a key listener, in that order; the message text is resolved right
         * away from that id.
         */
        @Override
        public void onEvent(@NonNull Object... params) {
            bundle = (Bundle) params[0];
            keyName = (String) params[1];
            clickListener = (DialogInterface.OnClickListener) params[2];
            dismissListener = (DismissListener) params[3];
            keyListener = (DialogInterface.OnKeyListener) params[4];

            message = getActivity().getResources().getString(bundle.getInt(keyName));
        }
    }

    final class ReplaceResult extends DialogCallbackAdapter {
        private int replaceCount;

        /**
         * Reads the count from params[0], the click listener from params[1], and the dismiss and
         * key listeners from params[3] and params[4].
         */
        @Override
        public void onEvent(@NonNull Object... params) {
            replaceCount = (Integer) params[0];
            clickListener = (DialogInterface.OnClickListener) params[1];
            dismissListener = (DismissListener) params[3];
            keyListener = (DialogInterface.OnKeyListener) params[4];

            // Counts of 100 or more show the limit message instead of a number, e.g. 120 shows the
            // limit text while 7 is formatted into the replace-all result string.
            if (replaceCount >= 100) {
                message = getActivity().getString(R.string.dm_replaceall_limit);
            } else {
                message = String.format(getActivity().getString(R.string.dm_result_allreplace), replaceCount);
            }
        }
    }

    final class EditProtectError extends DialogCallbackAdapter {

        public EditProtectError() {
            messageRes = R.string.dm_document_edit_protect;
        }
    }

    final class ModifyTapNameError extends DialogCallbackAdapter {
        private int tapIndex;

        /**
         * A tapIndex of 0 selects the prompt to enter a name, and any other value selects the
         * name-already-exists message; the title is the same in both cases.
         */
        @Override
        public void onEvent(@NonNull Object... params) {
            tapIndex = (Integer) params[0];
            clickListener = (DialogInterface.OnClickListener) params[1];
            dismissListener = (DismissListener) params[2];

            titleRes = R.string.sheet_change_tap_name;
            if(tapIndex == 0)
                messageRes = R.string.sheet_input_tap_name;
            else
                messageRes = R.string.sheet_exist_tap_name;

        }
    }

    final class ResizeTableError extends DialogCallbackAdapter {

        public ResizeTableError() {
            titleRes =  R.string.sheet_more_popup_resize_table;
            messageRes = R.string.sheet_resize_table_error;
        }
    }

    final class DeleteCellsError extends DialogCallbackAdapter {

        public DeleteCellsError() {
            titleRes =  R.string.dm_delete_cells;
            messageRes = R.string.sheet_cant_delete_cell_empty_table;
        }
    }

    final class InsertCellsError extends DialogCallbackAdapter {

        public InsertCellsError() {
            titleRes =  R.string.dm_insert_cells;
            messageRes = R.string.dm_cannot_insert_cell_including_filter;
        }
    }

    final class StockChartError  extends DialogCallbackAdapter {

        /**
         * Maps result codes -2 through -5 to four stock chart messages; any other code leaves
         * messageRes as it was.
         */
        public StockChartError(int resultCode) {
            titleRes =  R.string.stock_chart;
            switch(resultCode) {

                case -2:
                    messageRes = R.string.string_toast_error_hle_stock_chart;
                    break;

                case -3:
                    messageRes = R.string.string_toast_error_mhle_stock_chart;
                    break;

                case -4:
                    messageRes = R.string.string_toast_error_vhle_stock_chart;
                    break;

                case -5:
                    messageRes = R.string.string_toast_error_vmhle_stock_chart;
                    break;
            }
        }
    }
}
