/*
 * A horizontal AdapterView that rebuilds all its children on every layout pass. layoutChildren
 * drops every view, then asks the adapter for a fresh view for each position from firstPosition
 * until the row passes the right edge, measuring each at its own width and the padded height.
 * Scroll state is only firstPosition plus firstOffset: scrollByOffset moves the offset, rolls it
 * over into whole positions using the first child's width, then lays out again. A GestureDetector
 * turns drags into scrollByOffset and taps into item clicks, while the observer turns adapter
 * changes into layout requests.
 */
package com.privenex.document.slide;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list laid out from left to right (the slide thumbnails under the slide), scrolled sideways.
 * Items are as wide as they measure; the first visible one may be shifted left by a pixel offset.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter = null;
    private int firstPosition = 0;
    /** Left edge of the first visible item, 0 or less. */
    private int firstOffset = 0;
    private final GestureDetector gestureDetector;
    /** Told of the visible items and of when a scroll by touch starts and ends (it gets no AbsListView). */
    private AbsListView.OnScrollListener scrollListener = null;
    private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

    /**
     * Any change or invalidation of the adapter's data only asks for a new layout; position and
     * offset are kept as they are.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            requestLayout();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes onTouchEvent return true, so the view keeps
                // getting the rest of the gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
                // distanceX is the last x minus the current x, positive when the finger moves
                // left, so the items follow the finger.
                scrollByOffset((int) distanceX);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int position = pointToPosition((int) e.getX(), (int) e.getY());
                if (position != INVALID_POSITION) {
                    // Children are indexed from the first visible item, so the adapter position is
                    // turned back into a child index.
                    View child = getChildAt(position - firstPosition);
                    performItemClick(child, position, adapter.getItemId(position));
                }
                return true;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter is unregistered so its later changes no longer lay this view out.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // A new adapter always starts at its first item, flush left.
        firstPosition = 0;
        firstOffset = 0;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        scrollToPositionWithOffset(position, 0);
    }

    /** Shows the item (0-based) as selected: scrolled into view. */
    public void setSelectedItem(int position) {
        setSelection(position);
    }

    @Override
    public int getCount() {
        return adapter != null ? adapter.getCount() : 0;
    }

    @Override
    public int getFirstVisiblePosition() {
        return firstPosition;
    }

    @Override
    public int getLastVisiblePosition() {
        // Example: firstPosition 4 with 3 children gives 6.
        return getChildCount() == 0 ? INVALID_POSITION : firstPosition + getChildCount() - 1;
    }

    public int pointToPosition(int x, int y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return firstPosition + i;
            }
        }
        return INVALID_POSITION;
    }

    /** Puts the item at offset pixels from the left edge. */
    public void scrollToPositionWithOffset(int position, int offset) {
        // Clamps position into 0..count-1, or 0 for an empty adapter. Laying out before scrolling
        // gives scrollByOffset a child to take the item width from.
        firstPosition = Math.max(0, Math.min(position, Math.max(0, getCount() - 1)));
        firstOffset = 0;
        layoutChildren();
        scrollByOffset(-offset);
    }

    /** Scrolls the items left by dx pixels (right when negative). */
    public void scrollByOffset(int dx) {
        // Every item is treated as wide as the first visible child; max(1) keeps the loops below
        // from stalling on a zero-width child. With no children no rollover happens.
        int itemWidth = getChildCount() > 0 ? Math.max(1, getChildAt(0).getWidth()) : 0;
        firstOffset -= dx;
        if (itemWidth > 0) {
            // Example: width 100, firstPosition 3, offset -30, dx 150 gives offset -180; the
            // second loop makes it position 4, offset -80.
            while (firstOffset > 0 && firstPosition > 0) {
                firstPosition--;
                firstOffset -= itemWidth;
            }
            while (firstOffset <= -itemWidth && firstPosition < getCount() - 1) {
                firstPosition++;
                firstOffset += itemWidth;
            }
        }
        // The first item is never pulled right of the left edge.
        if (firstPosition == 0 && firstOffset > 0) {
            firstOffset = 0;
        }
        layoutChildren();
        int count = getChildCount();
        // When the last item is laid out and space is left after it, the row is scrolled right by
        // that gap, unless it already starts at the first item flush left.
        if (count > 0 && firstPosition + count == getCount()) {
            int gap = getWidth() - getPaddingRight() - getChildAt(count - 1).getRight();
            if (gap > 0 && (firstPosition > 0 || firstOffset < 0)) {
                scrollByOffset(-gap);
            }
        }
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    private void setScrollState(int state) {
        if (state == scrollState)
            return;
        scrollState = state;
        // The listener gets null in place of a list view.
        if (scrollListener != null)
            scrollListener.onScrollStateChanged(null, state);
    }

    /** Lays the items out anew (their size changed); reset puts the first item at the left edge. */
    public void updateLayout(boolean reset, boolean portraitItems, boolean relayout) {
        // reset puts the first item back at the left edge before laying out.
        if (reset) {
            firstPosition = 0;
            firstOffset = 0;
        }
        // relayout also asks the framework for a full layout pass besides laying out the children
        // now.
        if (relayout)
            requestLayout();
        layoutChildren();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Up and cancel end a touch scroll, so the state goes back to idle before the detector
        // sees the event.
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL)
            setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        layoutChildren();
    }

    private void layoutChildren() {
        // Children are not recycled: each pass removes every view and asks the adapter for a new
        // one with no view to reuse.
        removeAllViewsInLayout();
        if (adapter == null) {
            return;
        }
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int x = getPaddingLeft() + firstOffset;
        // Before the view has a height, children measure at their own height.
        int heightSpec = MeasureSpec.makeMeasureSpec(Math.max(height, 0), height > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED);
        int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // Stops at the first item whose left edge is at or past the width, so only visible items
        // are created.
        for (int position = firstPosition; position < adapter.getCount() && x < getWidth(); position++) {
            View child = adapter.getView(position, null, this);
            LayoutParams params = child.getLayoutParams();
            if (params == null) {
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            // addViewInLayout adds the child without requesting another layout from inside this
            // pass.
            addViewInLayout(child, -1, params, true);
            child.measure(widthSpec, heightSpec);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        if (scrollListener != null)
            scrollListener.onScroll(null, firstPosition, getChildCount(), adapter.getCount());
        invalidate();
    }
}
