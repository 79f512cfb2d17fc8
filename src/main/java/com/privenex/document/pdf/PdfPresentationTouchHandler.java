/*
 * Handles gestures from a SlideTouchDetector attached to the presentation view. In mode 2 each
 * down, move and up event goes to the pointer drawing view; in any other mode it goes to the
 * engine's IHIDAction as action 0, 1 or 2. A long press that follows a hyperlink hit flagged by
 * the activity loads the link into a PdfLinkPopupMenu and schedules it 300 ms later, closing any
 * menu already shown. Taps, double taps and flings are not handled.
 */
package com.privenex.document.pdf;

import android.view.MotionEvent;
import android.view.View;

import com.privenex.document.slide.SlideTouchDetector;
import com.privenex.office.docview.view.PointerDrawView;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.util.DisplayUtils;

public final class PdfPresentationTouchHandler implements SlideTouchDetector.GestureCallback, E.EV_HID_ACTION, E.EV_KEY_TYPE {

    private PdfPresentationActivity activity;
    /**
     * Package-visible and set elsewhere: 2 sends touches to the pointer view, and 7 also asks the
     * activity to switch to mode 1 on the next press.
     */
    int mode = 0;
    private PointerDrawView pointerView = null;
    private PdfLinkPopupMenu popupMenu = null;

    public PdfPresentationTouchHandler(final PdfPresentationActivity activity, final View view, final PointerDrawView pointerView) {
        final SlideTouchDetector detector = new SlideTouchDetector(activity, this);
        this.pointerView = pointerView;
        // The detector becomes the view's only touch listener, and the popup uses the same view
        // for its window.
        view.setOnTouchListener(detector);

        this.activity = activity;
        popupMenu = new PdfLinkPopupMenu(activity, view);
    }

    @Override
    public boolean onTouchMove(final MotionEvent event) {
        if (mode == 2) {
            pointerView.handleTouch(event);
        } else {
            /* IHIDAction()를 호출 */
            EvInterface.getInterface().IHIDAction(1,
                    (int) event.getX(), (int) event.getY(), 1, (int) event.getEventTime(),
                    DisplayUtils.getPointerData(event, -1));
        }

        return false;
    }

    @Override
    public boolean onTouchDown(final MotionEvent event) {
        if (mode == 2) {
            pointerView.handleTouch(event);
        } else {
            EvInterface.getInterface().IHIDAction(0,
                    (int) event.getX(),
                    (int) event.getY(), 1,
                    (int) event.getEventTime(), DisplayUtils.getPointerData(event, -1));

            // The press is forwarded to the engine before the activity leaves mode 7.
            if (mode == 7)
                activity.setMode(1);
        }
        return true;
    }

    @Override
    public boolean onTouchUp(final MotionEvent event) {
        if (mode == 2) {
            pointerView.handleTouch(event);
        } else {
            EvInterface.getInterface().IHIDAction(2,
                    (int) event.getX(), (int) event.getY(), 2, (int) event.getEventTime(),
                    DisplayUtils.getPointerData(event, -1));
        }
        // Runs after every release, in every mode.
        activity.updateEraserState();
        return true;
    }

    @Override
    public boolean onTap() {
        return false;
    }

    @Override
    public boolean onDoubleTap() {
        return false;
    }

    @Override
    public boolean onLongPress(final MotionEvent event) {

        // The activity sets this flag; it is cleared below, so a second long press without a new
        // link hit does nothing.
        if (activity.hyperLinkClicked == true) {
            final int x = (int) event.getX();
            final int y = (int) event.getY();
            // The press point is stored as a zero-size rectangle.
            popupMenu.offsetLeft = x;
            popupMenu.offsetTop = y;
            popupMenu.offsetRight = x;
            popupMenu.offsetBottom = y;
            popupMenu.linkUrl = activity.hyperLinkTarget;
            if (popupMenu.anchorView != null && popupMenu.activity != null) {
                if (popupMenu.isShowing()) {
                    if (popupMenu.showTask != null) {
                        popupMenu.handler.removeCallbacks(popupMenu.showTask);
                    }
                    if (popupMenu.dismissTask != null) {
                        popupMenu.handler.removeCallbacks(popupMenu.dismissTask);
                    }
                    // dismiss() also resets the popup's items and anchor; both pending tasks are
                    // cancelled first so neither acts on the closed menu.
                    popupMenu.dismiss();
                }
                // 메뉴 표시는 300ms 지연 후 수행
                if (popupMenu.showTask == null) {
                    // The show task is created once and then reused. Each long press removes it
                    // and posts it again, so only one show is pending and it fires 300 ms after
                    // the latest press.
                    popupMenu.showTask = new ShowTask(popupMenu);
                    popupMenu.handler.postDelayed(popupMenu.showTask, 300);
                } else {
                    popupMenu.handler.removeCallbacks(popupMenu.showTask);
                    if (popupMenu.dismissTask != null) {
                        popupMenu.handler.removeCallbacks(popupMenu.dismissTask);
                    }
                    popupMenu.handler.postDelayed(popupMenu.showTask, 300);
                }
            }
            activity.hyperLinkClicked = false;
        }
        return false;
    }

    @Override
    public boolean onFling(final float velocityX, final float velocityY) {
        return false;
    }
}
