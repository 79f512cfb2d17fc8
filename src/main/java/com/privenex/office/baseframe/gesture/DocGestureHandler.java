/*
 * Turns touch, drag, pinch, tap and long-press gestures on a document surface into engine calls:
 * HID actions through sendHidAction, flicks, zoom changes and gesture callbacks. The shared
 * touchState field drives the flow. A press in DOWN becomes DRAG on movement or when a pinch
 * starts, a pinch moves through CHANGE_SCALE to LATE_DRAG, and onTouchUp resets it to NONE. In
 * POINTER_DRAW mode, raw events, drags and releases go to the pointer view instead of the engine.
 * When a touch ends, the popup controller's visibility is updated.
 */
package com.privenex.office.baseframe.gesture;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.privenex.base.DebugGuards;
import com.privenex.e.a.comment.EvTaskManager;
import com.privenex.office.OfficeConstants;
import com.privenex.office.docview.gesture.DocViewProcessor;
import com.privenex.office.docview.gesture.GestureConstants;
import com.privenex.office.docview.view.DocSurfaceView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.util.DisplayUtils;

import java.util.GregorianCalendar;

public class DocGestureHandler extends DocViewProcessor
{
    private static final String TAG = "a";

    public DocGestureHandler(DocSurfaceView docView)
    {
        super(docView);
        this.applyTransition.start();
    }

    @Override
    public boolean handleTouchEvent(MotionEvent motionevent)
    {
        // In POINTER_DRAW mode each raw event goes to the pointer view and is consumed. While in
        // DOUBLE_TAP, raw events are swallowed, so the base class does no handling of its own
        // until onTouchUp clears the state.
        if(this.mDocView.getActionMode() == OfficeConstants.ActionMode2.POINTER_DRAW)
        {
            this.isPenTouch(motionevent);
            return true;
        } 
        else
        if(this.touchState == GestureConstants.TouchState.DOUBLE_TAP)
            return true;
        else
            return super.handleTouchEvent(motionevent);
    }

    // 사용자가 한손으로 화면을 드래그할 때 호출
    @Override
    public final boolean onSingleTouchDrag(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1)
    {       
        new StringBuilder("onSingleTouchDrag mTouchState =").append(this.touchState);
        DebugGuards.guardSave();
 
        if(this.mDocView.getActionMode() == OfficeConstants.ActionMode2.POINTER_DRAW)
        {
            this.isPenTouch(motionevent1);
            return true;
        }
 
        // 눌린 상태에서 움직이면 드래그로 전환
        if(this.touchState == GestureConstants.TouchState.DOWN)
            this.touchState = GestureConstants.TouchState.DRAG;
        
        // Coordinates are cut to whole pixels because the engine calls take ints.
        int x = (int)motionevent1.getX();
        int y = (int)motionevent1.getY();
        
        // After a pinch, onScaleEnd leaves LATE_DRAG. The first drag after that returns to DRAG
        // and sends action type 0 with mode 27 at the current point instead of a move.
        if(this.touchState == GestureConstants.TouchState.LATE_DRAG)
        {
            this.touchState = GestureConstants.TouchState.DRAG;
            sendHidAction(0, x, y, 27, (int)motionevent1.getEventTime(), DisplayUtils.getToolType(motionevent1, -1));
        } 
        else
        if(this.touchState == GestureConstants.TouchState.DRAG 
        		|| this.touchState == GestureConstants.TouchState.DOUBLE_TAP)
        {
            if(this.tapPending)
            {
            	// 첫 이동 속도가 빠르면 플릭으로 처리
            	GregorianCalendar tCal = new GregorianCalendar();
                // Speed is the scroll delta divided by the wall-clock time since tapStartTime. For
                // example, f = 120 after 100 ms gives 1.2, which is over 0.6, so the move counts
                // as a fling. Deltas of 5 px or less count as zero.
                long curTime = tCal.getTimeInMillis();
                
                double dx = 0;
                double dy = 0;

                if (Math.abs(f) > 5.0f)
                    dx = (f < 0 ? -f : f) / (double)(curTime - tapStartTime);

                if (Math.abs(f1) > 5.0f)
                    dy = (f1 < 0 ? -f1 : f1) / (double)(curTime - tapStartTime);

                // On a fling, action 2 ends the press at the down point, then action 0 starts a
                // new one at that point shifted by -3000 on both axes.
                if (dx > 0.6 || dy > 0.6)
                {
                    this.flingPending = true;
                    sendHidAction(2, downPoint.x, downPoint.y, 0, (int)motionevent1.getEventTime(), DisplayUtils.getToolType(motionevent1, -1));
                    sendHidAction(0, downPoint.x - 3000, downPoint.y - 3000, 0, (int)motionevent1.getEventTime(), DisplayUtils.getToolType(motionevent1, -1));
                } 
                else
                {
                    this.flingPending = false;
                }

                this.tapPending = false;
            }
        	
            // While flingPending is set, each move is sent with the same -3000 shift, except in
            // documents whose docType is 2, which get the real point.
            if(this.flingPending && mDocView.getDocInfo().docType != 2)
                sendHidAction(1, x - 3000, y - 3000, 0, (int)motionevent1.getEventTime(), DisplayUtils.getToolType(motionevent1, -1));
            else
            	sendHidAction(1, x, y, 0, (int)motionevent1.getEventTime(), DisplayUtils.getToolType(motionevent1, -1));
        }
        return true;
    }
    
