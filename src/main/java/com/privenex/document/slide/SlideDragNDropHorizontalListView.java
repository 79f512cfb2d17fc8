/*
 * Turns a horizontal slide thumbnail list into one whose items can be tapped, long-pressed and
 * dragged to a new position. A touch-down posts a delayed fade of the touched thumbnail; when the
 * fade ends, the list reports a long press and starts a drag that floats a bitmap copy of the
 * thumbnail in its own window above the screen. While dragging, the copy follows the finger, the
 * list auto-scrolls near its edges and an indicator view marks the insertion point. The dragState
 * field and the handler messages carry the gesture between touch events and delayed callbacks, and
 * cancelPendingActions resets it.
 */
package com.privenex.document.slide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.privenex.base.DebugGuards;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.polarisoffice6.R;
import com.privenex.util.DisplayUtils;

public class SlideDragNDropHorizontalListView extends HorizontalListView {
    
    private final String logTag = "SlideDragNDropListView";
    
    /**
     * Message codes for the handler; cancelPendingActions removes all four, so any new gesture
     * drops pending fades, drags and auto-scrolls.
     */
    private static int        MSG_START_FADE   = 1;
    private static int        MSG_FADE_DONE    = 2;
    private static int        MSG_START_DRAG   = 3;
    private static int        MSG_AUTO_SCROLL  = 4;
    
    /**
     * Pixel amounts passed to scrollByOffset per auto-scroll step; the large step is used when the
     * finger is deeper inside the edge zone.
     */
    private static int        SCROLL_STEP_SMALL = 16;
    private static int        SCROLL_STEP_LARGE = 48;
    
    
    SlideDragNDropListView.SlideDragListener        dragListener;
    
    private Activity         activity;
    private SlideActivity    parentFragment;
    
    boolean                    selectEnabled  = true;
    boolean                    moveEnabled    = true;
    boolean                    dragNDropEnabled    = true;
    AlphaAnimation             fadeAnimation  = null;
    private View               animatingView;
    private boolean            paperDirection = true;
    
    /**
     * Gesture state: 0 idle, 1 pressed, 2 fading, 3 fade finished and drag pending, 4 moved
     * without dragging, 5 dragging with the overlay shown.
     */
    private int                dragState      = 0;
    /**
     * Adapter position under the touch-down point, or -1 when the press missed every item;
     * dropPosition starts equal and is updated by updateDropIndicator.
     */
    private int                dragPosition   = 0;
    private int                dropPosition   = 0;
    ImageView                  dragView;
    private View               indicatorView;
    private int                touchSlop      = 0;
    private int                dragOffsetX    = 0;
    private int                dragOffsetY    = 0;
    
    private int                lastX          = 0;
    private int                lastY          = 0;
    private int                downX          = 0;
    private int                downY          = 0;
    /**
     * Window location of the dragged thumbnail, captured in startDragging and used as the origin
     * for every overlay position.
     */
    int[]                      windowLocation = new int[2];
    
    public SlideDragNDropHorizontalListView( Context context, AttributeSet attrs ) {
        super( context, attrs );
        
        
        touchSlop = ViewConfiguration.get( context ).getScaledTouchSlop();
        // The overlay sits this many dp to the right of and above the thumbnail, so it is not
        // hidden under the finger.
        dragOffsetX = DisplayUtils.dpToPx( getContext(), 30.67f );
        dragOffsetY = DisplayUtils.dpToPx( getContext(), 13.33f );
        
        
        // The press feedback fades the thumbnail to 30% opacity over 200 ms; a long press is
        // therefore recognised only after tap timeout plus this fade.
        fadeAnimation = new AlphaAnimation( 1.0f, 0.3f );
        fadeAnimation.setDuration( 200 );
        fadeAnimation.setAnimationListener( new Animation.AnimationListener() {

            @Override
            public void onAnimationStart( Animation animation ) {
                DebugGuards.guardSave();
            }

            @Override
            public void onAnimationRepeat( Animation animation ) {
                DebugGuards.guardSave();
            }

            @Override
            public void onAnimationEnd( Animation animation ) {
                DebugGuards.guardSave();

                if( animatingView != null  ) {
                    animatingView.clearAnimation();
                    animatingView = null;
                }
                
                // Posting MSG_FADE_DONE, rather than acting here, lets the handler check loading
                // state and dragState before a long press is reported.
                handler.sendEmptyMessage( MSG_FADE_DONE );
            }
            
        });
    }
    
