/*
 * Turns touch, pinch and key input on a PDF document view into calls on the document engine. Most
 * touch callbacks become sendHidAction calls carrying an action code, a point, a flag, the event
 * time and pointer info; sendHidAction then adds a modifier-key state before calling IHIDAction.
 * The touchState field, shared with the superclass, links the callbacks: onDown sets DRAG,
 * onScroll sends action 1 while dragging, and onTouchEnd or onViewChanged sends action 2 and
 * resets to NONE. onScaleBegin moves DRAG to CHANGE_SCALE so onScale can zoom until onScaleEnd. In
 * pointer-draw mode, touches bypass the engine and go to the pointer view.
 */
package com.privenex.document.viewer;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.privenex.base.DebugGuards;
import com.privenex.common.event.KeyListenerFactory;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.document.extension.actionbar.ActionBarConstants;
import com.privenex.document.pdf.PdfEditorFragment;
import com.privenex.office.editcontrol.EventLogger;
import com.privenex.input.KeyHandler;
import com.privenex.office.OfficeConstants;
import com.privenex.office.docview.gesture.DocViewProcessor;
import com.privenex.office.docview.gesture.DocViewTouchProcessor;
import com.privenex.office.docview.gesture.GestureConstants;
import com.privenex.office.docview.gesture.GestureConstants.TouchState;
import com.privenex.office.docview.view.DocSurfaceView;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.PortingUtil;
import com.privenex.sdk.SdkManager;
import com.privenex.util.DisplayUtils;

/**
 * Gesture and key processor for the PDF editor; it is also the key callback that the fragment's
 * listener factory wires to the document view.
 */
