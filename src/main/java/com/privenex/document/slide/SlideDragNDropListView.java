/*
 * A slide thumbnail list that turns touch gestures into taps, long presses and drag-and-drop
 * reordering, and DPAD keys into slide moves, all reported through SlideDragListener. A touch down
 * arms a delayed long-press message on the Handler. If the finger stays within touch slop, that
 * message fades the pressed row, and the fade's end moves to a pre-drag state and queues
 * startDrag. startDrag copies the row's drawing cache into a floating ImageView added to the
 * WindowManager; moves then reposition it, auto-scroll near the edges and place the drop indicator
 * while computing targetPosition, and lifting the finger reports onDragDrop. dragState links these
 * steps, and clearPendingMessages drops queued messages and rolls back partial states whenever a
 * new event or key arrives.
 */
package com.privenex.document.slide;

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
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.privenex.base.DebugGuards;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.util.DisplayUtils;

public class SlideDragNDropListView extends ListView {

	private final String tag = "SlideDragNDropListView";
	
   	/**
   	 * Set by setParent; handleMessage reads its document state before acting on any message, and
   	 * Alt keys are forwarded to it, so it must be set before touches arrive.
   	 */
   	private SlideActivity parentPresenter;
   	
   	/**
   	 * Independent gates: slideSelectEnable for onItemTap on a plain tap, slideMoveEnable for DPAD
   	 * up and down moves, dragNDropEnable for long press, drag messages and the drop callback.
   	 */
   	boolean slideSelectEnable 	= true;	// Default Value			
	boolean slideMoveEnable 	= true;
	boolean dragNDropEnable 	= true;
	
	public void setParent(EvBaseViewerFragment parent)
	{
		// The cast throws ClassCastException when the fragment is not a SlideActivity.
		this.parentPresenter = (SlideActivity) parent;
	}
	
	/*
	 * Slide DragnDrop Listener 
	 */
	public interface SlideDragListener {

		/**
		 * Row child ids: the normal item view is faded and captured for ordinary slides, the
		 * master or master-layout view is faded in master mode, and the master sub layout is
		 * captured when a master slide that is not a sub-layout is dragged.
		 */
		public int LISTITEM_VIEW_ID				= ResourceIds.Id.slide_listitem_view;
		public int MASTER_VIEW_ID				= ResourceIds.Id.slide_listitem_master_view;
		public int MASTER_LAYOUT_VIEW_ID		= ResourceIds.Id.slide_listitem_master_layout_view;
		public int MASTER_SUB_LAYOUT_ID			= ResourceIds.Id.slide_listitem_master_sub_layout;

		// slide select
		void onItemTap (View view, int nPageNum);
		
		// slide move
		void moveUp();
		void moveDown();
		
		// drag & drop
		void onLongPress (int nPageNum);
		/**
		 * nEnd has already been reduced by one when the item moves downward, so it is the index
		 * the item takes after being removed from its old place.
		 */
		void onDragDrop(int nStart, int nEnd);
		/**
		 * Called on each touch down that arms the long-press timer, before the timer is posted.
		 */
		void onDragEnd();
		
		// MasterOrder Slide Check
		boolean isMasterSlide();
		/**
		 * When the listener is set, drag is enabled and both checks are true, touch down arms no
		 * long-press timer, so such a slide cannot start a drag.
		 */
		boolean isSubLayoutSlide();
	};
	/**
	 * set slide drag and drop listener
	 */
	public void setSlideDragNDropListener(SlideDragListener slideListener)
	{
		dragListener = slideListener;
	}
	
	/**
	 * set enable slide move  
	 */
	public void setSlideMoveEnable(boolean enable)
	{
		slideMoveEnable = enable;
	}
	
	/**
	 * set enable slide select 
	 */
	public void setSlideSelectEnable(boolean enable)
	{
		slideSelectEnable = enable;
	}
	
