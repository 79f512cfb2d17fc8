package com.privenex.document.text.control;

/** Listeners of the text editor's popups. */
public interface ActionListener {

    /** Told where a popup of the editor was last placed. */
    interface PositionListener {
        void onPositionChanged(int x, int y);
    }
}
