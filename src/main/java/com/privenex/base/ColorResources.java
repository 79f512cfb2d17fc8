/*
 * Read-only access to shared colour-picker bitmaps; ColorFragment decodes them on activity
 * creation and recycles them on destroy.
 */
package com.privenex.base;

import android.graphics.Bitmap;

public interface ColorResources {
	public Bitmap getColorNone();
	public Bitmap getColorLineNone();
	public Bitmap getColorLineNoneLand();
	public Bitmap getColorPressedOption();
	public Bitmap getColorPressedPanel();
	public Bitmap getColorOutlineOption();
	public Bitmap getColorOutlinePanel();
}
