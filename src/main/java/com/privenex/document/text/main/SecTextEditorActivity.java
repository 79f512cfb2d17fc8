/*
 * Customizes the text editor activity: it switches off marked-area detection on the edit buffer
 * once base creation finishes, and overrides the layout, search-popup and text-control methods
 * with fixed choices.
 */
package com.privenex.document.text.main;

import android.os.Bundle;

import com.privenex.document.text.control.DefaultTextControl;
import com.privenex.document.text.control.SearchOptionPopup;
import com.privenex.document.text.control.TextControl;
import com.privenex.polarisoffice6.ResourceIds;

public class SecTextEditorActivity extends TextEditorActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so this setting is applied after the base class's own setup.
        this.editBuffer.setDetectingMarkedArea(false);
    }

    @Override
    protected final void setContentLayout() {
        setContentView(ResourceIds.Layout2.sec_te_textmain);
    }

    /**
     * Passes this activity for both of the popup's first two constructor arguments.
     */
    @Override
    protected final SearchOptionPopup createSearchOptionPopup(int screenSize) {
        return new SearchOptionPopup(this, this, screenSize);
    }

    @Override
    protected final TextControl createTextControl(int screenSize) {
        return new DefaultTextControl(this, this, screenSize);
    }
}
