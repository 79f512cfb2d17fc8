package com.privenex.document.extension.actionbar;

/** Holds the listener of a done action bar under the name some callers import. */
public final class ActionBarEvents {

    private ActionBarEvents() {
    }

    /** ActionBarController3.ActionBarListener: the done button was pressed. */
    public interface ActionBarListener extends ActionBarController3.ActionBarListener {
    }
}
