package com.privenex.editor.common.text;

import com.privenex.office.evengine.EvInterface;

/**
 * The text the user has selected in the document.
 */
public final class SelectionInfo {

    private static final SelectionInfo instance = new SelectionInfo();

    private SelectionInfo() {
    }

    public static SelectionInfo getInstance() {
        return instance;
    }

    /** the selected text, or null when nothing is selected */
    public String getSelectedText() {
        return EvInterface.getInterface().IGetMarkString();
    }
}
