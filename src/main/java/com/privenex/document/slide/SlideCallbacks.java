package com.privenex.document.slide;

import com.privenex.office.docview.DocViewCallbacks;

public interface SlideCallbacks extends DocViewCallbacks {
    boolean isEditMode();

    boolean isMediaPlaying();

    void onSlideChanged();

    boolean isPaused();

    boolean isPlaying();
}
