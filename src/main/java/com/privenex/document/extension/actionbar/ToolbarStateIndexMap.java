package com.privenex.document.extension.actionbar;

/**
 * Maps the action a document bar hands to EditActionBar.playGuideAnimation (ActionBarType,
 * 1-based) to the case of its switch; 0: no guide.
 */
final class ToolbarStateIndexMap {

    /** by ActionBarType - 1: 1 the guide animation */
    static final int[] stateIndexes = new int[256];

    static {
        stateIndexes[ActionBarConstants.ActionBarType.GUIDE_ANIMATION - 1] = 1;
    }

    private ToolbarStateIndexMap() {
    }
}
