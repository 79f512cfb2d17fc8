/*
 * Opens a text file, shows it in an edit control, and offers undo and redo, find and replace, a
 * two-item menu and saving. onCreate builds the supported charset list in textLines, builds the
 * FindReplaceBar, wires the listeners and starts a LoadThread. The LoadThread reads the head of
 * the file to pick a charset, has the edit control load the file, and posts RefreshRunnable or
 * LoadFailedRunnable to the main-thread handler. viewMode 0 allows editing: setViewMode removes
 * the key listener for the other modes, and onEditTextChanged refreshes undo and redo. Searches
 * run on SearchThread threads over a snapshot of the text and post the selection back to the main
 * thread.
 */
package com.privenex.document.text.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.privenex.common.toast.ToastManager;
import com.privenex.document.text.TextEditorView;
import com.privenex.document.text.control.EditCtrl;
import com.privenex.document.text.control.FindReplaceBar;
import com.privenex.document.text.control.SearchOptionPopup;
import com.privenex.document.text.control.TextControl;
import com.privenex.document.text.store.TextToSpeechReader;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.porting.ListableFile;
import com.privenex.util.charset.CharsetDetector;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The plain-text editor as a screen of its own (the fragment-less variant): opens the file of the
 * intent in its detected charset, edits, finds and replaces, and saves it back in that charset.
 */
public class TextEditorActivity extends com.privenex.document.text.TextEditorActivity implements TextEditorView, View.OnClickListener {

    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Built in onCreate; holds the bar's inputs and buttons.
     */
    FindReplaceBar views;
    EditCtrl editBuffer;
    GestureDetector gestureDetector;
    View ttsAnchor;
    TextToSpeechReader ttsController;
    boolean pendingEdit = false;
    boolean hasFindText = false;
    boolean hasReplaceText = false;
    /**
     * Set to the opposite of the flag passed to setAutoSave.
     */
    boolean locked = false;

    private ViewFlipper viewFlipper;
    private SearchOptionPopup optionPopup;
    /**
     * One of the edit control's two controls; hideMenu dismisses it.
     */
    private TextControl menuControl;
    /**
     * Toggled by attachView and read by find, which also runs on SearchThread threads.
     */
    private boolean matchCase = false;
    private boolean wholeWord = false;
    /**
     * Cleared by onEditTextChanged; needsUpdate also reports true while it is set.
     */
    private boolean stateDirty = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentLayout calls setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentLayout();
        readIntentExtras();
        // readIntentExtras fills fileName, so filePath is copied only afterwards.
        filePath = fileName;
        // textLines holds only the charset names this runtime supports.
        textLines = new ArrayList<String>();
        for (String name : CharsetDetector.getEncodingNames())
            if (Charset.isSupported(name))
                textLines.add(name);

        views = new FindReplaceBar(this, this);
        views.initViews();
        views.updateTexts();
        actionButton = (android.widget.ImageButton) findViewById(ResourceIds.Id.btnFind);
        previewImage = views.undoButton;
        searchImage = views.redoButton;
        viewFlipper = (ViewFlipper) findViewById(ResourceIds.Id.te_flipper);
        editBuffer = (EditCtrl) findViewById(ResourceIds.Id.te_editctrl);
        // 1 when the larger of the two screen values exceeds 800, else 0: 1280 by 800 gives 1 and
        // 800 by 480 gives 0.
        int screenSize = Math.max(getScreenSize()[0], getScreenSize()[1]) > 800 ? 1 : 0;
        menuControl = createTextControl(screenSize);
        // The edit control gets a fresh control plus menuControl, so hideMenu can dismiss the
        // second.
        editBuffer.setEditorView(this, createTextControl(screenSize), menuControl);
        editBuffer.addTextChangedListener(new EditBufferWatcher(this));
        editBuffer.setOnTouchListener(new EditTouchListener(this));
        gestureDetector = new GestureDetector(this, new ViewModeFlingListener(this));
        viewFlipper.setOnTouchListener(new FlipperTouchListener(this));

