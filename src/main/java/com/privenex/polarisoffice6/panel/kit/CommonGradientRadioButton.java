/*
 * Paints a radio button whose background is a gradient filling its whole bounds. Above that it
 * draws a frame that depends on the button's state, and the standard radio-button content goes on
 * top. gradientType picks one of three painting styles: a linear ramp (0), a radial ramp from a
 * corner or the center (1), or the bounds split along diagonals into pieces that each get their
 * own linear ramp (2). gradientDirection picks the case within that type. Colors reach draw only
 * through setColors, which triggers a repaint. Size and drawable-state changes also trigger a
 * repaint.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader.TileMode;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.privenex.polarisoffice6.R;

public class CommonGradientRadioButton extends RadioButton {
	
	/**
	 * Both colors start at 0, which as an ARGB int is fully transparent, so the gradient shows
	 * nothing visible until setColors supplies real colors.
	 */
	private int startColor			= 0;
	private int endColor			= 0;
	/**
	 * A direction not listed under the current type leaves the background unpainted. The default 4
	 * under type 1 or 2 is one such case.
	 */
	private int gradientType		= 0;
	private int gradientDirection	= 0;
	
	public CommonGradientRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Defaults to type 0, direction 4: a linear ramp from the left edge to the right edge.
		setGradient(0, 4);
	}
	
	/**
	 * Only stores the pair and does not invalidate, so the change appears on the next redraw, such
	 * as the one setColors requests.
	 */
	public final void setGradient(int type, int direction) {
		this.gradientType		= type;
		this.gradientDirection	= direction;
	}

	/**
	 * Package-private; invalidate schedules draw so the new colors take effect.
	 */
	final void setColors(int start, int end) {
		this.startColor		= start;
		this.endColor		= end;
		
		invalidate();
	}
	
	@Override
	public void draw(Canvas canvas) {

        int w               = this.getWidth();
        int h               = this.getHeight();
        // The radius is the diagonal of the bounds. For w=30 and h=40 it is sqrt(900+1600)=50, so
        // a radial ramp centered on one corner reaches the opposite corner. The center case halves
        // it to 25, the distance from the center to each corner.
        float radius        = (float)Math.pow( Math.pow(w, 2) + Math.pow(h, 2), 0.5);
        RectF rectF         = new RectF();
        rectF.set(0.0f, 0.0f, w, h);
		
        Paint paint         = new Paint();

        paint.setStyle(Paint.Style.FILL);
        
        int sC              = this.startColor;
        int eC              = this.endColor;
        
        paint.setAntiAlias(true);
        
        if (this.gradientType == 0) {

	        switch (this.gradientDirection) {
	        case 1:// 아래 상에서 하
	        {
	        	// Each linear case passes a start point and then an end point. MIRROR reflects the
	        	// ramp beyond those points, and the fill rectangle is the full bounds.
	        	paint.setShader(new LinearGradient(0, 0, 0, h, sC, eC, TileMode.MIRROR));
	        	canvas.drawRect(rectF, paint);
	        }
				break;
	        case 2:// 아래 하에서 상
	        {
	        	paint.setShader(new LinearGradient(0, h, 0, 0, sC, eC, TileMode.MIRROR));
	        	canvas.drawRect(rectF, paint);
	        }
	        	break;
			case 3:// 아래 우에서 좌
			{
	        	paint.setShader(new LinearGradient(w, 0, 0, 0, sC, eC, TileMode.MIRROR));
				canvas.drawRect(rectF, paint);
			}
				break;
			case 4:// 아래 좌에서 우
			{
				paint.setShader(new LinearGradient(0, 0, w, 0, sC, eC, TileMode.MIRROR));
				canvas.drawRect(rectF, paint);
			}
				break;
			case 5:// 오 좌 상에서 우 하
			{
				paint.setShader(new LinearGradient(0, 0, w, h, sC, eC, TileMode.MIRROR));
				canvas.drawRect(rectF, paint);
			}
				break;
			case 6:// 오른쪽 상에서 왼쪽 하
			{
				paint.setShader(new LinearGradient(w, 0, 0, h, sC, eC, TileMode.MIRROR));
				canvas.drawRect(rectF, paint);
			}
				break;
			case 7:// 왼쪽 하에서 오른쪽 상
			{
				paint.setShader(new LinearGradient(0, h, w, 0, sC, eC, TileMode.MIRROR));
				canvas.drawRect(rectF, paint);
			}
				break;
			case 8:// 오 우 하에서 좌 상
			{
				paint.setShader(new LinearGradient(w, h, 0, 0, sC, eC, TileMode.MIRROR));
				canvas.drawRect(rectF, paint);
			}
				break;
	        }
        } else if (this.gradientType == 1) {
        
	        switch (this.gradientDirection) {
			case 5: // 오른쪽 위 방향-제일 왼쪽
			{
				// Radial cases differ only in the center: a corner for 5 to 8, the middle for 9.
				paint.setShader(new RadialGradient(0, 0, radius, sC, eC, TileMode.MIRROR));
				canvas.drawRect(rectF, paint);
			}
				break;
			case 6: // 왼쪽 위 방향-제일 위
			{
				paint.setShader(new RadialGradient(w, 0, radius, sC, eC, TileMode.MIRROR));
				canvas.drawRect(rectF, paint);
			}
				break;
			case 7: // 오른쪽 아래 방향-제일 밑
			{
				paint.setShader(new RadialGradient(0, h, radius, sC, eC, TileMode.MIRROR));
				canvas.drawRect(rectF, paint);
			}
				break;
			case 8: // 왼쪽 아래 방향-제일 오른쪽
			{
				paint.setShader(new RadialGradient(w, h, radius, sC, eC, TileMode.MIRROR));
				canvas.drawRect(rectF, paint);
			}
				break;
			case 9: // 중심 방향
			{
				paint.setShader(new RadialGradient(w / 2, h / 2, radius / 2, sC, eC, TileMode.MIRROR));
				canvas.drawRect(rectF, paint);
			}
				break;
        	}
        } else if (this.gradientType == 2) {

	        // One Path is reused for every piece and reset between pieces, so earlier outlines do
	        // not carry over into the next fill.
	        Path path = new Path();
	        switch (this.gradientDirection) {
			case 5: // 왼쪽 위 방향(밝-어둠)
	        {
	        	// The first piece is the region above the diagonal from top-left to bottom-right.
	        	// Its lower edge runs from (0,1) to (w,h+1), one pixel below the diagonal, so it
	        	// overlaps the lower triangle and leaves no unfilled seam.
	        	paint.setShader(new LinearGradient(0, 0, w, h, sC, eC, TileMode.MIRROR));
				
				path.moveTo(0.0f, 0.0f);
				path.lineTo(w, 0.0f);
				path.lineTo(w, h + 1);
				path.lineTo(0.0f, 1.0f);
				
				path.close();
	
	        	canvas.drawPath(path, paint);
	        	
	        	path.reset();
	        	
	        	// The lower-left triangle under the same diagonal is shaded from top to bottom.
	        	paint.setShader(new LinearGradient(0, 0, 0, h, sC, eC, TileMode.MIRROR));
	        	
	        	path.moveTo(0.0f, 0.0f);
	        	path.lineTo(w, h);
	        	path.lineTo(0.0f, h);
	        	
	        	path.close();
	        	
	        	canvas.drawPath(path, paint);
	        }
				break;
			case 6: // 오른쪽 위 방향(어둠-밝)
	        {
	        	// This splits along the anti-diagonal from (w,0) to (0,h). The upper-left region
	        	// is widened by one pixel and shaded from right to left; the lower-right triangle
	        	// is then shaded downward.
	        	paint.setShader(new LinearGradient(w, 0, 0, 0, sC, eC, TileMode.MIRROR));
	        	
	        	path.moveTo(w, 0.0f);
	        	path.lineTo(w, 0.0f + 1);
	        	path.lineTo(0.0f, 1 + h);
	        	path.lineTo(0.0f, 0.0f);
	        	
	        	path.close();
	        	
	        	canvas.drawPath(path, paint);
	        	
	        	path.reset(); 
	        	
	        	paint.setShader(new LinearGradient(w, 0, w, h, sC, eC, TileMode.MIRROR));
	        	
	        	path.moveTo(w, 0.0f);
	        	path.lineTo(w, h);
	        	path.lineTo(0.0f, h);
	        	
	        	path.close();
	        	
	        	canvas.drawPath(path, paint);
	        }
				break;
			case 7: // //오른쪽 아래 방향(밝은 곳에서 어둠)
	        {
	        	// Same split as case 6, but the upper-left region is shaded from bottom to top and
	        	// the lower-right triangle from left to right.
	        	paint.setShader(new LinearGradient(0, h, 0, 0, sC, eC, TileMode.MIRROR));
	        	
	        	path.moveTo(0.0f, h);
	        	path.lineTo(0.0f, 0.0f);
	        	path.lineTo(w, 0.0f);
	        	path.lineTo(w, 1.0f);
	        	path.lineTo(0.0f, h + 1.0f);
	        	
	        	path.close();
	        	
	        	canvas.drawPath(path, paint);
	        	
	        	path.reset();
	        	
	        	paint.setShader(new LinearGradient(0, h, w, h, sC, eC, TileMode.MIRROR));
	        	
	        	path.moveTo(0.0f, h);
	        	path.lineTo(w, 0.0f);
	        	path.lineTo(w, h);
	        	
	        	path.close();
	        	
	        	canvas.drawPath(path, paint);
	        }
				break;
			case 8: // 왼쪽 아래 방향(밝은 곳에서 어둠)
	        {
	        	// Same split as case 5. The upper-right region is widened by one pixel and shaded
	        	// upward; the lower-left triangle is then shaded from right to left.
	        	paint.setShader(new LinearGradient(w, h, w, 0, sC, eC, TileMode.MIRROR));

	        	
	        	path.moveTo(w, h);
	        	path.lineTo(w, h + 1.0f);
	        	path.lineTo(0.0f, 1.0f);
	        	path.lineTo(0.0f, 0.0f);
	        	path.lineTo(w, 0.0f);
	        	
	        	path.close();
	        	
	        	canvas.drawPath(path, paint);
	        	
	        	path.reset();
	        	
	        	paint.setShader(new LinearGradient(w, h, 0, h, sC, eC, TileMode.MIRROR));
	        	
	        	path.moveTo(w, h);
	        	path.lineTo(0.0f, h);
	        	path.lineTo(0.0f, 0.0f);
	        	
	        	path.close();
	        	
	        	canvas.drawPath(path, paint);
	        }
				break;
			case 9: // 중심 방향(밝은 곳에서 버둠)
	        {
	        	// Four triangles meet at (w/2, h/2), computed with integer division, so w=31 puts
	        	// the apex at x=15. The top, bottom, left and right pieces each shade outward from
	        	// the center. The one-pixel offsets make neighbouring pieces overlap.
	        	paint.setShader(new LinearGradient(0, h / 2, 0, 0, sC, eC, TileMode.MIRROR));
	        	
	        	path.moveTo(w / 2, h / 2 + 1.0f);

	        	path.lineTo(0.0f, 1.0f);
	        	path.lineTo(0.0f, 0.0f);
	        	path.lineTo(w, 0.0f);
	        	path.lineTo(w, 1.0f);
	        	
	        	path.close();
	        	
	        	canvas.drawPath(path, paint);
	        	
	        	path.reset();
	        	
	        	paint.setShader(new LinearGradient(0, h / 2, 0, h, sC, eC, TileMode.MIRROR));

	        	path.moveTo(w / 2, h / 2);
	        	path.lineTo(w, h);
	        	path.lineTo(0.0f, h);
	        	
	        	path.close();
	        	
	        	canvas.drawPath(path, paint);
	        	
	        	path.reset();
	        	
	        	paint.setShader(new LinearGradient(w / 2, 0, 0, 0, sC, eC, TileMode.MIRROR));
	        	
	        	path.moveTo(w / 2, h / 2);
	        	path.lineTo(w / 2, h / 2 + 1);
	        	path.lineTo(0.0f, h + 1);
	        	path.lineTo(0.0f, 0.0f);
	        	
	        	path.close();
	        	
	        	canvas.drawPath(path, paint);
	        	
	        	path.reset();
	        	
	        	paint.setShader(new LinearGradient(w / 2, 0, w, 0, sC, eC, TileMode.MIRROR));
	        	
	        	path.moveTo(w / 2, h / 2);
	        	path.lineTo(w, 0.0f);
	        	path.lineTo(w, h + 1);
	        	path.lineTo(w / 2, h / 2 + 1);
	        	
	        	path.close();
	        	
	        	canvas.drawPath(path, paint);
	        }
	    	break;
	        }
        }
        // The frame follows state. It is color_p when the button is checked, pressed or selected,
        // otherwise color_outline. Either way it is stretched as a nine-patch across the full
        // bounds.
        Bitmap bitmap = null;
        Bitmap stateBitmap = null;
        if ( this.isChecked() || this.isPressed() || this.isSelected()) {
            stateBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.color_p);
			
            NinePatch ninePatch = new NinePatch(stateBitmap, stateBitmap.getNinePatchChunk(), "");
            ninePatch.draw(canvas, rectF);
        } else {
        	
			
			bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.color_outline);
			NinePatch ninePatch = new NinePatch(bitmap, bitmap.getNinePatchChunk(), "");
            ninePatch.draw(canvas, rectF);
        }

        // Focus adds one more nine-patch above whichever frame was just drawn.
        if( this.isFocused() ) {
        	
			stateBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.common_common_f);
			NinePatch ninePatch = new NinePatch(stateBitmap, stateBitmap.getNinePatchChunk(), "");
            ninePatch.draw(canvas, rectF);
        }
        
        // The button's own content is drawn last, over the background and frames. The decoded
        // bitmaps are recycled only after it, since each draw decodes them again.
        super.draw(canvas);
        if (stateBitmap != null )
	    	stateBitmap.recycle();
        if (bitmap != null )
	    	bitmap.recycle();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		// A new size moves every gradient end point and changes the radius, so a full repaint is
		// requested.
		invalidate();
	}
	
	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// Checked, pressed, selected and focused all feed the frame choice in draw, so any state
		// change needs a repaint.
		invalidate();
	}
}
