/*
 * Dialog button listener that, for any button, dismisses the dialog and then calls finish() on the
 * held OfficeLauncher.
 */
package com.privenex.polarisoffice6;

import android.content.DialogInterface;

final class DismissFinishListener implements DialogInterface.OnClickListener {
	final OfficeLauncher launcher;
	
	DismissFinishListener(OfficeLauncher ol) {
		launcher = ol;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		launcher.finish();
	}
}
