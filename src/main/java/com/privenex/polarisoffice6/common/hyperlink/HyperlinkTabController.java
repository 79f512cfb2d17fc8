/*
 * Abstract base for one tab of a hyperlink dialog: subclasses supply a layout id, bookmark
 * selection and a result Intent, and reach the two listeners set here through protected fields.
 */
package com.privenex.polarisoffice6.common.hyperlink;

import android.content.Intent;

public abstract class HyperlinkTabController {

    /**
     * Stays null until its setter runs, so subclasses must check before calling it.
     */
    protected OnBookmarkChangedListener bookmarkListener;
    protected OnDeleteListener deleteListener;

    /**
     * Final, so subclasses cannot intercept listener registration.
     */
    public final void setBookmarkListener(OnBookmarkChangedListener listener) {
        this.bookmarkListener = listener;
    }

    public final void setDeleteListener(OnDeleteListener listener) {
        this.deleteListener = listener;
    }

    public abstract int getContentViewId();
    public abstract Intent createResultIntent();
    public abstract void selectBookmarkByText(String text);
    public abstract String getDefaultText();
    public abstract void selectBookmark(int index);

    public abstract boolean isBookmarkSelected();

    public interface OnBookmarkChangedListener {
        void onBookmarkChanged();
    }

    public interface OnDeleteListener {
        void onDelete();
    }
}
