/*
 * Copies one engine bookmark list entry into plain fields for the PDF bookmark list, and adds UI
 * state that the engine entry does not carry.
 */
package com.privenex.document.pdf;

import com.privenex.office.evengine.EV;

public final class PdfBookmarkItem {

    long handle = 0;
    String title;
    int titleLength = 0;
    /**
     * selected, collapsed and level are never set from the engine entry and start at false, false
     * and 0.
     */
    boolean selected;
    int type = 0;
    int urlLength = 0;
    String url;
    int fontStyle = 0;
    /**
     * Always three components; the constructor copies them one by one into this item's own array.
     */
    float[] color = new float[3];
    boolean hasChildren = false;
    boolean collapsed = false;
    int pageNumber = 0;
    int left = 0;
    int top = 0;
    int level = 0;

    public PdfBookmarkItem(final EV.PDF_BOOKMARK_LIST_ITEM item) {
        hasChildren = item.HasKids;
        title = item.szTitle;
        handle = item.item;
        titleLength = item.nTitleLen;
        type = item.BookmarkType;
        urlLength = item.nURLLen;
        url = item.szURL;
        color[0] = item.color[0];
        color[1] = item.color[1];
        color[2] = item.color[2];
        fontStyle = item.font_style;
        pageNumber = item.nPageNum;
        left = item.left;
        top = item.top;
    }

    /**
     * Flips only the collapsed flag, so calling it twice restores the previous state.
     */
    public final void toggle() {
        collapsed = !collapsed;
    }
}
