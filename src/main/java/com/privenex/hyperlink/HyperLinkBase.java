/*
 * Gives the editor one shared hyperlink helper. It is created lazily as a HyperLinkHandler, which
 * supplies the abstract engine calls. getCurrentInfo turns the engine's raw link record into the
 * caller-facing LinkInfo fields, choosing sheet or general rules by document type. Each insert,
 * clear and open wrapper forwards to one abstract call with its arguments unchanged, and the
 * link-allowed checks read the marked text from the engine. The nested interfaces hold the int
 * codes these methods compare and return.
 */
package com.privenex.hyperlink;

import android.content.Context;

import com.privenex.share.DocTypeHelper;

/****************************************************************************
 * <PRE>
 * Hyperlink of the document: reads the link under the caret from the engine,
 * inserts, removes and opens links. The engine work is in HyperLinkHandler.
 * </PRE>
 ****************************************************************************/
public abstract class HyperLinkBase extends DocTypeHelper {

	/**
	 * Shared by every caller once created.
	 */
	private static HyperLinkBase instance;

	/**
	 * Synchronized so two threads calling at once cannot each create a separate handler.
	 */
	public static synchronized HyperLinkBase getInstance() {
		if (instance == null)
			instance = new HyperLinkHandler();
		return instance;
	}

	// ==================================================================
	// engine work (HyperLinkHandler)
	// ==================================================================
	public abstract void launchUri(Context ctx, String szLink);

	public abstract void applyHyperLink(String szText, String szUrl);

	public abstract void applyCellLink(String szText, String szDocName, int nSheetIndex);

	public abstract void applyPageLink(String text, int type, int pageNum);

	public abstract void removeLink();

	public abstract AboveAverageProps getLinkInfo();

	public abstract void runLink();

	public abstract void logLinkAction(int type);

	public abstract boolean hasLink();

	// ==================================================================
	// link under the caret
	// ==================================================================
	public AboveAverageProps getCurrentInfo() {
		// Returns null when the engine gives no record, before any field is touched.
		AboveAverageProps info = getLinkInfo();
		if (info == null)
			return null;

		// Copies the raw fields into the caller-facing names on the same object. url and address
		// both mirror hyperLink, and value and slideNum both take pageNum.
		info.url = info.hyperLink;
		info.address = info.hyperLink;
		info.text = info.hyperText;
		info.valid = info.enabled;
		info.value = info.pageNum;
		info.slideNum = info.pageNum;
		info.autoStart = info.autoHyper != 0;
		// Document type 2 reads the sheet fields. For example, sheetLinkType 31 gives type
		// BOOKMARK, kind DOCUMENT_PLACE and bookmarkInfo1 equal to sheetNum.
		if (getDocumentType() == 2) {
			info.type = sheetLinkTypeToType(info.sheetLinkType);
			info.kind = (info.sheetLinkType == SheetLinkType.CELL_LINK
					|| info.sheetLinkType == SheetLinkType.LINK_REF_SHEET
					|| info.sheetLinkType == SheetLinkType.LINK_DEFINED_NAME
					|| info.sheetLinkType == SheetLinkType.LINK_REF_SHEET_DEFINED_NAME) ? LinkKind.DOCUMENT_PLACE : LinkKind.URL;
			info.bookmarkInfo1 = info.sheetNum;
			info.bookmarkInfo2 = info.hyperCell;
		} else {
			// Other document types use linkType as the type directly. Only a linkType equal to
			// BOOKMARK (4) gets kind BOOKMARK; every other value, page moves included, gets kind
			// URL.
			info.type = info.linkType;
			info.kind = (info.linkType == ColorScaleProps.BOOKMARK) ? LinkKind.BOOKMARK : LinkKind.URL;
			info.bookmarkInfo1 = info.pageNum;
			info.bookmarkInfo2 = info.hyperLink;
		}
		// Runs after both branches and overrides their kind. For example, sheet code 2 is
		// unlisted, maps to NONE and so ends with kind NONE; a disabled link also ends with kind
		// NONE.
		if (!info.valid || info.type == LinkType.NONE)
			info.kind = LinkKind.NONE;
		// isLink needs a valid record and a non-empty url; a null or empty hyperLink gives false.
		info.isLink = info.valid && info.url != null && info.url.length() > 0;
		return info;
	}

