/*
 * A GridView that, while expanded, measures itself tall enough to show every row rather than
 * scrolling, and may narrow its width to fit its columns; setExpanded(false) restores normal
 * measuring.
 */
package com.privenex.polarisoffice6.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

public class SymbolGridView extends GridView {
	
	boolean expanded = true;
	
	public SymbolGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (expanded) {
			if ( getStretchMode() == 0 || getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT ) {
				int availableWidth = View.MeasureSpec.getSize(widthMeasureSpec);
				// Total content width: for example, 4 columns of 50 with spacing 10 and padding 10
				// give 200 + 30 + 10 = 240.
				int columns = getNumColumns() * getColumnWidth() +  (getNumColumns() - 1) * getHorizontalSpacing() + (getListPaddingLeft() + getListPaddingRight());
				if (columns < availableWidth) {
					widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(columns, View.MeasureSpec.AT_MOST);
				}
			}
			// Shifting by 2 keeps the height within a measure spec's size bits, since the top two
			// bits hold the mode.
			super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	public void setExpanded(boolean expanded) {
	    this.expanded = expanded;
	}
}
