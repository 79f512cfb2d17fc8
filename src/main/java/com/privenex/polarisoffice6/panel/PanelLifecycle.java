package com.privenex.polarisoffice6.panel;

public interface PanelLifecycle {
    
    /** Panel initialize */
    void onInit();
    
    /** Panel release */
    void onRelease();
}
