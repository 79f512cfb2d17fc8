/*
 * Provides one shared pen-draw controller: getInstance lazily creates a PenDrawControllerImpl once
 * and returns it, and callers toggle the frame through setPenDrawFrame.
 */
package com.privenex.pendraw;

import com.privenex.share.DocTypeHelper;

public abstract class PenDrawController extends DocTypeHelper {

	private static PenDrawController instance = null;

	PenDrawController() {
	}

	public static PenDrawController getInstance() {
		if (null == instance) {
			synchronized (PenDrawController.class) {
				if (null == instance) {
					instance = new PenDrawControllerImpl();
				}
			}
		}
		return instance;
	}

	abstract public void setPenDrawFrame(boolean penDrawFrame);

}
