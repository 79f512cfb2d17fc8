/*
 * Routes touch, gesture and key input for the spreadsheet view, choosing per event from the host
 * fragment's action mode, the selection type and cell hit tests. Most handlers either consume the
 * event themselves, often by sending numbered events to the fragment, or defer to
 * SheetTouchHandler. updateSelectionAt is the shared cell hit test: it sets
 * cellHitTester.touchActive from the hit and the event's action and refreshes the selection, and
 * onDown, onTouchUp and onShowContextMenu cut their usual handling short when it hits. A single
 * tap outside the page-move, freeform and panning modes puts touchState into DOUBLE_TAP, which
 * onScroll checks in edit mode.
 */
package com.privenex.document.sheet;

import android.content.res.Configuration;
import android.graphics.Point;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.document.sheet.activities.SheetActivity2;
import com.privenex.share.ShareHelper;
import com.privenex.e.a.comment.EvTaskManager;
import com.privenex.hyperlink.HyperLinkBase;
import com.privenex.chart.format.TransitionManager;
import com.privenex.office.OfficeConstants;
import com.privenex.office.OfficeConstants.ActionMode2;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.baseframe.keys.SheetKeyHandler;
import com.privenex.office.docview.gesture.GestureConstants;
import com.privenex.office.docview.view.DocSurfaceView;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.control.sheet.toolbar.SheetToolbarType;
import com.privenex.porting.PortingUtil;
import com.privenex.util.DisplayUtils;

public class SheetGestureHandler extends SheetTouchHandler
{
    /**
     * Updated on touch down, in onDown and on a touch up that misses a cell; a touch up that hits
     * a cell leaves them unchanged.
     */
    public int lastTouchX = 0;
    public int lastTouchY = 0;

    /** the link under the touch, and whether one is being opened */
    protected HyperLinkBase.LinkItem mHyperLinkItem = null;
    /**
     * onShowContextMenu opens a link only while this is false.
     */
    protected boolean linkOpening = false;

    // kinds of the link under the touch (HyperLinkBase.LinkType); SMS and CONTACT links the sheet engine does not report
    private static final int EMAIL = HyperLinkBase.LinkType.MAIL, WEB = HyperLinkBase.LinkType.URL,
            CELL = HyperLinkBase.LinkType.BOOKMARK, SMS = -2, CONTACT = -3;

    public SheetGestureHandler(DocumentBaseFragment baseFragment, DocSurfaceView docView)
    {
        super(baseFragment, docView);

        // Starts with the inherited selection state reset.
        selectionState.reset();
    }

    @Override
    public boolean onTouchDown(MotionEvent e) {
		lastTouchX = (int)e.getX();	// where the popup of a long press on rows or columns points
		lastTouchY = (int)e.getY();
		// Resize-table mode ignores the press; in other modes, selection types 11 and 12, or type
		// 1 when no document function is active, go to the fragment as event 4, and everything
		// else defers to the base class.
		switch(baseFragment.getActionMode()) {
		case SHEET_RESIZE_TABLE:
			break;
		default:
			if ((baseFragment.isDocFunctionActive() == false && getSelectionType() == 1)
					|| getSelectionType() == 11
					|| getSelectionType() == 12) {
				baseFragment.onEvent(4,  (int)e.getX(), (int)e.getY(),
						(int)e.getEventTime(), DisplayUtils.getPointerIndex(e,-1), null);
				// In table mode a context popup opens at the midpoint of the selection, so start
				// (10,20) and end (30,60) give (20,40); the fragment must then be an
				// EvBaseEditorFragment for the cast to succeed.
				if(SheetActivity2.isTableMode()){
					Point p1 = cellHitTester.getSelection().start;
					Point p2 = cellHitTester.getSelection().end;
					((EvBaseEditorFragment)baseFragment).showContextPopup(baseFragment.getDocView(), (p1.x+p2.x)/2, (p1.y+p2.y)/2);
				}
			} else {
				getSelectionType();
				super.onTouchDown(e);
			}
			break;
		}
		return true;
	}

