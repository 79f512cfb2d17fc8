/*
 * Gives the word editor's memo calls a lazily created singleton that forwards each one to
 * EvTaskManager's comment methods.
 */
package com.privenex.editor.feature.memo;

import com.privenex.e.a.comment.EvTaskManager;

/** the word editor's view of comments (memos): EvTaskManager does the work */
public final class MemoManager {

	private static MemoManager instance;

	private MemoManager() {
	}

	public static synchronized MemoManager getInstance() {
		if (instance == null)
			instance = new MemoManager();
		return instance;
	}

	/**
	 * Flips the state rather than setting it, so read isMemoVisible first to reach a chosen state.
	 */
	public void toggleMemoVisible() {
		EvTaskManager.getInstance().toggleCommentVisible();
	}

	public boolean isMemoVisible() {
		return EvTaskManager.getInstance().isCommentVisible();
	}

	public int getCurrentMemoId() {
		return EvTaskManager.getInstance().getLastCommentId();
	}
}
