/*
 * Translates gestures reported by a GestureDetector into actions on one shared EditCtrl. Taps
 * place the caret or show a popup, long presses and double taps select a word, and flings scroll.
 * Scrolls drag the selection handles and scroll by one line near the view edges. The suppressTap
 * flag links onDown to the next onSingleTapConfirmed, so a tap that only stops a running fling
 * does nothing more. View modes 2 and 3 limit a tap to showing the popup, and mode 4 also blocks
 * long press and double tap.
 */
package com.privenex.document.text.control;

import android.graphics.Rect;
import android.text.Layout;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.privenex.porting.PortingUtil;

public final class EditorGestureListener extends GestureDetector.SimpleOnGestureListener
{
    /**
     * Set once by the constructor and used by every callback.
     */
    EditCtrl editor = null;
    
    /* set in onDown() while the scroller is still running; the next onSingleTapConfirmed is ignored. */
    private boolean suppressTap = false;

    public EditorGestureListener(EditCtrl writer) {
        editor = writer;
    }

    @Override
    public boolean onDown(MotionEvent ev) {
        // A touch that lands while the scroller is still moving stops the fling and marks the
        // coming tap to be ignored; any pending popup is dismissed on every down.
        if ( editor.scroller.isFinished() == false )
        {
            editor.abortFling();
            suppressTap = true;
        }
        if(PortingUtil.hasPendingPopup())
        	PortingUtil.dismissPendingPopup();
        return false;
    }
    
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
		editor.setFlingFlag( false );
        editor.setComposingFlag( false );
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        // prepareFling runs before the flingBlocked check, so it is called even when the fling is
        // blocked; velocityY is negated before it is passed on, so an upward swipe gives a
        // positive value.
        editor.prepareFling();
        if (!editor.flingBlocked) {
            editor.fling( (int) -velocityY );
        }
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Clears the flag set in onDown, so only the one tap that stopped a fling is ignored; the
        // method returns false.
        if (suppressTap) {
            suppressTap = false;
            return suppressTap;
        }
        // In view modes 2 and 3 a tap never moves the caret; it only shows the popup in state 0
        // when it hits a non-empty selection or one of its handles.
        if(editor.getEditorContainer().getViewMode() == 2 || editor.getEditorContainer().getViewMode() == 3) {
            if ( (editor.getSelectEnd()-editor.getSelectBegin()) > 0) {
                if ( editor.isInSelection( (int)e.getX(), (int)e.getY()) || editor.isOnSelectionHandle( (int)e.getX(), (int)e.getY()) ) {
                    editor.setToastPopupState( 0 );
                    editor.showToastPopup();
                }
            }
            return false;
        }
        
