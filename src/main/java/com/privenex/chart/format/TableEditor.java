/*
 * Carries out the table operations declared by TableOperations. Colour, cell style, flags,
 * alignment and table style calls are forwarded to a TableFormatter and a TableStyleEditor that
 * each editor owns. All other operations go straight to the engine interface. Most of these first
 * fetch a TABLE_INFO from EV() and fill it with IGetTableInfo, so that nID names the current table
 * before a row or column is inserted or deleted. getStyleInfo copies that same info into a new
 * StyleInfo.
 */
package com.privenex.chart.format;

import com.privenex.e.a.sheet.CellRange;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

final class TableEditor extends TableOperations {
    private TableFormatter tableFormatter = new TableFormatter();
    private TableStyleEditor tableStyleEditor = new TableStyleEditor();

    @Override
    public final void setSheetMode(int colorSelection) {
        this.tableFormatter.setTableColor(colorSelection);
    }

    @Override
    public final void setCellRange(int target, int cellReference, int margin, int workbookIndex) {
        this.tableFormatter.applyCellStyle(target, cellReference, margin, workbookIndex);
    }

    @Override
    public final void setStyleIndex(int flags) {
        this.tableFormatter.setTableFlags(flags);
    }

    @Override
    public final void setCellFormat(int iAlign) {
        this.tableFormatter.setTableAlignment(iAlign);
    }

    @Override
    public final boolean isCompatibilityDocument() {
        return this.tableFormatter.isCompatibilityDocument();
    }

    @Override
    public final void setCellValue(int cellX, int cellY, int empty) {
        this.tableStyleEditor.setTableStyle(cellX, cellY, empty);
    }

    @Override
    public final void setZoom(int nType) {
        // The TABLE_INFO from EV() is only a holder, and IGetTableInfo fills it, so that info.nID
        // names the current table.
        EV.TABLE_INFO info = evInterface.EV().getTableInfo();
        evInterface.IGetTableInfo(info);
        // nType 0, 1, 2 and 3 map to insert codes 2, 0, 3 and 1, so nType 2 calls
        // IInsertTableRowCol(id, 3); any other value inserts nothing.
        switch (nType) {
            case 0:
                evInterface.IInsertTableRowCol(info.nID, 2);
                return;
            case 1:
                evInterface.IInsertTableRowCol(info.nID, 0);
                return;
            case 2:
                evInterface.IInsertTableRowCol(info.nID, 3);
                return;
            case 3:
                evInterface.IInsertTableRowCol(info.nID, 1);
                return;
            default:
                return;
        }
    }

    @Override
    public final void redo() {
        EV.TABLE_INFO info = evInterface.EV().getTableInfo();
        evInterface.IGetTableInfo(info);
        // Deletes with code 0 on the current table; save() makes the same call with code 1.
        evInterface.IDeleteTableRowCol(info.nID, 0);
    }

    @Override
    public final void save() {
        EV.TABLE_INFO info = evInterface.EV().getTableInfo();
        evInterface.IGetTableInfo(info);
        evInterface.IDeleteTableRowCol(info.nID, 1);
    }

    @Override
    public final void setColumnIndex(int direction) {
        // Values 0 to 2 are passed unchanged as the second argument, with 0 as the first; any
        // other direction leaves the selection as it is.
        switch (direction) {
            case 0:
                evInterface.ISetTableSelection(0, 0);
                return;
            case 1:
                evInterface.ISetTableSelection(0, 1);
                return;
            case 2:
                evInterface.ISetTableSelection(0, 2);
                return;
            default:
                return;
        }
    }

    @Override
    public final void setEnabled(boolean enabled) {
        // Starts range input with the given flag; close() ends it through IRangeInputStop.
        evInterface.IRangeInputStart(enabled);
    }

    @Override
    public final void close() {
        evInterface.IRangeInputStop();
    }

    @Override
    public final void setSheetName(String sName) {
        // Starts range input with the flag fixed to true and the given name as the range.
        evInterface.IRangeInputStartSetRange(true, sName);
    }

    @Override
    public final StyleInfo getStyleInfo() {
        StyleInfo result = new StyleInfo();
        EV.TABLE_INFO info = evInterface.EV().getTableInfo();
        // visible holds the boolean that IGetTableInfo returns, and the remaining fields are read
        // from info afterwards whatever it returned. width takes the style ID and height the style
        // attribute.
        result.visible = evInterface.IGetTableInfo(info);
        result.code = info.nID;
        result.name = info.szTableName;
        result.width = info.nTableStyleID;
        result.height = info.nTableStyleAtt;
        // A new CellRange is built and all eight bounds are copied one by one from
        // info.tableRange.
        result.range = new CellRange();
        result.range.row1 = info.tableRange.nRow1;
        result.range.col1 = info.tableRange.nCol1;
        result.range.row2 = info.tableRange.nRow2;
        result.range.col2 = info.tableRange.nCol2;
        result.range.left = info.tableRange.nLeft;
        result.range.top = info.tableRange.nTop;
        result.range.right = info.tableRange.nRight;
        result.range.bottom = info.tableRange.nBottom;
        return result;
    }

    @Override
    public final int getStyleCount() {
        return evInterface.IGetTableCntInSelection();
    }

    @Override
    public final void setCellText(int nID, String szTableName) {
        evInterface.IResizeTable(nID, szTableName);
    }

    @Override
    public final void setCellPosition(int nID, int nTop) {
        evInterface.ICellEdit(nID, nTop);
    }

    @Override
    public final void undo() {
        // Reads the current table through EvInterface.getInterface() rather than evInterface. It
        // writes back the same ID, name and attribute, with the style argument set to 0.
        EV.TABLE_INFO info = EvInterface.getInterface().EV().getTableInfo();
        EvInterface.getInterface().IGetTableInfo(info);
        EvInterface.getInterface().ISetTableInfo(info.nID, info.szTableName, 0, info.nTableStyleAtt);
    }
}
