/*
 * Routes touch gestures for the slide editor. Flings reach the base view only when event 45 on the
 * document frame returns 1. Taps on the handles of a selected object of type 17 or 18 send insert
 * commands (gallery, camera, movie, video, table, chart), or show a toast when the matching
 * feature flag is off. onTouchDown finishes a pending drag-to-insert text box, and setActionMode
 * shares insertDragPending with it, so leaving INSERT_DRAG_TEXTBOX mode still lets the next
 * touch-down complete the insert. Key input goes through a WordKeyHandler made in
 * createInputHandler.
 */
package com.privenex.document.slide;

import android.view.MotionEvent;
import android.view.SurfaceView;

import com.privenex.base.DebugGuards;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.baseframe.keys.WordKeyHandler;
import com.privenex.office.OfficeConstants.ActionMode2;
import com.privenex.office.OfficeConstants;
import com.privenex.office.docview.view.DocSurfaceView;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.PortingUtil;
import com.privenex.storage.FileTypes;

public class SlideEditorTouchHandler extends SlideShowView {
	
	/**
	 * Set by setActionMode when the mode is changed while INSERT_DRAG_TEXTBOX is current, and
	 * cleared by the next onTouchDown, so the text-box insert still completes after the mode
	 * itself has been replaced.
	 */
	private boolean insertDragPending = false;

    public SlideEditorTouchHandler(DocumentBaseFragment slideFragment, DocSurfaceView surfaceView) {

		super(slideFragment, surfaceView);
		applyTransition.prepare();
		DebugGuards.guardSave();
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Any result other than 1 from event 45 consumes the fling by returning true, so the base
		// fling handling never runs.
		if(documentFrame.onEvent(45, 0, 0, 0, 0, null) != 1)
			return true;
		return super.onFling(e1, e2, velocityX, velocityY);
	}

    @Override
    public final boolean onTap(MotionEvent e) {
        // While a document function is active, placeholder handles are ignored and the tap goes
        // straight to the base handler.
        if (documentFrame.isDocFunctionActive() ) {
            return super.onTap(e) ;
        }
        int hit;
        switch (mDocController.getObjectType()) {
            case 17:
                // getHandleAt maps the tap position to a handle index on the selected object; for
                // type 17 only handle 1 is acted on.
                hit = mDocController.getHandleAt((int)e.getX(), (int)e.getY());
                if (hit == 1) {
                    // Here the toast path returns early and consumes the tap, unlike the type 18
                    // branches, which fall through to super.onTap after their toast.
                    if(FileTypes.FeatureFlags.isCloudEnabled() == false) {
                        ToastManager.showAtBottomFragment(documentFrame, R.string.toastpopup_cannot_picture_import);
                        return true;
                    } else {
                        documentFrame.onCommand(OfficeConstants.ON_INSERT_BLANK_GALLERY, 0, 0, 0, 0, new Object[]{true});
                    }
                }
                break;
            case 18:
                hit = mDocController.getHandleAt((int)e.getX(), (int)e.getY());
                // Handles 1 to 6 each map to one insert command; any other value does nothing
                // here, and every path then reaches super.onTap.
                switch (hit) {
                    case 1:
                        if(FileTypes.FeatureFlags.isCloudEnabled()) {
                            documentFrame.onCommand(OfficeConstants.ON_INSERT_BLANK_GALLERY, 0, 0, 0, 0, new Object[]{true});
                        } else {
                            ToastManager.showAtBottomFragment(documentFrame, R.string.toastpopup_cannot_picture_import);
                        }
                        break;
                    case 2:
                        if(FileTypes.FeatureFlags.isShareEnabled()) {
                            documentFrame.onCommand(OfficeConstants.ON_INSERT_BLANK_CAMERA, 0, 0, 0, 0, new Object[]{true});
                        } else {
                            ToastManager.showAtBottomFragment(documentFrame, R.string.toastpopup_cannot_camera);
                        }
                        break;
                    case 3:
                        // Movie insertion needs both the cloud flag and device video capture;
                        // failing either one shows the video-import toast.
                        if (FileTypes.FeatureFlags.isCloudEnabled() && PortingUtil.supportsVideoCapture()) {
                            documentFrame.onCommand(OfficeConstants.ON_INSERT_BLANK_MOVIE, 0, 0, 0, 0, new Object[]{true});
                        } else {
                            ToastManager.showAtBottomFragment(documentFrame, R.string.toastpopup_cannot_video_import);
                        }
                        break;
                    case 4:
                        if(FileTypes.FeatureFlags.isPrintEnabled()) {
                            documentFrame.onCommand(OfficeConstants.ON_INSERT_BLANK_VIDEO, 0, 0, 0, 0, new Object[]{true});
                        } else {
                            ToastManager.showAtBottomFragment(documentFrame, R.string.toastpopup_cannot_camera);
                        }
                        break;
                    case 5:
                        documentFrame.onCommand(OfficeConstants.ON_INSERT_BLANK_TABLE, 0, 0, 0, 0, new Object[]{true});
                        break;
                    case 6:
                        documentFrame.onCommand(OfficeConstants.ON_INSERT_BLANK_CHART, 0, 0, 0, 0, new Object[]{true});
                        break;
                }
                break;
        }
        return super.onTap(e) ;
    }

    /** A touch that ended asking for the object's menu (a tap on what the engine selected) shows it; marked words show theirs as in every editor. */
    @Override
    public final boolean handleTouchAction(MotionEvent e) {
        // The rebuild is scheduled only when the popup can be dismissed and the selected object
        // type is not 3; the base handler runs in every case afterwards.
        if (mPopupController.canDismiss() && mDocController.getObjectType() != 3)
            mPopupController.scheduleRebuild();
        return super.handleTouchAction(e);
    }

    @Override
	public final boolean onTouchDown(MotionEvent e)
	{
		// The base result is kept unless a drag-insert is pending, in which case it is overridden
		// below.
		boolean bResult = super.onTouchDown(e);

		// Both the current mode and the pending flag are checked, because setActionMode may
		// already have switched away from INSERT_DRAG_TEXTBOX before this touch.
		if(documentFrame.getActionMode() == ActionMode2.INSERT_DRAG_TEXTBOX || insertDragPending)
		{
			// Cleared before event 55 is sent so a pending insert is consumed once.
			insertDragPending = false;
			((EvBaseEditorFragment)documentFrame).onEvent(55, 0, 0, 0, 0, null);
			// The caret is read after event 55 so it reflects the engine state that event
			// produced.
			boolean bShowKeyboard = EvInterface.getInterface().IGetCaretInfo_Editor().bCaret == 1 ? true : false;
			if( bShowKeyboard )
				documentFrame.hideInputMethod(true);
			// The touch-down is reported as consumed regardless of what the base handler returned.
			bResult = true;
		}

		return bResult;
	}
	
	@Override
    @Deprecated
	public final void setActionMode(ActionMode2 mode)
    {
		// The old mode must be read before super.setActionMode replaces it; reversing the order
		// would always see the new mode and lose the pending insert.
		if( documentFrame.getActionMode() == ActionMode2.INSERT_DRAG_TEXTBOX )
			insertDragPending = true;
		
    	super.setActionMode(mode);
    }

	@Override
	public final void createInputHandler(final DocumentBaseFragment slideFragment, final SurfaceView surfaceView) {
		// The cast assumes the fragment passed in is an EvBaseViewerFragment.
		keyHandler = new WordKeyHandler( this, (EvBaseViewerFragment)slideFragment, surfaceView);
	}
}
