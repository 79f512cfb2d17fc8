/*
 * Comment (memo) handling as one shared object. getInstance lazily creates a single MemoController
 * and refreshes its engine interface on each call. The abstract methods are the primitives that
 * subclass implements. Many public aliases forward to them under the names the screens use. The
 * alias layer shares two pieces of state. commentId holds the current comment, with -1 meaning
 * none, and the activity checks and deleteAll read or write it. memoIds caches the id array, which
 * ids() reads lazily and which neighbour, getMemoCount, loadMemos and refreshMemos refill.
 */
package com.privenex.e.a.comment;

import android.content.Context;
import android.view.View;

import com.privenex.office.evengine.EvInterface;
import com.privenex.share.DocTypeHelper;

/**
 *	comment (memo) feature of the document engine
 *	one instance (MemoController) serves word, sheet, slide and hwp; the callers reach it under several names
 */
public abstract class EvTaskManager extends DocTypeHelper {

	/** engine memo commands: IMemoCommand(X - 1, data) */
	public static final class MemoCommand {
		public static final int INSERT = 1;
		public static final int DELETE = 2;
		public static final int MODIFY = 3;
		public static final int SELECT = 4;
		public static final int MOVE = 5;
		public static final int GET_TEXT = 6;
		public static final int GET_ID = 7;
		public static final int GET_CURRENT_ID = 8;
		public static final int GET_NEXT = 9;
		public static final int GET_FIRST = 10;
		public static final int GET_PAGE = 11;
		public static final int SET_SHOW = 12;
		public static final int GET_SHOW = 13;
		public static final int CLEAR_PAGE = 14;
	}

	/** page of CLEAR_PAGE: page_num = X - 1 */
	public static final class MemoPage {
		public static final int FIRST = 1;
	}

	/**
	 * one instance for the whole process, so commentId and memoIds are shared by every screen that
	 * uses it
	 */
	private static EvTaskManager instance;

	/**
	 * -1 means no current comment; isTaskActive, isCommentActive, isEditMode and getCurrentMemo
	 * all test for it
	 */
	protected int commentId = -1;

	/**
	 * synchronized so that concurrent first calls cannot create two instances
	 */
	public static synchronized EvTaskManager getInstance() {
		if (instance == null)
			instance = new MemoController();
		// assigned on every call, not only at creation, so the inherited evInterface always holds
		// what EvInterface.getInterface() returns now
		instance.evInterface = EvInterface.getInterface();
		return instance;
	}

	/** document type of the open document (1 word, 2 sheet, 3 slide, 6 hwp) */
	protected int getMode() {
		return getDocumentType();
	}

	public abstract void setCommentText(Context context, String msg);
	public abstract void moveToNextComment();
	public abstract void moveToPrevComment();
	public abstract void deleteComment();
	public abstract String getCommentText();
	public abstract int getCommentFlag();
	public abstract String loadCommentText(int id);
	public abstract boolean hasComment();
	public abstract int getCommentId();
	public abstract int getNextCommentId();
	public abstract int getLastCommentId();
	public abstract void setCommentId(int id);
	public abstract void insertComment(String msg);
	public abstract void removeComment();
	public abstract int getCurrentCommentId();
	public abstract int getCommentPageNum();
	public abstract String getCommentAuthor();
	public abstract String getCommentDate();
	public abstract int getCommentPageNumber();
	public abstract int getFirstCommentId();
	public abstract int[] getMemoIdArray();
	public abstract void resetComment();
	public abstract void clearCommentOnPage();
	public abstract void saveCommentPage();
	public abstract void showLastComment();
	public abstract void showFirstComment();
	public abstract void toggleCommentVisible();
	public abstract boolean isCommentVisible();
	public abstract void selectComment(int id);

	// ---- the same jobs under the names the screens use ----

	/** new comment at the caret; host is a Context, a View or a fragment */
	public void startComment(Context context, String msg) { setCommentText(context, msg); }
	public void setMemoText(Context context, String msg) { setCommentText(context, msg); }
	/**
	 * when host matches none of the four kinds, or a fragment is detached and getActivity()
	 * returns null, setCommentText is called with a null context
	 */
	public void attachView(Object host, String msg) {
		Context context = null;
		if (host instanceof Context)
			context = (Context) host;
		else if (host instanceof View)
			context = ((View) host).getContext();
		else if (host instanceof androidx.fragment.app.Fragment)
			context = ((androidx.fragment.app.Fragment) host).getActivity();
		else if (host instanceof android.app.Fragment)
			context = ((android.app.Fragment) host).getActivity();
		setCommentText(context, msg);
	}

	/** text of the current comment replaced */
	public void saveComment(String msg) { insertComment(msg); }
	public void setMemoText(String msg) { insertComment(msg); }

	public int getCommentIndex() { return getCurrentCommentId(); }
	public int getCurrentMemoId() { return getCurrentCommentId(); }
	public int getCurrentMemoIndex() { return getCurrentCommentId(); }
	/**
	 * boxed so that "no current comment" can be returned as null instead of -1
	 */
	public Object getCurrentMemo() { return commentId == -1 ? null : Integer.valueOf(commentId); }
	public void setCommentIndex(int id) { setCommentId(id); }
	public void setCurrentMemoIndex(int id) { setCommentId(id); }
	public void release() { resetComment(); }

