/*
 * Draws the selection overlay for a slide object: its outline, corner and edge resize handles, a
 * centred play button, and a column of numbered badges that show animation order. onDrawExtra
 * draws the outline and handles and calls drawPlayButton, which saves the drawn button's area in
 * boundsRect. onPrepare drops that area before the next pass. onDrawForeground runs only while the
 * callback reports playing, finds the animation frame whose id matches handles.hitIndex, and
 * stacks badges down the object's left side. The casts require the callback to implement
 * SlideCallbacks.
 */
package com.privenex.office.baseframe.gesture;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.document.slide.SlideCallbacks;
import com.privenex.document.slide.SlideShowHelper;
import com.privenex.office.OfficeConstants;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.docview.handle.CaretHandleInfo;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.util.DisplayUtils;

public final class SlideObjectOverlay extends CaretHandleInfo
{
	/**
	 * Passes the fragment's activity, the fragment itself and its document view to the base handle
	 * info.
	 */
	public SlideObjectOverlay (final DocumentBaseFragment p_baseFrame)
	{
		super(p_baseFrame.getActivity(), p_baseFrame, p_baseFrame.getDocView());
	}

	@Override
	public final void onPrepare ()
	{
		// Drops the play-button hit area from the previous pass; drawPlayButton recreates it only
		// if the button fits again.
		if(this.boundsRect != null)
		{
			((SlideCallbacks)this.callback).isPaused();
			this.boundsRect.setEmpty();
			this.boundsRect = null;
		}
	}

	@Override
	public final boolean isDrawingEnabled()
	{
		return ((SlideCallbacks)this.callback).isPlaying();
	}

