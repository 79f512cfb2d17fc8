/*
 * Turns touch and pinch gestures on a document surface view into press, move and release events,
 * zoom calls and popup and caret updates on the engine interface. The inherited `touchState` field
 * carries each gesture from `onDown` through `onScroll`, `onSingleTapUp` or the scale callbacks;
 * each callback reads it and moves it on, and the tap and scroll paths reset it to NONE when they
 * finish. When a drag that started on an object moves fast, `onScroll` releases at the down point
 * and presses again 3000 pixels up and to the left. While `flingPending` holds, later moves and
 * the final release use the same offset. Pinch zoom is built from the span and zoom saved in
 * `onScaleBegin`, applied in `onScale` and committed in `onScaleEnd`, which also restores the pen
 * type saved at the start.
 */
package com.privenex.office.docview.gesture;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.privenex.chart.format.TransitionManager;
import com.privenex.input.PressStateHandler;
import com.privenex.office.OfficeConstants;
import com.privenex.office.docview.handle.CaretHandleInfo;
import com.privenex.office.docview.popup.DocPopup;
import com.privenex.office.docview.view.DocSurfaceView;
import com.privenex.office.docview.view.ScrollBarPosition;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.PortingUtil;
import com.privenex.porting.ThumbnailListActivity;
import com.privenex.util.DisplayUtils;
import com.privenex.util.FileUtils;
import com.privenex.util.SoftKeyboard;

import java.util.GregorianCalendar;

/**
 * Abstract base: subclasses supply `updateCaretState` and `hasPendingSheet`, and may override
 * `getMinZoom` to change the lower bound that `onScale` clamps to.
 */
public abstract class DocViewGestureHandler extends GestureConstants {

    protected DocSurfaceView mDocView;

    /**
     * Shared by every instance and computed once, from 14 dip, on the first `onViewChanged`; 0
     * means it has not been computed yet.
     */
    private static int sSheetThresholdPx = 0;

    protected Activity          mActivity;
    protected CaretHandleInfo   mDocController;
    protected EvInterface       mEvInterface = null;
    /**
     * Pen type read in `onScaleBegin` before the pen mode is forced to 0, so that `onScaleEnd` can
     * put it back.
     */
    protected int               mSavedPenType = 0;
    /**
     * When false, `onScale` returns false and `onScaleBegin` returns without starting a scale; the
     * tap, down and scroll callbacks do not check it.
     */
    protected boolean           mGestureEnabled = true;
    protected DocPopup          mPopupController;
    protected ScrollBarPosition mScrollHelper;
    
    /**
     * Set in `onDown` for a modified-key pen touch when the base type is 2, cleared by any scroll
     * outside MULTI_SELECT, and read in `onSingleTapUp` to turn multi select on.
     */
    boolean mMultiSelectFlag = false;

    /**
     * The view's context is cast to Activity, so a view hosted in any other context throws
     * ClassCastException here.
     */
    public DocViewGestureHandler(DocSurfaceView docView) {
        super(docView.getContext(), docView);
        mActivity = (Activity)docView.getContext();
        mDocView = docView;
        mEvInterface = EvInterface.getInterface();
        mScrollHelper = new ScrollBarPosition(docView);
    }

    /**
     * Either order of this and `setPopupController` links popup and controller, because whichever
     * runs second hands the controller to the popup. The view's doc info must already be available
     * for the edit mode.
     */
    public final void setDocController(CaretHandleInfo docController) {
        mDocController = docController;
        if (mPopupController != null)
            mPopupController.setContent(mDocController);
        
        mDocController.setEditMode( mDocView.getDocInfo().docType );
    }

    /**
     * Positions the scroll bars from the engine's current scroll offset and document size.
     */
    protected void updateScrollInfo() {
        EV.SCROLLINFO_EDITOR info = EvInterface.getInterface().IGetScrollInfo_Editor();
        mScrollHelper.layoutBars(info.nCurPosX, info.nCurPosY, info.nWidth, info.nHeight);
    }

