package com.privenex.document.text.control;

import android.app.Activity;

import com.privenex.document.text.TextEditorView;

/** The popups that the text editor fragment gives its edit control: type 0 the selection toast, 2 the menu. */
public class ControlPopupImpl extends ControlPopup {
    protected final TextEditorView editorView;
    public final int type;

    public ControlPopupImpl(Activity activity, TextEditorView editorView, int type) {
        super(activity);
        this.editorView = editorView;
        this.type = type;
    }
}
