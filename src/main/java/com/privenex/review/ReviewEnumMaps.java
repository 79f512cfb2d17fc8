/*
 * Lookup tables that turn ReviewBase constants into small ordinals, which ReviewTrackChanges
 * switches on. Each table is sized by values().length and indexed by the constant minus 1. Each
 * store sits in its own try block, so a constant missing at run time throws NoSuchFieldError,
 * which is swallowed and leaves that slot 0, and the remaining stores still run. Example: if
 * ReviewMode.FINAL were 2, reviewModeMap[1] would hold 2. A slot left at 0 reaches a switch's
 * default case or no case at all.
 */
package com.privenex.review;

final class ReviewEnumMaps {
	
	/**
	 * Only NONE, INSERT and DELETE get ordinals 1 to 3.
	 */
	static final int[] showStateMap = new int[ReviewBase.MarkupType.values().length];
	static {
		try { showStateMap[ReviewBase.MarkupType.NONE - 1] = 1; } catch (NoSuchFieldError e) {}
		try { showStateMap[ReviewBase.MarkupType.INSERT - 1] = 2; } catch (NoSuchFieldError e) {}
		try { showStateMap[ReviewBase.MarkupType.DELETE - 1] = 3; } catch (NoSuchFieldError e) {}
	};
	
	/**
	 * Seven kinds with ordinals 1 to 7, in the order listed.
	 */
	static final int[] changeTypeMap = new int[ReviewBase.RevisionKind.values().length];
	static {
		try { changeTypeMap[ReviewBase.RevisionKind.ALL_TYPES - 1] = 1; } catch (NoSuchFieldError e) {}
		try { changeTypeMap[ReviewBase.RevisionKind.FORMAT_CHANGE - 1] = 2; } catch (NoSuchFieldError e) {}
		try { changeTypeMap[ReviewBase.RevisionKind.STYLE_CHANGE - 1] = 3; } catch (NoSuchFieldError e) {}
		try { changeTypeMap[ReviewBase.RevisionKind.DELETE_ROW_CELL - 1] = 4; } catch (NoSuchFieldError e) {}
		try { changeTypeMap[ReviewBase.RevisionKind.INSERT_ROW_CELL - 1] = 5; } catch (NoSuchFieldError e) {}
		try { changeTypeMap[ReviewBase.RevisionKind.INSERT_DELETE - 1] = 6; } catch (NoSuchFieldError e) {}
		try { changeTypeMap[ReviewBase.RevisionKind.NO_TYPES - 1] = 7; } catch (NoSuchFieldError e) {}
	};

	/**
	 * Four modes with ordinals 1 to 4; setReviewModeFromType turns these into engine codes.
	 */
	static final int[] reviewModeMap = new int[ReviewBase.ReviewMode.values().length];
	static {
		try { reviewModeMap[ReviewBase.ReviewMode.ORIGINAL - 1] = 1; } catch (NoSuchFieldError e) {}
		try { reviewModeMap[ReviewBase.ReviewMode.FINAL - 1] = 2; } catch (NoSuchFieldError e) {}
		try { reviewModeMap[ReviewBase.ReviewMode.MARKUP - 1] = 3; } catch (NoSuchFieldError e) {}
		try { reviewModeMap[ReviewBase.ReviewMode.CLEAN - 1] = 4; } catch (NoSuchFieldError e) {}
	};
	
}
