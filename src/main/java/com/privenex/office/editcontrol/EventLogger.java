package com.privenex.office.editcontrol;

import com.privenex.office.evengine.EV;
import com.privenex.share.DocTypeHelper;

/**
 * The editing commands of the open document (clipboard, insertion, deletion, page moves) and
 * the editing state the screens ask about. {@link #getInstance()} gives the one that drives the engine.
 */
public abstract class EventLogger extends DocTypeHelper {

	/** Page moves: the first, previous, next or last page, or a given page. */
	public static final class EventType {
		public static final int PAGE_FIRST = 1;
		public static final int PAGE_PREV = 2;
		public static final int PAGE_NEXT = 3;
		public static final int PAGE_LAST = 4;
		public static final int PAGE_CURRENT = 5;

		public static final int FIRST = PAGE_FIRST;
		public static final int FIRST_PAGE = PAGE_FIRST;
		public static final int HOME = PAGE_FIRST;
		public static final int PREVIOUS = PAGE_PREV;
		public static final int PREV_PAGE = PAGE_PREV;
		public static final int UP = PAGE_PREV;
		public static final int NEXT = PAGE_NEXT;
		public static final int NEXT_PAGE = PAGE_NEXT;
		public static final int DOWN = PAGE_NEXT;
		public static final int LAST = PAGE_LAST;
		public static final int LAST_PAGE = PAGE_LAST;
		public static final int END = PAGE_LAST;
		public static final int PAGE = PAGE_CURRENT;
		public static final int PAGE_MOVE = PAGE_CURRENT;
		public static final int MOVE_PAGE = PAGE_CURRENT;
		public static final int PAGE_NUMBER = PAGE_CURRENT;
		public static final int PAGE_SELECTED = PAGE_CURRENT;
		public static final int PAGE_NOTIFICATION_TOUCH = PAGE_CURRENT;
		public static final int SHEET_CHANGE = PAGE_CURRENT;
		public static final int SHEET_SELECT = PAGE_CURRENT;
		public static final int SELECT_SHEET = PAGE_CURRENT;
		public static final int SHEET_TAB_SELECT = PAGE_CURRENT;
	}

	public static final class Type {
		public static final int HOME = EventType.PAGE_FIRST;
		public static final int END = EventType.PAGE_LAST;
	}

	/** A snapshot of the editing state: caret mode, status bits and extended status bits. */
	public static final class LogEntry {
		public int mode;
		/** the caret mode too: the slide popup reads it under this name (1 caret, 2 marked text, 6 an object) */
		public int type;
		public int flags;
		public int extra;
	}

	/** engine codes of IEditDocument */
	static final int EDIT_PASTE_TEXT = 2;
	static final int EDIT_PASTE_NUMBERING = 5;
	static final int EDIT_PASTE_SWAP = 7;

	private static EventLogger instance;
	private LogEntry lastEntry;

	public static synchronized EventLogger getInstance() {
		if (instance == null)
			instance = new EditCommandHandler();
		return instance;
	}

	// ------------------------------------------------------------------
	// commands the engine carries out (EditCommandHandler)
	// ------------------------------------------------------------------

	public abstract void selectAll();

	public abstract void cut();

	public abstract void copy();

	public abstract void paste();

	public abstract void insertText(String text, int c2s);

	public abstract void pasteSpecial(String markString, int updateBG);

	public abstract void insertObject(String fileName, int c2s);

	public abstract void insertPicture(String file, int c2s);

	public abstract void insertFunction(String funcName);

	public abstract void insertEquation(String xml);

	public abstract void handleKeyPress();

	public abstract CaretInfo getCaretInfo();

	public abstract void clearAllFormat();

	public abstract void clearSheet(int modeSelector);

	public abstract String getMarkString();

	public abstract boolean isDocumentModified();

	public abstract long getEditStatus();

	public abstract void movePage(int moveType, int pageNum);

	// ------------------------------------------------------------------
	// pasting what the clipboard holds
	// ------------------------------------------------------------------

