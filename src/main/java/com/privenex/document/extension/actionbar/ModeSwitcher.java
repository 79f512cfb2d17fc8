package com.privenex.document.extension.actionbar;

/** Switches a document action bar between view mode and edit mode. */
public interface ModeSwitcher {
    boolean onModeChanged(boolean editMode);
}
