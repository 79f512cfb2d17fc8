package com.privenex.document.extension.actionbar;

/** The popover anchor styles, also reached as ActionBarConstants.ActionBarItemType. */
public interface ActionBarItemType extends ActionBarConstants.ActionBarItemType {
}