	@Override
	public final void onDrawForeground (final Canvas p_canvas)
	{
		if(this.handles == null)
		{
			return;
		}

		// animationCount is the number of animation frames scanned below to find the one belonging
		// to the hit object.
		final int handleCount = this.handles.animationCount;
		if(handleCount <= 0)
		{
			return;
		}

		// One ANIMATION_OBJECT is reused and refilled on each IGetFrameAnimationInfo call, so
		// after the break it holds the matching frame's data.
		final EV.ANIMATION_OBJECT animation = EvInterface.getInterface().EV().getAnimationObject();
		int nAni = 0;
		for(int i = 0; i < handleCount; ++i)
		{
			EvInterface.getInterface().IGetFrameAnimationInfo(i, animation);
			if(animation.nFrameId == this.handles.hitIndex)
			{
				nAni = animation.nAnimationOrderCnt;
				break;
			}
		}

		// No frame matched, or the matching frame has no order entries, so there are no badges to
		// draw.
		if(nAni == 0)
		{
			return;
		}

		final Resources res = this.context.getResources();
		final Point[] p = this.handles.handlePoints;
		Bitmap bitmapNor = BitmapFactory.decodeResource(res, ResourceIds.Drawable2.box_number_n);
		Bitmap bitmapLastNor = BitmapFactory.decodeResource(res, ResourceIds.Drawable2.box_number_last);
		final Rect r = new Rect();
		// Points 1 and 3 are opposite corners; sorting them gives a box whose left and top stay
		// correct when the object is flipped or rotated.
		int left	= p[1].x > p[3].x ? p[3].x : p[1].x;
		int right	= p[1].x > p[3].x ? p[1].x : p[3].x;
		int top		= p[1].y > p[3].y ? p[3].y : p[1].y;
		int bottom	= p[1].y > p[3].y ? p[1].y : p[3].y;
		r.set(left, top, right, bottom);

		int norWidth	= bitmapNor.getWidth();
		int norHeight	= bitmapNor.getHeight();

		final SlideShowHelper slide = new SlideShowHelper();
		// recordSlides fills slide.tracker from the frame's order list; each tracker hit supplies
		// the number printed on one badge row.
		slide.recordSlides(animation.ptAnimationOrder);
		// count is how many 25dp rows fit down the box height, e.g. 200px tall with 25dp = 50px
		// gives 4 rows.
		final int count = (bottom - top) / DisplayUtils.dpToPx(this.context, 25.0f);
		int drawCount = 0;
		boolean lastDraw = false;
		// Rows are capped at 100. When entries outnumber rows, only count rows are drawn and the
		// last uses the overflow bitmap, e.g. nAni 6 with count 4 gives 4 rows, the fourth marked.
		// A box too short for one row still gets one badge, marked only when nAni is above 1.
		if(count > 100)
		{
			drawCount = 100;
		}
		else if(nAni > count && nAni - count > 0)
		{
			drawCount = count;
			lastDraw = true;
			if(drawCount == 0)
			{
				if(nAni == 1)
				{
					drawCount = 1;
					lastDraw = false;
				}
				else
				{
					drawCount = 1;
				}
			}
		}
		else
		{
			drawCount = count;
		}

		for(int i = 0; i < drawCount; ++i)
		{
			if(bitmapNor != null && bitmapLastNor != null)
			{
				// Badges sit 6dp left of the box, one 25dp step per row.
				int tempX = left - DisplayUtils.dpToPx(this.context, 6.0f) - norWidth;
				int tempY = top + DisplayUtils.dpToPx(this.context, 25.0f) * i;

				// -1 when there is no tracker, 0 when the entry is missing
				final int animationCount;
				// -1 means no tracker and stops drawing; a row past the end of the hit list still
				// draws, showing 0.
				if(slide.tracker != null)
				{
					final SlideShowHelper.SlideHitTracker tracker = slide.tracker;
					if(tracker.hits != null && tracker.hits.size() > i)
					{
						animationCount = tracker.hits.get(i).slideIndex;
					}
					else
					{
						animationCount = 0;
					}
				}
				else
				{
					animationCount = -1;
				}
				if(animationCount == -1)
				{
					break;
				}

				// A row with more than one hit is drawn with the overflow bitmap, the same as the
				// last row when entries overflow.
				boolean isMulti = false;
				if(slide.tracker != null)
				{
					if(slide.tracker.getHitCount(i) > 1)
					{
						isMulti = true;
					}
				}

				// normalCount is the number of entries this row stands for, at least 1. It feeds
				// the stop test at the end of the loop.
				int normalCount = 0;
				if(slide.tracker != null)
				{
					if(slide.tracker.getHitCount(i) == 0)
					{
						normalCount = 1;
					}
					else
					{
						normalCount = slide.tracker.getHitCount(i);
					}
				}

				// Text is centred horizontally by its measured width and lowered by half that same
				// width.
				if( (drawCount == i + 1 && lastDraw) || (isMulti) )
				{
					if(bitmapLastNor.isRecycled() == false)
					{
						Paint paint = new Paint();
						paint.setTextSize(DisplayUtils.spToPx(this.context, 12.0f));
						int width = (int)paint.measureText(Integer.toString(animationCount));
						p_canvas.drawBitmap(bitmapLastNor, tempX, tempY, null);
						p_canvas.drawText(
							Integer.toString(animationCount),
							tempX + norWidth / 2 - width / 2,
							tempY + norHeight / 2 + width / 2,
							paint
						);
					}
				}
				else
				{
					if(bitmapNor.isRecycled() == false)
					{
						Paint paint = new Paint();
						paint.setTextSize(DisplayUtils.spToPx(this.context, 12.0f));
						int width = (int)paint.measureText(Integer.toString(animationCount));
						p_canvas.drawBitmap(bitmapNor, tempX, tempY, null);
						p_canvas.drawText(
							Integer.toString(animationCount),
							tempX + norWidth / 2 - width / 2,
							tempY + norHeight / 2 + width / 2,
							paint
						);
					}
				}

				// Continue while entries remain beyond this row, e.g. nAni 3 with single hits: i=1
				// gives 3>2 and continues, i=2 gives 3>3 and stops, so three badges are drawn.
				if(nAni > (i + normalCount))
				{
					continue;
				}
				else
				{
					break;
				}
			}
		}

		// Both bitmaps are decoded on every pass and recycled here once the badges are drawn.
		bitmapNor.recycle();
		bitmapLastNor.recycle();
	}

