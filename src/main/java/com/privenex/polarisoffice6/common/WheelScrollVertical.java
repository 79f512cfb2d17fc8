package com.privenex.polarisoffice6.common;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.privenex.base.DebugGuards;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Positions are item indexes. The scroll offset of a settled item is position * itemHeight.
 */
public class WheelScrollVertical extends ScrollView {
	protected OnItemSelectListener selectListener;
	protected OnItemScrollListener scrollListener;

	public interface OnItemScrollListener {
		/**
		 * Notify scroll handler when scrollview is scrolled
		 * 
		 * @param selectedItem selected item in Scrollview
		 */
		void onItemScroll(int selectedItem);
	}

	public interface OnItemSelectListener {
		/**
		 * Notify selected handler when scrollview is selected
		 * 
		 */
		void onItemSelect();
	}

	private int					mTargetY;
	/**
	 * -1 means none. Otherwise this holds a position requested before layout, applied from
	 * onSizeChanged.
	 */
	private int					pendingPosition		= -1;

	/**
	 * The view to be scrolled.
	 */
	public WheelViewVertical		view;

	/**
	 * This event occurs when this ScrollView is clicked.
	 */
	public OnClickListener			clickListener		= new OnClickListener() {
															@Override
															public void onClick(View v)	{
																if (selectListener != null) {
																	view.getCurrentPosition();
																	selectListener.onItemSelect();
																}
															}
														};

	/**
	 * Store the last scrolled position and check next scrolling is finished or
	 * not.
	 */
	private int						mLastY				= -1;

	/**
	 * We use a Handler to check next scrolling event is finished or not. If
	 * no other scrolling event occurs for 200 millis,
	 * scrollFinishRunnable is invoked.
	 */
	private Handler					mScrollHandler		= null;

	/**
	 * This Runnable is invoked when it is judged that scrolling is finished.
	 * When this Runnable is invoked, the view snaps into place and onItemScroll
	 * in scrollListener is called.
	 */
	private Runnable					mScrollFinishRunnable;

	/**
	 * Currently running scroll animation task.
	 */
	protected Timer					mScrollTimer		= null;

	// for Thread synchronization
	Object	mLock = new Object();

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param attrs : attribute set
	 */
	public WheelScrollVertical(Context context, AttributeSet attrs) {
		super(context, attrs);

		setSmoothScrollingEnabled(true);

		/*
		 * OnScrollListener cannot call when scrolling is finished, so we
		 * manually check that scrolling is finished or not. If the scroll position stays
		 * the same for 200 ms, it is assumed that scrolling is finished.
		 */
		mScrollHandler = new Handler();
		mScrollFinishRunnable = new Runnable()	{
			public void run() {
				// Runs 200 ms after the last scroll change. If the offset has not moved since,
				// scrolling is treated as settled. Otherwise a newer onScrollChanged has already
				// reposted this check.
				if (mLastY == getScrollY()) // scroll position unchanged
					{
					DebugGuards.guardRefresh();

					// snap into place!
					if (mTargetY != mLastY) {
						WheelViewVertical	theView = view;

						int y = getScrollY();
						// Example with itemHeight 40: y 130 gives t 3 and remain 10, and 10 > 30
						// is false, so it stays on 3. y 150 gives remain 30 > 10, so it moves to
						// 4. An exact half stays on t.
						int remain = y % theView.itemHeight;
						int t = y / theView.itemHeight;

						// if remains is over half of one item, scroll to next item.
						setSelection(remain > theView.itemHeight - remain ? t + 1 : t);

						if (scrollListener != null)
							scrollListener.onItemScroll(view.getCurrentPosition());
					} else // on the snap!
					{
						if (scrollListener != null)
							scrollListener.onItemScroll(view.getCurrentPosition());
					}
					mLastY = -1; // reset flag
				}
			}
		};
	}

	/**
	 * Set OnItemSelectedListener
	 * 
	 * @param listener : OnItemSelectedListener to set
	 */
	public void setOnItemSelectListener(OnItemSelectListener listener) {
		selectListener = listener;
	}

	/**
	 * Set OnItemScrollListener
	 * 
	 * @param listener : OnItemScrollListener to set
	 */
	public void setOnItemScrollListener(OnItemScrollListener listener) {
		scrollListener = listener;
	}

	/**
	 * Set the view to be scrolled.
	 * 
	 * @param	theView: the view to be scrolled
	 */
	public void setView(WheelViewVertical theView) {
		view = theView;
	}

	/**
	 * Get the view to be scrolled.
	 * 
	 * @return : the view to be scrolled
	 */
	public WheelViewVertical getView() {
		return view;
	}

	/**
	 * @return the current position of the view
	 */
	public int getSelectedItemPosition() {
		return view.getCurrentPosition();
	}

