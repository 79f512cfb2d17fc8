/*
 * Holds the two error-more icons, normal and pressed, and decodes both the first time the cache is
 * used.
 */
package com.privenex.office.docview.icon;

import android.content.res.Resources;

import com.privenex.polarisoffice6.ResourceIds;

public final class ErrorIconCache extends BitmapCache
{
	public enum ErrorIconType implements IconResource
	{
		FUNCTION_ERROR_MORE_NORMAL(ResourceIds.Drawable2.ico_error_more_n),
		FUNCTION_ERROR_MORE_PRESSED(ResourceIds.Drawable2.ico_error_more_p);
		
		private int resId;
		
		private ErrorIconType(int resId)
		{
			this.resId = resId;
		}

		@Override
		public final int getResId()
		{
			return this.resId;
		}
	}
	
	/**
	 * super runs first so the map exists before loadBitmap puts into it; in the other order the
	 * first put would throw a NullPointerException.
	 */
	@Override
	protected final void initCache(Resources res)
	{
		super.initCache(res);
		ErrorIconType[] values = ErrorIconType.values();
		for(ErrorIconType type: values)
			loadBitmap(res, type);
	}
}
