package com.privenex.polarisoffice6.common;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;
import android.widget.TextView;

/** The scroll view of the chart data table: keeps the cell being edited in sight. */
public class ScrollView2 extends ScrollView {

	/** the cell being edited */
	public TextView selectedCell;

	public ScrollView2(Context context) {
		super(context);
	}

	public ScrollView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void scrollToSelectedCell() {
		if (this.selectedCell == null)
			return;
		Rect rect = new Rect();
		this.selectedCell.getDrawingRect(rect);
		offsetDescendantRectToMyCoords(this.selectedCell, rect);
		int delta = computeScrollDeltaToGetChildRectOnScreen(rect);
		if (delta != 0)
			smoothScrollBy(0, delta);
	}
}
