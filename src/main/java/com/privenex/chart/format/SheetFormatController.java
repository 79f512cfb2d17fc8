/*
 * Translates sheet formatting requests into calls on the evInterface engine handle from
 * FormatProvider, and turns engine structs back into FormatInfo, CellInfo and CellRange objects.
 * The format setters share one pattern: get a SHEET_FORMAT from evInterface.EV(), set nFormat
 * through toFormatIndex plus the fields that format needs, set bUndo, and pass the struct to
 * ISheetFormat. loadFormatInfo and getCellInfo copy engine fields into two instances held in
 * fields and return those same objects on every call, so callers share them and see them
 * overwritten by the next read. The row, column, merge and insert methods pass fixed flag values
 * straight to the engine.
 */
package com.privenex.chart.format;

import com.privenex.e.a.sheet.CellRange;
import com.privenex.office.evengine.EV;

/**
 *  시트 셀의 서식, 셀 스타일, 행/열 편집 요청을 엔진에 전달하는 컨트롤러
 */
final class SheetFormatController extends FormatProvider
{
	/**
	 * Filled in place by loadFormatInfo; the same instance is returned each time, so a caller that
	 * keeps it sees the values from later loads.
	 */
	private FormatInfo m_FormatInfo = new FormatInfo();
	/**
	 * Reused the same way by getCellInfo.
	 */
	private CellInfo m_CellInfo = new CellInfo();
	
	SheetFormatController()
	{
		
	}
	
	/* ---------------------------------------------------------------------
	 * Public methods
	 * ---------------------------------------------------------------------*/
	@Override
	public final FormatInfo getFormatInfo()
	{
		// m_FormatInfo is created with the object and is not reassigned in this class, so this
		// returns the values from the last loadFormatInfo call without querying the engine; call
		// loadFormatInfo to get current values.
		if( m_FormatInfo == null )
			return loadFormatInfo();
		
		return m_FormatInfo;
	}
	@Override
	public final FormatInfo loadFormatInfo()
	{
		EV.SHEET_FORMAT_INFO ev = evInterface.IGetFormatInfo();
		m_FormatInfo.format = ev.wFormat;
		m_FormatInfo.decimalPlaces = ev.wDecimalPlaces;
		m_FormatInfo.useSeparator = ev.bSeparate;
		m_FormatInfo.currency = ev.wCurrency;
		m_FormatInfo.negative = ev.wNegative;
		m_FormatInfo.accounting = ev.wAccounting;
		m_FormatInfo.date = ev.wDate;
		m_FormatInfo.time = ev.wTime;
		m_FormatInfo.fraction = ev.wFraction;
		m_FormatInfo.etc = ev.wEtc;
		m_FormatInfo.language = ev.wLanguage;
		m_FormatInfo.userCustom = ev.wUserCustom;
		m_FormatInfo.dateTerm = ev.wDateTerm;
		m_FormatInfo.formatCode = ev.szFormatCode;
		m_FormatInfo.fontName = ev.szFontName;
		m_FormatInfo.cellType = ev.dwCellType;
		m_FormatInfo.italic = ev.bItalic;
		m_FormatInfo.horizontalAlignment = ev.wHorizontalAlignment;
		m_FormatInfo.verticalAlignment = ev.wVerticalAlignment;
		// currentAccounting and type repeat wAccounting and wFormat, so after each load they
		// always equal accounting and format.
		m_FormatInfo.currentAccounting = ev.wAccounting;
		m_FormatInfo.type = ev.wFormat;
		m_FormatInfo.bold = ev.bBold;
		m_FormatInfo.underline = ev.bUnderLine;
		m_FormatInfo.doubleUnderline = ev.bDoubleUnderLine;
		m_FormatInfo.strikeout = ev.bStrikeout;
		m_FormatInfo.superscript = ev.bSuperScript;
		m_FormatInfo.subscript = ev.bSubScript;
		m_FormatInfo.fontColor = ev.dwFontColor;
		m_FormatInfo.fillColor = ev.dwFillColor;
		m_FormatInfo.fontSize = ev.nFontSize;
		m_FormatInfo.wrap = ev.bWrap;
		m_FormatInfo.fontMask = ev.dwFontMask;
		// valid is set to 1 after every load, whatever the engine returned.
		m_FormatInfo.valid = 1;
		m_FormatInfo.protectionLocked = ev.bProtectionLocked;
		
		return m_FormatInfo;
	}
	
