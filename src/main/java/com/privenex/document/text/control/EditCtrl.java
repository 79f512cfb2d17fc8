/*
 * Keeps an EditText that shows a window of a segmented document in step with the segment store.
 * applyTextChange mirrors changes of the shown text into the store and the undo history, while
 * insertText and deleteText change both sides themselves with that mirroring switched off. The
 * loading and applying flags are the shared state that mutes applyTextChange whenever the control
 * rewrites its own text. Offsets pass between three frames: document offsets, offsets inside a
 * segment, and offsets in the shown window, which starts at the first active segment. The control
 * also runs its own fling scrolling, selection handles, text-to-speech range and cut/copy/paste
 * popups, and asks its screen to refresh 300 ms after the text stops changing.
 */
package com.privenex.document.text.control;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.Layout;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Scroller;

import com.privenex.document.text.TextEditorView;
import com.privenex.document.text.store.EditHistory;
import com.privenex.document.text.store.TextSegmentStore;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.sdk.SdkManager;

import java.util.Timer;

/**
 * The text editor's edit control. The document lives in a {@link TextSegmentStore} (segments of
 * at most 3000 characters kept in a buffer file); the control shows the store's window of active
 * segments, hands every edit of its text to the store and keeps the undo history. A "paragraph"
 * is a segment of the store; offsets are counted from the start of the document.
 */
public class EditCtrl extends EditText {

    public Context context;
    public Scroller scroller;
    protected GestureDetector gestureDetector;
    protected ActionListener.PositionListener positionListener;
    /**
     * Window coordinates at which a popup using positionListener was last shown.
     */
    protected int[] lastPosition = new int[2];

    public ControlPopup toastPopup;
    public ControlPopup menuPopup;
    public View toastView;
    public View menuView;

    public boolean editingActive = false;
    public boolean firstTap = false;
    public boolean flingBlocked = false;
    public boolean draggingStartHandle = false;
    public boolean draggingEndHandle = false;

    TextEditorView editorView;
    private TextSegmentStore store;
    private final EditHistory history;
    private AlertDialog alertDialog;
    private Timer updateTimer;

    private boolean composing = false;
    private boolean flinging = false;
    private boolean scrolling = false;
    private boolean longTap = false;
    /**
     * While true, applyTextChange ignores changes; it is set by file loading and while showWindow
     * replaces the shown text.
     */
    private boolean loading = false;
    /**
     * While true, insertText or deleteText is changing the shown text and the store itself, so
     * applyTextChange must not mirror the change a second time.
     */
    private boolean applying = false;
    /**
     * Set by every mirrored edit and cleared only through setChanged; unlike modified, saving does
     * not reset it.
     */
    private boolean changed = false;
    /**
     * Unsaved edits exist; cleared by showLoadedText and by a successful saveFile.
     */
    private boolean modified = false;
    private boolean enableInsert = true;
    private boolean detectingMarkedArea = true;
    /**
     * 0 lets preparePopup show cut and copy when text is selected; any other value hides them.
     */
    private int toastState = 0;
    private int ttsStart = 0;
    private int ttsEnd = 0;
    /**
     * Shown-window offset of the last insertText or deleteText, or -1 when none has run since undo
     * or redo began.
     */
    private int lastEditOffset = -1;
    /**
     * When non-null, paste inserts this text instead of the system clipboard's.
     */
    private String secureClipboard;

    public EditCtrl(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.scroller = new Scroller(context);
        // Built once for the control's life; showLoadedText empties it for each new file.
        this.history = new EditHistory(this);
        initListeners();
        // Every change of the shown text, including setText in showWindow, restarts the delayed
        // refresh once a screen is bound.
        addTextChangedListener(new DelayedUpdateWatcher(this));
    }

