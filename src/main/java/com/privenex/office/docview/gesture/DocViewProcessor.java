/*
 * Builds on the gesture handler to drive a document surface view. It draws scroll bars over the
 * canvas, turns page keys into engine scroll calls, and sets the input and gesture flags for each
 * action mode. It also hands out the popup and handle controllers under several getter names.
 * setActionMode and changeMode both end in applyActionMode, so that method alone decides the
 * flags. Most editing callbacks are empty here, and the pen and annotation option holders are
 * single objects owned by the processor.
 */
package com.privenex.office.docview.gesture;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.KeyEvent;

import com.privenex.office.OfficeConstants.ActionMode2;
import com.privenex.office.docview.handle.CaretHandleInfo;
import com.privenex.office.docview.handle.DocViewModel;
import com.privenex.office.docview.popup.DocPopup;
import com.privenex.office.docview.view.DocSurfaceView;
import com.privenex.office.docview.view.PointerDrawView;
import com.privenex.office.docview.view.ScrollBarPosition;
import com.privenex.office.evengine.EvConstants;
import com.privenex.office.evengine.EvInterface;

public class DocViewProcessor extends DocViewGestureHandler
					implements
						EvConstants,
						EvConstants.EV_CHAR_INPUT,
						EvConstants.EV_EDIT_OBJECT_POINT_TYPE,
						EvConstants.EV_EDIT_OBJECT_TYPE,
						EvConstants.EV_GUI_EVENT,
						EvConstants.EV_HID_ACTION,
						EvConstants.EV_KEY_TYPE,
						EvConstants.EV_SCROLL_COMMAND_TYPE,
						EvConstants.EV_SCROLL_FACTOR_TYPE,
						EvConstants.EV_VKEYS,
						EvConstants.EV_ZOOM_TYPE {

	public DocViewProcessor(DocSurfaceView docView) {
		super(docView);
	}

	protected PointerDrawView pointerView = null;;

	public final CaretHandleInfo getRenderer() { return mDocController; }

	/**
	 * Returns a new PointF each call, copied from the gesture controller's last coordinates, so
	 * changing it leaves the controller untouched.
	 */
	public final PointF getLastPoint() {
		PointF point = new PointF();

		point.x = gestureController.lastX;
		point.y = gestureController.lastY;

		return point;
	}
				
	/**
	 * Bars are drawn only while ScrollBarPosition reports scrolling and the quick scroll is absent
	 * or hidden.
	 */
	public void drawOverlay(Canvas canvas, DocSurfaceView doc) {
        boolean isShow = false;
        if(mDocView.getQuickScroll()!=null){
            isShow = mDocView.getQuickScroll().isShown();
        }
		if(ScrollBarPosition.isScrolling && !isShow) {
		    boolean isPenMode = false;

			// Every pen mode listed sets isPenMode and falls through to the break, so the bars
			// stay hidden while drawing with the pen.
			switch(mDocView.getActionMode()) {
                case PEN_DRAW:
                case PEN_HIGHLIGHT:
                case PEN_RULER:
                case PEN_OPTION:
                case PEN_LASSO:
                case PEN_EREASE:
                case PEN_EREASE_ALL:
                case PEN_PANNING:
                    isPenMode = true;
			    default:
			        break;
            }
		    if (isPenMode) return;
		    // An engine pen type from 1 to 17 also suppresses the bars, even outside the pen
		    // action modes.
		    if (EvInterface.getInterface().IGetPenType() > 0 && EvInterface.getInterface().IGetPenType() < 18) return;

			// Runs before mScrollHelper's bar rectangles are read, so they are refreshed before
			// drawing.
			updateScrollInfo();
			final ScrollBarPosition scroll = mScrollHelper;
			// A new dark grey Paint is made on every draw, and both bars use a corner radius of 5.
			Paint p = new Paint();

			p.setColor(Color.DKGRAY);

			canvas.drawRoundRect(scroll.horizontalBar, 5, 5, p);
			canvas.drawRoundRect(scroll.verticalBar  , 5, 5, p);
		}
	}
	 
	public final DocViewModel.CropInfo getPageInfo() {
		return mDocController.getObjectInfo();
	}

	public Point getOrigin() {
		return new Point(0,0);
	}

    /*EventHandler(키 처리]**********************************************************************/
	public boolean handleKeyEvent(int keyCode, KeyEvent event) {
		// Only key-down is handled; key-up and other actions return false and are left to the
		// caller.
		if(event.getAction() == KeyEvent.ACTION_DOWN) {
			// Ctrl+Up is checked before the switch and sends gesture command 62 with all-zero
			// arguments.
			if(event.isCtrlPressed() && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				mDocView.getGestureCallback().onGestureCommand(62, 0, 0, 0, 0, null);	
				return true;
			}

			// Page up passes 0 and page down passes 1 as the first IScroll argument, both with -2
			// as the second; any other key returns false.
			switch(keyCode) {
				case KeyEvent.KEYCODE_PAGE_UP:
					EvInterface.getInterface().IScroll(0, -2, 0, 0, 0);
					break;
				case KeyEvent.KEYCODE_PAGE_DOWN:
					EvInterface.getInterface().IScroll(1, -2, 0, 0, 0);
					break;
				default: 
					return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * These input, point and caret callbacks do nothing here and report defaults; subclasses
	 * override them.
	 */
	public void onCompositionChanged(boolean isComposing, final CharSequence filtered, int left, int isOverChainjiIndex, int overChainjiStatus) {}
    public void onEditObjectPoints(int editObjectType, int[] coords, int[] flags) {}
    public void onEditPointArray(int nPointType, int[] pPointPos) {}
    public void onKeyMode(int keyMode) {}
    public void onScrollPoints(int nPointType, int[] pPointPos, int[] nRefObjType) {}
    public void onTextInput(CharSequence inputCharSequence) {}
    @Override public boolean hasPendingSheet() { return false;}
    @Override public void updateCaretState(boolean isCaretVisible, boolean isSpreadVisible) {}

    /**
     * Always 0 here; getPageIndex delegates to this, so an override changes both.
     */
    public int getCurrentPage() {
        return 0;
    }
    public boolean shouldAcceptInput(boolean isTouchEvent) {
        return true;
    }

    /**
     * Returns null here, so callers must handle a missing layout.
     */
    public DocViewModel.ObjectList getLayout() {
        return null;
    }

    /**
     * Stores the mode on the view, then reads it back to choose flags. Input and gestures are
     * first switched on, so leaving INSERT_FREEFORM_SHAPES restores them. PEN_DRAW only sets
     * gestureDisabled. INSERT_FREEFORM_SHAPES turns off input and gestures but leaves
     * gestureDisabled as it was. Any other mode clears gestureDisabled; for example, going from
     * PEN_DRAW to NORMAL re-enables the gesture controller.
     */
    @Deprecated
	public void applyActionMode(ActionMode2 actionMode) {
		mDocView.setActionMode(actionMode);
		inputEnabled = true;
		mGestureEnabled = true;
		
		switch(mDocView.getActionMode()) {
			case PEN_DRAW:
				gestureController.gestureDisabled = true;
				return;
			case INSERT_FREEFORM_SHAPES:
				inputEnabled = false;
				mGestureEnabled = false;
				return;
			case NORMAL: default: gestureController.gestureDisabled = false; return;
		}
	}

	public final DocPopup getActionHandler() {
		return mPopupController;
	}

	/* The popup and the handles under the names the frames use for them. */
	public final DocPopup getContextPopup() { return mPopupController; }
	public final DocPopup getContextMenu() { return mPopupController; }
	public final DocPopup getDocPopup() { return mPopupController; }
	public final DocPopup getGestureMenu() { return mPopupController; }
	public final DocPopup getPopup() { return mPopupController; }
	public final DocPopup getPopupWindow() { return mPopupController; }
	public final DocPopup findPopup() { return mPopupController; }
	/**
	 * These, getRenderer and getSelectionHandler all return the same mDocController instance.
	 */
	public final CaretHandleInfo getCaretHandleInfo() { return mDocController; }
	public final CaretHandleInfo getObjectHandler() { return mDocController; }
	public final CaretHandleInfo getViewModel() { return mDocController; }

	/** What is selected: its object type and the kind of handles it has. */
	public final DocViewModel.CropInfo getSelectionInfo() {
		return mDocController.getObjectInfo();
	}

	/** The type of the object under edit (0: none). */
	public int getEditState() {
		// Yields 0 when there is no controller; getObjectCtrlType gives the same value.
		return mDocController != null ? mDocController.getObjectType() : 0;
	}

	public int getObjectCtrlType() {
		return mDocController != null ? mDocController.getObjectType() : 0;
	}

	public int getPageIndex() {
		return getCurrentPage();
	}

	/** Whether the pen draws: kept for the frame that switches the pen mode. */
	public static final class PenOptions {
		/**
		 * Defaults to false and is read and written directly by the holder of the options object.
		 */
		public boolean penEnabled;
	}

	/**
	 * One instance per processor; the getter always returns it, so a change made through one
	 * caller is seen by all others.
	 */
	private final PenOptions penOptions = new PenOptions();

	public final PenOptions getPenOptions() {
		return penOptions;
	}

	/** Whether the pdf frame edits annotations: kept for the frame that switches the annotation mode. */
	public static final class AnnotGesture {
		public boolean annotationMode;
	}

	/**
	 * Same single-instance rule as the pen options.
	 */
	private final AnnotGesture annotGesture = new AnnotGesture();

	public final AnnotGesture getAnnotGesture() {
		return annotGesture;
	}

	/** What is selected in the view: the handles of the object under edit. */
	public final CaretHandleInfo getSelectionHandler() {
		return mDocController;
	}

	/** The view was panned (or zoomed) by the frame: the document scrolls by the deltas, the zoom state is read again. */
	public void onPanBy(int deltaX, int deltaY, int interval) {
		EvInterface ev = EvInterface.getInterface();
		// The scroll is skipped when there is no engine interface or both deltas are 0.
		if (ev != null && (deltaX != 0 || deltaY != 0))
			ev.IScroll(6, interval, deltaX, deltaY, 0);
		// Runs even when no scroll was sent, so the zoom state is refreshed on every call.
		updateZoomInfo();
	}

	/**
	 * Forwards to applyActionMode; changeMode calls this method, so an override here also covers
	 * changeMode.
	 */
	public void setActionMode(ActionMode2 actionMode) {
		applyActionMode(actionMode);
	}

	public final void changeMode(ActionMode2 actionMode) {
		setActionMode(actionMode);
	}

    /**
     * Always false here.
     */
    public boolean isSelectionActive() {
        return false;
    }
}
