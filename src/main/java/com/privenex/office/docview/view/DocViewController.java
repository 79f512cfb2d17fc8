package com.privenex.office.docview.view;

import android.app.Activity;

import com.privenex.office.DocInfo;
import com.privenex.office.DocTypeInfo;
import com.privenex.office.OfficeArgs;
import com.privenex.office.OfficeConstants;

/**
 * The state a document view keeps for its owner: the document shown, the action mode,
 * the quick scroll bar and the callback that the gesture code reports its events to.
 */
final class DocViewController {

	/** Hands the events of the gesture code on to the listener set by the owner, if any. */
	static final class GestureCallback implements EventCallback {
		/**
		 * Set by the owner and may stay null; while it is null every event is answered with 0.
		 */
		EventCallback listener;

		@Override
		public int onEvent(int eventCategory, int eventID, int param1, int param2, int param3, Object param4) {
			if (listener == null)
				return 0;
			return listener.onEvent(eventCategory, eventID, param1, param2, param3, param4);
		}
	}

	final GestureCallback gestureCallback = new GestureCallback();
	/**
	 * Starts in NORMAL; actionSubMode stays null until set.
	 */
	OfficeConstants.ActionMode2 actionMode = OfficeConstants.ActionMode2.NORMAL;
	OfficeConstants.ActionSubMode actionSubMode;
	QuickScrollView quickScroll;

	private Activity activity;
	private DocInfo docInfo;

	void setActivity(Activity activity) {
		this.activity = activity;
	}

	Activity getActivity() {
		return activity;
	}

	/** The document shown: unless the owner set one, the document the screen was started for (its intent). */
	DocInfo getDocInfo() {
		// Built once and kept. Without an activity, an intent or intent extras it stays null, and
		// the next call tries again.
		if (docInfo == null && activity != null && activity.getIntent() != null && activity.getIntent().getExtras() != null)
			docInfo = new DocTypeInfo(activity, OfficeArgs.Builder.fromActivity(activity));
		return docInfo;
	}

	void setDocInfo(DocInfo docInfo) {
		this.docInfo = docInfo;
	}
}
