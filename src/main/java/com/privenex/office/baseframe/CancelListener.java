/*
 * Calls EvBaseEditorFragment.clearSaveRequestedOnCancel when the dialog is cancelled, such as by
 * the back key, rather than closed by a button.
 */
package com.privenex.office.baseframe;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {
	final EvBaseEditorFragment fragment;

	CancelListener(EvBaseEditorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		EvBaseEditorFragment.clearSaveRequestedOnCancel(fragment);
	}
}