    /**
     * The landscape flag comes from the current configuration, not from the rotate arguments,
     * though in TTS mode the arguments can flip it below.
     */
    public void onViewChanged(int left, int top, int oldRotate, int newRotate) {
        int landscape = mActivity.getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;

        // Computed here rather than in the constructor, and kept for later calls because the field
        // is static.
        if (0 == sSheetThresholdPx) {
            sSheetThresholdPx = DisplayUtils.dipToPixel(mActivity, 14.0F);
        }

        // For doc type 2 the screen is changed only when a sheet is pending, `newRotate` exceeds
        // the threshold, or `left` differs from `oldRotate`. Example: doc type 2, no pending
        // sheet, `newRotate` below the threshold and `left` equal to `oldRotate` skips straight to
        // event 5. Any type with `newRotate` of 1 or less also skips.
        if (newRotate > 1
                && (mDocView.getDocInfo().docType != 2
                    || hasPendingSheet()
                    || newRotate > sSheetThresholdPx
                    || left != oldRotate))
        {
            // On the first sheet draw only event 70 is sent, and the engine screen is not changed.
            if(mDocView.getDocInfo().docType == 2 &&
                    mDocView.getFirstDocDrawForSheet()) {
                mDocView.getGestureCallback().onEvent(70,
                        landscape, oldRotate, newRotate, 0, null);
            }
            else {
                // The two checks cannot undo each other: a flip from 1 to 0 needs `oldRotate` <
                // `newRotate`, which makes the second test false. Example: landscape 1, old 300,
                // new 500 gives 0.
                if ( this.mDocView.getActionMode() == OfficeConstants.ActionMode2.TTS ) {
                    // 현재 orientation에 기반하여 설정
                    if ( landscape == 1 && oldRotate < newRotate )
                        landscape = 0;
                    if ( landscape == 0 && oldRotate > newRotate )
                        landscape = 1;
                }
                
                // Event 12 is sent before the engine screen changes, with the same four values.
                mDocView.getGestureCallback().onEvent(12,
                        left, top, oldRotate, newRotate, null);

                EvInterface.getInterface().setUseExtBitmap(false); // 기존것 사용하지 않음
                changeScreen(landscape, oldRotate, newRotate);
            }

            // Showing again lets a visible popup follow the new layout; the popup controller must
            // be set before the view changes.
            if (mPopupController.isShowing())
                mPopupController.show();
        }

        // Event 5 is sent on every call, whether or not the screen changed.
        mDocView.getGestureCallback().onEvent(5,
                left, top, oldRotate, newRotate, null);

        // On this device type, landscape while zoomed below fit-to-width switches the engine to
        // view mode 1.
        if(PortingUtil.deviceType == PortingUtil.DeviceType.LANDSCAPE_VIEW_MODE_EDITION) {
            if( landscape == 1 && zoomInfo.nZoomRatio < zoomInfo.nFitToWidthZoomValue) {
                EvInterface.getInterface().ISetViewMode(1);
            }
        }
    }

    /**
     * A pen drag that is still in progress is finished first, so the engine does not keep an open
     * stroke across the screen change.
     */
    protected void changeScreen(int landscape, int oldRotate, int newRotate) {
        if (touchState == GestureConstants.TouchState.DRAG) {
            if (gestureController.isPenMode()) {
                boolean picEditPenDrag = gestureController.suppressTap;
                if (picEditPenDrag) {
                    // draw the last point again to finish the drag
                    EvInterface.getInterface().IHIDAction(2,
                            (int) gestureController.lastX, (int) gestureController.lastY,
                            0, 1, 1);
                    // Resetting the state keeps later callbacks from continuing a drag whose final
                    // point was already sent.
                    touchState = GestureConstants.TouchState.NONE;
                    gestureController.cancelTap();
                }
            }
        }
        EvInterface.getInterface().IChangeScreen(landscape, oldRotate, newRotate, 0);
    }

    /**
     * Called from `onSingleTapUp` with both flags true whenever the touch did not end as a fling.
     */
    protected abstract void updateCaretState(boolean caretVisible, boolean handleVisible);

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    /**
     * Ends the touch begun in `onDown`: it sends the release (offset if a fling was simulated),
     * shows or hides the popup and resets the state to NONE. In EDIT_PANNING it returns early,
     * before the popup is updated and before the state is reset.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent me) {
        /* Multi Select */
        // Pen Mode에서 Multi Select Service Mode로 전환 시도
        if( mMultiSelectFlag == true &&
            mDocView.getActionMode() != OfficeConstants.ActionMode2.MULTI_SELECT &&
            true == isPenTouch(me) ) {
            TransitionManager.getInstance().setMultiSelectEnabled(true);
        }        

