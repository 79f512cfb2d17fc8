/*
 * Dialog key listener that treats the back key as a close: it dismisses the dialog, then calls
 * finish() on the held OfficeLauncher.
 */
package com.privenex.polarisoffice6;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyFinishListener implements DialogInterface.OnKeyListener {
	final OfficeLauncher launcher;
	
	BackKeyFinishListener(OfficeLauncher ol) {
		launcher = ol;
	}
	
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog.dismiss();
			launcher.finish();
			// Returning true consumes the back key, and other keys return false so the dialog
			// handles them normally.
			return true;
		}
    	return false;
    }
}