    // Touch UP - End of Touching
    @Override
    public final boolean onTouchUp(MotionEvent motionevent)
    {    	
        if(mDocView.getActionMode() == OfficeConstants.ActionMode2.POINTER_DRAW)
        {
            isPenTouch(motionevent);
            return true;
        }
        
        int x = (int)motionevent.getX();
        int y = (int)motionevent.getY();

        // When cropBottom is 1, the drag and release handling is skipped and the popup is only
        // marked visible.
        if(mDocController.getObjectInfo().cropBottom != 1)
        {
            if(this.touchState == GestureConstants.TouchState.DOWN)
            {
                // A press still in DOWN that moved more than 10 px on either axis with one pointer
                // becomes a flick, sized as down point minus up point. For example, down (100,200)
                // and up (60,200) gives IFlick(40, 0). It returns before the popup handling below.
                if(motionevent.getPointerCount() == 1
                        && (Math.abs(downPoint.x - x) > 10 
                            || Math.abs(downPoint.y - y) > 10))
                {
                    EvInterface.getInterface().IFlick(downPoint.x-x, downPoint.y-y);
                    touchState = GestureConstants.TouchState.NONE;
                    return true;
                }
               
                // A smaller movement is treated as a drag so that the release action below is
                // still sent.
                this.touchState = GestureConstants.TouchState.DRAG;
            }
            
            if(this.touchState == GestureConstants.TouchState.DRAG)
            {
                // The release uses the same -3000 shift as the fling start and moves.
                if(this.flingPending)
                {
                    sendHidAction(2, x - 3000, y - 3000, 0, (int)motionevent.getEventTime(), DisplayUtils.getToolType(motionevent, -1));
                } 
                else
                {
                    sendHidAction(2, x, y, 0, (int)motionevent.getEventTime(), DisplayUtils.getToolType(motionevent, -1));
                }
                
                // The popup is marked visible only in NORMAL mode and when the release lands
                // inside the object bounds or the selection.
                if(this.mDocView.getActionMode() == OfficeConstants.ActionMode2.NORMAL 
                        && (this.mDocController.isInsideBounds(x, y) || this.mDocController.isInsideSelection(x, y))
                        && this.mDocView.getActionMode() != OfficeConstants.ActionMode2.CROP)
                {
                    this.mPopupController.setVisible(true);
                }
            } 
            else if(this.touchState == GestureConstants.TouchState.DOUBLE_TAP)
            {
                this.flingPending = false;
                sendHidAction(2, x, y, 0, (int)motionevent.getEventTime(), DisplayUtils.getToolType(motionevent, -1));
            }
        } 
        else
        {
            this.mPopupController.setVisible(true);
        }

        // A popup that is showing in NORMAL mode is hidden and marked visible again. The exception
        // is a long press on object type 2, where it stays as it is.
        if(this.mDocView.getActionMode() == OfficeConstants.ActionMode2.NORMAL && this.mPopupController.isShowing())
        {
            boolean flag = false;
            if(this.mDocController.getObjectType() == 2 && this.touchState == GestureConstants.TouchState.LONG_PRESS)
              flag = true;
          
            if(!flag)
            {
                this.mPopupController.hide();
                this.mPopupController.setVisible(true);
            }
        }
        // Both fields are reset here so the next gesture starts with no fling and no state.
        this.flingPending = false;
        this.touchState = GestureConstants.TouchState.NONE;
        return true;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent motionevent)
    {
        // On object type 8, a double tap only fires callback 14 and sends nothing to the engine.
        if(this.mDocController.getObjectType() == 8)
        {
            this.mDocView.getGestureCallback().onGestureAction(14, 0, 0, 0, 0, null);
            return true;
        }
        
        if(this.mDocView.getActionMode() == OfficeConstants.ActionMode2.FIND)
        {
            return true;
        }
        
        if(this.mDocController.getObjectType() == 3)
          this.mPopupController.hide();
        
        // Action 3 goes to the engine, and the DOUBLE_TAP state makes handleTouchEvent swallow raw
        // events and makes drags act as moves until the touch ends.
        sendHidAction(3, (int)motionevent.getX(), (int)motionevent.getY(), 0, (int)motionevent.getEventTime(), DisplayUtils.getToolType(motionevent, -1));
        touchState = GestureConstants.TouchState.DOUBLE_TAP;
        
        return false;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent motionevent)
    {
        // Only docType 6, and only when the engine interface exists, routes the tap to
        // EvTaskManager and fires callback 54.
        if(this.mDocView.getDocInfo().docType == 6 && EvInterface.getInterface() != null)
        {
            EvTaskManager.getInstance().handleSingleTap();
            this.mDocView.getGestureCallback().onGestureAction(54, 0, 0, 0, 0, 0);
        }
        if(this.mDocController.getObjectType() == 3)
        {
            this.mPopupController.hide();
        }
        return true;
    }