	@Override
	public final void applyCellStyle(int CellStyle)
	{
		evInterface.ICellStyle(CellStyle);
	}
	@Override
	public final int toFormatTypeCode(int aFormatIndex)
	{
		// Inverse of toFormatIndex: index 4 gives FormatType.DATE, and
		// toFormatIndex(FormatType.DATE) gives 4 back; indexes outside 0..12 return 0.
		int typeCode = 0;
		switch(aFormatIndex)
		{
		case 0:	typeCode = FormatType.GENERAL; break;
		case 1:	typeCode = FormatType.NUMBER; break;
		case 2:	typeCode = FormatType.CURRENCY; break;
		case 3:	typeCode = FormatType.ACCOUNTING; break;
		case 4:	typeCode = FormatType.DATE; break;
		case 5:	typeCode = FormatType.TIME; break;
		case 6:	typeCode = FormatType.FIXED_DECIMAL; break;
		case 7:	typeCode = FormatType.FRACTION; break;
		case 8:	typeCode = FormatType.EXPONENT; break;
		case 9:	typeCode = FormatType.TEXT; break;
		case 10: typeCode = FormatType.SPECIAL; break;
		case 11: typeCode = FormatType.ETC; break;
		case 12: typeCode = FormatType.USER_CUSTOM; break;
		}
		return typeCode;
	}
	@Override
	public final int getCellStyleCode()
	{
		int CellStyle;
		// The struct comes from EV() and is filled by IGetCellStyleInfo before nCellStyle is read,
		// so these two calls must stay in this order.
		EV.SHEET_CELL_STYLE_INFO oCellStyleInfo = evInterface.EV().getSheetCellStyleInfo();
		evInterface.IGetCellStyleInfo(oCellStyleInfo);
		
		// Engine values map one to one to CellStyleCode constants; for example, 23 becomes
		// CellStyleCode.HEADING1.
		switch (oCellStyleInfo.nCellStyle)
		{
		case 0: CellStyle = CellStyleCode.NORMAL; break;

		case 3: CellStyle = CellStyleCode.PERCENTAGE; break;
		case 4: CellStyle = CellStyleCode.CURRENCY; break;
		case 5: CellStyle = CellStyleCode.FINANCE; break;
		case 6: CellStyle = CellStyleCode.COMMA; break;
		case 7: CellStyle = CellStyleCode.COMMA_SEPARATOR; break;
		case 8: CellStyle = CellStyleCode.THIN_BLACK_BOX; break;
		case 9: CellStyle = CellStyleCode.THICK_BOTTOM_BOX; break;
		case 10: CellStyle = CellStyleCode.DCELL01; break;
		case 11: CellStyle = CellStyleCode.DCELL02; break;

		case 15: CellStyle = CellStyleCode.TOTAL; break;
		case 16: CellStyle = CellStyleCode.NOTE; break;
		case 17: CellStyle = CellStyleCode.WARNING; break;
		case 18: CellStyle = CellStyleCode.LINKED_CELL; break;
		case 19: CellStyle = CellStyleCode.OUTPUT; break;
		case 20: CellStyle = CellStyleCode.INPUT; break;
		case 21: CellStyle = CellStyleCode.CHECK_CELL; break;
		case 22: CellStyle = CellStyleCode.EXPLANATORY_TEXT; break;

		case 23: CellStyle = CellStyleCode.HEADING1; break;
		case 24: CellStyle = CellStyleCode.HEADING2; break;
		case 25: CellStyle = CellStyleCode.HEADING3; break;
		case 26: CellStyle = CellStyleCode.HEADING4; break;
		case 27: CellStyle = CellStyleCode.INIT_CASE; break;
		case 28: CellStyle = CellStyleCode.TITLE; break;
		case 29: CellStyle = CellStyleCode.GOOD; break;
		case 30: CellStyle = CellStyleCode.NEUTRAL; break;
		case 31: CellStyle = CellStyleCode.BAD; break;
		case 32: CellStyle = CellStyleCode.ACCENT1; break;
		case 33: CellStyle = CellStyleCode.ACCENT1_20; break;
		case 34: CellStyle = CellStyleCode.ACCENT1_40; break;
		case 35: CellStyle = CellStyleCode.ACCENT1_60; break;
		case 36: CellStyle = CellStyleCode.ACCENT2; break;
		case 37: CellStyle = CellStyleCode.ACCENT2_20; break;
		case 38: CellStyle = CellStyleCode.ACCENT2_40; break;
		case 39: CellStyle = CellStyleCode.ACCENT2_60; break;
		case 40: CellStyle = CellStyleCode.ACCENT3; break;
		case 41: CellStyle = CellStyleCode.ACCENT3_20; break;
		case 42: CellStyle = CellStyleCode.ACCENT3_40; break;
		case 43: CellStyle = CellStyleCode.ACCENT3_60; break;
		case 44: CellStyle = CellStyleCode.ACCENT4; break;
		case 45: CellStyle = CellStyleCode.ACCENT4_20; break;
		case 46: CellStyle = CellStyleCode.ACCENT4_40; break;
		case 47: CellStyle = CellStyleCode.ACCENT4_60; break;
		case 48: CellStyle = CellStyleCode.ACCENT5; break;
		case 49: CellStyle = CellStyleCode.ACCENT5_20; break;
		case 50: CellStyle = CellStyleCode.ACCENT5_40; break;
		case 51: CellStyle = CellStyleCode.ACCENT5_60; break;
		case 52: CellStyle = CellStyleCode.ACCENT6; break;
		case 53: CellStyle = CellStyleCode.ACCENT6_20; break;
		
		// Unlisted engine values fall back to 0: 1, 2, 12 to 14, and anything above 53.
		default: CellStyle = 0; break;
		}
		
		return CellStyle;
	}
	@Override
	public final int toFormatIndex(int aFormatTypeCode)
	{
		// Produces the engine index stored in SHEET_FORMAT.nFormat; an unknown type code gives -1,
		// which the setters here never pass because each uses a listed FormatType.
		int index = -1;
		switch(aFormatTypeCode)
		{
		case FormatType.GENERAL: index = 0; break;
		case FormatType.NUMBER: index = 1; break;
		case FormatType.CURRENCY: index = 2; break;
		case FormatType.ACCOUNTING: index = 3; break;
		case FormatType.DATE: index = 4; break;
		case FormatType.TIME: index = 5; break;
		case FormatType.FIXED_DECIMAL: index = 6; break;
		case FormatType.FRACTION: index = 7; break;
		case FormatType.EXPONENT: index = 8; break;
		case FormatType.TEXT: index = 9; break;
		case FormatType.SPECIAL: index = 10; break;
		case FormatType.ETC: index = 11; break;
		case FormatType.USER_CUSTOM: index = 12; break;
		}
		return index;
	}
	private static int toLanguageCode(int aLanguageTypeCode)
	{
		// Returns the number that matches the constant, or -1 if none matches; the setters below
		// only ask for 1 and 34.
		int code = -1;
		switch (aLanguageTypeCode)
		{
		case LanguageCode.LANGUAGE_1: code = 1; break;
		case LanguageCode.LANGUAGE_25: code = 25; break;
		case LanguageCode.LANGUAGE_28: code = 28; break;
		case LanguageCode.LANGUAGE_34: code = 34; break;
		}
		return code;
	}
	@Override
	public final int toDateCode(int aDateTypeCode)
	{
		// setDateFormat uses this to get its bounds 0 and 21; an unmatched code gives -1.
		int code = -1;
		switch (aDateTypeCode)
		{
		case DateCode.DATE_0: code = 0; break;
		case DateCode.DATE_11: code = 11; break;
		case DateCode.DATE_12: code = 12; break;
		case DateCode.DATE_21: code = 21; break;
		}
		return code;
	}
	private static int toTimeCode(int aTimeTypeCode)
	{
		// Supplies the bounds for setTimeFormat: TIME_0 gives 0, TIME_8 gives 8 and TIME_12 gives
		// 12.
		int code = -1;
		switch (aTimeTypeCode)
		{
		case TimeCode.TIME_0: code = 0; break;
		case TimeCode.TIME_1: code = 1; break;
		case TimeCode.TIME_2: code = 2; break;
		case TimeCode.TIME_3: code = 3; break;
		case TimeCode.TIME_4: code = 4; break;
		case TimeCode.TIME_5: code = 5; break;
		case TimeCode.TIME_6: code = 6; break;
		case TimeCode.TIME_8: code = 8; break;
		case TimeCode.TIME_12: code = 12; break;
		}
		return code;
	}
	
