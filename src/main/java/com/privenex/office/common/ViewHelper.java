package com.privenex.office.common;

import android.view.View;

import com.privenex.office.util.OfficeUtil;

/** View helpers of the document screens. */
public final class ViewHelper {

	private ViewHelper() {
	}

	/** Shows the keyboard for a view once the document view has laid out. */
	public static void showView(View view, View host) {
		// Only delegates to OfficeUtil.showSoftInput; any wait for layout happens there.
		OfficeUtil.showSoftInput(view, host);
	}
}
