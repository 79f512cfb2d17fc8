/*
 * Static Android UI helpers: one shows a two-button dialog that runs a callback only when the user
 * confirms overwriting a file, and the other keeps an EditText from opening its text-selection
 * action mode.
 */
package com.privenex.porting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.util.FileUtils;

public final class DialogHelper {
    public static boolean enabled;
    
    public static void showOverwriteConfirm(final Context context, final String s, final Runnable runnable) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The message is the file name taken from the path, with the localized overwrite text
        // appended directly and no separator added here.
        builder.setMessage(FileUtils.getFileName(s) + context.getResources().getString(ResourceIds.StringIds.str_msg_overwrite));
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(final DialogInterface dialogInterface, final int n) {
                dialogInterface.dismiss();
                // The dialog is dismissed before the callback runs. Cancel only dismisses and
                // never runs the callback.
                runnable.run();
            }
        });
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(final DialogInterface dialogInterface, final int n) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }
    
    public static void preserveSelectionOnActionMode(final EditText editText) {
        editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public final boolean onActionItemClicked(final ActionMode actionMode, final MenuItem menuItem) {
                return false;
            }

            @Override
            public final boolean onCreateActionMode(final ActionMode actionMode, final Menu menu) {
                // Collapses any selection to a cursor at its start. Returning false cancels the
                // action mode, so the copy and paste bar does not appear.
                editText.setSelection(editText.getSelectionStart());
                return false;
            }

            @Override
            public final void onDestroyActionMode(final ActionMode actionMode) {
            }

            @Override
            public final boolean onPrepareActionMode(final ActionMode actionMode, final Menu menu) {
                return false;
            }
        });
    }
}
