/*
 * Caches the touch handles for object editing: scale, rotation, transform, crop, animation order
 * and magnetic guides. Every constant is decoded on first use, and after that only a missing or
 * recycled entry is decoded again. These constants are a different enum from SheetIconType, so a
 * same-named constant such as SCALE_VERTICAL_NORMAL is a separate key in a separate cache.
 */
package com.privenex.office.docview.icon;

import android.content.res.Resources;

import com.privenex.polarisoffice6.ResourceIds;

public final class TouchIconCache extends BitmapCache
{
	public enum TouchIconType implements IconResource
	{
		/**
		 * The four scale directions all use touch_scale_n and touch_scale_p. Each constant is
		 * still its own map key, so these eight constants decode only two drawables, each four
		 * times.
		 */
		SCALE_UP_DIAGONAL_NORMAL(ResourceIds.Drawable2.touch_scale_n),
		SCALE_UP_DIAGONAL_PRESSED(ResourceIds.Drawable2.touch_scale_p),
		SCALE_DOWN_DIAGONAL_NORMAL(ResourceIds.Drawable2.touch_scale_n),
		SCALE_DOWN_DIAGONAL_PRESSED(ResourceIds.Drawable2.touch_scale_p),
		SCALE_VERTICAL_NORMAL(ResourceIds.Drawable2.touch_scale_n),
		SCALE_VERTICAL_PRESSED(ResourceIds.Drawable2.touch_scale_p),
		SCALE_HORIZONTAL_NORMAL(ResourceIds.Drawable2.touch_scale_n),
		SCALE_HORIZONTAL_PRESSED(ResourceIds.Drawable2.touch_scale_p),
		ROTATION_NORMAL(ResourceIds.Drawable2.touch_rotation_n),
		ROTATION_PRESSED(ResourceIds.Drawable2.touch_rotation_p),
		TRANSFORM_NORMAL(ResourceIds.Drawable2.touch_transform_n),
		TRANSFORM_PRESSED(ResourceIds.Drawable2.touch_transform_p),
		/**
		 * The animation-order pair uses NORMAL and ADD rather than NORMAL and PRESSED.
		 */
		ANIMATION_ORDER_NORMAL(ResourceIds.Drawable2.ico_ani_sequence),
		ANIMATION_ORDER_ADD(ResourceIds.Drawable2.ico_ani_sequence_last),
		GUIDE_MAGNETIC_NORMAL(ResourceIds.Drawable2.guide_magnetic),
		GUIDE_MAGNETIC_PRESSED(ResourceIds.Drawable2.guide_magnetic_pressed),
		/**
		 * The crop handles cover four corners and four edge midpoints, each with a normal and a
		 * pressed image.
		 */
		CROP_LEFT_TOP_NORMAL(ResourceIds.Drawable2.touch_crop_left_top_n),
		CROP_LEFT_TOP_PRESSED(ResourceIds.Drawable2.touch_crop_left_top_p),
		CROP_RIGHT_TOP_NORMAL(ResourceIds.Drawable2.touch_crop_right_top_n),
		CROP_RIGHT_TOP_PRESSED(ResourceIds.Drawable2.touch_crop_right_top_p),
		CROP_RIGHT_BOTTOM_NORMAL(ResourceIds.Drawable2.touch_crop_right_bottom_n),
		CROP_RIGHT_BOTTOM_PRESSED(ResourceIds.Drawable2.touch_crop_right_bottom_p),
		CROP_LEFT_BOTTOM_NORMAL(ResourceIds.Drawable2.touch_crop_left_bottom_n),
		CROP_LEFT_BOTTOM_PRESSED(ResourceIds.Drawable2.touch_crop_left_bottom_p),
		CROP_MIDDLE_TOP_NORMAL(ResourceIds.Drawable2.touch_crop_middle_top_n),
		CROP_MIDDLE_TOP_PRESSED(ResourceIds.Drawable2.touch_crop_middle_top_p),
		CROP_RIGHT_MIDDLE_NORMAL(ResourceIds.Drawable2.touch_crop_right_middle_n),
		CROP_RIGHT_MIDDLE_PRESSED(ResourceIds.Drawable2.touch_crop_right_middle_p),
		CROP_MIDDLE_BOTTOM_NORMAL(ResourceIds.Drawable2.touch_crop_middle_bottom_n),
		CROP_MIDDLE_BOTTOM_PRESSED(ResourceIds.Drawable2.touch_crop_middle_bottom_p),
		CROP_LEFT_MIDDLE_NORMAL(ResourceIds.Drawable2.touch_crop_left_middle_n),
		CROP_LEFT_MIDDLE_PRESSED(ResourceIds.Drawable2.touch_crop_left_middle_p),
		/**
		 * IMG_MAGNETIC_NORMAL has no pressed partner and is the last of the 33 constants.
		 */
		IMG_MAGNETIC_NORMAL(ResourceIds.Drawable2.img_magnetic);
		
		
		private int resId;
		
		private TouchIconType(int resId)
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
	 * Loads all 33 constants into the map that super.initCache creates; the first getBitmap call
	 * therefore pays for every decode at once.
	 */
	@Override
	protected final void initCache(Resources res)
	{
		super.initCache(res);
		TouchIconType[] values = TouchIconType.values();
		for(TouchIconType type: values)
			loadBitmap(res, type);
	}
}