	@Override
    public final boolean onSingleTap(MotionEvent e)
	{
		// Only NORMAL mode sends the tap on as event 3; page-move mode consumes it without
		// touching touchState, and the freeform and panning modes defer to the base class, which
		// also leaves touchState alone here.
		switch(baseFragment.getActionMode()) {
			case NORMAL:
				onEvent(3, (int)e.getX(), (int)e.getY(), 0, (int)e.getEventTime(), DisplayUtils.getPointerIndex(e,-1));
				break;
				
			case PAGE_MOVE:
				return true;
			
			case INSERT_FREEFORM_SHAPES:
			case PEN_PANNING:
			case EDIT_PANNING:
				return super.onSingleTap(e);

			default:
				break;
        }
		
		// Reached in NORMAL and any unlisted mode; onScroll reads this state to refuse scrolling
		// in edit mode.
		touchState = GestureConstants.TouchState.DOUBLE_TAP;
		return true;
	}
	
    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
    	// Returning false leaves the scroll unhandled, so a scroll right after such a tap does not
    	// pan while editing.
    	if(sheetActivity.isEditMode() && touchState == GestureConstants.TouchState.DOUBLE_TAP)
    		return false;
    	
        return super.onScroll(e1, e2, distanceX, distanceY);
    }
    
	@Override
	public final void onLongPress(MotionEvent e)
	{
		// longPress's return value is discarded; only its side effects matter.
		longPress(e);
	}

    private boolean longPress(MotionEvent e)
	{
    	// Checks run in order: an active document function always gets the base handling, then
    	// selection types 9 and 113 swallow the press, then the action mode decides.
    	if( baseFragment.isDocFunctionActive() == true ) {
			super.onLongPress( e ); return true;
		}

		int type = getSelectionType();
		if(  type == 9
				|| type == 113 )
			return true;

    	switch( baseFragment.getActionMode() )
		{
			case PAGE_MOVE:
				return true;

			case INSERT_FREEFORM_SHAPES :
				super.onLongPress(e);
				sheetActivity.handleFreeformInsertion();
				sheetActivity.evBaseView.requestRedraw();
				return true;

			case PEN_PANNING:
			case EDIT_PANNING :
			// Pen panning, edit panning and find break out of the switch to the base long-press
			// handling at the end.
			case FIND:
				break;

			case MULTI_SELECT:
			case EDIT_LASSO:
				return true;
			
			case SHEET_RESIZE_TABLE:
				return true;

			default:
				// In other modes, selection type 96 swallows the press; types 6 and 7 focus the
				// active cell and send event 51 unless pen editing is active; other types besides
				// 0 and 1 send event 51 only when the sheet is not editable; the rest focus the
				// cell, send event 1 unless pen editing is active, and always clear touchActive.
				if( getSelectionType() == 96 )
					return true;

				if( getSelectionType() == 7 ||
						getSelectionType() == 6 ) {
					if( getPenToolbar().isEditingActive() == false ) {
						EvInterface.getInterface().setFocusActiveCell( true );
						baseFragment.onEvent( 51, 0, 0, 0, 0, null);
					}
					return true;
				} else if( getSelectionType() != 0 && getSelectionType() != 1 && !sheetActivity.isEditable() ) {
					baseFragment.onEvent( 51, 0, 0, 0, 0, null);
				} else {
					if( getPenToolbar().isEditingActive() == false) {
						EvInterface.getInterface().setFocusActiveCell( true );
						baseFragment.onEvent( 1, 0, 0, 0, 0, null);
					}
					cellHitTester.touchActive = false;
				}
				return true;
        }

    	super.onLongPress( e ); return true;
	}

    @Override
	public boolean onDown(MotionEvent e)
	{
    	lastTouchX = (int)e.getX();
    	lastTouchY = (int)e.getY();

		// Hides the formula display and, in pen or edit mode, clears the edit state and selection
		// before the hit test, so a new press starts from a cleared selection.
		if( sheetActivity.isFormulaShowing() ) {
			sheetActivity.hideFormula();
		}

		if( sheetActivity.isPenMode() || sheetActivity.isEditMode() ) {
			sheetActivity.clearEditState();
			sheetActivity.resetSelection();
		}

		// A hit on a cell consumes the down event; the base onDown runs only on a miss.
		if( updateSelectionAt(e, false) ) {
			return true;
		} else
			return super.onDown(e);
	}

    @Override
	public final boolean onTouchUp(MotionEvent e)
	{
		// On a hit the touch up is consumed before the coordinates are recorded, the base handler
		// runs or popups are dismissed.
		if( updateSelectionAt(e, false) ) {
			return true;
		}

		lastTouchX = (int)e.getX();
		lastTouchY = (int)e.getY();
        super.onTouchUp( e );
        sheetActivity.dismissPopups();

		// Everything in this block runs only while a transition is running.
		if( TransitionManager.getInstance().isTransitionRunning()) {
			if(sheetActivity.isDocFunctionActive() && getPenToolbar() != null){
				// Skipped in every pen drawing mode: draw, highlight, ruler, lasso and erase.
				if( ((baseFragment.getActionMode() != ActionMode2.PEN_DRAW) && (baseFragment.getActionMode() != ActionMode2.PEN_HIGHLIGHT))
						&& ((baseFragment.getActionMode() != ActionMode2.PEN_RULER) && (baseFragment.getActionMode() != ActionMode2.PEN_LASSO)
						&& (baseFragment.getActionMode() != ActionMode2.PEN_EREASE))
						){
					String text = EvTaskManager.getInstance().getCommentText();
					boolean bComment = text != null && text.length() > 0 ? true : false;
					boolean bHLink = false;
					
					// While saveLocked is set the link is not looked up and bHLink stays false;
					// otherwise mHyperLinkItem keeps the fetched link as a side effect.
					if( !sheetActivity.saveLocked ) {
						sheetActivity.prepareLinkTarget();
						if( (mHyperLinkItem = HyperLinkBase.getInstance().getLinkItem()) != null &&
								mHyperLinkItem.type != HyperLinkBase.LinkType.NONE ) {
							bHLink = true;
						} else {
							bHLink = false;
						}
					}

					// The pen toolbar selection is cleared only when the touch has both a
					// non-empty comment and a link.
					if(bComment && bHLink) {
						getPenToolbar().clearSelection();
						getPenToolbar().refresh();
					}
				}
			}

			// The edit panel is hidden in every mode except freeform shape insertion.
			if(baseFragment.getActionMode() != ActionMode2.INSERT_FREEFORM_SHAPES) {
				baseFragment.onCommand(OfficeConstants.OfficeCommand.eOnHideEditPanel, 0, 0, 0, 0, new Object[]{Integer.valueOf(0)} );
			}
		}

		// Drag-textbox mode always ends on touch up: the textbox is finished only if the last hit
		// type is 7, and the mode returns to NORMAL either way.
		if( sheetActivity.getActionMode() == ActionMode2.INSERT_DRAG_TEXTBOX ) {
			if (cellHitTester.getHitType() == 7)
				sheetActivity.finishDragTextbox();
			sheetActivity.setActionMode(ActionMode2.NORMAL);
		}

		return true;
	}

    @Override
	public final boolean onShowContextMenu(MotionEvent e)
	{
		// With a document function active, a touched cell hyperlink is opened according to its
		// type, but only when no link is already opening and the network is available; with no
		// cell hyperlink the event is consumed at once.
		if( baseFragment.isDocFunctionActive() ) {
			if(sheetActivity.cellHyperLink == null) {
				return true;
			}
			if( linkOpening == false && PortingUtil.isNetworkAvailable() ) {
				HyperLinkBase.LinkItem link = HyperLinkBase.getInstance().getLinkItem();
				// On restricted devices, links whose URL starts with file:, in any letter case,
				// are not opened.
				if( DisplayUtils.isRestrictedDevice() && link != null && link.url.toLowerCase().startsWith("file:") ) {
					return true;
				}
				if( link != null && link.type != HyperLinkBase.LinkType.NONE ) {
					switch( link.type ) {
						case EMAIL:
							ShareHelper.getInstance().sendEmail( baseFragment.getActivity(), link.url );
							break;

						case WEB:
							HyperLinkBase.getInstance().openLink( baseFragment.getActivity(), link.url );
							break;

						case SMS:
							ShareHelper.getInstance().sendSms( baseFragment.getActivity(), link.url );
							break;

						case CONTACT:
							baseFragment.onEvent( 46, 0, 0, 0, 0, link );
							break;

						// A bookmark link clears the current link and switches to the hyperlink
						// toolbar panel instead of opening anything.
						case CELL :
							HyperLinkBase.getInstance().clear();
							sheetActivity.setToolbarType( SheetToolbarType.Panel.HYPERLINK );
							break;

						default:
							break;
					}
				}
			}
		}
		
		// Find mode defers to the base handler before any cell hit test.
		if( baseFragment.getActionMode() == ActionMode2.FIND ) {
			return super.onShowContextMenu(e);
		}

		// Passing true makes updateSelectionAt clear touchActive even on a hit.
		if( updateSelectionAt(e, true) ) {
			 int y = 0;
			 int stateBarHeight = 0;
			 // Popup y is the action bar height plus entry 3 of the cell bounds, plus the status
			 // bar height only in portrait: a bar of 56, entry 300 and status bar 24 give 380 in
			 // portrait and 356 otherwise; x is entry 0 of the bounds.
			 if(sheetActivity.orientation == Configuration.ORIENTATION_PORTRAIT){
				y = sheetActivity.getActionBar().getHeight();
				stateBarHeight = DisplayUtils.getStatusBarHeight(sheetActivity.getActivity().getWindow());
			}else{
				y = sheetActivity.getActionBar().getHeight();
			}

			final int x = cellHitTester.getCellBounds()[0];
			y+=  cellHitTester.getCellBounds()[3] + stateBarHeight;

			// Reuse the cell popup, moving it to the new cell position
			if( sheetActivity.cellPopup == null ) {
				sheetActivity.cellPopup = sheetActivity.new CellPopup(sheetActivity, x, y);
			} else {
				SheetActivity2.CellPopup popup = sheetActivity.cellPopup;
				popup.x = x;
				popup.y = y;
			}

			// Pressing a cell while the popup is showing dismisses it; otherwise its items are
			// refreshed and it is shown at the new position.
			if( sheetActivity.cellPopup.isShowing() ) {
				sheetActivity.cellPopup.dismiss();
			} else {
				SheetActivity2.CellPopup popup = sheetActivity.cellPopup;
				popup.anchorView.setSelected(false);
				SheetActivity2.refreshPopupItems(popup.owner);
				popup.showAtLocation(popup.owner.evBaseView, Gravity.NO_GRAVITY, popup.x, popup.y);
				popup.update();
			}
			cellHitTester.touchActive = false;
			return true;
		}

		// A miss also consumes the event.
		return true;
	}

    /**
     * touchActive ends true only for a hit on a down or move event with skipRedraw false; a miss,
     * an up event or skipRedraw sets it false. The selection is refreshed with the same fixed
     * arguments whether or not the hit test succeeds.
     */
    private boolean updateSelectionAt(MotionEvent e, boolean skipRedraw)
    {
    	boolean hit = cellHitTester.hitTest((int)e.getX(), (int)e.getY());
		if( hit ) {
			if( e.getAction() == MotionEvent.ACTION_DOWN || e.getAction() == MotionEvent.ACTION_MOVE ) {
				cellHitTester.touchActive = true;
			}
		} else {
			cellHitTester.touchActive = false;
		}
		
		if(e.getAction() == MotionEvent.ACTION_UP)
			cellHitTester.touchActive = false;
		
		if( skipRedraw ) {
			cellHitTester.touchActive = false;
		}
    	sheetActivity.updateSelection( -1, 0, 0, 0, new int[] { 0,0,0,0 } );
    	
		return hit;
    }
    
	@Override
	public final boolean handleKeyEvent(int keyCode, KeyEvent event)
	{
		// Only Enter pressed while the document view has focus goes to the activity's Enter
		// handling; every other event goes to the view's input processor through onKeyDown.
		if( event.getAction() == KeyEvent.ACTION_DOWN ) {
			if( keyCode == KeyEvent.KEYCODE_ENTER && sheetActivity.evBaseView.hasFocus() ) {
				return sheetActivity.handleEnterKey();
			}
		}

		return sheetActivity.evBaseView.getInputOnKeyProc().onKeyDown( keyCode, event );
	}

	@Override
	public final void createInputHandler(DocumentBaseFragment baseFragment, SurfaceView surfaceView) {
		// The key handler receives this gesture handler and the fragment, which must be an
		// EvBaseViewerFragment for the cast to succeed.
		keyHandler = new SheetKeyHandler( this, (EvBaseViewerFragment)baseFragment, surfaceView );
	}

	@Override
	public final void onPanBy(int lDeltaX, int lDeltaY, int animationInterval) {
		// While isInterfaceAttached() is false the pan is dropped.
		if( ((EvBaseViewerFragment)baseFragment).isInterfaceAttached() )
			super.onPanBy(lDeltaX, lDeltaY, animationInterval);
	}

}
