/*
 * Draws a hue bar, horizontal or vertical according to the horizontal flag, and lets the user drag
 * a thumb along it to pick a hue from 0 to 360. onSizeChanged fits the bar to the padded view and
 * builds one colour per pixel of its length. onDraw paints those colours as lines and places the
 * thumb, and onTouchEvent maps the touch position back to a hue. When the hue moves, the new
 * colour is sent to the parent activity, combined with its main view's saturation and value.
 */
package com.privenex.component.colorpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerHueView extends View {
	private int[] hueColors = null;
	private Rect bounds = new Rect();
	private Rect barBounds = new Rect();
	Paint paint;
	Bitmap thumb = null;
	Bitmap downThumb = null;
	Bitmap upThumb = null;
	boolean horizontal;
	private float hue;
	private ColorPickerActivity parent = null;

	public ColorPickerHueView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHue(float hue) {
		this.hue = hue;
		invalidate();
	}

	public float getH() {
		return hue;
	}

	public void setParent(ColorPickerActivity activity) {
		this.parent = activity;
	}

	/**
	 * Builds six ramps: red to yellow, yellow to green, green to cyan, cyan to blue, blue to
	 * magenta, and magenta back to red. Each ramp gets dimension/6 entries, and the remainder (at
	 * most five) adds pure colours between ramps, so the array length equals dimension. For 600
	 * pixels each ramp has 100 entries and step is 255/99, so the last entry of each ramp reaches
	 * 255.
	 */
	private void setHueBarColors(final int dimension) {
		hueColors = null; // clear color array
		if (dimension == 0) {
			return;
		}

		int[] colors = new int[dimension];
		final int sectColorCount = dimension / 6;
		final int sect2ndValue = dimension % 6;
		final float step = (float) 255 / (float) (sectColorCount - 1);
		int idx = 0;
		int i = 0;
		for (i = 0; i < sectColorCount; i++, idx++) {
			colors[idx] = Color.argb(0xff, 255, (int) (i * step), 0);
		}

		// For 604 pixels the remainder is 4, so pure yellow, green, cyan and blue are inserted
		// after the first four ramps.
		if (sect2ndValue > 0) {
			colors[idx] = Color.argb(0xff, 255, 255, 0);
			idx++;
		}

		for (i = 0; i < sectColorCount; i++, idx++) {
			colors[idx] = Color.argb(0xff, 255 - (int) (i * step), 255, 0);
		}
		if (sect2ndValue > 1) {
			colors[idx] = Color.argb(0xff, 0, 255, 0);
			idx++;
		}

		for (i = 0; i < sectColorCount; i++, idx++) {
			colors[idx] = Color.argb(0xff, 0, 255, (int) (i * step));
		}
		if (sect2ndValue > 2) {
			colors[idx] = Color.argb(0xff, 0, 255, 255);
			idx++;
		}

		for (i = 0; i < sectColorCount; i++, idx++) {
			colors[idx] = Color.argb(0xff, 0, 255 - (int) (i * step), 255);
		}
		if (sect2ndValue > 3) {
			colors[idx] = Color.argb(0xff, 0, 0, 255);
			idx++;
		}

		for (i = 0; i < sectColorCount; i++, idx++) {
			colors[idx] = Color.argb(0xff, (int) (i * step), 0, 255);
		}
		if (sect2ndValue > 4) {
			colors[idx] = Color.argb(0xff, 255, 0, 255);
			idx++;
		}

		for (i = 0; i < sectColorCount; i++, idx++) {
			colors[idx] = Color.argb(0xff, 255, 0, 255 - (int) (i * step));
		}
		hueColors = colors;
	}

	@Override
	protected void onSizeChanged(final int width, final int height, final int oldw, final int oldh) {
		if (width > 0 && height > 0) {
			if (horizontal) {
				bounds.set(getPaddingLeft(), getPaddingTop(), width - getPaddingRight(), height - getPaddingBottom());
				barBounds.set(bounds);
				setHueBarColors(barBounds.width());
			} else {
				bounds.set(getPaddingLeft(), getPaddingTop(), width - getPaddingRight(), height - getPaddingBottom());
				barBounds.set(bounds);
				setHueBarColors(barBounds.height());
			}
		}
		super.onSizeChanged(width, height, oldw, oldh);
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		// Nothing is drawn until both the paint and the colour array exist, and the array is only
		// built once the view has a nonzero size.
		if (paint == null || hueColors == null) {
			return;
		}

		if (horizontal) {
			for (int i = 0; i < hueColors.length; i++) {
				paint.setColor(hueColors[i]);
				canvas.drawLine(barBounds.left + i, barBounds.top, barBounds.left + i, barBounds.bottom, paint);
			}
			// draw thumb
			final int thumbX = barBounds.left + (int) (hue / 360.f * barBounds.width());
			// The thumb is centred on hue/360 of the bar length, and also centred across the view;
			// with hue 180 on a 300-pixel bar it sits 150 pixels from the bar start.
			canvas.drawBitmap(thumb, thumbX - thumb.getWidth() / 2, (getHeight() - thumb.getHeight()) / 2, null);
		} else {
			for (int i = 0; i < hueColors.length; i++) {
				paint.setColor(hueColors[i]);
				canvas.drawLine(barBounds.left, barBounds.top + i, barBounds.right, barBounds.top + i, paint);
			}
			// draw thumb
			final int thumbY = barBounds.top + (int) (hue / 360.f * barBounds.height());
			canvas.drawBitmap(thumb, (getWidth() - thumb.getWidth()) / 2, thumbY - thumb.getHeight() / 2, null);
		}
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// The old hue is kept for comparison, so the parent is updated only when the hue really
		// changes.
		float lastHue = hue;
		if (horizontal) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// The touch is clamped into the bar and then scaled to degrees; on a 300-pixel bar
				// the far edge gives 299 * 360 / 300 = 358.8, so 360 is never reached.
				hue = (Math.min(Math.max(((int) event.getX()), barBounds.left), barBounds.right - 1) - barBounds.left) * 360.f
						/ barBounds.width();
				// The pressed thumb bitmap shows while the finger is down or dragging; release,
				// outside and any other action switch back to the up bitmap.
				thumb = downThumb;
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_OUTSIDE:
				thumb = upThumb;
				hue = (Math.min(Math.max(((int) event.getX()), barBounds.left), barBounds.right - 1) - barBounds.left) * 360.f
						/ barBounds.width();
				break;

			default:
				thumb = upThumb;
				break;
			}
		} else {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				hue = (Math.min(Math.max(((int) event.getY()), barBounds.top), barBounds.bottom - 1) - barBounds.top) * 360.f
						/ barBounds.height();
				thumb = downThumb;
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_OUTSIDE:
				thumb = upThumb;
				hue = (Math.min(Math.max(((int) event.getY()), barBounds.top), barBounds.bottom - 1) - barBounds.top) * 360.f
						/ barBounds.height();
				break;

			default:
				thumb = upThumb;
				break;
			}
		}
		// Changes of 0.1 degree or less skip the update. Otherwise the colour is rebuilt from the
		// new hue plus the main view's saturation and value, stored in the parent and applied.
		if (Math.abs(lastHue - hue) > 0.1 && parent != null) {
			float hsv[] = new float[3];
			hsv[0] = hue;
			hsv[1] = parent.mainView.getS();
			hsv[2] = parent.mainView.getV();
			parent.colorValue = Color.HSVToColor(hsv);
			parent.mainView.setHsv(hsv[0], hsv[1], hsv[2]);
			parent.applyColor(parent.colorValue, false);
		}
		invalidate();
		// Returning true claims the whole gesture, so the move and up events keep arriving here.
		return true;
	}
}
