package com.privenex.document.slide.dualview;

import android.app.Activity;

import com.privenex.document.slide.SlideActivity;

/** A second display for the slide show: the slide on the external display, the presenter's view on the device. */
public abstract class DualViewDisplay {
    /** 0: the slide editor shows the slide show on an external display; 1: the dual view slide show. */
    protected int mode = 0;
    protected Activity activity = null;
    protected SlideActivity slideActivity = null;

    public abstract boolean hasExternalDisplay();

    public abstract SlideShowExternalSurfaceView getSurfaceView();

    public abstract void startListening();

    public abstract void stopListening();

    public abstract int getExternalHeight();

    public abstract int getExternalWidth();

    public abstract void showPresentation();

    public abstract void hidePresentation();

    public abstract void stopPresentation();

    public abstract void resumePresentation();

    public abstract void setCallback(ExternalDisplayController.OnDualViewChangeListener callback);
}
