/*
 * Draws a selectable swatch that shows either a solid color or a bitmap, with a selected or normal
 * nine-patch frame and a focus frame on top. Call applyColor or applyBitmap before drawing. Each
 * one loads the three frames and the border paint, and leaves exactly one of fillPaint and bitmap
 * non-null, which is how onDraw picks what to draw. onSizeChanged derives the inset rectangles
 * from borderWidth, and onTouchEvent sets the pressed flag that onDraw reads to choose between the
 * selected and normal frame.
 */
package com.privenex.common.widget.marker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.privenex.base.DebugGuards;
import com.privenex.polarisoffice6.ResourceIds;

public class MarkerColorImageView extends ImageView {

	private Paint fillPaint = null;
	private BitmapDrawable bitmap = null;
	/**
	 * Value reported by getColor; the color actually drawn lives in fillPaint.
	 */
	private int color = 0;

	private boolean pressed = false;
	private NinePatchDrawable selectedBackground = null;
	private NinePatchDrawable normalBackground = null;
	private NinePatchDrawable focusBackground = null;

	private Paint borderPaint = null;
	private int borderWidth = 0;
	private Rect bounds;
	private RectF roundRect;

	public MarkerColorImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 이미지뷰 리소스 초기화.
	 */
	public final void applyColor(int color) {
		selectedBackground = (NinePatchDrawable) getResources().getDrawable(ResourceIds.Drawable2.color_p);
		normalBackground = (NinePatchDrawable) getResources().getDrawable(ResourceIds.Drawable2.color_outline);
		focusBackground = (NinePatchDrawable) getResources().getDrawable(ResourceIds.Drawable2.common_common_f);

		// 0.5 dp truncated to whole pixels: 0 at density 1.0 (0.5 becomes 0), 1 at density 3.0
		// (1.5 becomes 1).
		borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, getResources().getDisplayMetrics());

		borderPaint = new Paint();
		borderPaint.setColor(getResources().getColor(ResourceIds.Color2.slide_marker_color_imageview_border));
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderWidth);

		fillPaint = new Paint();
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(color);
		this.color = color;
		// Clearing the bitmap leaves the color branch as the only one onDraw runs.
		bitmap = null;
	}

	/** applyColor under the name the pdf presentation screen uses */
	public final void setMarkerColor(int color) { applyColor(color); }

	public final void applyBitmap(BitmapDrawable drawable) {

		bitmap = drawable;

		selectedBackground = (NinePatchDrawable) getResources().getDrawable(ResourceIds.Drawable2.color_p);
		normalBackground = (NinePatchDrawable) getResources().getDrawable(ResourceIds.Drawable2.color_outline);
		focusBackground = (NinePatchDrawable) getResources().getDrawable(ResourceIds.Drawable2.common_common_f);

		borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, getResources().getDisplayMetrics());

		borderPaint = new Paint();
		borderPaint.setColor(getResources().getColor(ResourceIds.Color2.slide_marker_color_imageview_border));
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderWidth);

		// A null fill paint selects the bitmap branch in onDraw.
		fillPaint = null;
	}

	public void setColor(int color) {
		// Only the stored value changes; fillPaint keeps the color given to applyColor, so the
		// drawn swatch stays the same.
		this.color = color;
	}

	public int getColor() {
		return this.color;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pressed = true;
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			Rect viewRect = new Rect(this.getLeft(), this.getTop(), this.getRight(), this.getBottom());
			if (!viewRect.contains((int)event.getX(), (int)event.getY())) {
				pressed = false;
				invalidate();
			}
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			pressed = false;
			invalidate();
			break;

		}
		// Returning the super result lets click handling run as usual.
		return super.onTouchEvent(event);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		if (w > 0 && h > 0) {
			// The insets use borderWidth as it stands now, and an apply call made after layout
			// does not recompute them.
			bounds = new Rect(borderWidth, borderWidth, getWidth()-borderWidth, getHeight()-borderWidth);
			roundRect = new RectF(bounds);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// Content is drawn first so the nine-patch frames below end up on top of it.
		if (bitmap != null && fillPaint == null) {
			canvas.drawBitmap(bitmap.getBitmap(), null, bounds, null);
		}

		if (fillPaint != null && bitmap == null) {
			// Fill and then stroke on the same rect with 3-pixel corner radii, so the border
			// covers the fill's edge.
			canvas.drawRoundRect(roundRect, 3, 3, fillPaint);
			canvas.drawRoundRect(roundRect, 3, 3, borderPaint);
		}

		try {
			if (isSelected() || pressed) {
				selectedBackground.setBounds(0, 0, getWidth(), getHeight());
				selectedBackground.draw(canvas);
			} else {
				normalBackground.setBounds(0, 0, getWidth(), getHeight());
				normalBackground.draw(canvas);
			}

			if (isFocused()) {
				focusBackground.setBounds(0, 0, getWidth(), getHeight());
				focusBackground.draw(canvas);
			}
		} catch (Exception e) {
			e.getStackTrace();
			DebugGuards.guardStart();
		}
	}



}
