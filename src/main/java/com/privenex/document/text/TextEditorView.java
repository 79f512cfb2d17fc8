/*
 * Extends the editor host contract with the screen operations an editor view must offer: menu,
 * keyboard and find-bar visibility, read-only, save, toolbar, line-number, spell-check and
 * auto-save toggles, undo and redo, font and print scale, and access to its layouts, buttons and
 * edit control.
 */
package com.privenex.document.text;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.privenex.document.text.control.EditCtrl;
import com.privenex.document.text.store.TextToSpeechReader;

public interface TextEditorView extends EditorHost {
    void showMenu();
    void hideMenu();
    void showKeyboard();
    void hideKeyboard();
    void showFindBar();
    TextToSpeechReader getTextStyle();
    void attachView(int viewMode, View view);
    void setReadOnly(boolean readOnly);
    void setSaveEnabled(boolean enabled);
    void setPageIndex(int index);
    void setToolbarVisible(boolean visible);
    void setLineNumbers(boolean enabled);
    void setSpellCheck(boolean enabled);
    void setAutoSave(boolean enabled);
    void refreshScreen();
    void saveDocument();
    void closeFindBar();
    void clearSelection();
    void undo();
    void setFontSize(int size);
    void redo();
    void setPrintScale(int scale);
    ImageView getUndoButton();
    EditCtrl getEditCtrl();
    RelativeLayout getRootLayout();
    void hideProgress();
    View getContentView();
    void dismissPopups();
    View getMenuButton();
    boolean needsUpdate();
    void update();

    /**
     * Delegates to getTextBufferPath from EditorHost, so implementers get this path without extra
     * code and may still override it.
     */
    default String getBufferFilePath() {
        return getTextBufferPath();
    }
}