    protected void initListeners() {
        // Touches the gesture listener does not consume fall back to EditText's own handling in
        // onTouchEvent.
        gestureDetector = new GestureDetector(getContext(), new EditorGestureListener(this));
        positionListener = new ActionListener.PositionListener() {
            @Override
            public final void onPositionChanged(int x, int y) {
                // ControlPopup.show reports where it placed a popup only through this listener, so
                // this is where that point is kept.
                lastPosition[0] = x;
                lastPosition[1] = y;
            }
        };
    }

    /** Binds the control to the screen that holds it and creates its popups. */
    public final void setEditorView(TextEditorView editorView, ControlPopup toast, ControlPopup menu) {
        this.editorView = editorView;
        this.toastPopup = toast;
        this.menuPopup = menu;
        // ControlPopup.show does nothing while its anchor is null or detached, so neither popup
        // can appear before this call.
        toast.setAnchor(this);
        menu.setAnchor(this);
    }

    public final TextEditorView getEditorContainer() {
        return editorView;
    }

    public final TextEditorView getTextViewInterface() {
        return editorView;
    }

    // ------------------------------------------------------------------
    // loading and saving
    // ------------------------------------------------------------------

    /** Splits the file into the segment store in the given charset (off the UI thread). */
    public final boolean loadFile(String path, String encoding) {
        // Each load builds a new store, replacing any document loaded before.
        store = new TextSegmentStore(context, editorView, encoding);
        // Uses the SDK's file handler when one is registered, otherwise reads the path through a
        // file channel; the window is placed at segment 0 only when the import succeeds.
        boolean loaded = SdkManager.getInstance().hasFileHandler() ? store.importFile(path) : store.importFileChannel(path);
        if (loaded)
            store.updateWindow(0);
        return loaded;
    }

    /** Shows the store's active window once a file is loaded. */
    public final void showLoadedText() {
        // Undo steps of a previous file are dropped before its text is replaced.
        history.clear();
        showWindow();
        setSelection(0);
        // Cleared last, so showing the file never counts as an unsaved edit.
        modified = false;
    }

    /** Writes the document back to path in the charset it was read in. */
    public final boolean saveFile(String path) {
        if (store == null)
            return false;
        // modified stays set when the write fails, so isSaved keeps reporting unsaved changes.
        boolean saved = store.saveFile(path, true, false);
        if (saved)
            modified = false;
        return saved;
    }

    public final String getEncoding() {
        return store == null ? null : store.encoding;
    }

    public final void setLoadingProgress(boolean loading) {
        this.loading = loading;
    }

    public final boolean isSaved() {
        return !modified;
    }

    private void showWindow() {
        // The previous value is restored rather than cleared, so a load still flagged through
        // setLoadingProgress stays muted after the text is replaced.
        boolean wasLoading = loading;
        // setText fires the text watchers; with loading set, applyTextChange ignores the
        // replacement instead of copying the whole window into the store again.
        loading = true;
        setText(store.textBuffer.toString());
        loading = wasLoading;
    }

    /** The window is rebuilt by the store after many edits: show it again when it differs. */
    private void syncWindow() {
        // Only lengths are compared: a rebuilt window of the same length as the shown text is not
        // shown again.
        if (store == null || store.textBuffer.length() == getText().length())
            return;
        int selection = getSelectionStart();
        showWindow();
        // The old caret offset is clamped into the new text, e.g. 5200 in a new 4000-character
        // window becomes 4000; it is not translated to the new window's base.
        setSelection(Math.max(0, Math.min(selection, getText().length())));
    }

    private int getWindowBase() {
        // Document offset of the first shown character: the summed lengths of the segments before
        // windowStart.
        return store == null ? 0 : getParagraphStart(store.windowStart);
    }

    // ------------------------------------------------------------------
    // paragraphs (segments of the store)
    // ------------------------------------------------------------------

    public final int getBlockCount() {
        return store == null ? 0 : store.segments.size();
    }

    public final String getBlockText(int index) {
        return store == null ? "" : store.getPageText(index);
    }