	@Override
	public final void onDrawExtra(final Canvas p_canvas)
	{
		// Only objects whose baseType is 2 get this outline and these handles.
		if(this.objectInfo.baseType != 2)
		{
			return;
		}

		final Resources res = this.context.getResources();
		final Point[] p = this.handles.handlePoints;

		this.drawSelectionArea(p_canvas, p);

		final Paint paint = new Paint();
		paint.setColor( this.context.getResources().getColor(ResourceIds.Color2.officeview_ppt_object_blue_edge_color) );
		// handles.mode serves as the rotation angle, both for choosing stroke widths and for
		// rotating each handle bitmap about its point.
		final int angle = this.handles.mode;
		final int lineWidthHori = this.getRotationHandleSide(angle, false);
		final int lineWidthVert = this.getRotationHandleSide(angle, true);

		// Points 1 to 4 are the corners in order around the object; edges 1-2 and 3-4 use the
		// horizontal width, and 2-3 and 4-1 use the vertical width.
		paint.setStrokeWidth(lineWidthHori);
		p_canvas.drawLine(p[1].x, p[1].y, p[2].x, p[2].y, paint);
		p_canvas.drawLine(p[3].x, p[3].y, p[4].x, p[4].y, paint);
		paint.setStrokeWidth(lineWidthVert);
		p_canvas.drawLine(p[2].x, p[2].y, p[3].x, p[3].y, paint);
		p_canvas.drawLine(p[4].x, p[4].y, p[1].x, p[1].y, paint);

		boolean playButtonDrawn = false;

		// idle editor draws no handles
		if( this.isEditorIdle() && this.editMode != 5 )
		{
			// Here the play button is drawn only when cropLeft is 16, but the flag is set in every
			// case, so the handle block and the later play button are skipped.
			switch( this.objectInfo.cropLeft )
			{
				case 16:
					this.drawPlayButton(p_canvas, res, p);
					break;
			}
			playButtonDrawn = true;
		}

		if(playButtonDrawn == false)
		{
			if( !this.isEditorIdle() )
			{
				// In editing state 1, smart guides replace the handles.
				if( this.getEditingState() == 1 )
				{
					this.drawSmartGuides(p_canvas);
				}
				else
				{
					final Bitmap handle0 = this.handles.getScaleUpDiagonalBitmap(res);
					final Bitmap handle1 = this.handles.getScaleDownDiagonalBitmap(res);
					final Bitmap handle2 = this.handles.getScaleUpDiagonalPressedBitmap(res);
					final Bitmap handle3 = this.handles.getScaleDownDiagonalPressedBitmap(res);
					// Half of basePoint centres each handle bitmap on its corner point, and the
					// bitmap is rotated about that point.
					final int halfWidth = this.handles.basePoint.x / 2;
					final int halfHeight = this.handles.basePoint.y / 2;

					// Pressed corner bitmaps are used when cropBottom is 1 to 4 or handles are
					// enabled. The down-diagonal bitmap goes on corners 1 and 3 and the
					// up-diagonal on 2 and 4.
					if( (this.objectInfo.cropBottom > 0 && this.objectInfo.cropBottom <= 4) || this.handles.enabled)
					{
						this.drawRotatedBitmap(p_canvas, handle3, p[1].x - halfWidth, p[1].y - halfHeight, this.handles.mode, p[1].x, p[1].y);
						this.drawRotatedBitmap(p_canvas, handle2, p[2].x - halfWidth, p[2].y - halfHeight, this.handles.mode, p[2].x, p[2].y);
						this.drawRotatedBitmap(p_canvas, handle3, p[3].x - halfWidth, p[3].y - halfHeight, this.handles.mode, p[3].x, p[3].y);
						this.drawRotatedBitmap(p_canvas, handle2, p[4].x - halfWidth, p[4].y - halfHeight, this.handles.mode, p[4].x, p[4].y);
					}
					else
					{
						this.drawRotatedBitmap(p_canvas, handle1, p[1].x - halfWidth, p[1].y - halfHeight, this.handles.mode, p[1].x, p[1].y);
						this.drawRotatedBitmap(p_canvas, handle0, p[2].x - halfWidth, p[2].y - halfHeight, this.handles.mode, p[2].x, p[2].y);
						this.drawRotatedBitmap(p_canvas, handle1, p[3].x - halfWidth, p[3].y - halfHeight, this.handles.mode, p[3].x, p[3].y);
						this.drawRotatedBitmap(p_canvas, handle0, p[4].x - halfWidth, p[4].y - halfHeight, this.handles.mode, p[4].x, p[4].y);
					}

					//draw edge
					final Bitmap handle4 = this.handles.getScaleVerticalBitmap(res);
					final Bitmap handle5 = this.handles.getScaleHorizontalBitmap(res);
					final Bitmap handle6 = this.handles.getScaleVerticalPressedBitmap(res);
					final Bitmap handle7 = this.handles.getScaleHorizontalPressedBitmap(res);

					// Pressed edge bitmaps are used when cropBottom is 5 to 8 or handles are
					// enabled.
					if( (this.objectInfo.cropBottom >= 5 && this.objectInfo.cropBottom <= 8) || this.handles.enabled )
					{
						this.drawResizeHandles(p_canvas, handle6, handle7, res, p);
					}
					else
					{
						this.drawResizeHandles(p_canvas, handle4, handle5, res, p);
					}
				}
			}

			// This is the only play-button draw when the idle branch above did not run; it is
			// skipped in multi-select mode.
			if ( this.getActionMode() != OfficeConstants.ActionMode2.MULTI_SELECT )
			{
				this.drawPlayButton(p_canvas, res, p);
			}
		}
	}

