/*
 * The onClick switch maps lastWhat codes 2, 3, 4 and 5 to the left, top, right and bottom margin
 * wheels; any other code leaves every wheel unchanged.
 */
package com.privenex.document.word;

import android.content.DialogInterface;

/**
 * Puts the last value back on the wheel selected by lastWhat.
 */
final class RestoreMarginListener implements DialogInterface.OnClickListener {
	final PageLayoutActivity activity;

	RestoreMarginListener(final PageLayoutActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int id) {
		switch (activity.lastWhat) {
		case 2:
			activity.wheelLeft.setData(activity.lastValue);
			break;
		case 3:
			activity.wheelTop.setData(activity.lastValue);
			break;
		case 4:
			activity.wheelRight.setData(activity.lastValue);
			break;
		case 5:
			activity.wheelBottom.setData(activity.lastValue);
			break;
		default:
			break;
		}
	}
}
