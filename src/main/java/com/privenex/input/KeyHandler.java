/*
 * Tracks modifier keys from key events: handleKeyEvent updates static Alt, Ctrl and Shift flags
 * and the last pressed key code, and an Alt press queues message 100 on the handler 500 ms later,
 * which Alt release or any other key cancels. Because the flags are static, every instance and the
 * static getters share them. handleKeyEvent always returns false.
 */
package com.privenex.input;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import java.util.ArrayList;

public final class KeyHandler extends InputHelper {
    private static boolean altPressed;
    private static boolean ctrlPressed;
    /**
     * Code of the latest ACTION_DOWN event seen by any instance.
     */
    public static int lastKeyCode;
    private static boolean shiftPressed;
    public boolean enabled = false;
    private final int longPressWhat = 100;
    private Handler mHandler = new Handler() {
        @Override
        public final void handleMessage(Message message) {
            if (message.what == 100 && KeyHandler.this.longPressPending && KeyHandler.this.listener != null) {
                LongPressListener pending = KeyHandler.this.listener;
            }
        }
    };
    private boolean longPressPending = false;
    private boolean repeatScheduled = false;
    private KeyCallback callback = null;
    private LongPressListener listener = null;
    private boolean active = true;
    private ArrayList<Integer> pressedKeys = new ArrayList<>();

    public interface KeyCallback {
    }

    public interface LongPressListener {
    }

    public KeyHandler(Activity activity) {
        super(activity);
    }

    public final boolean handleKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        int action2 = event.getAction();
        int keyCode2 = event.getKeyCode();
        // 57 and 58 are the left and right Alt key codes; action 0 is ACTION_DOWN and 1 is
        // ACTION_UP.
        if (keyCode2 == 57 || keyCode2 == 58) {
            if (action2 == 0) {
                // A long press is marked pending only when Alt goes down while neither Ctrl nor
                // Shift is held.
                if (!(ctrlPressed || shiftPressed)) {
                    this.longPressPending = true;
                }
                altPressed = true;
                // repeatScheduled and the hasMessages check keep repeated down events from queuing
                // a second message while Alt stays held.
                if (!this.repeatScheduled) {
                    this.repeatScheduled = true;
                    if (!this.mHandler.hasMessages(100)) {
                        this.mHandler.sendEmptyMessageDelayed(100, 500);
                    }
                }
            } else if (action2 == 1) {
                if (this.longPressPending) {
                    this.longPressPending = false;
                }
                altPressed = false;
                cancelLongPress();
                this.repeatScheduled = false;
            }
        } else {
            // Any non-Alt key cancels the queued Alt message and clears a pending long press.
            cancelLongPress();
            if (this.longPressPending) {
                this.longPressPending = false;
            }
        }
        // 113 and 114 are the Ctrl keys and 59 and 60 the Shift keys; other actions leave these
        // flags unchanged.
        if (keyCode2 == 113 || keyCode2 == 114) {
            if (action2 == 0) {
                ctrlPressed = true;
            } else if (action2 == 1) {
                ctrlPressed = false;
            }
        } else if (keyCode2 == 59 || keyCode2 == 60) {
            if (action2 == 0) {
                shiftPressed = true;
            } else if (action2 == 1) {
                shiftPressed = false;
            }
        }
        if (action == 0) {
            lastKeyCode = keyCode;
        }
        return false;
    }

    public static boolean getCtrlPressed() {
        return ctrlPressed;
    }

    public static boolean getShiftPressed() {
        return shiftPressed;
    }

    private void cancelLongPress() {
        if (this.mHandler.hasMessages(100)) {
            this.mHandler.removeMessages(100);
        }
    }
}
