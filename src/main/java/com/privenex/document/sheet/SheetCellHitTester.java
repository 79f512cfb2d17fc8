package com.privenex.document.sheet;

import android.graphics.Point;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

/**
 * Finds what a touch on the sheet hits: the row and column headers, the handles at the corners of
 * the selected cells, or the selected cells themselves, from the bounds the engine reports for the
 * selection (in screen pixels).
 */
public final class SheetCellHitTester
{
	/** nothing of the selection was hit */
	public static final int HIT_NONE = 0;
	/** the handle at the top left corner of the selection */
	public static final int HIT_START = 1;
	/** the handle at the bottom right corner of the selection */
	public static final int HIT_END = 2;
	/** inside the selected cells */
	public static final int HIT_INSIDE = 7;

	/** how far (pixels) around a handle a touch still hits it */
	private static final int HANDLE_SLOP = 40;

	/** the corners of the selected cells */
	public static final class Selection
	{
		public final Point start = new Point();
		public final Point end = new Point();
	}

	/** a handle is being dragged */
	public boolean touchActive = false;

	private final Selection selection = new Selection();
	private final int[] cellBounds = new int[4];
	private int hitType = HIT_NONE;

	/** true when (x, y) lies on the row or the column header of the sheet */
	public static boolean isHeaderArea(int x, int y)
	{
		EvInterface engine = EvInterface.getInterface();
		if (engine == null)
			return false;
		EV.SHEET_SCROLLINFO_EDITOR info = engine.EV().new SHEET_SCROLLINFO_EDITOR();
		engine.IGetSheetScrollInfo_Editor(info);
		return (info.nRowHdrSize > 0 && x >= 0 && x < info.nRowHdrSize)
				|| (info.nColHdrSize > 0 && y >= 0 && y < info.nColHdrSize);
	}

	public SheetCellHitTester()
	{
	}

	/** forgets the last hit and the drag */
	public void reset()
	{
		touchActive = false;
		hitType = HIT_NONE;
		selection.start.set(0, 0);
		selection.end.set(0, 0);
		for (int i = 0; i < cellBounds.length; i++)
			cellBounds[i] = 0;
	}

	/** reads the selection of the engine and tests (x, y) against its handles and cells */
	public boolean hitTest(int x, int y)
	{
		EvInterface engine = EvInterface.getInterface();
		hitType = HIT_NONE;
		if (engine == null)
			return false;
		EV.SHEET_CELL_INFO info = engine.IGetCellInfo();
		if (info == null)
			return false;
		EV.RANGE range = info.tSelectedRange;
		cellBounds[0] = range.nLeft;
		cellBounds[1] = range.nTop;
		cellBounds[2] = range.nRight;
		cellBounds[3] = range.nBottom;
		selection.start.set(range.nLeft, range.nTop);
		selection.end.set(range.nRight, range.nBottom);

		if (range.nRight <= range.nLeft || range.nBottom <= range.nTop)
			return false;

		if (near(x, y, selection.start))
			hitType = HIT_START;
		else if (near(x, y, selection.end))
			hitType = HIT_END;
		else if (x >= range.nLeft && x <= range.nRight && y >= range.nTop && y <= range.nBottom)
			hitType = HIT_INSIDE;

		return hitType == HIT_START || hitType == HIT_END;
	}

	private static boolean near(int x, int y, Point p)
	{
		return Math.abs(x - p.x) <= HANDLE_SLOP && Math.abs(y - p.y) <= HANDLE_SLOP;
	}

	/** what the last hitTest hit */
	public int getHitType()
	{
		return hitType;
	}

	/** the corners of the selection as of the last hitTest */
	public Selection getSelection()
	{
		return selection;
	}

	/** left, top, right and bottom of the selected cells as of the last hitTest */
	public int[] getCellBounds()
	{
		return cellBounds;
	}
}
