/*
 * Plain mutable record of one slide entry's state (selection, thumbnail, hidden/bookmark/animation
 * marks, page number); package-private fields are set directly by same-package code.
 */
package com.privenex.document.slide;

import android.graphics.Bitmap;

public final class SlideItem {
	boolean checked;
	Bitmap thumbnail;
	public boolean hiddenMarkShown;
	public boolean bookmarked;
	public boolean hasAnimation;
	boolean isSlide;
	int pageNumber;
	
	public SlideItem(){
		checked = false;
		thumbnail = null;
		hiddenMarkShown = false;
		bookmarked = false;
		hasAnimation = false;
		// Only flag defaulting true; a new item counts as a slide until changed.
		isSlide = true;
		pageNumber = 0;
	}
}
