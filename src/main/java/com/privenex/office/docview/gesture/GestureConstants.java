package com.privenex.office.docview.gesture;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.privenex.base.DebugGuards;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

/**
 * Base of every gesture processor that sits on a document view.
 *
 * It listens to the touches of the view through a {@link GestureController}, turns them into
 * the gesture callbacks its subclasses override (down, drag, tap, double tap, long press,
 * fling, pinch) and hands the pointer actions that those decide on to the engine
 * ({@link #sendHidAction}: 0 down, 1 move, 2 up, 3 double tap).
 */
public abstract class GestureConstants implements GestureController.GestureListener, View.OnTouchListener {

	/** Where the current touch sequence stands. */
	public enum TouchState {
		NONE,
		DOWN,
		DRAG,
		LATE_DRAG,
		DOUBLE_TAP,
		LONG_PRESS,
		FLING,
		CHANGE_SCALE,
		CHANGE_SCALE_DOWN,
		CHANGE_SCALE_END,
		PEN_PANNING,
		PEN_SCALE
	}

	/** How a fling is rated: its distance or speed (pixels, pixels per second) against OVER_DISTANCE. */
	public enum VelocityLevel {
		NORMAL_VELOCITY(0),
		OVER_VELOCITY(1),
		OVER_DISTANCE(100);

		public final int value;

		private VelocityLevel(int value) {
			this.value = value;
		}
	}

	/** Trace points passed while a gesture processor is set up (no-ops, like DebugGuards). */
	public static final class Transition {
		public final void start() { DebugGuards.guardSave(); }
		public final void apply() { DebugGuards.guardSave(); }
		public final void reset() { DebugGuards.guardSave(); }
		public final void initialize() { DebugGuards.guardSave(); }
		public final void prepare() { DebugGuards.guardSave(); }
	}

	protected Context context;
	protected View view;
	protected GestureController gestureController;
	protected final Transition applyTransition = new Transition();

	protected TouchState touchState = TouchState.NONE;
	protected EV.CONFIG_INFO zoomInfo;

	protected boolean inputEnabled = true;
	protected boolean flickEnabled = false;
	protected boolean tapPending = false;
	protected boolean flingPending = false;
	protected long tapStartTime = 0;
	protected final Point downPoint = new Point(0, 0);

	protected final PointF focusPoint = new PointF();
	protected float startSpan = 1.0F;
	protected float lastSpan = 1.0F;
	protected float initialSpan = 0;
	protected int baseZoomRatio = 0;
	protected int scaleSteps = 0;
	protected long scaleEventTime = 0;

	public GestureConstants(Context context, View view) {
		this.context = context;
		this.view = view;
		// The controller needs view and this, so it is built before the listener is attached.
		this.gestureController = new GestureController(context, view, this);
		// zoomInfo stays null if the engine is not up yet; it is read again on every ACTION_DOWN.
		updateZoomInfo();
		view.setOnTouchListener(this);
	}

	/** Reads the zoom state of the engine again. */
	protected final void updateZoomInfo() {
		EvInterface ev = EvInterface.getInterface();
		EV.CONFIG_INFO info = ev != null ? ev.IGetConfig() : null;
		// An engine without config keeps the previous zoomInfo instead of clearing it.
		if (info != null)
			zoomInfo = info;
	}

	public final GestureController getGestureController() {
		return gestureController;
	}

	public final TouchState getTouchState() {
		return touchState;
	}

	/**
	 * With crossed bounds min wins for low values: clampZoom(300, 400, 100) gives 400. Normal
	 * case: clampZoom(50, 100, 400) gives 100.
	 */
	public static int clampZoom(int zoom, int min, int max) {
		if (zoom < min)
			return min;
		if (zoom > max)
			return max;
		return zoom;
	}

	public void release() {
		// The listener is unhooked before the controller is released, so no touch reaches a
		// released controller. The null checks make a second release harmless.
		if (view != null)
			view.setOnTouchListener(null);
		if (gestureController != null)
			gestureController.release();
		gestureController = null;
		view = null;
		context = null;
	}

