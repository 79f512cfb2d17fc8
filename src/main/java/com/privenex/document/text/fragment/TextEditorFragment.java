/*
 * Opens a text file, shows it in an edit control, and offers undo and redo, find and replace, a
 * menu, a charset choice and saving. onActivityCreated builds the list of supported charsets,
 * reads the intent, wires the views and starts a LoadTask. The LoadTask reads the head of the file
 * to pick a charset, has the edit control load the file, and posts success or failure to the
 * main-thread handler. Searches run on SearchTask threads over a snapshot of the text and post
 * matches back to be highlighted or selected, while replace and replace-all change the Editable on
 * the main thread. The mode field decides whether editing is allowed, and updateViewState
 * re-derives the bar buttons from mode, blocked and the undo history.
 */
package com.privenex.document.text.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.method.KeyListener;
import android.text.style.BackgroundColorSpan;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.privenex.common.dialog.CustomAlertDialog;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.function.save.SaveAsEditActivity;
import com.privenex.document.text.TempFileRegistry;
import com.privenex.document.text.TextEditorView;
import com.privenex.document.text.control.ControlPopup;
import com.privenex.document.text.control.ControlPopupImpl;
import com.privenex.document.text.control.EditCtrl;
import com.privenex.document.text.control.SearchOptionPopup;
import com.privenex.document.text.main.PreferencesActivity;
import com.privenex.document.text.store.TextToSpeechReader;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.porting.AppStackManager;
import com.privenex.porting.ListableFile;
import com.privenex.util.charset.CharsetDetector;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;

/**
 * The plain-text editor: opens the file named by the intent in the charset it detects (or the one
 * the user picks), lets the user edit, find and replace, and saves it back in that charset.
 */
public class TextEditorFragment extends TextEditFragment implements TextEditorView, View.OnClickListener {

    /** The views of the editor's bars. */
    static final class Views {
        /**
         * Filled once by initViews from the fragment's root view; every field is null before that.
         */
        RelativeLayout root;
        LinearLayout findLayout;
        LinearLayout replaceLayout;
        TextView titleText;
        ImageView btnUndo;
        ImageView btnRedo;
        ImageButton btnFind;
        ImageView touchArea;
        EditText findInput;
        ImageView btnFindOption;
        ImageView btnFindPrevFind;
        ImageView btnFindNextFind;
        ImageView btnFindAll;
        EditText replaceInput;
        ImageView btnReplaceOption;
        ImageView btnReplace;
        ImageView btnReplaceAll;
    }

    /**
     * Request code for PreferencesActivity; onActivityResult ignores results that carry any other
     * code.
     */
    private static final int REQUEST_PREFERENCES = 1;

    final Views views = new Views();
    /**
     * Both handlers run their posted work on the main thread; the worker threads post their
     * results to uiHandler.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    final Handler uiHandler = new Handler(Looper.getMainLooper());
    Handler resultHandler = null;
    /**
     * Loads, holds and saves the text; undo, redo, selection and the saved flag are all read from
     * it.
     */
    EditCtrl editView;
    ViewFlipper viewFlipper;
    GestureDetector gestureDetector;
    View ttsAnchor;
    TextToSpeechReader ttsController;

    boolean paused = false;
    /**
     * While true, updateViewState disables undo, redo and the replace option, and saveDocument
     * does nothing.
     */
    boolean blocked = false;
    boolean hasFindText = false;
    boolean hasReplaceText = false;
    boolean suppressNextChange = false;
    int pendingState = 0;
    /**
     * Copied from fileName once the intent extras are read; it stays "" until then.
     */
    String filePath = "";
    /**
     * The charset the user picked, or null to let the charset be detected; its position in
     * encodingList plus one is the index that LoadTask and the preferences screen use.
     */
    String selectedName = null;

