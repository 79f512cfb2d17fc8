package com.privenex.document.extension.actionbar;

/** Commands DocumentActionBarManager.onActionCommand takes besides the ActionBarType actions. */
public final class ActionCommands {

    private ActionCommands() {
    }

    /**
     * These values share one switch with the ActionBarType actions. PEN_TOOLBAR_CONTROL equals
     * HIDE_PEN_OPTIONS, so both reach the same case.
     */
    public interface Type {
        /** args[0]: the pen mode of the pen draw bar */
        int SET_PEN_MODE = 106;
        /** args[0]: true hides the pen toolbar and the pen options */
        int PEN_TOOLBAR_CONTROL = ActionBarConstants.ActionBarType.HIDE_PEN_OPTIONS;
        int SHOW_SLIDE_TOOLBAR = 107;
    }
}
