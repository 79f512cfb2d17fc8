package com.privenex.document.slide;

import android.view.MotionEvent;

import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.view.DocSurfaceView;

public final class SlideEditGesture extends SlideEditorTouchHandler {
    private final String tag;
    private SecSlideEditFragment sef;

    public SlideEditGesture(DocumentBaseFragment fragment, DocSurfaceView surface) {
        super(fragment, surface);
        this.tag = "SecSlideEditGesture";
        this.sef = null;
        if (fragment instanceof SecSlideEditFragment) {
            this.sef = (SecSlideEditFragment) fragment;
        }
    }

    @Override
    public final void onGestureEvent(MotionEvent event) {
        super.onGestureEvent(event);
    }

    @Override
    public final boolean onGestureDown(MotionEvent event) {
        ((EvBaseViewerFragment) this.baseFragment).syncInterfaceHandle();
        return super.onGestureDown(event);
    }

    @Override
    public final void onStateChanged(boolean selected) {
        super.onStateChanged(selected);
    }

    @Override
    public final void onScrolled(int scrlX, int scrlY, int rgnX, int rgnY) {
        super.onScrolled(scrlX, scrlY, rgnX, rgnY);
    }

    @Override
    public final void onZoomChanged(int zoomX, int zoomY, int zoomRatio) {
        if (((EvBaseViewerFragment) this.baseFragment).isInterfaceAttached()) {
            super.onZoomChanged(zoomX, zoomY, zoomRatio);
        }
    }
}
