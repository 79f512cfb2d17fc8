package com.privenex.document.function.insert;

import com.privenex.document.baseframe.DocumentBaseFragment;

/** The insert command of the sheet and text editors: inserts a picture from the gallery. */
public final class InsertFunction extends InsertImage {

	/**
	 * Gallery intent, request code and replace flag all come from InsertImage.
	 */
	public InsertFunction(final DocumentBaseFragment baseFrame) {
		super(baseFrame);
	}
}
