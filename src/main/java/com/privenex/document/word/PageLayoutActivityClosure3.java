package com.privenex.document.word;

import android.content.DialogInterface;

final class PageLayoutActivityClosure3 implements DialogInterface.OnClickListener {
	final PageLayoutActivity activity;

	PageLayoutActivityClosure3(final PageLayoutActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int id) {
		activity.customValidating = false;
		activity.onMenuCommand(0);
	}
}
