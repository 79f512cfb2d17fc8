package com.privenex.document.extension.actionbar.common;

import com.privenex.document.extension.actionbar.ActionBarConstants.ActionBarType;

/** Events a document sends to its action bar (handleEvent), named as the PDF action bar reads them. */
public interface ActionBarEvent {
    int OPEN_MENU = ActionBarType.SHOW_MENU;
    int FOCUS_MENU = ActionBarType.MENU_FOCUS;
    int SET_TITLE = ActionBarType.TITLE_TEXT;
    int SET_FILE_TITLE = ActionBarType.TITLE;
    int UPDATE_UNDO_REDO = ActionBarType.UPDATE_UNDO_REDO;
    int UPDATE_DRAW_BUTTON = ActionBarType.orientationChanged;
    int SHOW_DRAW_BUTTON = ActionBarType.ANNOTATION;
}
