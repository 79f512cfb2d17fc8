package com.privenex.polarisoffice6.panel;

public interface PanelLifecycle {
    
    /** Panel initialize */
    void onInit();
    
    /** Panel release */
    void onRelease();

    /** a section header of a panel: a label that doesn't take focus */
    static void initAnchor(android.view.View anchor) {
        if (anchor != null)
            anchor.setFocusable(false);
    }

    /** the text style of a panel's section label */
    static void applyTextStyle(android.widget.TextView label) {
        new BasePanel2.LabelStyler().applyStyle(label);
    }

    static void initAnchorView(android.view.View anchor) {
        initAnchor(anchor);
    }

    static void applyAnchorStyle(android.view.View anchor) {
        if (anchor instanceof android.widget.TextView)
            applyTextStyle((android.widget.TextView) anchor);
    }
}
