/*
 * Implements the sheet operations by calling the inherited evInterface engine bridge. Query
 * methods get one of the engine's record objects through EV(), pass it to an engine call, and copy
 * its fields into this package's CellRange, SheetInfo, SortInfo or FilterRanges types. The fill
 * methods also seed that record from the caller's object before the engine call, then copy the
 * results back into the same object. The remaining methods forward to a single engine call. A few
 * of them adjust arguments, such as mapping unlisted input fields to 0 or adding fixed flags.
 */
package com.privenex.e.a.sheet;

import com.privenex.engine.EngineCallbacks;
import com.privenex.office.evengine.EV;

final class SheetOperationsImpl extends SheetOperations {
    /**
     * Package-private, so instances come from SheetOperations.getInstance or from other code in
     * this package.
     */
    SheetOperationsImpl() {
    }

    @Override
    public final void runFilter() {
        this.evInterface.ISheetFilter();
    }

    @Override
    public final boolean isFilterRunning() {
        return this.evInterface.ISheetFilterIsRunning();
    }

    @Override
    public final void setAutofilterButtonConfiguration(String[] strArr) {
        this.evInterface.ISetAutofilterButtonConfigurationEx(strArr);
    }

    @Override
    public final void filterCommand(int i, int i2, boolean z, String[] strArr) {
        // The count sent to the engine is taken from strArr itself, so a null array throws
        // NullPointerException before the engine is called.
        this.evInterface.ISheetFilterCommand(i, i2, z, strArr, strArr.length);
    }

    @Override
    public final CellRange getSortRange() {
        EV.RANGE range = this.evInterface.EV().getRange();
        CellRange cellRange = new CellRange();
        // The range record must be obtained before this call, because the engine writes the sort
        // range into it; the second argument is fixed at 0.
        this.evInterface.IGetSortRange(range, 0);
        // Copies the same eight fields that toCellRange copies, giving the caller a new CellRange
        // that does not share state with the engine RANGE.
        cellRange.row1 = range.nRow1;
        cellRange.col1 = range.nCol1;
        cellRange.row2 = range.nRow2;
        cellRange.col2 = range.nCol2;
        cellRange.left = range.nLeft;
        cellRange.top = range.nTop;
        cellRange.right = range.nRight;
        cellRange.bottom = range.nBottom;
        return cellRange;
    }

    @Override
    public final SheetInfo getCurrentSheetInfo() {
        EV.SHEET_INFO sheetInfo = this.evInterface.EV().getSheetInfo();
        // The current index is read at call time, so switching sheets between calls changes which
        // sheet is reported.
        this.evInterface.IGetSheetInfo(sheetInfo, this.evInterface.IGetCurrentSheetIndex());
        SheetInfo sheetInfo2 = new SheetInfo();
        sheetInfo2.sheetName = sheetInfo.szSheetName;
        sheetInfo2.protectSheet = sheetInfo.bProtectSheet;
        sheetInfo2.freeze = sheetInfo.bFreeze;
        sheetInfo2.pageBreak = sheetInfo.bPageBreak;
        sheetInfo2.arabic = sheetInfo.bArabic;
        return sheetInfo2;
    }

    @Override
    public final void fillCurrentSheetInfo(SheetInfo sheetInfo) {
        EV.SHEET_INFO sheetInfo2 = this.evInterface.EV().getSheetInfo();
        // The caller's values are copied into the engine record first. IGetSheetInfo then runs,
        // and the record's values are copied back into the same SheetInfo. The caller therefore
        // ends up holding the engine's result instead of what it passed in.
        sheetInfo2.szSheetName = sheetInfo.sheetName;
        sheetInfo2.bProtectSheet = sheetInfo.protectSheet;
        sheetInfo2.bFreeze = sheetInfo.freeze;
        sheetInfo2.bPageBreak = sheetInfo.pageBreak;
        sheetInfo2.bArabic = sheetInfo.arabic;
        this.evInterface.IGetSheetInfo(sheetInfo2, this.evInterface.IGetCurrentSheetIndex());
        sheetInfo.sheetName = sheetInfo2.szSheetName;
        sheetInfo.protectSheet = sheetInfo2.bProtectSheet;
        sheetInfo.freeze = sheetInfo2.bFreeze;
        sheetInfo.pageBreak = sheetInfo2.bPageBreak;
        sheetInfo.arabic = sheetInfo2.bArabic;
    }

