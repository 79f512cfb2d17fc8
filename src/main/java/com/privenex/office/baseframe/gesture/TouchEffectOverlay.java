/*
 * Draws extra selection graphics over what the parent caret-handle class already draws: paired
 * touch-effect bitmaps for multi-area selections, plus sheet height, width, autofill and scale
 * handles. Both overridden draw methods call the superclass first and add their own drawing only
 * when it returns false, then return false themselves. Multi-selection data lives in the inherited
 * pendingArea and selectionArea arrays, four ints per rectangle, and is cleared here when the
 * editor state no longer allows drawing. drawTouchEffects draws the same effects without those
 * state checks.
 */
package com.privenex.office.baseframe.gesture;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.office.OfficeConstants;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.control.DocEditor;
import com.privenex.office.docview.handle.CaretHandleInfo;
import com.privenex.office.docview.view.DocSurfaceView;
import com.privenex.polarisoffice6.ResourceIds;

public final class TouchEffectOverlay extends CaretHandleInfo
{
	/**
	 * Set only by the fragment constructor; it stays null when the overlay is built from a Context
	 * alone, and case 1 of drawSelectionByType casts and reads it.
	 */
	private DocumentBaseFragment baseFrame;

	public TouchEffectOverlay (final DocumentBaseFragment p_baseFrame)
	{
		super(p_baseFrame.getActivity(), p_baseFrame, p_baseFrame.getDocView());
		this.baseFrame = p_baseFrame;
	}

	public TouchEffectOverlay (final Context p_context)
	{
		// The parent receives no fragment and no document view.
		super(p_context, null, null);
	}

	@Override
	public final boolean drawOverlay (final Canvas p_canvas, final DocSurfaceView p_target)
	{
		if(super.drawOverlay(p_canvas, p_target))
		{
			return true;
		}
		else
		{
			final Resources res = this.context.getResources();
			// Multi-selection needs baseType 1, drawing not suppressed, both area arrays present
			// and a positive pending count.
			boolean bDraw = this.objectInfo.baseType == 1
				&& !this.drawSuppressed
				&& this.pendingArea != null
				&& this.selectionArea != null
				&& this.getPendingCount() > 0;
			if(bDraw)
			{
				// Resize-table mode draws without consulting the callback; otherwise the callback,
				// read as a DocEditor, must report a sheet selection or a sheet resize.
				if(this.getActionMode() == OfficeConstants.ActionMode2.SHEET_RESIZE_TABLE)
				{
					bDraw = true;
				}
				else if(this.callback != null)
				{
					final DocEditor callback = (DocEditor)this.callback;
					if(callback.isSheetSelected() || callback.isSheetResizing())
					{
						bDraw = true;
					}
					else
					{
						bDraw = false;
					}
				}
				else
				{
					bDraw = false;
				}

				if(bDraw)
				{
					this.drawMultiSelection(p_canvas, res);
				}
				else
				{
					// Clearing both arrays and the count makes the first check fail on the next
					// call, so the mode tests are not repeated every frame.
					this.setPendingArea(null);
					this.setSelectionArea(null);
					this.setPendingCount(0);
				}
			}

			// Returns false whether or not anything was drawn here.
			return false;
		}
	}

	/**
	 * Needs only the arrays and the pending count, with no baseType, suppression or action-mode
	 * check.
	 */
	public final void drawTouchEffects (final Canvas p_canvas)
	{
		final Resources res = this.context.getResources();
		if(this.pendingArea != null && this.selectionArea != null && this.getPendingCount() > 0)
		{
			this.drawMultiSelection(p_canvas, res);
		}
	}