	private void drawPlayButton (final Canvas p_canvas, final Resources p_res, final Point[] p_points)
	{
		Bitmap bitmapNor = null;
		// No button is drawn while playing; otherwise the normal bitmap is scaled to a 27dp
		// square.
		switch( ((SlideCallbacks)this.callback).isPlaying() ? 3 : 0 )
		{
			case 0:
				bitmapNor = BitmapFactory.decodeResource(p_res, ResourceIds.Drawable2.btn_play_n);
				bitmapNor = Bitmap.createScaledBitmap(bitmapNor, DisplayUtils.dpToPx(this.context, 27.0f), DisplayUtils.dpToPx(this.context, 27.0f), true);
				break;
			case 3:
				return;
		}

		if(bitmapNor == null)
		{
			return;
		}

		final Rect r = new Rect();
		int left	= p_points[1].x > p_points[3].x ? p_points[3].x : p_points[1].x;
		int right	= p_points[1].x > p_points[3].x ? p_points[1].x : p_points[3].x;
		int top		= p_points[1].y > p_points[3].y ? p_points[3].y : p_points[1].y;
		int bottom	= p_points[1].y > p_points[3].y ? p_points[1].y : p_points[3].y;
		r.set(left, top, right, bottom);

		int norWidth	= bitmapNor.getWidth();
		int norHeight	= bitmapNor.getHeight();

		double leftWidth = 0.0f;
		double rightWidth = 0.0f;
		double norCalc;
		double leftHeight;
		double rightHeight;
		double lastCalc;
		try
		{
			// Integer division of the 5→9 rise by its run throws ArithmeticException when the two
			// x values are equal, and the catch below handles that case. A ratio above 1 picks the
			// 5–7 distance as left and 8–6 as right; otherwise the two are swapped.
			if(Math.abs(p_points[9].y - p_points[5].y) / Math.abs(p_points[9].x - p_points[5].x) > 1)
			{
				leftWidth = Math.abs(p_points[5].x - p_points[7].x);
				leftHeight = Math.abs(p_points[5].y - p_points[7].y);
				rightWidth = Math.abs(p_points[8].x - p_points[6].x);
				rightHeight = Math.abs(p_points[8].y - p_points[6].y);

				leftWidth = Math.sqrt(Math.pow(leftWidth, 2.0) + Math.pow(leftHeight, 2.0));
				rightWidth = Math.sqrt(Math.pow(rightWidth, 2.0) + Math.pow(rightHeight, 2.0));
			}
			else
			{
				rightWidth = Math.abs(p_points[5].x - p_points[7].x);
				rightHeight = Math.abs(p_points[5].y - p_points[7].y);
				leftWidth = Math.abs(p_points[8].x - p_points[6].x);
				leftHeight = Math.abs(p_points[8].y - p_points[6].y);

				rightWidth = Math.sqrt(Math.pow(rightWidth, 2.0) + Math.pow(rightHeight, 2.0));
				leftWidth = Math.sqrt(Math.pow(leftWidth, 2.0) + Math.pow(leftHeight, 2.0));
			}

			// The threshold is the bitmap's diagonal, e.g. 54px square gives about 76.4px, so the
			// button must fit across the object even when rotated.
			norCalc = Math.sqrt( Math.pow(bitmapNor.getWidth(), 2.0) +  Math.pow(bitmapNor.getHeight(), 2.0) );
			lastCalc = norCalc;
		}
		catch (final ArithmeticException e)
		{
			// Fallback when the run is zero: the spans are measured unswapped and compared against
			// the bitmap's plain width and height.
			leftWidth = Math.sqrt(Math.pow(p_points[5].x - p_points[7].x, 2.0) + Math.pow(p_points[5].y - p_points[7].y, 2.0));
			rightWidth = Math.sqrt(Math.pow(p_points[8].x - p_points[6].x, 2.0) + Math.pow(p_points[8].y - p_points[6].y, 2.0));

			norCalc = bitmapNor.getWidth();
			lastCalc = bitmapNor.getHeight();
		}



		// When either span is too short, the button is not drawn and the hit area is cleared, so
		// no stale area remains from an earlier pass.
		if(leftWidth < norCalc)
		{
			this.boundsRect = null;
			return;
		}
		if(rightWidth < lastCalc)
		{
			this.boundsRect = null;
			return;
		}


		if(bitmapNor != null)
		{
			// The button is centred in the sorted bounding box; boundsRect records exactly the
			// drawn area and is reused across passes.
			int tempX = left + (right - left) / 2 - bitmapNor.getWidth() / 2;
			int tempY = top + (bottom - top) / 2 - bitmapNor.getHeight() / 2;;
			p_canvas.drawBitmap(bitmapNor, tempX, tempY, null);
			if (this.boundsRect == null){
				this.boundsRect = new Rect();
			}
			this.boundsRect.set(tempX, tempY, tempX+bitmapNor.getWidth(), tempY+bitmapNor.getHeight());
			bitmapNor.recycle();
		}
	}

