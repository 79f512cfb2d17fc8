/*
 * Computes the rectangles of the horizontal and vertical scroll indicators over a SurfaceView from
 * the document's scroll offset and total size. layoutBars refreshes both public rectangles in
 * place, and a bar that is not needed is set to (-1, -1, -1, -1). The horizontal bar appears only
 * when the document is wider than the view and the engine reports no reflow. The vertical bar
 * depends only on height.
 */
package com.privenex.office.docview.view;

import android.graphics.RectF;
import android.view.SurfaceView;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

public final class ScrollBarPosition
{
	/**
	 * BAR_LENGTH * 0.4f, that is 4 px, is the margin kept between the bars and the view edges.
	 */
	private static final float BAR_LENGTH = 10.0f;
	private static final float H_BAR_THICKNESS = 10.0f;
	private static final float V_BAR_THICKNESS = 10.0f;
	private static final float H_MIN_LENGTH = 30.0f;
	private static final float V_MIN_LENGTH = 30.0f;
	private static final int EV_CTRL_REFLOW_NONE = 0;
	
	private SurfaceView view;
	
	public static boolean isScrolling = false;
	
	public RectF verticalBar, horizontalBar;
	
	public ScrollBarPosition(SurfaceView cv)
	{
		this.view = cv;
		horizontalBar = new RectF();
		verticalBar = new RectF();
	}
	
	public final void layoutBars(float xpos, float ypos, float totalw, float totalh)
	{
		RectF sfRect =  new RectF(0, 0, view.getWidth(), view.getHeight());
		EV.CONFIG_INFO info = EvInterface.getInterface().IGetConfig();
		
		if(totalw > sfRect.width() && info.nReflowState == EV_CTRL_REFLOW_NONE)
		{
			// The horizontal track stops H_BAR_THICKNESS short of the right margin, which leaves
			// the bottom-right corner to the vertical bar.
			RectF temp = new RectF(BAR_LENGTH * 0.4f, BAR_LENGTH * 0.4f, sfRect.right - BAR_LENGTH * 0.4f - H_BAR_THICKNESS, sfRect.bottom - BAR_LENGTH * 0.4f);
			// Example: view 400 wide, document 1600 wide, xpos 800. The track is 4..386 (width
			// 382), so left = 4 + 800*382/1600 = 195.
			float left = temp.left + (xpos * temp.width() / totalw);
			float top = temp.bottom - H_BAR_THICKNESS;
			// right holds the bar length, not an edge: the view's share of the document scaled to
			// the track, here 382*400/1600 = 95.5.
			float right  = temp.width() * sfRect.width() / totalw;
			
			if(right < H_MIN_LENGTH)
				right = H_MIN_LENGTH;
			
			// Near the end, left is pulled back so that a bar of the minimum length still ends at
			// the track's right edge.
			if(left + H_MIN_LENGTH > sfRect.right)
				left = temp.right - H_MIN_LENGTH;
			
			horizontalBar.set(left, top, left + right, top + H_BAR_THICKNESS);
		}
		else
		{
			horizontalBar.set(-1, -1, -1, -1);
		}
		
		if(totalh > sfRect.height())
		{
			// The vertical track ends H_BAR_THICKNESS above the bottom margin, above the
			// horizontal bar's row.
			RectF temp = new RectF(BAR_LENGTH * 0.4f, BAR_LENGTH * 0.4f, sfRect.right - BAR_LENGTH * 0.4f, sfRect.bottom - BAR_LENGTH * 0.4f - H_BAR_THICKNESS);
			float left = temp.right - V_BAR_THICKNESS;
			float top = temp.top + (ypos * temp.height() / totalh);
			float bottom  = temp.height() * sfRect.height() / totalh;
			
			if(bottom < V_MIN_LENGTH)
				bottom = V_MIN_LENGTH;
			
			// Clamps top so that a bar of the minimum length stays inside the track.
			if(top + V_MIN_LENGTH > temp.bottom)
				top = temp.bottom - V_MIN_LENGTH;
			
			verticalBar.set(left, top, left + V_BAR_THICKNESS, top + bottom);
		}
		else
		{
			verticalBar.set(-1, -1, -1, -1);
		}
	}
}
