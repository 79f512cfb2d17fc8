/*
 * Declares the find/replace contract for the editor: a lazily built single instance, the option
 * state that setters and getters read and write, the result codes that processResult and
 * processReplaceResult compare against, and the listener interfaces that report outcomes. Option
 * fields hold zero-based indexes, one less than the SearchRange, SearchScope and ReplaceType
 * constants, so each stored default is 0. The sheet path folds these options into SearchFlag bits
 * in findOptions. resultState tracks the last result so callers can ask whether a search is moving
 * or in progress.
 */
package com.privenex.e.search;

import com.privenex.share.DocTypeHelper;

public abstract class FindReplaceManager extends DocTypeHelper {

	private static FindReplaceManager instance = null;

	/**
	 * processResult and processReplaceResult match incoming result codes against these code
	 * values, and resultState holds one of them, starting at DOC_START.
	 */
	protected enum SearchResult {
		FAIL					( 0x0),
		MOVE					( 0x1),
		NO						( 0x2),
		PROGRESS				( 0x3),
		END						( 0x10),
		CANCEL					( 0x11),											// Operate Search Process Cancel
		NEXTPAGE				( 0x20),
		LAST					( 0x30),
		REPLACE_ALL				( 0x31),
		NO_PREV					( 0x32),
		REPLACE					( 0x33),
		RESULT					( 0x40),	
		RESULT_AND_GO_COMPLETE	( 0x41),
		FILE_FILE_END_PART		( 0x42),
		LIST_MAKE				( 0x43),
		REPLACE_ALL_EXCEED_LIMIT( 0x50),
		DOC_START				( 0x51),
		DOC_END					( 0x52),
		;

		final int code;
		SearchResult(int code) {
			this.code = code;
		}

	}

	protected static final class SearchScope {
		public static final int scopeFormula = 1;
		public static final int scopeValue = 2;
		public static final int scopeMemo = 3;

		private final static int[] scopes = { scopeFormula, scopeValue, scopeMemo };//values
	};

	protected static final class SearchRange {
		public static final int rangeAll = 1;
		public static final int rangeSheet = 2;

		private final static int[] ranges = { rangeAll, rangeSheet };//values
	};

	protected static final class ReplaceType {
		public static final int modeNone = 1;// mode_select : 0(no replace) 1(replace one) 2(replace all)
		public static final int modeOne = 2;
		public static final int modeAll = 3;

		private final static int[] modes = { modeNone, modeOne, modeAll };//values
	};

	/**
	 * Bits OR-ed into findOptions on the sheet path; each is a distinct single bit except
	 * IN_VALUES, which is 0 and so adds nothing. Example: formula scope with match case and match
	 * cells gives 0x1 | 0x2 | 0x4 = 0x7.
	 */
	protected enum SearchFlag {
		IN_VALUES			( 0x0000),
		IN_FORMULAS			( 0x0001),
		MATCH_CASE			( 0x0002),
		MATCH_CELLS			( 0x0004),
		BACKWARD			( 0x0008),
		REPLACE_ALL			( 0x0010),
		REPLACE_ONE			( 0x0020),
		START_FIRST			( 0x0040),
		FIND_COL			( 0x0080),
		WHOLE_FIND			( 0x0100),
		MEMO				( 0x0200),
		FIND_ROW			( 0x0400), 
		FULL_WITDH			( 0x0800),
		;

		final int flag;
		SearchFlag(int flag) {
			this.flag = flag;
		}
	}

	/**
	 * Built up from the option fields on each sheet call and reset to 0 right after the native
	 * call, so no bits carry into the next search or replace.
	 */
	protected int findOptions = 0;

	protected boolean matchCase = false;
	protected boolean matchCells = false;
	protected boolean fullWidth = false;

	/**
	 * Zero-based: 0 means all and 1 means sheet, one less than the SearchRange constants that the
	 * implementation compares against.
	 */
	protected int range = SearchRange.rangeAll - 1;
	/**
	 * Zero-based scope: 0 is formulas, 1 is values and 2 is memo.
	 */
	protected int scope = SearchScope.scopeFormula - 1;

	/**
	 * Zero-based like range and scope; the default of 0 is the no-replace mode.
	 */
	protected int searchMode = ReplaceType.modeNone - 1;

	/**
	 * Starts at DOC_START, which isMoving treats like MOVE; resetState restores this value.
	 */
	protected int resultState = SearchResult.DOC_START.code;

	/**
	 * Builds the single FindReplaceManagerImpl on the first call; the null test is repeated inside
	 * the lock so that two threads passing the outer test together still create only one.
	 */
	public static FindReplaceManager getInstance() {
		if(instance == null)
			synchronized (FindReplaceManager.class) {
				if(instance == null)
					instance = new FindReplaceManagerImpl();
			}
		return instance;
	}

	public abstract void setRange(int range);
	public abstract void setScope(int scope);
	
	public abstract void setSearchMode(int mode);
	public abstract void setMatchCase(boolean enable);
	public abstract void setMatchCells(boolean enable);
	public abstract void setFullWidth(boolean enable);

	public abstract void setSearchListener(SearchListener listener);
	public abstract void setReplaceListener(ReplaceListener listener);

	public abstract void startSearch(String findText, boolean forward);
	public abstract void replaceText(String findText, String replaceText, boolean replace);
	
	public abstract int getRange();
	public abstract int getScope();

	public abstract int getSearchMode();
	public abstract boolean isMatchCase();
	public abstract boolean isMatchCells();
	public abstract boolean isFullWidth();

	public abstract void processResult(int result);
	public abstract void processReplaceResult(int result);
	
	public abstract void resetState();
	public abstract void stopSearch();

	public abstract boolean isModified();
	public abstract void setMoveState();
	public abstract boolean isMoving();
	public abstract boolean isInProgress();

	/**
	 * Receives search outcomes as mapped by processResult; the implementation calls it without a
	 * null check, so it must be set before any result is processed.
	 */
	public interface SearchListener {
		public void onDocumentEnd();
		public void onProgress();
		public void onMoved();
		public void onNotFound();
		public void onFailed();
		public void onNoPrevious();
	}

	/**
	 * Receives replace outcomes from processReplaceResult and, like SearchListener, has to be set
	 * before results arrive.
	 */
	public interface ReplaceListener {
		public void onExceedLimit();
		public void onReplaceAll();
		public void onReplace();
	}

}
