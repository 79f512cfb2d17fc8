package com.privenex.office.touch;

import android.view.MotionEvent;

/** Gets the touch events of a document screen before its views do (see OfficeRootFrameLayout.DispatchListener). */
public interface OnDispatchTouchListener {
    boolean dispatchTouch(MotionEvent ev);
}
