/*
 * Extends a view switcher so that, while a flag set through setTouchDisable is true, it intercepts
 * every touch event before its children see it.
 */
package com.privenex.document.extension.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ViewSwitcher;

public class ViewSwitcherActionBar extends ViewSwitcher {
	private boolean touchDisabled = false;

    public void setTouchDisable( boolean disabled ) {    	
    	this.touchDisabled = disabled;
    }
    
    public ViewSwitcherActionBar(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true claims the whole gesture for this switcher, so child views get no touches
        // while the flag is set.
        if ( true == this.touchDisabled ) {
            return true;
        }
        
        return super.onInterceptTouchEvent(event);
    }
}
