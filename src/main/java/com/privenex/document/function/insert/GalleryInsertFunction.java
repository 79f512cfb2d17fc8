package com.privenex.document.function.insert;

import com.privenex.document.baseframe.DocumentBaseFragment;

/** Inserts a picture picked in the gallery (the gallery insert panel). */
public final class GalleryInsertFunction extends InsertImage {

	public GalleryInsertFunction(final DocumentBaseFragment baseFrame) {
		super(baseFrame);
	}
}
