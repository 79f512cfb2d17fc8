/*
 * Wraps a WheelView in a horizontal scroller that selects one item by snapping the scroll offset
 * to multiples of the item width. Selection calls clamp the index, then either scroll at once or
 * park it in pendingPosition until a size change supplies a usable width. Each scroll change
 * restarts a 500 ms settle check. Once the offset holds still, a stop away from the target is
 * rounded to the nearest item and animated there, and listeners get start, item and end events.
 * Animated moves run as a TimerTask every 30 ms; its computed offsets are posted back to a Handler
 * for scrollTo, and timerLock guards the shared timer.
 */
package com.privenex.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;

import com.privenex.base.DebugGuards;
import com.privenex.polarisoffice6.ResourceIds;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class WheelScroll extends HorizontalScrollView
{
    /**
     * Both methods receive the callbackArg given to setWheelScrollListener, not a scroll
     * coordinate. Start fires on the first change after idle; end fires once the offset has held
     * for 500 ms.
     */
    public interface WheelScrollListener
    {
        void onScrollStart(int x);
        void onScrollEnd(int y);
    }

	public interface OnItemScrollListener
	{
		void onItemScrolled(int x);
	}

	public interface OnItemSelectListener
	{
		void onItemSelected();
	}
	
	
	WheelView wveView;
	
	protected WheelScrollListener eventListener;
	protected OnItemSelectListener selectListener;
	protected OnItemScrollListener scrollListener;
	
	/**
	 * Index waiting for a usable width; -1 means none. setSelectionDirect never clears it, so
	 * onSizeChanged re-applies it on every resize until setSelection takes its laid-out branch.
	 */
	private int pendingPosition = -1;

	private int callbackArg = -1;

	/**
	 * Set to position times itemWidth; the settle checks compare it to lastScrollX to tell a stop
	 * on target from one that needs snapping.
	 */
	private int targetX;		// NOTE] Animation 되는 TargetX
	/**
	 * -1 marks idle, so the next onScrollChanged counts as a scroll start; settleRunnable resets
	 * it to -1.
	 */
	private int lastScrollX		= -1;	// NOTE] ScrollListener 호출방지 처리
	Handler handler = new Handler();

	private Runnable settleRunnable = null;		// NOTE] 500ms 이후로 들어온다.
	protected Timer scrollTimer = null;
	
	/**
	 * Guards scrollTimer, which is replaced on the calling thread and cancelled from the Timer
	 * thread when an animation ends.
	 */
	Object timerLock = new Object();
	
	private HorizontalScrollView parentScrollView;     // NOTE] 터치 이벤트 가로채기를 제어할 상위 HorizontalScrollView
	
	public WheelScroll(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		
		setSmoothScrollingEnabled(true);
		
		settleRunnable = new Runnable()
		{
			@Override
			public void run() 
			{
			    // Acts only if the offset has not moved since the last change; every change
			    // removes and reposts this runnable, so it fires 500 ms after the final change.
			    if(lastScrollX == getScrollX())
			    {
			        DebugGuards.guardRefresh();
	                // A stop away from targetX, for example after a fling, is snapped to the
	                // nearest item; a stop on target only reports the current item.
	                if(targetX != lastScrollX)
	                    processScollerFinish();
	                else
	                {
	                    if(scrollListener != null)
	                        scrollListener.onItemScrolled(wveView.getCurrentPosition());
	                }
			        if(eventListener != null)
			            eventListener.onScrollEnd(callbackArg);
			        
			        lastScrollX = -1;
			    }
			}
		};
	}

	public void setOnItemSelectListener(OnItemSelectListener listener)
	{
		selectListener = listener;
	}
	
	public void setOnItemScrollListener(OnItemScrollListener listener)
	{
		scrollListener = listener;
	}

	public final void setWheelScrollListener(WheelScrollListener listener, int arg)
	{
		eventListener = listener;
		callbackArg = arg;
	}

	public final void setCallback(WheelScrollListener listener, int arg) { setWheelScrollListener(listener, arg); }
	
	public void setView(WheelView view)
	{
		wveView = view;
	}
	
	public WheelView getView()
	{
		return wveView;
	}
	
	public int getSelectedItemPosition()
	{
		if( wveView == null)
			return 0;

		return wveView.getCurrentPosition();
	}

	/**
	 * Must run before the methods that use wveView, most of which dereference it without a null
	 * check; clicks on the wheel are forwarded to selectListener.
	 */
	public final void initWheel(ArrayList<Integer> data, NumberInputPopupWindow.InputType inputDataType, int selTextSize, int normalTextSize, int visibleCount, int theme)
	{
		// NOTE] Wheel Item을 선택했을때도 호출을 위해서.. 
		wveView = (WheelView) findViewById(ResourceIds.Id.wheel_view);
		wveView.setOnClickListener(clickListener);
		wveView.setup(this, data, inputDataType, selTextSize, normalTextSize, visibleCount, theme);
	}
	
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) 
		{
			if( selectListener != null )
				selectListener.onItemSelected();
		}
	};
	
	void setSelection(int position)
	{
		// Clamps to 0..count-1; with no data the upper clamp gives -1, which scrollToPosition
		// ignores.
		if(position < 0)
			position = 0;
		if(position > wveView.getDataCount()-1)
			position = wveView.getDataCount()-1;

		wveView.setCurrentPosition(position);
		final int widthTotal = this.getWidth();
		// With no layout width, or while the wheel is narrower than this view, the index is only
		// stored for onSizeChanged; otherwise it animates there and clears any pending index.
		if (widthTotal == 0 || wveView.getWidth() < widthTotal)
		{
			pendingPosition = position;
		}
		else
		{
			pendingPosition = -1;
			scrollToPosition(position, true);
		}
	}
	
	public void setSelectionDirect(final int position) 
	{
		// 현재 Index 설정해 주고, 뒤적여주는 부분..
		int newPosition = position;
		if(newPosition < 0)
			newPosition = 0; 
		if(newPosition > wveView.getDataCount()-1)
			newPosition = wveView.getDataCount()-1;
		wveView.setCurrentPosition(newPosition);
		
		final int widthTotal = this.getWidth();
		// Both branches post the jump so that it runs after the current layout pass; the narrow
		// branch first passes this view's width to the wheel.
		if (widthTotal == 0 || wveView.getWidth() < widthTotal)
		{
			pendingPosition = newPosition;
            post(new Runnable()
            {
                public void run()
                {
                    wveView.setParentWidth(getWidth());

                    scrollToPosition(pendingPosition, false);
                }
            });
		} 
		else 
		{
			pendingPosition = newPosition;
			post(new Runnable() 
			{
				public void run() 
				{
					scrollToPosition(pendingPosition, false);
				}
			});
		}
	}
	
	public int getMaxDataIndex() 
	{
		if( wveView == null)
			return 0;

		return wveView.getDataCount() -1;
	}
	
	// NOTE] Find Data Value to Position
	public final int valueToPosition(int data) 
	{
		return wveView.findPosition(data);
	}
	
	public final int positionToValue(int postion) 
	{
		return wveView.getValueAt(postion);
	}

	public int getData() 
	{
		return wveView.getValueAt(wveView.getCurrentPosition());
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) 
	{
		// While disabled, the change is ignored entirely: no listener events, no settle timer and
		// no redraw.
		if( this.isEnabled() == false )
			return;
		
	    if(lastScrollX == -1)
	    {
	        DebugGuards.guardRefresh();
	        if(eventListener != null)
	            eventListener.onScrollStart(callbackArg);
	    }
	    lastScrollX = l;
		
	    handler.removeCallbacks(settleRunnable);
	    handler.postDelayed(settleRunnable, 500);
	    
		super.onScrollChanged(l, t, oldl, oldt);
		
		// Redraws only a strip around the visible offset, 100 px wider on each side.
		wveView.invalidate(new Rect(l-100, 0, l+wveView.getWidth()+100,	wveView.getHeight()+20));
	}

	final void scrollToPosition(int position, boolean isCallEvt)
	{
		if( position == -1 )
			return;

		// For example, position 3 with itemWidth 60 gives targetX 180.
		targetX = position * wveView.itemWidth;
		
		new StringBuilder("scrollToPositon ==>mTargetX:").append(targetX).append(",").append(getScrollX());
		DebugGuards.guardSave();
		
		// Already there, so no scroll change will follow; only a redraw is needed.
		if (targetX == getScrollX())
		{
			wveView.invalidate();
			return;
		}

	    if(isCallEvt)
	    {
	        smoothScrollTo(targetX);
	    }
		else
		{
	        // A width below 3 means the view is not laid out yet. The jump is skipped, and a
	        // pending index from setSelectionDirect is retried by onSizeChanged.
	        if( getWidth() < 3)
	        {
	            DebugGuards.guardSave();
	            return;
	        }
			scrollTo(targetX, 0);

			// NOTE] 500ms 후 스크롤 위치 정리
			new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    // Does nothing once scrolling is idle; otherwise it repeats the settle logic,
                    // but without resetting lastScrollX.
                    if( lastScrollX == -1)
                        return;

					DebugGuards.guardRefresh();
					if(targetX != lastScrollX)
						processScollerFinish();
					else
					{
						if( scrollListener != null )
							scrollListener.onItemScrolled(wveView.getCurrentPosition());
					}

					if( eventListener != null )
						eventListener.onScrollEnd(callbackArg);

				}
			}, 500);
		}
	}

	private void smoothScrollTo(int x) 
	{
		startScrollAnimation(getScrollX(), x);
	}
	
	private void startScrollAnimation(int startX, int endX)
	{
		// Equal ends need no animation and leave any running timer untouched.
		if (startX == endX)
			return;
		
		synchronized (timerLock)
		{
			// NOTE] 동작중인 Timer가 있으면 취소한다.
			if( scrollTimer != null )
			{
				scrollTimer.cancel();
				scrollTimer = null;
			}
			
			if( scrollTimer == null) 
			{					
				scrollTimer = new Timer();
				
				int toastVis = getWidth();
				int EDGE = wveView.getVisibleWidth();
				
				// Moves shorter than this view's width take 300 ms and longer ones 600 ms; a move
				// of at least five visible widths uses the table instead. Ticks start after 30 ms
				// and repeat every 30 ms.
				if(Math.abs(startX - endX) < toastVis)
					scrollTimer.schedule(new ScrollAnimTask(true, startX, endX, EDGE), 30, 30);
				else
					scrollTimer.schedule(new ScrollAnimTask(false, startX, endX, EDGE), 30, 30);
			}
		}
		
		
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);

		// NOTE] WheelScroll Width Changed Listener (Width에서 호출된다)
		WheelScroll.this.post(new Runnable() {
			@Override
			public void run() {
				// The first post lets layout settle before the width is passed to the wheel; the
				// nested post reapplies a pending index only after that.
				if(wveView == null)
				    return;
				wveView.setParentWidth(getWidth());

				// NOTE] Width changed EventTask
				WheelScroll.this.post(new Runnable() {
					@Override
					public void run() {
						if( pendingPosition != -1 )
							setSelectionDirect(pendingPosition);
					}
				});
			}
		});
	}
	
	void processScollerFinish()
	{
		// NOTE] 현재 ScrollX 위치를 감안해서 현재 Position 설정
		WheelView view = this.wveView;
		int value = this.getScrollX();
		// Rounds to the nearest item. With itemWidth 60, scrollX 100 gives remainder 40 and index
		// 1; since 40 > 20, the index becomes 2. An exact half (remainder 30) stays on the lower
		// index.
		int remainder = value % view.itemWidth;
		int currentPos = value / view.itemWidth;
		
		// 반올림
		if (remainder > view.itemWidth - remainder)
			currentPos += 1;
		
		// setSelection updates the current position at once and starts the snap animation, so the
		// listener below sees the new index before the scroll ends.
		setSelection(currentPos);
		if( scrollListener != null )
			scrollListener.onItemScrolled(wveView.getCurrentPosition());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		// A disabled view consumes touches, so they neither scroll it nor fall through to views
		// behind it.
		if( this.isEnabled() == false )
			return true;

		// NOTE] 네 단계 위의 WheelButton에 Handler 호출 필요 표시
		ViewParent parent;
		// Checks only the fourth ancestor; if it is a WheelButton, it is flagged before normal
		// scroll handling.
		if( (parent = getParent()) != null &&
				(parent = parent.getParent()) != null &&
				(parent = parent.getParent()) != null &&
				(parent = parent.getParent()) instanceof WheelButton)
		{
			WheelButton wheelBtn = (WheelButton)parent;
			wheelBtn.setNeedCallHandler(true);
		}

		return super.onTouchEvent(ev);
	}
	
	public void setHorizontalParentView(HorizontalScrollView hScrollview) {
		parentScrollView = hScrollview;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// NOTE] 터치 중에는 상위 HorizontalScrollView의 가로채기를 막는다.
		if(parentScrollView!=null)
		{
			// Down stops the outer scroller from taking over the gesture, and up or cancel
			// releases it; move events leave the setting as it is.
			switch (ev.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					parentScrollView.requestDisallowInterceptTouchEvent(true);
					break;

	            case MotionEvent.ACTION_UP:
	                parentScrollView.requestDisallowInterceptTouchEvent(false);
	                break;

				case MotionEvent.ACTION_CANCEL:
					parentScrollView.requestDisallowInterceptTouchEvent(false);
					break;
			}
		}

		return super.onInterceptTouchEvent(ev);
	}

	final class ScrollAnimTask extends TimerTask
	{
		long beginTime;
		
		float twist;

		double[] N_EASING_INFO1 = new double[22]; 
		int N_EASING_MAX1 = 0;

		int startX;
		int endX;
		int targetScrollX;
		
		int m_Edge;
		int m_scroll_interval = 30;
		int N_EASING_INTERVAL	= m_scroll_interval;

		long m_durationMillis = 600;  // NOTE] Animation Duration Time in ms

		Runnable mMoveRunnable = new Runnable() 
		{	
			@Override
			public void run() 
			{
				scrollTo(targetScrollX, 0);    
			}
		};

		protected Handler handler = new Handler();
		
		ScrollAnimTask(boolean isSmooth, int _sX, int _eX, int edge)
		{
			// Distance in visible widths, rounded. For example, 620 px over a 120 px edge gives
			// 5.67, rounded to 5, which selects the table path.
			N_EASING_MAX1 = (int) ((float)Math.abs(_sX - _eX)/edge + 0.5);
			
			if( N_EASING_MAX1 >= 5 )
			{
				m_durationMillis = 600;

				// Remaining distance in visible widths for each 30 ms frame, falling from 5 at
				// frame 0 to 0 at frame 20, so the motion always begins five widths before endX
				// whatever the real distance.
				N_EASING_INFO1[0] = 5; 
				N_EASING_INFO1[1] = 4.94; 
				N_EASING_INFO1[2] = 4.82; 
				N_EASING_INFO1[3] = 4.64; 
				N_EASING_INFO1[4] = 4.4; 
				N_EASING_INFO1[5] = 4.1; 
				N_EASING_INFO1[6] = 3.8; 
				N_EASING_INFO1[7] = 3.5; 
				N_EASING_INFO1[8] = 3.2; 
				N_EASING_INFO1[9] = 2.85; 
				N_EASING_INFO1[10] = 2.5; 
				N_EASING_INFO1[11] = 2.15; 
				N_EASING_INFO1[12] = 1.8; 
				N_EASING_INFO1[13] = 1.5; 
				N_EASING_INFO1[14] = 1.2; 
				N_EASING_INFO1[15] = 0.9; 
				N_EASING_INFO1[16] = 0.6; 
				N_EASING_INFO1[17] = 0.36; 
				N_EASING_INFO1[18] = 0.18; 
				N_EASING_INFO1[19] = 0.06; 
				N_EASING_INFO1[20] = 0; 
				N_EASING_INFO1[21] = 0; 
			}
			else
			{
				// twist is a constant acceleration. Since 15*50*30 equals 150 squared, the offset
				// covers half the distance after 5 frames (150 ms); the 600 ms case uses 300
				// squared to reach half at frame 10.
				twist = isSmooth? (_eX - _sX)/(15.0f*50*30): (_eX - _sX)/(60.0f*50*30);
				m_durationMillis = isSmooth? 300: 600;
			}
			
			beginTime = System.currentTimeMillis();
			startX = _sX;
			endX = _eX;
			m_Edge = edge;
		}
		
		@Override
		public void run()
		{
			// The frame index comes from elapsed time rather than a run count, so late ticks skip
			// frames instead of slowing the motion.
			int outOfTime = (int)((System.currentTimeMillis() - beginTime) / N_EASING_INTERVAL);
			int newScrollX = startX;

			// Past the last frame (10 or 20), the task cancels its timer without a further move.
			if (outOfTime > m_durationMillis / N_EASING_INTERVAL)
			{
				synchronized (timerLock)
				{
					if( scrollTimer != null )
					{
						scrollTimer.cancel();	// NOTE] 애니메이트가 더이상 필요없게 되므로 Timer를 캔슬해 줍니다.
						scrollTimer = null;
					}
				}
				
				return;
			}
			else
			{
				if( m_durationMillis == 300) 
				{
					// The second half mirrors the first around endX. For a distance of 200, frame
					// 8 gives temp 60 and an offset of endX minus 200*3600/45000, which is endX
					// minus 16.
					if( outOfTime > 5)
					{
						double temp = (10 - outOfTime) * N_EASING_INTERVAL;
						newScrollX = (int) (endX - twist * (Math.pow(temp, 2))/2);
					}	
					else
					{
						double temp = outOfTime * N_EASING_INTERVAL;
						newScrollX = (int) (startX + twist * (Math.pow(temp, 2))/2);
					}
				}
				else
				{
					if( N_EASING_MAX1 >= 5 )
					{
						// The table gives an unsigned remaining distance, so the direction picks
						// the side of endX the motion approaches from.
						if (endX > startX)	// ->>> Left To Right
						{
							newScrollX = endX - (int)(N_EASING_INFO1[outOfTime] * m_Edge); 						
						}
						else				// <<-- Right to Left
						{
							newScrollX = endX + (int)(N_EASING_INFO1[outOfTime] * m_Edge); 	
						}
					}
					else
					{
						if( outOfTime > 10)
						{
							double temp = (20 - outOfTime) * N_EASING_INTERVAL;				// 600/30 = 20frame
							newScrollX = (int) (endX - twist * (Math.pow(temp, 2))/2);
						}
						else 
						{
							double temp = outOfTime * N_EASING_INTERVAL;
							newScrollX = (int) (startX + twist * (Math.pow(temp, 2))/2);
						}
					}
				}
			}
			
			targetScrollX = newScrollX;
			// The Timer thread only computes the offset; the Handler, created with the task on the
			// thread that started it, performs the scrollTo.
			handler.post(mMoveRunnable);
		}
	}
}
