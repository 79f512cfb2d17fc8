/*
 * Button listener that closes the fragment directly, without issuing a save command first.
 */
package com.privenex.office.baseframe;

import android.content.DialogInterface;

final class DiscardClickListener implements DialogInterface.OnClickListener {
	final EvBaseEditorFragment fragment;
	
	DiscardClickListener(EvBaseEditorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		fragment.close();
	}
}
