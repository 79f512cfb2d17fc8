/*
 * Decodes Android bitmaps once and keeps them in a map keyed by icon enum constants. getBitmap
 * creates the map on first use through initCache, which subclasses override to preload every
 * constant. It then decodes again any entry that is missing or recycled, through loadBitmap.
 */
package com.privenex.office.docview.icon;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;

public abstract class BitmapCache
{
	protected HashMap<Object, Integer> resIdCache = new HashMap<Object, Integer>();
	protected HashMap<Object, Bitmap> bitmaps;
	
	public final <T extends IconResource> Bitmap getBitmap(Resources res, T type)
	{
		if(bitmaps == null)
			initCache(res);
		
		Bitmap bitmap = bitmaps.get(type);
		// A recycled bitmap can no longer be drawn, so it is decoded again and replaces the old
		// map entry.
		if(bitmap == null || bitmap.isRecycled())
		{
			loadBitmap(res, type);
			bitmap = bitmaps.get(type);
		}
			
		return bitmap;
	}
	
	protected void initCache(Resources res)
	{
		bitmaps = new HashMap<Object, Bitmap>();
	}
	
	protected final <T extends IconResource>void loadBitmap(Resources res, T type)
	{
		Integer id = resIdCache.get(type);
		
		if(id == null)
			id = type.getResId();

		Bitmap bitmap = BitmapFactory.decodeResource(res, id);
		bitmaps.put(type, bitmap);
	}
}
