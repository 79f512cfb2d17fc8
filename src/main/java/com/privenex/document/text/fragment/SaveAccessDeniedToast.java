/*
 * Runnable that shows the te_dlgAccessDenied string as a bottom toast. The activity is read from
 * the fragment when the runnable runs.
 */
package com.privenex.document.text.fragment;

import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.common.toast.ToastManager;

final class SaveAccessDeniedToast implements Runnable {
    final TextEditorFragment fragment;

    SaveAccessDeniedToast(TextEditorFragment self) {
        this.fragment = self;
    }

    @Override
    public final void run() {
        ToastManager.instance.showAtBottomRes(fragment.getActivity(), ResourceIds.StringIds.te_dlgAccessDenied);
    }
}
