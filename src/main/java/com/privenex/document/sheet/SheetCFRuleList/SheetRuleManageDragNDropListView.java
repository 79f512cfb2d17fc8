/*
 * A ListView whose rows can be dragged to a new position by holding each row's move handle. A
 * touch down on the handle sets a long-press timer on the handler. When the timer fires, the
 * listener hears onLongPressItem and startDrag floats a see-through snapshot of the row in its own
 * window. Each later move shifts that image, scrolls the list near its edges and recomputes
 * dropPosition, resizing rows to open a gap. Releasing calls endDrag, which removes the image and
 * restores row heights, then reports onItemMoved(from, to). UNLOCK_MODE bypasses all of this.
 */
package com.privenex.document.sheet.SheetCFRuleList;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.privenex.polarisoffice6.ResourceIds;

public class SheetRuleManageDragNDropListView extends ListView {
	/**
	 * The callbacks fire in this order during a drag: onLongPressItem once the hold is recognised,
	 * then on release onDragFinished with the dragged row's view (null if it has scrolled off
	 * screen), followed by onItemMoved. A release with no long press and no movement past the
	 * touch slop reports onItemClicked instead.
	 */
	public interface SheetRuleDragListener {
		public void onLongPressItem(int position);
		public void onItemMoved(int from, int to);
		public void onDragFinished(View clickedChild);
		public void onItemClicked(int position);
	}

	/**
	 * A tap moves ALL_DRAG_OFF to PRE_DRAG_ON, then LONGPRESS_PRE_DRAG_ON once the hold is
	 * recognised, then POST_DRAG_ON while the image is shown. DRAG_MANY_MOVE marks a move past the
	 * slop before the long press, which ends both drag and click.
	 */
	private int dragState = DragState.ALL_DRAG_OFF;	// Drag State
	private int dragPosition = 0;			// 드래그를 시작한 아이템의 인덱스. 아이템 모양 재배치시 기준점으로 사용된다.
	private int dropPosition = 0;			// 드래그할 아이템이 놓여질 위치. Y 좌표값에 따라 갱신된다.
	private int topScrollZone = 0;			// 위쪽으로 스크롤이 시작되는 Y좌표값 
	
	private int bottomScrollZone = 0;		// 아래쪽으로 스크롤이 시작되는 Y좌표값
	private int downX = 0;					// 아이템을 터치한 시작 X좌표값
	private int lastY = 0;					// 드래그중 마지막 Y좌표값. 스크롤 방향을 결정하는 기초가 된다.
	private int initialDragY = 0;
	private int dragOffsetY = 0;

	/**
	 * The touch-down point in list coordinates; touchY is the zero point the drag image's offset
	 * is measured from.
	 */
	private int touchX = 0;
	private int touchY = 0;
	private int touchSlop = 0;
	/**
	 * Horizontal bounds of the first row's ll_rule_item, measured lazily; -1 means not measured
	 * yet.
	 */
	private int itemLeft = -1;
	private int itemRight = -1;
	/**
	 * Screen position of the dragged row when the drag began.
	 */
	private int[] dragStartLocation = new int[2];

	private ImageView dragImage;			// 드래그 중 화면상에 표시되는 이미지
	private SheetRuleDragListener listener;
	
	private int managerMode = ListManagerMode.MOVE_MODE;
	
	/**
	 * longPressWhat fires only if no move past the slop and no release removed it first. endDrag
	 * clears any floating image left over. startDrag then runs as a separate message, after
	 * onLongPressItem has returned.
	 */
	private Handler handler = new Handler(){

		@Override
		public final void handleMessage(Message m){
	
			if(m.what == longPressWhat){

				if(dragPosition != -1){

					endDrag();

					SheetRuleDragListener tmp = listener;

					if (tmp!=null) {
						listener.onLongPressItem(dragPosition);
					}

					dragState = DragState.LONGPRESS_PRE_DRAG_ON;
					
					handler.sendEmptyMessage(dragStartWhat);
				}
				
				return;
			}
			
			if (m.what == dragStartWhat){
				startDrag();
			}
		}
	};
	
	public SheetRuleManageDragNDropListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		touchSlop = ViewConfiguration.get( context ).getScaledTouchSlop();
	}
	
	public void setSheetRuleDragNDropListener (SheetRuleDragListener Listener) {
		listener = Listener;
	}
	
	public void setListManagerMode (int managerMode) {
		this.managerMode = managerMode;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Cleared so isWithinItemBounds measures again at the new size.
		itemLeft = -1;
		itemRight = -1;
		
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	/**
	 * Each event goes to this list's own onTouchEvent instead of the usual dispatch to child
	 * views.
	 */
	@Override  
	public boolean dispatchTouchEvent(MotionEvent ev) {  

		int x = (int)ev.getX();
		int y = (int)ev.getY();

		if ( managerMode == ListManagerMode.UNLOCK_MODE ){
			return super.onTouchEvent( ev );
		}
		
		switch( ev.getAction() ){
		case MotionEvent.ACTION_DOWN:
			
			touchX = x; touchY = y;
			downX = x; lastY = y;
			// A touch below the last row gives INVALID_POSITION and is consumed without starting
			// anything.
			dragPosition =  pointToPosition( touchX, touchY );

			if( dragPosition == AdapterView.INVALID_POSITION ){

				return true;
			}
			
			if ( managerMode!=ListManagerMode.UNLOCK_MODE ) {

				// Child indices count from the first visible row, so the adapter position is
				// shifted by getFirstVisiblePosition.
				View item = getChildAt( dragPosition - getFirstVisiblePosition() );
			
				if ( item != null ) {
					// get position
					View v = item.findViewById( ResourceIds.Id.v_rule_item_move);
					// The list's window offset is added to the list-local touch point so it can be
					// compared with the handle's visible rectangle. A touch elsewhere on the row
					// keeps PRE_DRAG_ON but arms no timer, so its release reports onItemClicked.
					int[] location = new int[]{0,0};
					getLocationInWindow(location);
					int locY = getRootView().getBottom();
					Rect rect = new Rect();
					v.getGlobalVisibleRect(rect);
					
					dragState = DragState.PRE_DRAG_ON;
					
					if (rect.contains((int)ev.getX()+location[0], (int)ev.getY()+location[1] ) == false)
						return super.onTouchEvent(ev);
				}
				
				// Drops messages left over from an earlier touch.
				handler.removeMessages( longPressWhat );
				handler.removeMessages( dragStartWhat );
				
				if ( isWithinItemBounds( touchX ) ){
					// MotionEvent down times use the same uptime clock as Handler, so this fires
					// one long-press timeout after the finger went down.
					handler.sendEmptyMessageAtTime( longPressWhat, ev.getDownTime() + ViewConfiguration.getLongPressTimeout() );
				}
			}
			break;

		case MotionEvent.ACTION_MOVE:

			// X is measured from the down point, but Y from lastY, which moveDragImage updates
			// during a drag. With a slop of 16, a 20-pixel vertical move cancels the pending long
			// press.
			int offsetX = Math.abs( downX - x );
			int offsetY = Math.abs( lastY - y);
			
			if( offsetX >= touchSlop || offsetY >= touchSlop ){

				handler.removeMessages( longPressWhat );
				handler.removeMessages( dragStartWhat );
				
				// The long press fired but dragStartWhat was just removed, so the drag is started
				// here directly.
				if ( dragState == DragState.LONGPRESS_PRE_DRAG_ON) {

					startDrag();
					return true;

				} else if( dragState == DragState.POST_DRAG_ON ){ 

					moveDragImage( y );
					return true;

				} else { 

					// The break lets the base list handle the move, so it scrolls normally.
					dragState = DragState.DRAG_MANY_MOVE;
					break;
				}
			}
			
			// Moves within the slop are consumed and never reach the base list.
			return true;

		// Up, cancel and any other action end the gesture.
		default:

			handler.removeMessages( longPressWhat );
			handler.removeMessages( dragStartWhat );

			// Still PRE_DRAG_ON means there was no long press and no move past the slop, so the
			// gesture counts as a tap.
			if( dragState == DragState.PRE_DRAG_ON ){

				if( listener != null && isWithinItemBounds( touchX ) ){

					int i = dragPosition - getFirstVisiblePosition();
					getChildAt( i );
					listener.onItemClicked( dragPosition );
				}

			} else if( dragState == DragState.POST_DRAG_ON ){ 
				// dropPosition holds whatever updateDropTarget last computed.
				endDrag();

				SheetRuleDragListener tmp = listener;

				if (tmp!=null) {
					if( dragPosition != -1 && dropPosition != -1 ){
						listener.onItemMoved( dragPosition, dropPosition );
					}
				}
			}

			dragState = DragState.ALL_DRAG_OFF;
			break;
		}
		
		return super.onTouchEvent(ev);
	}
	
	/**
	 * Starts the long-press path at once for the given position, without waiting for a hold. The
	 * image is placed using the touchY of the last touch down.
	 */
	public void setMove( int position ){

		dragPosition = position;
		if ( dragPosition == -1 )
			return;

		dragState = DragState.PRE_DRAG_ON;
		handler.removeMessages( longPressWhat );
		handler.removeMessages( dragStartWhat );
		handler.sendEmptyMessage( longPressWhat );
	}
	
	/**
	 * While no row exists, the bounds stay -1 and any non-negative x fails. getLeft and getRight
	 * are relative to the row, so every row is assumed to share the first row's bounds.
	 */
	private boolean isWithinItemBounds(int eventX) {
		if ( itemLeft == -1 && itemRight == -1) {
			View ruleItem = getChildAt(0);
			
			if (ruleItem != null) {
				ruleItem = ruleItem.findViewById( ResourceIds.Id.ll_rule_item );
				itemLeft = ruleItem.getLeft();
				itemRight = ruleItem.getRight();
			}
		}
		
		return (itemLeft <= eventX) && (eventX <= itemRight);
	}
	
	@SuppressLint("NewApi")
	private void startDrag() {
		// Runs only once, after the long press, for a row that is on screen.
		if( dragPosition == -1 || dragState != DragState.LONGPRESS_PRE_DRAG_ON ){
			return; 
		}
		
		View clickedChild = getChildAt( dragPosition - getFirstVisiblePosition() );
		
		if( clickedChild == null ){
			return;
		}
		
		dragState = DragState.POST_DRAG_ON;
		
		clickedChild.getLocationOnScreen(dragStartLocation);
		
		// The pressed background is shown only while the snapshot is taken, then removed.
		clickedChild.setBackgroundResource(ResourceIds.Drawable2.cm_bg01_pressed_selector);
		
		clickedChild.setPressed(true);
		clickedChild.setDrawingCacheEnabled(true);

		// The first dragged row's height is kept for every later drag. expandedHeight is double
		// it, e.g. 60 becomes 120, which opens a gap at the target.
		if (itemHeight == -1)
			itemHeight = clickedChild.getHeight();
		
		if (expandedHeight == -1)
			expandedHeight = itemHeight * 2;
		
		Context context = getContext(); 
		dragImage = new ImageView(context);

		Bitmap cahcedBitmap = clickedChild.getDrawingCache(true);
		// A copy is taken so the image survives the cache being turned off below.
		Bitmap bitmap = Bitmap.createBitmap(cahcedBitmap);
		
		dragImage.setImageBitmap(bitmap);
		// The snapshot is shown at roughly half opacity.
		dragImage.setAlpha(0.49803922f);
		dragImage.measure(0,0);
	 	
		clickedChild.setDrawingCacheEnabled(false);

		clickedChild.setBackground(null);
		clickedChild.setPressed(false);

		WindowManager wm =(WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		

		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		
		// Top-left gravity makes x and y absolute offsets. NOT_TOUCHABLE lets touches pass through
		// to the list. LAYOUT_IN_SCREEN matches y to getLocationOnScreen.
		params.gravity = Gravity.TOP | Gravity.LEFT; 

		params.x = 0;
		params.y = dragStartLocation[1] - dragOffsetY;
		
		params.height = WindowManager.LayoutParams.WRAP_CONTENT; 
		params.width  = WindowManager.LayoutParams.WRAP_CONTENT;
		params.flags  = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|
						WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE|
						WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON|
						WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN|
						WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS; 
		params.format = PixelFormat.TRANSPARENT; 
		params.windowAnimations = 0; 

		wm.addView(dragImage, params); 
		
		moveDragImage( touchY );
	}


	/**
	 * The state is reset first. Setting dragImage to null makes a second call do nothing more.
	 */
	private void endDrag(){ 
		dragState = DragState.ALL_DRAG_OFF;
		
		if( dragImage != null ){

			int i = dragPosition - getFirstVisiblePosition();
			SheetRuleDragListener tmp = listener;

			if (tmp!=null) {
				listener.onDragFinished(getChildAt(i));
			}

			resetItemLayouts();

			dragImage.setVisibility( View.GONE );
			dragImage.setImageDrawable(null); 

			WindowManager wm =(WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE); 

			wm.removeView( dragImage ); 
			dragImage = null; 
		}  		
	}  	
	
	/**
	 * y is a list-local finger position. This auto-scrolls near the edges unless the list is
	 * already at that end, moves the image, then updates the drop target.
	 */
	private void moveDragImage( int y ){ 
		
		if( dragImage == null ){
			return;
		}
	
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)getLayoutParams();
		  
		int firstVisItem = getFirstVisiblePosition();
		int lastVisItem  = getLastVisiblePosition ();
		int width        = getWidth();
		int height       = getHeight(); 
		
		boolean isScrolling = true; 
		
		// Scrolling up stops when the first row's top equals the list's top less its top margin;
		// scrolling down uses the matching test at the bottom.
		if( firstVisItem == 0 && lastY > y ){
			
			View topView = getChildAt(0);

			if( topView.getTop() == getTop() - params.topMargin ){
				isScrolling = false; 
			}

		} else if( lastVisItem == getCount() - 1 && lastY < y ){
			
			View bottomView = getChildAt( lastVisItem - firstVisItem );
			
			if( bottomView.getBottom() == getBottom() - params.bottomMargin ){
				isScrolling = false; 
			}  
		}
		
		// Negative positions above the list are clamped to 0.
		y            = Math.max( y , 0 ); 
		
		if( isScrolling ){

			updateScrollZones( y );
			
			int scrollOffset = 0; 
			
			if( y >= bottomScrollZone && y > lastY ){

				// With height 500 the bottom zone is 400 and the midpoint is 450, so y=460 steps 8
				// pixels and y=420 steps 32.
				scrollOffset = (y > (bottomScrollZone + height ) / 2 ) ? scrollStepSmall : scrollStepLarge;
			
			} else if( y <= topScrollZone && y < lastY ){ 
				
				// With a top zone of 100, y=40 steps -32 and y=80 steps -8.
				scrollOffset = (y < topScrollZone / 2 )?-scrollStepLarge : -scrollStepSmall;
			}
			  
			if( scrollOffset != 0 ){

				// Scrolls by re-selecting the row at mid-height with its top shifted by
				// scrollOffset. If the midpoint falls on a divider, the probe moves down by the
				// divider height.
				int topElement   = height / 2;
				int currPosition = pointToPosition( 0, topElement );  

				if( currPosition == AdapterView.INVALID_POSITION ){
					currPosition = pointToPosition( 0, topElement + getDividerHeight() );
				}
				
				View currTopElementView  = getChildAt( currPosition - firstVisItem );
               
                if( currTopElementView != null ){
					int currTopElementTopPosition = currTopElementView.getTop();
					setSelectionFromTop( currPosition, currTopElementTopPosition - scrollOffset );
				}
			}
		}  
		
		// Updated after the scroll decision so the next call can compare direction.
		lastY = y;
		
		// move drag image's position.
        int[] location = new int[2]; 
		getLocationOnScreen( location );

		WindowManager wm =(WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);  
        WindowManager.LayoutParams dragImageParams = (WindowManager.LayoutParams)dragImage.getLayoutParams(); 
        dragImageParams.x = 10;
        
        int prevY   = dragImageParams.y; 
        // The image follows the finger. A start Y of 300, touchY of 50 and y of 120 gives 370.
        dragImageParams.y = dragStartLocation[1] + (y - touchY); 
        wm.updateViewLayout( dragImage, dragImageParams );
        
        updateDropTarget( dragImageParams.y, prevY );
	}	
	
	/**
	 * Zones are set only after the finger passes a third of the height. With height 500 the top
	 * zone is 100 and the bottom zone is 400.
	 */
	private void updateScrollZones( int y ){ 

		int height = getHeight();
		
		if( y >= height / 3 ){
			topScrollZone  = height / 5;
		}
		
		if( y <= (height * 2) / 3 ){
			bottomScrollZone = (height * 4) / 5;
		} 
	}
	
	/**
	 * True when the image's Y value last shrank, which means it moved up the screen.
	 */
	private boolean isMovingDown(){
		return moveDirection==-1;  
	}
	
	/**
	 * +1 when the image's Y grew, -1 when it shrank, unchanged when it stayed the same.
	 */
	int moveDirection = 0;
	int previousMoveDirection = 0;
	private int itemHeight = -1;
	private int expandedHeight = -1;

	/**
	 * y and prevY are screen positions, so the list's screen Y is subtracted before probing. The
	 * two probes look at the image's top and bottom edges, and which one counts as topPos_Y
	 * depends on direction.
	 */
	private void updateDropTarget( int y, int prevY ){

		int delta = prevY - y; 
		
		previousMoveDirection = moveDirection;
		moveDirection         = 0;  
		
		if( delta < 0 ){
			moveDirection = +1;  
		} else if( delta > 0 ){
			moveDirection = -1;  
		} else {
			moveDirection = previousMoveDirection;
		} 

		int[] location = new int[2]; 
		getLocationOnScreen(location);  
		
		int topPos    = pointToPosition( 0, y  - location[1] );

		int topPos_Y = 0;

		if( isMovingDown() == true ){
			topPos_Y    = pointToPosition( 0, y  - location[1]);
		} else {
			topPos_Y    = pointToPosition( 0, y  - location[1] + dragImage.getHeight() );
		}

		int bottomPos = 0;

		if( isMovingDown() == true ){
			bottomPos    = pointToPosition( 0, y  - location[1] + dragImage.getHeight() );
		} else {
			bottomPos    = pointToPosition( 0, y  - location[1] );
		}

		int dropPositionTemp = 0;

		// With both probes off the rows, the previous dropPosition stays.
		if( topPos_Y == AdapterView.INVALID_POSITION && bottomPos == AdapterView.INVALID_POSITION ){
			return;
		} 
		
		// A probe that found no visible row falls back to the other one.
		View droppedChild = getChildAt( topPos_Y - getFirstVisiblePosition() );
		
		if( droppedChild == null ){
			dropPositionTemp = bottomPos;
		} else {
			dropPositionTemp = topPos_Y;
		}
		
		dropPosition 		= dropPositionTemp;
			
			// A target after the dragged row loses one when the last move was upward. A target
			// before it gains one otherwise. Dragging row 2 while moving upward over row 5 gives
			// 4.
			if (dragPosition < dropPosition) {
				// moving down
				if (isMovingDown()) {
					dropPosition--;
				}

			} else if (dragPosition > dropPosition) {
				// moving up

				if (!isMovingDown()) {
					dropPosition++;
				}

			}

		if ( topPos_Y == AdapterView.INVALID_POSITION) {
			updateItemLayouts( bottomPos, moveDirection );

		} else {
			updateItemLayouts( topPos_Y, moveDirection );
		}
	}   
	
	/**
	 * topPos is clamped to the range 0 to the last visible row, so INVALID_POSITION becomes 0.
	 * Each child is sized so the dragged row collapses and the target row doubles, which shows
	 * where the drop will land.
	 */
	private void updateItemLayouts(int topPos, int moveDirection){ 

		int width        = getChildCount()-1;
		
		if( topPos > getLastVisiblePosition() ){
			topPos = getLastVisiblePosition();
		} else if( topPos < 0 ){ 
			topPos = 0;
		}
		
		int droppedPositionTop    = topPos - getFirstVisiblePosition(); 
		int draggedPositionTop    = dragPosition - getFirstVisiblePosition(); 

		View draggedChildView = getChildAt( draggedPositionTop );

		for (int i = 0; i <= width; i++) {
			View view = this.getChildAt((i));

			if (view == null) {
				break;

			} else {

				int visibility = View.VISIBLE;
				int height     = itemHeight;
				 
				if( view.equals( draggedChildView )){

					// Over its own slot the dragged row keeps its height but is hidden; elsewhere
					// it collapses to 0.
					if( topPos == dragPosition ){
						visibility = View.INVISIBLE;
					} else {
						height     = 0;
					}

				} else if( i == droppedPositionTop && topPos <= getCount() - 1 ){
					height = expandedHeight; 
				}

				ViewGroup.LayoutParams tlp = view.findViewById(ResourceIds.Id.ll_rule_item).getLayoutParams();
				tlp.height = height;

				// Content is pushed to the bottom of the row when moving up and to the top when
				// moving down.
				if (moveDirection < 0) {
					((LinearLayout)view.findViewById(ResourceIds.Id.ll_rule_item)).setGravity( Gravity.BOTTOM );
				} else if ( moveDirection > 0 ){ 
					((LinearLayout)view.findViewById(ResourceIds.Id.ll_rule_item)).setGravity( Gravity.TOP );
				}
				view.findViewById(ResourceIds.Id.ll_rule_item).setLayoutParams(tlp);
				view.setVisibility(visibility);
			}
		}
	}
	
	/**
	 * itemHeight is always set here, because endDrag only calls this when a drag image exists, and
	 * that requires startDrag.
	 */
	private void resetItemLayouts(){
        int childCount = getChildCount();
        
        for( int i = 0; i < childCount; i++ ){
            View view = getChildAt( i );

            if( view == null ){

                // A missing child triggers a layout pass and one retry before giving up.
                layoutChildren();
                view = getChildAt( i );

                if( view == null ){
                    return;
                }
            }

            int visibility = View.VISIBLE;
            int height     = itemHeight;
            
            ViewGroup.LayoutParams tlp = view.findViewById(ResourceIds.Id.ll_rule_item).getLayoutParams();
            tlp.height = height;

            view.findViewById(ResourceIds.Id.ll_rule_item).setLayoutParams( tlp );
            
            view.setVisibility( visibility );
        } 
	}  
	
	// Handler message codes
	private static int longPressWhat = 1;
	private static int dragStartWhat = 2;
	
	/**
	 * Pixels scrolled per move event inside a scroll zone.
	 */
	private static int scrollStepLarge = 32;
	private static int scrollStepSmall = 8;
	
	/**
	 * Any value other than UNLOCK_MODE behaves as move mode.
	 */
	private static final class ListManagerMode {
		/** Constructor */
		private ListManagerMode() {}
		
		// Move, Unlock Mode
		public static final int MOVE_MODE = 0x01;
		public static final int UNLOCK_MODE = 0x02;
	}
	
	/**
	 * These values are compared only for equality, never combined as flags.
	 */
	public static final class DragState {
		/** Constructor */
		private DragState() {}
		
		// Off
		public static final int ALL_DRAG_OFF = 0x00;
		public static final int PRE_DRAG_ON = 0x01;
		
		// On
		public static final int LONGPRESS_PRE_DRAG_ON = 0x02;
		public static final int POST_DRAG_ON = 0x04;
		
		public static final int DRAG_MANY_MOVE = 0x03;
	}
}
