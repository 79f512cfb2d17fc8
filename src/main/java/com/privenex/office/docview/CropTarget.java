package com.privenex.office.docview;

/**
 * A document frame that crops a picture in place.
 */
public interface CropTarget {

	/** Applies the crop in progress and leaves the crop mode. */
	void finishCrop();
}
