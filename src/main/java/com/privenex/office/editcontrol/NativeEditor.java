/*
 * Static wrappers that pass each editing, search and replace call, with its arguments unchanged,
 * to the engine interface returned by EvInterface.getInterface(). Nothing is cached and the class
 * holds no state. Each call goes to whatever interface is current at that moment.
 */
package com.privenex.office.editcontrol;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

/** The engine's editing calls, made on the current engine interface. */
public final class NativeEditor {

	/**
	 * No instances; all members are static.
	 */
	private NativeEditor() {
	}

	/**
	 * Looked up on every call instead of stored, so a replaced engine interface is picked up by
	 * the next call.
	 */
	private static EvInterface engine() {
		return EvInterface.getInterface();
	}

	public static void ISelectAll() {
		engine().ISelectAll();
	}

	public static void IClearFrameSet() {
		engine().IClearFrameSet();
	}

	public static void IEditDocument(int type, int option, String text, int param) {
		engine().IEditDocument(type, option, text, param);
	}

	public static void ISetFormCopyPaste(int mode) {
		engine().ISetFormCopyPaste(mode);
	}

	public static void ICharInsert(int type, int code, int x, int y) {
		engine().ICharInsert(type, code, x, y);
	}

	public static boolean IsLassoViewMode_Editor() {
		return engine().IsLassoViewMode_Editor();
	}

	public static void ISetObjDelete() {
		engine().ISetObjDelete();
	}

	public static void ISheetClear(int mode) {
		engine().ISheetClear(mode);
	}

	/**
	 * Returns the engine's object as it comes. EventLogger.statusBits treats a null result as
	 * status 0.
	 */
	public static EV.BWP_OP_INFO IGetBWPOpInfo_Editor() {
		return engine().IGetBWPOpInfo_Editor();
	}

	public static void IClearAllFormat() {
		engine().IClearAllFormat();
	}

	/**
	 * EventLogger's selected-text getters and HyperLinkBase's link check both end in this call.
	 */
	public static String IGetMarkString() {
		return engine().IGetMarkString();
	}

	public static boolean IDocumentModified_Editor() {
		return engine().IDocumentModified_Editor();
	}

	public static long IGetEditStauts_Editor() {
		return engine().IGetEditStauts_Editor();
	}

	public static void IMovePage(int type, int page) {
		engine().IMovePage(type, page);
	}

	public static void ISheetFindReplace(String find, String replace, int options) {
		engine().ISheetFindReplace(find, replace, options);
	}

	public static void ISetReadingHighlight(String keyword, int start, int count, int matchCells, int matchCase, int fullWidth) {
		engine().ISetReadingHighlight(keyword, start, count, matchCells, matchCase, fullWidth);
	}

	/**
	 * The booleans and ints are passed by position in the engine's order, so swapping two of them
	 * changes the search without any compile error.
	 */
	public static void ISearchStart(String text, boolean matchCase, boolean wholeWord, boolean highlight, boolean backward,
			boolean fromStart, int option, int startPage, int endPage) {
		engine().ISearchStart(text, matchCase, wholeWord, highlight, backward, fromStart, option, startPage, endPage);
	}

	/**
	 * replace comes fifth, after searchLink, not next to find.
	 */
	public static void ISetReplace(String find, int matchCells, int matchCase, int searchLink, String replace, int type,
			int fullWidth, int styleData, int replaceAll) {
		engine().ISetReplace(find, matchCells, matchCase, searchLink, replace, type, fullWidth, styleData, replaceAll);
	}

	public static void ISearchStop() {
		engine().ISearchStop();
	}
}
