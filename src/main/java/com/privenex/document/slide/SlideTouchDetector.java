package com.privenex.document.slide;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns the touches on a slide show view into gestures: down, move, up, tap, long press,
 * scroll and fling. In pen mode the moves draw, so neither scroll nor fling nor long press is reported.
 */
public class SlideTouchDetector implements View.OnTouchListener {

    /** Pen mode (the slide show's name for it). */
    public boolean penMode = false;
    /** Pen mode (the dual view's name for it). */
    public boolean penPointMode = false;

    private final GestureCallback callback;
    private final GestureDetector detector;
    private boolean tapped = false;
    private boolean pressed = false;

    public SlideTouchDetector(Context context, GestureCallback callback) {
        this.callback = callback;
        this.detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                tapped = true;
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                pressed = true;
                SlideTouchDetector.this.callback.onPressed();
                SlideTouchDetector.this.callback.onLongPress(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return SlideTouchDetector.this.callback.onDoubleTap();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (isPenMode()) {
                    return false;
                }
                return SlideTouchDetector.this.callback.onScroll(distanceX, distanceY);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (isPenMode()) {
                    return false;
                }
                return SlideTouchDetector.this.callback.onFling(velocityX, velocityY);
            }
        });
    }

    private boolean isPenMode() {
        return penMode || penPointMode;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        detector.setIsLongpressEnabled(!isPenMode());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tapped = false;
                pressed = false;
                callback.onTouchDown(event);
                callback.onPointerDown(event);
                detector.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                detector.onTouchEvent(event);
                callback.onTouchMove(event);
                callback.onPointerDrag(event);
                break;
            case MotionEvent.ACTION_UP:
                // a fling is reported before the touch ends, a tap after it
                detector.onTouchEvent(event);
                callback.onTouchUp(event);
                callback.onPointerMove(event);
                callback.onGestureEnd(event);
                if (tapped && !pressed) {
                    callback.onTap(event);
                    callback.onTap();
                }
                tapped = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                detector.onTouchEvent(event);
                if (pressed) {
                    callback.onPressCancel();
                }
                callback.onTouchUp(event);
                tapped = false;
                pressed = false;
                break;
            default:
                detector.onTouchEvent(event);
                break;
        }
        return true;
    }

    /** What the slide show listens to; each gesture has a default that ignores it. */
    public interface GestureCallback {
        default boolean onTouchDown(MotionEvent event) {
            return false;
        }

        default boolean onTouchMove(MotionEvent event) {
            return false;
        }

        default boolean onTouchUp(MotionEvent event) {
            return false;
        }

        default boolean onTap(MotionEvent event) {
            return false;
        }

        default boolean onPressed() {
            return false;
        }

        default boolean onPressCancel() {
            return false;
        }

        default boolean onFling(float velocityX, float velocityY) {
            return false;
        }

        default boolean onPointerDown(MotionEvent event) {
            return false;
        }

        default boolean onPointerDrag(MotionEvent event) {
            return false;
        }

        /** The pointer is lifted. */
        default boolean onPointerMove(MotionEvent event) {
            return false;
        }

        default boolean onGestureEnd(MotionEvent event) {
            return false;
        }

        default boolean onLongPress() {
            return false;
        }

        /** A long press at the event's point (the callbacks that need no point take onLongPress()). */
        default boolean onLongPress(MotionEvent event) {
            return onLongPress();
        }

        default boolean onDoubleTap() {
            return false;
        }

        default boolean onTap() {
            return false;
        }

        default boolean onScroll(float distanceX, float distanceY) {
            return false;
        }
    }

    /** What the dual view's external display listens to (the same gestures under its names). */
    public interface GestureListener extends GestureCallback {
    }
}
