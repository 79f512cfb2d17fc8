/*
 * Declares the sheet operations that components call on a sheet, and hands out one shared
 * implementation through getInstance. The constructor is package-private, so implementations must
 * live in this package; getInstance creates a TableEditor the first time it is called and returns
 * that same object afterwards. setTableAlign is the one instance method with a body, and it
 * forwards to setCellFormat.
 */
package com.privenex.chart.format;

import com.privenex.share.DocTypeHelper;
import com.privenex.e.a.sheet.CellRange;

/**
 * <pre>
 * 컴포넌트 내에서 Sheet를 operate할때 사용한다.  
 * </pre>
 */
public abstract class SheetOperations extends DocTypeHelper
{
    /**
     * Created lazily by getInstance and shared by all callers.
     */
    private static SheetOperations   instance;

    /**
    * <pre>인스턴스를 반환한다. </pre>
    */
    public static SheetOperations getInstance()
    {
        // The null check is repeated inside the lock so that two threads racing past the first
        // check still create only one TableEditor.
        if( instance == null )
            synchronized (SheetOperations.class) { if( instance==null ) { instance = new TableEditor(); } }
        return instance;
    }
    
    //----------------------------------------------------------------------------------------------------
    // Constructors.
    //----------------------------------------------------------------------------------------------------
    // 기본생성자를 선언한다.
    SheetOperations() {}    
    
    //----------------------------------------------------------------------------------------------------
    // Public Operations.
    //----------------------------------------------------------------------------------------------------
    public abstract void setSheetMode(int nMode);
    public abstract void setZoom(int nZoom);
    public abstract void setColumnIndex(int nIndex);
    public abstract void setCellPosition(int nRow, int nCol);
    public abstract void setCellRange(int nStartRow, int nStartCol, int nEndRow, int nEndCol);
    public abstract void setSheetName(String sheetName);
    public abstract void setCellText(int nCol, String strText);
    public abstract void setCellValue(int nRow, int nCol, int type);
    public abstract void setCellFormat(int index);
    public abstract void setStyleIndex(int index);
    /** alignment of the selected table: setCellFormat under the name the panels use */
    public void setTableAlign(int align) { setCellFormat(align); }
    public abstract void setEnabled(boolean bEnable);
    public abstract void undo();
    public abstract void redo();
    public abstract StyleInfo  getStyleInfo();
    public abstract int        getStyleCount();
    /**
     * Redeclared abstract over the DocTypeHelper method, so every concrete subclass must supply
     * it.
     */
    @Override
    public abstract boolean    isCompatibilityDocument();
    
    public abstract void close();
    public abstract void save();
    
    /**
     * An inner, non-static class, so creating one needs an enclosing SheetOperations instance;
     * range starts as a new CellRange rather than null.
     */
    public final class StyleInfo
    {
        public String        name;
        public int            code;
        public CellRange    range = new CellRange();
        public int            width;
        public int            height;
        public boolean        visible;
    }
}
