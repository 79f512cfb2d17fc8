/*
 * Caches the sheet touch icons: scale, selection, autofill, and width and height handles, each in
 * a normal and a pressed form. All twelve constants are decoded on the first request.
 * BitmapCacheManager sends SheetIconType keys here.
 */
package com.privenex.office.docview.icon;

import android.content.res.Resources;

import com.privenex.polarisoffice6.ResourceIds;

public final class SheetIconCache extends BitmapCache
{
	public enum SheetIconType implements IconResource
	{
		SCALE_NORMAL(ResourceIds.Drawable2.touch_scale_n),
		SCALE_PRESS(ResourceIds.Drawable2.touch_scale_p),
		/**
		 * The SCALE_VERTICAL pair reuses the drawables of SCALE_NORMAL and SCALE_PRESS, but each
		 * constant is a separate key, so the same image is decoded and stored twice.
		 */
		SCALE_VERTICAL_NORMAL(ResourceIds.Drawable2.touch_scale_n),
		SCALE_VERTICAL_PRESSED(ResourceIds.Drawable2.touch_scale_p),
		SELECTION_NORMAL(ResourceIds.Drawable2.touch_selection_n),
		SELECTION_PRESSED(ResourceIds.Drawable2.touch_selection_p),
		AUTOFILL_NORMAL(ResourceIds.Drawable2.touch_autofill_n),
		AUTOFILL_PRESSED(ResourceIds.Drawable2.touch_autofill_p),
		SHEET_WIDTH_NORMAL(ResourceIds.Drawable2.sheet_width_n),
		SHEET_WIDTH_PRESSED(ResourceIds.Drawable2.sheet_width_p),
		SHEET_HEIGHT_NORMAL(ResourceIds.Drawable2.sheet_height_n),
		SHEET_HEIGHT_PRESSED(ResourceIds.Drawable2.sheet_height_p);
		
		
		private int resId;
		
		private SheetIconType(int resId)
		{
			this.resId = resId;
		}

		@Override
		public final int getResId()
		{
			return this.resId;
		}
	}
	
	@Override
	protected final void initCache(Resources res)
	{
		// super creates the map first; loadBitmap then fills one entry for each of the twelve
		// constants.
		super.initCache(res);
		SheetIconType[] values = SheetIconType.values();
		for(SheetIconType type: values)
			loadBitmap(res, type);
	}
}
