/*
 * Declares the sheet operations the editor needs from the document engine and supplies one shared
 * implementation. The engine-facing calls are abstract and implemented by SheetOperationsImpl,
 * which getInstance creates on its first call and returns on every later call. A second group of
 * final methods gives the sheet screens other names for these calls and only forwards to the
 * abstract ones, so changing an implementation changes both names. The nested SheetInfo, SortInfo,
 * FreezeInfo and FilterRanges types are plain field holders passed between the engine layer and
 * callers.
 */
package com.privenex.e.a.sheet;

import com.privenex.engine.EngineCallbacks;
import com.privenex.share.DocTypeHelper;

public abstract class SheetOperations extends DocTypeHelper {
    /**
     * Created lazily by getInstance and null until that first call.
     */
    private static SheetOperations instance;

    public abstract void runFilter();

    public abstract boolean isFilterRunning();

    public abstract void setAutofilterButtonConfiguration(String[] strArr);

    public abstract void filterCommand(int i, int i2, boolean z, String[] strArr);

    public abstract CellRange getSortRange();

    public abstract SheetInfo getCurrentSheetInfo();

    /**
     * Implementations fill the caller's object in place, while getCurrentSheetInfo returns a new
     * object.
     */
    public abstract void fillCurrentSheetInfo(SheetInfo sheetInfo);

    public abstract void fillSheetInfo(int sheetIndex, SheetInfo sheetInfo);

    public abstract SortInfo getSortInfo();

    public abstract void sort(boolean columnSort, int[] keys, int keyCount);

    public abstract void fixFrame();

    public abstract void goToCell(String cellReference);

    public abstract void setColumnDefaultWidth(int width);

    public abstract int getCurrentSheetIndex();

    public abstract FilterRanges getFilterRanges();

    public abstract boolean isWholeRows();

    public abstract boolean isWholeCols();

    public abstract void focusSheet();

    public abstract void setAutoFormula(int i);

    public abstract void setInputField(int field);

    public abstract String[] getSheetNames();

    public abstract String getTextBoxText();

    public abstract void setTextBoxEditMode(int mode);

    public abstract void setSheetListener(EngineCallbacks.EditorActions editorActions, EngineCallbacks.TileProvider tileProvider, EngineCallbacks.EditEventListener editEventListener);

    public abstract void drawFormulaRange();

    public abstract void setFormulaRangeColor(int[] colors);

    public abstract void setTextBoxText(String text, int length);

    public abstract int getColumnDefaultWidth();

    public abstract boolean isTextBox();

    public abstract int getSheetCount();

    public abstract void editSheet(int i, String str, int i2, int i3, int i4, int i5);

    public abstract void inputChar();

    public abstract void runSheetFunction(int i);

    public abstract int[] getTextboxRect();

    public abstract boolean isExistFilterState();

    public abstract void setSheetProtection(boolean protect);

    public abstract void calculateNow();

    public abstract void inputDataValidationDropDown(String value);

    // The names the sheet screens call these operations by.

    public final SheetInfo createSheetInfo() {
        return new SheetInfo();
    }

    public final SheetInfo getSheetInfo() {
        return getCurrentSheetInfo();
    }

    public final CellRange getCellRange() {
        return getSortRange();
    }

    public final void applySort(boolean columnSort, int[] keys, int keyCount) {
        sort(columnSort, keys, keyCount);
    }

    public final void setAutoFilter(int i, int i2, boolean z, String[] strArr) {
        filterCommand(i, i2, z, strArr);
    }

    public final void setValidationValue(String value) {
        inputDataValidationDropDown(value);
    }

    public final void moveToCell(String cellReference) {
        goToCell(cellReference);
    }

    public final void setColumnWidth(int width) {
        setColumnDefaultWidth(width);
    }

    public final void setCallbacks(EngineCallbacks.EditorActions editorActions, EngineCallbacks.TileProvider tileProvider, EngineCallbacks.EditEventListener editEventListener) {
        setSheetListener(editorActions, tileProvider, editEventListener);
    }

    public final void refresh() {
        focusSheet();
    }

    public final boolean isFilterApplied() {
        return isExistFilterState();
    }

    public final FreezeInfo getFreezeInfo() {
        // Makes a full current-sheet lookup and keeps only its freeze value; the other sheet
        // fields are discarded.
        FreezeInfo freezeInfo = new FreezeInfo();
        freezeInfo.freezeState = getCurrentSheetInfo().freeze;
        return freezeInfo;
    }

    public static SheetOperations getInstance() {
        // Double-checked: the first test skips locking once an instance exists, and the second
        // test inside the lock stops two racing first callers from each building one.
        if (instance == null) {
            synchronized (SheetOperations.class) {
                if (instance == null) {
                    instance = new SheetOperationsImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Non-static inner class, as are SortInfo, FreezeInfo and FilterRanges, so each instance is
     * bound to the SheetOperations that created it.
     */
    public final class SheetInfo {
        public int protectSheet;
        public int freeze;
        public int pageBreak;
        public int arabic;
        public String sheetName = "";

        public SheetInfo() {
        }
    }

    public final class SortInfo {
        public int handle;
        public boolean caseSensitive;
        public boolean columnSort;
        /**
         * When filled by getSortInfo this stays null if the engine gives no key array. keyCount is
         * stored separately and is not derived from the array length.
         */
        public int[] keyArray;
        public int keyCount;
        public boolean keyInfoExtend;

        public SortInfo() {
        }
    }

    public final class FreezeInfo {
        public int freezeState;

        public FreezeInfo() {
        }
    }

    public final class FilterRanges {
        /**
         * Each range starts as a fresh CellRange, so these fields are non-null until a caller
         * assigns otherwise.
         */
        public CellRange filterRange = new CellRange();
        public CellRange indexRange = new CellRange();
        public CellRange dataRange = new CellRange();
        public CellRange startRange = new CellRange();

        public FilterRanges() {
        }
    }
}