	private void drawMultiSelection (final Canvas p_canvas, final Resources p_res)
	{
		// k walks selectionArea and j walks pendingArea, each advancing four ints per rectangle.
		int k = 0;
		int j = 0;
		// The rectangle count comes from pendingArea alone, and selectionArea is read with the
		// same count.
		for(int i = 0; i < this.pendingArea.length / 4; ++i)
		{
			Bitmap currentBitmap = null;
			Bitmap currentPressBitmap = null;
			// k is 4*i here, so rectangle i uses bitmap pair i mod 7: rectangles 0 and 7 share
			// pair 01, rectangle 9 uses pair 03.
			switch((k / 4) % 7)
			{
				case 0:
					currentBitmap = BitmapFactory.decodeResource(p_res, ResourceIds.Drawable2.touch_fx_01_n);
					currentPressBitmap = BitmapFactory.decodeResource(p_res, ResourceIds.Drawable2.touch_fx_01_p);
					break;
				case 1:
					currentBitmap = BitmapFactory.decodeResource(p_res, ResourceIds.Drawable2.touch_fx_02_n);
					currentPressBitmap = BitmapFactory.decodeResource(p_res, ResourceIds.Drawable2.touch_fx_02_p);
					break;
				case 2:
					currentBitmap = BitmapFactory.decodeResource(p_res, ResourceIds.Drawable2.touch_fx_03_n);
					currentPressBitmap = BitmapFactory.decodeResource(p_res, ResourceIds.Drawable2.touch_fx_03_p);
					break;
				case 3:
					currentBitmap = BitmapFactory.decodeResource(p_res, ResourceIds.Drawable2.touch_fx_04_n);
					currentPressBitmap = BitmapFactory.decodeResource(p_res, ResourceIds.Drawable2.touch_fx_04_p);
					break;
				case 4:
					currentBitmap = BitmapFactory.decodeResource(p_res, ResourceIds.Drawable2.touch_fx_05_n);
					currentPressBitmap = BitmapFactory.decodeResource(p_res, ResourceIds.Drawable2.touch_fx_05_p);
					break;
				case 5:
					currentBitmap = BitmapFactory.decodeResource(p_res, ResourceIds.Drawable2.touch_fx_06_n);
					currentPressBitmap = BitmapFactory.decodeResource(p_res, ResourceIds.Drawable2.touch_fx_06_p);
					break;
				case 6:
					currentBitmap = BitmapFactory.decodeResource(p_res, ResourceIds.Drawable2.touch_fx_07_n);
					currentPressBitmap = BitmapFactory.decodeResource(p_res, ResourceIds.Drawable2.touch_fx_07_p);
					break;
				default:
					return;
			}

			final int currentLeftX		= this.selectionArea[k++];
			final int currentLeftY		= this.selectionArea[k++];
			final int currentRightX		= this.selectionArea[k++];
			final int currentRightY		= this.selectionArea[k++];
			// Despite the names, these are the rectangle's centre; left 100 and right 300 give
			// 200, and a 40-pixel bitmap is drawn from x 180.
			final int currentWidth		= (currentLeftX + currentRightX) / 2;
			final int currentHeight		= (currentLeftY + currentRightY) / 2;
			final int bitmapWidth		= currentBitmap.getWidth();
			final int bitmapHeight		= currentBitmap.getHeight();
			final int bitmapHalfWidth	= bitmapWidth / 2;
			final int bitmapHalfHeight	= bitmapHeight / 2;
			p_canvas.drawBitmap(currentBitmap, currentWidth - bitmapHalfWidth, currentHeight - bitmapHalfHeight, null);

			final int pendingLeftX		= this.pendingArea[j++];
			final int pendingLeftY		= this.pendingArea[j++];
			final int pendingRightX		= this.pendingArea[j++];
			final int pendingRightY		= this.pendingArea[j++];
			final int pendingWidth		= (pendingLeftX + pendingRightX) / 2;
			final int pendingHeight		= (pendingLeftY + pendingRightY) / 2;
			// The normal bitmap is drawn again, centred on the matching pending rectangle, offset
			// by the same half size.
			p_canvas.drawBitmap(currentBitmap, pendingWidth - bitmapHalfWidth, pendingHeight - bitmapHalfHeight, null);

			// Both bitmaps are decoded anew each iteration, so both are recycled before the next
			// one.
			currentBitmap.recycle();
			currentPressBitmap.recycle();
		}
	}