    /**
     * Walks cumulative segment ends and returns the first segment whose end is at or past offset,
     * so a boundary belongs to the earlier segment. With lengths 3000, 3000, 500: offset 3000
     * gives 0, 3001 gives 1, and 9000 (past the end) falls back to the last index 2; with no
     * segments the result is 0.
     */
    public final int getParagraphIndex(int offset) {
        int count = getBlockCount();
        int position = 0;
        for (int i = 0; i < count; i++) {
            position += store.getSegmentLength(i);
            if (offset <= position)
                return i;
        }
        return Math.max(0, count - 1);
    }

    /**
     * Sum of the lengths of the segments before index, one pass over them; index 0 gives 0 without
     * touching the store.
     */
    public final int getParagraphStart(int index) {
        int start = 0;
        for (int i = 0; i < index; i++)
            start += store.getSegmentLength(i);
        return start;
    }

    public final int getParagraphLength(int index) {
        return store.getSegmentLength(index);
    }

    public final int getOffsetInParagraph(int offset) {
        // With 3000-character segments, offset 3001 gives 1 inside segment 1, while 3000 gives
        // 3000, the end of segment 0.
        return offset - getParagraphStart(getParagraphIndex(offset));
    }

    public final void loadParagraph(int index) {
        // The bounds are inclusive; within them the shown text is left as it is.
        if (store.textBuffer.length() == 0 || index < store.windowStart || index > store.windowEnd) {
            store.updateWindow(index);
            showWindow();
        }
    }

    /** Inserts text into a paragraph without recording it (undo and redo). */
    public final void insertText(int index, int offset, String text) {
        // Document offset turned into a shown-window offset: with 3000-character segments and a
        // window starting at segment 2, index 3 and offset 10 give position 9010 and shown 3010.
        int position = getParagraphStart(index) + offset;
        int shown = position - getWindowBase();
        // Editable.insert runs the text watchers at once; applying keeps applyTextChange from
        // putting the same text into the store twice, and the finally clears it even if the store
        // throws.
        applying = true;
        try {
            // The shown offset is clamped to the text's end, while the store receives the
            // unclamped segment offset.
            getText().insert(Math.min(shown, getText().length()), text);
            store.insertText(text, index, offset);
        } finally {
            applying = false;
        }
        // Caret target that undo and redo use through moveToLastEdit: just after the inserted
        // text.
        lastEditOffset = shown + text.length();
        modified = true;
        syncWindow();
    }

    /** Deletes [start, end) of a paragraph without recording it (undo and redo). */
    public final void deleteText(int index, int start, int end) {
        // Same conversion as insertText; both ends of the shown range are clamped to the current
        // length, e.g. shown 3990 to 4010 in 4000 characters deletes only 3990 to 4000.
        int shown = getParagraphStart(index) + start - getWindowBase();
        int length = getText().length();
        applying = true;
        try {
            getText().delete(Math.min(shown, length), Math.min(shown + end - start, length));
            store.removeText(index, start, end);
        } finally {
            applying = false;
        }
        // After a deletion the caret target is where the removed text began.
        lastEditOffset = shown;
        modified = true;
        syncWindow();
    }

    // ------------------------------------------------------------------
    // edits
    // ------------------------------------------------------------------

    public final boolean getEnableInsert() {
        return enableInsert;
    }

    public final boolean getComposingFlag() {
        return composing;
    }

    public final void setComposingFlag(boolean composing) {
        this.composing = composing;
    }

