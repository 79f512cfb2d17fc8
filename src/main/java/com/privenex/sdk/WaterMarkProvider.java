/*
 * Returns a drawable for the given pixel size, and UserWaterMarkImageView ignores a null result.
 */
package com.privenex.sdk;

import android.graphics.drawable.Drawable;

public interface WaterMarkProvider
{
	public Drawable getWaterMarkDrawable(int width, int height);
}
