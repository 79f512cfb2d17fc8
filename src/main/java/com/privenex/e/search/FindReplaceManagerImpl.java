/*
 * Implements find and replace by turning the stored options into NativeEditor calls along one of
 * two paths chosen by document type. For type 2 it packs range, scope and match options into
 * findOptions bits and makes one ISheetFindReplace call. For other types it passes the options as
 * separate 1/0 arguments to the search or replace calls and sets searching, which stopSearch
 * clears. Result codes come back through processResult and processReplaceResult, which update
 * resultState and call the registered listener.
 */
package com.privenex.e.search;

import com.privenex.office.editcontrol.NativeEditor;
import com.privenex.porting.PortingUtil;

public final class FindReplaceManagerImpl extends FindReplaceManager {

	/**
	 * Both listeners start null, and processResult and processReplaceResult call them without
	 * checking.
	 */
	private SearchListener listener = null;
	private ReplaceListener replaceListener = null;

	private boolean searching = false;

	@Override
	public void setMatchCase(boolean enable) {
		matchCase = enable;
	}

	@Override
	public void setMatchCells(boolean enable) {
		matchCells = enable;
	}

	@Override
	public void setFullWidth(boolean enable) {
		fullWidth = enable;
	}

	@Override
	public void setRange(int range) {
		this.range = range;
	}

	@Override
	public void setScope(int scope) {
		this.scope = scope;
	}

	@Override
	public void setSearchMode(int mode) {
		this.searchMode = mode;
	}

	@Override
	public boolean isMatchCase() {
		return matchCase;
	}

	@Override
	public boolean isMatchCells() {
		return matchCells;
	}

	@Override
	public boolean isFullWidth() {
		return fullWidth;
	}

	@Override
	public int getRange() {
		return range;
	}

	@Override
	public int getScope() {
		return scope;
	}

	@Override
	public int getSearchMode() {
		return searchMode;
	}

	@Override
	public void startSearch(final String findText, boolean forward) {
		// document type 2 uses the sheet find/replace
		if (getDocumentType() == 2) {

			if(forward){
				findOptions |= SearchFlag.BACKWARD.flag;
			}

			// Range 0 (all) adds no bit, and range 1 (sheet) adds WHOLE_FIND, 0x100.
			if (range != SearchRange.rangeAll - 1) {
				if (range == SearchRange.rangeSheet - 1) {
					findOptions |= SearchFlag.WHOLE_FIND.flag;
				}
			}

			// At most one scope bit is chosen: 0 adds IN_FORMULAS (0x1), 1 adds IN_VALUES, which
			// is 0 and leaves findOptions unchanged, and 2 adds MEMO (0x200); any other value adds
			// none.
			if (scope == SearchScope.scopeFormula - 1) {
				findOptions |= SearchFlag.IN_FORMULAS.flag;
			} else {
				if (scope == SearchScope.scopeValue - 1) {
					findOptions |= SearchFlag.IN_VALUES.flag;
				} else {
					if (scope == SearchScope.scopeMemo - 1) {
						findOptions |= SearchFlag.MEMO.flag;
					}
				}
			}

			if (matchCase) {
				findOptions |= SearchFlag.MATCH_CASE.flag;
			}
			if (matchCells) {
				findOptions |= SearchFlag.MATCH_CELLS.flag;
			}
			if (fullWidth) {
				findOptions |= SearchFlag.FULL_WITDH.flag;
			}
			// Example: sheet range, formula scope and match case alone give 0x100 | 0x1 | 0x2 =
			// 0x103.
			NativeEditor.ISheetFindReplace(findText, null, findOptions);
			findOptions = 0;

		} else {
			// The highlight is set only where the platform supports it; stopSearch makes the
			// matching call under the same check.
			if (PortingUtil.supportsReadingHighlight()) {
				NativeEditor.ISetReadingHighlight(findText, 1, 65535, ((this.matchCells == true) ? 1 : 0), ((this.matchCase == true) ? 1 : 0), ((this.fullWidth == true) ? 1 : 0));
			}

			// Marks a non-sheet search as active; isModified reports this flag until stopSearch
			// clears it.
			searching = true;
			NativeEditor.ISearchStart(findText, matchCase, this.matchCells, 
					false, false, this.fullWidth, 0, forward ? 1 : 0, 16);

		}
	}

