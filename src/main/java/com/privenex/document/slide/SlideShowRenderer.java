package com.privenex.document.slide;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer of the slide show's GL surface. The engine draws the slides and their effects on the
 * GL thread; this renderer hands the listener each step on that thread: the surface's size (the
 * slide show starts), the page moves queued from the UI, each drawn frame and the end.
 */
public class SlideShowRenderer implements GLSurfaceView.Renderer {
    private static volatile boolean enabled = true;

    /** The play type of the last queued move (1 previous, 2 next, 5 a given page), 0 when idle. */
    public int mode = 0;
    public Listener listener = null;

    private int width = 0;
    private int height = 0;
    private boolean sizeChanged = false;
    private boolean started = false;
    private int pendingType = 0;
    private int pendingPage = 0;

    public SlideShowRenderer() {
    }

    /** Lets the renderers draw, or stops them all (the slide show is closing). */
    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void setStopped(boolean stopped) {
        enabled = !stopped;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /** Queues a move (play type and page) to be played on the next frame. */
    public final synchronized void queueMove(int type, int page) {
        pendingType = type;
        pendingPage = page;
        mode = type;
    }

    public final void prepareSlide(int type, int page) {
        queueMove(type, page);
    }

    public final void renderFrame(int type, int page) {
        queueMove(type, page);
    }

    public final void setPlayMode(int type, int page) {
        queueMove(type, page);
    }

    /** The surface got a new size: the slide show restarts at it on the next frame. */
    public final synchronized void setSurfaceSize(int width, int height) {
        this.width = width;
        this.height = height;
        sizeChanged = true;
    }

    public final void resize(int width, int height) {
        setSurfaceSize(width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Listener listener = this.listener;
        if (listener != null) {
            listener.onSurfaceCreated();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        gl.glViewport(0, 0, width, height);
        setSurfaceSize(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        Listener listener = this.listener;
        if (listener == null) {
            return;
        }
        if (!enabled) {
            if (started) {
                started = false;
                mode = 0;
                listener.onEnd();
            }
            return;
        }
        int w, h, type, page;
        boolean start;
        synchronized (this) {
            start = sizeChanged;
            sizeChanged = false;
            w = width;
            h = height;
            type = pendingType;
            page = pendingPage;
            pendingType = 0;
        }
        if (start) {
            started = true;
            listener.onStart(w, h);
        }
        if (type != 0) {
            listener.onChange(type, page);
        }
        listener.onPageDrawn();
    }

    /**
     * What the renderer tells its owner. Each screen names the steps in its own way; each step
     * calls its other names, so that any of them may be implemented.
     */
    public interface Listener {
        /** The slide show starts at the surface's size. */
        default void onStart(int width, int height) {
            onSizeChanged(width, height);
            onSurfaceChanged(width, height);
        }

        /** A move (play type, page) is to be played. */
        default void onChange(int type, int page) {
            onEvent(type, page);
            onPageRequested(type, page);
            onFrameRequested(type, page);
        }

        /** A frame was drawn. */
        default void onPageDrawn() {
            onEffectStarted();
        }

        /** The slide show was stopped. */
        default void onEnd() {
            onStop();
            onSurfaceDestroyed();
            onEffectFinished();
        }

        default void onSurfaceCreated() {
        }

        default void onSizeChanged(int width, int height) {
        }

        default void onSurfaceChanged(int width, int height) {
        }

        default void onEvent(int type, int page) {
        }

        default void onPageRequested(int type, int page) {
        }

        default void onFrameRequested(int type, int page) {
        }

        default void onEffectStarted() {
        }

        default void onStop() {
        }

        default void onSurfaceDestroyed() {
        }

        default void onEffectFinished() {
        }

        default void onPause() {
        }
    }

    /** The renderer's listener under the slide show's name for it. */
    public interface DialogCommandItem extends Listener {
    }
}
