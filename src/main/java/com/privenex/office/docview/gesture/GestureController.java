/*
 * Turns raw touch events on one view into higher-level calls on a GestureListener. onTouch passes
 * each event to the platform GestureDetector (unless gestureDisabled) and to the
 * ScaleGestureDetector, whose callbacks set touchState, and then runs its own per-action logic,
 * which reads that state. A down schedules a delayed tap message unless it completes a quick
 * double tap. A move beyond the touch slop cancels that message. The up reports the tap and
 * confirms double taps and, in some cases, long presses. Pen mode takes a simpler path, and in it
 * the double tap, long press, fling and scroll callbacks do nothing.
 */
package com.privenex.office.docview.gesture;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityManager;

import com.privenex.base.DebugGuards;
import com.privenex.share.EngineHelper;
import com.privenex.office.OfficeConstants.ActionMode2;
import com.privenex.office.docview.view.DocSurfaceView;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.PortingUtil;

public final class GestureController
	implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener,
			   ScaleGestureDetector.OnScaleGestureListener, View.OnTouchListener {



	/**
	 * Serves two roles: it is the delay before the delayed tap message fires, and it is the
	 * longest gap between the last up and a new down that still counts as a quick double tap.
	 */
	private static final int doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();

	protected GestureDetector		gestureDetector;
	protected ScaleGestureDetector	scaleDetector;
	/**
	 * Copies of the most recent events, newest at index 0, each obtained with MotionEvent.obtain
	 * and so owned here; the array is null after release().
	 */
	protected MotionEvent[]	eventHistory = new MotionEvent[MAX_HISTO];
	protected View			view;
	protected GestureListener				listener          = null;
	protected int							touchState				= 0;	// See TOUCH_STATE_* constants defined below
	/**
	 * Event time of the double tap seen by onDoubleTap; the following up confirms the tap only if
	 * it arrives less than 350 ms after it.
	 */
	protected long							downTime				= 0;


	/**
	 * The slops are stored squared so that distance checks compare squared distances without a
	 * square root; for example, a touch slop of 16 px gives 256.
	 */
	public GestureController(Context context, View view, GestureListener listener) {
		this.context	= context;
		this.view		= view;

		// context must be assigned before this point because both detectors are built from it.
		gestureDetector		= new GestureDetector(this.context, this);
		scaleDetector		= new ScaleGestureDetector(this.context, this);

		// Without this call the detector would not report onDoubleTap, and touchState would never
		// enter the double tap state.
		gestureDetector.setOnDoubleTapListener(this);

		this.listener		= listener;

		ViewConfiguration conf = ViewConfiguration.get(this.context);
		int touchSlop = conf.getScaledTouchSlop();
		int doubleTapSlop = conf.getScaledDoubleTapSlop();

		touchSlopSq = touchSlop * touchSlop;
		doubleTapSlopSq = doubleTapSlop * doubleTapSlop;

        for (int i=0; i < eventHistory.length; i++)
            eventHistory[i] = null;

	}

	/**
	 * After this, onTouch skips the history because it is null, and skips all gesture logic
	 * because gestureDetector is null, so it returns false. A tap message still pending does
	 * nothing when it fires, because listener is null.
	 */
	public final void release() {
		if(gestureDetector != null)
			gestureDetector.setOnDoubleTapListener(null);

        // The copies came from MotionEvent.obtain, so they are recycled here instead of being left
        // to the pool.
        for (MotionEvent motionEvent : eventHistory)
            if (motionEvent != null) {
                motionEvent.recycle();
            }

        eventHistory = null;
		view		= null;
		gestureDetector	= null;
		listener		= null;
	}

    public final void enableLongPress() {
        if (gestureDetector != null)
            gestureDetector.setIsLongpressEnabled(true);
    }

    /**
     * Drops any pending delayed tap and clears suppressTap; it is used on cancel, on a second
     * pointer, and when a single-finger move leaves the slop.
     */
    public final void cancelTap() {
        tapHandler.removeMessages(MSG_TAP);
        suppressTap = false;
    }

    public boolean gestureDisabled = false;
    boolean passThrough = false;
    float lastX, lastY;

    /**
     * Set on every down and cleared on up or cancel. While it is set, a firing tap message is
     * ignored and is not resent, so a press held past doubleTapTimeout produces no onDelayedTap.
     */
    boolean suppressTap;

    private boolean inTapSlop; // True while the pointer stays within the touch slop of the down event
    /**
     * True from each down until the pointer moves more than 20 px from it; isDoubleTap requires
     * it, so a dragged first tap cannot start a double tap.
     */
    private boolean quickTapPending;

    /**
     * A squared distance: 20 px squared.
     */
    private final int quickTapDistSq = 400;

    private int touchSlopSq;
    private int doubleTapSlopSq;

    final static int MSG_TAP = 3;

    /**
     * downEvent is a copy of the latest down and is passed to onDelayedTap and onScrollMove.
     * lastTapEvent is a copy of the latest up, and its time starts the double-tap window. Each is
     * recycled when it is replaced.
     */
    private MotionEvent downEvent, lastTapEvent;

    /**
     * Because it is created with the no-argument Handler constructor, it runs on the looper of the
     * thread that built this controller. It passes whatever downEvent holds when the message
     * fires.
     */
    final class TapHandler extends Handler {
        @Override
        public final void handleMessage(Message m) {
            switch (m.what) {
                case MSG_TAP:
                    if (listener != null && !suppressTap)
                        listener.onDelayedTap(downEvent);
            }

        }
    }

    private final TapHandler tapHandler = new TapHandler();

    // Returns true if the last down event is qualified to be a double-tap
    private boolean isDoubleTap(MotionEvent lastDown, MotionEvent lastTap, MotionEvent currEvent) {
        // Example: the last up is at t=1000, the new down is at t=1200 and the timeout is 300, so
        // the down is inside the window. A move of 30 by 40 px gives 2500, which counts as a
        // double tap when doubleTapSlopSq is above 2500.
        if (!quickTapPending)
            return false;
        else if (currEvent.getEventTime() - lastTap.getEventTime() > doubleTapTimeout)
            return false;
        else {
            // Each coordinate is truncated to an int before subtracting, so sub-pixel differences
            // are dropped.
            int deltaX = (int) lastDown.getX() - (int) currEvent.getX(),
                deltaY = (int) lastDown.getY() - (int) currEvent.getY();

            return (deltaX * deltaX + deltaY * deltaY < doubleTapSlopSq);
        }
    }

    @Override
    public final boolean onTouch(View v, final MotionEvent e) {

        // The oldest slot is recycled before it is overwritten, each entry then shifts up one
        // slot, and the new copy goes to slot 0.
        if (eventHistory != null) {
        for (int i = eventHistory.length - 1; i > 0; i--) {
            if (i == eventHistory.length - 1 && eventHistory[i] != null)
                eventHistory[i].recycle();

            eventHistory[i] = eventHistory[i - 1];
        }

        eventHistory[0] = MotionEvent.obtain(e);
        }

        // determine TalkBack enabled or not.
        AccessibilityManager am = (AccessibilityManager) this.context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Only the long-press branch of the up handler uses these two flags.
        boolean isTalkBackEnabled = am.isEnabled() ? true:false;
        // determine new accessibility touch exploration API enabled or not.
        boolean isTouchExplorationEnabled = am.isTouchExplorationEnabled() ? true:false;

        // Only events from the bound view are interpreted, and nothing is interpreted after
        // release().
        if(v == view && gestureDetector != null) {

            // With gestureDisabled set, the detector sees no events, so the double tap, long
            // press, fling and scroll callbacks do not fire; scaling still runs.
            if(!gestureDisabled) gestureDetector.onTouchEvent(e);
            scaleDetector.onTouchEvent(e);

            if (isPenMode()) {
                final float y = e.getY();
                final float x = e.getX();
                final int actionCode = e.getAction() & MotionEvent.ACTION_MASK;
                new StringBuilder("e.getY() = ").append(e.getY()).append("e.getX() = ").append(e.getX()).append(" action = ").append(actionCode);
                DebugGuards.guardSave();

                if (touchState != TOUCH_STATE_MULTI_DOWN_GESTURE_INTERPRETED)   // ignore pen input while a scale gesture is in progress
                {
                    // A double tap or long press state is reset when any other action (pointer
                    // down or up, cancel) arrives, so it does not carry into multi-touch handling.
                    if (touchState == TOUCH_STATE_DOUBLE_TAP_GESTURE_INTERPRETED || touchState == TOUCH_STATE_LONG_PRESS_GESTURE_INTERPRETED) {
                        switch (actionCode) {
                            case MotionEvent.ACTION_DOWN:
                            case MotionEvent.ACTION_MOVE:
                            case MotionEvent.ACTION_UP:
                                break;

                            default:
                                new StringBuilder("Oops!! mTouchState = ").append(touchState);
                                DebugGuards.guardSave();
                                new StringBuilder("Oops!! mTouchState = ").append(touchState);
                                DebugGuards.guardSave();
                                touchState = TOUCH_STATE_NONE;
                                break;
                        }
                    }

                    switch (actionCode) {
                        case MotionEvent.ACTION_DOWN: {
                            // A pending message means the previous down was within
                            // doubleTapTimeout. The message is always removed, and a new one is
                            // scheduled unless this down qualifies as a double tap, so the second
                            // tap of a double tap yields no delayed tap.
                            boolean inDoubleTapFrame = tapHandler.hasMessages(MSG_TAP);

                            if (inDoubleTapFrame)
                                tapHandler.removeMessages(MSG_TAP);

                            if (downEvent == null || lastTapEvent == null || !inDoubleTapFrame || !isDoubleTap(downEvent, lastTapEvent, e))
                                tapHandler.sendEmptyMessageDelayed(MSG_TAP, doubleTapTimeout);

                            lastX = x;
                            lastY = y;

                            if (downEvent != null)
                                downEvent.recycle();

                            // A copy is kept because it must stay valid after this dispatch, for
                            // the tap message and later moves.
                            downEvent = MotionEvent.obtain(e);
                            inTapSlop = true;
                            quickTapPending = true;
                            suppressTap = true;

                            // The listener's answer becomes the return value of onTouch.
                            if (listener != null)
                                return listener.onTouchDown(e);

                            break;
                        }
                        case MotionEvent.ACTION_UP: {
                            suppressTap = false;

                            MotionEvent newLastTap = MotionEvent.obtain(e);
                            boolean result = listener != null ? listener.onTap(e) : false;

                            if (touchState == TOUCH_STATE_DOUBLE_TAP_GESTURE_INTERPRETED) {
                                tapHandler.removeMessages(MSG_TAP);

                                if (e.getEventTime() - downTime < 350) {
                                    if (listener != null)
                                        listener.onTapConfirmed(e);
                                } else {
                                    new StringBuilder("Double tap canceled, endTime - startTime = ").append(e.getEventTime() - downTime);
                                    DebugGuards.guardSave();
                                }
                            }

                            touchState = TOUCH_STATE_NONE;

                            if (lastTapEvent != null)
                                lastTapEvent.recycle();

                            lastTapEvent = newLastTap;

                            return result;
                        }

                        case MotionEvent.ACTION_CANCEL: {
                            cancelTap();
                        }
                        break;
                        // Deltas are measured from the last reported position and are positive
                        // when the finger moves left or up; for example, lastX=100 and x=90 give
                        // deltaX=10. Only single-pointer moves are forwarded.
                        case MotionEvent.ACTION_MOVE: {
                            float deltaX = lastX - x;
                            float deltaY = lastY - y;

                            if (e.getPointerCount() == 1) {
                                lastX = x;
                                lastY = y;

                                return listener.onScrollMove(downEvent, e, deltaX, deltaY);
                            }
                            break;
                        }
                        // Only the change between one and two pointers is reported: the event's
                        // count is 2 when the second pointer goes down or when one of two pointers
                        // lifts.
                        case MotionEvent.ACTION_POINTER_DOWN: {
                            if (e.getPointerCount() == 2 && listener != null)
                                return listener.onPointerDown(e);
                            break;
                        }
                        case MotionEvent.ACTION_POINTER_UP: {
                            if (e.getPointerCount() == 2 && listener != null)
                                return listener.onPointerUp(e);
                            break;
                        }
                    }
                }
            }
            else
            {
                // The path used outside pen mode. It also tracks slop and picks the scroll source,
                // which the pen path does not do.
                final float y = e.getY();
                final float x = e.getX();
                final int actionCode = e.getAction() & MotionEvent.ACTION_MASK;

                if (touchState == TOUCH_STATE_DOUBLE_TAP_GESTURE_INTERPRETED || touchState == TOUCH_STATE_LONG_PRESS_GESTURE_INTERPRETED) {
                    switch (actionCode) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_MOVE:
                        case MotionEvent.ACTION_UP:
                            break;

                        default:
                            new StringBuilder("Oops!! mTouchState = ").append(touchState);
                            DebugGuards.guardSave();
                            new StringBuilder("Oops!! mTouchState = ").append(touchState);
                            DebugGuards.guardSave();
                            touchState = TOUCH_STATE_NONE;
                            break;
                    }
                }

                switch(actionCode) {
                    case MotionEvent.ACTION_DOWN: {
                        boolean inDoubleTapFrame = tapHandler.hasMessages(MSG_TAP);

                        if (inDoubleTapFrame)
                            tapHandler.removeMessages(MSG_TAP);

                        if (downEvent == null || lastTapEvent == null || !inDoubleTapFrame || !isDoubleTap(downEvent, lastTapEvent, e))
                            tapHandler.sendEmptyMessageDelayed(MSG_TAP, doubleTapTimeout);

                        lastX = x;
                        lastY = y;

                        if (downEvent != null)
                            downEvent.recycle();

                        downEvent = MotionEvent.obtain(e);
                        inTapSlop = true;
                        quickTapPending = true;
                        suppressTap = true;

                        if (listener != null)
                            return listener.onTouchDown(e);

                        break;
                    }
                    // The tap is reported on every up. Confirmation depends on which gesture the
                    // detector set.
                    case MotionEvent.ACTION_UP: {
                        suppressTap = false;

                        MotionEvent newLastTap = MotionEvent.obtain(e);
                        boolean result = listener != null ? listener.onTap(e) : false;

                        if (touchState == TOUCH_STATE_DOUBLE_TAP_GESTURE_INTERPRETED) {
                            tapHandler.removeMessages(MSG_TAP);

                            if (e.getEventTime() - downTime < 350) {
                                if (listener != null)
                                    listener.onTapConfirmed(e);
                            } else {
                                new StringBuilder("Double tap canceled, endTime - startTime = ")
                                        .append(e.getEventTime() - downTime);
                                DebugGuards.guardSave();
                            }

                        } else if (touchState == TOUCH_STATE_LONG_PRESS_GESTURE_INTERPRETED) {

                            // A long press is confirmed on release unless the document type is 2 without touch exploration.
                            if (EngineHelper.getInstance().getDocumentType() != 2
                                    || (isTalkBackEnabled && isTouchExplorationEnabled)) {
                                if (listener != null) listener.onTapConfirmed(e);
                            }
                        }

                        touchState = TOUCH_STATE_NONE;

                        if (lastTapEvent != null)
                            lastTapEvent.recycle();

                        lastTapEvent = newLastTap;

                        return result;
                    }

                    case MotionEvent.ACTION_CANCEL: {
                        cancelTap();
                    }
                    break;

                    // Three cases: gestureDisabled scrolls directly; two pointers, or one pointer
                    // after a double tap or long press, are scrolled here; other single-pointer
                    // moves only track the slop, because the detector's onScroll does the
                    // scrolling.
                    case MotionEvent.ACTION_MOVE: {
                        float deltaX = lastX - x;
                        float deltaY = lastY - y;

                        // The detector sees no events in this state, so every move is forwarded
                        // here as a scroll.
                        if(gestureDisabled) {
                            lastX = x;
                            lastY = y;
                            return listener.onScrollMove(downEvent, e, deltaX, deltaY);
                        }
                        else if(	(e.getPointerCount() == 2) || (e.getPointerCount() == 1 && ((touchState == TOUCH_STATE_DOUBLE_TAP_GESTURE_INTERPRETED) || (touchState == TOUCH_STATE_LONG_PRESS_GESTURE_INTERPRETED)))) {
                            // While the pointer is still inside the slop nothing scrolls. Example:
                            // touchSlopSq 256, a down at (100,100) and a move to (110,115) give
                            // 100+225=325>256, so the tap is cancelled and the move is scrolled.
                            if(inTapSlop) {

                                int diffX = (int )(x - downEvent.getX()),
                                        diffY = (int )(y - downEvent.getY()),
                                        distance = (diffX * diffX) + (diffY * diffY);

                                if(distance > touchSlopSq) {        // The move needs to be biggest than touch threshold determined by the ViewConfiguration in android.view.
                                    lastX = x;
                                    lastY = y;

                                    inTapSlop = false;
                                    tapHandler.removeMessages(MSG_TAP);

                                    if((listener != null) && (!(e.getPointerCount() == 2))) return listener.onScrollMove(downEvent, e, deltaX, deltaY);

                                } // If inside taps slop
                                // This check is independent of the touch slop. Once the pointer is
                                // past 20 px, the press can no longer start a quick double tap.
                                if(distance > quickTapDistSq)
                                    quickTapPending = false;

                            } // inside tap slop
                            else {
                                // Moves under 1 px on both axes leave lastX and lastY unchanged,
                                // so small steps add up until one reaches a full pixel.
                                if((Math.abs(deltaX) >= 1 || Math.abs(deltaY) >= 1)) {
                                    lastX = x;
                                    lastY = y;
                                    if((listener != null) && (!(e.getPointerCount() == 2)))
                                        return listener.onScrollMove(downEvent, e, deltaX, deltaY);
                                }
                            }
                            break;
                        }
                        else if (e.getPointerCount() == 2 && listener != null) {
                            break;
                        }
                        else {
                            // Leaving the touch slop cancels the pending tap.
                            if (inTapSlop) {
                                int diffX = (int )(x - downEvent.getX()),
                                        diffY = (int )(y - downEvent.getY());

                                if ((diffX * diffX) + (diffY * diffY) > touchSlopSq) {
                                    inTapSlop = false;
                                    cancelTap();
                                }
                            }
                            // Returning false leaves ordinary single-finger drags to the
                            // detector's onScroll, which has already run for this event.
                            return false;
                        }
                    } // MotionEvent.ACTION_MOVE :
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        // Cancel tap event when the second pointer is paired.
                        cancelTap();
                        break;
                    } // MotionEvent.ACTION_POINTER_DOWN:
                }
            }
        }

        return false;
    }

	/**
	 * onTouch reads the double tap and long press states, and in pen mode the multi-down state;
	 * the fling and scale-begin states are only written.
	 */
	protected static final int
			TOUCH_STATE_NONE							= 0,	// Default state
			TOUCH_STATE_DOUBLE_TAP_GESTURE_INTERPRETED	= 1,	// Double tap gesture has been detected
			TOUCH_STATE_MULTI_DRAG_INTERPRETED			= 2,	// Fling gesture has been detected
			TOUCH_STATE_LONG_PRESS_GESTURE_INTERPRETED	= 3,	// Long press gesture has been detected
			TOUCH_STATE_MULTI_DOWN_GESTURE_INTERPRETED	= 4,	// Scale gesture is in progress
			TOUCH_STATE_SCALE_BEGIN						= 5;	// Scale gesture has begun

	/**
	 * The length of eventHistory.
	 */
	protected static final int
			MAX_HISTO   					= 5;


	/**
	 * The detector callbacks' return values do not affect onTouch, which computes its own result.
	 */
	@Override
	public final boolean onDown(final MotionEvent e)
	{
		return false;
	}


	@Override
	public final void onShowPress(final MotionEvent e)
	{
	}


	@Override
	public final boolean onSingleTapUp(final MotionEvent e)
	{
		return false;
	}


	@Override
	public final boolean onSingleTapConfirmed(final MotionEvent e)
	{
		return false;
	}

    @Override
    public final boolean onDoubleTapEvent(final MotionEvent e) {
        return false;
    }

    /**
     * Sets the state and time that the next up checks. On tablets onTapConfirmed is also sent
     * here, so an up within 350 ms confirms a second time.
     */
    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        DebugGuards.guardSave();

        if (isPenMode()) {
            return false;
        } else {
            touchState = TOUCH_STATE_DOUBLE_TAP_GESTURE_INTERPRETED;
            downTime = e.getEventTime();

            if (PortingUtil.DeviceType.TABLET == PortingUtil.deviceType) {
                if (listener != null) listener.onTapConfirmed(e);
            }
            return listener != null ? listener.onDoubleTapped(e) : false;
        }
    }

    /**
     * Removes the pending tap. A long press that comes after a double tap is ignored, so the
     * double tap state stays in effect for the up.
     */
    @Override
    public final void onLongPress(MotionEvent e) {
        if (isPenMode()) {
            return;
        }

        tapHandler.removeMessages(MSG_TAP);
        if (listener != null && touchState != TOUCH_STATE_DOUBLE_TAP_GESTURE_INTERPRETED) {
            touchState = TOUCH_STATE_LONG_PRESS_GESTURE_INTERPRETED;
            listener.onLongPressed(e);
        }
    }

    /**
     * The fling state set here is not read by onTouch.
     */
    @Override
    public final boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
        if (isPenMode())
            return false;
        else {
            touchState = TOUCH_STATE_MULTI_DRAG_INTERPRETED;
            return listener != null ? listener.onFlingMotion(e1, e2, velocityX, velocityY) : false;
        }
    }

	/**
	 * This is the scroll source for ordinary single-finger drags, which onTouch's own move
	 * handling leaves alone.
	 */
	@Override
	public final boolean onScroll(final MotionEvent e1, final MotionEvent e2,
								  final float distanceX, final float distanceY)
	{
		if (!isPenMode()) return listener != null ? listener.onScrollMove(e1, e2, distanceX, distanceY) : false;
		else              return false;
	}

	// Implements OnScaleGestureListener
	private Context context = null;
	/**
	 * The multi-down state makes the pen path ignore events until onScaleEnd resets the state.
	 */
	@Override
	public final boolean onScale(ScaleGestureDetector detector) {
        DebugGuards.guardSave();
        touchState = TOUCH_STATE_MULTI_DOWN_GESTURE_INTERPRETED;
        return listener != null ? listener.onScaleChange(detector) : false;
    }

	@Override
	public final boolean onScaleBegin(ScaleGestureDetector detector) {
        DebugGuards.guardSave();
        touchState = TOUCH_STATE_SCALE_BEGIN;
        return listener != null ? listener.onScaleStart(detector) : false;
    }

	@Override
	public final void onScaleEnd(ScaleGestureDetector detector) {
        DebugGuards.guardSave();
        touchState = TOUCH_STATE_NONE;
        if (listener != null) listener.onScaleFinished();
    }

    /**
     * For a DocSurfaceView, five pen modes count; PEN_PANNING is not one of them. For any other
     * view, the engine's pen type above 0 decides.
     */
    final boolean isPenMode() {
		if (view instanceof DocSurfaceView) {
			return ((DocSurfaceView)view).getActionMode() == ActionMode2.PEN_DRAW
					|| ((DocSurfaceView)view).getActionMode() == ActionMode2.PEN_HIGHLIGHT
					|| ((DocSurfaceView)view).getActionMode() == ActionMode2.PEN_RULER
					|| ((DocSurfaceView)view).getActionMode() == ActionMode2.PEN_LASSO
					|| ((DocSurfaceView)view).getActionMode() == ActionMode2.PEN_EREASE;
		} else {
			return EvInterface.getInterface().IGetPenType() > 0;
		}
	}
	/** 입력 이벤트 */
	public static interface GestureListener {
		/**
		 * Down 시점.
		 */
		public boolean onTouchDown(MotionEvent e);
		/**
		 * Up 시점.
		 */
		public boolean onTap(MotionEvent e);
		/**
		 * 더블 탭 타임아웃이 지난 뒤의 Tap 제스쳐
		 */
		public boolean onDelayedTap(MotionEvent e);

		/**
		 * 더블 터치 성공
		 */
		public boolean onDoubleTapped(MotionEvent e);

		/**
		 * 탭 확정 시점 (더블 탭 Up, 롱클릭 Up)
		 */
		public boolean onTapConfirmed(MotionEvent e);
		/**
		 * 스크롤 이동 시점
		 */
		public boolean onScrollMove(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

		/**
		 * 롱클릭 성공
		 */
		public void onLongPressed(MotionEvent e);

		/**
		 * Scale Begin
		 */
		public boolean onScaleStart(ScaleGestureDetector detector);
		/**
		 * Scale End 시 발생하는 이벤트
		 */
		public void onScaleFinished();

		/**
		 * Scale 변경 시 발생하는 이벤트 호출
		 */
		public boolean onScaleChange(ScaleGestureDetector e);

		/**
		 * Fling 상태.
		 */
		public boolean onFlingMotion(final MotionEvent e1, final MotionEvent e2, float velocityX, float velocityY);

		/**
		 * 멀티 포인터 다운
		 */
		public boolean onPointerDown(MotionEvent e);

		/**
		 * 멀티 포인터 업
		 */
		public boolean onPointerUp(MotionEvent e);


	} // end GestureListener
	
	/**
	 * Read lazily: -1 means not yet read. Reading them needs context, which the constructor sets.
	 */
	private int 			touchSlop = -1;
	private int 			minFlingVelocity = -1;
	private int 			minFlingDistance = -1;
	
	public final int getTouchSlop() { 
		if(touchSlop < 0) initSlop();
		return touchSlop; 
	}

	public final int getMinFlingVelocity() {
		if(minFlingVelocity < 0) initSlop();
		return minFlingVelocity;
	}

	/** Reads the slops of the device now rather than at first use. */
	public final void init() {
		initSlop();
	}

	/** Distance a fling must cover to turn a page. */
	public final int getMinFlingDistance() {
		if(minFlingDistance < 0) initSlop();
		return minFlingDistance;
	}

	private void initSlop() {
		ViewConfiguration conf = ViewConfiguration.get(context);
		touchSlop = conf.getScaledTouchSlop();
		minFlingVelocity = conf.getScaledMinimumFlingVelocity();
		// Reports the device's paging touch slop as the minimum fling distance.
		minFlingDistance = conf.getScaledPagingTouchSlop();
	}

}
