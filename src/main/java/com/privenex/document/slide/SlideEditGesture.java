/*
 * Touch handler for the slide editor surface that passes almost everything to
 * SlideEditorTouchHandler. It adds two guards around the engine interface: each touch-down first
 * syncs the fragment's interface handle, and pan requests are dropped while no interface is
 * attached.
 */
package com.privenex.document.slide;

import android.view.MotionEvent;

import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.view.DocSurfaceView;

public final class SlideEditGesture extends SlideEditorTouchHandler {
    private final String tag;
    /**
     * Holds the fragment only when it is a SecSlideEditFragment, and otherwise stays null.
     */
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
    public final boolean onTouchUp(MotionEvent event) {
        return super.onTouchUp(event);
    }

    /**
     * The handle is synced before the base handler sees the down event, so the gesture works
     * against the current interface. The cast throws ClassCastException if the fragment is not an
     * EvBaseViewerFragment.
     */
    @Override
    public final boolean onDown(MotionEvent event) {
        ((EvBaseViewerFragment) this.baseFragment).syncInterfaceHandle();
        return super.onDown(event);
    }

    @Override
    public final boolean shouldAcceptInput(boolean selected) {
        return super.shouldAcceptInput(selected);
    }

    @Override
    public final void onScroll(int scrlX, int scrlY, int rgnX, int rgnY) {
        super.onScroll(scrlX, scrlY, rgnX, rgnY);
    }

    @Override
    public final void onPanBy(int zoomX, int zoomY, int zoomRatio) {
        // With no attached interface the pan is ignored instead of being passed to the base
        // handler.
        if (((EvBaseViewerFragment) this.baseFragment).isInterfaceAttached()) {
            super.onPanBy(zoomX, zoomY, zoomRatio);
        }
    }
}
