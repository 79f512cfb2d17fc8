/*
 * Draws slide show frames through an off-screen RGB_565 bitmap that callers fill and then push to
 * the surface. A caller gets the bitmap from obtainBitmap, which reuses it while the requested
 * size matches and otherwise recycles and reallocates it, draws into it, and calls
 * drawBitmapToSurface to copy it onto a locked canvas. surfaceChanged tracks the surface size in
 * bitmapWidth and bitmapHeight and tells the registered listener about the first size or a later
 * size change. The bitmap is recycled when the view leaves its window.
 */
package com.privenex.document.slide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.privenex.base.DebugGuards;
import com.privenex.porting.PortingUtil;

public class SlideShowSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private final String tag;
	protected final Handler handler;
	private SlideShowSurfaceListener listener;
	/**
	 * False until the first surfaceChanged call; it decides whether a size report goes to
	 * onSurfaceCreated or onSurfaceResized.
	 */
	private boolean sizeInitialized;
	private Bitmap bitmap;
	/**
	 * When true, obtainBitmap hands out no bitmap and returns null.
	 */
	boolean released;
	/**
	 * Last surface size reported by surfaceChanged, not the bitmap's own size; zero until the
	 * first report.
	 */
	private int bitmapWidth;
	private int bitmapHeight;
	private SurfaceHolder holder;

	public SlideShowSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		this.tag = "SlideShowSurfaceView";
		this.handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Message 0 is sent by obtainBitmap when a requested size differs from the stored
				// surface size; the check goes on only once a surface size and a bitmap are both
				// known.
				if (msg.what == 0 && (SlideShowSurfaceView.this.bitmapWidth != 0)) {
					if (SlideShowSurfaceView.this.bitmapHeight != 0 && SlideShowSurfaceView.this.bitmap != null) {
						new StringBuilder(
								"bitmap sizes are different mWidth=")
								.append(SlideShowSurfaceView.this.bitmapWidth)
								.append(" mHeight=")
								.append(SlideShowSurfaceView.this.bitmapHeight)
								.append(" bitmapW=")
								.append(SlideShowSurfaceView.this.bitmap
										.getWidth()).append(" bitmapH=")
								.append(SlideShowSurfaceView.this.bitmap
										.getHeight());
						DebugGuards.guardSave();
					}
				}
				super.handleMessage(msg);
			}
		};
		this.sizeInitialized = false;
		this.bitmap = null;
		this.bitmapWidth = 0;
		this.bitmapHeight = 0;
		this.released = false;

		// block screenshots of the slide show unless capture is allowed
		if (PortingUtil.allowsScreenCapture() == false) {
			this.setSecure(true);
		}
		this.holder = getHolder();
		// Registers this view for the surface callbacks below; surfaceChanged is where sizing and
		// the listener calls happen.
		this.holder.addCallback(this);
		this.sizeInitialized = false;
	}

	public void setSlideShowSurfaceViewListener(SlideShowSurfaceListener listener) {
		this.listener = listener;
	}

	/**
	 * Returns a bitmap of exactly width by height, reusing the current one when its dimensions
	 * match: a 1280x720 request against a 1280x720 bitmap returns it unchanged, while 1280x800
	 * recycles it and allocates a new one. Returns null when released or when allocation runs out
	 * of memory, so callers must check for null.
	 */
	public final Bitmap obtainBitmap(int width, int height) {
		if (this.released) {
			return null;
		}

		if ((this.bitmap != null)
				&& (this.bitmap.getWidth() == width)
				&& (this.bitmap.getHeight() == height)) {
			return this.bitmap;
		}

		// A size unlike the surface size only triggers the handler's message; the bitmap is still
		// allocated at the requested size.
		if ((this.bitmapWidth != width) || (this.bitmapHeight != height)) {
			this.handler.sendEmptyMessage(0);
		}
		// The old bitmap is recycled before the new one is created, so a caller still holding the
		// old reference must not draw into it afterwards.
		if (this.bitmap != null) {
			this.bitmap.recycle();
			this.bitmap = null;
		}
		try {
			// RGB_565 stores two bytes per pixel with no alpha channel, half the memory of
			// ARGB_8888.
			this.bitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.RGB_565);
		} catch (OutOfMemoryError e) {
			e.getStackTrace();
			DebugGuards.guardStart();
			this.bitmap = null;
		}
		return this.bitmap;
	}

	/**
	 * Copies the bitmap onto the surface at the top-left corner while holding the holder lock;
	 * when the surface has no canvas yet, lockCanvas returns null and nothing is drawn.
	 */
	public final void drawBitmapToSurface() {
		Canvas canvas = null;
		try {
			synchronized (this.holder) {
                canvas = this.holder.lockCanvas();
                if(canvas != null) {
                    // A null bitmap makes drawBitmap throw NullPointerException, which the catch
                    // below absorbs.
                    canvas.drawBitmap(this.bitmap, 0.0f, 0.0f, null);
                }
            }
		} catch (NullPointerException e) {
			// nothing to draw yet
		} finally {
			// Unlocking in finally keeps the surface from staying locked when drawing throws.
			if (canvas != null) {
				this.holder.unlockCanvasAndPost(canvas);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {
			// The same bitmap is drawn during the normal view draw pass; a null bitmap is skipped
			// through the caught exception.
			canvas.drawBitmap(this.bitmap, 0.0f, 0.0f, null);
		} catch (NullPointerException e) {
			// nothing to draw yet
		}
	}

	/**
	 * On the first call it reports the size through onSurfaceCreated, stores it and draws; a later
	 * call with a new size stores it and calls onSurfaceResized, returning without drawing when a
	 * listener is set; an unchanged size only redraws.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		if(!this.sizeInitialized) {
            new StringBuilder("surfaceChanged_create width=").append(width).append(", height=").append(height);
            DebugGuards.guardSave();
            SlideShowSurfaceListener surfaceCreated = this.listener;
            if(surfaceCreated != null) {
                surfaceCreated.onSurfaceCreated(width, height);
            }
            // The size is stored after the listener call, so an obtainBitmap call made inside
            // onSurfaceCreated still sees zeros and sends message 0.
            this.bitmapWidth = width;
            this.bitmapHeight = height;
            this.sizeInitialized = true;
        } else if(this.bitmapWidth != width || this.bitmapHeight != height) {
            new StringBuilder("surfaceChanged_resize width=").append(width).append(", height=").append(height);
            DebugGuards.guardSave();
            // Here the size is stored before onSurfaceResized, so the listener can request a
            // matching bitmap without triggering message 0.
            this.bitmapWidth = width;
            this.bitmapHeight = height;

            SlideShowSurfaceListener surfaceResized = this.listener;
            if(surfaceResized != null) {
                surfaceResized.onSurfaceResized(width, height);
                // Returning skips drawBitmapToSurface, so the old-size bitmap is not drawn onto
                // the resized surface.
                return;
            }
        }
        this.drawBitmapToSurface();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		DebugGuards.guardSave();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		DebugGuards.guardSave();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Recycling frees the pixel memory; a later obtainBitmap call allocates afresh because the
		// field is null.
		if (this.bitmap != null) {
			this.bitmap.recycle();
			this.bitmap = null;
		}
		super.onDetachedFromWindow();
	}

	/**
	 * onSurfaceCreated calls onSurfaceReady then onSurfaceUpdated, and onSurfaceResized calls
	 * onSurfaceChanged, onSizeChanged and onSurfaceSizeUpdated in that order; all of those are
	 * no-ops until overridden.
	 */
	public static abstract interface SlideShowSurfaceListener {
		// each screen names the two events in its own way: the defaults call the other names
		public default void onSurfaceCreated(int width, int height) { onSurfaceReady(width, height); onSurfaceUpdated(width, height); }
		public default void onSurfaceResized(int width, int height) { onSurfaceChanged(width, height); onSizeChanged(width, height); onSurfaceSizeUpdated(width, height); }
		default void onSurfaceReady(int width, int height) { }
		default void onSurfaceUpdated(int width, int height) { }
		default void onSurfaceChanged(int width, int height) { }
		default void onSizeChanged(int width, int height) { }
		default void onSurfaceSizeUpdated(int width, int height) { }
	}

	/**
	 * Adds no members, so any implementer gets the same default dispatch as
	 * SlideShowSurfaceListener.
	 */
	public interface SurfaceListener extends SlideShowSurfaceListener {
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
	}
}