    /**
     * Hands a change of the shown text to the store: the before characters at start are removed,
     * then count characters of the new text s at start are inserted. Each is recorded for undo.
     */
    public final void applyTextChange(CharSequence s, int start, int before, int count) {
        // Changes the control makes itself (loading, showWindow, insertText, deleteText) and
        // changes before a file is loaded are not mirrored.
        if (loading || applying || store == null)
            return;
        // One document position serves both steps, since the insertion starts where the removal
        // did.
        int position = getWindowBase() + start;
        if (before > 0) {
            // The removed characters are read from the store's window buffer before the store is
            // changed; the range is clamped to that buffer, so a start past its end removes
            // nothing.
            int end = Math.min(start + before, store.textBuffer.length());
            String removed = store.textBuffer.substring(Math.min(start, end), end);
            // Index and offset are found before the removal; the insertion below finds them again
            // because segment lengths have changed since.
            int index = getParagraphIndex(position);
            int offset = position - getParagraphStart(index);
            store.removeText(index, offset, offset + removed.length());
            history.recordEdit(index, removed, position, removed.length(), true);
        }
        if (count > 0) {
            // Taken from the new text s. Example: replacing "ab" with "xyz" at shown start 5 with
            // a window base of 6000 removes "ab" at 6005, then inserts "xyz" at 6005, recorded as
            // two history steps.
            String inserted = s.subSequence(start, start + count).toString();
            int index = getParagraphIndex(position);
            int offset = position - getParagraphStart(index);
            store.insertText(inserted, index, offset);
            history.recordEdit(index, inserted, position, count, false);
        }
        modified = true;
        changed = true;
        // syncWindow is posted instead of called, so setText does not run inside the text change
        // being handled.
        post(new Runnable() {
            @Override
            public final void run() {
                syncWindow();
            }
        });
    }

    public final boolean canUndo() {
        return history.canUndo();
    }

    public final boolean canRedo() {
        return history.canRedo();
    }

    public final void undo() {
        // Reset first: if the history replays through insertText or deleteText they set it again;
        // otherwise the caret is left where it is.
        lastEditOffset = -1;
        history.undo();
        moveToLastEdit();
    }

    public final void redo() {
        lastEditOffset = -1;
        history.redo();
        moveToLastEdit();
    }

    private void moveToLastEdit() {
        if (lastEditOffset >= 0)
            setSelection(Math.min(lastEditOffset, getText().length()));
    }

    /** True while the caret should follow the text being typed. */
    public final boolean isDirty() {
        return changed;
    }

    public final void setChanged(boolean changed) {
        this.changed = changed;
    }

    public final void setDetectingMarkedArea(boolean detecting) {
        this.detectingMarkedArea = detecting;
    }

