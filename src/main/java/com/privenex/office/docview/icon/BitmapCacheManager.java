/*
 * Sends an icon request to one of four BitmapCache subclasses, chosen by the runtime enum type of
 * the key, through one shared instance created on first use.
 */
package com.privenex.office.docview.icon;

import android.content.res.Resources;
import android.graphics.Bitmap;

public final class BitmapCacheManager
{
	public BitmapCache sheetCache = new SheetIconCache();
	public SelectionHandleCache selectionCache = new SelectionHandleCache();
	public TouchIconCache touchCache = new TouchIconCache();
	public ErrorIconCache errorCache = new ErrorIconCache();
	
	public static BitmapCacheManager instance;
	
	/**
	 * The instance is created on the first call and returned on every later one.
	 */
	public static BitmapCacheManager getInstance()
	{
		if(instance == null)
			instance = new BitmapCacheManager();
		return instance;
	}
	
	public final <T extends IconResource> Bitmap getBitmap(Resources res, T type)
	{
		if(type instanceof SheetIconCache.SheetIconType)
		{
			return sheetCache.getBitmap(res, type);
		}
		else if(type instanceof SelectionHandleCache.SelectionHandleType)
		{
			return selectionCache.getBitmap(res, type);
		}
		else if(type instanceof TouchIconCache.TouchIconType)
		{
			return touchCache.getBitmap(res, type);
		}
		else if(type instanceof ErrorIconCache.ErrorIconType)
		{
			return errorCache.getBitmap(res, type);
		}
		else
		{
			// Reached for any IconResource other than the four enum types, and also for null,
			// because instanceof is false for null.
			throw new IllegalStateException("THEME IS NULL");
		}
	}	
}
