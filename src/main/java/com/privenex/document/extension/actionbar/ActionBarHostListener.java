package com.privenex.document.extension.actionbar;

/**
 * Receives the events of a document action bar: a menu item chosen, a draw item toggled.
 * ActionBarManager implements it; the bars call it under the names below.
 */
public interface ActionBarHostListener {

    void onItemSelected(int focusId);

    void onDrawItemToggled(int focusId, boolean isOn);

    default void onAction(int id) {
        onItemSelected(id);
    }

    default void onAction(int id, int mode) {
        onItemSelected(id);
    }

    default void onAction(int id, boolean isOn) {
        onDrawItemToggled(id, isOn);
    }

    default void setItemChecked(int id, boolean isOn) {
        onDrawItemToggled(id, isOn);
    }

    default void onItemToggled(int id, boolean isOn) {
        onDrawItemToggled(id, isOn);
    }

    default void onDrawToggled(int id, boolean isOn) {
        onDrawItemToggled(id, isOn);
    }

    default void setItemSelected(int id, boolean isOn) {
        onDrawItemToggled(id, isOn);
    }

    default void setButtonSelected(int id, boolean isOn) {
        onDrawItemToggled(id, isOn);
    }
}