    public void setParent( EvBaseViewerFragment frag ) {
        // The fragment must be a SlideActivity, or the cast throws; a null fragment clears both
        // references.
        parentFragment = (SlideActivity)frag;
        
        if(frag != null){
            activity = parentFragment.getActivity();    
        }else{
            activity = null;
        }
    }
    
    public void setSlideDragNDropListener( SlideDragNDropListView.SlideDragListener dragListener ) {
        this.dragListener = dragListener;
    }
    
    public void setSlideMoveEnable( boolean bEnable ) {
        moveEnabled = bEnable;
    }
    
    public void setSlideSelectEnable( boolean bEnable ) {
        selectEnabled = bEnable;
    }
    
    public void setDragNDropEnable( boolean bEnable ) {
        dragNDropEnabled = bEnable;
    }

    
    public void setSlideIndicatorView( View indicatorView ) {
        this.indicatorView = indicatorView;
    }
    
    @Override
    public void setSelectedItem( int position ) {
    	// Branch order matters, because the first test catches every position at or before the
    	// first visible one. Example with items 3 to 8 visible: position 2 is left-aligned, 8 or
    	// more is right-aligned using the first child's width, 5 is left-aligned because 8 - 2 >
    	// 5, and 6 or 7 go to setSelection.
    	if(position <= getFirstVisiblePosition()) {
    		scrollToPositionWithOffset( position, 0 );
    	} else if(getLastVisiblePosition() != -1 && position >= getLastVisiblePosition()) {
    		View listItemView = getChildAt( 0 );
    		int itemWidth = listItemView.getMeasuredWidth();
    		scrollToPositionWithOffset( position, getMeasuredWidth() - itemWidth  );
    	} else if( getFirstVisiblePosition() == 0 && getLastVisiblePosition() == -1) {
    		scrollToPositionWithOffset( position, 0 );
    	} else if( getLastVisiblePosition() - 2 > position ) {
    		scrollToPositionWithOffset( position, 0 );
    	} else {
    		setSelection( position );
    	}
    }
    
    @Override
    public boolean onTouchEvent( MotionEvent ev ) {
        final int x = (int)ev.getX();
        final int y = (int)ev.getY();
        
        switch( ev.getAction() ) {
        case MotionEvent.ACTION_DOWN:
            DebugGuards.guardSave();
            
            cancelPendingActions();
            
            // lastX and lastY are the reference for the touch slop test, and they change
            // afterwards only in moveDragView.
            downX = lastX = x;
            downY = lastY = y;
            
            dragPosition = dropPosition = pointToPosition( downX, downY );
            dragState = 1;
            
            DebugGuards.guardSave();
            if( dragState == 1 && dragPosition != -1 ) {
                if( dragListener != null && dragNDropEnabled ) {
                	// For a master slide no fade is posted, so a press there never becomes a long
                	// press or drag.
                	if( !dragListener.isMasterSlide()) {
                		dragListener.onDragEnd();
        				handler.sendEmptyMessageDelayed( MSG_START_FADE, ViewConfiguration.getTapTimeout() );
                	}
                }
                else if( dragNDropEnabled ) {
                    handler.sendEmptyMessageDelayed( MSG_START_FADE, ViewConfiguration.getTapTimeout() );
                }
            }
            break;
            
        case MotionEvent.ACTION_MOVE:
    		DebugGuards.guardSave();
            // Distances are measured from the last processed position, not from the down point;
            // under the slop the event is consumed without reaching the base class.
            int deltaX = Math.abs( lastX - x );
            int deltaY = Math.abs( lastY - y );

            if (deltaX < touchSlop && deltaY < touchSlop) {
                return true;
            }
            // Leaving state 1 or 2 here cancels the fade, so moving the finger early turns the
            // press into an ordinary scroll.
            cancelPendingActions();
            
            if( dragState == 3 ) {
                startDragging();
                // While a drag is pending or active, the event is consumed before
                // super.onTouchEvent, so the list does not scroll itself under the finger.
                return true;
            }
            else if( dragState == 5 ) {
                moveDragView( x, y );
                // Auto-scroll keeps running after the finger stops, until the next move or
                // touch-up cancels it.
                handler.sendEmptyMessageDelayed( MSG_AUTO_SCROLL, ViewConfiguration.getTapTimeout() );
                return true;
            }
            else
                dragState = 4;
            
        	break;
    		
        default:  
            DebugGuards.guardSave(); 
            
            // Covers up, cancel and any other action; cancelPendingActions runs first, so with
            // state 1 the listener receives onLongPress(-1) before the tap.
            cancelPendingActions();
            if( dragState == 1 && dragPosition != -1 ) {
                /* slide move */
                if( dragListener != null ) {
                    // The item's child index is its adapter position minus the first visible
                    // position.
                    int position = dragPosition - getFirstVisiblePosition(); 
                    if( moveEnabled ) {
                        dragListener.onItemTap( getChildAt( position ), dragPosition );
                    }
                }
            }
            else if( dragState == 5 ) {
                /* slide Move drop */
                stopDragging();
                if( dragListener != null && dragPosition != -1 && dropPosition != -1 && dragNDropEnabled ) {
                    dragListener.onDragDrop( dragPosition, dropPosition );
                }
            }
            // Every gesture ends back in the idle state, whatever state it reached.
            dragState = 0;
            break;
        }
        
        return super.onTouchEvent( ev );
	}
    
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_DOWN:
            cancelPendingActions();
            // dragListener is used without a null check here, so it must be set before arrow keys
            // arrive.
            if (moveEnabled) {
                dragListener.moveDown();
            }
            break;
        case KeyEvent.KEYCODE_DPAD_UP:
            cancelPendingActions();
            if (moveEnabled) {
                dragListener.moveUp();
            }
            break;

