/*
 * Resets the shared slide show render settings to fit the whole view: it copies the GL view's
 * current size, zeroes the origin and scroll offsets, sets fitToScreen, then writes the settings
 * back to the singleton manager.
 */
package com.privenex.document.slide;

import com.privenex.e.a.slide.SlideSettingsManager;

class FitToScreenRunnable implements Runnable {
    final SlideShowActivity activity;

    FitToScreenRunnable(SlideShowActivity activity) {
        super();
        this.activity = activity;
    }

    public void run() {
        SlideSettingsManager.SlideShowRenderer updateData = SlideSettingsManager.getInstance().getUpdateData();
        updateData.width = activity.glSlideView.getWidth();
        updateData.height = activity.glSlideView.getHeight();
        updateData.originX = 0;
        updateData.originY = 0;
        updateData.scrollX = 0;
        updateData.scrollY = 0;
        updateData.fitToScreen = true;
        SlideSettingsManager.getInstance().setUpdateData(updateData);
    }
}