    @Override
    public final boolean onHyperlinkTap(MotionEvent motionevent)
    {
        // In FIND mode over object type 3, a hyperlink tap only hides the popup.
        if(this.mDocView.getActionMode() == OfficeConstants.ActionMode2.FIND
                && this.mDocController.getObjectType() == 3)
        {
            this.mPopupController.hide();
            return true;
        }
        
        EV.HYPER_LINK_EDITOR hyperlinkinfo = EvInterface.getInterface().IGetHyperLinkInfo(false, 
        			(int)motionevent.getX(), (int)motionevent.getY());

        boolean isHyperlink = false;        
        // A link counts only if it is marked in use and its text is not null or empty. Callback 65
        // then carries the link string, and otherwise callback 7 carries the tap point.
        if(hyperlinkinfo != null && hyperlinkinfo.bUse && hyperlinkinfo.szHyperLink != null && hyperlinkinfo.szHyperLink.length() > 0)
            isHyperlink = true;

        if(isHyperlink)
        {
            new StringBuilder("hyperlinkInfo.szHyperText = ").append(hyperlinkinfo.szHyperText);
            DebugGuards.guardSave();
            this.mDocView.getGestureCallback().onGestureAction(65, 0, 0, 0, 0, hyperlinkinfo.szHyperLink);
        } else
        {
            this.mDocView.getGestureCallback().onGestureAction(7, (int)motionevent.getX(), (int)motionevent.getY(), 0, 0, null);
        }
        return true;
    }

    // 사용자가 한 곳을 일정 시간 이상 누르고 있었을 때 호출
    @Override
    public final void onLongPress(MotionEvent motionevent)
    {
        // Action 2 releases at the press point, then onDoubleTap runs. It sets touchState to
        // DOUBLE_TAP unless it returns early for object type 8 or FIND mode, so the LONG_PRESS
        // check in onTouchUp sees LONG_PRESS only in those cases.
        touchState = GestureConstants.TouchState.LONG_PRESS;
        sendHidAction(2, (int)motionevent.getX(), (int)motionevent.getY(), 0, (int)motionevent.getEventTime(), DisplayUtils.getToolType(motionevent, -1));
        onDoubleTap(motionevent);
    }

    @SuppressWarnings("static-access")
    @Override
	public final void drawOverlay(Canvas canvas, DocSurfaceView docView)
    {
        boolean isFind = false;
        boolean isCell = false;
        // In NORMAL, TTS and FIND modes, the controller draws its overlay only for object type 3
        // or 5. The base overlay is drawn after it in every mode.
        switch(mDocView.getActionMode())
        {
        case NORMAL:
        case TTS:
        case FIND:
            isFind = true;

            if(mDocController.getObjectType() != 3)
                isFind = false;

            isCell = true;
            if(mDocController.getObjectType() != 5)
                isCell = false;

            if(this.mDocController != null && (isFind || isCell))
                this.mDocController.drawOverlay(canvas, docView);
            break;
        default:
        	break;
        }
        super.drawOverlay(canvas, docView);
    }

    @Override
    public final int getEditState()
    {
        // Returns 0 when there is no controller.
        if(this.mDocController != null)
            return this.mDocController.getObjectType();
        else
            return 0;
    }

