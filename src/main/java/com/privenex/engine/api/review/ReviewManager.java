package com.privenex.engine.api.review;

import com.privenex.e.a.comment.EvTaskManager;
import com.privenex.office.evengine.EV;
import com.privenex.review.ChangesInfo;
import com.privenex.review.ReviewBase;

/**
 *	the screens' entry to track changes of word and hwp documents (settings, toolbar, context menu);
 *	the work is done by ReviewBase against the engine
 */
public class ReviewManager {

	/** review modes: ReviewBase.ReviewMode, also under the names of the settings screen */
	public static final class ReviewMode {
		public static final int CLEAN = ReviewBase.ReviewMode.CLEAN;
		public static final int FINAL = ReviewBase.ReviewMode.FINAL;
		public static final int MARKUP = ReviewBase.ReviewMode.MARKUP;
		public static final int ORIGINAL = ReviewBase.ReviewMode.ORIGINAL;

		public static final int SIMPLE_SHOW = CLEAN;
		public static final int ALL_NOT_SHOW = FINAL;
		public static final int ALL_SHOW = MARKUP;
		public static final int ORIGINAL_SHOW = ORIGINAL;

		/** in the order of the values (the hwp editor's names) */
		public static final int MODE_B = FINAL, MODE_C = MARKUP, MODE_D = ORIGINAL;

		public static int[] values() {
			return ReviewBase.ReviewMode.values();
		}
	}

	/** the mode in which changes can be accepted or rejected */
	public static final class Mode {
		public static final int ACTIVE = ReviewMode.MARKUP;
	}

	private static ReviewManager instance;

	/** review mode last reported by the engine (engine numbering) */
	private int engineReviewMode = -1;

	public static synchronized ReviewManager getInstance() {
		if (instance == null)
			instance = new ReviewManager();
		return instance;
	}

	private ReviewBase review() {
		return ReviewBase.getInstance();
	}

	public int getMode() {
		return review().getReviewMode();
	}

	public int getReviewMode() {
		return review().getReviewMode();
	}

	public void setMode(int reviewMode) {
		review().setReviewModeFromType(reviewMode);
	}

	public boolean isTrackChangesOn() {
		return review().isTrackEnabled();
	}

	public void setTracking(boolean enable) {
		review().setTrackEnabled(enable);
	}

	public void setEnabled(boolean enable) {
		review().setTrackEnabled(enable);
	}

	/** the engine reports its review mode (OnTrackReviewModeInfo) */
	public void setOrientation(int reviewMode) {
		engineReviewMode = reviewMode;
	}

	public void applyCommand(int reviewMode) {
		engineReviewMode = reviewMode;
	}

	public int getEngineReviewMode() {
		return engineReviewMode;
	}

	/** memo shown, insert and delete markup shown */
	public void setDisplayOptions(boolean showMemo, boolean showInsertAndDelete) {
		EvTaskManager memo = EvTaskManager.getInstance();
		if (memo.isCommentVisible() != showMemo)
			memo.toggleCommentVisible();
		review().setMarkupShowState(showInsertAndDelete, showInsertAndDelete);
	}

	public void setOptions(boolean showMemo, boolean showInsertAndDelete) {
		setDisplayOptions(showMemo, showInsertAndDelete);
	}

	public boolean isMemoShown() {
		return EvTaskManager.getInstance().isCommentVisible();
	}

	public boolean isAddAndDeleteShown() {
		return review().isInsertMarkupShown() && review().isDeleteMarkupShown();
	}

	public int getReviewerCount() {
		return review().getReviewerCount();
	}

	public boolean getReviewerInfo(int index, EV.WORD_REVIEWER_INFO info) {
		return review().getReviewerInfo(index, info);
	}

	public boolean loadReviewerInfo(int index, EV.WORD_REVIEWER_INFO info) {
		return review().getReviewerInfo(index, info);
	}

	/** only the changes of these reviewers are shown */
	public void setShownReviewers(int[] reviewers, int count) {
		review().setReviewerShowState(reviewers, count);
	}

	/** the tracked change next to (forward) or before the caret, null if none */
	public ChangesInfo getReview(boolean forward) {
		return review().getChangesInfo(forward);
	}
}
