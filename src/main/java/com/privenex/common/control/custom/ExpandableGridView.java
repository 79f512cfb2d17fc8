/*
 * A GridView that, while expanded, measures itself again with an almost unbounded height so every
 * row is laid out. It then writes the measured height into its layout params, so the grid takes
 * its full content height instead of scrolling.
 */
package com.privenex.common.control.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

public class ExpandableGridView extends GridView {

    /**
     * Starts true, and setExpanded only stores it, so a change applies at the next measure pass.
     */
    boolean expanded = true;
    public ExpandableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public void setExpanded(boolean expanded)
    {
        this.expanded = expanded;
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (expanded)
        {
            int totalWidth = MeasureSpec.getSize(widthMeasureSpec);
            int hSpaces = getListPaddingLeft() + getListPaddingRight();
            // Width the columns need, for example 3 columns of 100 with spacing 10 and padding 8+8
            // give 336.
            int calculatedWidth = getColumnWidth() * getNumColumns() + getHorizontalSpacing() * (getNumColumns() - 1) + hSpaces;
            // very large height limit so that all rows are measured
            int maxValue =  0xFFFFFF;

            // Offered 400, that becomes AT_MOST 336; otherwise the parent's spec is kept.
            int testWidth = calculatedWidth < totalWidth ? MeasureSpec.makeMeasureSpec(calculatedWidth, MeasureSpec.AT_MOST) : widthMeasureSpec;

            super.onMeasure(testWidth, MeasureSpec.makeMeasureSpec(maxValue, MeasureSpec.AT_MOST));

            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = getMeasuredHeight();
        }
        else
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
