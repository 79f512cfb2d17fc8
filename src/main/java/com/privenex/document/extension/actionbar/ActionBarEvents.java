package com.privenex.document.extension.actionbar;

/** Holds the listener of a done action bar under the name some callers import. */
public final class ActionBarEvents {

    private ActionBarEvents() {
    }

    /** TitleBarController.ActionBarListener: the done button was pressed. */
    public interface ActionBarListener extends TitleBarController.ActionBarListener {
    }
}
