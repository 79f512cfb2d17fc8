/*
 * Layout that asks the configured WaterMarkProvider for a drawable sized to its new dimensions and
 * sets it as its background.
 */
package com.privenex.sdk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class UserWaterMarkImageView extends LinearLayout {
    // Constructor For Layout
    public UserWaterMarkImageView(Context context, AttributeSet attrs) { super(context, attrs);	}

    @Override
    protected void onSizeChanged( int w, int h, int oldw, int oldh ){
        super.onSizeChanged( w, h, oldw, oldh );
        // A zero width or height, as before the first layout, is skipped, and a null drawable
        // keeps the previous background.
        if( 0 < w && 0< h) {
            if( SdkManager.getInstance().config.waterMarkProvider != null ) {
                Drawable drawable = SdkManager.getInstance().config.waterMarkProvider.getWaterMarkDrawable(w, h);
                if(  drawable != null ) {
                    setBackground(drawable);
                }
            }
        }
    }
}