	@Override
	public final void setNumberFormat( int nDecimalPlaces
							, int bSeparate
							, int nNegative)
	{
		// Only the fields assigned below are set; any others keep what the struct from EV()
		// already holds. nFormat becomes 1 through toFormatIndex.
		EV.SHEET_FORMAT ev = evInterface.EV().getSheetFormat();
		ev.nFormat = toFormatIndex(FormatType.NUMBER);
		ev.nDecimalPlaces = nDecimalPlaces;
		ev.bSeparate = bSeparate;
		ev.nNegative = nNegative;
		// Every format setter in this class sets bUndo to 1 before passing the struct to
		// ISheetFormat.
		ev.bUndo = 1;
		evInterface.ISheetFormat(ev);	
	}	
	@Override
	public final void setFixedDecimalFormat( int aDecimalPlaces )
	{
		EV.SHEET_FORMAT ev = evInterface.EV().getSheetFormat();
		ev.nFormat = toFormatIndex(FormatType.FIXED_DECIMAL);
		ev.nDecimalPlaces = aDecimalPlaces;
		ev.bUndo = 1;
		evInterface.ISheetFormat(ev);		
	}
	@Override
	public final void setExponentFormat( int aDecimalPlaces )
	{
		EV.SHEET_FORMAT ev = evInterface.EV().getSheetFormat();
		ev.nFormat = toFormatIndex(FormatType.EXPONENT);
		ev.nDecimalPlaces = aDecimalPlaces;
		ev.bUndo = 1;
		evInterface.ISheetFormat(ev);		
	}
	@Override
	public final void setDateFormat( int nDate
							, int nLocalTypeCode )
	{
		EV.SHEET_FORMAT ev = evInterface.EV().getSheetFormat();
		
		ev.nFormat = toFormatIndex(FormatType.DATE);
		// A local type code of 1 selects language 1, and any other value selects 34; nDateTerm is
		// 0 in both branches.
		if( nLocalTypeCode == 1 )
		{
			ev.nLanguage = toLanguageCode(LanguageCode.LANGUAGE_1);
			ev.nDateTerm = 0;
		}
		else
		{
			ev.nLanguage = toLanguageCode(LanguageCode.LANGUAGE_34);
			ev.nDateTerm = 0;
		}
		// The accepted range is 0 to 21 inclusive; nDate 22, for example, leaves ev.nDate
		// untouched, so the engine gets whatever nDate the struct already held.
		if ( nDate >= toDateCode(DateCode.DATE_0) 
			&& nDate <= toDateCode(DateCode.DATE_21))
			ev.nDate = nDate;
		
		ev.bUndo = 1;
		
		evInterface.ISheetFormat(ev);			
	}
	@Override
	public final void setTimeFormat( int nTime
							, int nLanguageTypeCode )
	{
		EV.SHEET_FORMAT ev = evInterface.EV().getSheetFormat();
		
		ev.nFormat = toFormatIndex(FormatType.TIME);
		// Language 1 when the code is 1, otherwise 34, the same choice as in setDateFormat.
		ev.nLanguage = toLanguageCode( nLanguageTypeCode == 1 ? LanguageCode.LANGUAGE_1 : LanguageCode.LANGUAGE_34 );
		// The upper bound depends on the language: 12 for code 1 and 8 otherwise, so nTime 10 is
		// accepted with code 1 but skipped with code 2.
		if ( nTime >= toTimeCode(TimeCode.TIME_0) 
			&& nTime <= toTimeCode( nLanguageTypeCode == 1 ? TimeCode.TIME_12 : TimeCode.TIME_8 ))
			ev.nTime = nTime;
		ev.nDateTerm = 0;
		
		ev.bUndo = 1;
		
		evInterface.ISheetFormat(ev);			
	}
	@Override
	public final void setFractionFormat( int nFraction
							, int LanguageTypeCode)
	{
		EV.SHEET_FORMAT ev = evInterface.EV().getSheetFormat();
		
		ev.nFormat = toFormatIndex(FormatType.FRACTION);
		ev.nLanguage = toLanguageCode( LanguageTypeCode == 1 ? LanguageCode.LANGUAGE_1 : LanguageCode.LANGUAGE_34 );
		// fractionCode stays 0 when nFraction is outside 0..8; the second switch then decides from
		// that value whether nFraction is copied.
		int fractionCode = 0;
		switch(nFraction)
		{
		case 0: fractionCode = FractionCode.FRACTION_0; break;
		case 1: fractionCode = FractionCode.FRACTION_1; break;
		case 2: fractionCode = FractionCode.FRACTION_2; break;
		case 3: fractionCode = FractionCode.FRACTION_3; break;
		case 4: fractionCode = FractionCode.FRACTION_4; break;
		case 5: fractionCode = FractionCode.FRACTION_5; break;
		case 6: fractionCode = FractionCode.FRACTION_6; break;
		case 7: fractionCode = FractionCode.FRACTION_7; break;
		case 8: fractionCode = FractionCode.FRACTION_8; break;
		}
		// 알려진 분수 형식일 때만 원래 인덱스를 엔진에 넘긴다.
		switch(fractionCode)
		{
		case FractionCode.FRACTION_0: 
		case FractionCode.FRACTION_1: 
		case FractionCode.FRACTION_2: 
		case FractionCode.FRACTION_3: 
		case FractionCode.FRACTION_4: 
		case FractionCode.FRACTION_5: 
		case FractionCode.FRACTION_6: 
		case FractionCode.FRACTION_7:
		case FractionCode.FRACTION_8:
			ev.nFraction = nFraction; break;
		}
		
		ev.bUndo = 1;
		
		evInterface.ISheetFormat(ev);			
	}
	@Override
	public final void setCurrencyFormat( int nDecimalPlaces
							, int nCurrency
							, int nNegative)
	{
		EV.SHEET_FORMAT ev = evInterface.EV().getSheetFormat();
		ev.nFormat = toFormatIndex(FormatType.CURRENCY);
		ev.nDecimalPlaces = nDecimalPlaces;
		// nCurrency and nNegative are passed on without range checks, unlike the date and time
		// values.
		ev.nCurrency = nCurrency;
		ev.nNegative = nNegative;
		ev.bUndo = 1;
		evInterface.ISheetFormat(ev);			
	}
	@Override
	public final void setAccountingFormat( int nDecimalPlaces
							, int nAccounting )
	{
		EV.SHEET_FORMAT ev = evInterface.EV().getSheetFormat();
		ev.nFormat = toFormatIndex(FormatType.ACCOUNTING);
		ev.nDecimalPlaces = nDecimalPlaces;
		// No negative-number field is set here, unlike setNumberFormat and setCurrencyFormat.
		ev.nAccounting = nAccounting;
		ev.bUndo = 1;
		evInterface.ISheetFormat(ev);
	}
	@Override
	public final void setFormatCode(int nFormat)
	{
		EV.SHEET_FORMAT ev = evInterface.EV().getSheetFormat();
		// nFormat here is the raw engine index, as toFormatIndex produces it, not a FormatType
		// code, and no other format field is changed.
		ev.nFormat = nFormat;
		ev.bUndo = 1;
		evInterface.ISheetFormat(ev);
	}

