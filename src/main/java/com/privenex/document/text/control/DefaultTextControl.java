package com.privenex.document.text.control;

import android.app.Activity;

import com.privenex.document.text.TextEditorView;

/** The text editor activity's menu popup as the app ships it. */
public class DefaultTextControl extends TextControl {
    public DefaultTextControl(Activity activity, TextEditorView editorView, int screenSize) {
        super(activity, editorView, screenSize);
    }
}
