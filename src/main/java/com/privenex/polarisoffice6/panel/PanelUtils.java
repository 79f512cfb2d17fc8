package com.privenex.polarisoffice6.panel;

import android.view.View;
import android.view.ViewGroup;

/**
 * Layout helpers of the panels.
 */
final class PanelUtils {

    private PanelUtils() {
    }

    /** lets a title or grid of a panel take the panel's whole width (after its columns changed) */
    static void resizeView(View view) {
        if (view == null)
            return;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            view.setLayoutParams(params);
        }
        view.requestLayout();
    }
}
