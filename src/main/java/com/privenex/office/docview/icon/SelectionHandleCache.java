/*
 * Caches the text-selection handle bitmaps, with a normal and a pressed image for each handle
 * position plus the selection bar. All of them are decoded on the first getBitmap call.
 * BitmapCacheManager sends every SelectionHandleType request here, and the constant itself is the
 * map key.
 */
package com.privenex.office.docview.icon;

import android.content.res.Resources;

import com.privenex.polarisoffice6.ResourceIds;

public final class SelectionHandleCache extends BitmapCache
{
	/**
	 * Each handle position has a NORMAL and a PRESSED constant, and each points to its own
	 * drawable id.
	 */
	public enum SelectionHandleType implements IconResource 
	{
		END_TOP_NORMAL(ResourceIds.Drawable2.txtselection_end_top_n),
		END_TOP_PRESSED(ResourceIds.Drawable2.txtselection_end_top_p),
		END_BOTTOM_NORMAL(ResourceIds.Drawable2.txtselection_end_bottom_n),
		END_BOTTOM_PRESSED(ResourceIds.Drawable2.txtselection_end_bottom_p),
		CENTER_TOP_NORMAL(ResourceIds.Drawable2.txtselection_center_top_n),
		CENTER_TOP_PRESSED(ResourceIds.Drawable2.txtselection_center_top_p),
		CENTER_BOTTOM_NORMAL(ResourceIds.Drawable2.txtselection_center_bottom_n),
		CENTER_BOTTOM_PRESSED(ResourceIds.Drawable2.txtselection_center_bottom_p),
		CENTER_RIGHT_NORMAL(ResourceIds.Drawable2.txtselection_center_right_n),
		CENTER_RIGHT_PRESSED(ResourceIds.Drawable2.txtselection_center_right_p),
		CENTER_LEFT_NORMAL(ResourceIds.Drawable2.txtselection_center_left_n),
		CENTER_LEFT_PRESSED(ResourceIds.Drawable2.txtselection_center_left_p),
		LEFT_BOTTOM_NORMAL(ResourceIds.Drawable2.txtselection_left_bottom_n),
		LEFT_BOTTOM_PRESSED(ResourceIds.Drawable2.txtselection_left_bottom_p),
		LEFT_TOP_NORMAL(ResourceIds.Drawable2.txtselection_left_top_n),
		LEFT_TOP_PRESSED(ResourceIds.Drawable2.txtselection_left_top_p),
		RIGHT_BOTTOM_NORMAL(ResourceIds.Drawable2.txtselection_right_bottom_n),
		RIGHT_BOTTOM_PRESSED(ResourceIds.Drawable2.txtselection_right_bottom_p),
		RIGHT_TOP_NORMAL(ResourceIds.Drawable2.txtselection_right_top_n),
		RIGHT_TOP_PRESSED(ResourceIds.Drawable2.txtselection_right_top_p),
		START_BOTTOM_NORMAL(ResourceIds.Drawable2.txtselection_start_bottom_n),
		START_BOTTOM_PRESSED(ResourceIds.Drawable2.txtselection_start_bottom_p),
		START_TOP_NORMAL(ResourceIds.Drawable2.txtselection_start_top_n),
		START_TOP_PRESSED(ResourceIds.Drawable2.txtselection_start_top_p),
		/**
		 * SELECTION_BAR and NONE are the only constants without a pressed partner.
		 */
		SELECTION_BAR(ResourceIds.Drawable2.touch_txtselection_bar),
		/**
		 * NONE carries id 0, which is never a valid Android resource id, so decodeResource yields
		 * no image for it and getBitmap returns null for NONE.
		 */
		NONE(0);

		int resId;
		SelectionHandleType(int resId)
		{
			this.resId = resId;
		} 
		
		@Override
		public final int getResId()
		{
			return resId;
		}
	}
	
	/**
	 * Decodes every constant, NONE included, into the map that super.initCache creates, so later
	 * lookups find them already loaded.
	 */
	@Override
	protected final void initCache(Resources res)
	{
		super.initCache(res);
		SelectionHandleType[] values = SelectionHandleType.values();
		for(SelectionHandleType type: values)
			loadBitmap(res, type);
	}
}
