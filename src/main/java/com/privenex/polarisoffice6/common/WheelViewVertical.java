/*
 * Draws a column of integer values as a scrolling wheel. The view itself is made tall enough to
 * hold every item plus blank padding rows, the paired WheelScrollVertical scrolls it, and onDraw()
 * paints only the rows around the scroll position, enlarging and recoloring the middle one. Calls
 * must come in order: setStyleType() if a style is needed, then setup() with the items and text
 * sizes, then setParentHeight() with the visible height. Until setParentHeight() has produced a
 * nonzero row height, onDraw() paints no values.
 */
package com.privenex.polarisoffice6.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.control.ControlStyles;
import com.privenex.polarisoffice6.ResourceIds;

import java.util.ArrayList;
import java.util.Locale;

/** Vertical number wheel drawn over the scroll position of a WheelScrollVertical. */
public class WheelViewVertical extends TextView {
	ArrayList<Integer> items;
	
	private int currentPosition;
	private int dataCount;
	
	private int offsetY;
	private int highlightColor;
	private int normalColor;
	private boolean isIntegerMode;
	
	private WheelScrollVertical scroller = null;
	int itemHeight = 0;
	private int visibleCount = 0;
	
	private int normalTextSize;
	private int highlightTextSize;

	private Paint paint = null;
	private int visibleHeight = 0;
	
	/**
	 * setup() reads this to choose the highlight color, so it takes effect only when set before
	 * setup().
	 */
	protected ControlStyles.DocumentType	styleType = ControlStyles.DocumentType.eCOMMON;
	
	public WheelViewVertical(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public int getVisibleHeight()
	{
		return visibleHeight;
	}
	public final void setup(WheelScrollVertical scrollView, ArrayList<Integer> items, int highlightTextSize, int normalTextSize, int visibleCount)
	{
		this.visibleCount = visibleCount;
		this.scroller = scrollView;
		this.items = items;
		// The count is taken once, so later changes to the list are not reflected in
		// getDataCount().
		this.dataCount = this.items.size();
		// -1 means no position has been chosen yet; the view only stores this value for its
		// callers.
		this.currentPosition = -1;
		this.isIntegerMode = true;
		
		int color = ControlStyles.getSpinTextColorRes(styleType);
		this.highlightColor = getContext().getResources().getColor(color);		
		this.normalColor = getContext().getResources().getColor(ResourceIds.Color2.spin_tcolor_n);
		
		this.paint = new Paint();
		this.paint.setStyle(Paint.Style.FILL);
		this.paint.setAntiAlias(true);
		
		this.highlightTextSize = highlightTextSize;
		this.normalTextSize = normalTextSize;
	}
	
	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		if(this.paint == null)
		{
			return;
		}
		if(scroller == null)
		{
			return;
		}
		if(itemHeight == 0)
		{
			return;
		}
		
		int scrollY = scroller.getScrollY();
		// Rounds the scroll offset to the nearest row: with itemHeight 40 and scrollY 70, 70/40 +
		// 0.5 = 2.25, so item 2 is highlighted.
		int center = (int) (((float)scrollY / (float)itemHeight) + 0.5f);

		// Two rows are drawn on each side of the center, or three when more than four rows are
		// visible.
		if(visibleCount > 4)
		{
			drawItem(canvas, center - 3, false);
		}
		drawItem(canvas, center - 2, false);
		drawItem(canvas, center - 1, false);
		drawItem(canvas, center, true);
		drawItem(canvas, center + 1, false);
		drawItem(canvas, center + 2, false);
		if(visibleCount > 4)
		{
			drawItem(canvas, center + 3, false);
		}
	}
	
	private void drawItem(Canvas canvas, int position, boolean highlight)
	{
		if(position < 0 || position > items.size()-1)
		{
			return;
		}
		
		if(highlight)
		{
			this.paint.setColor(this.highlightColor);
			this.paint.setTextSize(this.highlightTextSize);
		}
		else
		{
			this.paint.setColor(this.normalColor);
			this.paint.setTextSize(this.normalTextSize);
		}

		Rect rect = new Rect();
		// The height of the digit 1 stands in for every value's glyph height. The baseline is
		// placed half of it below the row's middle: with offsetY 80, itemHeight 40, position 3 and
		// bounds 20, startY = 80 + 120 + 30 = 230, which centers the digit in the row from 200 to
		// 240.
		paint.getTextBounds("1", 0, 1, rect);
		int bounds = rect.height();
		String text;
		if(isIntegerMode)
		{
			text = String.format(Locale.getDefault(), "%d", items.get(position));
		}
		else
		{
			// Otherwise items are read in tenths: 25 becomes 2.5 and is shown with one decimal
			// place.
			float value = items.get(position) / (float) 10;
			text = String.format(Locale.getDefault(), "%1.1f", value);
		}
		int startY = offsetY + (position * itemHeight) + (itemHeight + bounds) / 2;
		
		// The x position centers the measured text across the view's width, shifted one pixel to
		// the left.
		canvas.drawText(text, (getWidth()-(int)this.paint.measureText(text)) / 2 - 1 , startY, this.paint);
	}
	
	/** 현재 위치 설정
	 * @param position 위치
	 */
	public void setCurrentPosition(int position)
	{
		this.currentPosition = position;
	}
	
	/** 현재 위치 반환
	 * @return 현재 위치
	 */
	public int getCurrentPosition()
	{
		return this.currentPosition;
	}
	
	/** 항목 개수 반환
	 * @return 항목 개수
	 */
	public int getDataCount()
	{
		return dataCount;
	}
	
	/** 해당하는 값의 index 반환
	 * @param value 확인할 값
	 * @return value에 해당하는 index, 일치하는 값이 없을경우 -1 반환
	 */
	public final int indexOfValue(int value)
	{
		// The int is boxed and compared with equals, so the index of the first matching item is
		// returned.
		return items.indexOf(value);
	}
	
	/** index 위치 값 반환
	 * @param position index 위치
	 * @return index 위치 값
	 */
	public final int valueAt(int position)
	{
		return items.get(position);
	}
	
	public void setParentHeight(int parentHeight)
	{
		visibleHeight = parentHeight;
		// Returning on a count of 0 avoids dividing by zero; the height is still recorded for
		// getVisibleHeight().
		if(visibleCount == 0 )
		{
			return;
		}
		if(visibleHeight <= 0)
		{
			return;
		}
		// This is integer division: a visible height of 200 with 5 rows gives itemHeight 40 and
		// offsetY 80 and, for 10 items, a view height of 40 * 14 = 560.
		this.itemHeight = visibleHeight / visibleCount;
		int viewHeight = 0;
		// Five visible rows get two blank rows of padding at each end, and any other count gets
		// one; with three or five rows this lets the first and last items reach the middle row.
		if(visibleCount == 5)
		{
			viewHeight = itemHeight * (this.items.size() + 4);
			offsetY = this.itemHeight * 2;
		}
		else
		{
			viewHeight = itemHeight * (this.items.size() + 2);
			offsetY = this.itemHeight;
		}
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, viewHeight);
		this.setLayoutParams(params);
	}
	
	public void setStyleType( ControlStyles.DocumentType styleType )
	{
		this.styleType = styleType;
	}
}
