package com.privenex.document.slide;

import com.privenex.util.DisplayUtils;

class SlideShowActivityClosure14 implements Runnable {
    final SlideShowActivity activity;

    SlideShowActivityClosure14(SlideShowActivity activity) {
        super();
        this.activity = activity;
    }

    public void run() {
        activity.evInterface.IGetPageThumbnail(1, 1, DisplayUtils.dipToPixel(activity, SlideShowActivity.access$12400()), DisplayUtils.dipToPixel(
                activity, SlideShowActivity.access$12400()), activity.thumbnailPath);
    }
}
