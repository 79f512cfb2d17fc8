/*
 * Cancel-button handler for a ChartLayoutPanel label-text dialog: it only hides the soft keyboard,
 * using the given view's window token, and leaves the label unchanged.
 */
package com.privenex.polarisoffice6.panel;

import android.content.DialogInterface;
import android.view.View;

import com.privenex.office.util.OfficeUtil;

final class LabelTextCancelListener implements DialogInterface.OnClickListener
{
    LabelTextCancelListener(final ChartLayoutPanel panel, final View view) {
    	this.panel = panel;
        this.view = view;
    }
    
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        OfficeUtil.hideSoftKeyboard(panel.activity, view.getWindowToken());
    }
	final ChartLayoutPanel panel;
	final View view;
}
