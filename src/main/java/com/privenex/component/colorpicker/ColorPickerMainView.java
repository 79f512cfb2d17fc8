/*
 * Draws a saturation/value square for one hue and turns touches on it into a color for the parent
 * activity. setHsv rebuilds the 256 shade colors when the hue changes and places the cursor.
 * onSizeChanged sizes the content area, allocates the backing bitmap and paints the shades into
 * it, and onDraw copies that bitmap plus a thumb image. Touches clamp the cursor into the content
 * area, convert it to saturation and value, and send the color built with the parent's hue view to
 * applyColor. The parent must be set before a non-square size change, because onSizeChanged then
 * reads its resources.
 */
package com.privenex.component.colorpicker;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.privenex.util.KeyboardUtils;

public class ColorPickerMainView extends View implements GestureDetector.OnGestureListener {
	/**
	 * A hue of -1 makes drawShades skip painting and onSizeChanged skip re-placing the cursor.
	 */
	float hue;
	private float saturation;
	private float value;
	private Point cursor = new Point();
	/**
	 * Entry i holds this hue at saturation i/255 and full value, and drawShades fades each one
	 * toward black.
	 */
	private int[] shadeColors = new int[256];
	private Rect contentRect = new Rect();
	private Rect borderRect = new Rect();
	private Canvas bitmapCanvas = null;
	private Bitmap bitmap = null;

	Bitmap downThumb = null;
	Bitmap upThumb = null;
	Bitmap thumb = null;
	Paint borderPaint = new Paint();

	Paint paint;
	private ColorPickerActivity parent = null;
	GestureDetector gestureDetector = null;

	public ColorPickerMainView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	final void setHsv(float h, float s, float v) {
		// Comparing before the assignment means the shades are rebuilt only when the hue really
		// changes.
		if (h != hue) {
			updateShades(h);
		}
		hue = h;
		saturation = s;
		value = v;

		// Saturation runs left to right and value bottom to top, e.g. left 10, width 200, s 0.5
		// gives x 110, and top 10, height 100, v 0.25 gives y 85.
		cursor.x = (int) (contentRect.left + saturation * contentRect.width());
		cursor.y = (int) (contentRect.top + contentRect.height() - value * contentRect.height());

		invalidate();
	}

	public void setParent(ColorPickerActivity activity) {
		this.parent = activity;
	}

	public float getS() {
		return saturation;
	}

	public float getV() {
		return value;
	}

	private void updateShades(float hue) {
		float[] hsv = new float[3];
		hsv[0] = hue;
		hsv[2] = 1.f;
		for (int i = 0; i < 256; i++) {
			hsv[1] = i / 255.f;
			shadeColors[i] = Color.HSVToColor(hsv);
		}
		drawShades();
	}

