/*
 * Posted by OfficePauseWatchTask. It calls onOfficeResume on the officeListener in SdkManager's
 * config when one is set, and does nothing otherwise.
 */
package com.privenex.document.text.fragment;

import com.privenex.sdk.SdkManager;

final class OfficeResumeNotifier implements Runnable {
    final OfficePauseWatchTask owner;

    OfficeResumeNotifier(OfficePauseWatchTask self) {
        this.owner = self;
    }

    @Override
    public final void run() {
        if (SdkManager.getInstance().config.officeListener != null) {
            SdkManager.getInstance().config.officeListener.onOfficeResume();
        }
    }
}
