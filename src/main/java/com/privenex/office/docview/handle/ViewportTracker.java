/*
 * Reports viewport bound changes to a listener through a Handler, either at once or debounced by a
 * delay. setBounds passes the corners to DelayedRect.update, which compares them with the pending
 * and applied rectangles before notifying. Animator separately calls its own listener every 100 ms
 * for a set duration. Updates are ignored and return false until a listener is assigned.
 */
package com.privenex.office.docview.handle;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;

public final class ViewportTracker {

	DelayedRect tracker = new DelayedRect();

	/**
	 * Returns false and ignores the corners while no listener is attached.
	 */
	public final boolean setBounds(Point topLeft, Point bottomRight) {
		return tracker.update(topLeft.x, topLeft.y, bottomRight.x, bottomRight.y);
	}

	public interface Listener {
		void onChanged();
	}

	final Animator animator = new Animator();

	/** Tells its listener at every tick, until duration has passed, to redraw bounds (a flash of the selection). */
	final class Animator {
		static final long TICK_MILLIS = 100L;

		Listener listener = null;
		Handler handler = null;
		final Rect bounds = new Rect();
		long elapsed = 0L;
		long duration = 0L;

		final Runnable tick = new Runnable() {
			@Override
			public final void run() {
				if (listener == null)
					return;
				listener.onChanged();
				elapsed += TICK_MILLIS;
				// With a 1000 ms duration the listener runs ten times: elapsed reaches 1000 on the
				// tenth tick, which cancels instead of reposting.
				if (elapsed < duration)
					handler.postDelayed(this, TICK_MILLIS);
				else
					cancel();
			}
		};

		final void cancel() {
			if (handler != null)
				handler.removeCallbacks(tick);
			listener = null;
			elapsed = 0L;
		}
	}

	final class DelayedRect {

		/**
		 * Last rectangle applied after a delay; it is null after reset and must be set before a
		 * delayed update compares against it.
		 */
		Rect appliedRect = null;
		Rect pendingRect = new Rect();
		Listener listener = null;
		Handler handler = null;
		long delayMillis = 0;
		long lastChangeTime = 0;

		Runnable applyRunnable = new Runnable() {
			@Override
			public final void run() {
				listener.onChanged();
				appliedRect.set(pendingRect);
			}
		};

		Runnable checkRunnable = new Runnable() {
			@Override
			public final void run() {
				if (delayMillis > 0) {
					if (
							pendingRect.left != appliedRect.left ||
							pendingRect.top != appliedRect.top ||
							pendingRect.right != appliedRect.right ||
							pendingRect.bottom != appliedRect.bottom
					) {
						listener.onChanged();
					}
				}
				reset();
			}
		};

		// Notifies at once when there is no delay, otherwise after delayMillis
		public final boolean update(int left, int top, int right, int bottom) {
			if (listener != null) {
				if (pendingRect.left != left || pendingRect.top != top || pendingRect.right != right || pendingRect.bottom != bottom) {
					pendingRect = new Rect(left, top, right, bottom);
					if (delayMillis != 0) {
						// Dropping the earlier post debounces: with a 200 ms delay, updates at 0,
						// 50 and 100 ms give one callback near 300 ms.
						handler.removeCallbacks(applyRunnable);
						if (
								pendingRect.left != appliedRect.left ||
								pendingRect.top != appliedRect.top ||
								pendingRect.right != appliedRect.right ||
								pendingRect.bottom != appliedRect.bottom
						) {
							handler.postDelayed(applyRunnable, delayMillis);
						}
					} else listener.onChanged();
				}
				return true;
			}
			return false;
		}

		/**
		 * Returns true only if a listener was attached; pendingRect is kept.
		 */
		final boolean reset() {
			if (listener != null) {
				listener = null;
				if (handler != null) {
					handler.removeCallbacks(applyRunnable);
					handler.removeCallbacks(checkRunnable);
					handler = null;
				}
				delayMillis = 0;
				lastChangeTime = 0;
				appliedRect = null;
				return true;
			}
			return false;
		}
	}

}
