/*
 * Shows two colour swatches in one view, stacked: the top half is filled with the colour set
 * through setColor and the bottom half with the one from setOrgColor, so the current and original
 * picks can be compared.
 */
package com.privenex.component.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ColorPickerColorView extends View {
	private int color = 0;
	private int origColor = 0;

	public ColorPickerColorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setColor(int color) {
		this.color = color;
		invalidate();
	}

	/**
	 * Unlike setColor, this requests no redraw, so the new value shows only at the next draw.
	 */
	public void setOrgColor(int color) {
		this.origColor = color;
	}

	public int getColor() {
		return color;
	}

	@Override
	public void draw(Canvas canvas) {
		final int w = this.getWidth();
		final int h = this.getHeight();
		Paint paint = new Paint();

		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(0, 0, w, h / 2, paint);
		paint.setColor(origColor);
		canvas.drawRect(0, h / 2, w, h, paint);
		super.draw(canvas);
	}

}
