/*
 * Draws a horizontal row of numeric values inside a scrolling parent. Each value gets one slot,
 * whose width is the parent width divided by the visible count. Callers run setup first, then
 * setParentWidth, which sets the slot width, the leading blank margin and this view's own width.
 * On each draw, the parent's horizontal scroll picks the centre index, drawn in the selected
 * colour and size, with neighbours in the normal style. Values are stored as integers and shown as
 * whole numbers, tenths or hundredths depending on the input type.
 */
package com.privenex.common.widget;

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

public class WheelView extends TextView
{
	private WheelScroll wsParent = null;	// Parent ScrollView

	private int dataCount;					// WheelView Item의 전체 갯수
	private int currentPosition;			// 선택된 Item의 Position 정보
	private ArrayList<Integer> items;        // 숫자 Item List

	int itemWidth = 0;						// NOTE] Wheel View <ITEM> Width
	private int visibleCount = 0;			// NOTE] Item visibleCount
	/**
	 * Blank space before item 0, in pixels, so that the first value can sit in the centre slot. It
	 * is set by setParentWidth.
	 */
	private int startOffset;

	private Paint paint = null;	
	private int parentWidth = 0;			// 현재 Wheel View를 Listing하는 ParentViewWidth
	
	private int normalTextSize;
	private int selectedTextSize;

	private int normalColor;
	private int selectedColor;

	protected ControlStyles.DocumentType styleType = ControlStyles.DocumentType.eCOMMON;
	
	private NumberInputPopupWindow.InputType valueType;

	Context context;
	
	
	public WheelView(Context context, AttributeSet attr)
	{
		super(context, attr);
		
		this.context = context;
		
	}
	
	public int getVisibleWidth()
	{
		return parentWidth;
	}

	public final void setup(WheelScroll scroll, ArrayList<Integer> data, NumberInputPopupWindow.InputType inputDataType, int selTextSize, int normalTextSize, int visibleCount, int theme)
	{
		this.visibleCount = visibleCount;

		wsParent = scroll;
		items = data;
		dataCount = items.size();
		currentPosition = -1;
		valueType = inputDataType;

		this.selectedColor = context.getResources().getColor(ControlStyles.getSpinTextColorRes(styleType));
		this.normalColor = context.getResources().getColor(ResourceIds.Color2.spin_tcolor_n);
		if(theme == 30){
			selectedColor = 0xff5cb4ff;
			normalColor = 0xffffffff;
		}
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		
		this.selectedTextSize = selTextSize;
		this.normalTextSize = normalTextSize;
	}
	
	public void setData(ArrayList<Integer> data)
	{
		items = data;
		dataCount = items.size();
	}
	
	@Override
	public void onDraw(Canvas canvas)
	{	
		super.onDraw(canvas);
		
		if (paint == null)
			return;
		
		final WheelScroll parent = this.wsParent;
		if (parent == null)
			return;
		
		final int itemWidth = this.itemWidth;
		if (itemWidth == 0)
			return;
		
		final int scrollX = parent.getScrollX();
		// Rounds the scroll to the nearest slot. With itemWidth 100, scrollX 250 gives 3.0 and
		// index 3, while scrollX 240 gives 2.9 and index 2.
		final int compute = (int)((float)scrollX/itemWidth + 0.5f);

		int visibleIndex = compute - (visibleCount - 1);
		String formatStr = "";
		boolean needAutofit	= false;
		
		// Checks every value within visibleCount - 1 slots either side of the centre, styled as it
		// will be drawn. The first label wider than a slot stops the check.
		for( ; visibleIndex <= compute + visibleCount - 1; visibleIndex++ )
		{
			if( visibleIndex < 0 || visibleIndex > items.size() - 1 )
				continue;
			
				// NOTE] if Text is too large Compute Spin Size (def SelectedPosition)
			if(visibleIndex == compute)
			{
				paint.setColor( selectedColor );
				paint.setTextSize(selectedTextSize);
			}
			else
			{
				paint.setColor(normalColor);
				paint.setTextSize(normalTextSize);

			}

			formatStr = getValueToFormatString(visibleIndex);
			
			if( (int)paint.measureText(formatStr) > itemWidth)
			{
				needAutofit = true;
				break;
			}
		}
				
		if(needAutofit)	// Auto Fit
		{
			// When any label overflows, only the centre value is drawn, so neighbours cannot
			// overlap it.
			drawWheelItem(canvas, compute, true);			
		}
		else			 // Def
		{
			// Neighbours at ±3 are drawn only when more than four slots are visible, while ±2 and
			// ±1 are always attempted. drawWheelItem skips indexes outside the list.
			if( visibleCount > 4 )
				drawWheelItem(canvas, compute - 3, false);
			drawWheelItem(canvas, compute - 2, false);
			drawWheelItem(canvas, compute - 1, false);
			
			// NOTE] CenterItem, def Selected
			drawWheelItem(canvas, compute, true);
			
			drawWheelItem(canvas, compute + 1, false);
			drawWheelItem(canvas, compute + 2, false);
			if( visibleCount > 4 )
				drawWheelItem(canvas, compute + 3, false);
		}
	}

