/*
 * Tears down the placeholder image. It calls releaseDummy on the activity, hides the dummy image
 * view if the layout has one, then recycles the bitmap it was given.
 */
package com.privenex.document.slide;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.privenex.polarisoffice6.R;

final class HideDummyRunnable implements Runnable {
    final SlideActivity activity;
    final Bitmap dummyBitmap;

    HideDummyRunnable(SlideActivity activity, Bitmap dummyBitmap) {
        this.activity = activity;
        this.dummyBitmap = dummyBitmap;
    }

    @Override
    public final void run() {
        this.activity.releaseDummy();
        ImageView imgView = (ImageView) this.activity.findViewInActivity(R.id.EvBaseView_dummy_imgview);
        if (imgView != null) {
            imgView.setVisibility(View.GONE);
        }
        // Recycling comes last because the bitmap can't be drawn or reused afterward; a null
        // bitmap is skipped.
        Bitmap bitmap = this.dummyBitmap;
        if (bitmap != null) {
            bitmap.recycle();
        }
    }
}