        int x = (int)me.getX();
        int y = (int)me.getY();

        // With a visible caret on an object whose `cropBottom` is 1, the tap goes straight to the
        // engine and the state machine below is skipped.
        if (mDocController.caretVisible && mDocController.getObjectInfo().cropBottom == 1) {
            mDocController.setCaretInfo((EV.CARET_INFO)null);
            CaretHandleInfo.sendTapAction(EvInterface.getInterface(), x, y);
            mPopupController.setVisible(true);
        } else {
            // A touch still in DOWN has had no scroll. If it moved more than 10 pixels on either
            // axis with one pointer, it becomes a flick. Example: down at (100,100), up at
            // (100,85) gives dy 15, so `IFlick(0, 15)` is sent and the method returns.
            if (touchState == GestureConstants.TouchState.DOWN) {
                if (flickEnabled) {
                    int dx = Math.abs(downPoint.x - x);
                    int dy = Math.abs(downPoint.y - y);
                    /* Handle Flick Gesture Event */
                    if (me.getPointerCount() == 1 && (dx > 10 || dy > 10)) {
                        mDocController.hitTestHandle(x, y, false);
                        EvInterface.getInterface().IFlick(downPoint.x - x, downPoint.y - y);
                        touchState = GestureConstants.TouchState.NONE;
                        return true;
                    }
                }
                // Otherwise the release is handled as the end of a drag.
                touchState = GestureConstants.TouchState.DRAG;
            }

            if (touchState == GestureConstants.TouchState.DRAG || touchState == GestureConstants.TouchState.LATE_DRAG) {
                // The release keeps the 3000-pixel offset of the press that `onScroll` sent when
                // it began the fling.
                if (flingPending) {
                    onGestureEvent(2,
                            x - 3000,
                            y - 3000, 0,
                            (int)me.getEventTime(),
                            DisplayUtils.getEventFlag(me, -1));
                } else if( mDocView.getActionMode() != OfficeConstants.ActionMode2.PEN_OPTION ) {
                    // In PEN_OPTION, a release that is not part of a fling is not sent.
                    onGestureEvent(2,
                            x, y, 0, (int)me.getEventTime(), DisplayUtils.getEventFlag(me, -1));
                }
                
                switch (mDocView.getActionMode()) {
                    case NORMAL:
                    case MULTI_SELECT:
                        // The popup is shown only when the tap lands inside the object bounds or
                        // the current selection.
                        boolean showContexMenu = mDocController.isInsideBounds(x, y) || mDocController.isInsideSelection(x, y);
                        if (showContexMenu == true) {
                            mPopupController.setVisible(true);
                        }                        
                        break;
                }

                mDocController.hitTestHandle(x, y, false);
            } else if (touchState == GestureConstants.TouchState.DOUBLE_TAP) {
                // A double tap sends its release unoffset, and any pending fling is dropped.
                flingPending = false;
                onGestureEvent(2, x, y, 0,
                        (int)me.getEventTime(), DisplayUtils.getEventFlag(me, -1));
            }
        }
        // Cleared on every release, so the offset never carries over into the next touch.
        flingPending = false;

        if( mDocView.getActionMode() == OfficeConstants.ActionMode2.EDIT_PANNING ) {
            touchState = GestureConstants.TouchState.NONE;
            return true;
        }
        
        // Focus and caret are refreshed for any ending but FLING; a fling on doc type 3 hides the
        // popup instead.
        if( touchState != GestureConstants.TouchState.FLING) {
            
            View view = mActivity.getCurrentFocus();
            if (view != mDocView) {
                mDocView.requestFocus();
            }
        
            updateCaretState(true, true);

        } else {
            if( mDocView.getDocInfo().docType == 3 ) {
                mPopupController.setVisible(false);
            }
        }
    
