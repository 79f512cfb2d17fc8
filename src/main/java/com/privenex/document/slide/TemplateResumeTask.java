/*
 * Posted to the UI thread when a screen becomes visible again, it tells the SDK's configured
 * office listener, if any, that the app resumed.
 */
package com.privenex.document.slide;

import com.privenex.sdk.SdkManager;

final class TemplateResumeTask implements Runnable {
    final TemplateStateTimerTask timerTask;
    TemplateResumeTask( TemplateStateTimerTask task ) {
        timerTask = task;
    }
    @Override
    public final void run() {
        if(SdkManager.getInstance().config.officeListener != null) {
            SdkManager.getInstance().config.officeListener.onOfficeResume();
        }
    }

}
