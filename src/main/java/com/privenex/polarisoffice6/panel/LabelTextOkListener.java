/*
 * Confirm handler for the label-text dialog: it hides the soft keyboard, then passes the dialog's
 * edit text as a string to setLabelText for the panel's pendingTargetId.
 */
package com.privenex.polarisoffice6.panel;

import android.content.DialogInterface;
import android.view.View;

import com.privenex.office.util.OfficeUtil;

final class LabelTextOkListener implements DialogInterface.OnClickListener
{
    LabelTextOkListener(final ChartLayoutPanel panel, final View view) {
    		this.panel = panel;
        this.view = view;
    }
    
    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        OfficeUtil.hideSoftKeyboard(panel.activity, view.getWindowToken());
        panel.setLabelText(panel.pendingTargetId, panel.dialogEdit.getText().toString());
    }
	
	final ChartLayoutPanel panel;
	final View view;
}