	/**
	 * Set selected item of scrollview
	 * 
	 * @param position to select
	 */
	void setSelection(int position) {
		// Clamps to [0, count - 1]. With no data, count - 1 is -1, so the position ends up -1.
		if (position < 0)
			position = 0;
		if (position > view.getDataCount() - 1)
			position = view.getDataCount() - 1;

		view.setCurrentPosition(position);

		// Before layout, or while the content is shorter than the viewport, only the view's
		// position is set. The scroll is deferred through pendingPosition.
		int height = getHeight();
		if (height == 0 || view.getHeight() < height) {
			pendingPosition = position;
			return;
		} else
			pendingPosition = -1;

		scrollToPosition(position, true);
	}

	/**
	 * Same as setSelection, but jumps without animation.
	 */
	public void setSelectionDirect(int position) {
		if (position < 0)
			position = 0;
		if (position > view.getDataCount() - 1)
			position = view.getDataCount() - 1;

		view.setCurrentPosition(position);

		int height = getHeight();
		if (height == 0 || view.getHeight() < height) {
			pendingPosition = position;
			return;
		} else
			pendingPosition = -1;

		scrollToPosition(position, false);
	}

	/**
	 * Returns the last index of the data in the array.
	 * 
	 * @return the last data index
	 */
	public int getMaxDataIndex() {
		return (view.getDataCount() - 1);
	}

	/**
	 * Converts a data value to its position in the view.
	 * 
	 * @param value
	 * @return position of the value
	 */
	public final int valueToPosition(int value) {
		return view.indexOfValue(value);
	}

	public int getData() {
		return view.valueAt(view.getCurrentPosition());
	}

	/**
	 * Converts a position in the view to its data value.
	 * 
	 * @param position
	 * @return value at the position
	 */
	public final int positionToValue(int position) {
		return view.valueAt(position);
	}

	/**
	 * Callback method to be invoked when the ScrollView has been scrolled.
	 *
	 * @param	l: current horizontal scroll origin
	 * @param	t: current vertical scroll origin
	 * @param	oldl: previous horizontal scroll origin
	 * @param	oldt: previous vertical scroll origin
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// While disabled, no settle tracking happens and no scroll callbacks are sent.
		if (!isEnabled())
			return;

		// if first time, assume that scrolling is started
		if (mLastY == -1) {
			DebugGuards.guardRefresh();
		}

		mLastY = t;
		// Each change restarts the 200 ms wait, so the finish check runs only after the offset has
		// been still that long.
		mScrollHandler.removeCallbacks(mScrollFinishRunnable);
		mScrollHandler.postDelayed(mScrollFinishRunnable, 200);
		super.onScrollChanged(l, t, oldl, oldt);
		// Redraws the visible window plus 100 px above and below it, and 20 px beyond the width.
		view.invalidate(new Rect(0, t - 100, view.getWidth() + 20, t + view.getHeight() + 100));
	}

	/**
	 * Scroll to the matched position
	 * 
	 * @param	position: position to scroll
	 * @param	ease: if scrolling is animated
	 */
	final void scrollToPosition(int position, boolean ease) {
		// Example: position 4 with itemHeight 40 targets offset 160.
		mTargetY = position * view.itemHeight;
		new StringBuilder("scrollToPositon ==>mTargetY:").append(mTargetY).append(",").append(getScrollY());
		DebugGuards.guardSave();
		if (mTargetY == getScrollY())
			return;

		if (ease) {
			animateTo(mTargetY);
		} else {
			// Below 3 px of height the jump is skipped.
			if (getHeight() < 3) {
				DebugGuards.guardSave();
			} else {
				scrollTo(0, mTargetY);
			}
		}
	}

	private void animateTo(int y) {
		animateScroll(getScrollY(), y);
	}

	/**
	 * Timer task that animates scrolling from a start position to an end position.
	 */
	final class ScrollAnimation extends TimerTask {

		long	duration	= 600;

		float	acceleration;

		int		pageHeight;

		long	startTime;

		int		startY;

		int		endY;

		double[]	easingTable	= new double[22];

		int		steps		= 0;

		int		currentY;