	/**
	 * set enable drag and drop
	 */
	public void setDragNDropEnable(boolean enable)
	{
		dragNDropEnable = enable;
	}
	
	
	/**
	 * Created with no looper argument, so messages run on the thread that constructed the view.
	 */
	private Handler handler;
	private SlideDragListener dragListener;
	
	/**
	 * The row child currently fading, kept so the fade can be cleared when it ends or is rolled
	 * back.
	 */
	private View 		animatingView 			= null;
	private AlphaAnimation fadeAnimation; 
	private View		 dropIndicator;
	/**
	 * Non-null only between startDrag and removeDragImage; updateDragImage does nothing while it
	 * is null.
	 */
	private ImageView 	 dragImageView;
	private boolean 	 isLandscape = true;
	
	/**
	 * Moves NONE to LONG_PRESS on touch down, then ANIMATION when the timer fires, DRAG_PRE when
	 * the fade ends and START_DRAG once the image is shown; a move beyond slop before that sets
	 * DRAG_CANCELED, and lifting the finger returns to NONE.
	 */
	private int		dragState 				= 0;
	/**
	 * Adapter position under the finger at touch down, or INVALID_POSITION over empty space;
	 * targetPosition starts equal to it, so a drag whose indicator never finds a row drops the
	 * item where it was.
	 */
	private int		pressedPosition 		= 0;
	private int		targetPosition 			= 0;

	private int 	touchSlop 				= 0;
	/**
	 * Pixel offsets that shift the floating image right and up from the captured row, converted
	 * from dp in the constructor.
	 */
	private int 	dragOffsetX 			= 0;
	private int 	dragOffsetY 			= 0;
	/**
	 * Last recorded pointer position; the move slop test measures from it, updateDragImage
	 * rewrites it, and auto-scroll ticks replay it.
	 */
	private int 	downX 					= 0;
	private int 	downY 					= 0;
	/**
	 * Fixed at touch down; the floating image moves by the pointer's distance from this point.
	 */
	private int 	touchStartX 			= 0;
	private int 	touchStartY 			= 0;
	/**
	 * Window position of the captured row, the base for every placement of the floating image.
	 */
	private int 	windowLocation[]		= new int[2];
	
	private static final int STATE_NONE 			= 0;
	private static final int STATE_LONG_PRESS 		= 1;
	private static final int STATE_ANIMATION 		= 2;
	private static final int STATE_DRAG_PRE 		= 3;
	private static final int STATE_DRAG_CANCELED 	= 4;
	private static final int STATE_START_DRAG 		= 5;
	
	/**
	 * Pixels scrolled per auto-scroll step: the short step in the edge zone, the long one in the
	 * outer half of that zone.
	 */
	private static int SCROLL_SHORT 		= 8;
	private static int SCROLL_LONG 			= 32;
	private static int MSG_LONG_PRESS 		= 1;
	private static int MSG_ANIMATION_END 	= 2;
	private static int MSG_START_DRAG 		= 3;
	private static int MSG_AUTO_SCROLL 		= 4;
	
