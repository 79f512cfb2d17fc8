/*
 * A ListView that decides for each touch whether it is a tap on a row, a tap on a row's icon, an
 * ordinary list scroll, or a drag of a row that starts with a long press on the row's move handle.
 * dispatchTouchEvent records the touch, sets dragState and schedules handler messages. The
 * long-press message tells the listener and then queues the start-drag message, which puts a
 * translucent copy of the row into its own window through WindowManager. During the drag, moveDrag
 * moves that copy, scrolls the list near its edges and calls updateIndicator, which places the
 * indicator view and sets dropPosition. On release, the row under the finger decides the final
 * target and whether it is a child drop, and onItemDropped reports it.
 */
package com.privenex.document.pdf;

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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.util.DisplayUtils;

/**
 * Drag&Drop 기능을 제공하는 ListView.
 */
public class PdfBookmarkDragNDropListView extends ListView {
	/**
	 * 이 interface를 등록함으로써 this의 listener가 되어 이벤트를 전달받을 수 있다.
	 */
	public interface PdfBookmarkDragNDropListener {
		public void onItemLongPress(int position);
		public void onItemDropped(int startPosition, int endPosition, boolean dropAsChild);
		public void onDragViewReleased(View dragView);
		public void onItemClick(int position);
		public void onItemDragOutside(int position);
		public void onIconClick(int position);
	}

	/**
	 * MSG_LONG_PRESS is posted for the down time plus the system long-press timeout; handling it
	 * posts MSG_START_DRAG.
	 */
	private static int MSG_LONG_PRESS = 1;
	private static int MSG_START_DRAG = 2;

	//move icon 에서의 드래깅 처리
	private int dragState = 0;	//0: 평소, 1: move터치, 2: long press, 3: 일반드래그, 4:드래그중
	/**
	 * Set from pointToPosition on down, so it is -1 when the touch is not over a row.
	 */
	private int selectedPosition = 0;	//클릭했던 드래그 시작 position
	/**
	 * Set by updateIndicator during a drag, and changed again by the release handling in
	 * dispatchTouchEvent.
	 */
	private int dropPosition = 0;		//드래그중인 드랍 position
	/**
	 * Both zones start at 0 and are only set by updateScrollZones.
	 */
	private int topScrollZone = 0;		//top scroll zone
	private int bottomScrollZone = 0;	//bottom scroll zone
	private int downX = 0;				//처음 down시 x좌표
	private int lastY = 0;				//마지막 현재 y좌표
	private int offsetX = 0;			//드래그 imageview offset x좌표
	private int offsetY = 0;			//드래그 imageview offset y좌표
	private int touchX = 0;				//클릭했던 x좌표
	private int touchY = 0;				//클릭했던 y좌표
	/**
	 * When a move is below this in both axes, it is ignored and not passed to the list.
	 */
	private int touchSlop = 0;			//이보다 클 경우 드래그
	/**
	 * Holds the cached horizontal bounds of a row's toc_item_layout; -1 means not yet measured
	 * (see isWithinItemBounds).
	 */
	private int itemLeft = -1;			//아이템의 layout left
	private int itemRight = -1;			//아이템의 layout right
	/**
	 * The dragged row's screen position when the drag starts; all overlay positions are computed
	 * from it.
	 */
	private int[] itemScreenLocation = new int[2];

	private PdfBookmarkDragNDropListener listener;
	private ImageView dragImage;
	private View indicatorView;
	/**
	 * In mode 2 a down never schedules a long press, so no drag can start, and taps on a row's
	 * text are told apart from taps elsewhere on it.
	 */
	private int listMode = 1;
	private boolean dropAsChild = false;

	public PdfBookmarkDragNDropListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// The overlay is drawn offsetX to the right of and offsetY above the row's screen position
		// (see startDrag and moveDrag).
		offsetX = DisplayUtils.dipToPixel(getContext(), 30.67f);
		offsetY = DisplayUtils.dipToPixel(getContext(), 13.33f);
	}

	/**
	 * 이 메소드를 호출함으로서 this의 listener 등록
	 *
	 * @param listener
	 */
	public void setPdfBookmarkDragNDropListener(PdfBookmarkDragNDropListener listener) {
		this.listener = listener;
	}

	/**
	 * drop지점을 시각적으로 표시해주는 indicator view를 등록해준다.
	 *
	 * @param view
	 */
	public void setIndicatorView(View view) {
		indicatorView = view;
	}

	public void setListManagerMode(int mode)
	{
		listMode = mode;
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		// Clearing the cache makes the next isWithinItemBounds call measure the row bounds again
		// at the new size.
		itemLeft = -1;
		itemRight = -1;
		super.onSizeChanged(w, h, oldw, oldh);
	}

	// 터치 이벤트를 직접 처리하여 클릭과 드래그 앤 드롭을 구분
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		MotionEvent ev = event;
		int motion = ev.getAction();
		boolean result = true;

		int x = (int)ev.getX();
		int y = (int)ev.getY();

		switch (motion & MotionEvent.ACTION_MASK) 
		{
		case MotionEvent.ACTION_DOWN:
			touchX = x;
			touchY = y;
			downX = x;
			lastY = y;
			// Returns -1 when (x, y) is not over any row, which the next check handles.
			selectedPosition = pointToPosition(touchX, touchY);	//position
			int viewIndex = selectedPosition - getFirstVisiblePosition();

			// 제일 밑의 ghost item을 잡았을 경우 return
			if (selectedPosition == -1) {
				// The down is not passed to super here, so the list never sees this gesture's
				// down.
				return true;
			}

			//view
			View child = getChildAt(viewIndex);
			if(child == null)
				break;
			ImageView moveView = (ImageView)child.findViewById(ResourceIds.Id.toc_item_list_move);
			
			int[] location = {0, 0};
			// The list's screen position plus the view-relative touch point puts the touch in the
			// same global frame as moveRect.
			getLocationOnScreen(location);
			int rootBottom = getRootView().getBottom();
			
			//move view inbound check
			Rect moveRect = new Rect();
			moveView.getGlobalVisibleRect(moveRect);
			// State 1 is set before the handle test, so on release a tap anywhere on the row
			// reaches the click handling of the release branch.
			dragState = 1;	//move 터치
			if(!moveRect.contains(location[0]+(int)event.getX(), location[1]+(int)event.getY()))
			{
				//itemclick or icon click event handling
				result = super.onTouchEvent(event);
				break;
			}
			if(listMode == 2)
			{
				result = super.onTouchEvent(event);
				break;
			}
			// 따로 long press 가 아니므로 longpress msg stop 시키고 다시 디스패치
			this.handler.removeMessages(MSG_LONG_PRESS);
			this.handler.removeMessages(MSG_START_DRAG);
			// The long press is only scheduled when the down x lies inside the row layout's
			// horizontal bounds; the first call measures those bounds.
			if (isWithinItemBounds(this.touchX)) 
				this.handler.sendEmptyMessageAtTime(MSG_LONG_PRESS,	event.getDownTime() + ViewConfiguration.getLongPressTimeout());

			result = super.onTouchEvent(event);
			break;
			
		case MotionEvent.ACTION_MOVE:
			
			if(listMode == 2)
			{
				result = super.onTouchEvent(event);
				break;
			}
			
			// dx is measured from the down point, but dy is measured from lastY, which moveDrag
			// updates as the drag goes on.
			int dx = Math.abs(this.downX - x);
			int dy = Math.abs(this.lastY - y);

			// Here result stays true and super gets nothing, so small jitter neither scrolls the
			// list nor cancels the long press.
			if (dx < this.touchSlop && dy < this.touchSlop)
				break;

			this.handler.removeMessages(MSG_LONG_PRESS);
			this.handler.removeMessages(MSG_START_DRAG);

			// State 2 means the long press fired but its start-drag message was just removed, so
			// the drag starts here. State 4 means a drag is running. Any other state turns into
			// state 3, a plain list scroll.
			if (this.dragState == 2) {
				startDrag();
			} else if(this.dragState == 4) {
				moveDrag(x, y);
			} else {
				dragState = 3;	//일반 드래그
				result = super.onTouchEvent(event);
			}
			break;
		default:
			// Handles up, cancel and any other action not listed below; pending long-press and
			// start-drag messages are dropped first.
			this.handler.removeMessages(MSG_LONG_PRESS);
			this.handler.removeMessages(MSG_START_DRAG);

			if(dragState == 1)
			{//[이동] 터치 후 up 일 경우 클릭으로 간주
				if (this.listener != null) 
				{
					touchX = x;
					touchY = y;
					dropPosition = pointToPosition(touchX, touchY);
					viewIndex = dropPosition - getFirstVisiblePosition();

					// 따로 드래깅이 되지 않았다면 정상적인 클릭이다
					if (this.dropPosition == -1 || selectedPosition != this.dropPosition) {
						this.dragState = 0;
						result = super.onTouchEvent(event);
						break;
					}
					
					//view
					child = getChildAt(viewIndex);
					location = new int[]{0,0};
					getLocationOnScreen(location);	//x,y

					// A hit on the icon gives onIconClick. In mode 2, a hit on the text gives
					// onItemClick and any other spot gives onItemDragOutside. In other modes, any
					// spot gives onItemClick.
					ImageView icon = (ImageView)child.findViewById(ResourceIds.Id.toc_item_icon);
					Rect rect = new Rect();
					icon.getGlobalVisibleRect(rect);
					if(rect.contains(location[0]+(int)event.getX(), location[1]+(int)event.getY()))
					{//icon이 클릭되었을 때
						this.listener.onIconClick(dropPosition);
					}
					else if(listMode == 2)
					{//textview가 클릭되었을 때
						TextView textView = (TextView)child.findViewById(ResourceIds.Id.toc_item_text);
						Rect textRect = new Rect();
						textView.getGlobalVisibleRect(textRect);
						if(textRect.contains(location[0]+(int)event.getX(), location[1]+(int)event.getY()))
							this.listener.onItemClick(dropPosition);
						else
							this.listener.onItemDragOutside(dropPosition);
					}else
					{//ITEM이 클릭되었을때
						this.listener.onItemClick(dropPosition);
					}
				}
			}
			else if(dragState == 4) 
			{//드래그 후 드랍처리
				// endDrag removes the overlay and hides the indicator; dropPosition keeps the
				// value updateIndicator last gave it.
				endDrag();
				
				viewIndex = dropPosition - getFirstVisiblePosition();
				child = getChildAt(viewIndex);
				if (child == null) {
					this.dragState = 0;
					result = super.onTouchEvent(event);
					break;
				}

				//view
				location = new int[]{0,0};
				getLocationOnScreen(location);	//x,y

				TextView layout = (TextView) child.findViewById(ResourceIds.Id.toc_item_text);
				Rect layoutRect = new Rect();
				layout.getGlobalVisibleRect(layoutRect);
				dropAsChild = false;
				// y becomes a screen coordinate moved down by half the indicator height. Example:
				// list at screen y 100, finger at 50, indicator 10 tall gives 155. If 155 is
				// inside the text view's vertical span, it is a child drop; if it is above the
				// span's top, the target moves one row up.
				y += location[1];
				y += indicatorView.getHeight()/2;
				
				// x is passed as the rect's own left edge, so only the vertical position decides
				// this test.
				if(layoutRect.contains(layoutRect.left, y))
				{
					dropAsChild = true;
				}else if(layoutRect.top > y) 
				{
					dropPosition--;
				}
				
				if(listener != null && selectedPosition != -1 && dropPosition != -1)
					this.listener.onItemDropped(selectedPosition, dropPosition, dropAsChild);
			}
			this.dragState = 0;
			result = super.onTouchEvent(event);
			break;
		// These labels are matched by value, not by order, so pointer events skip the default
		// branch and leave the drag state as it is.
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			break;
		}
		return result;
	}

	// passout event - move을 외부에서도 받을 수 있도록
	public void setMove(int position) {
		// Lets outside code start a drag for a given row. The long press is posted at once instead
		// of after the timeout, and the bounds test uses the x of the last down.
		selectedPosition = position;
		if(selectedPosition == -1)
			return;
		
		dragState = 1;
		// 따로 long press 가 아니므로 longpress msg stop 시키고 다시 디스패치
		this.handler.removeMessages(MSG_LONG_PRESS);
		this.handler.removeMessages(MSG_START_DRAG);
		if (isWithinItemBounds(this.touchX)) 
			this.handler.sendEmptyMessage(MSG_LONG_PRESS);
	}
	
	/**
	 * With no visible child the bounds stay -1, so the test only holds for x equal to -1.
	 */
	private boolean isWithinItemBounds(int x) {
		if (this.itemLeft == -1 && this.itemRight == -1) {
			View view = getChildAt(0);
			if (view != null) {
				View listItem = view.findViewById(ResourceIds.Id.toc_item_layout);
				itemLeft = listItem.getLeft();
				itemRight = listItem.getRight();
			}
		}
		return (this.itemLeft <= x && x <= this.itemRight);
	}

	/**
	 * 롱프레스인지 확인하기 위한 handler. 만약 handler로부터 listener.onItemLongPress(selectedPosition) 호출되면 startdrag
	 */
	private Handler handler = new Handler() 
	{
		@Override
		public final void handleMessage(Message msg) {
			// Any earlier drag is torn down before the new one, and state 2 is set before
			// start-drag is queued, because startDrag does nothing in any other state.
			if (msg.what == MSG_LONG_PRESS) 
			{
				if (selectedPosition != -1) 
				{
					// 일단 드래그되었던 것은 지우고 다시 초기화한 뒤 처리
					endDrag();

					if (listener != null)
						listener.onItemLongPress(selectedPosition);
					dragState = 2;
					PdfBookmarkDragNDropListView.this.handler.sendEmptyMessage(MSG_START_DRAG);
				}
			} else if (msg.what == MSG_START_DRAG) 
			{
				startDrag();
			}
		}
	};

	/**
	 * startDrag - 드래그가 시작되었을 때 호출
	 */
	private void startDrag() {
		// This also stops a second start when a move has already started the drag before the
		// queued message runs.
		if (this.selectedPosition == -1 || this.dragState != 2)
			return;

		// Returns when the row has scrolled out of view, and the state stays 2.
		int viewIndex = this.selectedPosition - getFirstVisiblePosition();
		View itemView = getChildAt(viewIndex);
		if (itemView == null)
			return;

		dragState = 4;
		
		// get the listView item layout
		View itemLayout = itemView.findViewById(ResourceIds.Id.toc_item_layout);
		itemLayout.getLocationOnScreen(itemScreenLocation);
		itemLayout.setDrawingCacheEnabled(true);
		itemLayout.setPressed(true);

		// 드래그 이미지
		Context context = getContext();
		this.dragImage = new ImageView(context);
		
		//copy bitmap
		Bitmap bitmap = Bitmap.createBitmap(itemLayout.getDrawingCache(true));
		this.dragImage.setImageBitmap(bitmap);
		// 127 of 255 makes the row copy about half transparent.
		this.dragImage.setImageAlpha(127);
		this.dragImage.measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED);
        
		// get wm
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		// 창 정의
		WindowManager.LayoutParams windowparams = new WindowManager.LayoutParams();
		windowparams.gravity = Gravity.TOP | Gravity.LEFT;
		windowparams.x = this.itemScreenLocation[0] + this.offsetX;
		windowparams.y = this.itemScreenLocation[1] - this.offsetY;
		windowparams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		windowparams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		// Because the overlay can neither take focus nor touches, the events of the gesture keep
		// reaching this list.
		windowparams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | 
                             WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | 
                             WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | 
                             WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | 
                             WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		windowparams.format = PixelFormat.TRANSPARENT;
		windowparams.windowAnimations = 0;

		wm.addView(this.dragImage, windowparams);

		// With the down point as input the finger delta is zero, so the overlay starts at the row
		// position plus the fixed offsets.
		this.moveDrag(this.touchX, this.touchY);
	}

	/**
	 * 드래그 종료
	 */
	private void endDrag() {
		// listener gets the row view at selectedPosition, which is null when that row is not on
		// screen.
		this.dragState = 0;
		if (this.dragImage != null) 
		{
			int viewIndex = this.selectedPosition - getFirstVisiblePosition();
			
			if(listener != null)
				listener.onDragViewReleased(getChildAt(viewIndex));
			
			this.dragImage.setVisibility(GONE);
			this.dragImage.setImageDrawable(null);

			WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			wm.removeView(this.dragImage);
			this.dragImage = null;
		}
		
		this.indicatorView.setVisibility(View.GONE);
	}

	/**
	 * 드래그 수행 중...
	 * @param x x
	 * @param y y
	 */
	private void moveDrag(int x, int y) {
		// Reset on every move; only the release handling in dispatchTouchEvent sets it true.
		this.dropAsChild = false;
		
		if (this.dragImage == null)
			return;
		
		int scrollSpeed = 0;
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
		int firstPosition = getFirstVisiblePosition();
		int lastPosition = getLastVisiblePosition();
		int listWidth = getWidth();
		int listHeight = getHeight();
		int actionMoveY = 0;
		int movePos = 0;
		boolean bScoll = true;
		
		actionMoveY = y;
		// At the top end moving up, or at the bottom end moving down, auto-scroll is turned off
		// when the edge child lines up with the list edge less its layout margin.
		if (firstPosition == 0 && this.lastY > actionMoveY) 
		{//맨 첫번째 item에서 y좌표가 위로 이동중인 경우
			int expandHeight = layoutParams.topMargin;
			if (getChildAt(0).getTop() == (getTop() - expandHeight))
			{
				bScoll = false;
			}
		}else if (lastPosition == getCount() - 1 && this.lastY < actionMoveY) 
		{
			int expandHeight = layoutParams.bottomMargin;
			if (getChildAt(lastPosition - firstPosition).getBottom() == (getBottom() - expandHeight))
			{
				bScoll = false;
			}
		}
		
		actionMoveY = Math.max(actionMoveY, 0);
		if (bScoll)
		{
			updateScrollZones(actionMoveY);	//scroll zone update
			// Example with height 1000: the zones are 200 and 800. Moving down at 950 is past
			// (1000+800)/2 = 900, so SLOW; at 850 it is FAST. Moving up at 50 (below 100) is FAST;
			// at 150 it is SLOW.
			if(actionMoveY >= bottomScrollZone && actionMoveY > lastY)
			{
				if(actionMoveY > (listHeight+bottomScrollZone)/2)
					scrollSpeed = ScrollSpeed.SLOW.step;
				else
					scrollSpeed = ScrollSpeed.FAST.step;
			}
			else if (actionMoveY <= topScrollZone && actionMoveY < lastY) 
			{
				if(actionMoveY < topScrollZone/2)
					scrollSpeed = -ScrollSpeed.FAST.step;
				else
					scrollSpeed = -ScrollSpeed.SLOW.step;
			}
			else
				scrollSpeed = 0;
			
			if (scrollSpeed != 0) 
			{
				// Scrolls by moving the row at the list's vertical middle up or down by
				// scrollSpeed pixels. If the middle falls on a divider, it tries one divider
				// height lower.
				int middle = listHeight / 2;
				movePos = pointToPosition(0, middle);
				
				if(movePos == ListView.INVALID_POSITION)
					movePos = pointToPosition(0, middle + getDividerHeight());

				View view = getChildAt(movePos - firstPosition);
				if(view != null)
					setSelectionFromTop(movePos, view.getTop() - scrollSpeed);
			}
		}
		this.lastY = actionMoveY;

		int[] loc = new int[2];
		getLocationOnScreen(loc);
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams wmParams = (WindowManager.LayoutParams) dragImage.getLayoutParams();
		// The overlay follows the finger's offset from the down point, taken from the dragged
		// row's screen position.
		wmParams.x = this.itemScreenLocation[0] + (x - this.touchX) + this.offsetX;
		wmParams.y = this.itemScreenLocation[1] + (actionMoveY - this.touchY) - this.offsetY;
		
		wm.updateViewLayout(this.dragImage, wmParams);
		
		// The overlay's screen top decides the drop row; scrollSpeed makes up for the scroll just
		// applied.
		updateIndicator(wmParams.y, scrollSpeed);
	}
	
	/**새로운 iScrollZone 값을 생성한다.*/
	private void updateScrollZones(int y) {
		// Each zone is only set once y reaches the other side of the list's middle third; until
		// then it keeps its old value, which starts at 0.
		final int iHeight = this.getHeight();

		if (y >= iHeight / 3)
			topScrollZone = iHeight / 5;

		if (y <= iHeight * 2 / 3)
			bottomScrollZone = iHeight * 4 / 5;
	}
	
	/**
	 *	 drop지점을 시각적으로 표시해주는 indicator view를 이동시킨다.
	 *
	 * @param top indicator가 이동할 top 좌표
	 * @param scrollDy sibling이 scroll 되었을 때의 y 좌표의 변화량
	 */
	private void updateIndicator(int top, int scrollDy) 
	{
		if (this.indicatorView == null)
			return;
		
		int[] location = new int[2];
		getLocationOnScreen(location);
		View currentView;
		// topPos is the row under the overlay's top edge and bottomPos the row under its bottom
		// edge, both in list coordinates.
		int topPos = pointToPosition(0, top - location[1]);
		int bottomPos = pointToPosition(0, top - location[1] + this.dragImage.getHeight());

		if (topPos == -1 && bottomPos == -1)
			return;

		currentView = getChildAt(topPos - getFirstVisiblePosition());
		View bottomView = getChildAt(bottomPos - getFirstVisiblePosition());
		
		//move indicator
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.indicatorView.getLayoutParams();
		LinearLayout.LayoutParams listParams = (LinearLayout.LayoutParams) getLayoutParams();
		
		// top index가 -1이면 > bottom의 상단
		if (currentView == null) 
		{
			// No row under the top edge, so the indicator goes half its height above the top of
			// the row under the bottom edge.
			dropPosition = bottomPos;
			int y = bottomView.getTop() - this.indicatorView.getHeight()/2  + listParams.topMargin;
			y -= scrollDy;
			params.topMargin = y;//-이면 상단 축소
		} else 
		{
			// The indicator is centred on the bottom edge of the row under the overlay top, and
			// the target is the row after it.
			dropPosition = topPos + 1;
			int y = currentView.getBottom() - this.indicatorView.getHeight() / 2 + listParams.topMargin;
			y -= scrollDy;	//-이면 상단 축소
			params.topMargin = y;
		}

		// Example: dragging row 2 with the overlay top over row 5 gives 6 and then 5; a target
		// above the dragged row is left as it is.
		if(selectedPosition < dropPosition)
			dropPosition--;
		
		this.indicatorView.setLayoutParams(params);
		this.indicatorView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 드래깅 속도를 정의
	 */
	enum ScrollSpeed 
	{
		/**
		 * Pixels the middle row is moved for each move event while inside a scroll zone.
		 */
		SLOW(8),
		FAST(32);

		final int step;

		/**
		 * constructor
		 */
		private ScrollSpeed(int step) {
			this.step = step;
		}
	}
}
