/*
 * Ends the slide show when any button of its dialog is clicked; the which argument is ignored, so
 * every button runs exitSlideShow.
 */
package com.privenex.document.slide;

import android.content.DialogInterface;

class ExitSlideShowClickListener implements DialogInterface.OnClickListener {
    final SlideShowActivity activity;

    ExitSlideShowClickListener(SlideShowActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.exitSlideShow();
    }
}