	public SlideDragNDropListView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		
		// create handler messages.
		this.handler = new Handler() {

			@Override
			public final void handleMessage(final Message msg) {
				
				// Every message is dropped while the document is read-only, a document function is
				// active or drag-and-drop is off; a dropped fade-end message leaves dragState at
				// ANIMATION until the next touch or key resets it.
				if ( parentPresenter.getDocInfo().isReadOnly || parentPresenter.isDocFunctionActive() || !dragNDropEnable)
					return;
								
				// Long Press
				if ( msg.what == MSG_LONG_PRESS ) { 
					
					DebugGuards.unhandledRIs();

					// Proceeds only if no move beyond slop has cancelled the gesture and a row was
					// pressed.
					if (dragState == STATE_LONG_PRESS && pressedPosition != AdapterView.INVALID_POSITION) {
						
						// Select animation
						View itemView = getChildAt(pressedPosition - getFirstVisiblePosition());
						// getChildAt takes an index among visible children; a row scrolled off
						// returns null and the state stays LONG_PRESS.
						if (itemView != null) {
							if (dragListener.isMasterSlide())
							{
								if (dragListener.isSubLayoutSlide())
									animatingView = itemView.findViewById(dragListener.MASTER_LAYOUT_VIEW_ID);
								else
									animatingView = itemView.findViewById(dragListener.MASTER_VIEW_ID);
							}else 
								animatingView = itemView.findViewById(dragListener.LISTITEM_VIEW_ID);
							// The 200 ms fade's end listener posts MSG_ANIMATION_END, which
							// continues the drag sequence.
							animatingView.startAnimation(fadeAnimation);
							dragState = STATE_ANIMATION;
						}
					}
				} 
				else if ( msg.what == MSG_ANIMATION_END ) {
					
					DebugGuards.unhandledRIs();
					
					if (pressedPosition != AdapterView.INVALID_POSITION)
					{
						int nPageNum = AdapterView.INVALID_POSITION;
						// Only a gesture still in ANIMATION advances; otherwise the listener gets
						// onLongPress(INVALID_POSITION), meaning no drag follows.
						if (dragState == STATE_ANIMATION) {
							dragState = STATE_DRAG_PRE;
							// Queued, so startDrag runs after the onLongPress call below has
							// returned.
							handler.sendEmptyMessage(MSG_START_DRAG);
							nPageNum = pressedPosition;
						}
						
						if (dragListener != null && dragNDropEnable)
							dragListener.onLongPress(nPageNum);
					}	
					
				}
				else if ( msg.what == MSG_START_DRAG ) {
					startDrag();
				}
				else if ( msg.what == MSG_AUTO_SCROLL ) {
					// Replays the last pointer position every tap timeout, so the list keeps
					// scrolling while the finger rests in an edge zone; any touch event removes
					// the pending tick.
					updateDragImage(downX, downY);
					handler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, ViewConfiguration.getTapTimeout());
				}
			} // handleMessage()
		}; // handler

		/*
		 * Meta data
		 */
		this.touchSlop 		= ViewConfiguration.get(context).getScaledTouchSlop();		
		this.dragOffsetX 	= DisplayUtils.dpToPx(getContext(), 30.67f);
		this.dragOffsetY 	= DisplayUtils.dpToPx(getContext(), 13.33f);
		
		// fade effect
		fadeAnimation = new AlphaAnimation(1, 0.3f);
		// Fades from full opacity to 0.3 over 200 ms to mark the long-pressed row.
		fadeAnimation.setDuration(200);
		fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			public final void onAnimationStart(Animation animation) {
				DebugGuards.unhandledRIs();
			}
			public final void onAnimationRepeat(Animation animation) {
				DebugGuards.unhandledRIs();
			}
			
			// Clearing restores the row's opacity before the drag begins.
			public final void onAnimationEnd(Animation animation) {	
				DebugGuards.unhandledRIs();
				if (animatingView != null) {
					animatingView.clearAnimation();
					animatingView = null;	
				}
				handler.sendEmptyMessage(MSG_ANIMATION_END);
			}
		});
	}
	
	public void setSlideIndicatorView(View dropIndicator)
	{
		this.dropIndicator = dropIndicator;
	}
	
	public void setSelectedItem(int position)
	{
		// Scrolls so the given position sits at the list's top edge.
		setSelectionFromTop(position, 0);
	}
	
	/*
	 * Touch Event 
	 */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
    	int curX = (int) event.getX();
		int curY = (int) event.getY();
    	
		switch(event.getAction())
		{
			// UP, CANCEL and any other action end the gesture
			case MotionEvent.ACTION_UP:
			// Any action other than DOWN and MOVE ends the gesture, including CANCEL and
			// multi-touch pointer actions, whose getAction value carries the pointer index.
			default:
				
				DebugGuards.unhandledRIs();
				// resetDragState runs here first: a gesture still fading rolls back to LONG_PRESS,
				// so lifting during the fade counts as a tap, and one in LONG_PRESS also gets
				// onLongPress(INVALID_POSITION).
				clearPendingMessages();		
				
				if (dragState == STATE_START_DRAG)
				{
					removeDragImage();
					// Reported only when both positions are valid; for example pressing row 2 and
					// dropping with the indicator never placed gives onDragDrop(2, 2).
					if (dragListener != null && pressedPosition != AdapterView.INVALID_POSITION && targetPosition != AdapterView.INVALID_POSITION && dragNDropEnable)
						dragListener.onDragDrop(pressedPosition, targetPosition);	
				}
				else if (dragState == STATE_LONG_PRESS) 
				{
					if (dragListener != null && pressedPosition != AdapterView.INVALID_POSITION)
					{
						// Index among visible children; the view passed is null if the row has
						// scrolled off.
						int suppressHovered = pressedPosition - getFirstVisiblePosition();
						if(slideSelectEnable)
							dragListener.onItemTap( getChildAt(suppressHovered), pressedPosition );
					}
				}
				dragState = STATE_NONE;
				break;
				
			case MotionEvent.ACTION_DOWN:
				
				DebugGuards.unhandledRIs();				
				// Cleared before setting new state, so resetDragState still sees the previous
				// gesture's state.
				clearPendingMessages();
				
				// set
				this.touchStartX = curX;
				this.touchStartY = curY;
				this.downX = curX;
				this.downY = curY;
				// pointToPosition returns INVALID_POSITION over empty list space, and then no
				// long-press timer is armed.
				this.pressedPosition = this.targetPosition = pointToPosition(touchStartX, touchStartY);

				// result 
				dragState = STATE_LONG_PRESS;

				DebugGuards.unhandledRIs();
				if (dragState == STATE_LONG_PRESS && pressedPosition != AdapterView.INVALID_POSITION ) {
					// reset
					if (dragListener != null && dragNDropEnable) {
						// With no listener or drag disabled the timer is still armed below;
						// handleMessage discards it when drag is disabled.
						if(!dragListener.isMasterSlide() || !dragListener.isSubLayoutSlide())
						{
							dragListener.onDragEnd();
							// The tap timeout doubles as the long-press delay before the fade
							// starts.
							handler.sendEmptyMessageDelayed(MSG_LONG_PRESS, ViewConfiguration.getTapTimeout());
						}
					}
					else
						handler.sendEmptyMessageDelayed(MSG_LONG_PRESS, ViewConfiguration.getTapTimeout());
				}
				break;
				
			case MotionEvent.ACTION_MOVE:
				
				DebugGuards.unhandledRIs();				
				// Measured from the last recorded position, so during a drag the image only
				// advances in steps of at least touchSlop.
				int distX = Math.abs(downX - curX);
                int distY = Math.abs(downY - curY);
                
                // Small jitter is consumed and never reaches ListView, so it neither scrolls nor
                // changes the selection.
                if ( distX < touchSlop && distY < touchSlop )
                {
                	// 작은 움직임을 허용 하여 잘못된 Selection 되지 않게 한다.	
             		return true;
                }
                // Long press를 기다리는 동안 움직임에 대하여 취소
                else 
                {
                	// A real move removes pending messages; a fading gesture rolls back to
                	// LONG_PRESS and then falls to DRAG_CANCELED below, which lets ListView scroll
                	// normally and makes lifting the finger neither tap nor drop.
                	clearPendingMessages();
               		if (dragState == STATE_DRAG_PRE) 
               		{
               			// The queued start message was just removed, so the drag starts here
               			// instead.
               			startDrag();
               			return true;
               		}
               		else if (dragState == STATE_START_DRAG) 
               		{
               			updateDragImage(curX, curY);
               			// Arms the auto-scroll tick in case the finger stops inside an edge zone.
               			handler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, ViewConfiguration.getTapTimeout());
               			return true;
               		}
               		else		dragState = STATE_DRAG_CANCELED;
                }
                break;
    	}
    	// Unconsumed events, including every down and up, still reach ListView for normal
    	// scrolling and click handling.
    	return super.onTouchEvent(event);
    }
	
	/*
	 * Control 
	 */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {	
    	// DPAD up and down move the current slide through the listener, left and right are
    	// swallowed, Alt goes to the parent, and other keys fall through to ListView.
    	switch( keyCode ) {
    	case KeyEvent.KEYCODE_DPAD_UP:
    		clearPendingMessages();
    		if(slideMoveEnable) 
    			dragListener.moveUp();
    		return true;	
    		
    	case KeyEvent.KEYCODE_DPAD_DOWN:	
    		clearPendingMessages();
    		if(slideMoveEnable) 
    			dragListener.moveDown();
    		return true;	
    	
    	case KeyEvent.KEYCODE_DPAD_LEFT:
    	case KeyEvent.KEYCODE_DPAD_RIGHT:
    		return true;
    	
    	case KeyEvent.KEYCODE_BACK:
    		break;
    	case KeyEvent.KEYCODE_ESCAPE:								
    		break;
    	case KeyEvent.KEYCODE_ENTER:
    		clearPendingMessages();
    		break;
    	case KeyEvent.KEYCODE_ALT_LEFT:
    	case KeyEvent.KEYCODE_ALT_RIGHT:
    		parentPresenter.onAltKeyPressed();
    		return true;
	    } // End Switch

        return super.onKeyDown(keyCode, event);
    }
    
    /*
     * Common
     */
	private void clearPendingMessages() {
		// All four message types are removed before resetDragState, so a queued fade-end or start
		// message cannot continue a gesture being reset.
		handler.removeMessages(MSG_LONG_PRESS);
		handler.removeMessages(MSG_ANIMATION_END);
		handler.removeMessages(MSG_START_DRAG);
		handler.removeMessages(MSG_AUTO_SCROLL);
		resetDragState();
	}
	private void resetDragState() {

		DebugGuards.unhandledRIs();
		final int state = dragState;
		// A pending long press that ends tells the listener no drag follows.
		if (state == STATE_LONG_PRESS)  {
			if (dragListener != null && dragNDropEnable)
				dragListener.onLongPress(AdapterView.INVALID_POSITION);
		}
		else if (state == STATE_ANIMATION) {
			// A running fade rolls back to LONG_PRESS and stops, restoring the row's opacity.
			dragState = STATE_LONG_PRESS;
			if (animatingView != null) {
				animatingView.clearAnimation();
				animatingView = null;	
			}
		}
	}
	
	/*
	 * drag and drop
	 */
	private void startDrag() {

		DebugGuards.unhandledRIs();
		
		// Reached from both the queued message and ACTION_MOVE; the state check lets only the
		// first call create a floating image, since success sets START_DRAG.
		if(pressedPosition == AdapterView.INVALID_POSITION || dragState != STATE_DRAG_PRE)
			return;

		// get target view
		final View view = getChildAt(pressedPosition - getFirstVisiblePosition());
		if (view == null)
			return;
		
		View listView = null;
		// Picks the view to capture and swaps its background to the orientation's selected-style
		// drawable before the copy is taken.
		if (dragListener.isMasterSlide() && !dragListener.isSubLayoutSlide())
		{
			listView = view.findViewById(SlideDragNDropListView.SlideDragListener.MASTER_SUB_LAYOUT_ID);
			if (isLandscape)
				listView.setBackgroundResource(ResourceIds.Drawable2.slide_thumbnail_mastersub_landscape_s);
			else
				listView.setBackgroundResource(ResourceIds.Drawable2.slide_thumbnail_mastersub_landscape_01_s);
		}
		else
		{
			listView = view.findViewById(SlideDragNDropListView.SlideDragListener.LISTITEM_VIEW_ID);
			if (isLandscape)
				listView.setBackgroundResource(ResourceIds.Drawable2.slide_thumbnail_landscape_s);
			else
				listView.setBackgroundResource(ResourceIds.Drawable2.slide_thumbnail_landscape_01_s);
		}

		// Records where the row sits in the window before capture; all image placement is relative
		// to this.
		listView.getLocationInWindow(windowLocation);
		listView.setDrawingCacheEnabled(true);
		
		final Context context = getContext();
		dragImageView = new ImageView(context);
		final Bitmap bitmap = Bitmap.createBitmap(listView.getDrawingCache(true));
		dragImageView.setImageBitmap(bitmap);
		// Zero measure specs are UNSPECIFIED, so the image measures to its bitmap size, used later
		// for edge zones and indicator probes.
		dragImageView.measure(0, 0);

		final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.gravity = Gravity.TOP | Gravity.LEFT;
		params.x = windowLocation[0] + dragOffsetX;
		params.y = windowLocation[1] - dragOffsetY;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		// The overlay neither takes focus nor receives touches, so events keep going to this list,
		// and it is positioned in screen coordinates without limits.
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		params.format = PixelFormat.TRANSPARENT;
		params.windowAnimations = 0;
		windowManager.addView(dragImageView, params);
		// Called while still DRAG_PRE, so no auto-scroll; the delta is zero, so with the row at
		// (20, 300) and offsets of 46 and 20 px the image lands at (66, 280).
		updateDragImage(touchStartX, touchStartY);
		dragState = STATE_START_DRAG;
	}
	public final void removeDragImage()
	{	
		DebugGuards.unhandledRIs();
		
		// Public, and resets dragState itself so the list returns to idle from outside the touch
		// flow.
		dragState = STATE_NONE;
		
		if (dragImageView != null) {
			dragImageView.setVisibility(View.GONE);
			dragImageView.setImageDrawable(null);
			final WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			windowManager.removeView(dragImageView);
			dragImageView = null;
		}
		dropIndicator.setVisibility(View.GONE);
	}
	
	private void updateDragImage(int toX, int toY) {

		DebugGuards.unhandledRIs();
		
		if (dragImageView == null)
			return;
		
		// No auto-scroll in DRAG_PRE, which covers only the first placement from startDrag.
		final boolean doScroll = dragState != STATE_DRAG_PRE;
		final int height = getHeight();
		final int first = getFirstVisiblePosition();
		final int last = getLastVisiblePosition();
		int offset = 0;
		toY = Math.max(toY, 0);

		// auto scroll 
		if ( doScroll ) {
			// Edge zones are one image height deep: list height 800 and image height 100 give minY
			// 100 and maxY 700.
			int minY = dragImageView.getMeasuredHeight() - 0;
			int maxY = height - dragImageView.getMeasuredHeight() + 0;
			// Bottom zone, only while moving down: at toY 760 the step is 8, and since 760 exceeds
			// (700 + 800) / 2 = 750 it becomes 32.
			if (toY >= maxY && toY >= downY) {
				View view = getChildAt(last - first);
				if (view != null) {
					offset = SCROLL_SHORT;
					if (toY > (maxY + height) / 2)
						offset = SCROLL_LONG;
					// At the end of the list the step is capped at how far the last row extends
					// below the list.
					if (last == getCount() - 1)
						offset = Math.min(view.getBottom() - height, offset);
					// Keeps the last visible row but moves it up by the step, scrolling the list.
					setSelectionFromTop(last, view.getTop() - offset);
				}
			} else if (toY <= minY && toY <= downY) {
				// Top zone, only while moving up: mirrors the bottom case with negative steps, the
				// long one when toY is under minY / 2.
				View view = getChildAt(0);
				if (view != null) {
					offset = -SCROLL_SHORT;
					if (toY < minY / 2)
						offset = -SCROLL_LONG;
					// At the start of the list the step is limited by the first row's top, so a
					// row with top -5 scrolls by only 5.
					if (first == 0)
						offset = Math.max(view.getTop(), offset);
					setSelectionFromTop(first, view.getTop() - offset);
				}
			}
		}

		// Stored for the next slop test, direction test and auto-scroll tick.
		downX = toX;
		downY = toY;
		
		// update drag image position
		final WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		final WindowManager.LayoutParams params = (WindowManager.LayoutParams) dragImageView.getLayoutParams();
		// The image follows the finger's distance from touchStart, plus the fixed offsets.
		params.x = windowLocation[0] + (toX - touchStartX) + dragOffsetX;
		params.y = windowLocation[1] + (toY - touchStartY) - dragOffsetY;
		// The scroll step is passed on because child positions read by updateDropIndicator still
		// reflect the layout before this step.
		windowManager.updateViewLayout(dragImageView, params);
		// drop indicator 
		updateDropIndicator(params.y, offset);
	}
	
	private void updateDropIndicator(final int dragImageY, final int scrollOffset) {

		if (dropIndicator == null) return;
		// get draw image position(영역 (Upper) : 이미지를 잡았을 떄)
		int upperPosition[] = new int[2];
		// Converts the image's window y into list-local y and probes at x 0 for the rows under the
		// image's top and bottom edges.
		getLocationInWindow(upperPosition);
		int upperPointed = pointToPosition(0, dragImageY - upperPosition[1]);
		// get draw image position(영역 (Lower) : 이미지를 바닥에 놨을 때)
		int lowerPointed = pointToPosition(0, dragImageY - upperPosition[1] + dragImageView.getMeasuredHeight());
		// pointed 가 의미가 없을 경우 Return
		if (upperPointed == AdapterView.INVALID_POSITION && lowerPointed == AdapterView.INVALID_POSITION)
			return;
		// get child view 
		final View upperChild = getChildAt(upperPointed - getFirstVisiblePosition());
		final View lowerChild = getChildAt(lowerPointed - getFirstVisiblePosition());
		final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) dropIndicator.getLayoutParams();
		// The indicator and this list must both use FrameLayout.LayoutParams or the casts throw;
		// the list's top margin is added so the indicator lines up in the shared frame.
		final FrameLayout.LayoutParams lprs = (FrameLayout.LayoutParams) getLayoutParams();

		// 현재 Frame 상 Indicator 위치 설정과 targetPosition 설정
		// 리스트가 자식이 없을경우 (TopTarget에 Margin 설정)
		if (upperChild == null) {
			// With the top edge over no row, the drop goes before the row under the bottom edge
			// and the indicator is centred on that row's top.
			targetPosition = lowerPointed;
			params.topMargin = lowerChild.getTop() - dropIndicator.getHeight() / 2	- scrollOffset + lprs.topMargin;
		} else {
			// Otherwise the drop goes after the row under the top edge; pressing row 1 with the
			// top edge over row 3 gives 4, reduced to 3 below because removing row 1 shifts later
			// rows up.
			targetPosition = upperPointed + 1;
			params.topMargin = upperChild.getBottom() - dropIndicator.getHeight()	/ 2 - scrollOffset + lprs.topMargin;
		}
		
		// 아이템이 Drag되어 삭제 될것이기 때문에 타겟 위치 Minus 처리 (현재 선택한 목록이 위치 되어 있던 곳에 놓는다.)
		if( pressedPosition < targetPosition )
			targetPosition = targetPosition-1;
		
		dropIndicator.setLayoutParams(params);
		dropIndicator.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Only affects which selected background startDrag applies.
	 */
	public void setPaperDirection(boolean isLandscape)
	{		
		this.isLandscape = isLandscape;
	}
}
