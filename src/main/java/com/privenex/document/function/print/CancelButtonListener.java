/*
 * Runs when the print progress dialog's button is clicked: it closes the controller's progress
 * dialog, asks the engine to stop its current work via ICancel, and then has the controller
 * restore its view.
 */
package com.privenex.document.function.print;

import android.content.DialogInterface;

import com.privenex.office.evengine.EvInterface;

 final class CancelButtonListener implements DialogInterface.OnClickListener {
	 final PrintController controller;
    
    CancelButtonListener(PrintController controller) {
       super();
       this.controller = controller;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
       this.controller.progressDialog.dismiss();
       EvInterface.getInterface().ICancel();
       this.controller.restoreView();
    }
 }
