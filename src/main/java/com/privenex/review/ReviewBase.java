/*
 * Keeps one lazily created ReviewTrackChanges behind getInstance and declares the track-change
 * calls it must serve. The nested classes hold the int codes those calls exchange: ReviewMode,
 * MarkupType and RevisionKind start at 1, and ChangeType starts at 0. Callers such as
 * RevisionManager get the shared instance each time and pass these codes to setRevisionState and
 * the other calls.
 */
package com.privenex.review;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

/**
 *	track changes (review) of word documents
 *	one instance (ReviewTrackChanges) talks to the engine; ReviewManager and RevisionManager hand the screens' calls to it
 */
public abstract class ReviewBase {

	/** how the document shows its tracked changes (values 1..4: values()[i] == i + 1) */
	public static final class ReviewMode {
		public static final int CLEAN = 1;
		public static final int FINAL = 2;
		public static final int MARKUP = 3;
		public static final int ORIGINAL = 4;

		/**
		 * Each call returns a new array, so a caller may change it without touching the constants.
		 */
		public static int[] values() {
			return new int[] { CLEAN, FINAL, MARKUP, ORIGINAL };
		}
	}

	/** which markup a revision state is for */
	public static final class MarkupType {
		public static final int NONE = 1;
		public static final int INSERT = 2;
		public static final int DELETE = 3;

		public static int[] values() {
			return new int[] { NONE, INSERT, DELETE };
		}
	}

	/** revision states handed to the engine (ISetRevisionState) */
	public static final class RevisionKind {
		public static final int ALL_TYPES = 1;
		public static final int FORMAT_CHANGE = 2;
		public static final int STYLE_CHANGE = 3;
		public static final int INSERT_DELETE = 4;
		public static final int DELETE_ROW_CELL = 5;
		public static final int INSERT_ROW_CELL = 6;
		public static final int NO_TYPES = 7;

		public static int[] values() {
			return new int[] { ALL_TYPES, FORMAT_CHANGE, STYLE_CHANGE, INSERT_DELETE, DELETE_ROW_CELL, INSERT_ROW_CELL, NO_TYPES };
		}
	}

	/** kind of one tracked change (ChangesInfo.type) */
	public static final class ChangeType {
		/**
		 * Unlike the other code sets this one starts at 0, which is also the default type of a new
		 * ChangesInfo.
		 */
		public static final int NONE = 0;
		public static final int INSERT = 1;
		public static final int DELETE = 2;
		public static final int FORMAT = 3;
		public static final int MOVE = 4;
	}

	/**
	 * Created on the first getInstance call and kept for the rest of the process.
	 */
	private static ReviewBase instance;

	protected EvInterface evInterface;

	public static synchronized ReviewBase getInstance() {
		if (instance == null)
			instance = new ReviewTrackChanges();
		// Runs on every call, not only at creation, so the instance always uses the engine
		// interface current at the time of the call.
		instance.evInterface = EvInterface.getInterface();
		return instance;
	}

	public abstract void setReviewModeFromType(int reviewMode);
	public abstract void setTrackEnabled(boolean isTrackEnabled);
	public abstract void setMarkupShowState(boolean isInsertShow, boolean isDeleteShow);
	public abstract boolean isTrackEnabled();
	public abstract int getReviewMode();
	public abstract void setReviewMode(int nMode);
	public abstract boolean isInsertMarkupShown();
	public abstract boolean isDeleteMarkupShown();
	public abstract ChangesInfo getChangesInfo(boolean forward);
	/**
	 * RevisionManager hands its RevisionKind and MarkupType values here unchanged; they equal the
	 * ALL_TYPES..INSERT_DELETE and NONE..INSERT codes of this class.
	 */
	public abstract void setRevisionState(int nRevisionKind, int nMarkupShowState);
	public abstract int getReviewerCount();
	public abstract boolean getReviewerInfo(int nIndex, EV.WORD_REVIEWER_INFO reviewerInfo);
	public abstract void setReviewerShowState(int[] arrReviewersId, int nMarkupShowState);
}