	@Override
	public void replaceText(String findText, String replaceText, boolean replace) {
		if (getDocumentType() == 2) {
			if (range != SearchRange.rangeAll - 1) {
				if (range == SearchRange.rangeSheet - 1) {
					findOptions |= SearchFlag.WHOLE_FIND.flag;
				}
			} 

			if (scope == SearchScope.scopeFormula - 1) {
				findOptions |= SearchFlag.IN_FORMULAS.flag;
			} else {
				if (scope == SearchScope.scopeValue - 1) {
					findOptions |= SearchFlag.IN_VALUES.flag;
				} else {
					if (scope == SearchScope.scopeMemo - 1) {
						findOptions |= SearchFlag.MEMO.flag;
					}
				}
			}

			if (matchCase) {
				findOptions |= SearchFlag.MATCH_CASE.flag;
			}
			if (matchCells) {
				findOptions |= SearchFlag.MATCH_CELLS.flag;
			}
			if (fullWidth) {
				findOptions |= SearchFlag.FULL_WITDH.flag;
			}

			// Exactly one of REPLACE_ALL (0x10) and REPLACE_ONE (0x20) is added, so with the
			// options of the search example a replace-all call sends 0x103 | 0x10 = 0x113.
			if (replace) {
				findOptions |= SearchFlag.REPLACE_ALL.flag;
			} else {
				findOptions |= SearchFlag.REPLACE_ONE.flag;
			}
			NativeEditor.ISheetFindReplace(findText, replaceText, findOptions);
			findOptions = 0;

		} else {
			searching = true;
			// ReplaceType constants are one-based, so type - 1 sends the zero-based mode: replace
			// all gives 3 - 1 = 2, and a single replace gives 2 - 1 = 1.
			int type = replace ? ReplaceType.modeAll : ReplaceType.modeOne;
			NativeEditor.ISetReplace(findText, 
					(this.matchCells == true) ? 1 : 0, 
							(this.matchCase == true) ? 1 : 0, 
									0, replaceText, type - 1, 
									(this.fullWidth == true) ? 1 : 0, 0, 0);
		}
	}

	@Override
	public void setSearchListener(SearchListener listener) {
		this.listener = listener;
	}

	@Override
	public void setReplaceListener(ReplaceListener replaceListener) {
		this.replaceListener = replaceListener;
	}

	@Override
	public void processResult(final int result) {
		// Every code, including an unknown one, sets resultState to MOVE, and only PROGRESS
		// overrides it. Because of this, isInProgress is true only right after a progress result,
		// and an unmatched code calls no listener.
		resultState = SearchResult.MOVE.code;
		if (result == SearchResult.FAIL.code) {
			listener.onFailed();
		} else if (result == SearchResult.MOVE.code) {
			listener.onMoved();
		} else if (result == SearchResult.NO.code) {
			listener.onNotFound();
		} else if (result == SearchResult.PROGRESS.code) {
			resultState = SearchResult.PROGRESS.code;
			listener.onProgress();
		} else if (result == SearchResult.DOC_END.code) {
			listener.onDocumentEnd();
		} else if (result == SearchResult.DOC_START.code) {
			listener.onDocumentEnd();
		} else if (result == SearchResult.NO_PREV.code) {
			listener.onNoPrevious();
		}
	}

	@Override
	public void processReplaceResult(final int result) {
		// Any replace result, even an unmatched code, leaves resultState at MOVE; codes other than
		// the three below call no listener.
		resultState = SearchResult.MOVE.code;
		if (result == SearchResult.REPLACE_ALL_EXCEED_LIMIT.code) {
			replaceListener.onExceedLimit();
		} else if (result == SearchResult.REPLACE_ALL.code) {
			replaceListener.onReplaceAll();
		} else if (result == SearchResult.REPLACE.code) {
			replaceListener.onReplace();
		}
	}

	@Override
	public boolean isMoving() {
		// True before any result, since DOC_START is the initial and reset value, and after any
		// result except a PROGRESS from processResult.
		return resultState == SearchResult.MOVE.code 
				|| resultState == SearchResult.DOC_START.code;
	}

	@Override
	public void resetState() {
		this.resultState = SearchResult.DOC_START.code;
	}

	@Override
	public void stopSearch() {
		// Clears the flag first, then stops the native search and, where supported, repeats the
		// highlight call from startSearch with zeroed arguments.
		searching = false;
		NativeEditor.ISearchStop();
		if (PortingUtil.supportsReadingHighlight()) {
			NativeEditor.ISetReadingHighlight("", 0, 0, 0, 0, 0);
		}
	}

	@Override
	public void setMoveState() {
		// Forces the MOVE state, which makes isMoving true and isInProgress false.
		resultState = SearchResult.MOVE.code;
	}
	
	@Override
	public boolean isInProgress() {
		return resultState == SearchResult.PROGRESS.code;
	}

	@Override
	public boolean isModified() {
		// True after a non-sheet search or replace starts and false after stopSearch; sheet calls
		// never change it.
		return searching;
	}

}
