package com.privenex.document.slide;

import android.content.DialogInterface;

class SlideShowActivityClosure15 implements DialogInterface.OnClickListener {
    final SlideShowActivity activity;

    SlideShowActivityClosure15(SlideShowActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.exitSlideShow();
    }
}