    /** Text of the document container's secure clipboard: what paste inserts while it is set. */
    public final void setSecureClipboard(String text) {
        secureClipboard = text;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste && secureClipboard != null) {
            // Replaces the normalized selection, so a backward selection works too; an empty
            // selection makes this a plain insertion at the caret.
            getText().replace(getSelectBegin(), getSelectEnd(), secureClipboard);
            return true;
        }
        return super.onTextContextMenuItem(id);
    }

    public final AlertDialog getAlertDialog() {
        return alertDialog;
    }

    // ------------------------------------------------------------------
    // touch, fling and scroll
    // ------------------------------------------------------------------

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Drag and scroll flags are cleared on finger lift before the gesture detector sees the
        // event, so the next gesture starts without stale handle state.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            draggingStartHandle = false;
            draggingEndHandle = false;
            scrolling = false;
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        // Events the gesture detector does not consume still reach EditText's default handling.
        return handled || super.onTouchEvent(event);
    }

    public final void abortFling() {
        scroller.abortAnimation();
        flinging = false;
    }

    public final void setFlingFlag(boolean flinging) {
        this.flinging = flinging;
    }

    public final void prepareFling() {
        // Flinging is blocked when there is no layout yet or the content is no taller than the
        // view, that is, when there is nothing to scroll.
        flingBlocked = getLayout() == null || getScrollHeight() <= getHeight();
    }

    public final void fling(int velocityY) {
        // Vertical range clamped at 0; horizontal bounds of 0 to 0 pin the fling to x 0.
        int maxY = Math.max(0, getScrollHeight() - getHeight());
        flinging = true;
        scroller.fling(getScrollX(), getScrollY(), 0, velocityY, 0, 0, 0, maxY);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // While a fling of this control runs, each frame moves to the scroller's position and asks
        // for another frame; returning skips EditText's own scroll handling until the fling ends.
        if (flinging && scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidateOnAnimation();
            return;
        }
        flinging = false;
        super.computeScroll();
    }

    public final void setIsScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    public final void setIsLongTapEvent(boolean longTap) {
        this.longTap = longTap;
    }

    public final int getScrollHeight() {
        Layout layout = getLayout();
        // Full content height: text layout plus top and bottom padding, or padding alone before
        // layout.
        return (layout == null ? 0 : layout.getHeight()) + getTotalPaddingTop() + getTotalPaddingBottom();
    }

    /** How far the view is scrolled down, in percent. */
    public final int getPercentage() {
        // Example: content 2040 and view 540 give range 1500, and scrollY 750 gives 50. When
        // everything fits (range at most 0) the view counts as fully scrolled, 100.
        int range = getScrollHeight() - getHeight();
        if (range <= 0)
            return 100;
        return Math.min(100, getScrollY() * 100 / range);
    }

    public final int getShowMode() {
        return editorView == null ? 0 : editorView.getViewMode();
    }

    public final boolean keepsFocus() {
        return editorView != null && editorView.getEditMode() == 0;
    }

    // ------------------------------------------------------------------
    // caret and selection
    // ------------------------------------------------------------------

    public final int getSelectBegin() {
        // The selection start can lie after its end when selecting backwards; these two give its
        // lower and upper bound.
        return Math.min(getSelectionStart(), getSelectionEnd());
    }

    public final int getSelectEnd() {
        return Math.max(getSelectionStart(), getSelectionEnd());
    }

    public final int getOffsetAt(int x, int y) {
        Layout layout = getLayout();
        if (layout == null)
            return 0;
        // View coordinates become layout coordinates by removing padding and adding the scroll
        // offset; the result is the character offset nearest the point.
        int line = layout.getLineForVertical(y - getTotalPaddingTop() + getScrollY());
        return layout.getOffsetForHorizontal(line, x - getTotalPaddingLeft() + getScrollX());
    }

    public final boolean isInSelection(int x, int y) {
        int offset = getOffsetAt(x, y);
        // Half-open range: the offset at the selection end is outside, and an empty selection
        // contains nothing.
        return offset >= getSelectBegin() && offset < getSelectEnd();
    }

    public final boolean isOnSelectionHandle(int x, int y) {
        Layout layout = getLayout();
        if (layout == null || getSelectEnd() == getSelectBegin())
            return false;
        // One line height serves as the touch tolerance around each handle.
        int slop = getLineHeight();
        draggingStartHandle = isNearOffset(layout, getSelectBegin(), x, y, slop);
        // Sets the drag flags as a side effect; the start handle wins when a touch is near both.
        // With an empty selection the method returns before touching the flags.
        draggingEndHandle = !draggingStartHandle && isNearOffset(layout, getSelectEnd(), x, y, slop);
        return draggingStartHandle || draggingEndHandle;
    }

    private boolean isNearOffset(Layout layout, int offset, int x, int y, int slop) {
        int line = layout.getLineForOffset(offset);
        // Handle point: caret x at the bottom of its line, in view coordinates; the touch must
        // fall inside the square of half-width slop around it.
        int hx = (int) layout.getPrimaryHorizontal(offset) + getTotalPaddingLeft() - getScrollX();
        int hy = layout.getLineBottom(line) + getTotalPaddingTop() - getScrollY();
        return Math.abs(hx - x) <= slop && Math.abs(hy - y) <= slop;
    }

    public final void selectWordAt(int x, int y) {
        CharSequence text = getText();
        int offset = Math.min(getOffsetAt(x, y), text.length());
        int begin = offset;
        int end = offset;
        // Grows outward over letters and digits. In "foo bar", offset 5 gives 4 to 7 ("bar") and
        // offset 3, right after "foo", gives 0 to 3; between two spaces the selection stays empty
        // at the offset.
        while (begin > 0 && Character.isLetterOrDigit(text.charAt(begin - 1)))
            begin--;
        while (end < text.length() && Character.isLetterOrDigit(text.charAt(end)))
            end++;
        setSelection(begin, end);
    }

    public final void handleSelectionCollapse() {
        draggingStartHandle = false;
        draggingEndHandle = false;
    }

    public final void setShowCursor(boolean show) {
        setCursorVisible(show);
    }

    public final void startEditing() {
        editingActive = true;
        firstTap = true;
        setShowCursor(true);
        requestFocus();
        // The soft keyboard is asked for only in edit mode 0, the same condition keepsFocus tests.
        if (editorView != null && editorView.getEditMode() == 0)
            editorView.showKeyboard();
    }

    public final Rect getCursorRect(boolean start) {
        Rect rect = new Rect();
        Layout layout = getLayout();
        if (layout == null)
            return rect;
        // The rectangle is in content coordinates, without the scroll offset, one pixel wide and
        // one line tall; it is empty when there is no layout yet.
        int offset = start ? getSelectionStart() : getSelectionEnd();
        int line = layout.getLineForOffset(offset);
        rect.left = (int) layout.getPrimaryHorizontal(offset) + getTotalPaddingLeft();
        rect.right = rect.left + 1;
        rect.top = layout.getLineTop(line) + getTotalPaddingTop();
        rect.bottom = layout.getLineBottom(line) + getTotalPaddingTop();
        return rect;
    }

    protected final void handleSpecialKey() {
        dismissPopups();
    }

    protected final void onFocusLost() {
        dismissPopups();
        editingActive = false;
        firstTap = false;
    }

    public final void dismissPopups() {
        if (toastPopup != null)
            toastPopup.dismiss();
        if (menuPopup != null)
            menuPopup.dismiss();
    }

    // ------------------------------------------------------------------
    // text to speech
    // ------------------------------------------------------------------

    public final void setTtsSelection(int start, int end) {
        ttsStart = start;
        ttsEnd = end;
        // Only a non-empty range moves the shown selection, so clearTtsSelection resets the stored
        // range but leaves the selection alone.
        if (end > start)
            Selection.setSelection(getText(), start, end);
    }

    public final void clearTtsSelection() {
        setTtsSelection(0, 0);
    }

    public final int getTTSSelectStart() {
        return ttsStart;
    }

    public final int getTTSSelectEnd() {
        return ttsEnd;
    }

    /** Starts the spoken range at the line of the caret. */
    public final void prepareTtsSelection() {
        Layout layout = getLayout();
        int offset = getSelectionStart();
        // Spans the whole layout line holding the caret; before layout it is an empty range at the
        // caret.
        if (layout != null) {
            int line = layout.getLineForOffset(offset);
            ttsStart = layout.getLineStart(line);
            ttsEnd = layout.getLineEnd(line);
        } else {
            ttsStart = offset;
            ttsEnd = offset;
        }
    }

    // ------------------------------------------------------------------
    // popups
    // ------------------------------------------------------------------

    public final void setToastPopupState(int state) {
        toastState = state;
    }

    public final void showToastPopup() {
        // Posted so the popup is shown after the current event has been handled; nothing happens
        // until setEditorView has supplied the popup.
        if (toastPopup != null)
            post(new ShowToastPopupRunnable(this));
    }

    public final void showSelectionMenu() {
        if (menuPopup != null)
            post(new ShowSelectionMenuRunnable(this));
    }

    /** Shows in view the commands of the popup's state; false when none applies. */
    private boolean preparePopup(ControlPopup popup, View view) {
        boolean hasSelection = getSelectEnd() > getSelectBegin();
        boolean any = false;
        int[] ids = { android.R.id.cut, android.R.id.copy, android.R.id.paste, android.R.id.selectAll };
        for (int id : ids) {
            View button = view.findViewById(id);
            if (button == null)
                continue;
            // Cut and copy need a selection and toast state 0, paste is always shown, select-all
            // only when nothing is selected; a layout with a paste button therefore always yields
            // true.
            boolean shown = (id == android.R.id.cut || id == android.R.id.copy) ? hasSelection && toastState == 0
                    : id == android.R.id.paste || !hasSelection;
            button.setVisibility(shown ? View.VISIBLE : View.GONE);
            any |= shown;
            final ControlPopup owner = popup;
            // Listeners are set anew on each preparation; every click goes through
            // onTextContextMenuItem, so the secure clipboard applies, then closes the popup that
            // owns the view.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    onTextContextMenuItem(v.getId());
                    owner.dismiss();
                }
            });
        }
        return any;
    }

    /** Places a popup of the given size above the caret; false when the caret is not in view. */
    private boolean findPopupPosition(int[] position, int width, int height) {
        Layout layout = getLayout();
        if (layout == null)
            return false;
        int offset = getSelectBegin();
        int line = layout.getLineForOffset(offset);
        // Caret position in view coordinates, taken from the selection's lower end; a line top
        // outside the view's height means the caret is scrolled away.
        int x = (int) layout.getPrimaryHorizontal(offset) + getTotalPaddingLeft() - getScrollX();
        int y = layout.getLineTop(line) + getTotalPaddingTop() - getScrollY();
        if (y < 0 || y > getHeight())
            return false;
        int[] location = new int[2];
        getLocationInWindow(location);
        // Centered on the caret and raised by the popup's height, each clamped at 0, then moved
        // into window coordinates. Example: view at (0, 100), caret x 300, line top 400, popup 200
        // by 80 gives (200, 420); caret x 50 gives x 0.
        position[0] = location[0] + Math.max(0, x - width / 2);
        position[1] = location[1] + Math.max(0, y - height);
        return true;
    }

    private void prepareMenuView() {
        // Inflated once and reused; the shared positionListener makes later shows record their
        // point in lastPosition.
        if (menuView == null) {
            menuView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(ResourceIds.Layout2.te_toastpopup, null);
            menuPopup.setContentView(menuView);
            menuPopup.positionListener = positionListener;
        }
        preparePopup(menuPopup, menuView);
        // measure(0, 0) passes unspecified measure specs, so the view takes its natural size after
        // the buttons' visibility has changed.
        menuView.measure(0, 0);
    }

    /**
     * Static bridges to the private helpers, for other classes of this package.
     */
    static boolean preparePopup(EditCtrl ctrl, ControlPopup popup, View view) {
        return ctrl.preparePopup(popup, view);
    }

    static boolean findPopupPosition(EditCtrl ctrl, int[] position, int width, int height) {
        return ctrl.findPopupPosition(position, width, height);
    }

    static void prepareMenuView(EditCtrl ctrl) {
        ctrl.prepareMenuView();
    }

    /** Asks the screen to refresh its state (undo, redo) a moment after the text stops changing. */
    final void scheduleUpdate(DelayedUpdateWatcher watcher) {
        // Cancelling the previous timer keeps only the last change within 300 ms: changes at 0,
        // 100 and 250 ms lead to one task at 550 ms. Each call makes a new Timer, whose task runs
        // on that Timer's own thread, not the UI thread.
        if (updateTimer != null)
            updateTimer.cancel();
        updateTimer = new Timer();
        updateTimer.schedule(new UpdateTimerTask(watcher), 300L);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The pending refresh and open popups are cleared before detaching, since the popups are
        // anchored to this view's window.
        if (updateTimer != null)
            updateTimer.cancel();
        dismissPopups();
        super.onDetachedFromWindow();
    }
}