	@Override
	public final boolean drawSelectionByType (final Canvas p_canvas, final Resources p_res, final DocSurfaceView p_target)
	{
		if(super.drawSelectionByType(p_canvas, p_res, p_target))
		{
			return true;
		}
		else
		{
			Bitmap handle = null;
			// Index 0 is compared with x positions and index 1 with y positions.
			final int[] anResult = this.getSheetHeaderSizes();

			switch(this.objectInfo.cropLeft)
			{
				case 11:
					// The height handle is drawn only while the selection state count is zero or
					// below, and only when controlPoint lies below anResult[1].
					if (((DocEditor)this.callback).getSelectionState().count <= 0)
					{
						if(this.strokeData.controlPoint.y > anResult[1])
						{
							// cropBottom 2 selects the pressed variant.
							if(this.objectInfo.cropBottom == 2)
							{
								handle = this.getBitmapCache().getSheetHeightPressedBitmap(p_res);
							}
							else
							{
								handle = this.getBitmapCache().getSheetHeightNormalBitmap(p_res);
							}
						}

						if(handle != null)
						{
							// The bitmap is shifted up and left by strokeData.color on both axes.
							p_canvas.drawBitmap(
								handle,
								this.strokeData.controlPoint.x - this.strokeData.color,
								this.strokeData.controlPoint.y - this.strokeData.color,
								null
							);
						}
					}
					break;
				case 12:
					if (((DocEditor)this.callback).getSelectionState().count <= 0)
					{
						// Mirrors case 11 for the width handle at lastPoint: x must pass
						// anResult[0], and cropBottom 1 selects the pressed variant.
						if(this.strokeData.lastPoint.x > anResult[0])
						{
							if(this.objectInfo.cropBottom == 1)
							{
								handle = this.getBitmapCache().getSheetWidthPressedBitmap(p_res);
							}
							else
							{
								handle = this.getBitmapCache().getSheetWidthNormalBitmap(p_res);
							}
						}
						if(handle != null)
						{
							p_canvas.drawBitmap(
								handle,
								this.strokeData.lastPoint.x - this.strokeData.color,
								this.strokeData.lastPoint.y - this.strokeData.color,
								null
							);
						}
					}
					break;
				case 1:
					// cropBottom 3 or 4 picks the autofill handle, any other value the scale
					// handle; erasing or filled picks the pressed variant of either.
					if(this.objectInfo.cropBottom == 3 || this.objectInfo.cropBottom == 4)
					{
						if(this.strokeData.erasing || this.strokeData.filled)
						{
							handle = this.getBitmapCache().getAutoFillPressedBitmap(p_res);
						}
						else
						{
							handle = this.getBitmapCache().getAutoFillNormalBitmap(p_res);
						}
					}
					else if(this.strokeData.erasing || this.strokeData.filled)
					{
						handle = this.getBitmapCache().getScalePressBitmap(p_res);
					}
					else
					{
						handle = this.getBitmapCache().getScaleNormalBitmap(p_res);
					}

					if(handle != null)
					{
						// The origin handle also needs a custom screen outside print mode, while
						// the anchor handle needs only the coordinate test; origin (50, 40) is
						// skipped because 40 is not above 44.
						if(this.strokeData.origin.x > 47 && this.strokeData.origin.y > 44 && ((EvBaseViewerFragment)this.baseFrame).isCustomScreen() && !this.baseFrame.isPrintMode())
						{
							p_canvas.drawBitmap(
								handle,
								this.strokeData.origin.x - this.strokeData.lineWidth,
								this.strokeData.origin.y - this.strokeData.lineWidth,
								null
							);
						}
						if(this.strokeData.anchor.x > 47 && this.strokeData.anchor.y > 44)
						{
							p_canvas.drawBitmap(
								handle,
								this.strokeData.anchor.x - this.strokeData.lineWidth,
								this.strokeData.anchor.y - this.strokeData.lineWidth,
								null
							);
						}
					}
					break;
			}

			// Case values other than 1, 11 and 12 draw nothing here.
			return false;
		}
	}
}
