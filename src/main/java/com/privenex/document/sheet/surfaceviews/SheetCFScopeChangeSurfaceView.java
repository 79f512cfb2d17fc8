/*
 * Shows a cached RGB_565 bitmap with touch effects drawn over it on a SurfaceView. Callers size
 * the bitmap with ensureBitmap, fill it, and set the overlay's count and areas with
 * applyScopeChange; redraw then paints both onto the surface. The first surfaceChanged paints
 * locally, and later size changes are passed to the engine through IChangeScreen. When capture is
 * not allowed, the surface is made secure.
 */
package com.privenex.document.sheet.surfaceviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.privenex.base.DebugGuards;
import com.privenex.office.baseframe.gesture.TouchEffectOverlay;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.PortingUtil;

public class SheetCFScopeChangeSurfaceView
        extends SurfaceView
        implements SurfaceHolder.Callback {

    private TouchEffectOverlay renderer;

    private Bitmap bitmap;
    private SurfaceHolder holder;

    private boolean initialized = false;

    public SheetCFScopeChangeSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // A secure surface keeps its content out of screenshots and recordings.
        if (!PortingUtil.isCaptureAllowed()) setSecure(true);

        holder = getHolder();
        // Without this registration the surface callbacks never arrive, so the first paint in
        // surfaceChanged would never happen.
        holder.addCallback(this);
        renderer = new TouchEffectOverlay(context);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) { }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Only the first size report paints locally; each later one sends the new width and height
        // to the engine instead.
        if (!initialized) {
            redraw();
            initialized = true;
            return;
        }
        EvInterface.getInterface().IChangeScreen(1, width, height, 0);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) { }

    @SuppressLint("WrongCall")
    public final void redraw() {
        Canvas canvas = null;
        try {
            // Locking on the holder serializes redraws from different threads, and a null canvas
            // means the surface is not ready, so drawing is skipped.
            synchronized (holder) {
                canvas = holder.lockCanvas();
                if (canvas != null) {
                    onDraw(canvas);
                }
            }
        } finally {
            // Unlocking in finally posts the frame even if drawing throws, so the surface is not
            // left locked.
            if (canvas != null) {
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            canvas.drawBitmap(bitmap, 0, 0, null);

            if (renderer != null) {
                renderer.drawTouchEffects(canvas);
            }

        } catch (NullPointerException e) {
            DebugGuards.guardLoad();
        }
    }

    public final Bitmap ensureBitmap(final int width, final int height) {
        // A bitmap is made only when none exists or the size differs: a request for 800x600 when
        // one is already 800x600 returns it unchanged, while 800x480 recycles it and allocates
        // anew.
        if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
            try {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            } catch (OutOfMemoryError e) {
                // On out-of-memory this returns null, so callers must check before drawing into
                // it.
                bitmap = null;
            }
        }

        return bitmap;
    }

    /**
     * These values reach the screen only on the next redraw.
     */
    public final void applyScopeChange(final int select, final int[] before, final int[] after) {
        if (renderer != null) {
            renderer.setPendingCount(select);
            renderer.setSelectionArea(before);
            renderer.setPendingArea(after);
        }
    }

}