	private void drawWheelItem(Canvas canvas, int pos, boolean selected)
	{
		if( pos < 0 || pos > items.size() - 1 )
			return;
		
		if( selected )
		{
			paint.setColor( selectedColor );
			paint.setTextSize( selectedTextSize );
		}
		else
		{
			paint.setColor( normalColor );
			paint.setTextSize( normalTextSize );	
		}
		
		Rect bound = new Rect();
		paint.getTextBounds("1", 0, 1, bound);
		// Baseline that centres a digit's height vertically: a height of 60 and digit bounds of 20
		// give (60 + 20) / 2 - 1 = 39.
		int y = (getHeight() + bound.height())/2 - 1;
		
		String formatStr = getValueToFormatString(pos);
			
		int startOffset = this.startOffset;
		int interval = this.itemWidth;
		// Item pos starts startOffset + pos slots in, with its text centred in the slot. With a
		// slot of 100, an offset of 200 and a 40-pixel label, item 1 draws at 200 + 100 + 30 =
		// 330.
		int x = startOffset + interval * pos + (interval - (int)paint.measureText(formatStr))/2;	
		
		canvas.drawText(formatStr, x, y, paint);	
	}
	
	private String getValueToFormatString(int index)
	{
		int value	= items.get(index);
		String str	= null;
		
		switch( valueType )
		{
			case INTEGER:
				str = String.format(Locale.getDefault(), "%d", items.get(index));
				break;
				
			case FLOAT:				// InputType Float(1 digit)(ex : 1.5)
				value = items.get(index);
				
				// The stored value is in tenths, so 15 shows as 1.5 and 20 as 2. The decimal
				// separator follows the default locale.
				if( value % 10 == 0 )
					str = String.format(Locale.getDefault(), "%d", value / 10);
				else
					str = String.format(Locale.getDefault(), "%1.1f", value / 10f);
				break;
				
			case FLOAT2:			// InputType Float(2 digit)(ex : 1.55)
				value = items.get(index);
				
				// The stored value is in hundredths, and trailing zeros are dropped: 200 shows as
				// 2, 150 as 1.5 and 155 as 1.55.
				if( value % 100 == 0 )
					str = String.format(Locale.getDefault(), "%d", value / 100);
				else if( value % 10 == 0 )
					str = String.format(Locale.getDefault(), "%1.1f", value / 100f);
				else
					str = String.format(Locale.getDefault(), "%1.2f", value / 100f);
				break;
		}
		return str;
	}
	
	public void setCurrentPosition(int position)
	{
		currentPosition = position;
	}
	
	public int getCurrentPosition()
	{
		return currentPosition;
	}
	
	public int getDataCount()
	{
		return dataCount;
	}

	public final int findPosition(int data)
	{
		// NOTE] 현재 Value에 대한 Position.. 없으면 근사치로 Return.
		int position = this.items.indexOf(data);

		// With no exact match, the scan stops at the first item larger than data and picks the
		// nearer of it and its predecessor, with ties going to the larger. With ascending items 0,
		// 10, 20, data 14 gives 1 and data 15 gives 2. Data below the first item gives 0, and data
		// above every item leaves -1.
		if( -1 == position)
		{
			int tmpData = 0;
			for( int i = 1 ; i < this.items.size() ;i++)
			{
				tmpData = this.items.get(i); 
				if (data < tmpData)
				{
					int smallVal1 = tmpData - data;
					int smallVal2 = data - items.get(i-1);
					position = i;
					if (smallVal1 == Math.min(smallVal1, smallVal2))
						break;
					position = i-1;
					break;
				}			
			}
		}		
		
		return position;
	}
	
	public final int getValueAt(int position){
		return items.get(position);
	}

	public void setParentWidth(int width)
	{
		parentWidth = width;
		
		if( visibleCount != 0 && parentWidth > 0 )
		{
			this.itemWidth = parentWidth / visibleCount;
			
			int nLength = 0;
			// Five visible slots get two blank slots on each side, so the first and last values
			// can reach the centre slot. For example, a width of 500 gives slots of 100, an offset
			// of 200 and a width of (n + 4) * 100. Other counts pad one slot on each side.
			if( visibleCount == 5 )
			{
				nLength = (items.size() + 4) * itemWidth;
				startOffset = itemWidth * 2;
			}
			else
			{
				// NOTE] Left, Right A Few Marging.. 
				nLength = (items.size() + 2) * itemWidth;	
				startOffset = itemWidth;
			}
			
			this.setLayoutParams(new LinearLayout.LayoutParams(nLength, LinearLayout.LayoutParams.MATCH_PARENT));
		}
	}

	public void setStyleType(ControlStyles.DocumentType type){
		styleType = type;
	}
	
}
