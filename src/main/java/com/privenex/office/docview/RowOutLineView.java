package com.privenex.office.docview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.privenex.office.evengine.EvInterface;
import com.privenex.util.DisplayUtils;

import java.util.ArrayList;

/**
 * Draws spreadsheet row outline groups as vertical bars and single points in columns one cell
 * width wide. A tap on a bar asks the engine to hide or show that group.
 */
public class RowOutLineView extends View
{
	/**
	 * Each group entry is an array of column number (starting at 1), top y and bottom y. Each
	 * point entry is an array of column index (starting at 0) and y.
	 */
	public ArrayList<int[]> rowGroups = new ArrayList<int[]>();
	public ArrayList<int[]> rowPoints = new ArrayList<int[]>();
	/**
	 * Read from the context once, when the field is initialised during construction.
	 */
	int cellWidth = DisplayUtils.getDisplayCellWidth(getContext());

	public RowOutLineView(Context context, AttributeSet attr)
	{
		super(context, attr);
		setBackgroundColor(Color.GRAY);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		Paint pen = new Paint();
		pen.setColor(Color.BLACK);
		pen.setStrokeWidth(5);
		canvas.drawColor(Color.LTGRAY);
		if(rowGroups != null)
		{
			for (int i = 0; i < rowGroups.size(); i++)
			{
				// Groups with a top or bottom of 0 are skipped. For example, with a cell width of
				// 40 and column 2, the bar is drawn at x = 40 + 20 = 60.
				if(!(rowGroups.get(i)[1] == 0 || rowGroups.get(i)[2] == 0)){
					canvas.drawLine(((rowGroups.get(i)[0]-1)*cellWidth) + (cellWidth/2), rowGroups.get(i)[1], ((rowGroups.get(i)[0] -1)*cellWidth) + (cellWidth/2), rowGroups.get(i)[2], pen);
				}
			}
		}
		
		if(rowPoints != null)
		{			
			for (int i = 0; i < rowPoints.size(); i++)
			{					
				// No 1 is subtracted here, so point index 1 with a 40 px cell also lands at x 60.
				canvas.drawPoint((rowPoints.get(i)[0]*cellWidth) + (cellWidth/2), rowPoints.get(i)[1], pen);
			}
		}
	}

	/**
	 * Only ACTION_DOWN in a sheet editor mode other than 0 or 13 is checked. A hit must fall
	 * strictly inside both the group's y range and its column band. Every touch is consumed,
	 * because true is returned on all paths.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		int _x = (int)event.getX();
		int _y = (int)event.getY();
		int editorMode = EvInterface.getInterface().IGetSheetEditorMode();
		boolean isModes = (editorMode == 0 || editorMode == 13);
		
		if (!isModes && event.getAction() == MotionEvent.ACTION_DOWN)
		{
			for (int i = 0; i < rowGroups.size(); i++)
			{
				if (_y > rowGroups.get(i)[1] && _y < rowGroups.get(i)[2])
				{
					if (_x > (rowGroups.get(i)[0]-1)*cellWidth && _x < rowGroups.get(i)[0]*cellWidth)
					{
						EvInterface.getInterface().ISheetHideShowOutlineGroup(1, rowGroups.get(i)[2], rowGroups.get(i)[0], true, false);
						
						return true;
					}
				}
			}
		}
		
		return true;
	}

	
}