public class PdfGestureHandler extends DocViewProcessor implements
		KeyListenerFactory.KeyEventCallback, E.EV_PEN_MODE {
	private final String tag = "EvPDFGestureProc";
	protected DocumentBaseFragment baseFrame;
	protected DocViewTouchProcessor touchProc = null;
	protected EvInterface evInterface;
	private PdfEditorFragment pdfView;
	protected View contentView = null;
	private Activity activity;
	/**
	 * Set by onDoubleTap and simulateDoubleTap; while true, onScroll sends no move actions, until
	 * onTouchEnd or onViewChanged clears it.
	 */
	private boolean doubleTapped = false;
	/**
	 * D-pad scroll distance in pixels, scaled by display density: a density value of 240 gives
	 * round(240*40/240) = 40, and 160 gives round(26.67) = 27.
	 */
	private int scrollStep;
	/**
	 * Last event of the current drag, first stored by onDown and replaced on each onScroll, so
	 * onViewChanged can close the drag at its latest point.
	 */
	private MotionEvent dragEvent = null;
	private boolean dragActive = true;
	/**
	 * Page number recorded when a drag ends; zero means none has been recorded yet, which keeps
	 * drawOverlay from dismissing the find popup.
	 */
	private int pageBeforeDrag = 0;
	private Point touchStartPoint = new Point(0, 0);
	private Point touchEndPoint = new Point(0, 0);
	private Point scrollStartPoint = new Point(0, 0);
	private Point scrollEndPoint = new Point(0, 0);
	private Rect viewRect = new Rect(0, 0, 0, 0);
	private Rect tempRect = new Rect(0, 0, 0, 0);
	private Rect dragRect = new Rect(0, 0, 0, 0);
	private Rect touchRect = new Rect(0, 0, 0, 0);
	private boolean touchMoved = false;
	private int touchCount = 0;
	private Point dragStartPoint = new Point(0, 0);
	private Point dragEndPoint = new Point(0, 0);
	private long downTime = 0;
	private long upTime = 0;
	private int alpha = 255;

	/** The object under edit, as the pdf view gesture reads it: its control type and corners. */
	protected final ObjectProc objectProc = new ObjectProc();

	/**
	 * Exposes the controller's object type and the selection's start and end points to the pdf
	 * view gesture code.
	 */
	protected final class ObjectProc {
		public final int getObjCtrlType() {
			return getObjectCtrlType();
		}

		public final ObjectCorners getObjInfo() {
			return new ObjectCorners(getSelectionInfo().startPoint, getSelectionInfo().endPoint);
		}
	}

	protected static final class ObjectCorners {
		public final Point pointA, pointB;

		/**
		 * Stores the given Point references as they are, without copying them.
		 */
		ObjectCorners(Point pointA, Point pointB) {
			this.pointA = pointA;
			this.pointB = pointB;
		}
	}

	/**
	 * The fragment passed as size is later cast to PdfEditorFragment, so any other
	 * DocumentBaseFragment subclass fails with a ClassCastException.
	 */
	public PdfGestureHandler(DocumentBaseFragment size,
			DocSurfaceView eventView) {
		super(eventView);
		baseFrame = size;

		gestureController.init();
		DebugGuards.guardSave();

		touchProc = new DocViewTouchProcessor(size);
		// The touch processor uses the same document controller as this class, so both act on a
		// single selected object.
		touchProc.objectProc = mDocController;

		pdfView = (PdfEditorFragment) size;
		activity = size.getActivity();
		evInterface = EvInterface.getInterface();

		scrollStep = Math.round(DisplayUtils.getDensity(activity)
				* 40.0F / 240.0F);

		this.contentView = eventView;
		// Routes key events from the document view to onKeyEvent through the fragment's listener
		// factory.
		View.OnKeyListener localOnKeyListener = size.keyListenerFactory
				.createKeyListener(this);
		this.baseFrame.getDocView().setOnKeyListener(localOnKeyListener);
	}

	@Override
	public final void release() {
		// The touch processor is released and dropped before the superclass releases its own
		// state.
		this.touchProc.release();
		this.touchProc = null;
		super.release();
	}

	/**
	 * <pre>
	 * flinging 이 될 경우 Paging 이 있습니다.
	 * </pre>
	 */
	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		new StringBuilder("[onFling] MotionEvent e1 : ").append(e1);
		DebugGuards.guardSave();
		new StringBuilder("[onFling] MotionEvent e2 : ").append(e2);
		DebugGuards.guardSave();
		// On tablets every fling is consumed; elsewhere a fling is consumed only in pen draw, pen
		// erase and pointer draw modes, and otherwise returns false.
		if (PortingUtil.deviceType == PortingUtil.DeviceType.TABLET) {
			new StringBuilder("[onFling] velocityX : ").append(velocityX)
					.append(", velocityY : ").append(velocityY);
			DebugGuards.guardSave();

			float fDistX = e2.getX() - e1.getX();
			float fDistY = e2.getY() - e1.getY();
			new StringBuilder("[onFling] nDistanceX : ").append(fDistX)
					.append(", nDistanceY : ").append(fDistY);
			DebugGuards.guardSave();

			boolean isContinuous = evInterface
					.IIsContinuePageView_Editor() != 0;
			int nMinDist = this.gestureController.getMinFlingDistance();
			// Inside this branch the device is always a tablet, so the minimum distance doubles
			// exactly when no slide show runs and the view is continuous; a base of 50 becomes
			// 100.
			if ((PortingUtil.deviceType != PortingUtil.DeviceType.TABLET
					|| !evInterface.IIsSlideShowing()) && isContinuous) {
				nMinDist *= 2;
			}

			// too short a move is not a fling
			if (nMinDist > Math.abs(Math.floor(fDistX))
					&& nMinDist > Math.abs(Math.floor(fDistY))) {
				return true;
			}

			// A paging fling needs four times the detector's minimum fling velocity; fVX and fVY
			// hold the absolute values used in the checks below.
			int nMinPageVelocity = this.gestureController.getMinFlingVelocity() * 4;
			int nMinVelocityX = nMinPageVelocity;
			int nMinVelocityY = nMinPageVelocity;

			float fVX = velocityX;
			float fVY = velocityY;

			if (velocityX < 0)
				fVX = velocityX * -1;
			if (velocityY < 0)
				fVY = velocityY * -1;

			if (nMinVelocityX > fVX && nMinVelocityY > fVY)
				return true;

			// When exactly one axis is too slow, that axis's velocity is zeroed. X is checked
			// first, so when both axes are fast, both velocities are kept.
			if (nMinVelocityX > fVX)
				velocityX = 0;
			else if (nMinVelocityY > fVY)
				velocityY = 0;

			GestureConstants.VelocityLevel velocityLevel;
			if (!(velocityX == 0)) {
				// The velocities are negated, so a raw leftward swipe of -3000 becomes +3000 in
				// the page checks below.
				velocityX *= -1.0f;

				if (fDistX > GestureConstants.VelocityLevel.OVER_DISTANCE.value) {
					velocityLevel = GestureConstants.VelocityLevel.OVER_VELOCITY;
				} else {
					velocityLevel = GestureConstants.VelocityLevel.NORMAL_VELOCITY;
				}
			}

			if (!(velocityY == 0)) {
				velocityY *= -1.0f;

				if (fDistY > GestureConstants.VelocityLevel.OVER_DISTANCE.value) {
					velocityLevel = GestureConstants.VelocityLevel.OVER_VELOCITY;
				} else {
					velocityLevel = GestureConstants.VelocityLevel.NORMAL_VELOCITY;
				}
			}

			// Only page mode 2 turns flings into page moves.
			if (pdfView.pageMode == 2) {
				if (EvInterface.getInterface() != null) {
					// Applies only to mostly horizontal flings, with dy under OVER_DISTANCE and
					// |dy/dx| under 2. When dx is 0, the float division yields infinity or NaN,
					// and both fail the test.
					if (Math.abs(fDistY) < GestureConstants.VelocityLevel.OVER_DISTANCE.value
							&& Math.abs(fDistY / fDistX) < 2) {
						// Page move code 1 is used where the current page is above 1, and code 3
						// where it is below the last page; either requires the screen edge test
						// against the view width shifted by the swipe.
						if (velocityX < (-1 * GestureConstants.VelocityLevel.OVER_DISTANCE.value)
								&& evInterface.IGetConfig().nCurPage > 1
								&& evInterface.IGetScreenPos().nX
										+ evInterface.IGetScreenPos().nWidth >= mDocView
										.getWidth() - fDistX) {
							evInterface.IMovePage(1, 0);
							return true;
						}

						else if (velocityX > GestureConstants.VelocityLevel.OVER_DISTANCE.value
								&& evInterface.IGetConfig().nCurPage < evInterface
										.IGetConfig().nTotalPages
								&& evInterface.IGetScreenPos().nX
										+ evInterface.IGetScreenPos().nWidth <= mDocView
										.getWidth() - fDistX) {
							evInterface.IMovePage(3, 0);
							return true;
						}
					}
					// The vertical counterpart applies to mostly vertical flings, compared against
					// the view height instead.
					if (Math.abs(fDistX) < GestureConstants.VelocityLevel.OVER_DISTANCE.value
							&& Math.abs(fDistX / fDistY) < 2) {
						if (velocityY < (-1 * GestureConstants.VelocityLevel.OVER_DISTANCE.value)
								&& evInterface.IGetConfig().nCurPage > 1
								&& evInterface.IGetScreenPos().nY
										- evInterface.IGetScreenPos().nHeight <= mDocView
										.getHeight()
										+ fDistY) {
							evInterface.IMovePage(1, 0);
							return true;
						}

						else if (velocityY > GestureConstants.VelocityLevel.OVER_DISTANCE.value
								&& evInterface.IGetConfig().nCurPage < evInterface
										.IGetConfig().nTotalPages
								&& evInterface.IGetScreenPos().nY
										+ evInterface.IGetScreenPos().nHeight <= mDocView
										.getHeight() - fDistY) {
							evInterface.IMovePage(3, 0);
							return true;
						}
					}
				}
			}
			return true;

		} else {
			switch (pdfView.getActionMode()) {
			case PEN_DRAW:
			case PEN_EREASE:
			case POINTER_DRAW:
				return true;

			}
		}
		return false;
	}

	@Override
	public void onViewChanged(int nWidth, int nHeight, int nMode, int nInfo) {
		// If the view changes during a drag, the engine gets action 2 at the last drag point, so
		// the drag it opened is closed before the state resets.
		if (touchState == TouchState.DRAG
				&& EvInterface.getInterface() != null) {
			if (dragEvent != null) {
				sendHidAction(2, (int) dragEvent.getX(),
						(int) dragEvent.getY(), 2,
						(int) dragEvent.getEventTime(),
						DisplayUtils.getPointerInfo(dragEvent, -1));
			}
		}
		doubleTapped = false;
		touchState = TouchState.NONE;
		super.onViewChanged(nWidth, nHeight, nMode, nInfo);
	}

	@Override
	public boolean onDown(MotionEvent event) {
		super.onDown(event);
		event.getX();
		event.getY();
		DebugGuards.guardSave();
		// Any annotation mode other than 0, 1 and 9 forces the pen color to red on each touch
		// down.
		if (pdfView.annotMode != 0
				&& pdfView.annotMode != 9
				&& pdfView.annotMode != 1) {
			EvInterface.getInterface().ISetPenColor(Color.RED);
		}
		if (pdfView.getActionMode() == OfficeConstants.ActionMode2.POINTER_DRAW) {
			handlePointerTouch(event);
			return true;
		}
		// A press arms a drag without sending any engine action; the first onScroll sends action
		// 1.
		touchState = TouchState.DRAG;
		dragEvent = event;
		dragActive = true;
		return true;

	}

	@Override
	public final boolean onTouchEnd(MotionEvent event) {
		DebugGuards.guardSave();
		if (pdfView.getActionMode() == OfficeConstants.ActionMode2.POINTER_DRAW) {
			handlePointerTouch(event);
			return true;
		}
		int x = (int) event.getX();
		int y = (int) event.getY();

		// Ending a drag hit-tests handles in non-drag mode, records the page for drawOverlay, and
		// sends action 2.
		if (touchState == TouchState.DRAG) {
			mDocController.hitTestHandle(x, y, Boolean.FALSE);

			EvInterface ev = EvInterface.getInterface();
			pageBeforeDrag = ev.IGetConfig().nCurPage;
			sendHidAction(2, x, y, 2,
					(int) event.getEventTime(), DisplayUtils.getPointerInfo(
							event, -1));
		}
		// When the object type is 3 outside FIND mode with no annotation mode, lifting the finger
		// rebuilds the find popup.
		if (mDocController.getObjectType() == 3
				&& pdfView.getActionMode() != OfficeConstants.ActionMode2.FIND) {
			if (pdfView.annotMode == 0) {
				findPopup().scheduleRebuild();
			}
		}

		/* Touch Processer의 속성값 초기화 */
		touchState = TouchState.NONE;
		doubleTapped = false;
		dragActive = true;
		if (EventLogger.getInstance().getPendingKey() != null
				&& !EventLogger.getInstance().getPendingKey().equals("")) {
			if (PortingUtil.isTablet()) {
				SdkManager.getInstance();
				EventLogger.getInstance().getPendingKey();
			}
		}
		return true;
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		if (pdfView.getActionMode() == OfficeConstants.ActionMode2.POINTER_DRAW) {
			handlePointerTouch(e2);
			return true;
		}

		int x = (int) e2.getX();
		int y = (int) e2.getY();
		dragRect.contains(touchRect);
		new StringBuilder("onSingleTouchDrag touchState =").append(touchState);
		DebugGuards.guardSave();
		// In LATE_DRAG the drag starts late: when the handle hit test returns anything but 1,
		// action 0 is sent at this point, and later moves are sent as action 1.
		if (touchState == TouchState.LATE_DRAG) {
			touchState = TouchState.DRAG;
			int ctrlType = mDocController.hitTestHandle(x, y, Boolean.TRUE);
			if (ctrlType != 1) {
				mDocController.hitTestHandle(x, y, Boolean.TRUE);
				this.sendHidAction(0, x, y, 0, (int) e2.getEventTime(),
						DisplayUtils.getPointerInfo(e2, -1));
			}

		} else if (touchState == TouchState.DRAG && !doubleTapped) {
			EvInterface.getInterface().setUseExtBitmap(false);
			this.sendHidAction(1, x, y, 1, (int) e2.getEventTime(),
					DisplayUtils.getPointerInfo(e2, -1));
		}

		dragEvent = e2;
		return true;
	}

	@Override
	public final int getObjectCtrlType() {
		return mDocController.getObjectType();
	}

	@Override
	public final int getCurrentPage() {
		return mDocController.getCurrentPage();
	}

	@Override
	public final boolean onDoubleTap(MotionEvent event) {
		DebugGuards.guardSave();
		new StringBuilder(" mEvObjectProc.GetObjCtrlType() = ")
				.append(mDocController.getObjectType());
		DebugGuards.guardSave();
		new StringBuilder(" mEvObjectProc.GetObjInfo () x: ")
				.append(mDocController.getObjectInfo().endPoint.x).append(" y: ")
				.append(mDocController.getObjectInfo().endPoint.y);
		DebugGuards.guardSave();
		new StringBuilder(" mEvObjectProc.GetObjInfo () x: ")
				.append(mDocController.getObjectInfo().startPoint.x).append(" y: ")
				.append(mDocController.getObjectInfo().startPoint.y);
		DebugGuards.guardSave();
		// In FIND mode a double tap is consumed without reaching the engine.
		if (baseFrame.getActionMode() == OfficeConstants.ActionMode2.FIND) {
			return true;
		}
		// Sends action 3 with flag 0 at the tap point, then marks the double tap so the following
		// scroll moves are ignored.
		PdfGestureHandler.this.sendHidAction(3,
				(int) event.getX(), (int) event.getY(), 0,
				(int) event.getEventTime(),
				DisplayUtils.getPointerInfo(event, -1));

		touchState = TouchState.DOUBLE_TAP;
		doubleTapped = true;
		return false;
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent event) {
		// In FIND mode with object type 3 and no annotation mode, the popup is rebuilt and the tap
		// stops here; outside FIND, the same rebuild happens and the annotation check below still
		// runs.
		if (pdfView.getActionMode() == OfficeConstants.ActionMode2.FIND
				&& mDocController.getObjectType() == 3
				&& pdfView.annotMode == 0) {
			findPopup().scheduleRebuild();
			return true;
		}
		if (mDocController.getObjectType() == 3 && pdfView.getActionMode() != OfficeConstants.ActionMode2.FIND) {

				if (pdfView.annotMode == 0) {
					findPopup().scheduleRebuild();
				}

		}
		int menuType = 0;
		// The menu type stays 0 when no annotation is selected; annotation type 10 opens the
		// annotation editor.
		if (pdfView.selectedAnnot != null)
			menuType = pdfView.selectedAnnot.annotType;
		if (menuType == 10) {
			pdfView.showAnnotEditor(true);
		}
		return true;
	}

	@Override
	public final boolean onSingleTap(MotionEvent event) {
		if (EvInterface.getInterface() == null) {
			return false;
		}
		if (pdfView.getActionMode() == OfficeConstants.ActionMode2.FIND
				&& mDocController.getObjectType() == 3
				&& pdfView.annotMode == 0) {
			// A pending hyperlink swallows exactly one such tap and clears its flag, so the next
			// tap rebuilds the popup.
			if (pdfView.hyperLinkPending) {
				pdfView.hyperLinkPending = false;
				return true;
			}
			findPopup().scheduleRebuild();
			return true;
		}
		// Other taps reach the fragment as event 7 with the tap coordinates.
		baseFrame.onEvent(7, (int) event.getX(),
				(int) event.getY(), 0, 0, null);
		return true;
	}

	@Override
	public void simulateDoubleTap(MotionEvent event) {
		DebugGuards.guardSave();

		int x = (int) event.getX();
		int y = (int) event.getY();

		new StringBuilder(" mEvObjectProc.GetObjCtrlType() = ")
				.append(mDocController.getObjectType());
		DebugGuards.guardSave();
		new StringBuilder(" mEvObjectProc.GetObjInfo () x: ")
				.append(mDocController.getObjectInfo().endPoint.x).append(" y: ")
				.append(mDocController.getObjectInfo().endPoint.y);
		DebugGuards.guardSave();
		new StringBuilder(" mEvObjectProc.GetObjInfo () x: ")
				.append(mDocController.getObjectInfo().startPoint.x).append(" y: ")
				.append(mDocController.getObjectInfo().startPoint.y);
		DebugGuards.guardSave();

		// Sends the sequence 0, 2, 3, 0, 2 at one point and one event time, the same actions a
		// real press, lift and double tap send through onDown, onTouchEnd and onDoubleTap.
		EvInterface ev = EvInterface.getInterface();
		ev.setUseExtBitmap(false);
		this.sendHidAction(0, (int) event.getX(), y,
				1, (int) event.getEventTime(), DisplayUtils
						.getPointerInfo(event, -1));
		this.sendHidAction(2, x, y, 2,
				(int) event.getEventTime(),
				DisplayUtils.getPointerInfo(event, -1));
		this.sendHidAction(3, x, y,
				0, (int) event.getEventTime(), DisplayUtils
						.getPointerInfo(event, -1));

		this.sendHidAction(0, x, y, 1,
				(int) event.getEventTime(),
				DisplayUtils.getPointerInfo(event, -1));
		this.sendHidAction(2, x, y, 2,
				(int) event.getEventTime(),
				DisplayUtils.getPointerInfo(event, -1));
		touchState = TouchState.DOUBLE_TAP;
		doubleTapped = true;
	}

	@Override
	public final void updateScrollInfo() {
		EV.SCROLLINFO_EDITOR temp = EvInterface.getInterface().IGetScrollInfo_Editor();
		// The scroll bars are laid out from the engine's current scroll position and document
		// extent.
		mScrollHelper.layoutBars(temp.nCurPosX, temp.nCurPosY,
				temp.nWidth, temp.nHeight);
	}

	@Override
	public final void drawOverlay(Canvas canvas, DocSurfaceView surface) {
		if (findPopup().isShowing()) {
			// The find popup is dismissed once the engine's current page differs from the page
			// recorded when the last drag ended.
			if (pageBeforeDrag > 0
					&& pageBeforeDrag != EvInterface.getInterface()
							.IGetConfig().nCurPage) {
				findPopup().dismiss();
			}
		}
		mDocController.drawOverlay(canvas, surface);

		// The superclass overlay is drawn on phones always, and on tablets only in continuous page
		// view.
		if (PortingUtil.deviceType != PortingUtil.DeviceType.TABLET
				|| evInterface.IIsContinuePageView_Editor() != 0)
			super.drawOverlay(canvas, surface);
	}

	private void handlePointerTouch(MotionEvent event) {
		pointerView.handleTouch(event);
	}

	/**
	 * Callers pass the event time in the pointerNum parameter.
	 */
	@Override
	public final void sendHidAction(int act, int x, int y, int flag, int pointerNum,
			int pointerInfo) {
		// modifier key state passed to the engine
		int state;
		// The modifier state is 17 for Ctrl, then ORed with 0x10 for Shift: Shift alone gives 16,
		// Ctrl alone 17, and both 17 | 16 = 17.
		if (KeyHandler.getCtrlPressed()) {
			state = 17;
		} else {
			state = 0;
		}
		int keyState = KeyHandler.getShiftPressed() ? state | 0x10 : state;
		EvInterface.getInterface().IHIDAction(act, x, y, keyState, pointerNum,
				pointerInfo);
	}

	@Override
	public final boolean onScale(ScaleGestureDetector detector) {
		// Zooming runs only after onScaleBegin has entered CHANGE_SCALE, or in PEN_SCALE; any
		// other state leaves the event unconsumed.
		if (touchState != TouchState.CHANGE_SCALE
				&& touchState != TouchState.PEN_SCALE) {
			return false;
		}

		float scaleFactor = detector.getCurrentSpan();
		// Spans of 15 pixels or less are ignored, so a near-zero span cannot collapse the zoom.
		if (scaleFactor > 15.0F) {
			PointF eventPoint = new PointF(detector.getFocusX(),
					detector.getFocusY());
			EvInterface.getInterface().setUseExtBitmap(false);
			// The zoom scales with span growth; for example, base 100, start span 200 and current
			// span 300 give 150, clamped to the engine's min and max.
			int nZoomValue = clampZoom((int) (baseZoomRatio * (scaleFactor / startSpan)),
					zoomInfo.nMinZoom, zoomInfo.nMaxZoom);
			// The engine is asked to zoom around the focus point only when the clamped value
			// differs from the current ratio.
			if (zoomInfo.nZoomRatio != nZoomValue) {
				EvInterface.getInterface().ISetZoom(
						0, nZoomValue, 0, 0, 0, 0,
						1, 0, 1, (int) eventPoint.x,
						(int) eventPoint.y);
			}
			DebugGuards.guardSave();
			lastSpan = scaleFactor;
			scaleSteps = 0;
		}
		return true;
	}

	@Override
	public final boolean onScaleBegin(ScaleGestureDetector detector) {
		// The current pen type is saved and the pen switched to type 0 for the pinch; onScaleEnd
		// restores it.
		mSavedPenType = EvInterface.getInterface().IGetPenType();
		if (mSavedPenType != 0)
			EvInterface.getInterface().ISetPenMode(0, true);// set pen

		// A pinch starts scaling only from DRAG. It records the start span and base zoom that
		// onScale divides by, and ends the drag.
		if (touchState == TouchState.DRAG) {
			focusPoint.set(detector.getFocusX(), detector.getFocusY());
			lastSpan = startSpan = detector.getCurrentSpan();
			baseZoomRatio = zoomInfo.nZoomRatio;
			touchState = TouchState.CHANGE_SCALE;
			dragActive = false;
			EvInterface.getInterface().setUseExtBitmap(false);
			// With an annotation mode active, pen mode 0 is set again with false as the second
			// argument.
			if (pdfView.annotMode != 0) {
				EvInterface.getInterface()
						.ISetPenMode(0, false);
			}
			return true;
		}
		return false;
	}

	@Override
	public final void onScaleEnd() {
		int curPenMode = EvInterface.getInterface().IGetPenType();
		// The pen type saved in onScaleBegin is restored only when it differs from the current
		// one.
		if (mSavedPenType != curPenMode)
			EvInterface.getInterface().ISetPenMode(mSavedPenType, true);// restore pen

		// Resets the span baseline and takes the reached zoom as the base for the next pinch.
		startSpan = lastSpan = 1.0f;
		baseZoomRatio = zoomInfo.nZoomRatio;
		scaleSteps = 0;

		// A finished pinch sends one more zoom call at the reached ratio with 2 in the seventh
		// argument; the state ends as NONE in every case.
		if (touchState == TouchState.CHANGE_SCALE) {
			touchState = TouchState.DRAG;
			EvInterface.getInterface().ISetZoom(
					0, zoomInfo.nZoomRatio, 0, 0,
					0, 0, 2, 0, 0, 0, 0);
		}
		touchState = TouchState.NONE;
	}

	@Override
	public final boolean handleKeyEvent(int keyCode, KeyEvent event) {
		// Only key-down events are handled here; every other action returns false.
		switch (event.getAction()) {
		case KeyEvent.ACTION_DOWN:
			// With Ctrl and no Shift, Up shows the H action bar item, and A, C, F, P and S go to
			// the fragment as event 48 together with the key event.
			if (event.isCtrlPressed() && !event.isShiftPressed()) {
				if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
					pdfView.getActionBar().setItemVisible(
							ActionBarConstants.ActionBarType.H, Boolean.TRUE);
					return true;
				} else if (keyCode == KeyEvent.KEYCODE_A
						|| keyCode == KeyEvent.KEYCODE_C
						|| keyCode == KeyEvent.KEYCODE_F
						|| keyCode == KeyEvent.KEYCODE_P
						|| keyCode == KeyEvent.KEYCODE_S) {
					this.baseFrame.onEvent(48, 0, 0, 0, 0, event);
					return true;
				}
			}
			// Shift+F10 alone, with any object selected and a popup present, rebuilds the find
			// popup.
			if (!event.isAltPressed() && event.isShiftPressed()
					&& !event.isCtrlPressed()
					&& keyCode == KeyEvent.KEYCODE_F10
					&& mDocController.getObjectType() != 0
					&& findPopup() != null) {
				findPopup().scheduleRebuild();
				return true;
			}
			if (keyCode == KeyEvent.KEYCODE_F1
					|| keyCode == KeyEvent.KEYCODE_F12) {
				this.baseFrame.onEvent(48, 0, 0, 0, 0, event);
				return true;
			}
			// Raw key codes 221 and 231 both issue a paste command with no arguments.
			if (keyCode == 221 || keyCode == 231) {
				pdfView.onCommand(OfficeConstants.OfficeCommand.ON_PASTE, 0, 0,
						0, 0, new Object[] {});
				return true;
			}
			switch (keyCode) {
			case KeyEvent.KEYCODE_ALT_LEFT:
			case KeyEvent.KEYCODE_ALT_RIGHT: {
				pdfView.getActionBar().setItemVisible(
						ActionBarConstants.ActionBarType.H, Boolean.TRUE);
				return true;
			}
			}
			break;
		}
		return false;
	}

	/**
	 * <pre>
	 * Keyevent를 수신합니다.
	 * 방향키 : Scroll move, focusView 체크
	 * </pre>
	 */
	@Override
	public final boolean onKeyEvent(View view, int keyCode, KeyEvent event) {
		// Arrow keys act only on key-down events sent to the document view while it holds focus.
		boolean actionDown = event.getAction() == KeyEvent.ACTION_DOWN;
		boolean viewFocused = baseFrame.getDocView().isFocused()
				&& baseFrame.getDocView().equals(view);

		if (actionDown && viewFocused) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
				// A long-pressed Up from device id 0 is not handled.
				if (event.getDeviceId() == 0 && event.isLongPress()) {
					return false;
				}

				// Without Ctrl, Up scrolls the view up one step unless it is already at the top of
				// page 1 with no caret.
				if (!event.isCtrlPressed()
						&& (EvInterface.getInterface().IGetScrollInfo_Editor().nCurPosY > 0
								|| EvInterface.getInterface().IGetCaretInfo_Editor().bCaret != 0
								|| EvInterface.getInterface().IGetConfig().nCurPage != 1)) {
					EvInterface.getInterface().IScroll(6, 40, 0,
							-scrollStep, 0);
					return true;
				}

				// At the top, Up moves focus out of the document: the view is laid out again,
				// loses focus, pending engine work is cancelled, and the H action bar item is
				// shown.
				baseFrame.getDocView().requestLayout();
				baseFrame.getDocView().clearFocus();
				EvInterface.getInterface().ICancel();
				pdfView.getActionBar().setItemVisible(
						ActionBarConstants.ActionBarType.H, Boolean.TRUE);
				return true;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				// Down, Left and Right scroll one scrollStep along their axis, using the same
				// scroll mode as Up.
				EvInterface.getInterface().IScroll(6, 40, 0, scrollStep, 0);
				return true;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				EvInterface.getInterface().IScroll(6, 40, -scrollStep, 0, 0);
				return true;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				EvInterface.getInterface().IScroll(6, 40, scrollStep, 0, 0);
				return true;
			default:
				return false;
			}
		}

		return false;
	}

}