    @Override
    public final void fillSheetInfo(int sheetIndex, SheetInfo sheetInfo) {
        EV.SHEET_INFO sheetInfo2 = this.evInterface.EV().getSheetInfo();
        sheetInfo2.szSheetName = sheetInfo.sheetName;
        sheetInfo2.bProtectSheet = sheetInfo.protectSheet;
        sheetInfo2.bFreeze = sheetInfo.freeze;
        sheetInfo2.bPageBreak = sheetInfo.pageBreak;
        sheetInfo2.bArabic = sheetInfo.arabic;
        // Same seed-then-fetch sequence as fillCurrentSheetInfo, but for the given index instead
        // of the current sheet.
        this.evInterface.IGetSheetInfo(sheetInfo2, sheetIndex);
        sheetInfo.sheetName = sheetInfo2.szSheetName;
        sheetInfo.protectSheet = sheetInfo2.bProtectSheet;
        sheetInfo.freeze = sheetInfo2.bFreeze;
        sheetInfo.pageBreak = sheetInfo2.bPageBreak;
        sheetInfo.arabic = sheetInfo2.bArabic;
    }

    @Override
    public final SortInfo getSortInfo() {
        EV.SORTING_INFO sorting_info = this.evInterface.EV().getSortingInfo();
        SortInfo sortInfo = new SortInfo();
        // The engine call receives sorting_info, and the fields below are read only after it
        // returns; its boolean result becomes keyInfoExtend.
        sortInfo.keyInfoExtend = this.evInterface.ISheetGetSortKeyInfoExtend(sorting_info);
        sortInfo.handle = sorting_info.nHandle;
        sortInfo.caseSensitive = sorting_info.bCaseSensitive;
        sortInfo.columnSort = sorting_info.bColumnSort;
        sortInfo.keyCount = sorting_info.nKeyCount;
        // A null engine array leaves keyArray null. Otherwise the array is copied element by
        // element, so later changes to either array do not affect the other.
        if (sorting_info.nKeyArray != null) {
            sortInfo.keyArray = new int[sorting_info.nKeyArray.length];
            System.arraycopy(sorting_info.nKeyArray, 0, sortInfo.keyArray, 0, sorting_info.nKeyArray.length);
        }
        return sortInfo;
    }

    @Override
    public final void sort(boolean columnSort, int[] keys, int keyCount) {
        EV.SORTING_INFO sorting_info = this.evInterface.EV().getSortingInfo();
        // Case sensitivity is fixed to true for every sort. The keys array is stored as given
        // rather than copied, and keyCount is passed separately from keys.length.
        sorting_info.bCaseSensitive = true;
        sorting_info.bColumnSort = columnSort;
        sorting_info.nKeyArray = keys;
        sorting_info.nKeyCount = keyCount;
        this.evInterface.ISheetSortExtend(sorting_info);
    }

    @Override
    public final void fixFrame() {
        this.evInterface.ISheetFixFrame();
    }

    @Override
    public final void goToCell(String cellReference) {
        // The second argument is fixed at false for every jump.
        this.evInterface.ISheetGoToCell(cellReference, false);
    }

    @Override
    public final void setColumnDefaultWidth(int width) {
        this.evInterface.ISheetSetColumnDefaultWidth(width);
    }

    @Override
    public final int getCurrentSheetIndex() {
        return this.evInterface.IGetCurrentSheetIndex();
    }

    @Override
    public final FilterRanges getFilterRanges() {
        FilterRanges filterRanges = new FilterRanges();
        // Each of the four engine ranges is turned into a new CellRange, replacing the blank ones
        // FilterRanges is created with.
        EV.SHEET_AUTOFILTER_CONTEXT sheetAutoFilterContext = this.evInterface.EV().getSheetAutoFilterContext();
        filterRanges.filterRange = toCellRange(sheetAutoFilterContext.tFilterRange);
        filterRanges.indexRange = toCellRange(sheetAutoFilterContext.tIndexRange);
        filterRanges.dataRange = toCellRange(sheetAutoFilterContext.tDataRange);
        filterRanges.startRange = toCellRange(sheetAutoFilterContext.tStartRange);
        return filterRanges;
    }

