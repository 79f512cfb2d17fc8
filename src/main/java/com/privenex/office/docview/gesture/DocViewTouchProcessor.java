package com.privenex.office.docview.gesture;

import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.office.docview.handle.CaretHandleInfo;

/**
 * Keeps the frame and the object handles that the touches of a PDF view are resolved against.
 */
public final class DocViewTouchProcessor {

	public DocumentBaseFragment frame;
	public CaretHandleInfo objectProc;

	public DocViewTouchProcessor(DocumentBaseFragment frame) {
		this.frame = frame;
	}

	public final void release() {
		this.objectProc = null;
		this.frame = null;
	}
}
