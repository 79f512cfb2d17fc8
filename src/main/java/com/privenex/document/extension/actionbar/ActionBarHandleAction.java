/*
 * Gives eleven ActionBarType numbers the names the word action bar handles them under, so a switch
 * on these names matches the same values the bar receives. For example, SELECTION_CHANGED is
 * SWITCH_MODE (19), CARET_CHANGED is REFRESH (20) and MENU_REQUEST is 63. The class holds no state
 * and cannot be instantiated.
 */
package com.privenex.document.extension.actionbar;

import com.privenex.document.extension.actionbar.ActionBarConstants.ActionBarType;

/** The actions of a document action bar under the names the word bar handles them by. */
public final class ActionBarHandleAction {

    public static final int UNDO_REDO_CHANGED = ActionBarType.UNDO_REDO_VISIBLE;
    public static final int TITLE_RELOAD_TITLE = ActionBarType.TITLE_TEXT;
    public static final int SELECTION_CHANGED = ActionBarType.SWITCH_MODE;
    public static final int CARET_CHANGED = ActionBarType.REFRESH;
    public static final int STATUS_CHANGED = ActionBarType.UPDATE_STATUS;
    public static final int PREPARE_ACTION_MODE = ActionBarType.EDIT_MODE;
    public static final int PREPARE_MENU_ITEM = ActionBarType.CANCEL_TOAST;
    public static final int STATUS_LOCKED = ActionBarType.SUSPEND;
    public static final int MENU_REQUEST = ActionBarType.MENU_REQUEST;
    public static final int SELECT_ALL = ActionBarType.KEY_FOCUS;
    public static final int PLAY_GUIDE_ANIMATE = ActionBarType.GUIDE_ANIMATION;

    private ActionBarHandleAction() {
    }
}