	@Override
	public final void insertCells(int nDirection)
	{
		// Passes 1 with the caller's direction unchecked; insertCellsAt passes 0 with a mode it
		// has checked.
		evInterface.ISheetInsertCell(1, nDirection);
	}
	@Override
	public final void insertCellsAt(int aInsertModeCode)
	{
		int mode = -1;
		// Only modes 0 to 3 are forwarded; any other code, such as 5, makes no engine call.
		switch(aInsertModeCode)
		{
		case 0: mode = 0; break;
		case 1: mode = 1; break;
		case 2: mode = 2; break;
		case 3: mode = 3; break;
		}
		if( mode != -1 )
			evInterface.ISheetInsertCell(0, mode);
	}
	@Override
	public final void switchViewMode()
	{
    	evInterface.ISetViewMode(5);
	}
	
	@Override
	public final void setRowHeight(int aHeight)
	{
		// ISheetSetRowColSize takes the axis first (0 for the row methods, 1 for the column
		// methods), then the size, then 1 for auto-fit; the auto-fit calls pass a size of 0.
		evInterface.ISheetSetRowColSize(0, aHeight, 0);
	}
	@Override
	public final void setColumnWidth(int aWidth)
	{
		evInterface.ISheetSetRowColSize(1, aWidth, 0);
	}
	@Override
	public final void autoFitRowHeight()
	{
		evInterface.ISheetSetRowColSize(0, 0, 1);
	}
	@Override
	public final void autoFitColumnWidth()
	{
		evInterface.ISheetSetRowColSize(1, 0, 1);
	}
	@Override
	public final void mergeCells()
	{
		evInterface.ISheetMerge();
	}
	@Override
	public final void insertRows(int aCount)
	{
		// insertRows and insertColumns pass 1 with the caller's count; insertRow and insertColumn
		// pass 0 with a count of 1.
		evInterface.ISheetInsertRows(1, aCount, 0);
	}	
	@Override
	public final void insertColumns(int aCount)
	{
		evInterface.ISheetInsertColumns(1, aCount, 0);
	}
	@Override
	public final void insertRow()
	{
		evInterface.ISheetInsertRows(0, 1, 0);
	}	
	@Override
	public final void insertColumn()
	{
		evInterface.ISheetInsertColumns(0, 1, 0);
	}	
	@Override
	public final void showRows()
	{
		// Here the first argument is 1 for rows and 0 for columns, the reverse of
		// ISheetSetRowColSize; the second argument is 1 to show and 0 to hide.
		evInterface.ISheetShowHideRowCol(1, 1, 0);
	}
	@Override
	public final void hideRows()
	{
		evInterface.ISheetShowHideRowCol(1, 0, 0);
	}	
	@Override
	public final void showColumns()
	{
		evInterface.ISheetShowHideRowCol(0, 1, 0);
	}	
	@Override
	public final void hideColumns()
	{
		evInterface.ISheetShowHideRowCol(0, 0, 0);
	}		
	
