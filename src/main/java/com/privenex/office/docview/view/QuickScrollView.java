package com.privenex.office.docview.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

/**
 * The quick scroll bar at the right edge of a document view: it shows up when the document
 * scrolls, fades out after a while, and moving its thumb scrolls the document.
 */
public class QuickScrollView extends View {

	/** Told where the thumb was dragged to, in document pixels from the top. */
	public interface Listener {
		void onQuickScroll(int position);
	}

	/**
	 * Milliseconds: the bar hides 1.5 s after the last scroll or the end of a drag.
	 */
	private static final long FADE_DELAY = 1500L;
	private static final int WIDTH_DP = 24;
	private static final int THUMB_HEIGHT_DP = 48;

	public Listener listener;
	public Bitmap thumbBitmap;
	public Bitmap trackBitmap;

	public Handler scrollHandler = new Handler();
	public Runnable scrollRunnable;
	public Handler fadeHandler = new Handler();
	public Runnable fadeRunnable;

	private final int scrollWidth;
	private int viewHeight;
	private float thumbTop;
	private float dragOffset;
	private boolean dragging;
	private int pendingScroll;

	public QuickScrollView(Context context) {
		super(context);
		float density = context.getResources().getDisplayMetrics().density;
		scrollWidth = Math.round(WIDTH_DP * density);

		int thumbHeight = Math.round(THUMB_HEIGHT_DP * density);
		thumbBitmap = makeBar(scrollWidth, thumbHeight, 0xCC555555);
		// A quarter of the bar width, but at least 1 px, since a bitmap cannot be zero wide. At
		// density 2, for example, the bar is 48 px and the track 12 px.
		trackBitmap = makeBar(Math.max(1, scrollWidth / 4), thumbHeight, 0x40000000);

		scrollRunnable = new Runnable() {
			@Override
			public void run() {
				applyScroll();
			}
		};
		fadeRunnable = new Runnable() {
			@Override
			public void run() {
				// Never hides mid-drag; ACTION_UP and ACTION_CANCEL schedule the fade again.
				if (!dragging)
					setVisibility(View.GONE);
			}
		};
		setVisibility(View.GONE);
	}

	private static Bitmap makeBar(int width, int height, int color) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		float radius = width / 2.0F;
		new Canvas(bitmap).drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
		return bitmap;
	}

	public final int getScrollWidth() {
		return scrollWidth;
	}

	/** The document scrolled or the view changed size: place the thumb and show the bar for a while. */
	public final void setViewHeight(int height) {
		viewHeight = height;
		EvInterface ev = EvInterface.getInterface();
		EV.SCROLLINFO_EDITOR info = ev != null ? ev.IGetScrollInfo_Editor() : null;
		// Hidden when the document fits in the view or the height is not positive, which also
		// keeps the division below from using zero or a negative span.
		if (info == null || info.nHeight <= height || height <= 0) {
			setVisibility(View.GONE);
			return;
		}
		if (!dragging)
			thumbTop = (float) info.nCurPosY * getTrackRange() / (info.nHeight - height);
		setVisibility(View.VISIBLE);
		invalidate();
		scheduleFade();
	}

	private float getTrackRange() {
		int thumbHeight = thumbBitmap != null ? thumbBitmap.getHeight() : 0;
		// At least 1, so the divisions that use it never divide by zero.
		return Math.max(1, viewHeight - thumbHeight);
	}

	private void scheduleFade() {
		if (fadeHandler == null || fadeRunnable == null)
			return;
		fadeHandler.removeCallbacks(fadeRunnable);
		fadeHandler.postDelayed(fadeRunnable, FADE_DELAY);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (trackBitmap == null || thumbBitmap == null || trackBitmap.isRecycled() || thumbBitmap.isRecycled())
			return;
		float trackLeft = (getWidth() - trackBitmap.getWidth()) / 2.0F;
		canvas.drawBitmap(trackBitmap, null, new RectF(trackLeft, 0, trackLeft + trackBitmap.getWidth(), getHeight()), null);
		float thumbLeft = (getWidth() - thumbBitmap.getWidth()) / 2.0F;
		// Clamped to 0..track range so the thumb never leaves the view.
		canvas.drawBitmap(thumbBitmap, thumbLeft, Math.max(0, Math.min(thumbTop, getTrackRange())), null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getVisibility() != View.VISIBLE || thumbBitmap == null)
			return false;
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Only a press on the thumb starts a drag; returning false leaves the rest of the
			// gesture to other views.
			if (y < thumbTop || y > thumbTop + thumbBitmap.getHeight())
				return false;
			dragging = true;
			// Keeps the point where the thumb was gripped under the finger.
			dragOffset = y - thumbTop;
			fadeHandler.removeCallbacks(fadeRunnable);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging)
				return false;
			thumbTop = Math.max(0, Math.min(y - dragOffset, getTrackRange()));
			invalidate();
			if (scrollHandler != null) {
				// Removing first folds a burst of moves into one pending scroll.
				scrollHandler.removeCallbacks(scrollRunnable);
				scrollHandler.post(scrollRunnable);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!dragging)
				return false;
			dragging = false;
			// The final position is applied at once rather than left to the posted run.
			applyScroll();
			scheduleFade();
			return true;
		default:
			// Other actions are consumed only during a drag.
			return dragging;
		}
	}

	/** Scrolls the document to where the thumb stands. */
	private void applyScroll() {
		EvInterface ev = EvInterface.getInterface();
		EV.SCROLLINFO_EDITOR info = ev != null ? ev.IGetScrollInfo_Editor() : null;
		if (info == null || info.nHeight <= viewHeight)
			return;
		// The inverse of the mapping in setViewHeight: thumbTop 476 on a 952 px range over a 2000
		// px span gives 1000.
		int target = Math.round(thumbTop * (info.nHeight - viewHeight) / getTrackRange());
		// Nothing to do when this target was already requested and the document already stands
		// there.
		if (target == pendingScroll && target == info.nCurPosY)
			return;
		pendingScroll = target;
		// The owner's listener takes the absolute position; without one, the engine is scrolled by
		// the difference from the current position.
		if (listener != null)
			listener.onQuickScroll(target);
		else
			ev.IScroll(6, 40, 0, target - info.nCurPosY, 0);
	}
}
