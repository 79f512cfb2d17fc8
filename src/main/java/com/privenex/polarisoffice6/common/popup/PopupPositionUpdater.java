/*
 * Moves an already showing SaveAsPopup so that its right edge, less padding, lines up with the
 * anchor's right edge and its top with the anchor's bottom.
 */
package com.privenex.polarisoffice6.common.popup;

import android.graphics.Rect;
import android.view.View;

public final class PopupPositionUpdater implements Runnable
{
    final SaveAsPopup popup;

    final View anchor;

    public PopupPositionUpdater(final SaveAsPopup popup, final View anchor)
    {
        this.popup  = popup;
        this.anchor = anchor;
    }

    @Override
    public final void run()
    {
        final Rect anchorPos = new Rect();

        this.anchor.getGlobalVisibleRect(anchorPos);

        // Passing -1 for width and height keeps the window's current size. With anchor right 500
        // and popup width 200, x is 300.
        this.popup.popupWindow.update(
                anchorPos.right - this.popup.getPopupWidth(),
                anchorPos.bottom, -1, -1);
    }
}
