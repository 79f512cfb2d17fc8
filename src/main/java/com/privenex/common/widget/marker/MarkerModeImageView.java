/*
 * Shows an image with an optional thin filled bar on top, whose color callers can change. The bar
 * is placed in dp in the constructor and re-centred in onSizeChanged. onDraw paints it only after
 * setMarker(true).
 */
package com.privenex.common.widget.marker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.util.DisplayUtils;

public class MarkerModeImageView extends ImageView {

	private Paint paint = null;
	private Rect bounds = null;
	private boolean markerVisible = false;

	public MarkerModeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(getContext().getResources().getColor(ResourceIds.Color2.market_mode_image_color_red));

		bounds = new Rect();
		// A strip 26 dp wide and about 1.3 dp high, placed within a 36 dp box.
		bounds.set(DisplayUtils.dpToPx(getContext(), 6.0f), DisplayUtils.dpToPx(getContext(), 29.33f), DisplayUtils.dpToPx(getContext(), 32.0f), DisplayUtils.dpToPx(getContext(), 30.67f));
	}

	public void setMarker(boolean isDraw) {
		// No invalidate here, so the change shows on the next draw.
		markerVisible = isDraw;
	}

	public void setColor(int color) {
		paint.setColor(color);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Square views keep the constructor's rect. Otherwise the 36 dp box is centred: w=100,
		// h=60 with a 36 px box gives left=32, top=12.
		if (bounds != null && w != h) {
			int viewWidth = DisplayUtils.dpToPx(getContext(), 36.0f);
			int left = Math.round((w-viewWidth)/2.0f);
			int top = Math.round((h-viewWidth)/2.0f);

			bounds.set(DisplayUtils.dpToPx(getContext(), 6.0f), DisplayUtils.dpToPx(getContext(), 29.33f), DisplayUtils.dpToPx(getContext(), 32.0f), DisplayUtils.dpToPx(getContext(), 30.67f));
			bounds.offset(left, top);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (markerVisible) {
			canvas.drawRect(bounds, paint);
		}
	}

}
