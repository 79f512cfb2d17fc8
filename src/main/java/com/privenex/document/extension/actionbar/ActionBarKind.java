package com.privenex.document.extension.actionbar;

/** The done action bar kinds, also reached as ActionBarConstants.ActionBarKind. */
public interface ActionBarKind extends ActionBarConstants.ActionBarKind {
}
