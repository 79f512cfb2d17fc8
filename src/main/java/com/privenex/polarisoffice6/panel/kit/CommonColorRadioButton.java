/*
 * Paints a color swatch cell as a radio button. The cell is filled with its color, or with a
 * "none" bitmap when the color is 0, then framed by a nine-patch outline, and the standard radio
 * button is drawn on top. The bitmaps come from a ColorResources, which is taken from a
 * ColorActivity context or set through setCommonInterface. When a needed bitmap is missing, the
 * cell falls back to plain RadioButton drawing. State, size and color changes each trigger a
 * redraw, so the frame and fill track the button.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.privenex.base.ColorActivity;
import com.privenex.base.ColorResources;
import com.privenex.util.DisplayUtils;

public class CommonColorRadioButton extends RadioButton {

	/**
	 * Source of every bitmap used in draw; while null, draw shows only the plain radio button.
	 */
	private ColorResources commonInterface;
	private boolean	lineType		= false;
	private boolean	grayOutline		= false;
	/**
	 * Packed ARGB int, so -1 is opaque white; 0 selects the "none" bitmap instead of a solid fill.
	 */
	private int color = -1;
	
	public CommonColorRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Other contexts leave the field null until setCommonInterface is called.
		if (context instanceof ColorActivity) { 
			commonInterface	= (ColorActivity) context;
		}
	}
	
	/**
	 * Chooses the line-style "none" bitmaps for color 0.
	 */
	void setLineType(boolean value) {
		lineType = value;
	}
	
	/**
	 * Chooses the option frame bitmaps over the panel ones.
	 */
	void setGrayOutline(boolean value) {
		grayOutline = value;
	}
	
	public void setCommonInterface(ColorResources intf) {
		commonInterface = intf; 
	}
	
	public void setColor(int color) {

		this.color = color;
		invalidate();
	}
	
	public int getColor() {

		return color;
	}
	
	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// Needed so the frame switches between the pressed and outline bitmaps as soon as checked,
		// pressed or selected state flips.
		invalidate();
	}
	
	@Override
	public void draw(Canvas canvas) {

		int orientation = getResources().getConfiguration().orientation;
		
		boolean isPortrait		= orientation == Configuration.ORIENTATION_PORTRAIT;
		// One dip in pixels; every inset multiplies it by 0, so each rect covers the whole view.
		float pDen 					= DisplayUtils.dipToPx(getContext(), 1.0F);
		
		float width				= this.getWidth();
		float height				= this.getHeight();
		// True picks the pressed frame below, false the outline frame; for example a checked but
		// unpressed cell still gets the pressed frame.
		boolean drawPressed			= isChecked()  || isPressed() || isSelected();
		
		Bitmap bitmap				= null;
		
		// cell 의 배경 색 설정 ( scheme type 이나 none 의 경우 )
		if (this.color == 0) {
			if (this.lineType) {
				
				if (isPortrait) {
					if( commonInterface != null && commonInterface.getColorLineNone() != null)
						bitmap		= commonInterface.getColorLineNone();
					else {
						super.draw(canvas);
						return;
					}
							
				} else {
					if( commonInterface != null && commonInterface.getColorLineNoneLand() != null)
						bitmap		= commonInterface.getColorLineNoneLand();
					else {
						super.draw(canvas);
						return;
					}
				}
			} else {
				
				if (isPortrait) {
					if( commonInterface != null && commonInterface.getColorNone() != null)
						bitmap		= commonInterface.getColorNone();
					else {
						super.draw(canvas);
						return;
					}
				} else {
					if( commonInterface != null && commonInterface.getColorLineNoneLand() != null)
						bitmap		= commonInterface.getColorLineNoneLand();
					else {
						super.draw(canvas);
						return;
					}
				}
			}
		}
		
		if (drawPressed) {
			
			RectF rect			= new RectF();
			
			// 배경색 설정

			if (this.color == 0) {
				
				// Always non-null here, because color 0 without a bitmap has already returned.
				if (bitmap != null) {
					rect.set(0 * pDen, 0 * pDen, width -  0 * pDen, height -  0 * pDen);
					Rect src	= new Rect();
					src.set(0, 0, bitmap.getWidth(),  bitmap.getHeight());
					// A null paint draws the whole bitmap scaled to the cell.
					canvas.drawBitmap(bitmap, src, rect, null);
				}
				
			} else {

				rect.set(0 * pDen, 0 * pDen, width, height);
				Paint paint	= new Paint();
				paint.setStyle(Style.FILL);
				paint.setColor(this.color);
				canvas.drawRect(rect, paint);
			
			}
			
			// 선택 영역 표시 설정
			rect.set(0 * pDen, 0 * pDen, width, height);
			// A missing frame bitmap abandons the fill already painted and only adds the default
			// drawing over it.
			if( this.grayOutline ) {
				
				if( commonInterface != null && commonInterface.getColorPressedOption() != null)
					bitmap		= commonInterface.getColorPressedOption();
				else {
					super.draw(canvas);
					return;
				}
			} else {
				
				if( commonInterface != null && commonInterface.getColorPressedPanel() != null)
					bitmap		= commonInterface.getColorPressedPanel();
				else {
					super.draw(canvas);
					return;
				}
			}
			// The frame bitmap must carry nine-patch chunk data, so its borders stay unscaled
			// while it stretches to the cell.
			NinePatch ninePatch		= new NinePatch(bitmap, bitmap.getNinePatchChunk(), "");
			ninePatch.draw(canvas, rect);
			
		} else {
			
			RectF rect			= new RectF();

			// 배경색 설정
			if (this.color == 0) {
				
				if (bitmap != null) {
					rect.set(0 * pDen, 0 * pDen, width -  0 * pDen, height -  0 * pDen);
					Rect src	= new Rect();
					src.set(0, 0, bitmap.getWidth(),  bitmap.getHeight());
					canvas.drawBitmap(bitmap, src, rect, null);
				}
				
			} else {
				
				Paint paint	= new Paint();
				paint.setStyle(Style.FILL);
				paint.setColor(this.color);
				rect.set(0 * pDen, 0 * pDen, width, height);
				canvas.drawRect(rect, paint);
				
			}
			
			// 선택 영역 표시 설정
			rect.set(0 * pDen, 0 * pDen, width -  0 * pDen, height -  0 * pDen);
			if (this.grayOutline) {
				
				if( commonInterface != null && commonInterface.getColorOutlineOption() != null)
					bitmap		= commonInterface.getColorOutlineOption();
				else {
					super.draw(canvas);
					return;
				}
			} else {
				
				if( commonInterface != null && commonInterface.getColorOutlinePanel() != null)
					bitmap		= commonInterface.getColorOutlinePanel();
				else {
					super.draw(canvas);
					return;
				}
			}
			NinePatch ninePatch		= new NinePatch(bitmap, bitmap.getNinePatchChunk(), "");
			ninePatch.draw(canvas, rect);
		}
        // Runs last so the button's own drawable and text sit above the fill and frame.
        super.draw(canvas);	
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		// Repaints at the new size, since every rect is taken from the current width and height.
		invalidate();
	}
}
