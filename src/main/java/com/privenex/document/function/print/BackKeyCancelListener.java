/*
 * Cancels an engine print when Back is pressed in the progress dialog: it dismisses the dialog,
 * cancels the engine job and restores the document view. Returning false leaves the key to the
 * dialog's default handling.
 */
package com.privenex.document.function.print;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.privenex.office.evengine.EvInterface;

    final class BackKeyCancelListener implements DialogInterface.OnKeyListener {
        final PrintController controller;

        BackKeyCancelListener(PrintController controller) {
           super();
           this.controller = controller;
        }

        @Override
        public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
           if(keyCode == KeyEvent.KEYCODE_BACK) {
              this.controller.progressDialog.dismiss();
              EvInterface.getInterface().ICancel();
              this.controller.restoreView();
           }

           return false;
        }
     }
