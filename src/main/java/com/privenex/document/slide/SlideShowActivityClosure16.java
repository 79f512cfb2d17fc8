package com.privenex.document.slide;

import android.content.DialogInterface;

class SlideShowActivityClosure16 implements DialogInterface.OnCancelListener {
    final SlideShowActivity activity;

    SlideShowActivityClosure16(SlideShowActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.exitSlideShow();
    }
}
