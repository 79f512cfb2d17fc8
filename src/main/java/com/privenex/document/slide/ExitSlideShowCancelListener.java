/*
 * Closes the slide show when its dialog is cancelled, by forwarding the cancel event to the
 * activity's exitSlideShow method.
 */
package com.privenex.document.slide;

import android.content.DialogInterface;

class ExitSlideShowCancelListener implements DialogInterface.OnCancelListener {
    final SlideShowActivity activity;

    ExitSlideShowCancelListener(SlideShowActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.exitSlideShow();
    }
}
