package com.privenex.office.baseframe;

import android.content.DialogInterface;

final class RetryClickListener implements DialogInterface.OnClickListener {
	final EvBaseEditorFragment fragment;

	RetryClickListener(EvBaseEditorFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		EvBaseEditorFragment.clearSaveRequested(fragment);
	}
}
