package com.privenex.document.extension.actionbar;

/** The action bar actions, also reached as ActionBarConstants.ActionBarType. */
public interface ActionBarType extends ActionBarConstants.ActionBarType {
}
