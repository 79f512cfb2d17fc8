/*
 * Converts page settings between the API's PaperState and the engine's EV.PAPER_INFO record
 * through the evInterface handle. setPaperState starts from the record the engine supplies,
 * overwrites it field by field from the caller's state and passes it back with a mask.
 * getPaperState has the engine fill that record, then copies it into one PaperState that this
 * object keeps and reuses. The last two methods hand their argument or result straight to the
 * engine.
 */
package com.privenex.engine.api.page;

import com.privenex.base.DebugGuards;
import com.privenex.office.evengine.EV;

final class DefaultPageSettings extends PageSettings {
	/**
	 * Reused by every getPaperState call, so a caller that keeps the returned object sees its
	 * values overwritten by the next call.
	 */
	private PaperState paperState = new PaperState();

	@Override
	public final void setPaperState(int _nPaperMask, PaperState aPaper) {

		// Fields that are not assigned below, such as the paper width, keep whatever the engine's
		// record already held.
		EV.PAPER_INFO oPaper = evInterface.EV().getPaperInfo();
		oPaper.nBottom = aPaper.bottomMargin;
		oPaper.nLeft = aPaper.leftMargin;
		oPaper.ePaperMargin = aPaper.paperMargin;
		oPaper.nPageDirection = aPaper.pageDirection;
		oPaper.nRight = aPaper.rightMargin;
		oPaper.nPaperSize = aPaper.paperSize;
		oPaper.nTop = aPaper.topMargin;
		oPaper.ePaperApply = aPaper.applyType;
		oPaper.nPaperMask = aPaper.paperMask;
		oPaper.nColNum = aPaper.columnCount;
		oPaper.bEqualWidth = aPaper.equalWidth;
		// Both arrays are shared by reference, not copied, so later changes to aPaper's arrays
		// also change this record.
		oPaper.nColWid = aPaper.columnWidths;
		oPaper.nColSpace = aPaper.columnSpaces;
		oPaper.eColumnLineStyle = aPaper.columnLineStyle;
		oPaper.nColumnLineColor = aPaper.columnLineColor;
		oPaper.nColumnLineThickness = aPaper.columnLineThickness;
		oPaper.eColumnType = aPaper.columnType;
		oPaper.eMenuType = aPaper.menuType;

		new StringBuilder("nPaperMask : ").append(_nPaperMask)
		.append("\toPaper.nPaperMask : ").append(oPaper.nPaperMask)
		.append("\teMenuType : ").append( oPaper.eMenuType )
		.append("\tbEqualWidth : ").append(oPaper.bEqualWidth)
		.append("\teColumnType : ").append(oPaper.eColumnType)
		.append("\tnColNum : ").append(oPaper.nColNum)
		.append("\tnColWid[0] : ").append(oPaper.nColWid[0])
		.append("\tnColWid[1] : ").append(oPaper.nColWid[1])
		.append("\tnColSpace[0] : ").append(oPaper.nColSpace[0])
		.append("\tnColumnLineThickness  : ").append(oPaper.nColumnLineThickness);
		DebugGuards.guardSave();
		// The mask argument is passed separately from oPaper.nPaperMask, which was just set from
		// aPaper.paperMask, and the two can differ.
		evInterface.ISetPaperInfo(_nPaperMask, oPaper);
	}

	@Override
	public final PaperState getPaperState() {
		EV.PAPER_INFO oPaper = evInterface.EV().getPaperInfo();
		// The engine must fill the record before any field is read, or the copies below would see
		// the record's prior contents.
		evInterface.IGetPaperInfo(oPaper);

		paperState.bottomMargin = oPaper.nBottom;
		paperState.leftMargin = oPaper.nLeft;
		paperState.paperMargin = oPaper.ePaperMargin;
		paperState.pageDirection = oPaper.nPageDirection;
		paperState.rightMargin = oPaper.nRight;
		paperState.paperSize = oPaper.nPaperSize;
		paperState.topMargin = oPaper.nTop;
		paperState.applyType = oPaper.ePaperApply;
		paperState.paperMask = oPaper.nPaperMask;
		paperState.columnCount = oPaper.nColNum;
		paperState.equalWidth = oPaper.bEqualWidth;
		// The arrays are shared with the engine record rather than copied.
		paperState.columnWidths = oPaper.nColWid;
		paperState.columnSpaces = oPaper.nColSpace;
		paperState.paperMask = oPaper.nPaperMask;
		// Paper width is only read back here, while the column line style, color and thickness are
		// written by setPaperState but not read here, so those keep their previous values in
		// paperState.
		paperState.paperWidth = oPaper.nPaperWidth;
		paperState.columnType = oPaper.eColumnType;
		paperState.menuType = oPaper.eMenuType;

		new StringBuilder("nPaperMask : ").append(paperState.paperMask)
		.append("\toPaper.nPaperMask : ").append(paperState.paperMask)
		.append("\teMenuType : ").append( paperState.menuType )
		.append("\tbEqualWidth : ").append(paperState.equalWidth)
		.append("\teColumnType : ").append(paperState.columnType)
		.append("\tnColNum : ").append(paperState.columnCount)
		.append("\tnColWid[0] : ").append(paperState.columnWidths[0])
		.append("\tnColWid[1] : ").append(paperState.columnWidths[1])
		.append("\tnColSpace[0] : ").append(paperState.columnSpaces[0])
		.append("\tnColumnLineThickness  : ").append(paperState.columnLineThickness);
		DebugGuards.guardSave();


		return paperState;
	}

	@Override
	public final int getSectionDocumentInfo() {
		// The section document information comes straight from the engine as an int.
		return evInterface.IGetSectionDocumentInfo();
	}

	@Override
	public final void setPageBreak(int pageMoveEvent) {
		evInterface.ISetPageBreakEvent(pageMoveEvent);
	}

}