        /* 문서 뷰 Pop Up Menu 호출 */
        switch (mDocView.getActionMode()) {
        case NORMAL:
        case MULTI_SELECT:
            if( mDocView.getDocInfo().docType == 2 ) {
                if (mPopupController.canDismiss()) {
                    mPopupController.refresh();
                    mPopupController.setVisible(false);
                }                 
            } else {
                if( mDocController.getObjectType() == 16 ) {
                    mPopupController.setVisible(false);
                } else {
                    if (mPopupController.canDismiss()) {
                        boolean skip = mDocController.getObjectType() == 2 &&
                            touchState == GestureConstants.TouchState.LONG_PRESS;
                        if (!skip) {
                            if( mDocView.getActionMode() != OfficeConstants.ActionMode2.CROP ) {
                                if( mDocView.getDocInfo().docType != 1
                                        || mDocView.getActionMode() != OfficeConstants.ActionMode2.MULTI_SELECT
                                        || mDocController.getObjectList().count >= 2) {
                                    mPopupController.refresh();
                                    mPopupController.setVisible(true);
                                }
                            }
                        }
                    }
                }
            }
            break;
        }

        // Every path that gets here leaves the state at NONE, ready for the next `onDown`.
        touchState = GestureConstants.TouchState.NONE;
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    /**
     * Computes the zoom from how far the pinch span has grown relative to the span saved in
     * `onScaleBegin`.
     */
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // TTS 모드에서는 확대/축소하지 않는다
        if( mDocView.getActionMode() == OfficeConstants.ActionMode2.TTS || !mGestureEnabled )
            return false;

        // With a zoom lock the event is consumed but nothing changes.
        if (mDocController.getObjectInfo().zoomLock != 0) return true;

