/*
 * Posted to the UI thread when no screen is visible, it tells the SDK's configured office
 * listener, if any, that the app paused.
 */
package com.privenex.document.slide;

import com.privenex.sdk.SdkManager;

final class TemplatePauseTask implements Runnable {
    final TemplateStateTimerTask timerTask;
    TemplatePauseTask( TemplateStateTimerTask task ) {
        timerTask = task;
    }
    @Override
    public final void run() {
        if(SdkManager.getInstance().config.officeListener != null) {
            SdkManager.getInstance().config.officeListener.onOfficePause();
        }
    }

}
