/*
 * When the label-text dialog is dismissed, posts a SoftInputModeTask for the panel so it runs
 * after the dismiss callback returns.
 */
package com.privenex.polarisoffice6.panel;

import android.content.DialogInterface;
import android.os.Handler;

final class LabelTextDismissListener implements DialogInterface.OnDismissListener {
    
    LabelTextDismissListener(final ChartLayoutPanel panel) {
    	this.panel = panel;
    }
    
    @Override
    public void onDismiss(final DialogInterface d) {
        new Handler().post(new SoftInputModeTask(panel));
    }
	final ChartLayoutPanel panel;
}
