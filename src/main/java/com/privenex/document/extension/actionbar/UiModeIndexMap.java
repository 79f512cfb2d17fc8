package com.privenex.document.extension.actionbar;

/**
 * Maps the actions that ActionBarController handles itself (ActionBarType, 1-based) and the
 * modes of the SDK menu items to the cases of its switches; 0: not handled there.
 */
final class UiModeIndexMap {

    /** by ActionBarType - 1: 1 menu item, 2 disable draw, 3 undo/redo, 4 title visible, 5 popup items */
    static final int[] actionIndexes = new int[256];

    /** by SdkMenuConfig.Menu_Element.modeType - 1: 1 always, 2 edit mode only, 3 view mode only */
    static final int[] uiModeIndexes = { 1, 2, 3 };

    static {
        actionIndexes[ActionBarConstants.ActionBarType.ACTION_COMMAND - 1] = 1;
        actionIndexes[ActionBarConstants.ActionBarType.ACTIONBAR_TYPE_FREE_DRAW - 1] = 2;
        actionIndexes[ActionBarConstants.ActionBarType.UPDATE_UNDO_REDO - 1] = 3;
        actionIndexes[ActionBarConstants.ActionBarType.H - 1] = 4;
        actionIndexes[ActionBarConstants.ActionBarType.TITLE_DISPLAY - 1] = 4;
        actionIndexes[ActionBarConstants.ActionBarType.REFRESH_COMMAND_STATE - 1] = 5;
        actionIndexes[ActionBarConstants.ActionBarType.REFRESH_AFTER_SAVE - 1] = 5;
    }

    private UiModeIndexMap() {
    }
}