    /**
     * Field-by-field copy into a new object, so a null range throws NullPointerException.
     */
    private static CellRange toCellRange(EV.RANGE range) {
        CellRange cellRange = new CellRange();
        cellRange.row1 = range.nRow1;
        cellRange.col1 = range.nCol1;
        cellRange.row2 = range.nRow2;
        cellRange.col2 = range.nCol2;
        cellRange.left = range.nLeft;
        cellRange.top = range.nTop;
        cellRange.right = range.nRight;
        cellRange.bottom = range.nBottom;
        return cellRange;
    }

    @Override
    public final boolean isWholeRows() {
        return this.evInterface.ISheetIsWholeRows();
    }

    @Override
    public final boolean isWholeCols() {
        return this.evInterface.ISheetIsWholeCols();
    }

    @Override
    public final void focusSheet() {
        this.evInterface.ISheetFocus();
    }

    @Override
    public final void setAutoFormula(int i) {
        this.evInterface.ISheetSetAutoFormula(i);
    }

    @Override
    public final void setInputField(int field) {
        // Only 1, 3, 4, 5 and 6 reach the engine unchanged; any other value, for example 2 or -1,
        // is sent as 0.
        switch (field) {
            case 1:
            case 3:
            case 4:
            case 5:
            case 6:
                this.evInterface.ISheetInputField(field);
                return;
            default:
                this.evInterface.ISheetInputField(0);
                return;
        }
    }

    @Override
    public final String[] getSheetNames() {
        return this.evInterface.IGetSheetNameList();
    }

    @Override
    public final String getTextBoxText() {
        return this.evInterface.ISheetGetTextBoxText();
    }

    @Override
    public final void setTextBoxEditMode(int mode) {
        this.evInterface.ISheetSetTextboxEditMode(mode);
    }

    @Override
    public final void setSheetListener(EngineCallbacks.EditorActions editorActions, EngineCallbacks.TileProvider tileProvider, EngineCallbacks.EditEventListener editEventListener) {
        this.evInterface.ISetSheetListener(editorActions, tileProvider, editEventListener);
    }

    @Override
    public final void drawFormulaRange() {
        // Always sent with the flags true and false, so callers cannot choose them.
        this.evInterface.ISheetDrawFormulaRange(true, false);
    }

    @Override
    public final void setFormulaRangeColor(int[] colors) {
        this.evInterface.ISheetSetFormulaRangeColor(colors);
    }

    @Override
    public final void setTextBoxText(String text, int length) {
        this.evInterface.ISheetSetTextboxText(text, length);
    }

    @Override
    public final int getColumnDefaultWidth() {
        return this.evInterface.ISheetGetColumnDefaultWidth();
    }

    @Override
    public final boolean isTextBox() {
        return this.evInterface.ISheetIsTextBox();
    }

    @Override
    public final int getSheetCount() {
        return this.evInterface.IGetSheetCount();
    }

    @Override
    public final void editSheet(int i, String str, int i2, int i3, int i4, int i5) {
        // The engine call takes a seventh argument, which is fixed here at 0.
        this.evInterface.ISheetEdit(i, str, i2, i3, i4, i5, 0);
    }

    @Override
    public final void inputChar() {
        this.evInterface.ICharInput();
    }

    @Override
    public final void runSheetFunction(int i) {
        this.evInterface.ISheetFunction(i);
    }

    @Override
    public final int[] getTextboxRect() {
        // The engine writes four values into the array it is given. A new array on each call means
        // one caller's result is never overwritten by another's.
        int[] rect = new int[4];
        this.evInterface.IGetSheetTextboxRectInfo(rect);
        return rect;
    }

    @Override
    public final boolean isExistFilterState() {
        return this.evInterface.ISheetIsExistFilterState();
    }

    @Override
    public final void setSheetProtection(boolean protect) {
        // Starts from the sheet's current protection options, so fields not set below keep the
        // values the engine returned.
        EV.SHEET_PROTECT_OPTION option = this.evInterface.IGetSheetProtection();
        if (protect) {
            option.bSheet = true;
            option.bSelectLockedCells = true;
            option.bSelectUnlockedCells = true;
        } else {
            // Unprotecting clears only bSheet; the two select flags keep whatever values were
            // read.
            option.bSheet = false;
        }
        this.evInterface.ISetSheetProtection(option);
    }

    @Override
    public final void calculateNow() {
        this.evInterface.ISheetCalculateNow();
    }

    @Override
    public final void inputDataValidationDropDown(String value) {
        this.evInterface.ISheetDataValidationDropDownInput(value);
    }
}
