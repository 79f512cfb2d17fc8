/*
 * Document view callbacks extended with queries for edit, play, pause and media state, plus a
 * slide-change notice.
 */
package com.privenex.document.slide;

import com.privenex.office.docview.DocViewCallback;

public interface SlideCallbacks extends DocViewCallback {
    boolean isEditMode();

    boolean isMediaPlaying();

    void onSlideChanged();

    boolean isPaused();

    boolean isPlaying();
}
