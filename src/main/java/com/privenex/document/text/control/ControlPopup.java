package com.privenex.document.text.control;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/** A popup of the text editor (the cut/copy/paste toast and the menu) shown at a point of its window. */
public abstract class ControlPopup {
    public final PopupWindow popupWindow;
    public ActionListener.PositionListener positionListener;
    protected final Context context;
    protected View anchor;

    protected ControlPopup(Context context) {
        this.context = context;
        popupWindow = new PopupWindow(context);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(false);
    }

    public final void setAnchor(View anchor) {
        this.anchor = anchor;
    }

    public final void setContentView(View view) {
        popupWindow.setContentView(view);
    }

    /** Shows the popup at (x, y) of the anchor's window; kind 0 is the selection toast, 2 the menu. */
    public void show(int kind, int x, int y) {
        if (anchor == null || anchor.getWindowToken() == null)
            return;
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
        if (positionListener != null)
            positionListener.onPositionChanged(x, y);
    }

    public final boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        if (popupWindow.isShowing())
            popupWindow.dismiss();
    }
}