	/**
	 * This and the next two getters return exactly what getCurrentInfo returns, null included.
	 */
	public AboveAverageProps getCurrentLink() {
		return getCurrentInfo();
	}

	public AboveAverageProps getCurrent() {
		return getCurrentInfo();
	}

	public AboveAverageProps getLinkItem() {
		return getCurrentInfo();
	}

	/**
	 * The sheet codes are not contiguous, so each one is listed. The four in-workbook targets map
	 * to BOOKMARK, action and macro map to LOCAL, and any other code maps to NONE.
	 */
	private static int sheetLinkTypeToType(int sheetLinkType) {
		switch (sheetLinkType) {
		case SheetLinkType.LINK_URL:
			return LinkType.URL;
		case SheetLinkType.LINK_MAIL:
			return LinkType.MAIL;
		case SheetLinkType.CELL_LINK:
		case SheetLinkType.LINK_REF_SHEET:
		case SheetLinkType.LINK_DEFINED_NAME:
		case SheetLinkType.LINK_REF_SHEET_DEFINED_NAME:
			return LinkType.BOOKMARK;
		case SheetLinkType.LINK_ACTION:
		case SheetLinkType.LINK_MACRO:
			return LinkType.LOCAL;
		default:
			return LinkType.NONE;
		}
	}

	public boolean hasHyperlink() {
		return hasLink();
	}

	/** a link can be made on the selection when it holds text */
	public boolean isLinkAllowed() {
		// The engine is asked afresh on each call, so the answer follows the current selection;
		// null or empty text disallows a link.
		String text = getSelectionInfo().selectedText;
		return text != null && text.length() > 0;
	}

	public boolean isHyperlinkAllowed() {
		return isLinkAllowed();
	}

	public boolean isLinkable() {
		return isLinkAllowed();
	}

	public SelectionInfo getSelectionInfo() {
		// Builds a new object per call, with only selectedText filled.
		SelectionInfo info = new SelectionInfo();
		info.selectedText = evInterface.IGetMarkString();
		return info;
	}

	// ==================================================================
	// insert / remove
	// ==================================================================
	public void insertHyperlink(String text, String url) {
		// The text and url go to the engine unchanged.
		applyHyperLink(text, url);
	}

	public void insertBookmarkLink(String text, String bookmarkName, int bookmarkIndex) {
		// The bookmark name goes in as the document name and its index as the sheet index of
		// applyCellLink.
		applyCellLink(text, bookmarkName, bookmarkIndex);
	}

	public void insertSlideLink(String text, int target, int slideIndex) {
		// target is passed as the page link type, for example a value taken from SlideTargets.
		applyPageLink(text, target, slideIndex);
	}

	public void clear() {
		// clear, clearLink and reset all run the same removeLink.
		removeLink();
	}

	public void clearLink() {
		removeLink();
	}

	public void reset() {
		removeLink();
	}

	// ==================================================================
	// open
	// ==================================================================
	public void open(Context ctx, String url) {
		// open, openLink and openUrl all hand the url to launchUri unchanged.
		launchUri(ctx, url);
	}

	public void openLink(Context ctx, String url) {
		launchUri(ctx, url);
	}

	public void openUrl(Context ctx, String url) {
		launchUri(ctx, url);
	}

	// ==================================================================
	// types
	// ==================================================================

	/** link kinds of the engine (its nLinkType + 1) */
	public interface ColorScaleProps {
		int URL = 1;
		int MAIL = 2;
		int FILE = 3;
		int BOOKMARK = 4;
		int NEW_DOCUMENT = 5;
		int PREV_PAGE = 6;
		int NEXT_PAGE = 7;
		int FIRST_PAGE = 8;
		int LAST_PAGE = 9;
		int PAGE_NUMBER = 10;
		int OLE_MODIFY = 11;
		int CHART_NAVIGATION = 13;
		/**
		 * Far outside the 1 to 13 range of the link kinds above.
		 */
		int REMOVE_LINK = 101;
	}

