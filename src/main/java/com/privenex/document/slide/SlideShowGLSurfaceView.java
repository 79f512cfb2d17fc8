/*
 * A GLSurfaceView for slide shows that draws through a DialogCommand renderer in on-demand mode
 * and reports surface size events to an optional listener. surfaceChanged treats the first size
 * report as creation and later ones as resizes only when the dimensions differ. It caches the size
 * and, except after a resize, calls drawAllContents. drawAllContents decides whether to request a
 * frame from the renderer's mode, the active flag and SlideSettingsManager readiness.
 */
package com.privenex.document.slide;

import android.content.Context;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.privenex.base.DebugGuards;
import com.privenex.e.a.slide.SlideSettingsManager;
import com.privenex.porting.PortingUtil;

public class SlideShowGLSurfaceView extends GLSurfaceView implements SurfaceHolder.Callback {
    private final String tag;
	private SlideShowGLSurfaceListener surfaceListener;
	/**
	 * Set true on the first surfaceChanged and never reset, so every later surfaceChanged, even
	 * after surfaceDestroyed, takes the resize branch.
	 */
	private boolean surfaceReady;
	boolean surfaceExists;
	public DialogCommand renderer;
	/**
	 * When true, drawAllContents returns before any render request; this class never sets it true.
	 */
	boolean paused;
    private int surfaceWidth;
    private int surfaceHeight;
    boolean active;
    boolean firstDraw;

    public SlideShowGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.tag="SlideShowGLSurfaceView";
		this.surfaceReady = false;
		this.surfaceExists = false;
        this.renderer = null;
        this.paused = false;
        this.surfaceWidth = 0;
        this.surfaceHeight = 0;
        this.active = false;
        this.firstDraw = false;
        // block screenshots of the slide show unless capture is allowed
		if(PortingUtil.allowsScreenCapture() == false) {
			this.setSecure(true);
		}
        getHolder().addCallback(this);
        // GLSurfaceView requires the client version to be set before setRenderer, and the render
        // mode can only be set after it, so this order must hold.
        setEGLContextClientVersion(2);
        this.renderer = new DialogCommand();
        this.setRenderer(this.renderer);
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        this.surfaceReady = false;
	}

	/**
	 * May be null or never set; each notification site checks for null first.
	 */
	public void setSlideShowSurfaceViewListener(SlideShowGLSurfaceListener listener) {
		this.surfaceListener = listener;
	}

	public final void drawAllContents() {
        new StringBuilder("drawAllContents").append(this.renderer.mode);
		DebugGuards.guardSave();
        if(this.paused)
            return;

        // With nonzero mode and active: mode 5 with settings not ready only triggers prepare();
        // ready settings render for any nonzero mode; mode 1 renders even when not ready; other
        // modes with unready settings do nothing.
        if(this.renderer.mode != 0 && this.active) {
            if(this.renderer.mode == 5 && !SlideSettingsManager.getInstance().isReady(false)) {
                SlideSettingsManager.getInstance().prepare();
            } else if(SlideSettingsManager.getInstance().isReady(false)) {
                this.requestRender();
            } else if(this.renderer.mode == 1) {
                this.requestRender();
            }
        } else if(!this.active && this.renderer.mode == 1) {
            // not active yet: mark the first draw as pending and wait briefly
            try {
                this.firstDraw = true;
                // Blocks the calling thread for 200 ms, including when reached from
                // surfaceChanged; no frame is requested on this path.
                Thread.sleep(200);
            } catch(InterruptedException e) {
                e.getStackTrace();
                DebugGuards.guardStart();
            }
        }

        return;
    }

	/**
	 * drawAllContents sets this flag but nothing in this class reads it.
	 */
	public void setFirstDraw(boolean firstDraw) {
        this.firstDraw = firstDraw;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		super.surfaceChanged(holder, format, width, height);

        // Example: first call 1080x1920 notifies onSurfaceCreated and caches; a repeat 1080x1920
        // skips the listener and just redraws; then 1920x1080 notifies onSurfaceResized and
        // returns without drawing.
        if(this.surfaceReady) {
            if(this.surfaceWidth != width || this.surfaceHeight != height) {
                new StringBuilder("surfaceChanged_resize width=").append(width).append(", height=").append(height);
                DebugGuards.guardSave();
                this.surfaceWidth = width;
                this.surfaceHeight = height;
                SlideShowGLSurfaceListener surfaceListener = this.surfaceListener;
                if(surfaceListener != null) {
                    surfaceListener.onSurfaceResized(width, height);
                }
                return;
            }
        } else {
            new StringBuilder("surfaceChanged_create width=").append(width).append(", height=").append(height);
            DebugGuards.guardSave();
            this.surfaceReady = true;
            SlideShowGLSurfaceListener surfaceListener = this.surfaceListener;
            if(surfaceListener != null) {
                surfaceListener.onSurfaceCreated(width, height);
            }

            this.surfaceWidth = width;
            this.surfaceHeight = height;
        }

        this.drawAllContents();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		super.surfaceCreated(holder);
        this.surfaceExists = true;
        DebugGuards.guardSave();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		super.surfaceDestroyed(holder);
        this.surfaceExists = false;
        DebugGuards.guardSave();
	}

    @Override
	protected void onDraw(Canvas canvas) {
	}

	public interface SlideShowGLSurfaceListener {
        // each screen names the two events in its own way: the defaults call the other names
        public default void onSurfaceCreated(int width, int height) { onSurfaceReady(width, height); onSizeChanged(width, height); onSurfaceSizeChanged(width, height); }
        public default void onSurfaceResized(int width, int height) { onSurfaceChanged(width, height); onSizeChanged(width, height); onSurfaceSizeChanged(width, height); }
        default void onSurfaceReady(int width, int height) { }
        default void onSurfaceChanged(int width, int height) { }
        default void onSizeChanged(int width, int height) { }
        default void onSurfaceSizeChanged(int width, int height) { }
        /**
         * This view never calls onSurfaceDestroyed; surfaceDestroyed only clears surfaceExists.
         */
        default void onSurfaceDestroyed(int width, int height) { }
    }

    /**
     * Adds no members, so any implementation can be passed to setSlideShowSurfaceViewListener.
     */
    public interface GLSurfaceListener extends SlideShowGLSurfaceListener {
    }
}