        View.OnLongClickListener longClickListener = new ButtonTooltipListener(this);
        // The ten bar buttons share this activity as click listener and one tooltip listener.
        for (View v : new View[] { views.undoButton, views.redoButton, views.findButton, views.findOptionButton, views.findPrevButton,
                views.findNextButton, views.replaceOptionButton, views.replaceNextButton, views.replaceButton, views.replaceAllButton }) {
            v.setOnClickListener(this);
            v.setOnLongClickListener(longClickListener);
        }
        views.menuButton.setOnTouchListener(new MenuButtonTouchListener(this));
        views.findEdit.addTextChangedListener(new FindTextWatcher(this));
        views.findEdit.setOnEditorActionListener(new FindEditorActionListener(this));
        views.replaceEdit.addTextChangedListener(new ReplaceTextWatcher(this));
        views.titleText.setText(new ListableFile(filePath).getName());
        // Loading starts last, after the edit control and its listeners are set up.
        new LoadThread().start();
    }

    /**
     * Overridable hook that picks the content layout.
     */
    protected void setContentLayout() {
        setContentView(ResourceIds.Layout2.te_textmain);
    }

    /**
     * onClick passes 2 for the find bar's option button and 3 for the replace bar's.
     */
    protected SearchOptionPopup createSearchOptionPopup(int screenSize) {
        return new SearchOptionPopup(this, this, screenSize);
    }

    /**
     * Overridable factory for the edit control's two controls.
     */
    protected TextControl createTextControl(int screenSize) {
        return new com.privenex.document.text.control.DefaultTextControl(this, this, screenSize);
    }

    // ------------------------------------------------------------------
    // loading
    // ------------------------------------------------------------------

    /** Reads the file off the UI thread in its detected charset. */
    final class LoadThread extends Thread {
        @Override
        public final void run() {
            // Only the first read of up to 12000 bytes is used to pick the charset; it may return
            // fewer bytes than the file holds.
            byte[] head = new byte[12000];
            int length;
            try (InputStream in = new FileInputStream(filePath)) {
                // read returns -1 for an empty file, which Math.max turns into 0.
                length = Math.max(0, in.read(head));
            } catch (IOException e) {
                // Failing to open or read the file posts the failure and skips loading.
                handler.post(new LoadFailedRunnable(TextEditorActivity.this));
                return;
            }
            // The sample is trimmed to the bytes read before detection.
            byte[] data = new byte[length];
            System.arraycopy(head, 0, data, 0, length);
            String encoding = detectCharset(data, 0);
            // The whole file is loaded on this thread; only the outcome goes to the main thread.
            if (editBuffer.loadFile(filePath, encoding))
                handler.post(new RefreshRunnable(TextEditorActivity.this));
            else
                handler.post(new LoadFailedRunnable(TextEditorActivity.this));
        }
    }

    /** The file is read: show it. */
    final void refresh() {
        editBuffer.showLoadedText();
        viewFlipper.setDisplayedChild(1);
        // Edit mode only when the open mode stored in currentPage is 0 and isLargeFile is false;
        // every other case gets mode 2.
        setViewMode(currentPage == 0 && !isLargeFile ? 0 : 2);
    }

    /**
     * Shows the access-denied toast and closes the screen.
     */
    final void onLoadFailed() {
        new LoadDeniedToast(this).run();
        finish();
    }

    @Override
    protected void applyLoadMode(int mode) {
        currentPage = mode;
    }

    /** Mode 0 edits the text, 1 and 2 only show it. */
    final void setViewMode(int mode) {
        viewMode = mode;
        // For any mode other than 0 the key listener is removed, so typing no longer changes the
        // text.
        if (mode != 0 && editBuffer.getKeyListener() != null)
            editBuffer.setKeyListener(null);
        onEditTextChanged();
    }

    final void onEditTextChanged() {
        // Clears stateDirty and matches undo and redo to the edit history, both off outside mode
        // 0.
        stateDirty = false;
        views.undoButton.setEnabled(viewMode == 0 && editBuffer.canUndo());
        views.redoButton.setEnabled(viewMode == 0 && editBuffer.canRedo());
    }

    /**
     * Static entry point that forwards to showMenu.
     */
    static void showMenu(TextEditorActivity activity) {
        activity.showMenu();
    }

    // ------------------------------------------------------------------
    // find and replace
    // ------------------------------------------------------------------

    /** Looks for the find text from the caret: 0 forward, 1 backward. */
    final class SearchThread extends Thread {
        /**
         * 0 searches forward, 1 backward.
         */
        private final int direction;
        private final String text;
        private final String query;
        private final int from;

        SearchThread(int direction) {
            this.direction = direction;
            this.text = editBuffer.getText().toString();
            // The query comes from the replace bar's find field while the replace bar is visible,
            // otherwise from the find bar.
            this.query = (views.replaceLayout.getVisibility() == View.VISIBLE ? views.replaceFindEdit : views.findEdit).getText().toString();
            // Forward starts at the selection end and backward one before its start, skipping the
            // match already selected.
            this.from = direction == 0 ? editBuffer.getSelectEnd() : editBuffer.getSelectBegin() - 1;
        }

        @Override
        public final void run() {
            // An empty query ends the search with no toast.
            if (query.length() == 0)
                return;
            int index = find(text, query, from, direction == 0);
            // With no match, the search wraps to the start (forward) or the end (backward) once.
            if (index < 0)
                index = find(text, query, direction == 0 ? 0 : text.length(), direction == 0);
            final int found = index;
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    // The result is shown on the main thread: a not-found toast, or the match
                    // selected.
                    if (found < 0)
                        ToastManager.showAtBottomRes(TextEditorActivity.this, ResourceIds.StringIds.dm_result_search_fail);
                    else
                        editBuffer.setSelection(found, found + query.length());
                }
            });
        }
    }

    /**
     * Compares in lower case with Locale.ROOT unless matchCase is set; returns the match start or
     * -1.
     */
    private int find(String text, String query, int from, boolean forward) {
        String content = matchCase ? text : text.toLowerCase(Locale.ROOT);
        String word = matchCase ? query : query.toLowerCase(Locale.ROOT);
        if (forward)
            return from > content.length() ? -1 : wholeWord ? findWord(content, word, from) : content.indexOf(word, from);
        if (from < 0)
            return -1;
        // Backward whole-word search hands findWordBackward the last plain match at or before
        // from, together with the text length.
        return wholeWord ? findWordBackward(content, word, content.lastIndexOf(word, from), content.length()) : content.lastIndexOf(word, from);
    }

    /**
     * Replaces the selection only when it exactly matches the replace bar's query, then searches
     * forward from the selection end.
     */
    private void replace() {
        String query = views.replaceFindEdit.getText().toString();
        int begin = editBuffer.getSelectBegin();
        int end = editBuffer.getSelectEnd();
        if (query.length() > 0 && end - begin == query.length() && find(editBuffer.getText().subSequence(begin, end).toString(), query, 0, true) == 0)
            editBuffer.getText().replace(begin, end, views.replaceEdit.getText().toString());
        new SearchThread(0).start();
    }

    private void replaceAll() {
        String query = views.replaceFindEdit.getText().toString();
        // An empty query changes nothing and shows no toast.
        if (query.length() == 0)
            return;
        String text = editBuffer.getText().toString();
        ArrayList<Integer> found = new ArrayList<Integer>();
        // Match positions do not overlap: each search resumes after the previous match.
        for (int index = find(text, query, 0, true); index >= 0; index = find(text, query, index + query.length(), true))
            found.add(index);
        // Replacing from last to first keeps earlier offsets valid when the replacement has
        // another length.
        for (int i = found.size() - 1; i >= 0; i--)
            editBuffer.getText().replace(found.get(i), found.get(i) + query.length(), views.replaceEdit.getText().toString());
        ToastManager.showAtBottomRes(this, found.isEmpty() ? ResourceIds.StringIds.dm_result_search_fail : ResourceIds.StringIds.te_replacementcompleted);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.Id.btnUndo) {
            undo();
        } else if (id == ResourceIds.Id.btnRedo) {
            redo();
        } else if (id == ResourceIds.Id.btnFind) {
            showFindBar();
        } else if (id == ResourceIds.Id.btnFindNextFind || id == ResourceIds.Id.btnReplaceNextFind) {
            new SearchThread(0).start();
        } else if (id == ResourceIds.Id.btnFindPrevFind) {
            new SearchThread(1).start();
        } else if (id == ResourceIds.Id.btnFindOption || id == ResourceIds.Id.btnReplaceOption) {
            // A new popup is made for every click and given the current flags.
            optionPopup = createSearchOptionPopup(id == ResourceIds.Id.btnFindOption ? 2 : 3);
            optionPopup.show(v);
            optionPopup.setMatchCase(matchCase);
            optionPopup.setWholeWord(wholeWord);
        } else if (id == ResourceIds.Id.btnReplace) {
            replace();
        } else if (id == ResourceIds.Id.btnReplaceAll) {
            replaceAll();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open find bar; otherwise Back goes to the superclass like any key other
        // than Ctrl+S.
        if (keyCode == KeyEvent.KEYCODE_BACK && views.findLayout.getVisibility() == View.VISIBLE) {
            closeFindBar();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_S && event.isCtrlPressed()) {
            saveDocument();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // ------------------------------------------------------------------
    // TextEditorView
    // ------------------------------------------------------------------

    @Override
    public final void showMenu() {
        // Position 0 saves; the only other item opens the find bar.
        String[] items = { getString(ResourceIds.StringIds.dm_save), getString(ResourceIds.StringIds.cm_action_bar_find_replace) };
        new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                if (which == 0)
                    saveDocument();
                else
                    showFindBar();
            }
        }).show();
    }

    @Override
    public final void hideMenu() {
        // Dismisses menuControl, not the menu dialog that showMenu opens.
        menuControl.dismiss();
    }

    @Override
    public final void showKeyboard() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editBuffer, 0);
    }

    @Override
    public final void hideKeyboard() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editBuffer.getWindowToken(), 0);
    }

    @Override
    public final void showFindBar() {
        views.findLayout.setVisibility(View.VISIBLE);
        views.findEdit.requestFocus();
    }

    @Override
    public final void closeFindBar() {
        views.findLayout.setVisibility(View.GONE);
        views.replaceLayout.setVisibility(View.GONE);
        editBuffer.requestFocus();
    }

    @Override
    public final TextToSpeechReader getTextStyle() {
        if (ttsController == null)
            ttsController = new TextToSpeechReader(this, this);
        return ttsController;
    }

    /** An item of the find options: 9/10 match case, 11/12 whole word, 13 replace bar, 14 find bar. */
    @Override
    public final void attachView(int type, View view) {
        if (type == 9 || type == 10) {
            matchCase = !matchCase;
            optionPopup.setMatchCase(matchCase);
        } else if (type == 11 || type == 12) {
            wholeWord = !wholeWord;
            optionPopup.setWholeWord(wholeWord);
        } else if (type == 13 || type == 14) {
            // 13 swaps the find bar for the replace bar and 14 brings the find bar back.
            views.findLayout.setVisibility(type == 13 ? View.GONE : View.VISIBLE);
            // The replace bar opens only in edit mode, so in a read-only mode 13 hides both bars.
            views.replaceLayout.setVisibility(type == 13 && viewMode == 0 ? View.VISIBLE : View.GONE);
            optionPopup.dismiss();
        }
    }

    @Override
    public final void setReadOnly(boolean selected) {
        views.menuButton.setSelected(selected);
    }

    @Override
    public final void setSaveEnabled(boolean selected) {
        views.findButton.setSelected(selected);
    }

    @Override
    public final void setToolbarVisible(boolean selected) {
        views.menuButton.setSelected(selected);
    }

    @Override
    public final void setLineNumbers(boolean selected) {
        views.findOptionButton.setSelected(selected);
    }

    @Override
    public final void setSpellCheck(boolean selected) {
        views.replaceOptionButton.setSelected(selected);
    }

    @Override
    public final void setAutoSave(boolean enabled) {
        locked = !enabled;
    }

    @Override
    public final void setPageIndex(int index) {
        // Only stores the value in scrollPosition.
        scrollPosition = index;
    }

    @Override
    public final void refreshScreen() {
        editBuffer.invalidate();
    }

    /** Writes the text back to its file, in the charset it was opened in. */
    @Override
    public final void saveDocument() {
        // Outside edit mode, saving does nothing and shows no message.
        if (viewMode != 0)
            return;
        if (editBuffer.saveFile(filePath)) {
            // The media scanner is told about the file only after a successful write.
            scanMediaFile(filePath);
            ToastManager.showAtBottomRes(this, ResourceIds.StringIds.string_common_filesave_resultmsg_saved);
        } else {
            new SaveDeniedToast(this).run();
        }
    }

    @Override
    public final void clearSelection() {
        // Collapses the selection to a caret at its end.
        editBuffer.setSelection(editBuffer.getSelectionEnd());
    }

    @Override
    public final void undo() {
        // Outside edit mode nothing is undone, but the buttons are refreshed either way.
        if (viewMode == 0 && editBuffer.canUndo())
            editBuffer.undo();
        onEditTextChanged();
    }

    @Override
    public final void redo() {
        if (viewMode == 0 && editBuffer.canRedo())
            editBuffer.redo();
        onEditTextChanged();
    }

    @Override
    public final void setFontSize(int size) {
        zoomLevel = size;
        // The control's text size is twice the stored value, so 12 becomes 24.
        editBuffer.setTextSize(size * 2);
    }

    @Override
    public final void setPrintScale(int scale) {
        // Only stores the value in zoomValue.
        zoomValue = scale;
    }

    @Override
    public final ImageView getUndoButton() {
        return views.undoButton;
    }

    @Override
    public final EditCtrl getEditCtrl() {
        return editBuffer;
    }

    @Override
    public final RelativeLayout getRootLayout() {
        // Looks the root layout up again on every call.
        return (RelativeLayout) findViewById(ResourceIds.Id.te_root);
    }

    @Override
    public final void hideProgress() {
        viewFlipper.setDisplayedChild(1);
    }

    @Override
    public final View getContentView() {
        return viewFlipper;
    }

    @Override
    public final void dismissPopups() {
        editBuffer.dismissPopups();
        if (optionPopup != null)
            optionPopup.dismiss();
    }

    @Override
    public final View getMenuButton() {
        return views.menuButton;
    }

    @Override
    public final boolean needsUpdate() {
        // Also true when the undo button's enabled state no longer matches the edit history, as
        // after the first edit makes undo possible while the button is still off.
        return stateDirty || views.undoButton.isEnabled() != editBuffer.canUndo();
    }

    @Override
    public final void update() {
        onEditTextChanged();
    }

    @Override
    public void onDestroy() {
        // Temporary files are deleted before the superclass tears down.
        deleteTempFiles();
        super.onDestroy();
    }
}