	@Override
	public final CellInfo getCellInfo()
	{
		EV.SHEET_CELL_INFO ev = evInterface.IGetCellInfo();
		// Each range is converted into a new CellRange, but the m_CellInfo object itself is reused
		// across calls.
		m_CellInfo.rowHeader = toRangeInfo(ev.tRowHeader);
		m_CellInfo.columnHeader = toRangeInfo(ev.tColumnHeader);
		m_CellInfo.rowHeight = ev.wRowHeight;
		m_CellInfo.colWidth = ev.wColWidth;
		m_CellInfo.protectedRange = ev.bProtectedRange;
		m_CellInfo.activeRange = toRangeInfo(ev.tActiveRange);
		m_CellInfo.selectedRange = toRangeInfo(ev.tSelectedRange);
		// cellRange and selectedRange point to the same CellRange object, so a change made through
		// either field shows in both.
		m_CellInfo.cellRange = m_CellInfo.selectedRange;
		m_CellInfo.editTextRange = toRangeInfo(ev.tEditTextRange);
		m_CellInfo.formulaErrInfo = toFormulaErrInfo(ev.oFormulaErrInfo);
		return m_CellInfo;
	}
	private static FormulaErrInfo toFormulaErrInfo(EV.SHEET_FORMULA_ERR_INFO ev)
	{
		FormulaErrInfo o = new FormulaErrInfo();
		o.errorType = ev.nErrorType;
		// The indicator position is copied the same way as the cell ranges.
		o.indicatorPos = toRangeInfo(ev.tIndicatorPos);
		return o;
	}
	private static CellRange toRangeInfo(EV.RANGE ev)
	{
		// Copies both the cell indices (row1 to col2) and the left, top, right and bottom values
		// into a new object on each call.
		CellRange Range = new CellRange();
		Range.row1 = ev.nRow1;
		Range.col1 = ev.nCol1;
		Range.row2 = ev.nRow2;
		Range.col2 = ev.nCol2;
		Range.left = ev.nLeft;
		Range.top = ev.nTop;
		Range.right = ev.nRight;
		Range.bottom = ev.nBottom;
		return Range;
	}
	
	@Override
	public final int getCellType()
	{
		return evInterface.IGetCellType();
	}
	@Override
	public final boolean isRowDeletable()
	{
		return evInterface.IIsPossibleToDeleteRow();
	}	
	@Override
	public final int getTimeFormatCodeCount(int nType)
	{
		// The time count and list take only nType, while the date versions also pass 0 to the
		// engine.
		return evInterface.IGetSheetTimeFormatCodeCount(nType);
	}
	@Override
	public final int getDateFormatCodeCount(int nType)
	{
		return evInterface.IGetSheetDateFormatCodeCount(nType, 0);
	}
	@Override
	public final String[] getTimeFormatCodeList(int nType)
	{
		return evInterface.IGetSheetTimeFormatCodeList(nType);
	}
	@Override
	public final String[] getDateFormatCodeList(int nType)
	{
		// Pairs with getDateFormatCodeCount, which uses the same nType and the same extra 0.
		return evInterface.IGetSheetDateFormatCodeList(nType, 0);
	}
}
