/*
 * Declares the callbacks an implementer supplies to receive key up and key down events and to
 * build an InputConnection for an editor.
 */
package com.privenex.office.docview.ime;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

public interface KeyInputListener {
    public boolean     onKeyUp  (int nKeyCode, KeyEvent event);
    public boolean     onKeyDown(int nKeyCode, KeyEvent event);

    public InputConnection onCreateInputConnection(EditorInfo outAttrs);
}
