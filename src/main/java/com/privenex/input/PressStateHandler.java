/*
 * Handles press state and input checks: its handler clears the pressed state of a view sent as
 * message 101, and static helpers read an event's source and meta state.
 */
package com.privenex.input;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

public final class PressStateHandler extends InputHelper {
    private Handler mHandler = new Handler() {
        @Override
        public final void handleMessage(Message message) {
            // Message 101 carries the view in obj; a view that is no longer pressed is left alone.
            if (message.what == 101) {
                View view = (View) message.obj;
                if (view != null && view.isPressed()) {
                    view.setPressed(false);
                }
            }
        }
    };
    private final int releaseWhat = 101;
    public HashMap<View, ViewStateListener> viewStates = null;
    private ArrayList<View> pressedViews = new ArrayList<>();

    public interface ViewStateListener {
    }

    public PressStateHandler(Activity activity) {
        super(activity);
    }

    public static boolean isExternalSource(KeyEvent keyEvent) {
        // 8194 is InputDevice.SOURCE_MOUSE, compared whole, so only events whose source is exactly
        // a mouse match.
        return keyEvent.getSource() == 8194;
    }

    /**
     * The masks here and below are KeyEvent.META_CTRL_ON (4096), META_ALT_ON (2) and META_SHIFT_ON
     * (1).
     */
    public static boolean isCtrlPressed(MotionEvent motionEvent) {
        return (motionEvent.getMetaState() & 4096) != 0;
    }

    public static boolean isAltPressed(MotionEvent motionEvent) {
        return (motionEvent.getMetaState() & 2) != 0;
    }

    public static boolean isShiftPressed(MotionEvent motionEvent) {
        return (motionEvent.getMetaState() & 1) != 0;
    }
}
