package com.privenex.polarisoffice6.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * The scrolling body of a format panel. In chart mode (the chart panel's type grid) it leaves
 * horizontal drags to the grid it holds.
 */
public class EditPanelBodyScrollView extends ScrollView {

    public boolean chartMode;
    private float downX;
    private float downY;

    public EditPanelBodyScrollView(Context context) {
        super(context);
    }

    public EditPanelBodyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (chartMode) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > Math.abs(event.getY() - downY))
                    return false;
                break;
            default:
                break;
            }
        }
        return super.onInterceptTouchEvent(event);
    }
}
