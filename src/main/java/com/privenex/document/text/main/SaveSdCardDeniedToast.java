/*
 * Runnable that shows the te_dlgAccessDeniedSDcard message, the same one the load path uses, at
 * the bottom of the screen through ToastManager.instance.
 */
package com.privenex.document.text.main;

import com.privenex.common.toast.ToastManager;
import com.privenex.polarisoffice6.ResourceIds;

final class SaveSdCardDeniedToast implements Runnable
{
	final TextEditorActivity activity;

	SaveSdCardDeniedToast(TextEditorActivity a) {
		activity = a;
	}

	public final void run() {
		ToastManager.instance.showAtBottomRes(activity, ResourceIds.StringIds.te_dlgAccessDeniedSDcard);
	}
}