    /**
     * Toggled by onOptionClick and read by find, which also runs on SearchTask threads.
     */
    private boolean matchCase = false;
    private boolean wholeWord = false;
    /**
     * Set by refreshState and cleared by update, so needsUpdate can report a pending refresh of
     * the bar buttons.
     */
    private boolean stateDirty = false;
    /**
     * The edit control's own key listener, kept so that setMode can give it back after removing it
     * for a read-only mode.
     */
    private KeyListener editKeyListener;
    /**
     * The last option popup shown; each click on an option button replaces it with a new one.
     */
    private SearchOptionPopup optionPopup;
    /**
     * Non-null only while the menu is shown; cleared when an item is chosen or when hideMenu
     * dismisses it.
     */
    private AlertDialog menuDialog;
    private Timer pauseTimer;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only charsets this runtime supports are listed, so positions here can differ from the
        // detector's own list; every index stored or passed on is into this filtered list, shifted
        // by one.
        encodingList = new ArrayList<String>();
        for (String name : CharsetDetector.getEncodingNames())
            if (Charset.isSupported(name))
                encodingList.add(name);
        // readIntentExtras must run first, since filePath is copied from fileName and initViews
        // shows the file's name.
        readIntentExtras();
        filePath = fileName;
        initViews(getView());
        AppStackManager.getInstance().setFragmentTwo(this);
        // Loading starts last because LoadTask needs editView, which initViews looks up.
        startLoading();
    }

    /**
     * Looks up the bar views, attaches the listeners and disables the search and replace action
     * buttons; the order matters because listeners and the key listener copy read views that must
     * already be found.
     */
    private void initViews(View root) {
        views.root = (RelativeLayout) root;
        views.titleText = (TextView) root.findViewById(ResourceIds.Id.tvTitle);
        views.btnUndo = (ImageView) root.findViewById(ResourceIds.Id.btnUndo);
        views.btnRedo = (ImageView) root.findViewById(ResourceIds.Id.btnRedo);
        views.btnFind = (ImageButton) root.findViewById(ResourceIds.Id.btnFind);
        views.touchArea = (ImageView) root.findViewById(ResourceIds.Id.btnMenu);
        views.findLayout = (LinearLayout) root.findViewById(ResourceIds.Id.llFind);
        views.findInput = (EditText) root.findViewById(ResourceIds.Id.edtFind);
        views.btnFindOption = (ImageView) root.findViewById(ResourceIds.Id.btnFindOption);
        views.btnFindPrevFind = (ImageView) root.findViewById(ResourceIds.Id.btnFindPrevFind);
        views.btnFindNextFind = (ImageView) root.findViewById(ResourceIds.Id.btnFindNextFind);
        views.btnFindAll = (ImageView) root.findViewById(ResourceIds.Id.btnFindAll);
        views.replaceLayout = (LinearLayout) root.findViewById(ResourceIds.Id.llReplace);
        views.replaceInput = (EditText) root.findViewById(ResourceIds.Id.edtReplace);
        views.btnReplaceOption = (ImageView) root.findViewById(ResourceIds.Id.btnReplaceOption);
        views.btnReplace = (ImageView) root.findViewById(ResourceIds.Id.btnReplace);
        views.btnReplaceAll = (ImageView) root.findViewById(ResourceIds.Id.btnReplaceAll);
        viewFlipper = (ViewFlipper) root.findViewById(ResourceIds.Id.te_flipper);
        editView = (EditCtrl) root.findViewById(ResourceIds.Id.te_editctrl);

        // Hands the undo, redo and find buttons to the fields the superclass works with.
        leftImage = views.btnUndo;
        rightImage = views.btnRedo;
        actionButton = views.btnFind;
        // Saved before any setMode call can replace it with null, otherwise edit mode could not be
        // restored.
        editKeyListener = editView.getKeyListener();
        editView.setEditorView(this, createSubPopup(0), createSubPopup(2));
        editView.setLoadingProgress(true);
        editView.addTextChangedListener(new EditTextWatcher(this));
        editView.setOnTouchListener(new EditTouchListener(this));
        gestureDetector = new GestureDetector(getActivity(), new FlingModeSwitchListener(this));
        viewFlipper.setOnTouchListener(new FlipperTouchListener(this));

        View.OnLongClickListener longClickListener = new ButtonTooltipListener(this);
        // The ten bar buttons share this fragment as click listener and one tooltip listener; the
        // menu button takes touch events instead.
        for (View v : new View[] { views.btnUndo, views.btnRedo, views.btnFind, views.btnFindOption, views.btnFindPrevFind,
                views.btnFindNextFind, views.btnFindAll, views.btnReplaceOption, views.btnReplace, views.btnReplaceAll }) {
            v.setOnClickListener(this);
            v.setOnLongClickListener(longClickListener);
        }
        views.touchArea.setOnTouchListener(new MenuButtonTouchListener(this));
        views.touchArea.setOnLongClickListener(longClickListener);
        views.findInput.addTextChangedListener(new FindTextWatcher(this));
        views.findInput.setOnEditorActionListener(new FindEditorActionListener(this));
        views.replaceInput.addTextChangedListener(new ReplaceTextWatcher(this));
        views.titleText.setText(new ListableFile(filePath).getName());
        views.btnFindNextFind.setEnabled(false);
        views.btnFindPrevFind.setEnabled(false);
        views.btnFindAll.setEnabled(false);
        views.btnReplace.setEnabled(false);
        views.btnReplaceAll.setEnabled(false);
        // Sets undo, redo and the replace controls to match the mode before any text is loaded.
        updateViewState();
    }

    // ------------------------------------------------------------------
    // loading
    // ------------------------------------------------------------------

    /** Reads the file on a worker thread in the chosen (or detected) charset. */
    final class LoadTask extends Thread {
        /**
         * Its constructor shows a progress dialog that cannot be cancelled, so the task is created
         * on the main thread (startLoading) and only run() works off it.
         */
        final TextEditorFragment owner;
        final ProgressDialog progressDialog;
        /**
         * 0 asks resolveEncoding to detect the charset; a value n above 0 names encodingList
         * element n - 1.
         */
        final int encodingIndex;

        LoadTask(TextEditorFragment owner, int encodingIndex) {
            this.owner = owner;
            this.encodingIndex = encodingIndex;
            this.progressDialog = new ProgressDialog(owner.getActivity());
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public final void run() {
            // Only the first read of up to 12000 bytes is used to pick the charset; a single read
            // may return fewer bytes even for a longer file.
            byte[] head = new byte[12000];
            int length;
            try (InputStream in = new FileInputStream(owner.filePath)) {
                // read returns -1 for an empty file, which Math.max turns into 0, so an empty file
                // yields an empty sample rather than a negative array size.
                length = Math.max(0, in.read(head));
            } catch (IOException e) {
                // Failing to open or read the file posts LoadFailed and skips loading altogether.
                owner.uiHandler.post(new LoadFailed(this));
                return;
            }
            // The sample is trimmed to the bytes actually read, so resolveEncoding never sees the
            // unused tail of the buffer.
            byte[] data = new byte[length];
            System.arraycopy(head, 0, data, 0, length);
            String encoding = owner.resolveEncoding(data, encodingIndex);
            // The whole file is loaded here on the worker thread; only the outcome is posted to
            // the main thread.
            if (owner.editView.loadFile(owner.filePath, encoding))
                owner.uiHandler.post(new LoadFinishedRunnable(this));
            else
                owner.uiHandler.post(new LoadFailed(this));
        }
    }

    /**
     * Runs on the main thread: dismisses the progress dialog, shows the access-denied toast and
     * closes the editor.
     */
    static final class LoadFailed implements Runnable {
        final LoadTask task;

        LoadFailed(LoadTask task) {
            this.task = task;
        }

        @Override
        public final void run() {
            task.progressDialog.dismiss();
            new LoadAccessDeniedToast(task.owner).run();
            task.owner.close();
        }
    }

    /**
     * Starts a load in the picked charset, or with detection when none is picked.
     */
    private void startLoading() {
        // With selectedName "UTF-8" at position 3 of encodingList the index is 4; null gives 0,
        // and a name missing from the list gives -1 + 1 = 0, so the charset is detected.
        int index = selectedName == null ? 0 : encodingList.indexOf(selectedName) + 1;
        editView.setLoadingProgress(true);
        new LoadTask(this, index).start();
    }

    /** The file is read: show it in the mode it was opened in. */
    private void onLoadFinished() {
        editView.showLoadedText();
        // Re-applies the stored mode now that the text is present, since setOpenMode only recorded
        // it.
        setMode(mode);
        // In edit mode, while the flipper still shows child 0 rather than the child 1 that
        // hideProgress selects, ShowEditorRunnable is posted to bring the editor up.
        if (mode == 0 && viewFlipper.getDisplayedChild() == 0)
            uiHandler.post(new ShowEditorRunnable(this));
    }

    /**
     * Static entry point that forwards to the private onLoadFinished.
     */
    static void onLoadFinished(TextEditorFragment fragment) {
        fragment.onLoadFinished();
    }

    static void showMenu(TextEditorFragment fragment) {
        fragment.showMenu();
    }

    final void reloadContent() {
        startLoading();
    }

    /** Opens the file again in the charset the user picked (selectedName). */
    final void reloadWithSelection() {
        if (selectedName != null)
            reloadContent();
    }

    /**
     * After this the next load detects the charset again.
     */
    final void dismissSelection() {
        selectedName = null;
    }

    final void showTooLargeDialog() {
        showUnsupportedEditingDialog();
    }

    /**
     * Lists encodingList in the same order, so the clicked position maps directly to a charset
     * name.
     */
    private void showEncodingDialog() {
        final String[] names = encodingList.toArray(new String[0]);
        AlertDialog.Builder builder = new CustomAlertDialog.CustomAlertBuilder(getActivity(), CustomAlertDialog.getDialogStyle())
                .setTitleText(getString(ResourceIds.StringIds.te_changeencoding));
        builder.setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // The chosen name, not the position, is passed on to EncodingChoiceListener.
                new EncodingChoiceListener(TextEditorFragment.this, names[which]).onClick(dialog, which);
            }
        });
        builder.setNegativeButton(getString(ResourceIds.StringIds.cm_btn_cancel), new EncodingCancelListener(this, null));
        builder.show();
    }

    // ------------------------------------------------------------------
    // modes and state
    // ------------------------------------------------------------------

    @Override
    protected void setOpenMode(int openMode) {
        mode = openMode;
    }

    final int getMode() {
        return mode;
    }

    /** Mode 0 edits the text; any other mode only shows it. */
    final void setMode(int mode) {
        this.mode = mode;
        if (editView == null)
            return;
        // A null key listener stops typing from changing the text, while the control stays
        // focusable in touch mode so text can still be selected.
        editView.setKeyListener(mode == 0 ? editKeyListener : null);
        editView.setFocusableInTouchMode(true);
        // Any mode other than 0 switches the flipper to child 1 at once.
        if (mode != 0)
            viewFlipper.setDisplayedChild(1);
        updateViewState();
    }

    public final boolean isModified() {
        // Reports false until the edit control exists, so an editor that never loaded counts as
        // unmodified.
        return editView != null && !editView.isSaved();
    }

    /** Text from the secure clipboard of the document container, pasted by the edit control. */
    public final void setClipboardText(Object data) {
        // Data that is not a String is ignored.
        if (editView != null && data instanceof String)
            editView.setSecureClipboard((String) data);
    }

    final void refreshState() {
        stateDirty = true;
    }

    final void updateViewState() {
        // Undo, redo and the replace option are available only in mode 0 while not blocked.
        boolean editable = mode == 0 && !blocked;
        views.btnUndo.setEnabled(editable && editView.canUndo());
        views.btnRedo.setEnabled(editable && editView.canRedo());
        // The replace bar is never shown here: it stays visible only if it already was and editing
        // is allowed, so switching to mode 1 hides it.
        views.replaceLayout.setVisibility(views.replaceLayout.getVisibility() == View.VISIBLE && editable ? View.VISIBLE : View.GONE);
        views.btnReplaceOption.setEnabled(editable);
    }

    @Override
    public final boolean needsUpdate() {
        // Lets the caller defer the button refresh until update is called.
        return stateDirty;
    }

    @Override
    public final void update() {
        stateDirty = false;
        updateViewState();
    }

    @Override
    public void onResume() {
        super.onResume();
        pauseTimer = new Timer();
        // A new Timer is made on each resume; the watch task first runs after one second and then
        // every second until onPause cancels it.
        pauseTimer.schedule(new OfficePauseWatchTask(this), 1000L, 1000L);
    }

    @Override
    public void onPause() {
        // The null check covers a pause that comes before any resume.
        if (pauseTimer != null)
            pauseTimer.cancel();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The app stack is cleared only while it still points at this fragment, so a newer
        // editor's registration is kept.
        if (AppStackManager.getInstance().getFragmentTwo() == this)
            AppStackManager.getInstance().setFragmentTwo(null);
        deleteTempFiles();
        // Temporary files are deleted and the path unregistered before the superclass tears down.
        TempFileRegistry.unregister(filePath);
        super.onDestroy();
    }

    // ------------------------------------------------------------------
    // find and replace
    // ------------------------------------------------------------------

    /** Looks for the find text: 0 forward, 1 backward, 2 every match. */
    final class SearchTask extends Thread {
        private final int direction;
        private final String text;
        private final String query;
        private final int selectionStart;
        private final int selectionEnd;

        SearchTask(int direction) {
            this.direction = direction;
            this.text = editView.getText().toString();
            this.query = views.findInput.getText().toString();
            this.selectionStart = editView.getSelectBegin();
            this.selectionEnd = editView.getSelectEnd();
        }

        @Override
        public final void run() {
            // An empty query ends the search with nothing posted, not even the not-found toast.
            if (query.length() == 0)
                return;
            final ArrayList<Integer> found = new ArrayList<Integer>();
            if (direction == 2) {
                // Each search resumes at the end of the previous match, so matches never overlap:
                // in "aaaa" the query "aa" is found at 0 and 2.
                for (int index = find(text, query, 0, true); index >= 0; index = find(text, query, index + query.length(), true))
                    found.add(index);
            } else {
                boolean forward = direction == 0;
                // Forward starts at the selection end and backward one before the selection start,
                // so the match already selected is skipped.
                int index = find(text, query, forward ? selectionEnd : selectionStart - 1, forward);
                if (index < 0)
                    index = find(text, query, forward ? 0 : text.length(), forward);
                if (index >= 0)
                    found.add(index);
            }
            // Spans and the selection are changed on the main thread, so the result is posted
            // there.
            uiHandler.post(new Runnable() {
                @Override
                public final void run() {
                    showMatches(found, query.length(), direction == 2);
                }
            });
        }
    }

    /**
     * Compares both strings in lower case with Locale.ROOT unless matchCase is set, and returns
     * the match start or -1.
     */
    final int find(String text, String query, int from, boolean forward) {
        String content = matchCase ? text : text.toLowerCase(Locale.ROOT);
        String word = matchCase ? query : query.toLowerCase(Locale.ROOT);
        if (forward) {
            // A forward start past the end of the text finds nothing.
            if (from > content.length())
                return -1;
            return wholeWord ? findWordIndex(content, word, from) : content.indexOf(word, from);
        }
        // A backward start below 0 finds nothing, as when the selection starts at 0 and the caller
        // passes -1.
        if (from < 0)
            return -1;
        if (!wholeWord)
            return content.lastIndexOf(word, from);
        // For whole words, walks the plain matches from right to left and returns the first one
        // where findWordIndex, started at that match, reports that same index.
        for (int index = content.lastIndexOf(word, from); index >= 0; index = content.lastIndexOf(word, index - 1)) {
            if (findWordIndex(content, word, index) == index)
                return index;
        }
        return -1;
    }

    /**
     * Clears every BackgroundColorSpan in the text first, so earlier highlights go away even when
     * nothing is found.
     */
    private void showMatches(ArrayList<Integer> found, int length, boolean highlight) {
        Editable text = editView.getText();
        for (BackgroundColorSpan span : text.getSpans(0, text.length(), BackgroundColorSpan.class))
            text.removeSpan(span);
        if (found.isEmpty()) {
            ToastManager.showAtBottomRes(getActivity(), ResourceIds.StringIds.dm_result_search_fail);
            return;
        }
        // Only find-all highlights; next and previous just select.
        if (highlight) {
            int color = getResources().getColor(ResourceIds.Color2.te_editctrl_highlight);
            for (int index : found)
                text.setSpan(new BackgroundColorSpan(color), index, index + length, Editable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Selects the first entry: the single match of next or previous, or the earliest match of
        // find-all.
        editView.setSelection(found.get(0), found.get(0) + length);
    }

    /**
     * True only when the selection is exactly as long as the query and matches it under the
     * current case and whole-word options.
     */
    private boolean isMatchSelected(String query) {
        int begin = editView.getSelectBegin();
        int end = editView.getSelectEnd();
        if (end - begin != query.length())
            return false;
        return find(editView.getText().subSequence(begin, end).toString(), query, 0, true) == 0;
    }

    private void replace() {
        String query = views.findInput.getText().toString();
        // The selection is replaced only when it already holds a match, so the first press just
        // finds one.
        if (query.length() > 0 && isMatchSelected(query))
            editView.getText().replace(editView.getSelectBegin(), editView.getSelectEnd(), views.replaceInput.getText().toString());
        // The next search starts at the selection end, which now follows the replacement.
        new SearchTask(0).start();
    }

    private void replaceAll() {
        String query = views.findInput.getText().toString();
        if (query.length() == 0)
            return;
        String replacement = views.replaceInput.getText().toString();
        String text = editView.getText().toString();
        ArrayList<Integer> found = new ArrayList<Integer>();
        // All non-overlapping match positions are taken from one snapshot before anything changes.
        for (int index = find(text, query, 0, true); index >= 0; index = find(text, query, index + query.length(), true))
            found.add(index);
        // Replacing from last to first keeps the earlier offsets valid when the replacement has
        // another length: in "a-a", turning "a" into "xyz" changes 2 first and then 0.
        for (int i = found.size() - 1; i >= 0; i--)
            editView.getText().replace(found.get(i), found.get(i) + query.length(), replacement);
        // Shows the not-found toast when there was no match, otherwise the replacement-completed
        // toast.
        ToastManager.showAtBottomRes(getActivity(), found.isEmpty() ? ResourceIds.StringIds.dm_result_search_fail : ResourceIds.StringIds.te_replacementcompleted);
    }

    /**
     * Overridable factory for the find option popup.
     */
    protected SearchOptionPopup createSearchOptionPopup(int title) {
        return new SearchOptionPopup(getActivity(), this, title);
    }

    /**
     * Overridable factory for the edit control's sub-popups; initViews asks for types 0 and 2.
     */
    protected ControlPopup createSubPopup(int type) {
        return new ControlPopupImpl(getActivity(), this, type);
    }

    /** An item of the find options: 9/10 match case, 11/12 whole word, 13 replace bar, 14 find bar. */
    public void onOptionClick(int type, View checked) {
        switch (type) {
            case 9:
            case 10:
                matchCase = !matchCase;
                // The popup is null until an option button has been clicked once.
                if (optionPopup != null)
                    optionPopup.setMatchCase(matchCase);
                break;
            case 11:
            case 12:
                wholeWord = !wholeWord;
                if (optionPopup != null)
                    optionPopup.setWholeWord(wholeWord);
                break;
            case 13:
                // The replace bar opens only in edit mode, but the popup closes either way.
                if (mode == 0)
                    views.replaceLayout.setVisibility(View.VISIBLE);
                if (optionPopup != null)
                    optionPopup.dismiss();
                break;
            case 14:
                // Hides the replace bar and leaves the find bar as it is.
                views.replaceLayout.setVisibility(View.GONE);
                if (optionPopup != null)
                    optionPopup.dismiss();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.Id.btnUndo) {
            undo();
        } else if (id == ResourceIds.Id.btnRedo) {
            redo();
        } else if (id == ResourceIds.Id.btnFind) {
            // The find button toggles the find bar.
            if (views.findLayout.getVisibility() == View.VISIBLE)
                closeFindBar();
            else
                showFindBar();
        } else if (id == ResourceIds.Id.btnFindNextFind) {
            new SearchTask(0).start();
        } else if (id == ResourceIds.Id.btnFindPrevFind) {
            new SearchTask(1).start();
        } else if (id == ResourceIds.Id.btnFindAll) {
            new SearchTask(2).start();
        } else if (id == ResourceIds.Id.btnFindOption || id == ResourceIds.Id.btnReplaceOption) {
            // Type 2 is used for the find bar's option button and 3 for the replace bar's; a new
            // popup is made on every click and then given the current flags.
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

    // ------------------------------------------------------------------
    // menu, keys and saving
    // ------------------------------------------------------------------

    protected Intent createSaveIntent() {
        return new Intent(getActivity(), SaveAsEditActivity.class);
    }

    @Override
    public final void showMenu() {
        // The switch below goes by string id, not by position, so items can be reordered without
        // changing it.
        final int[] items = { ResourceIds.StringIds.dm_save, ResourceIds.StringIds.cm_action_bar_find_replace,
                ResourceIds.StringIds.te_changeencoding, ResourceIds.StringIds.te_preferences };
        String[] titles = new String[items.length];
        for (int i = 0; i < items.length; i++)
            titles[i] = getString(items[i]);
        menuDialog = new AlertDialog.Builder(getActivity()).setItems(titles, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // Cleared first so hideMenu does not try to dismiss a dialog that is closing.
                menuDialog = null;
                switch (items[which]) {
                    case ResourceIds.StringIds.dm_save:
                        saveDocument();
                        break;
                    case ResourceIds.StringIds.cm_action_bar_find_replace:
                        showFindBar();
                        break;
                    case ResourceIds.StringIds.te_changeencoding:
                        showEncodingDialog();
                        break;
                    // The remaining item opens the preferences with the current font size, charset
                    // index and modified flag.
                    default:
                        Intent intent = new Intent(getActivity(), PreferencesActivity.class);
                        intent.putExtra("FontSize", fontSize);
                        // Same mapping as startLoading: 0 for detection, otherwise the position in
                        // encodingList plus one.
                        intent.putExtra("Encoding", selectedName == null ? 0 : encodingList.indexOf(selectedName) + 1);
                        intent.putExtra("changed", isModified());
                        startActivityForResult(intent, REQUEST_PREFERENCES);
                        break;
                }
            }
        }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other request code, a cancel or no data change nothing.
        if (requestCode != REQUEST_PREFERENCES || resultCode != Activity.RESULT_OK || data == null)
            return;
        // A missing font size keeps the current one.
        setFontSize(data.getIntExtra("FontSize", fontSize));
        int encoding = data.getIntExtra("Encoding", 0);
        // Maps the index back: 4 gives encodingList.get(3), while 0 or a value past the list's
        // size gives null and leaves the charset alone.
        String name = encoding > 0 && encoding <= encodingList.size() ? encodingList.get(encoding - 1) : null;
        // The file is reloaded only when the new charset differs from the one the edit control is
        // using.
        if (name != null && !name.equals(editView.getEncoding())) {
            selectedName = name;
            reloadWithSelection();
        }
    }

    @Override
    public final void hideMenu() {
        if (menuDialog != null) {
            menuDialog.dismiss();
            menuDialog = null;
        }
    }

    /** Writes the text back to its file, in the charset it was opened in. */
    @Override
    public final void saveDocument() {
        // In a read-only mode or while blocked, saving does nothing and shows no message.
        if (mode != 0 || blocked)
            return;
        if (editView.saveFile(filePath)) {
            // The media scanner is told about the file only after a successful write.
            notifyMediaScanner(filePath);
            ToastManager.showAtBottomRes(getActivity(), ResourceIds.StringIds.string_common_filesave_resultmsg_saved);
            // The buttons are refreshed after a successful save.
            updateViewState();
        } else {
            new SaveAccessDeniedToast(this).run();
        }
    }

    public final boolean handleKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open find bar, then asks to save unsaved edits in edit mode, and
        // otherwise closes the editor; every Back is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (views.findLayout.getVisibility() == View.VISIBLE) {
                closeFindBar();
                return true;
            }
            if (isModified() && mode == 0) {
                new CustomAlertDialog.CustomAlertBuilder(getActivity(), CustomAlertDialog.getDialogStyle())
                        .setMessage(ResourceIds.StringIds.dm_save_changes_confirm)
                        .setPositiveButton(getString(ResourceIds.StringIds.cm_btn_yes), new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                saveDocument();
                                // The editor closes only if the save cleared the modified flag;
                                // after a failed save it stays open.
                                if (!isModified())
                                    close();
                            }
                        })
                        .setNegativeButton(getString(ResourceIds.StringIds.cm_btn_no), new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                close();
                            }
                        }).show();
                return true;
            }
            close();
            return true;
        }
        // Ctrl+S saves; every other key is left to the caller.
        if (keyCode == KeyEvent.KEYCODE_S && event.isCtrlPressed()) {
            saveDocument();
            return true;
        }
        return false;
    }

    // ------------------------------------------------------------------
    // TextEditorView
    // ------------------------------------------------------------------

    @Override
    public final void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editView, 0);
    }

    @Override
    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editView.getWindowToken(), 0);
    }

    @Override
    public final void showFindBar() {
        views.findLayout.setVisibility(View.VISIBLE);
        views.findInput.requestFocus();
    }

    @Override
    public final void closeFindBar() {
        views.findLayout.setVisibility(View.GONE);
        views.replaceLayout.setVisibility(View.GONE);
        showMatches(new ArrayList<Integer>(), 0, true);
        editView.requestFocus();
    }

    @Override
    public final TextToSpeechReader getTextStyle() {
        if (ttsController == null)
            ttsController = new TextToSpeechReader(getActivity(), this);
        return ttsController;
    }

    @Override
    public final void attachView(int viewMode, View view) {
        // Option clicks from the popups share onOptionClick.
        onOptionClick(viewMode, view);
    }

    /** The option buttons show whether their popup is open. */
    @Override
    public final void setReadOnly(boolean selected) {
        views.touchArea.setSelected(selected);
    }

    @Override
    public final void setSaveEnabled(boolean selected) {
        views.btnFind.setSelected(selected);
    }

    @Override
    public final void setToolbarVisible(boolean selected) {
        views.touchArea.setSelected(selected);
    }

    @Override
    public final void setLineNumbers(boolean selected) {
        views.btnFindOption.setSelected(selected);
    }

    @Override
    public final void setSpellCheck(boolean selected) {
        views.btnReplaceOption.setSelected(selected);
    }

    @Override
    public final void setPageIndex(int index) {
        // Only stores the value in currentPage.
        currentPage = index;
    }

    @Override
    public final void setAutoSave(boolean enabled) {
        // Only stores the value in pendingSave.
        pendingSave = enabled;
    }

    @Override
    public final void refreshScreen() {
        editView.invalidate();
    }

    @Override
    public final void clearSelection() {
        // Collapses the selection to a caret at its end.
        editView.setSelection(editView.getSelectionEnd());
    }

    @Override
    public final void undo() {
        // In read-only modes nothing is undone, but the buttons are refreshed either way.
        if (mode == 0 && editView.canUndo())
            editView.undo();
        updateViewState();
    }

    @Override
    public final void redo() {
        if (mode == 0 && editView.canRedo())
            editView.redo();
        updateViewState();
    }

    @Override
    public final void setFontSize(int size) {
        // The control's text size is twice the stored value, so 12 becomes 24; fontSize keeps the
        // undoubled value that goes to the preferences screen.
        fontSize = size;
        editView.setTextSize(size * 2);
    }

    @Override
    public final void setPrintScale(int scale) {
        // Only stores the value in lineSpacing.
        lineSpacing = scale;
    }

    @Override
    public final ImageView getUndoButton() {
        return views.btnUndo;
    }

    @Override
    public final EditCtrl getEditCtrl() {
        return editView;
    }

    @Override
    public final RelativeLayout getRootLayout() {
        return views.root;
    }

    @Override
    public final void hideProgress() {
        // Shows child 1 of the flipper.
        viewFlipper.setDisplayedChild(1);
    }

    @Override
    public final View getContentView() {
        return viewFlipper;
    }

    @Override
    public final void dismissPopups() {
        // Also closes the option popup and the menu dialog when they are open.
        editView.dismissPopups();
        if (optionPopup != null)
            optionPopup.dismiss();
        hideMenu();
    }

    @Override
    public final View getMenuButton() {
        return views.touchArea;
    }
}
