package com.privenex.office.docview.gesture;

import android.app.Fragment;
import com.privenex.office.docview.handle.CaretHandleInfo;

/**
 * Keeps the frame and the object handles that the touches of a PDF view are resolved against.
 */
public final class DocViewTouchProcessor {

	public Fragment frame;
	public CaretHandleInfo objectProc;

	public DocViewTouchProcessor(Fragment frame) {
		this.frame = frame;
	}

	/**
	 * Drops both references; frame is null afterwards, so nothing may use this processor after
	 * release.
	 */
	public final void release() {
		this.objectProc = null;
		this.frame = null;
	}
}
