/*
 * Requests a page thumbnail from evInterface, square because both pixel sizes come from the same
 * thumbnailSizeDip value converted to pixels, passing the activity's thumbnailPath.
 */
package com.privenex.document.slide;

import com.privenex.util.DisplayUtils;

class PageThumbnailRequestRunnable implements Runnable {
    final SlideShowActivity activity;

    PageThumbnailRequestRunnable(SlideShowActivity activity) {
        super();
        this.activity = activity;
    }

    public void run() {
        activity.evInterface.IGetPageThumbnail(1, 1, DisplayUtils.dipToPixel(activity, SlideShowActivity.thumbnailSizeDip()), DisplayUtils.dipToPixel(
                activity, SlideShowActivity.thumbnailSizeDip()), activity.thumbnailPath);
    }
}