        // With a non-empty selection, a tap on it or on a handle shows the popup in state 0, and a
        // tap elsewhere collapses it to a caret at the tapped offset.
        if ( (editor.getSelectEnd()-editor.getSelectBegin()) > 0) {
            if ( editor.isInSelection( (int)e.getX(), (int)e.getY()) || editor.isOnSelectionHandle( (int)e.getX(), (int)e.getY()) ) {
                editor.setToastPopupState( 0 );
                editor.showToastPopup();
            }
            else {
                editor.setSelection( editor.getOffsetAt( (int)e.getX(), (int)e.getY()) );
            }
        }
        else {
            // no selection in popover edit modes
        	if(editor.getEditorContainer().getEditMode() == 1
        			|| editor.getEditorContainer().getEditMode() == 2)
        	{
        		return false;
        	}
        	
            // A tap on a handle leaves the caret where it is.
            if ( editor.isOnSelectionHandle( (int)e.getX(), (int)e.getY()) == false ) {
                editor.setSelection( editor.getOffsetAt( (int)e.getX(), (int)e.getY()) );
            }
    
            // If editing is already active, firstTap chooses between showing the popup in state 1
            // (dropping focus unless the editor keeps it) and just redrawing with the caret shown;
            // otherwise editing starts.
            if (editor.editingActive) {
                if (editor.firstTap) {
                    editor.setToastPopupState( 1 );
                    editor.showToastPopup();
                    
                    if (!editor.keepsFocus()) {
                        editor.clearFocus();
                    }
                }
                else {
                    editor.setShowCursor( true );
                    editor.invalidate();
                }
            }
            else {
                editor.startEditing();
            }
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if(editor.getEditorContainer().getViewMode() == 2 || editor.getEditorContainer().getViewMode() == 3
        		|| editor.getEditorContainer().getViewMode() == 4 )
            return;
        
        // After the word under the press is selected, popup state 1 is used for an empty result
        // and 0 otherwise; the selection menu opens only for a non-empty selection.
        editor.setIsLongTapEvent( true );
        editor.selectWordAt( (int)e.getX(), (int)e.getY() );
        if(editor.getSelectEnd() == editor.getSelectBegin())
        	editor.setToastPopupState( 1 );
        else
        	editor.setToastPopupState( 0 );
        if(editor.getSelectEnd()-editor.getSelectBegin() != 0)
        	editor.showSelectionMenu();
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if(editor.getEditorContainer().getViewMode() == 4)
            return true;                                // not allow double tap
        
        // The existing selection is kept and only the popup state is set; returning true marks the
        // double tap as handled.
        if(editor.getEditorContainer().getViewMode() == 2 || editor.getEditorContainer().getViewMode() == 3) {		// no word selection on double tap in these modes
            if(editor.getSelectEnd() != editor.getSelectBegin())
            	editor.setToastPopupState( 0 );
            return true;
        }
        
        editor.selectWordAt( (int)e.getX(), (int)e.getY() );
        if(editor.getSelectEnd() == editor.getSelectBegin())
        	editor.setToastPopupState( 1 );
        else
        	editor.setToastPopupState( 0 );
        
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        // The menu opens on the ACTION_UP of the double tap, after onDoubleTap has selected the
        // word.
        if ( e.getAction()==MotionEvent.ACTION_UP )
        {
            if (editor.getSelectEnd()-editor.getSelectBegin() != 0)
            	editor.showSelectionMenu();
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        if(PortingUtil.hasPendingPopup())
        	PortingUtil.dismissPendingPopup();
        editor.setIsScrolling( true );
        //////////////////////////////
        // Selection
        //////////////////////////////
        Layout layout = editor.getLayout();

        // Offsets cannot be mapped without a layout, so the gesture is ignored, edge scrolling
        // included.
        if(layout == null)
        {
        	return false;
        }
        
        // Distance in pixels from the top or bottom of the visible rect within which a handle drag
        // scrolls by one line.
        int y_margin = 90;
        if ( (editor.getSelectEnd()-editor.getSelectBegin()) > 0)
        {
            if(editor.getShowMode() == 2 || editor.getShowMode() == 3){
                // no handle dragging in these show modes
                return false;
            }

            int select_begin = editor.getSelectBegin();
            int select_end = editor.getSelectEnd();
            int select_mark_begin;
            int select_mark_end;

            if (editor.draggingStartHandle)
            {
                int i_next_select_begin = 0, i_margin_rate = 2;
                // The touch point is shifted by 27 px plus half a line height before hit testing,
                // so the finger does not hide the handle; a start handle on the first line looks
                // above the finger, any other looks below. With lineHeight 40 the shift is 27+20 =
                // 47 px.
                if ( layout.getLineForOffset(editor.getSelectBegin()) == 0)
                {
                    i_next_select_begin = editor.getOffsetAt( (int)e2.getX(), (int)e2.getY()-27-editor.getLineHeight()/i_margin_rate);
                }
                else
                {
                    i_next_select_begin = editor.getOffsetAt( (int)e2.getX(), (int)e2.getY()+27+editor.getLineHeight()/i_margin_rate);
                }

                // A start that reaches or passes the end is pinned one character before it, so the
                // selection never becomes empty or reversed; with end 10 it becomes 9..10.
                if (i_next_select_begin >= select_end)
                {
                    select_mark_begin = select_end-1;
                    select_mark_end = select_end;
                    editor.handleSelectionCollapse();
                }
                else
                {
                    select_mark_begin = i_next_select_begin;
                    select_mark_end = select_end;
                }

                editor.setSelection( select_mark_begin, select_mark_end );
            }
            else if (editor.draggingEndHandle)
            {
                int i_next_select_end = 0, i_margin_rate = 2;
                select_mark_begin = select_begin;

                Rect rt = new Rect();
                editor.getDrawingRect(rt);
                // near the last two lines of a scrolled view, look below the touch point instead of above
                if ( ((layout.getLineForOffset(editor.getSelectionEnd())==(editor.getLineCount()-1) || layout.getLineForOffset(editor.getSelectionEnd())==(editor.getLineCount()-2)) && editor.getLineCount()!=1) && rt.top!=0 )
                {
                    i_next_select_end = editor.getOffsetAt( (int)e2.getX(), (int)e2.getY()+27+editor.getLineHeight()/i_margin_rate);
                }
                else
                {
                    i_next_select_end = editor.getOffsetAt( (int)e2.getX(), (int)e2.getY()-27-editor.getLineHeight()/i_margin_rate);
                }


                // An end at or before the begin is pinned one character after it; with begin 5 the
                // selection becomes 5..6.
                if ( i_next_select_end <= select_begin)
                {
                    select_mark_end = select_begin+1;
                    editor.handleSelectionCollapse();
                }
                else
                {
                    select_mark_end = i_next_select_end;
                }
                editor.setSelection( select_mark_begin, select_mark_end );
            }
        }
        else
        {
            int select_begin = editor.getSelectBegin();

            // With no selection, dragging the end handle moves the caret, and the caret's own line
            // decides whether to look above or below the finger.
            if (editor.draggingEndHandle)
            {
                int i_next_select_begin;
                Rect rt = new Rect();
                editor.getDrawingRect(rt);
                if ( ((layout.getLineForOffset(select_begin)==(editor.getLineCount()-1) || layout.getLineForOffset(select_begin)==(editor.getLineCount()-2)) && editor.getLineCount()!=1) && rt.top!=0 ) {
                    i_next_select_begin = editor.getOffsetAt( (int)e2.getX(), (int)e2.getY()+27+editor.getLineHeight()/2);
                }
                else {
                    i_next_select_begin = editor.getOffsetAt( (int)e2.getX(), (int)e2.getY()-27-editor.getLineHeight()/2);
                }

                editor.setSelection( i_next_select_begin );
            }
        }

        /* scroll by line */
        {
            //////////////////////////////
            // Scroll page when dragging start-, end- selection handle
            //////////////////////////////

            Rect rect_view = new Rect();
            Rect rect_text = new Rect();

            editor.getGlobalVisibleRect( rect_view );

            // This applies only while a handle of a non-empty selection is dragged. With a view
            // bottom of 800, a raw Y above 710 scrolls down one line, unless the selection end is
            // on the last line or less than a line of content remains. A raw Y within 90 px of the
            // top scrolls up one line if the drawing rect can move up that far.
            if ( editor.getSelectEnd() != editor.getSelectBegin() && (editor.draggingEndHandle || editor.draggingStartHandle) )
            {
                if(e2.getRawY() > rect_view.bottom - y_margin && layout.getLineForOffset( editor.getSelectEnd()) != editor.getLineCount()-1)
                {
                    editor.getDrawingRect( rect_text );
                    if ( rect_text.bottom + editor.getLineHeight( ) <= editor.getScrollHeight() )
                    {
                        editor.scrollBy( 0,  editor.getLineHeight( ) );
                    }
                }
                else if ( e2.getRawY() < rect_view.top + y_margin )
                {
                    editor.getDrawingRect( rect_text );
                    if ( rect_text.top - editor.getLineHeight( ) >= 0 )
                    {
                        editor.scrollBy( 0, -editor.getLineHeight( ) );
                    }
                }
            }
        }

        return false;
    }
}