		ScrollAnimation(boolean easing, int start, int end, int height) {
			// Distance in pages, rounded: 250 px with a page height of 100 gives 3.
			steps = (int) ((float) Math.abs(start - end) / (float) height + 0.5);
			// For five pages or more, the table is indexed by 30 ms tick and scaled by pageHeight
			// as the remaining distance from endY. The 21 ticks of 600 ms stay within its 22
			// entries.
			if (steps >= 5) {
				duration = 600;
				easingTable[0] = 5.0;
				easingTable[1] = 4.94;
				easingTable[2] = 4.82;
				easingTable[3] = 4.64;
				easingTable[4] = 4.40;
				easingTable[5] = 4.10;
				easingTable[6] = 3.80;
				easingTable[7] = 3.50;
				easingTable[8] = 3.20;
				easingTable[9] = 2.85;
				easingTable[10] = 2.50;
				easingTable[11] = 2.15;
				easingTable[12] = 1.80;
				easingTable[13] = 1.50;
				easingTable[14] = 1.20;
				easingTable[15] = 0.90;
				easingTable[16] = 0.60;
				easingTable[17] = 0.36;
				easingTable[18] = 0.18;
				easingTable[19] = 0.06;
				easingTable[20] = 0.00;
				easingTable[21] = 0.00;

			} else if (easing) {
				duration = 300;
				// 300 ms, 10 ticks. It speeds up for 5 ticks, then slows down into endY. With a =
				// d / 22500, each half covers a * 150² / 2 = d / 2.
				acceleration = (float) (end - start) / 22500.0f;
			} else {
				duration = 600;
				// 600 ms, 20 ticks. 300² = 90000, so each 10-tick half likewise covers half the
				// distance.
				acceleration = (float) (end - start) / 90000.0f;
			}
			startTime = System.currentTimeMillis();
			startY = start;
			endY = end;
			pageHeight = height;

		}

		public void run() {
			// number of 30 ms steps elapsed since start
			int now = (int) ((System.currentTimeMillis() - startTime) / 30);

			// check finished for scrolling
			if (now > duration / 30) {
				synchronized (mLock) {
					if (mScrollTimer != null) {
						mScrollTimer.cancel();
						mScrollTimer = null;
					}
				}
				return;
			}

			if (duration == 300) {
				int mDesY = 0;
				if (now > 5) {
					mDesY = (int) ((float) endY - acceleration * (Math.pow((10 - now) * 30, 2) / 2));
				} else {
					mDesY = (int) ((float) startY + acceleration * (Math.pow(now * 30, 2) / 2));
				}
				currentY = mDesY;
			} else if (steps >= 5) {
				int mDesY = endY;
				if (mDesY > startY) {

					mDesY -= (int) (easingTable[now] * pageHeight);
				} else {

					mDesY += (int) (easingTable[now] * pageHeight);
				}

				currentY = mDesY;
			} else {
				int mDesY = 0;
				if (now > 10) {
					mDesY = (int) ((float) endY - acceleration * (Math.pow((20 - now) * 30, 2) / 2));
				} else {
					mDesY = (int) ((float) startY + acceleration * (Math.pow(now * 30, 2) / 2));
				}
				currentY = mDesY;
			}
			// Timer tasks run off the view's thread, so the actual scrollTo is posted through
			// mHandler.
			mHandler.post(mScrollTask);
		}

		Runnable		mScrollTask	= new Runnable() {
										public void run() {
											scrollTo(0, currentY);
										}
									};

		protected Handler	mHandler	= new Handler();

	}

	/**
	 * Scroll score handler from the top to the bottom programmatically.<br>
	 *
	 * @param startY	Start y position
	 * @param endY		End y position
	 */
	private void animateScroll(int startY, int endY)	{
		if (startY == endY) {
			return;
		}

		// Any running animation is cancelled first, so only one timer drives the scroll at a time.
		synchronized (mLock) {
			if (mScrollTimer != null) {
				mScrollTimer.cancel();
				mScrollTimer = null;
			}

			if (mScrollTimer == null) {
				mScrollTimer = new Timer();
				int height = getHeight();
				int pageheight = view.getVisibleHeight();

				// Distances shorter than the viewport use the 300 ms profile. The five-page table
				// still takes precedence when steps >= 5.
				if (Math.abs(startY - endY) < height) {
					mScrollTimer.schedule(new ScrollAnimation(true, startY, endY, pageheight), 30, 30);
				} else {
					mScrollTimer.schedule(new ScrollAnimation(false, startY, endY, pageheight), 30, 30);
				}
			}
		}
	}

	/**
	 * Called when the view should render its scroll content.
	 * 
	 *  @param	w: current width of this view
	 *  @param	h: current height of this view
	 *  @param	oldw: old width of this view
	 *  @param	oldh: old height of this view
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Posted so that getHeight() returns the new size. The second post applies a pending
		// selection only after the wheel view has taken the new parent height.
		post(new Runnable() {
			public void run() {
				if(view == null) {
					return;
				}
				
				view.setParentHeight(getHeight());
				
				/*
				 * Apply the pending selection after layout has finished.
				 */
				post(new Runnable() {
					public void run() {
						if (pendingPosition != -1) {
							setSelectionDirect(pendingPosition);
						}
					}
					});
				
			}
        });
	}

	/* (non-Javadoc)
	 * @see android.view.View#onTouchEvent(android.view.MotionEvent)	
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev){
		// While disabled, touches are consumed and ignored, so the wheel cannot be dragged.
		if(!isEnabled())
			return true;
		
		return super.onTouchEvent(ev);
	}
}