	// ----------------------------------------------------------------------------------------
	// Touches of the view
	// ----------------------------------------------------------------------------------------

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Events from any other view are left unconsumed.
		if (v != view)
			return false;
		return handleTouchEvent(event);
	}

	/** Feeds one touch event of the view to the gesture recognition. */
	public boolean handleTouchEvent(MotionEvent event) {
		// After release, touches are no longer consumed.
		if (gestureController == null)
			return false;
		// Zoom is refreshed before the controller sees the down, so the gestures of this sequence
		// use current values.
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
			updateZoomInfo();

		boolean handled = gestureController.onTouch(view, event);

		int action = event.getActionMasked();
		// Runs after the controller has processed the up or cancel; its return value is ignored.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
			handleTouchAction(event);
		return handled;
	}

	/** Called once a touch sequence has ended. */
	public boolean handleTouchAction(MotionEvent event) {
		return true;
	}

	/** A pointer action decided by the gesture code: 0 down, 1 move, 2 up, 3 double tap. */
	public void onGestureEvent(int type, int x, int y, int btnState, int eventTime, int flag) {
		sendHidAction(type, x, y, btnState, eventTime, flag);
	}

	/** Hands a pointer action to the engine. */
	public void sendHidAction(int type, int x, int y, int btnState, int eventTime, int flag) {
		EvInterface ev = EvInterface.getInterface();
		if (ev != null)
			ev.IHIDAction(type, x, y, btnState, eventTime, flag);
	}

	// ----------------------------------------------------------------------------------------
	// GestureController.GestureListener: what the controller recognised
	// ----------------------------------------------------------------------------------------

	@Override
	public boolean onTouchDown(MotionEvent e) {
		// With input disabled, touch callbacks return true and swallow the event, while the scale
		// callbacks return false so no pinch starts.
		if (!inputEnabled)
			return true;
		return onDown(e);
	}

	@Override
	public boolean onTap(MotionEvent e) {
		if (!inputEnabled)
			return true;
		return onTouchUp(e);
	}

	@Override
	public final boolean onDelayedTap(MotionEvent e) {
		if (!inputEnabled)
			return true;
		// onSingleTapConfirmed runs first, then onSingleTap (which leads to onHyperlinkTap); only
		// the first result is returned.
		boolean handled = onSingleTapConfirmed(e);
		onSingleTap(e);
		return handled;
	}

	@Override
	public final boolean onDoubleTapped(MotionEvent e) {
		if (!inputEnabled)
			return true;
		return onDoubleTap(e);
	}

	@Override
	public final boolean onTapConfirmed(MotionEvent e) {
		if (!inputEnabled)
			return true;
		return onDoubleTapEvent(e);
	}

	@Override
	public final boolean onScrollMove(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (!inputEnabled)
			return true;
		// One pointer goes through onSingleTouchDrag, which defaults to onScroll; two or more go
		// to onScroll directly.
		if (e2.getPointerCount() == 1)
			return onSingleTouchDrag(e1, e2, distanceX, distanceY);
		return onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public final void onLongPressed(MotionEvent e) {
		if (inputEnabled)
			onLongPress(e);
	}

	@Override
	public final boolean onScaleStart(ScaleGestureDetector detector) {
		if (!inputEnabled)
			return false;
		return onScaleBegin(detector);
	}

	@Override
	public final void onScaleFinished() {
		if (inputEnabled)
			onScaleEnd();
	}

	@Override
	public final boolean onScaleChange(ScaleGestureDetector detector) {
		if (!inputEnabled)
			return false;
		return onScale(detector);
	}

	@Override
	public final boolean onFlingMotion(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (!inputEnabled)
			return true;
		return onFling(e1, e2, velocityX, velocityY);
	}

	@Override
	public boolean onPointerDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onPointerUp(MotionEvent e) {
		return false;
	}

	// ----------------------------------------------------------------------------------------
	// Gestures, overridden by the processors
	// ----------------------------------------------------------------------------------------

	public boolean onDown(MotionEvent e) {
		// Coordinates are truncated to whole pixels.
		downPoint.set((int) e.getX(), (int) e.getY());
		touchState = TouchState.DOWN;
		return true;
	}

	/** The finger left the view. */
	public boolean onTouchUp(MotionEvent e) {
		// Chain onTouchUp, onTouchEnd, onSingleTapUp; only onSingleTapUp resets touchState, so an
		// override that breaks the chain leaves the old state.
		return onTouchEnd(e);
	}

	public boolean onTouchEnd(MotionEvent e) {
		return onSingleTapUp(e);
	}

	public boolean onSingleTapUp(MotionEvent e) {
		touchState = TouchState.NONE;
		return false;
	}

	/** One finger moves on the view. */
	public boolean onSingleTouchDrag(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return onScroll(e1, e2, distanceX, distanceY);
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	/** A tap that no double tap followed. */
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}

	/** The same tap, handed on to look for what lies under it (a link, a control). */
	public boolean onSingleTap(MotionEvent e) {
		return onHyperlinkTap(e);
	}

	public boolean onHyperlinkTap(MotionEvent e) {
		return false;
	}

	public boolean onDoubleTap(MotionEvent e) {
		return false;
	}

	/** The release of a double tap or a long press. */
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	/** Stands for a double tap at the point of the event. */
	public void simulateDoubleTap(MotionEvent e) {
		// The result of onDoubleTap is dropped.
		onDoubleTap(e);
	}

	public void onLongPress(MotionEvent e) {
		// LONG_PRESS stays until onDown or onSingleTapUp sets another state.
		touchState = TouchState.LONG_PRESS;
	}

	public boolean onShowContextMenu(MotionEvent e) {
		return false;
	}

	public boolean onContextClick(MotionEvent e) {
		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return false;
	}

	public boolean onScale(ScaleGestureDetector detector) {
		return false;
	}

	public void onScaleEnd() {
	}
}
