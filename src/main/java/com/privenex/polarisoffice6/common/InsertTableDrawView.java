/*
 * Table-size preview in which a nine-patch highlight is stretched over the top-left part of the
 * view to cover the chosen rows and columns. setSelectedCells stores the counts and, when asked,
 * picks one of three grid scales and its background image. draw maps the counts through that
 * scale's edge tables to a width and height in view pixels. The highlight is drawn before the
 * view's own drawing.
 */
package com.privenex.polarisoffice6.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.privenex.polarisoffice6.ResourceIds;

public class InsertTableDrawView extends View {

	/**
	 * Default highlight image; setBGPresedColor swaps in another resource.
	 */
	private int backgroundResId= ResourceIds.Drawable2.bg01_p;
	
	/**
	 * Each table holds the cumulative right or bottom edge of cells 1..n on a 425-unit base. The
	 * small scale covers 4 columns by 6 rows, the medium 10 by 15 and the large 20 by 30.
	 */
	final int[] colWidthsSmall = {108, 213, 318, 425};
	final int[] rowHeightsSmall = {73, 143, 213, 283, 353, 425};
	
	final int[] colWidthsMedium = {45, 87, 129, 171, 213, 255, 297, 339, 381, 425};
	final int[] rowHeightsMedium = {31, 59, 87, 115, 143, 171, 199, 227, 255, 283, 311, 339, 367, 395, 425};

	final int[] colWidthsLarge = {24, 45, 66, 87, 108, 129, 150, 171, 192, 213, 234, 255, 276, 297, 318, 339, 360, 381, 402, 425};
	final int[] rowHeightsLarge = {17, 31, 45, 59, 73, 87, 101, 115, 129, 143, 157, 171, 185, 199, 213, 227, 241, 255, 269, 283, 297, 311, 325, 339, 353, 367, 381, 395, 409, 425};

	NinePatch ninePatch = null;
	/**
	 * Set by setSelectedCells and read by draw to pick the tables; getDrawingCol returns it.
	 */
	int drawingLevel = 0;	//0: small, 1:middle, 2:big
	/**
	 * Counts are 1-based, since draw indexes the tables with count minus 1.
	 */
	private int rows = 2;
	private int cols = 2;

    public InsertTableDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), backgroundResId);
        // The bitmap's nine-patch chunk is passed to NinePatch, so the resource has to be a
        // nine-patch.
        ninePatch = new NinePatch(bitmap, bitmap.getNinePatchChunk(), "");
    }
	
    @Override
	public void draw(Canvas canvas) {
    	int screenWidth = this.getWidth();  
        int screenHeight = this.getHeight(); 
    	
    	Rect rect = new Rect();
    	
    	// Small scale with 2 columns: width = round(W * (213 + 1) / (425 + 1)), which is 214 for W
    	// = 426. A count at the scale's last index keeps the full size, so the last column or row
    	// of each scale fills the view.
    	if(drawingLevel==0){
    		int width = screenWidth;
    		int height = screenHeight;
    		
    		if ( cols <= 3)
    		{
    			width = Math.round((float)screenWidth * (colWidthsSmall[this.cols-1] + 1) / (colWidthsSmall[3] + 1));
    		}
    		if ( rows <= 5 )
    		{
                height = Math.round((float) screenHeight * (rowHeightsSmall[this.rows-1] + 1) / (rowHeightsSmall[5] + 1));
            }
    		
    		rect.set(0, 0, width, height);
    	}
    	else if(drawingLevel==1){
    		int width = screenWidth;
    		int height = screenHeight;
    		
    		if ( cols <= 9)
    		{
                width = Math.round((float) screenWidth * (colWidthsMedium[this.cols-1] + 1 ) / (colWidthsMedium[9] + 1));
            }
    		if ( rows <= 14)
    		{
                height = Math.round((float) screenHeight * (rowHeightsMedium[this.rows-1] + 1 ) / (rowHeightsMedium[14] + 1));
            }
    		rect.set(0, 0, width, height);
    	}
    	else{
    		int width = screenWidth;
    		int height = screenHeight;
    		if ( cols <= 19)
    		{
                width = Math.round((float) screenWidth * (colWidthsLarge[this.cols-1] + 1) / (colWidthsLarge[19] + 1));
            }
    		
    		if ( rows <= 29)
    		{
    			height = Math.round((float) screenHeight * (rowHeightsLarge[this.rows-1] + 1) / (rowHeightsLarge[29] + 1));
    		}
    		
    		rect.set(0, 0, width, height);
    	}
    	
    	// The highlight is painted first, so the background and any content drawn by super.draw
    	// land on top of it.
    	ninePatch.draw(canvas, rect);
        super.draw(canvas);
    }
    
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	/**
	 * With notice false only the counts change, and the scale and background stay as they were.
	 * Otherwise a scale is chosen whose range holds both counts short of its last row and column;
	 * reaching that last row or column moves up a scale, e.g. 4x3 goes to medium and 10x2 goes to
	 * large.
	 */
	public final void setSelectedCells(int row, int col, boolean notice) {
		rows = row;
		cols = col;
		
		if (notice) {

			if (cols <= 4 && rows <= 6) {
				if (cols == 4 || rows == 6) {
					setBackgroundResource(ResourceIds.Drawable2.insert_table_preview_02);
					drawingLevel = 1;
				} else {
					setBackgroundResource(ResourceIds.Drawable2.insert_table_preview_01);
					drawingLevel = 0;
				}
			} else if (cols <= 10 && rows <= 15) {
				if (cols == 10 || rows == 15) {
					setBackgroundResource(ResourceIds.Drawable2.insert_table_preview_03);
					drawingLevel = 2;
				} else {
					setBackgroundResource(ResourceIds.Drawable2.insert_table_preview_02);
					drawingLevel = 1;
				}
			} else {
				// Counts beyond 10 columns or 15 rows stay on the large scale, and the background
				// is set only when the level actually changes.
				if (drawingLevel != 2) {
					setBackgroundResource(ResourceIds.Drawable2.insert_table_preview_03);
					drawingLevel = 2;
				}
			}
		}
		
		// Redraws whether or not the scale changed.
		invalidate();
	}
    
    public int getDrawingCol() {
        return drawingLevel;
    }
    
    /**
     * Nothing is invalidated here, so the new highlight appears on the next draw.
     */
    public void setBGPresedColor(int resID) {
    	Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resID);
        ninePatch = new NinePatch(bitmap, bitmap.getNinePatchChunk(), "");
    }
    
}
