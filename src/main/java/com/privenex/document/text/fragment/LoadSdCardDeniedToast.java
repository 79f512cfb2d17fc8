/*
 * Runnable that shows the te_dlgAccessDeniedSDcard string as a bottom toast. The activity is read
 * from the fragment when the runnable runs.
 */
package com.privenex.document.text.fragment;

import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.common.toast.ToastManager;

final class LoadSdCardDeniedToast implements Runnable {
    final TextEditorFragment fragment;

    LoadSdCardDeniedToast(TextEditorFragment self) {
        this.fragment = self;
    }

    @Override
    public final void run() {
        ToastManager.instance.showAtBottomRes(fragment.getActivity(), ResourceIds.StringIds.te_dlgAccessDeniedSDcard);
    }
}
