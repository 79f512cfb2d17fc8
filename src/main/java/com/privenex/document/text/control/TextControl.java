package com.privenex.document.text.control;

import android.app.Activity;

import com.privenex.document.text.TextEditorView;

/** The popup control of the text editor activity, sized for its screen (0 phone, 1 tablet). */
public abstract class TextControl extends ControlPopupImpl {
    public final int screenSize;

    protected TextControl(Activity activity, TextEditorView editorView, int screenSize) {
        super(activity, editorView, 2);
        this.screenSize = screenSize;
    }
}