	private void drawShades() {
		if (hue == -1 || bitmapCanvas == null || paint == null) {
			return;
		}

		// Spreads 256 columns over the width, e.g. width 255 gives step 1.0, width 511 gives 2.0.
		final float step = (float) (contentRect.width() + 1) / 256.0f;
		paint.setStrokeWidth(step);
		for (int i = 0; i < 256; i++) {
			int[] colors = new int[2];
			colors[0] = shadeColors[i];
			colors[1] = Color.BLACK;
			// Each column goes from its shade at the top to black at the bottom, so value falls
			// downward.
			LinearGradient grad = new LinearGradient(0, 0, 0, contentRect.height(), colors, null, Shader.TileMode.REPEAT);
			paint.setShader(grad);
			bitmapCanvas.drawLine(i * step, 0, i * step, contentRect.height(), paint);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onSizeChanged(final int width, final int height, final int oldw, final int oldh) {
		// A non-square view is made square through a posted layout change: in portrait the height
		// becomes the width, in landscape the width becomes the height.
		if (height != width) {
			final Resources res = parent.getResources();
			final int orientation = res.getConfiguration().orientation;

			if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
				setViewSize(LayoutParams.FILL_PARENT, width);
			} else {
				setViewSize(height, LayoutParams.FILL_PARENT);
			}
		}

		contentRect.set(getPaddingLeft(), getPaddingTop(), width - getPaddingRight(), height - getPaddingBottom());
		// onDraw shows the thumb only while the cursor lies in this rectangle, 2 pixels outside
		// the content.
		borderRect.set(contentRect.left - 2, contentRect.top - 2, contentRect.right + 2, contentRect.bottom + 2);

		if (contentRect.width() > 0 && contentRect.height() > 0) {
			bitmap = Bitmap.createBitmap(contentRect.width(), contentRect.height(), Bitmap.Config.ARGB_8888);
			bitmapCanvas = new Canvas(bitmap);
			drawShades();
		}
		// Re-places the cursor against the new content rectangle; the hue is unchanged, so the
		// shades are not rebuilt.
		if (hue != -1) {
			setHsv(hue, saturation, value);
		}
		super.onSizeChanged(width, height, oldw, oldh);
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		if (bitmap == null) {
			return;
		}
		canvas.drawRect(contentRect.left - 1, contentRect.top - 1, contentRect.right + 1, contentRect.bottom + 1, borderPaint);
		canvas.drawBitmap(bitmap, contentRect.left, contentRect.top, null);
		if (null == thumb) {
			return;
		}
		// draw crosshair
		if (borderRect.contains(cursor.x, cursor.y)) {
			// Saturation 1 from setHsv puts x on contentRect.right, one past the last column, so
			// it is pulled back.
			if (cursor.x >= contentRect.right) {
				cursor.x = contentRect.right - 1;
			}
			canvas.drawBitmap(thumb, cursor.x - thumb.getWidth() / 2, cursor.y - thumb.getHeight() / 2, null);
		}
	}

	@Override
	public boolean dispatchTouchEvent(final MotionEvent event) {
		final float x = event.getX();
		final float y = event.getY();
		// After clamping, x ranges from left to right-1, so saturation tops out at
		// (width-1)/width, e.g. 0.995 for width 200, and y at top gives value 1.0.
		cursor.set((int) x, (int) y);
		float lastS = saturation;
		float lastV = value;
		if (x < contentRect.left) {
			cursor.x = contentRect.left;
		}
		if (x >= contentRect.right) {
			cursor.x = contentRect.right - 1;
		}
		if (y < contentRect.top) {
			cursor.y = contentRect.top;
		}
		if (y >= contentRect.bottom) {
			cursor.y = contentRect.bottom - 1;
		}
		saturation = (float) (cursor.x - contentRect.left) / contentRect.width();
		value = 1.0f - (float) (cursor.y - contentRect.top) / contentRect.height();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			thumb = downThumb;
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_OUTSIDE:
			thumb = upThumb;
			break;

		default:
			break;
		}

		invalidate();
		// gestureDetector must be assigned before the first touch, since it is called on every
		// event.
		gestureDetector.onTouchEvent(event);

		// The color is pushed only when saturation or value moved more than 0.001.
		if (Math.abs(lastS - saturation) > 0.001f || Math.abs(lastV - value) > 0.001f) {
			if (parent != null) {
				float hsv[] = new float[3];
				hsv[0] = parent.hueView.getH();
				hsv[1] = saturation;
				hsv[2] = value;
				parent.colorValue = Color.HSVToColor(hsv);
				parent.applyColor(parent.colorValue, false);
			}
		}

		// Runs on every touch event, and the cast needs the context to be an Activity.
		KeyboardUtils.hideKeyboardFromToken(((Activity)getContext()), getWindowToken());
		return true;
	}

	private void setViewSize(final int width, final int height) {
		this.post(new Runnable() {
			@Override
			public void run() {
				// The cast needs the view to sit in a LinearLayout.
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
				layoutParams.width = width;
				layoutParams.height = height;
				setLayoutParams(layoutParams);
			}
		});
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

}