        case KeyEvent.KEYCODE_DPAD_RIGHT:
        case KeyEvent.KEYCODE_DPAD_LEFT:
        	// Left and right are consumed, so the base class never handles them.
        	return true;

        case KeyEvent.KEYCODE_ENTER:
            cancelPendingActions();
            break;
        case KeyEvent.KEYCODE_ALT_LEFT:
        case KeyEvent.KEYCODE_ALT_RIGHT:
            // parentFragment must have been set with setParent before an Alt key arrives.
            parentFragment.handleAltKey();
            return true;
        case KeyEvent.KEYCODE_BACK:
        default:
        }
        
        return super.onKeyDown(keyCode, event);
    }
    
    final void cancelPendingActions() {
        handler.removeMessages( MSG_START_FADE );
        handler.removeMessages( MSG_FADE_DONE );
        handler.removeMessages( MSG_START_DRAG );
        handler.removeMessages( MSG_AUTO_SCROLL );
        
        resetPressState();
    }
    
    /**
     * For state 2, resetting to 1 and clearing the fade lets a later touch-up still count as a
     * tap.
     */
    private void resetPressState() {
        DebugGuards.guardSave();
        if( dragState == 1 ) {
            /* slide Move touch up */
            if( dragListener != null && dragNDropEnabled )
                dragListener.onLongPress( -1 );
                return;
        }
        else if( dragState == 2 ) {
            dragState = 1;
            if( animatingView != null ) {
        	
        		animatingView.clearAnimation();
        		animatingView = null;
        	}
        }
    }
    
    /**
     * Runs only in state 3, from MSG_START_DRAG or a move event, and only while the pressed item
     * is still a visible child.
     */
    private void startDragging() {
        DebugGuards.guardSave();
        if( dragPosition == -1 )
            return;
        
        if( dragState != 3 )
            return;
        
        /* slide Move drag start */
        View img = null;
        View listItemView = getChildAt( dragPosition - getFirstVisiblePosition() );
        if( listItemView == null )
            return;
        // Master slides that are not sub-layouts use a different child view and highlight
        // drawable; paperDirection chooses between the two drawables in each case.
        if( dragListener != null && true == dragListener.isMasterSlide() && false == dragListener.isSubLayoutSlide() ) {
            img = listItemView.findViewById( SlideDragNDropListView.SlideDragListener.MASTER_SUB_LAYOUT_ID );
            if( true == paperDirection ) {
                img.setBackgroundResource( R.drawable.slide_thumbnail_mastersub_portrait_s );    
            } else {
                img.setBackgroundResource( R.drawable.slide_thumbnail_mastersub_portrait_01_s );
            }
        } else {
            img = listItemView.findViewById( R.id.slide_listitem_view );
            if( true == paperDirection ) {
                img.setBackgroundResource( R.drawable.slide_thumbnail_portrait_s );
            } else {
                img.setBackgroundResource( R.drawable.slide_thumbnail_portrait_01_s );
            }
        }
        
        /* draw image */
        img.getLocationInWindow( windowLocation );
        
        // The background set above is in place before the drawing cache is read, so the floating
        // image includes the highlight.
        img.setDrawingCacheEnabled( true );
        Context context = getContext();
        dragView = new ImageView( context );
        Bitmap bm = Bitmap.createBitmap( img.getDrawingCache( true ) );
        dragView.setImageBitmap( bm );
        dragView.measure( View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED );
        WindowManager windowManager = (WindowManager)context.getSystemService( Context.WINDOW_SERVICE );
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.gravity = Gravity.TOP | Gravity.LEFT; 
        wlp.x = windowLocation[0] + dragOffsetX;
        wlp.y = windowLocation[1] - dragOffsetY;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.width = WindowManager.LayoutParams.WRAP_CONTENT; 
        // The overlay window cannot take focus or touches, so the following move and up events
        // still reach this list; the layout flags let it extend past the screen edges.
        wlp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS; 
        wlp.format = PixelFormat.TRANSPARENT; 
        wlp.windowAnimations = 0; 
        windowManager.addView( dragView, wlp );

        // Called while dragState is still 3, so this first placement does no auto-scrolling.
        moveDragView( downX, downY );
        dragState = 5;
    }
    
    /**
     * Removes the overlay window and hides the indicator; indicatorView must have been set, as it
     * is used without a check.
     */
    public final void stopDragging() {
        DebugGuards.guardSave();
        dragState = 0;
        if( dragView != null ) {
            dragView.setVisibility( View.GONE );
            dragView.setImageDrawable( null );
            WindowManager wm = ( (WindowManager)getContext().getSystemService( Context.WINDOW_SERVICE ) );
            wm.removeView(dragView);
            dragView = null;
        }
        indicatorView.setVisibility( View.GONE );
    }
    
    private void moveDragView( int x, int y ) {
        DebugGuards.guardSave();
        if( dragView == null )
            return;
       
        // Auto-scroll is skipped only for the initial placement from startDragging.
        boolean adjustScreen = ( dragState == 3 ) ? false : true;
        int scrollStep = 0;
       
        int listHeight = getWidth();
        int firstVisible = getFirstVisiblePosition();
        int lastVisible = getLastVisiblePosition();
       
        // Only x is clamped; y can be negative and moves the overlay above the list.
        x = Math.max( x, 0 );
        if( adjustScreen ) {
            int booth = dragView.getMeasuredWidth();
            int bottomBoundary = listHeight - dragView.getMeasuredWidth();
            // The right edge zone is as wide as the overlay. Example: list width 1000 and overlay
            // 200 give a zone from 800; moving right at x 950, past the midpoint 900, scrolls 48,
            // otherwise 16.
            if( x >= bottomBoundary && x >= lastX ) {
                View dragItem = getChildAt( lastVisible - firstVisible );
                if( dragItem != null ) {
                    if( x > ( bottomBoundary + listHeight ) / 2) {
                        scrollStep = SCROLL_STEP_LARGE;
                    }
                    else
                        scrollStep = SCROLL_STEP_SMALL;
                    // When the last item is visible, the step is capped at its overflow: a right
                    // edge at 1010 gives min(10, 48) = 10, and a fully shown last item gives 0 or
                    // less.
                    if( lastVisible == getCount() - 1 )
                        scrollStep = Math.min( dragItem.getRight() - listHeight, scrollStep );
                    
                    scrollByOffset( scrollStep );
                }
            }
            else if( x <= booth && x <= lastX ) {
                View dragItem = getChildAt( 0 );
                if( dragItem != null ) {
                    // With a 200 px overlay, x under 50 scrolls left by 48, otherwise by 16; when
                    // the first item is visible, its left edge caps the step, e.g. left -10 gives
                    // -10.
                    if( x < booth / 2 - 50 ) {
                        scrollStep = -SCROLL_STEP_LARGE;
                    }
                    else
                        scrollStep = -SCROLL_STEP_SMALL;
                    if( firstVisible == 0 )
                        scrollStep = Math.max( dragItem.getLeft(), scrollStep );

                    scrollByOffset( scrollStep );
                }
            }
        }

        lastX = x;
        lastY = y;
        
        /* dragView의 이동구현 */
        WindowManager windowManager = ((WindowManager)getContext().getSystemService( Context.WINDOW_SERVICE ));
        WindowManager.LayoutParams wlp = (WindowManager.LayoutParams)dragView.getLayoutParams();

        // The overlay moves by the finger's offset from the down point, so it keeps the same
        // distance from the finger as at drag start.
        wlp.x = windowLocation[0] + (x - downX) + dragOffsetX;
        wlp.y = windowLocation[1] + (y - downY) - dragOffsetY;
        windowManager.updateViewLayout( dragView, wlp );
        
        /* indicator의 이동구현 */
        updateDropIndicator( wlp.x, scrollStep );
    }
    
    /**
     * Uses the overlay's window x, converted into list coordinates, and tests the items under its
     * left and right edges on the top row.
     */
    private void updateDropIndicator( int dragX, int scrollStep ) {
        if( indicatorView == null )
            return;
        
        int[] windowLocation = new int[2];
        this.getLocationInWindow( windowLocation );
        
        int dropItemStart  = pointToPosition( dragX - windowLocation[0], 0 );
        int dropItemEnd = pointToPosition( dragX - windowLocation[0] + dragView.getMeasuredWidth(), 0 );
        if( dropItemStart == -1 && dropItemEnd == -1 )
            return;
        
        View dropStartItem = getChildAt( dropItemStart - getFirstVisiblePosition() );
        View dropEndItem = getChildAt( dropItemEnd - getFirstVisiblePosition() );
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)indicatorView.getLayoutParams();
        FrameLayout.LayoutParams lp_listview = (FrameLayout.LayoutParams)getLayoutParams();
        // If only the right edge is over an item, the drop goes before that item; otherwise it
        // goes after the item under the left edge.
        if( dropStartItem == null ) {
            if( dropEndItem == null )
                return;
            
            dropPosition = dropItemEnd;
            // The indicator is centred on an item edge; item edges are list-relative, so the
            // list's left margin is added, and scrollStep is subtracted for the scroll requested
            // in the same move. Both layout params must be FrameLayout params.
            lp.leftMargin = dropEndItem.getLeft() - indicatorView.getMeasuredWidth() / 2 + lp_listview.leftMargin - scrollStep;
        }
        else {
            dropPosition = ( dropItemStart + 1 );
            lp.leftMargin = dropStartItem.getRight() - indicatorView.getMeasuredWidth() / 2 + lp_listview.leftMargin - scrollStep;
        }
       
        // Slots after the dragged item are reported one lower. Example: dragging item 2 with the
        // left edge over item 5 gives 6, then 5.
        if( dragPosition < dropPosition ) {
                dropPosition = --dropPosition;
        }
        indicatorView.setLayoutParams( lp );
        indicatorView.setVisibility( View.VISIBLE );
    }
    
    
    Handler handler = new Handler() {
        @Override
        public final void handleMessage( Message m ) {
            // Slide Move, Drag N Drop을 막는다.
            if( parentFragment.loadState.isLoading || parentFragment.isDocFunctionActive() )
            {
            	// A message dropped here is not reposted, so auto-scroll stops until the next move
            	// event schedules it again; parentFragment must already be set.
            	return;
            }
            		
            if( m.what == MSG_START_FADE ) {
                DebugGuards.guardSave();
                // Only a press still in state 1 and on an item starts the fade; a move or release
                // before the tap timeout has already changed the state.
                if( dragState == 1 && dragPosition != -1) {
                    int firstVisible = dragPosition - getFirstVisiblePosition();
                    View dragItem = getChildAt( firstVisible );
                    if( dragItem != null) {
                        if ( dragListener != null && dragListener.isMasterSlide() && false == dragListener.isSubLayoutSlide() ) {
                            animatingView = dragItem.findViewById( SlideDragNDropListView.SlideDragListener.MASTER_LAYOUT_VIEW_ID );
                        } else {
                            animatingView = dragItem.findViewById( R.id.slide_listitem_view );
                        }
                        animatingView.startAnimation( fadeAnimation );
                        dragState = 2;
                    }
                }
            }
            else if( m.what == MSG_FADE_DONE ) {
                DebugGuards.guardSave();
                if( dragPosition != -1 ) {
                    int position = dragPosition;
                    if (dragState == 2) {
                        dragState = 3;
                        // Only a fade that finished uninterrupted leads to a drag; otherwise the
                        // listener gets onLongPress(-1).
                        handler.sendEmptyMessage( MSG_START_DRAG );
                    }
                    else
                        position = -1;
                    
                    if( dragListener != null && dragNDropEnabled ) {
                        dragListener.onLongPress( position );
                    }
                }
            }
            else if( m.what == MSG_START_DRAG ) {
                startDragging();
            }
            else if( m.what == MSG_AUTO_SCROLL ) {
                // Reapplies the last finger position, so an overlay held in an edge zone keeps
                // scrolling the list every tap timeout.
                moveDragView( lastX, lastY );
                handler.sendEmptyMessageDelayed( MSG_AUTO_SCROLL, ViewConfiguration.getTapTimeout() );
            }
        }
    };

    /**
     * Read only by startDragging, to choose which highlight drawable the dragged thumbnail gets.
     */
    public void setPaperDirection( boolean pageOrientation ) {
        paperDirection = pageOrientation;
    }
    
}
