package com.privenex.share.comment.review;

import com.privenex.review.ReviewBase;

/**
 *	accept (apply) or reject (cancel) tracked changes of a word document,
 *	the current one or all of them: ReviewBase.setRevisionState hands the state to the engine
 */
public class RevisionManager {

	/** what to do: engine revision state 0 (apply current) .. 3 (cancel all) */
	public static final class RevisionKind {
		public static final int APPLY_CURRENT = ReviewBase.RevisionKind.ALL_TYPES;
		public static final int APPLY_ALL = ReviewBase.RevisionKind.FORMAT_CHANGE;
		public static final int CANCEL_CURRENT = ReviewBase.RevisionKind.STYLE_CHANGE;
		public static final int CANCEL_ALL = ReviewBase.RevisionKind.INSERT_DELETE;
	}

	/** to which changes: engine target 0 (current) or 1 (all) */
	public static final class MarkupType {
		public static final int CURRENT = ReviewBase.MarkupType.NONE;
		public static final int ALL = ReviewBase.MarkupType.INSERT;
	}

	private static RevisionManager instance;

	public static synchronized RevisionManager getInstance() {
		if (instance == null)
			instance = new RevisionManager();
		return instance;
	}

	public void processRevision(int revisionKind, int markupType) {
		ReviewBase.getInstance().setRevisionState(revisionKind, markupType);
	}
}
