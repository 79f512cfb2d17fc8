/*
 * An ImageView whose onDraw paints a held bitmap scaled into stored bounds before the normal
 * ImageView drawing, so the regular image draws on top; setEnable forwards to setEnabled.
 */
package com.privenex.document.slide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SlideLayoutImageView extends ImageView {

	private Bitmap bitmap 	= null; 
	private Rect bounds 	= null;

	public SlideLayoutImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if( bitmap != null ) {
			canvas.drawBitmap(bitmap, null, bounds, null);
		}
		super.onDraw(canvas);
	}
	
	public void setEnable(boolean enable)
	{
		this.setEnabled(enable);
	}
}