	private int resetState()
	{
		// Returns the callback's video frame status, or 0 when it has no video frame; this cast
		// requires the callback to be an EvBaseEditorFragment.
		final int videoStatus = (((EvBaseEditorFragment)this.callback).videoFrame != null) ? ((EvBaseEditorFragment)this.callback).videoFrame.getVideoStatus() : 0;
		return videoStatus;
	}

	private void drawResizeHandles (final Canvas p_canvas, final Bitmap p_altHandleNor, final Bitmap p_altHandlePressed, final Resources p_res, final Point[] p_points)
	{
		final Rect r = new Rect();
		// The rect is not sorted, so its width or height is negative when point 3 lies left of or
		// above point 1, and that axis then counts as too small.
		r.set(p_points[1].x, p_points[1].y, p_points[3].x, p_points[3].y);
		final int width = r.width();
		final int height = r.height();

		final Bitmap bitmapCornerHandle = this.handles.getScaleUpDiagonalBitmap(p_res);
		final Bitmap bitmapEdgeHandle = this.handles.getScaleVerticalBitmap(p_res);
		// An axis needs room for one corner handle plus one edge handle before edge handles are
		// placed along it.
		final int edgeWidth = bitmapCornerHandle.getWidth() + bitmapEdgeHandle.getWidth();
		final int edgeHeight = bitmapCornerHandle.getHeight() + bitmapEdgeHandle.getHeight();
		// Both bitmaps are offset by half the first bitmap's size.
		final int halfWidth = p_altHandleNor.getWidth() / 2;
		final int halfHeight = p_altHandleNor.getHeight() / 2;

		// With neither axis roomy, no edge handles are drawn. A narrow object gets only points 6
		// and 8 with the second bitmap, a short one only points 5 and 7 with the first, and
		// otherwise all four are drawn.
		if(width <= edgeWidth && height <= edgeHeight)
		{
			return;
		}
		else if(width <= edgeWidth)
		{
			this.drawRotatedBitmap(p_canvas, p_altHandlePressed, p_points[6].x - halfWidth, p_points[6].y - halfHeight, this.handles.mode, p_points[6].x, p_points[6].y);
			this.drawRotatedBitmap(p_canvas, p_altHandlePressed, p_points[8].x - halfWidth, p_points[8].y - halfHeight, this.handles.mode, p_points[8].x, p_points[8].y);
		}
		else if(height <= edgeHeight)
		{
			this.drawRotatedBitmap(p_canvas, p_altHandleNor, p_points[5].x - halfWidth, p_points[5].y - halfHeight, this.handles.mode, p_points[5].x, p_points[5].y);
			this.drawRotatedBitmap(p_canvas, p_altHandleNor, p_points[7].x - halfWidth, p_points[7].y - halfHeight, this.handles.mode, p_points[7].x, p_points[7].y);
		}
		else
		{
			this.drawRotatedBitmap(p_canvas, p_altHandleNor, p_points[5].x - halfWidth, p_points[5].y - halfHeight, this.handles.mode, p_points[5].x, p_points[5].y);
			this.drawRotatedBitmap(p_canvas, p_altHandlePressed, p_points[6].x - halfWidth, p_points[6].y - halfHeight, this.handles.mode, p_points[6].x, p_points[6].y);
			this.drawRotatedBitmap(p_canvas, p_altHandleNor, p_points[7].x - halfWidth, p_points[7].y - halfHeight, this.handles.mode, p_points[7].x, p_points[7].y);
			this.drawRotatedBitmap(p_canvas, p_altHandlePressed, p_points[8].x - halfWidth, p_points[8].y - halfHeight, this.handles.mode, p_points[8].x, p_points[8].y);
		}
	}
}
