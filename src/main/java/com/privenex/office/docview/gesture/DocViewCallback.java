package com.privenex.office.docview.gesture;

/**
 * State of the touches and of the editing on a document view that the key handlers ask about.
 */
public interface DocViewCallback {

	/** Where the touch sequence on the view stands. */
	GestureConstants.TouchState getTouchState();

	/** True while a one-shot mode (e.g. a format paint) waits for its next key. */
	boolean isActive();
}
