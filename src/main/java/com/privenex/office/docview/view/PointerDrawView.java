/*
 * Draws a colored pointer image centered on a touch point, fed by handleTouch rather than by its
 * own touch handling. handleTouch records the press state and the last point, then updateDrawable
 * re-centers the current drawable there and posts a redraw. onDraw shows the pointer only while
 * touchState is not TOUCH_NONE. After a tap the pointer stays visible until a handler message 300
 * ms later hides it, while after a drag it is hidden on release. setColor picks the drawable whose
 * key exactly matches the given color.
 */
package com.privenex.office.docview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.privenex.porting.PortingUtil;
import com.privenex.polarisoffice6.ResourceIds;

public class PointerDrawView extends ImageView
{
	// 포인터 드로잉 관련
	private Paint strokePaint = null;
	
	/**
	 * Center of the pointer in view coordinates, set on UP and on MOVE.
	 */
	private Point lastPoint = null;
	
	/**
	 * One of TOUCH_NONE, TOUCH_UP or TOUCH_MOVE. onDraw draws the pointer only when it is not
	 * TOUCH_NONE.
	 */
	private int touchState = 0;
	
	private Drawable currentDrawable;
	/**
	 * Held while updateDrawable changes the drawable's state and bounds.
	 */
	private Object lock = new Object();
	
	/**
	 * Keys are resolved ARGB color ints, so only the five colors added in the constructor find a
	 * drawable.
	 */
	private final SparseArray<Drawable> colorDrawables = new SparseArray<Drawable>();

	public PointerDrawView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		strokePaint.setStrokeWidth(3);

		lastPoint = new Point(0, 0);
		
		// getColor turns each color resource into the int that setColor later looks up as a key.
		colorDrawables.append(getContext().getResources().getColor(ResourceIds.Color2.pointer_draw_color_red), getResources().getDrawable(ResourceIds.Drawable2.pointer_red));  
		colorDrawables.append(getContext().getResources().getColor(ResourceIds.Color2.pointer_draw_color_yellow), getResources().getDrawable(ResourceIds.Drawable2.pointer_yellow));  
		colorDrawables.append(getContext().getResources().getColor(ResourceIds.Color2.pointer_draw_color_green), getResources().getDrawable(ResourceIds.Drawable2.pointer_green));  
		colorDrawables.append(getContext().getResources().getColor(ResourceIds.Color2.pointer_draw_color_blue), getResources().getDrawable(ResourceIds.Drawable2.pointer_blue));  
		colorDrawables.append(getContext().getResources().getColor(ResourceIds.Color2.pointer_draw_color_purple), getResources().getDrawable(ResourceIds.Drawable2.pointer_purple));  
		
		this.currentDrawable = colorDrawables.get(getContext().getResources().getColor(ResourceIds.Color2.pointer_draw_color_red)); 
	}
	
	/**
	 * 
	 * @brief set Pointer Color
	 */
	public void setColor(int color)
	{
		strokePaint.setColor(color);
		// get returns null for a color that is not one of the five keys, so callers pass one of
		// those colors.
		currentDrawable = this.colorDrawables.get(color);
	}

	public final void requestRedraw()
	{
		// The handler clears touchState and invalidates, which hides the pointer.
		handler.sendEmptyMessage(HANDLE_REQUEST_REDRAW);
	}

	public final void handleTouch(MotionEvent point)
	{
		float x = point.getX();
		float y = point.getY();

		switch (point.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			// A press only resets the state and refreshes the pressed look; nothing is drawn until
			// UP or MOVE sets touchState.
			touchState = TOUCH_NONE;
			pressed = true;
			updateDrawable();
			break;

		case MotionEvent.ACTION_UP:
			{
				// An UP with no DOWN before it is ignored.
				if (!pressed)
					break;
				
				pressed = false;
				
				// Tap: show the pointer at the release point, then hide it 300 ms later. For
				// example, DOWN and then UP at (120, 80) draws the pointer centered there for
				// about 300 ms.
				if (touchState == TOUCH_NONE)
				{
					touchState = TOUCH_UP;
					lastPoint.set((int) x, (int) y);
					updateDrawable();
					handler.sendEmptyMessageDelayed(HANDLE_DELAY_REDRAW, 300);
				} 
				else if (touchState == TOUCH_MOVE)
				{
					// After a drag the state returns to TOUCH_NONE, so the redraw hides the
					// pointer at once.
					lastPoint.set((int) x, (int) y);
					touchState = TOUCH_NONE;
					updateDrawable();
				}        

			}
			break;

		case MotionEvent.ACTION_MOVE:
			// This notification is sent before the pressed check, so it also fires for moves with
			// no DOWN before them.
			if (PortingUtil.shouldNotifyPointerMove())
				PortingUtil.notifyPointerMove();
			
			if (!pressed)
				break;
			// While dragging, the pointer follows the finger and is drawn in its pressed state.
			touchState = TOUCH_MOVE;
			lastPoint.set((int) x, (int) y);
			updateDrawable();
			break;

		}
	}
	private boolean pressed;
	
	@Override
	public boolean onTouchEvent(MotionEvent point)
	{
		// Returning false leaves every touch unhandled here; events reach this view only through
		// handleTouch.
		return false;
	}

	private void updateDrawable()
	{
		try
		{
			synchronized (lock)
			{
				// PRESSED_ENABLED_STATE_SET makes a state-list drawable show its pressed image.
				this.currentDrawable.setState(pressed ? PRESSED_ENABLED_STATE_SET : EMPTY_STATE_SET);
				int halfWidth = this.currentDrawable.getIntrinsicWidth() / 2;
				int halfHeight = this.currentDrawable.getIntrinsicHeight() / 2;
				// Bounds are centered on lastPoint, and integer halving drops an odd pixel: a 25
				// px wide image gets bounds from x-12 to x+12.
				this.currentDrawable.setBounds(lastPoint.x - halfWidth, lastPoint.y - halfHeight, lastPoint.x + halfWidth, lastPoint.y + halfHeight);
				// postInvalidate may be called from any thread, unlike invalidate.
				this.postInvalidate();
			}
		}
		catch (Exception e)
		{
			// Any exception is printed and swallowed, so the drawable keeps its previous bounds.
			e.printStackTrace();
		}
	}

	/**
	 * TOUCH_UP marks a tap waiting for its delayed hide, and TOUCH_MOVE marks a drag in progress.
	 */
	private final static int TOUCH_NONE = 0;
	private final static int TOUCH_UP = 1;
	private final static int TOUCH_MOVE = 2;

	@Override
	protected void onDraw(Canvas canvas)
	{
		// 대기 상태가 아니면 포인터를 그린다.
		if (touchState != TOUCH_NONE)
			currentDrawable.draw(canvas);
	}

	/**
	 * Both messages have the same effect; one comes from requestRedraw and the other from the 300
	 * ms tap timer.
	 */
	protected final static int HANDLE_REQUEST_REDRAW = 3;
	protected final static int HANDLE_DELAY_REDRAW = 2;
	/**
	 * Built without a Looper argument, so it binds to the thread that constructs the view, and
	 * handleMessage calls invalidate on that thread.
	 */
	protected Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case HANDLE_DELAY_REDRAW:
				touchState = TOUCH_NONE;
				invalidate();
				break;

			case HANDLE_REQUEST_REDRAW:
				touchState = TOUCH_NONE;
				invalidate();
				break;
			}
		}
	};

}
