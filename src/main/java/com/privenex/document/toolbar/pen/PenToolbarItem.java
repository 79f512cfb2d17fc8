/*
 * Pen toolbar menu item that adds no behaviour of its own: each constructor passes its arguments
 * unchanged to the matching PopoverMenuItem constructor.
 */
package com.privenex.document.toolbar.pen;

import android.app.Activity;

import com.privenex.document.extension.actionbar.PopoverMenuItem;

public final class PenToolbarItem extends PopoverMenuItem {

    public PenToolbarItem(Activity activity, int id, String text, boolean selected) {
        super(activity, id, text, selected);
    }

    /**
     * Variant that also carries a document type and an item type, as used by
     * PenToolbarItemBuilder.createItemView.
     */
    public PenToolbarItem(Activity activity,
            int id, String text, boolean selected, boolean enable, int doctype, int type) {
        super(activity, id, text, selected, enable, doctype, type);
    }

    public PenToolbarItem(Activity activity, int id, String text, boolean selected, boolean enable) {
        super(activity, id, text, selected, enable);
    }

}
