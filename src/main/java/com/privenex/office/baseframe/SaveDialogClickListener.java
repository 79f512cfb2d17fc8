/*
 * Handles the save prompt's button according to the fragment's dialogId. For 25 it marks a pending
 * close and then saves in place or saves as. For 31 it saves as or only shows a notice. Any other
 * id does nothing beyond the debug guard call.
 */
package com.privenex.office.baseframe;

import android.content.DialogInterface;

import com.privenex.base.DebugGuards;
import com.privenex.office.DocTypeInfo;
import com.privenex.office.OfficeDefine;

final class SaveDialogClickListener implements DialogInterface.OnClickListener {
	final EvBaseEditorFragment fragment;
	SaveDialogClickListener(final EvBaseEditorFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		DebugGuards.guardStop();
		switch (fragment.dialogId) {
		case 25:
			EvBaseEditorFragment.markPendingClose(fragment);
			if (fragment.docInfo.viewType == 2) {
				fragment.docFunction.execute(OfficeDefine.DocFunction.PPT_SAVE_NOTICE);
			}
			// A nonzero command or a format code of 2, 4, 6 or 8 goes through save as; anything
			// else saves in place. The cast requires docInfo to be a DocTypeInfo.
			if (((DocTypeInfo)fragment.docInfo).getCommand() != 0 || fragment.docInfo.isPowerPointFormat()) { 
				fragment.onCommand(OfficeDefine.OfficeCommand.ON_SAVEAS, 0, 0, 0, 0);
			} else {
				fragment.onCommand(OfficeDefine.OfficeCommand.ON_SAVE, 0, 0, 0, 0);
			}
			break;
			
		case 31:
			// With a change pending, save as runs; otherwise only the save-as notice is shown.
			if (fragment.changePending) {
				fragment.onCommand(OfficeDefine.OfficeCommand.ON_SAVEAS, 0, 0, 0, 0);
			} else {
				fragment.docFunction.execute(OfficeDefine.DocFunction.SAVE_AS_NOTICE);
			}
			break;
		}
	}
}
