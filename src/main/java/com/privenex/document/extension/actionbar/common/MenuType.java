package com.privenex.document.extension.actionbar.common;

import com.privenex.document.extension.actionbar.ActionBarConstants.ActionBarItemType;

/** Kinds of action bar popover menus (the anchor style PopoverMenu.setAnchorStyle takes). */
public interface MenuType {
    int PRESENTATION = ActionBarItemType.FULL_SCREEN;
}