    @Override
    public final int getCurrentPage()
    {
        return this.mDocController.getCurrentPage();
    }
    
    // 사용자가 두손가락으로 화면을 확대/축소 할 때 호출
    @Override
    public final boolean onScale(ScaleGestureDetector scalegesturedetector)
    {
    	// Only a pinch that onScaleBegin accepted reaches this branch. Otherwise false is
    	// returned.
    	if (touchState == GestureConstants.TouchState.CHANGE_SCALE)
    	{
    		float fCurrSpan = scalegesturedetector.getCurrentSpan();
            // Spans of 15 px or less are consumed without zooming.
            if(fCurrSpan <= 15F)
                return true;

            PointF pointf = new PointF(scalegesturedetector.getFocusX(), scalegesturedetector.getFocusY());
            // The zoom scales with the span relative to the start span. For example, base 100,
            // start span 200 and current span 300 give 150, which is then clamped to the
            // document's min and max.
            int scaledRatio = (int)(baseZoomRatio * (fCurrSpan / startSpan));
            scaledRatio = clampZoom(scaledRatio, zoomInfo.nMinZoom, zoomInfo.nMaxZoom);
            // ISetZoom runs only when the ratio changes, with the pinch focus as its center point.
            if (zoomInfo.nZoomRatio != scaledRatio)
            {
                EvInterface.getInterface().ISetZoom(0, scaledRatio, 0, 0, 0, 0, 1, 0,1, (int)pointf.x, (int)pointf.y);                
            }

    		DebugGuards.guardSave();

            lastSpan = fCurrSpan;
            scaleSteps = 0;

            return true;
		}
    	
		return false;
    }
    
    // 사용자가 두손가락으로 화면을 확대/축소를 시작할 때 최초  x, y좌표와, 거리를 캐치하고 모드를 변경
    @Override
    public final boolean onScaleBegin(ScaleGestureDetector scalegesturedetector)
    {
    	// A pinch may start only from DOWN or DRAG, so it is refused during a double tap or long
    	// press. The focus, start span and base zoom are taken here.
    	if (touchState == GestureConstants.TouchState.DOWN)
    	{
    		touchState = GestureConstants.TouchState.DRAG;
    	}
        
    	if(touchState == GestureConstants.TouchState.DRAG)
        {
    		focusPoint.set(scalegesturedetector.getFocusX(), scalegesturedetector.getFocusY());
            startSpan = scalegesturedetector.getCurrentSpan();
            lastSpan = startSpan;
            baseZoomRatio = zoomInfo.nZoomRatio;            
            touchState = GestureConstants.TouchState.CHANGE_SCALE;

            return true;
        }
        
        return false;
    }

    @Override
    public final void onScaleEnd()
    {
    	if (touchState == GestureConstants.TouchState.CHANGE_SCALE)
    	{
    		// Spans go back to 1.0 and the base zoom is taken from the current ratio. The final
    		// ISetZoom passes 2 where the pinch passed 1. LATE_DRAG makes the next drag send a
    		// fresh start action.
    		startSpan = 1.0F;
            lastSpan = 1.0F;
            baseZoomRatio = zoomInfo.nZoomRatio;
            scaleSteps = 0;
            touchState = GestureConstants.TouchState.DRAG;
            EvInterface.getInterface().ISetZoom(0,zoomInfo.nZoomRatio, 0, 0, 0, 0, 2, 0, 0, 0, 0);
            touchState = GestureConstants.TouchState.LATE_DRAG;
		}
    }

    // 사용자가 한 손으로 화면을 스크롤 할 때 호출
    @Override
    public final boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1)
    {
        
        // Pen draw, pen erase and pointer draw modes consume scrolls so the page does not move
        // while drawing.
        switch(this.mDocView.getActionMode())
        {
        case PEN_DRAW:            
        case PEN_EREASE:
        case POINTER_DRAW:
              return true;

        default:
              return super.onScroll(motionevent, motionevent1, f, f1);

        }       
    }

    private void isPenTouch(MotionEvent motionevent)
    {
        // Hands the raw event to the pointer view.
        this.pointerView.handleTouch(motionevent);
    }

    @Override
    public final void sendHidAction(int actionType, int x, int y, int mode, int eventTime, int toolType)
    {
        // Each HID action in this class reaches the engine through this single call.
        EvInterface.getInterface().IHIDAction(actionType, x, y, mode, eventTime, toolType);
    }
    
    

}
