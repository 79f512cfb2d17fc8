/*
 * Button listener that calls EvBaseEditorFragment.clearSaveRequested for its fragment, whatever
 * button index it receives.
 */
package com.privenex.office.baseframe;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final EvBaseEditorFragment fragment;

	CancelClickListener(EvBaseEditorFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		EvBaseEditorFragment.clearSaveRequested(fragment);
	}
}