        switch (touchState) {

        case CHANGE_SCALE:
        {
            float span = detector.getCurrentSpan();
            // Spans of 10 pixels or less are ignored.
            if (span > 10) {
                PointF point = new PointF(detector.getFocusX(),
                        detector.getFocusY());
                // Example: base ratio 100, start span 200, current span 300 gives 150, which is
                // then clamped between `getMinZoom()` and the maximum zoom.
                int zoom = (int)(baseZoomRatio * (span / startSpan));

                zoom = clampZoom(zoom, getMinZoom(), zoomInfo.nMaxZoom);

                // The engine is called only when the ratio changes, zooming about the pinch focus
                // point.
                if (zoomInfo.nZoomRatio != zoom) {
                    EvInterface.getInterface().ISetZoom(0, zoom,
                            0, 0, 0, 0,
                            1, 0, 1,
                            (int)point.x, (int)point.y);
                }
                lastSpan = span;
                scaleSteps = 0;
            }
            return true;
        }

        case CHANGE_SCALE_DOWN:
        {
            // Pen modes wait 200 ms, then decide from the span ratio whether the two fingers pan
            // or zoom. Example: initial 200 and current 195 give 1.0256, which is inside the band
            // and so pans; current 180 gives 1.111, which zooms. Before 200 ms the state stays the
            // same.
            long duration = detector.getEventTime() - scaleEventTime;
            if (duration > 200) {
                float span = detector.getCurrentSpan();
                double ratio = initialSpan / span;

                if (ratio < 1.0464 && ratio > 0.99789) {
                    touchState = GestureConstants.TouchState.PEN_PANNING;
                } else {
                    touchState = GestureConstants.TouchState.CHANGE_SCALE;
                }
            }
            return true;
        }

        case PEN_PANNING:
        {
            // Two-finger panning in pen modes sends a move event at the focus point.
            PointF point = new PointF(detector.getFocusX(), detector.getFocusY());
            onGestureEvent(1, (int)point.x, (int)point.y,
                    0, (int)detector.getEventTime(), 0);
            return true;
        }

        default:
            return false;
        }
    }

    /**
     * Starts a pinch only from NONE, DOWN or DRAG; any other state returns false and is left as it
     * is.
     */
    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        if( mDocView.getActionMode() == OfficeConstants.ActionMode2.TTS )
            return true;

        if( !mGestureEnabled )
            return true;

        if (mDocController.getObjectInfo().zoomLock != 0) return true;

        // Outside sheets the pen is switched off for the pinch. The current `gestureDisabled`
        // value is saved in `passThrough` and gestures are enabled, and `onScaleEnd` reverses
        // both.
        if (mDocView.getDocInfo().docType != 2) {
            mSavedPenType = EvInterface.getInterface().IGetPenType();
            if (mSavedPenType != 0) {
                EvInterface.getInterface().ISetPenMode(0, true);
                GestureController controller = getGestureController();
                controller.passThrough = controller.gestureDisabled;
                getGestureController().gestureDisabled = false;
            }
        }

        switch (touchState) {
        case NONE:
        case DOWN:
            touchState = GestureConstants.TouchState.DRAG;
            break;
        }

        if (touchState == GestureConstants.TouchState.DRAG) {
            // Focus, spans and base zoom saved here are what `onScale` measures against.
            focusPoint.set(detector.getFocusX(), detector.getFocusY());

            lastSpan = startSpan = detector.getCurrentSpan();
            baseZoomRatio = zoomInfo.nZoomRatio;

            touchState = GestureConstants.TouchState.CHANGE_SCALE;

            // In pen modes the pan-or-zoom choice is put off until `onScale` has watched the span
            // for 200 ms.
            if(mDocView.getActionMode() == OfficeConstants.ActionMode2.PEN_DRAW ||
                    mDocView.getActionMode() == OfficeConstants.ActionMode2.PEN_HIGHLIGHT ||
                    mDocView.getActionMode() == OfficeConstants.ActionMode2.PEN_RULER ||
                    mDocView.getActionMode() == OfficeConstants.ActionMode2.PEN_LASSO ||
                    mDocView.getActionMode() == OfficeConstants.ActionMode2.PEN_EREASE) {
                touchState = GestureConstants.TouchState.CHANGE_SCALE_DOWN;
                scaleEventTime = detector.getEventTime();
                initialSpan = detector.getCurrentSpan();

                // Sheets get a press at the focus point with flag 255; other types set infra pen
                // draw mode 3, which `onScaleEnd` returns to 1.
                if (mDocView.getDocInfo().docType == 2) {
                    onGestureEvent(0,
                            (int)detector.getFocusX(), (int)detector.getFocusY(),
                            0, (int)scaleEventTime, 255);
                } else {
                    EvInterface.getInterface().ISetInfraPenDrawMode(3);
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void onScaleEnd() {
        if (mDocController.getObjectInfo().zoomLock != 0) return;

        // Read before the fields are reset, because only a real zoom (CHANGE_SCALE) is committed
        // below.
        final boolean zooming = touchState == GestureConstants.TouchState.CHANGE_SCALE;

        // Spans are reset to 1 and the base to the current zoom, so a later pinch starts fresh
        // from `onScaleBegin`.
        startSpan = lastSpan = 1;
        baseZoomRatio = zoomInfo.nZoomRatio;
        scaleSteps = 0;
        initialSpan = 0;

        if(mDocView.getActionMode() == OfficeConstants.ActionMode2.PEN_DRAW ||
                mDocView.getActionMode() == OfficeConstants.ActionMode2.PEN_HIGHLIGHT ||
                mDocView.getActionMode() == OfficeConstants.ActionMode2.PEN_RULER ||
                mDocView.getActionMode() == OfficeConstants.ActionMode2.PEN_LASSO ||
                mDocView.getActionMode() == OfficeConstants.ActionMode2.PEN_EREASE) {
            EvInterface.getInterface().ISetInfraPenDrawMode(1);
        }
        
        if (zooming) {
            touchState = GestureConstants.TouchState.DRAG;

            // Commits the final zoom, using argument 2 where `onScale` used 1.
            EvInterface.getInterface().ISetZoom(0, zoomInfo.nZoomRatio,
                    0, 0, 0, 0,
                    2, 0, 0, 0, 0);
            
            // Pinching doc type 6 or 1 down to the minimum zoom opens the thumbnail list when it
            // is usable and the document does not have exactly one page.
            if( (mDocView.getDocInfo().docType == 6 || mDocView.getDocInfo().docType == 1) &&
                    PortingUtil.usableThumbnailList() == true &&
                    zoomInfo.nZoomRatio == zoomInfo.nMinZoom &&
                    mDocView.getDocInfo().getPageCount() != 1 ) {
                Intent intent = new Intent(mActivity, ThumbnailListActivity.class);
                intent.putExtra("filename",
                        FileUtils.getFileName(mDocView.getDocInfo().getFilePath()));
                mActivity.startActivity(intent);
            }
        }
        // `onScroll` turns this into NONE; until then `onDown` returns without starting a new
        // touch.
        touchState = GestureConstants.TouchState.CHANGE_SCALE_END;

        // The saved pen type comes back only if it differs from the current one, and
        // `gestureDisabled` is taken back from `passThrough`.
        if (mDocView.getDocInfo().docType != 2) {
            int penType = EvInterface.getInterface().IGetPenType();
            if (mSavedPenType != penType) {
                EvInterface.getInterface().ISetPenMode(mSavedPenType, true);
                GestureController controller = getGestureController();
                controller.gestureDisabled = controller.passThrough;
            }
        }
    }

    /**
     * Read in `onSingleTapUp`, where a long press on object type 2 keeps the popup from being
     * shown.
     */
    @Override
    public void onLongPress(MotionEvent e) {
        touchState = GestureConstants.TouchState.LONG_PRESS;
    }

    /**
     * Starts a touch: it records the down point, may switch the pen mode to match stylus or
     * finger, sends the press, and arms the tap timer that `onScroll` uses to detect a fling.
     */
    @Override
    public boolean onDown(MotionEvent me) {
        // 인터페이스가 null이 된 경우 다시 얻어온다.
        if( mEvInterface == null ) {
            mEvInterface = EvInterface.getInterface();
        }
        
        if( mActivity != null )
        {
            if(mDocView.getActionMode() == OfficeConstants.ActionMode2.FIND) {
                SoftKeyboard.hideKeyboard(mActivity);
            }
        }
        
        // Event 3 goes out for every down, even one that returns early below.
        mDocView.getGestureCallback().onEvent(3, 0, 0, 0, 0, null);

        // Both flags are cleared on every down, so a stale fling or tap from the last touch is
        // dropped.
        flingPending = false;
        tapPending = false;

        downPoint.set(0, 0);

        // A down that arrives while a gesture is still in progress leaves the state and sends no
        // press, and `downPoint` stays at (0,0).
        if (touchState != GestureConstants.TouchState.NONE) {
            return true;
        }

        touchState = GestureConstants.TouchState.DOWN;
        final int x = (int)me.getX(), y = (int)me.getY();
        
        // Multi Select - isPenTouch
        if (mDocController.getBaseType() == 2) {
            if(isPenTouch(me)) {
                mDocView.getActionMode();
                mMultiSelectFlag = true;
            }
        }

        
        downPoint.set(x, y);

        // When `hitTestHandle` returns 1, no press is sent and no tap timer is armed.
        if (mDocController.hitTestHandle(x, y, true) != 1) {
            if( mDocView.getActionMode() != OfficeConstants.ActionMode2.INSERT_FREEFORM_SHAPES ) {
                // 펜 타입 속성을 기반해서 ISetPenMode() 함수를 호출한다.
                if (me.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS) {
                    if (EvInterface.getInterface().IGetPenType() == 2) {
                        EvInterface.getInterface().ISetPenMode(1, true);
                    }
                    if (EvInterface.getInterface().IGetPenType() == 5) {
                        EvInterface.getInterface().ISetPenMode(4, true);
                    }
                } else {
                    if (EvInterface.getInterface().IGetPenType() == 1
                            && mDocView.getDocInfo().docType != 5 ) {
                        EvInterface.getInterface().ISetPenMode(2, true);
                    }
                    if (EvInterface.getInterface().IGetPenType() == 4) {
                        EvInterface.getInterface().ISetPenMode(5, true);
                    }
                }
            }

            onGestureEvent(0, x, y, 0,(int)me.getEventTime(), DisplayUtils.getEventFlag(me, -1));

            // A down inside an object that is not being cropped starts the timer that measures
            // scroll speed.
            if(mDocController.getObjectType() != 0 && mDocController.isInsideObjectBounds(x, y)) {
                if(EvInterface.getInterface().IGetCroppingMode()) {
                    tapPending = false;
                } else {
                    tapPending = true;
                    tapStartTime = new GregorianCalendar().getTimeInMillis();
                }

            }
            // In EDIT_PANNING the first scroll always takes the fling path, whatever its speed.
            if (!tapPending && mDocView.getActionMode() == OfficeConstants.ActionMode2.EDIT_PANNING )
                tapPending = true;
        }

        return true;
    }

    /**
     * Moves the current drag. The first scroll of a touch that started on an object may be turned
     * into a simulated fling, after which moves are sent with the same offset.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2,
            float distanceX, float distanceY) {
        if (mDocView.getActionMode() != OfficeConstants.ActionMode2.MULTI_SELECT) {
            mMultiSelectFlag = false;
        }
        
        if( touchState == GestureConstants.TouchState.DOWN ) {
            touchState = GestureConstants.TouchState.DRAG;
        }

        int x = (int) e2.getX(), y = (int) e2.getY();

        // A late drag sends a fresh press with button state 0x001B before continuing as a normal
        // drag, unless a handle is hit.
        if (touchState == GestureConstants.TouchState.LATE_DRAG) {
            touchState = GestureConstants.TouchState.DRAG;

            if (mDocController.hitTestHandle(x, y, true) != 1) {
                onGestureEvent(0, x, y, 0x001B, (int) e2.getEventTime(), DisplayUtils.getEventFlag(e2, -1));
            }

        } else if( touchState == GestureConstants.TouchState.DRAG || touchState == GestureConstants.TouchState.DOUBLE_TAP ) {

            boolean drawType = (mDocView.getActionMode() == OfficeConstants.ActionMode2.PEN_DRAW
                    || mDocView.getActionMode() == OfficeConstants.ActionMode2.PEN_LASSO
                    || mDocView.getActionMode() == OfficeConstants.ActionMode2.PEN_EREASE
                    || mDocView.getActionMode() == OfficeConstants.ActionMode2.PEN_HIGHLIGHT
                    || mDocView.getActionMode() == OfficeConstants.ActionMode2.PEN_RULER);

            // Sheets in drawing modes skip the fling check so the pen stroke is not broken.
            if (!((mDocView.getDocInfo().docType == 2) && drawType)) {

                // Speed is this step's distance divided by the milliseconds since the down, and
                // distances of 5 pixels or less count as 0. Example: distanceY 12 after 15 ms
                // gives 0.8, which is above 0.6 and so starts a fling. A zero duration divides to
                // infinity and also counts as fast.
                if (tapPending) {
                    final double duration = new GregorianCalendar()
                            .getTimeInMillis() - tapStartTime;
                    double dx = 0, dy = 0;

                    if (Math.abs(distanceX) > 5.0F) {
                        dx = (distanceX < 0.0F) ? -distanceX : distanceX;
                        dx /= duration;
                    }
                    if (Math.abs(distanceY) > 5.0F) {
                        dy = (distanceY < 0.0F) ? -distanceY : distanceY;
                        dy /= duration;
                    }
                    if (dx > 0.6 || dy > 0.6) {
                        // The engine sees a release where the touch started and a new press offset
                        // by 3000 on both axes. Later moves and the release keep that offset while
                        // `flingPending` holds.
                        flingPending = true;
                        mDocController.resetHitState();

                        // 누른 지점에서 떼고, 화면 밖으로 옮긴 좌표에서 다시 누른다
                        onGestureEvent(2, downPoint.x, downPoint.y, 0, (int) e2.getEventTime(), DisplayUtils.getEventFlag(e2, -1));
                        onGestureEvent(0, downPoint.x - 3000, downPoint.y - 3000, 0, (int) e2.getEventTime(), DisplayUtils.getEventFlag(e2, -1));
                    } else {
                        flingPending = false;
                    }

                    // EDIT_PANNING 상태에서는 속도와 관계없이 같은 처리를 한다
                    if( !flingPending ) {
                        if( mDocView.getActionMode() == OfficeConstants.ActionMode2.EDIT_PANNING ) {
                            flingPending = true;
                            mDocController.resetHitState();
                            onGestureEvent(2, downPoint.x, downPoint.y, 0,(int) e2.getEventTime(), DisplayUtils.getEventFlag(e2, -1));
                            onGestureEvent(0, downPoint.x - 3000, downPoint.y - 3000, 0,(int) e2.getEventTime(), DisplayUtils.getEventFlag(e2, -1));
                        }
                    }

                    // Cleared so the speed check runs only on the first scroll after the down.
                    tapPending = false;
                }
            }

            // With a visible caret on an object whose `cropBottom` is 1, each move is sent as a
            // tap action instead of a move.
            if(mDocController.caretVisible && mDocController.getObjectInfo().cropBottom == 1) {
                CaretHandleInfo.sendTapAction(EvInterface.getInterface(), x, y);
            } else if( mDocView.getActionMode() != OfficeConstants.ActionMode2.PEN_DRAW &&
                mDocView.getActionMode() != OfficeConstants.ActionMode2.PEN_HIGHLIGHT &&
                mDocView.getActionMode() != OfficeConstants.ActionMode2.PEN_RULER &&
                mDocView.getActionMode() != OfficeConstants.ActionMode2.PEN_OPTION ) {
                // Move events are not sent in the PEN_DRAW, PEN_HIGHLIGHT, PEN_RULER and
                // PEN_OPTION modes.
                if (flingPending)
                    onGestureEvent(1, x - 3000, y - 3000, 0, (int) e2.getEventTime(), DisplayUtils.getEventFlag(e2, -1));
                else
                    onGestureEvent(1, x, y, 0, (int) e2.getEventTime(), DisplayUtils.getEventFlag(e2, -1));
            }
        }

        // This is where a finished pinch hands the state back to NONE.
        if (touchState == TouchState.CHANGE_SCALE_END) {
            touchState = TouchState.NONE;
        }

        return true;
    }

    @Override
    public boolean onContextClick(MotionEvent e) {
        return false;
    }

    /**
     * True when exactly one of Shift or Ctrl is held and Alt is not; both together, or neither,
     * give false.
     */
    private static boolean isPenTouch(MotionEvent event) {
        if (PressStateHandler.isShiftPressed(event) == true
            && PressStateHandler.isAltPressed(event) == false
            && PressStateHandler.isCtrlPressed(event) == false
            || PressStateHandler.isShiftPressed(event) == false
            && PressStateHandler.isAltPressed(event) == false
            && PressStateHandler.isCtrlPressed(event) == true) {
            return true;
        }
        return false;
    }

    /**
     * Checked by `onViewChanged` to force the screen change for doc type 2.
     */
    public abstract boolean hasPendingSheet();

    /**
     * Lower bound for pinch zoom in `onScale`.
     */
    protected int getMinZoom() {
        return zoomInfo.nMinZoom;
    }

    @Override
    public void onGestureEvent(int mNType, int mNX, int mNY, int mNBtnState,
            int mNKeyCode, int mNFlag) {
        super.onGestureEvent(mNType, mNX, mNY, mNBtnState, mNKeyCode, mNFlag);
    }

    /** The view was refreshed: the zoom state is read again and a shown popup follows the object. */
    public void onRefresh() {
        updateZoomInfo();
        if (mPopupController != null && mPopupController.isShowing())
            mPopupController.show();
    }

    public final void setGestureEnabled(boolean enabled) {
        mGestureEnabled = enabled;
    }

    public final boolean isGestureEnabled() {
        return mGestureEnabled;
    }

    /**
     * Passes the raw event on to the view callback as event 71, with zero coordinates.
     */
    public final void dispatchGestureEvent(MotionEvent event) {
        mDocView.getGestureCallback().onEvent(71, 0, 0, 0, 0, event);
    }

    public final void setContextPopup(DocPopup controller) {
        setPopupController(controller);
    }

    /**
     * The controller must be non-null; it is given the current document controller at once, which
     * may still be null before `setDocController`.
     */
    public final void setPopupController(DocPopup controller) {
        mPopupController = controller;
        mPopupController.setContent(mDocController);
    }

    @Override
    public void release() {
        // `onDown` checks for a null activity before hiding the keyboard, so a touch after release
        // skips that step.
        mActivity = null;
        super.release();
    }
}
