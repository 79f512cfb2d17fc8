package com.privenex.polarisoffice6.panel;

import android.view.View;

/**
 * PanelUtils under the name the symbol panel uses.
 */
final class PanelViewHelper {

    private PanelViewHelper() {
    }

    static void setupView(View view) {
        PanelUtils.resizeView(view);
    }
}