	/** Pastes text (mode 1: as copied from the office, 0: as plain text), or the engine's own clip when text is null. */
	public void paste(String text, int mode) {
		if (text == null)
			paste();
		else
			insertText(text, mode);
	}

	public void pasteNumberingStyle(String text, int mode) {
		NativeEditor.IEditDocument(EDIT_PASTE_NUMBERING, 0, text, mode);
	}

	public void pasteSwap(String text, int mode) {
		NativeEditor.IEditDocument(EDIT_PASTE_SWAP, 0, text, mode);
	}

	public void pasteHtml(String html) {
		insertObject(html, 1);
	}

	public void pasteImage(String path) {
		insertPicture(path, 1);
	}

	public void delete() {
		handleKeyPress();
	}

	public void logCellCopy(String text, int mode) {
		copy();
	}

	public void logCellPaste(String text, int mode) {
		paste(text, mode);
	}

	public void logCellEdit(String text, int mode) {
		cut();
	}

	public void commit() {
		paste();
	}

	// ------------------------------------------------------------------
	// page moves
	// ------------------------------------------------------------------

	public void log(int moveType, int pageNum) {
		movePage(moveType, pageNum);
	}

	public void logEvent(int moveType, int pageNum) {
		movePage(moveType, pageNum);
	}

	public void sendEvent(int moveType, int pageNum) {
		movePage(moveType, pageNum);
	}

	public void send(int moveType, int pageNum) {
		movePage(moveType, pageNum);
	}

	// ------------------------------------------------------------------
	// state
	// ------------------------------------------------------------------

	private long statusBits() {
		EV.BWP_OP_INFO op = NativeEditor.IGetBWPOpInfo_Editor();
		return op == null ? 0L : op.nStatusOP;
	}

	/** the engine's status bits (1 undo possible, 2 redo possible, ...) */
	public long getState() {
		return statusBits();
	}

	public long getStatus() {
		return statusBits();
	}

	public long getStatusFlags() {
		return statusBits();
	}

	public long getUndoRedoFlags() {
		return statusBits();
	}

	public long getCanDoFlags() {
		return statusBits();
	}

	public long getMoveType() {
		return statusBits();
	}

	public long getFlags() {
		return statusBits();
	}

	public long getOpStatus() {
		return statusBits();
	}

	public CaretInfo getOpInfo() {
		return getCaretInfo();
	}

	/** The editing state now; kept as the last entry until reset. */
	public LogEntry getCurrent() {
		LogEntry entry = new LogEntry();
		CaretInfo info = getCaretInfo();
		if (info != null) {
			entry.mode = info.caretMode;
			entry.type = info.caretMode;
			entry.flags = info.statusOp;
			entry.extra = info.statusOpEx;
		}
		lastEntry = entry;
		return entry;
	}

	public LogEntry getCurrentState() {
		return getCurrent();
	}

	public LogEntry getEditState() {
		return getCurrent();
	}

	public LogEntry getSelectionInfo() {
		return getCurrent();
	}

	public LogEntry getLastLogEntry() {
		return lastEntry != null ? lastEntry : getCurrent();
	}

	/** Select all, as the popups' item (16) asks it under these names: the engine marks the whole text. */
	public void reset() {
		lastEntry = null;
		selectAll();
	}

	public void clearSelection() {
		reset();
	}

	/** the selected (marked) text */
	public String getSelectedText() {
		return getMarkString();
	}

	public String getCurrentText() {
		return getMarkString();
	}

	public String getLastText() {
		return getMarkString();
	}

	public String getSearchText() {
		return getMarkString();
	}

	public String getTitle() {
		return getMarkString();
	}

	public String getPendingKey() {
		return getMarkString();
	}

	public boolean hasPendingEdits() {
		return isDocumentModified();
	}

	public boolean isRecording() {
		return isDocumentModified();
	}

	public boolean isSaveEnabled() {
		return isDocumentModified();
	}

	public boolean shouldAutoSave() {
		return isDocumentModified();
	}
}
