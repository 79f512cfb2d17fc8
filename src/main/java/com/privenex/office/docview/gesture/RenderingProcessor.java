/*
 * Supplies drawing and touch behaviour for a document view. drawOverlay chooses, from the action
 * mode and the document type, whether the controller draws its overlay or extra content before the
 * base overlay. updateCaretState copies the engine's caret info to the controller.
 * handleTouchAction consumes every touch and in some cases asks the action handler to rebuild.
 */
package com.privenex.office.docview.gesture;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.privenex.office.OfficeConstants.ActionMode2;
import com.privenex.office.docview.view.DocSurfaceView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

public class RenderingProcessor extends DocViewProcessor {
	public RenderingProcessor(DocSurfaceView docView) {
		super(docView);
	}

	@Override
	public void drawOverlay(Canvas canvas, DocSurfaceView doc) {

		// Document types whose object overlay is always drawn
		boolean isSupportAllObject = false;
		if( mDocView.getDocInfo().docType == 2 ||
			mDocView.getDocInfo().docType == 1 ||
			mDocView.getDocInfo().docType == 3 ||
			mDocView.getDocInfo().docType == 6)
		{
			isSupportAllObject = true;
		}			


		// A mode not listed here returns without calling the base overlay, and PEN_PANNING draws
		// only the base overlay.
		switch(mDocView.getActionMode())
		{
		case FIND:			
		case PEN_LASSO:
			// In find mode with document type 2, only the base overlay is drawn.
			if(mDocView.getActionMode()==ActionMode2.FIND && mDocView.getDocInfo().docType == 2)
				break;
		
			// Lasso mode over an object of type 6 skips the controller overlay when the bracketed
			// clause also holds; the base overlay still draws.
			if((mDocController != null && mDocController.getObjectType() == 11 || 
							 mDocController.getObjectType() == 12 || 
							 isSupportAllObject ==true)
					&& mDocView.getActionMode()==ActionMode2.PEN_LASSO && mDocController.getObjectType() == 6)
				break; 

			mDocController.drawOverlay(canvas, doc);					
			break;
		case NORMAL:
		case PAGE_MOVE:
		case SHEET_RESIZE_TABLE:		
		case SHEET_CHART_DATA_RANGE:		
			// For document type 3, an object of type 16 gets extra drawing in place of the
			// controller overlay. Any other object is prepared first.
			if( mDocController != null && mDocView.getDocInfo().docType == 3)
			{
				if ( mDocController.getObjectType() == 16)
				{
					mDocController.onDrawExtra(canvas);
					break;
				}
				mDocController.onPrepare();
			}
			if(isSupportAllObject == true)
			{
				mDocController.drawOverlay(canvas, doc);
			}
			break;
		case PEN_PANNING:
			break;
		default:
			return;
		}
		
		super.drawOverlay(canvas, doc);		
	}	

	/** After a tap the caret the engine placed shows with its handle: a tap on that shows the popup. */
	@Override
	public void updateCaretState(boolean caretVisible, boolean handleVisible) {
		// The parameters are not used; the state is read from the engine and is copied only when a
		// caret is shown and the object type is 0.
		EV.CARET_INFO caret = EvInterface.getInterface().IGetCaretInfo_Editor();
		if (caret.bCaret == 1 && mDocController.getObjectType() == 0)
			mDocController.setCaretInfo(caret);
	}

	@Override
	public boolean handleTouchAction(MotionEvent touchEvent) {		
		// Pen and panning modes consume the touch without further handling.
		if((mDocView.getActionMode() == ActionMode2.PEN_DRAW || mDocView.getActionMode() == ActionMode2.PEN_HIGHLIGHT || mDocView.getActionMode() == ActionMode2.PEN_RULER || mDocView.getActionMode() == ActionMode2.PEN_LASSO || mDocView.getActionMode() == ActionMode2.PEN_EREASE || mDocView.getActionMode() == ActionMode2.TTS || mDocView.getActionMode() == ActionMode2.EDIT_PANNING)){
			return true;
		}
		if (mDocView.getActionMode() == ActionMode2.FIND || mDocView.getActionMode() == ActionMode2.PAGE_MOVE) {
			if (mDocView.getActionMode() == ActionMode2.FIND || mDocView.getActionMode() == ActionMode2.PAGE_MOVE) {
				if (mDocController.getObjectType() == 3) {
					getActionHandler().scheduleRebuild();
				}
				return true;
			}
		}
		// In the remaining modes, the handler rebuilds for object type 3 or when it reports that
		// it can dismiss; the touch is consumed either way.
		if(mDocController.getObjectType() == 3 || getActionHandler().canDismiss()){
			getActionHandler().scheduleRebuild();
		}
		return true;
	}
}
