/*
 * Takes the same three steps as the button listener, in the same order, when the dialog is
 * cancelled without pressing its button, so both ways out end alike.
 */
package com.privenex.document.function.print;

import android.content.DialogInterface;

import com.privenex.office.evengine.EvInterface;

final class CancelListener implements DialogInterface.OnCancelListener {
final PrintController controller;

CancelListener(PrintController controller) {
  super();
  this.controller = controller;
}

@Override
public final void onCancel(DialogInterface dialog) {
  this.controller.progressDialog.dismiss();
  EvInterface.getInterface().ICancel();
  this.controller.restoreView();
}
}