	public String getCommentText(int id) { return loadCommentText(id); }
	public String getMemoText(int id) { return loadCommentText(id); }
	public String getAuthor() { return getCommentAuthor(); }
	public String getMemoAuthor() { return getCommentAuthor(); }
	public String getDate() { return getCommentDate(); }
	public String getMemoDate() { return getCommentDate(); }
	public int getMemoPage() { return getCommentPageNumber(); }
	public int[] getCommentIds() { return getMemoIdArray(); }
	public int getPendingIndex() { return getLastCommentId(); }

	// commitPrevious/commitNext and getPreviousIndex/getNextIndex are named as WordMemoController (first commit) calls them:
	// its onNext asks getPreviousIndex and commitPrevious, its onPrevious the other two
	public void commitPrevious() { moveToNextComment(); }
	public void onMovedToPrevious() { moveToPrevComment(); }
	public void movePrevMemo() { moveToPrevComment(); }
	public void commitNext() { moveToPrevComment(); }
	public void onMovedToNext() { moveToNextComment(); }
	public void moveNextMemo() { moveToNextComment(); }

	public void deleteCurrent() { deleteComment(); }
	public void deleteCurrentMemo() { deleteComment(); }
	public void deleteMemo() { deleteComment(); }
	public void deleteCurrentSlideMemos() { saveCommentPage(); }
	public void deleteMemosOnPage() { saveCommentPage(); }

	/** every comment of the document removed, one by one */
	public void deleteAll() {
		// the id list is read once up front, so deletions made during the loop do not change which
		// ids are visited
		int[] ids = getMemoIdArray();
		if (ids != null) {
			for (int id : ids) {
				// commentId is set to each id before deleteComment runs on it
				commentId = id;
				deleteComment();
			}
		}
		// reset so the activity checks report no current comment afterwards; a null array deletes
		// nothing and still reaches this reset
		commentId = -1;
	}
	public void deleteAllMemos() { deleteAll(); }

	public void toggleMemo() { toggleCommentVisible(); }
	public boolean isMemoEnabled() { return isCommentVisible(); }
	public boolean isCommentShowing() { return isCommentVisible(); }
	public boolean isTaskActive() { return commentId != -1; }
	public boolean isCommentActive() { return commentId != -1; }
	public boolean isEditMode() { return commentId != -1; }

	/** a tap in the document: the comment under it (if any) becomes the current one */
	public void handleSingleTap() {
		// with no comment the current id becomes -1, which clears isTaskActive and the related
		// checks
		commentId = hasComment() ? getLastCommentId() : -1;
	}

	/**
	 * refills the cache that getFirstMemoIndex and getLastMemoIndex read
	 */
	public void loadMemos() { memoIds = getMemoIdArray(); }
	public void refreshMemos() { memoIds = getMemoIdArray(); }

	/**
	 * null until first read or refreshed; ids() fetches it only while it is null
	 */
	private int[] memoIds;

	/**
	 * returns the cached array without asking again, so first and last can lag behind until one of
	 * the refreshing methods runs
	 */
	private int[] ids() {
		if (memoIds == null)
			memoIds = getMemoIdArray();
		return memoIds;
	}

	/**
	 * always fetches a fresh id array and stores it in the cache. It then finds commentId and
	 * returns the id step places away. With ids {4, 9, 12} and commentId 9, step 1 gives 12 and
	 * step -1 gives 4. With commentId 12, step 1 gives index 3, which is out of range, so the
	 * result is -1. An unknown commentId or an empty array also gives -1.
	 */
	private int neighbour(int step) {
		int[] ids = getMemoIdArray();
		memoIds = ids;
		if (ids == null || ids.length == 0)
			return -1;
		for (int i = 0; i < ids.length; i++) {
			if (ids[i] == commentId) {
				int k = i + step;
				return (k < 0 || k >= ids.length) ? -1 : ids[k];
			}
		}
		return -1;
	}

	public int getNextIndex() { return neighbour(-1); }
	public int getNextMemoIndex() { return neighbour(1); }
	public int getPreviousIndex() { return neighbour(1); }
	public int getPrevMemoIndex() { return neighbour(-1); }

	public int getFirstMemoIndex() {
		int[] ids = ids();
		// the first element of the cached array, or -1 when it is missing or empty
		return (ids == null || ids.length == 0) ? -1 : ids[0];
	}

	public int getLastMemoIndex() {
		int[] ids = ids();
		// the last element of the cached array, or -1 when it is missing or empty
		return (ids == null || ids.length == 0) ? -1 : ids[ids.length - 1];
	}

	public int getMemoCount() {
		// counting also refreshes the cache; a null array counts as 0
		int[] ids = getMemoIdArray();
		memoIds = ids;
		return ids == null ? 0 : ids.length;
	}
}
