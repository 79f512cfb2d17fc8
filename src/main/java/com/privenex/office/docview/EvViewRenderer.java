/*
 * Adapts the engine's draw callbacks to an EvBaseView. Some callbacks supply the bitmaps the
 * engine draws into: the main tile, a block bitmap per object, and an alpha bitmap. Others record
 * clip rects, dirty regions and GUI callback flags, then start a frame or region redraw. The
 * block-frame and ext-bitmap modes are reset or turned on around each bitmap request, so only the
 * mode for the current request is active.
 */
package com.privenex.office.docview;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.privenex.engine.EngineCallbacks;
import com.privenex.office.evengine.EvInterface;
import com.privenex.storage.FileTypes;

public final class EvViewRenderer implements EngineCallbacks.DrawCallbacks 
{
	private EvBaseView view;
	private EvInterface evInterface;
	private boolean bitmapDirty;
	public EvViewRenderer(EvBaseView view, EvInterface evInterface) {
		
		this.view = view;
		this.evInterface = evInterface;
	}

	/**
	 * Resets both bitmap modes, clips to the full tile and returns the view's main bitmap sized
	 * width by height.
	 */
	@Override
	public final Bitmap getTile(int width, int height) {
		FileTypes.current.refresh();
		onDrawStart();
		onDrawEnd();
		view.setClipRects(new Rect(0, 0, width, height), new Rect(0, 0, width, height));
		if(!bitmapDirty) {
			bitmapDirty = true;
		}
		return view.ensureBitmap(width, height);
	}
	@Override
	public final void fillTileData(int flag, int obj, int what, int scope, int[] stripes) {
		view.overlayMask = flag;
		view.pendingUpdate = what;
		view.setUpdateActionType(what);
		
		if(what == 0 || what == 2 || what == 3 || what == 4) {
			if(scope == 1) {
				view.setDirtyRect(stripes[0], stripes[1], stripes[2], stripes[3]);
			}else {
				view.dirtyRect = null;
			}
			view.drawFrameRegion();
			// The dirty rect is cleared after drawing so later frame draws do not reuse it.
			view.dirtyRect = null;
		}else {
			view.dirtyRect = null;
			view.setGuiCallback(flag);
			view.drawFrame();
			switch(flag) {
			case 262: {
				Bitmap bmp;
				synchronized(view.bitmapLock){
					bmp = view.getPrivateBitmap();
					if(bmp != null) {
						// Under the bitmap lock, a full redraw is requested only when the view's
						// bitmap size differs from the view's current size.
						if(!(view.getWidth() == bmp.getWidth() && view.getHeight() == bmp.getHeight())) {
							view.requestRedraw();
						}
					}
				}
			}
				break;
			case 44: {
				evInterface.IEditPageRedrawBitmap();
			}
				break;
			}
		}
	}
	@Override
	public final void onDrawStart() {

		view.resetBlockFrames();
		view.setBlockFrameFlag(false);
	}
	@Override
	public final void onDrawEnd() {
		view.resetExtBitmaps();
		view.setExtBitmapFlag(false);
	}

	@Override
	public final Bitmap renderThumbnail(int objId, int w, int h) {

		if(w > 0 && h > 0) {

			onDrawEnd();
			view.setBlockFrameFlag(true);
			view.setExtBitmapFlag(false);
			return view.ensureBlockBitmap(objId, w, h);
		}
		return null;
	}

	@Override
	public final Bitmap renderTile(int w, int h, int alpha) {

		if(w > 0 && h > 0) {
			onDrawStart();
			view.setExtClipRects(new Rect(0, 0, w, h), new Rect(0, 0, w, h), alpha);
			view.setExtBitmapFlag(true);
			return view.ensureExtBitmap(w, h, alpha);
		}
		return null;
	}

	@Override
	public final boolean hitTestObject(int w, Point pos, Point scale, Rect clip, Rect innerRect) {
		return view.setBlockFrame(w, pos, scale, clip, innerRect);
	}
	/**
	 * Does the same size check as fillTileData for flag 262, but has no case for 44.
	 */
	@Override
	public final void onCursorMoved(int flag) {
		
		view.setGuiCallback(flag);
		view.drawFrame();
		switch(flag) {
		case 262: {
			Bitmap bmp;
			synchronized(view.bitmapLock){
				bmp = view.getPrivateBitmap();
				if(bmp != null) {
					if(!(view.getWidth() == bmp.getWidth() && view.getHeight() == bmp.getHeight())) {
						view.requestRedraw();
					}
				}
			}
		}
			break;
		}
	}
	@Override
	public final void drawRegion(int flag, Rect rect,
			Rect boundingRect) {
		view.setGuiCallback(flag);
		view.setClipRects(rect, boundingRect);
		view.drawFrame();
	}
	@Override
	public final void drawRegionAlpha(int flag, Rect rect,
			Rect boundingRect, int alpha) {
		view.setGuiCallback(flag);
		view.setExtClipRects(rect, boundingRect, alpha);
		view.drawFrame();
	}
}
