/*
 * Handles a dialog button click for a page layout activity: it first turns off the activity's
 * customValidating flag, then runs the activity's menu command 0.
 */
package com.privenex.document.word;

import android.content.DialogInterface;

final class AcceptZeroMarginsListener implements DialogInterface.OnClickListener {
	final PageLayoutActivity activity;

	AcceptZeroMarginsListener(final PageLayoutActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int id) {
		activity.customValidating = false;
		activity.onMenuCommand(0);
	}
}