	/** the type of a link as callers read it (info.type); type - 1 is the engine's link type */
	public interface LinkType {
		int NONE = 0;
		/**
		 * DEFAULT has the same value as NONE, so the two cannot be told apart.
		 */
		int DEFAULT = NONE;
		int URL = ColorScaleProps.URL;
		int MAIL = ColorScaleProps.MAIL;
		int LOCAL = ColorScaleProps.FILE;
		int BOOKMARK = ColorScaleProps.BOOKMARK;
		int PREVIOUS_SLIDE = ColorScaleProps.PREV_PAGE;
		int NEXT_SLIDE = ColorScaleProps.NEXT_PAGE;
		int FIRST_SLIDE = ColorScaleProps.FIRST_PAGE;
		int LAST_SLIDE = ColorScaleProps.LAST_PAGE;
		int SLIDE = ColorScaleProps.PAGE_NUMBER;
		/** an sms: link; the engine reports none as such (the sheet keeps a case for it) */
		int SMS = -2;
	}

	/** page moves of a link */
	public interface HyperLinkType {
		/**
		 * These reuse the page codes, so each GOTO value equals its LinkType slide value; for
		 * example, GOTO_NEXT and NEXT_SLIDE are both 7.
		 */
		int GOTO_PREVIOUS = ColorScaleProps.PREV_PAGE;
		int GOTO_NEXT = ColorScaleProps.NEXT_PAGE;
		int GOTO_FIRST = ColorScaleProps.FIRST_PAGE;
		int GOTO_LAST = ColorScaleProps.LAST_PAGE;
		int GOTO_PAGE = ColorScaleProps.PAGE_NUMBER;
	}

	/** what a link points at */
	public interface LinkKind {
		/**
		 * getCurrentInfo sets kind to NONE whenever the link is invalid or its type is NONE.
		 */
		int NONE = 0;
		int URL = 1;
		int BOOKMARK = 2;
		int DOCUMENT_PLACE = 3;
	}

	/** sheet link types, by the engine's sheet nLinkType */
	public interface SheetLinkType {
		int CELL_LINK = 0;
		int LINK_REF_SHEET = 1;
		int LINK_URL = 3;
		int LINK_MAIL = 7;
		int LINK_ACTION = 15;
		int LINK_DEFINED_NAME = 31;
		int LINK_REF_SHEET_DEFINED_NAME = 32;
		int LINK_MACRO = 64;
	}

	/** slide link targets, in the order of the slide bookmark list */
	public static final class SlideTargets {
		/** by the engine's link type that the slide tab returns (5 previous, 6 next, 7 first, 8 last, 9 slide number) */
		private static final int[] TARGETS = { ColorScaleProps.URL, ColorScaleProps.MAIL, ColorScaleProps.FILE, ColorScaleProps.BOOKMARK,
				ColorScaleProps.NEW_DOCUMENT, LinkType.PREVIOUS_SLIDE, LinkType.NEXT_SLIDE, LinkType.FIRST_SLIDE, LinkType.LAST_SLIDE, LinkType.SLIDE };

		/**
		 * No instances; the class only exposes the target table.
		 */
		private SlideTargets() {
		}

		/**
		 * Returns a clone, so a caller changing the returned array does not change TARGETS for
		 * later callers.
		 */
		public static int[] getTargets() {
			return TARGETS.clone();
		}
	}

	/** the link under the caret */
	public static class LinkInfo {
		/**
		 * type holds a LinkType code and kind a LinkKind code; both stay 0 (NONE) until
		 * getCurrentInfo fills them.
		 */
		public int type;
		public int kind;
		public String url;
		public String address;
		public String text;
		public boolean valid;
		public boolean isLink;
		public boolean enabled;
		public boolean protectedLink;
		public boolean autoStart;
		public int value;
		public int slideNum;
		public int bookmarkInfo1;
		public String bookmarkInfo2;
	}

	/**
	 * LinkItem, HyperLinkInfo and HLink add no fields, so an AboveAverageProps can be passed
	 * wherever any of them is expected.
	 */
	public static class LinkItem extends LinkInfo {
	}

	public static class HyperLinkInfo extends LinkItem {
	}

	public static class HLink extends HyperLinkInfo {
	}

	/** the engine's hyperlink record */
	public static class AboveAverageProps extends HLink {
		/**
		 * The raw fields the engine fills. getCurrentInfo reads them and writes the inherited
		 * LinkInfo fields on the same object.
		 */
		public int linkType;
		public int sheetLinkType;
		public int autoHyper;
		public String hyperText;
		public String hyperLink;
		public int pageNum;
		public int sheetNum;
		public String hyperCell;
	}

	/** the text selected when a link is inserted */
	public static class SelectionInfo {
		/**
		 * Null when the engine reports no marked text; isLinkAllowed treats that as no selection.
		 */
		public String selectedText;
	}
}
