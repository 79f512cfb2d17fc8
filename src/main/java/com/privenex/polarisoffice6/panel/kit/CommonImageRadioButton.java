/*
 * Paints a radio-button cell whose background is either a resource image or a solid color, then a
 * state frame, then the standard button content on top. A color of 0 selects the image background.
 * setColor switches to a color and repaints, while setImageResIds only stores ids, so the ids must
 * be in place before a draw that uses them. Checked, pressed or selected cells get the color_p
 * nine-patch over the background; other colored cells get a thin gray outline instead.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.privenex.util.DisplayUtils;
import com.privenex.polarisoffice6.R;

public class CommonImageRadioButton extends RadioButton {
	
	private int	color			= 0;
	/**
	 * -1 means no image is set. checkedResId is optional, and normalResId is used while it stays
	 * -1.
	 */
	private int	normalResId		= -1;
	private int	checkedResId	= -1;

	public CommonImageRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);		
						
	}
	
	public final void setImageResIds(int normal, int checked) {
		
		normalResId		= normal;
		checkedResId	= checked;				
	}
	void setColor(int color) {
        
        this.color		= color;
        invalidate();
    }
    
    int getColor() {
    	return color;
    }
    
	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// A state change alters which background branch and frame draw picks, so a repaint is
		// requested.
		invalidate();
	}
	
	@Override
	public void draw(Canvas canvas) {
		
        // In portrait the normal image is used; in landscape the checked image is preferred when
        // one is set.
        int orientation	= getResources().getConfiguration().orientation;
        boolean isPortrait	= orientation == Configuration.ORIENTATION_PORTRAIT;
        
        // pDen is one dip in pixels. Every offset below multiplies it by 0, so each rect equals
        // the view's full bounds.
        float pDen 			= DisplayUtils.dipToPx(this.getContext(), 1.0F);
        
        int	width			= this.getWidth();
        int  height			= this.getHeight();
        Bitmap bitmap					= null;
        Bitmap selectionBitmap			= null;
        
        // cell 의 배경 색 설정 ( scheme type 의 경우 )
        if( this.color == 0) {
	        if( isPortrait ) {
				bitmap = BitmapFactory.decodeResource(this.getResources(), normalResId);
	        }
	        else {
	    		if( checkedResId != -1)
					bitmap = BitmapFactory.decodeResource(this.getResources(), checkedResId);
	    		else
	    			bitmap = BitmapFactory.decodeResource(this.getResources(), normalResId);
	        }
	            
        }
        
        if ( this.isChecked() || this.isPressed() || this.isSelected()) {

            RectF rect			= new RectF();
            
            // 배경색 설정

            if( this.color == 0 ) {
            	
            	rect.set(0 * pDen, 0 * pDen, width -  0 * pDen, height -  0 * pDen);
				Rect src		= new Rect();
				// The whole source bitmap is scaled into the bounds, whatever its own size.
				src.set(0, 0, bitmap.getWidth(),  bitmap.getHeight());
				canvas.drawBitmap(bitmap, src, rect, null);
				
            } else {
	            
	            Paint paint	= new Paint();
	            paint.setStyle(Style.FILL);
	            paint.setColor(this.color);
	        	rect.set(0 * pDen, 0 * pDen, width, height);
	            canvas.drawRect(rect, paint);
            }
            
            // 선택 영역 표시 설정
            selectionBitmap			= BitmapFactory.decodeResource(this.getResources(), R.drawable.color_p);
            // The selection nine-patch is stretched over the same rect as the background.
            NinePatch ninePatch		= new NinePatch(selectionBitmap, selectionBitmap.getNinePatchChunk(), "");
			ninePatch.draw(canvas, rect);
			
        } else {

            // When color is 0 but no bitmap was decoded, the else branch below runs with color 0.
            // That is a fully transparent fill, so only the outline shows.
            RectF rect			= new RectF();
            
            // 배경색 설정
            if( this.color == 0 && bitmap != null ) {
            	
            	rect.set(0 * pDen, 0 * pDen, width -  0 * pDen, height -  0 * pDen);
            	Rect src		= new Rect();
            	src.set(0, 0, bitmap.getWidth(),  bitmap.getHeight());
            	canvas.drawBitmap(bitmap, src, rect, null);
            	
            } else {
	            
	            Paint paint	= new Paint();
	            paint.setStyle(Style.FILL);
	            paint.setColor(this.color);
	            rect.set(0 * pDen, 0 * pDen, width, height);
	            canvas.drawRect(rect, paint);

	            // 선 설정
	        	paint.setStyle(Paint.Style.STROKE);
	        	// The outline is an opaque 1-pixel gray stroke along the top, right, bottom and
	        	// left edges. It is pulled in to width-1 and height-1 on the right and bottom.
	        	paint.setARGB(255, 60, 60, 60);
	        	paint.setStrokeWidth(1.0F);
	        	canvas.drawLine(0, 0, width - 1.0F, 0, paint);
	        	canvas.drawLine(width, 0, width - 1.0F, height - 1.0F, paint);
	        	canvas.drawLine(0, height - 1.0F, width, height - 1.0F, paint);
	        	canvas.drawLine(0, 0, 0, height - 1.0F, paint);
                
            }
			
        }
        // Button content goes on top. Both decoded bitmaps are recycled afterwards, since each
        // draw decodes them again.
        super.draw(canvas);
		
		if( selectionBitmap != null )
			selectionBitmap.recycle();
		if( bitmap != null )
			bitmap.recycle();
	}
	

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		// Repaints after a resize so the stretched image and outline match the new bounds.
		invalidate();
	}
}
