/*
 * ListView that, in mode 1, takes over touches to tell taps from drags and reports both through
 * DragNDropListener; in any other mode every touch goes straight to ListView. A GestureDetector
 * sees each event first: a single tap reports onItemTap unless a drag is running, and a long press
 * starts a drag. dragPosition, dropPosition and movePosition carry a drag across events, and
 * INVALID_POSITION in dragPosition means no drag is running.
 */
package com.privenex.document.slide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * The list of a slide's animations. In the list mode (1) an item is tapped to edit it, and dragged
 * (after a long press, or from its move handle) to change the animations' order; in the select
 * mode (2) the list's own item clicks check the items.
 */
public class SlideAnimationDragNDropListView extends ListView {

    /** What the list reports to its screen. */
    public interface DragNDropListener {
        void onDragStart(int position);

        void onDragEnd(View view);

        void onDragDrop(int from, int to);

        void onItemTap(int position);
    }

    private DragNDropListener listener = null;
    /**
     * The list starts in mode 1, so it reorders until setListManagerMode says otherwise.
     */
    private int listMode = 1;
    private int movePosition = INVALID_POSITION;
    private int dragPosition = INVALID_POSITION;
    private int dropPosition = INVALID_POSITION;
    private final GestureDetector gestureDetector;

    public SlideAnimationDragNDropListView(Context context) {
        this(context, null);
    }

    public SlideAnimationDragNDropListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int position = pointToPosition((int) e.getX(), (int) e.getY());
                if (dragPosition == INVALID_POSITION && position != INVALID_POSITION && listener != null) {
                    listener.onItemTap(position);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                startDrag(pointToPosition((int) e.getX(), (int) e.getY()));
            }
        });
    }

    public void setSlideAnimationDragNDropListener(DragNDropListener listener) {
        this.listener = listener;
    }

    /** 1: tap to edit, drag to reorder; 2: select items. */
    public void setListManagerMode(int mode) {
        listMode = mode;
        // Changing mode drops any running drag, so a drag begun in mode 1 cannot finish in another
        // mode.
        endDrag();
    }

    /** The item whose move handle was pressed: it is dragged from the next touch on. */
    public void setMove(int position) {
        // The position takes effect only on the next ACTION_DOWN in mode 1, which starts the drag
        // from this item wherever the touch lands.
        movePosition = position;
    }

    /** Drops the drag that is going on, without moving anything. */
    public void endDrag() {
        boolean dragging = dragPosition != INVALID_POSITION;
        dragPosition = INVALID_POSITION;
        dropPosition = INVALID_POSITION;
        movePosition = INVALID_POSITION;
        // A dropped drag reports onDragEnd with null, whereas a completed drop passes the row view
        // under the drop.
        if (dragging && listener != null) {
            listener.onDragEnd(null);
        }
    }

    private void startDrag(int position) {
        // Drags start only in mode 1 and on a real item; a long press on empty space below the
        // rows does nothing.
        if (position == INVALID_POSITION || listMode != 1) {
            return;
        }
        dragPosition = position;
        dropPosition = position;
        if (listener != null) {
            listener.onDragStart(position);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listMode != 1) {
            return super.onTouchEvent(event);
        }
        // The detector is fed every event first, so its long press can set dragPosition and taps
        // are recognised from the same stream the drag uses.
        gestureDetector.onTouchEvent(event);
        int position = pointToPosition((int) event.getX(), (int) event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (movePosition != INVALID_POSITION) {
                    startDrag(movePosition);
                    movePosition = INVALID_POSITION;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragPosition != INVALID_POSITION) {
                    if (position != INVALID_POSITION) {
                        // A move outside any row keeps the last row hit, so releasing off the rows
                        // drops on the last row passed.
                        dropPosition = position;
                    }
                    // Consuming the move keeps ListView from scrolling while an item is dragged.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragPosition != INVALID_POSITION) {
                    int from = dragPosition;
                    // Dragging item 2 and releasing over row 5 gives from 2 and to 5; releasing
                    // below the rows uses the last row passed during the move.
                    int to = position != INVALID_POSITION ? position : dropPosition;
                    dragPosition = INVALID_POSITION;
                    dropPosition = INVALID_POSITION;
                    if (listener != null) {
                        // Dropping back on the starting row reports no onDragDrop but still
                        // reports onDragEnd.
                        if (to != INVALID_POSITION && to != from) {
                            listener.onDragDrop(from, to);
                        }
                        // getChildAt counts only visible children, hence the subtraction: to 7
                        // with first visible 4 gives child 3. A row scrolled off screen gives
                        // null.
                        listener.onDragEnd(getChildAt(to - getFirstVisiblePosition()));
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture ends the drag without any drop.
                endDrag();
                break;
            default:
                break;
        }
        // Events not consumed by a drag still reach ListView, so scrolling and its own click
        // handling keep working in mode 1.
        return super.onTouchEvent(event);
    }
}
