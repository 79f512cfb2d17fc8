/*
 * Exposes spreadsheet cell formatting through one shared provider: getInstance builds a
 * SheetFormatController on the first call and returns that object after that. The abstract methods
 * are the engine-backed operations the subclass implements. The concrete methods further down are
 * thin forwarding names, so a panel can use either name and reach the same code. Reads go through
 * loadFormatInfo, which fills a FormatInfo; getCurrentFormat then converts its type code into a
 * list index in numberFormat. Font size and line spacing are the exceptions: they are written
 * directly to the engine interface, evInterface, which comes from the superclass chain.
 */
package com.privenex.chart.format;

import com.privenex.e.a.sheet.CellRange;
import com.privenex.office.evengine.EV;
import com.privenex.share.DocTypeHelper;

/**
 * Cell formats of a sheet: the number, date, time and fraction formats the panels apply, the cell
 * styles, and the format of the selected cells as read from the engine. SheetFormatController carries
 * out the engine calls; the panels' names at the end of this class route to them.
 */
public abstract class FormatProvider extends DocTypeHelper {

    /**
     * Null until getInstance first runs; afterwards it holds the one provider that every later
     * getInstance call returns.
     */
    private static FormatProvider instance;

    /**
     * Package-private, so only classes in this package, such as SheetFormatController, can
     * construct or extend it. Callers outside the package go through getInstance.
     */
    FormatProvider() {
    }

    public static FormatProvider getInstance() {
        // Fast path: once the provider exists, it is returned without taking the lock.
        if (instance != null) {
            return instance;
        }
        // Locks on the class so that two threads that both saw null cannot each build a
        // controller. The second thread re-checks inside the lock and returns the one the first
        // thread made.
        synchronized (FormatProvider.class) {
            if (instance == null) {
                // The concrete type is fixed here, so every caller of getInstance works with this
                // SheetFormatController.
                instance = new SheetFormatController();
            }
            return instance;
        }
    }

    // ------------------------------------------------------------------ info

    /** format and font of the selected cells (or text) */
    public static class FormatInfo {
        /**
         * Type code of the selection's format; getCurrentFormat passes it as the type-code
         * argument of toFormatIndex.
         */
        public int format;
        public int type;
        /**
         * getCurrentFormat overwrites this with toFormatIndex(format), so after that call it holds
         * a format list index rather than a type code.
         */
        public int numberFormat;
        public int decimalPlaces;
        public int useSeparator;
        public int currency;
        public int negative;
        public int accounting;
        public int currentAccounting;
        public int date;
        public int time;
        public int fraction;
        public int etc;
        public int language;
        public int userCustom;
        public int dateTerm;
        public String formatCode;
        /**
         * Read by getTextPropertyInfo to report the font face.
         */
        public String fontName;
        public int cellType;
        public int bold;
        public int italic;
        public int underline;
        public int underlineType;
        public int doubleUnderline;
        public int strikeout;
        public int superscript;
        public int subscript;
        public int horizontalAlignment;
        public int verticalAlignment;
        public int fontColor;
        public int fillColor;
        public int fontSize;
        public int wrap;
        public int fontMask;
        public int valid;
        /**
         * isFormatEnabled allows a new format only when this is 0; any non-zero value counts as
         * locked.
         */
        public int protectionLocked;
        public int dateIndex;
        public int timeIndex;
        public int fractionIndex;
        public int accountingIndex;
        public int negativeIndex;
        public int symbolIndex;
    }

    /** where the selection of a sheet is, and its size */
    public static class CellInfo {
        public CellRange rowHeader;
        public CellRange columnHeader;
        public int rowHeight;
        public int colWidth;
        public int protectedRange;
        public CellRange activeRange;
        public CellRange selectedRange;
        public CellRange cellRange;
        public CellRange editTextRange;
        /**
         * Formula error details of the selection, kept in their own holder with the error type and
         * the cell range of its indicator.
         */
        public FormulaErrInfo formulaErrInfo;
    }

    public static class FormulaErrInfo {
        public int errorType;
        public CellRange indicatorPos;
    }

    /** font face of the text at the caret */
    public static class EvTextPropertyInfo {
        /**
         * Only field; getTextPropertyInfo copies FormatInfo.fontName into it.
         */
        public String faceName;
    }

    // ------------------------------------------------------------------ codes

    public static class FormatType {
        /**
         * Some names share a code: PERCENTAGE equals FIXED_DECIMAL (7) and SCIENTIFIC equals
         * EXPONENT (9). A code of 7 read back therefore cannot tell percentage from fixed decimal.
         */
        public static final int GENERAL = 1, NUMBER = 2, CURRENCY = 3, ACCOUNTING = 4, DATE = 5, TIME = 6,
                FIXED_DECIMAL = 7, PERCENTAGE = FIXED_DECIMAL, FRACTION = 8, EXPONENT = 9, SCIENTIFIC = EXPONENT,
                TEXT = 10, SPECIAL = 11, ETC = 12, USER_CUSTOM = 13;
    }

    /** number categories of the format panel, as format list indexes */
    public static class NumberCategory {
        /**
         * Values run from 1 to 8 without gaps. getNumberCategory treats exactly this range as
         * categories with a sub-list, and getNumberType returns a category unchanged, so these
         * values are also list indexes.
         */
        public static final int NUMBER = 1, CURRENCY = 2, ACCOUNTING = 3, DATE = 4, TIME = 5, PERCENTAGE = 6,
                FRACTION = 7, SCIENTIFIC = 8;
    }

    public static class LanguageCode {
        public static final int LANGUAGE_1 = 1, LANGUAGE_25 = 2, LANGUAGE_28 = 3, LANGUAGE_34 = 4;
    }

    public static class DateCode {
        /**
         * Codes start at 1 and rise by one, and the suffix in a name is not its value: DATE_21 is
         * 4 and TIME_LONG is 6.
         */
        public static final int DATE_0 = 1, DATE_11 = 2, DATE_12 = 3, DATE_21 = 4, TIME_SHORT = 5, TIME_LONG = 6;
    }

    public static class TimeCode {
        /**
         * Same scheme: TIME_8 is 8 but TIME_12 is 9, so only the constant values count when these
         * codes are passed on.
         */
        public static final int TIME_0 = 1, TIME_1 = 2, TIME_2 = 3, TIME_3 = 4, TIME_4 = 5, TIME_5 = 6, TIME_6 = 7,
                TIME_8 = 8, TIME_12 = 9;
    }

    public static class FractionCode {
        public static final int FRACTION_0 = 1, FRACTION_1 = 2, FRACTION_2 = 3, FRACTION_3 = 4, FRACTION_4 = 5,
                FRACTION_5 = 6, FRACTION_6 = 7, FRACTION_7 = 8, FRACTION_8 = 9;
    }

    /** cell styles of a sheet (0: none) */
    public static class CellStyleCode {
        /**
         * Codes run from 1 to 74 consecutively, so no constant uses 0.
         */
        public static final int NORMAL = 1, PERCENTAGE = 2, CURRENCY = 3, FINANCE = 4, COMMA = 5, COMMA_SEPARATOR = 6,
                THIN_BLACK_BOX = 7, THICK_BOTTOM_BOX = 8, DCELL01 = 9, DCELL02 = 10, TOTAL = 11, NOTE = 12,
                WARNING = 13, LINKED_CELL = 14, OUTPUT = 15, INPUT = 16, CHECK_CELL = 17, EXPLANATORY_TEXT = 18,
                HEADING1 = 19, HEADING2 = 20, HEADING3 = 21, HEADING4 = 22, INIT_CASE = 23, TITLE = 24, GOOD = 25,
                NEUTRAL = 26, BAD = 27, ACCENT1 = 28, ACCENT1_20 = 29, ACCENT1_40 = 30, ACCENT1_60 = 31,
                ACCENT2 = 32, ACCENT2_20 = 33, ACCENT2_40 = 34, ACCENT2_60 = 35, ACCENT3 = 36, ACCENT3_20 = 37,
                ACCENT3_40 = 38, ACCENT3_60 = 39, ACCENT4 = 40, ACCENT4_20 = 41, ACCENT4_40 = 42, ACCENT4_60 = 43,
                ACCENT5 = 44, ACCENT5_20 = 45, ACCENT5_40 = 46, ACCENT5_60 = 47, ACCENT6 = 48, ACCENT6_20 = 49,
                ACCENT6_40 = 50, ACCENT6_60 = 51, SUMMARY = 52, HIGHLIGHT_1 = 53, HIGHLIGHT_2 = 54, HIGHLIGHT_3 = 55,
                HIGHLIGHT_BORDER_1 = 56, HIGHLIGHT_BORDER_2 = 57, HIGHLIGHT_BORDER_3 = 58, HIGHLIGHT_BORDER_4 = 59,
                TITLE_1 = 60, TITLE_2 = 61, TITLE_3 = 62, THEME_CELL_STYLE_1 = 63, THEME_CELL_STYLE_2 = 64,
                THEME_CELL_STYLE_3 = 65, THEME_CELL_STYLE_4 = 66, THEME_CELL_STYLE_5 = 67, THEME_CELL_STYLE_6 = 68,
                THEME_CELL_STYLE_7 = 69, THEME_CELL_STYLE_8 = 70, THEME_CELL_STYLE_9 = 71, THEME_CELL_STYLE_10 = 72,
                THEME_CELL_STYLE_11 = 73, THEME_CELL_STYLE_12 = 74;
    }

    // ------------------------------------------------------------------ carried out by SheetFormatController

    public abstract FormatInfo getFormatInfo();
    /**
     * Asks the engine for the selection's current format and font; every panel read below starts
     * from this call.
     */
    public abstract FormatInfo loadFormatInfo();
    public abstract void applyCellStyle(int cellStyle);
    /**
     * Converts a format list index into a type code. toFormatIndex maps the other way, and
     * getFormatType and getTypeCode forward to these two methods.
     */
    public abstract int toFormatTypeCode(int formatIndex);
    public abstract int getCellStyleCode();
    public abstract int toFormatIndex(int formatTypeCode);
    public abstract int toDateCode(int dateTypeCode);
    public abstract void setNumberFormat(int decimalPlaces, int separate, int negative);
    public abstract void setFixedDecimalFormat(int decimalPlaces);
    public abstract void setExponentFormat(int decimalPlaces);
    public abstract void setDateFormat(int date, int localTypeCode);
    public abstract void setTimeFormat(int time, int languageTypeCode);
    public abstract void setFractionFormat(int fraction, int languageTypeCode);
    public abstract void setCurrencyFormat(int decimalPlaces, int currency, int negative);
    public abstract void setAccountingFormat(int decimalPlaces, int accounting);
    public abstract void setFormatCode(int format);
    public abstract void insertCells(int direction);
    public abstract void insertCellsAt(int insertModeCode);
    public abstract void switchViewMode();
    public abstract void setRowHeight(int height);
    public abstract void setColumnWidth(int width);
    public abstract void autoFitRowHeight();
    public abstract void autoFitColumnWidth();
    public abstract void mergeCells();
    public abstract void insertRows(int count);
    public abstract void insertColumns(int count);
    public abstract void insertRow();
    public abstract void insertColumn();
    public abstract void showRows();
    public abstract void hideRows();
    public abstract void showColumns();
    public abstract void hideColumns();
    public abstract CellInfo getCellInfo();
    public abstract int getCellType();
    public abstract boolean isRowDeletable();
    /**
     * The date and time count and list getters take the same type argument; all the panel names
     * further down forward to these four methods.
     */
    public abstract int getTimeFormatCodeCount(int type);
    public abstract int getDateFormatCodeCount(int type);
    public abstract String[] getTimeFormatCodeList(int type);
    public abstract String[] getDateFormatCodeList(int type);

    // ------------------------------------------------------------------ the panels' names

    public FormatInfo getCurrentFormat() {
        // Each call reads from the engine again, so the result reflects the selection at the
        // moment of the call.
        FormatInfo info = loadFormatInfo();
        // Only numberFormat is derived here. The format field keeps the type code the engine
        // reported, so callers can use both the code and its list index.
        info.numberFormat = toFormatIndex(info.format);
        return info;
    }

    /**
     * The colour and selected-cell panels get exactly the same FormatInfo as getCurrentFormat,
     * including the derived numberFormat.
     */
    public FormatInfo getCurrentColorFormat() { return getCurrentFormat(); }
    public FormatInfo getSelectedCellFormat() { return getCurrentFormat(); }

    /** the selected cells take a new format unless they are locked */
    public boolean isFormatEnabled() { return loadFormatInfo().protectionLocked == 0; }

    /**
     * Each of these forwards its argument unchanged to the matching abstract method.
     */
    public int getFormatType(int formatIndex) { return toFormatTypeCode(formatIndex); }
    public int getTypeCode(int formatTypeCode) { return toFormatIndex(formatTypeCode); }
    public int getDateValue(int dateTypeCode) { return toDateCode(dateTypeCode); }
    public int getCellStyle() { return getCellStyleCode(); }

    /**
     * getDateCount, getDateFormatCount and getDateFormat all return the value of
     * getDateFormatCodeCount; the two list names return getDateFormatCodeList.
     */
    public int getDateCount(int type) { return getDateFormatCodeCount(type); }
    public int getDateFormatCount(int type) { return getDateFormatCodeCount(type); }
    public int getDateFormat(int type) { return getDateFormatCodeCount(type); }
    public String[] getDateLabels(int type) { return getDateFormatCodeList(type); }
    public String[] getDateFormats(int type) { return getDateFormatCodeList(type); }
    /**
     * The time names follow the same pattern: the three int getters return getTimeFormatCodeCount
     * and the two array getters return getTimeFormatCodeList.
     */
    public int getTimeCount(int type) { return getTimeFormatCodeCount(type); }
    public int getTimeFormatCount(int type) { return getTimeFormatCodeCount(type); }
    public int getTimeFormat(int type) { return getTimeFormatCodeCount(type); }
    public String[] getTimeLabels(int type) { return getTimeFormatCodeList(type); }
    public String[] getTimeFormats(int type) { return getTimeFormatCodeList(type); }

    public EvTextPropertyInfo getTextPropertyInfo() {
        // A new holder is made on each call, and only faceName is filled, taken from a full
        // loadFormatInfo read.
        EvTextPropertyInfo info = new EvTextPropertyInfo();
        info.faceName = loadFormatInfo().fontName;
        return info;
    }

    /** font size of the selected cells, in points */
    public void setFontSize(int size) {
        // Reads the editor's current font attributes first, so the fields not set below go back to
        // the engine as they were read. Only size, mask and undo are changed before the write.
        EV.FONT_INFO font = evInterface.IGetFontAttInfo_Editor();
        font.fFSize = size;
        font.nMaskFontAtt = 4;
        font.bUndo = 1;
        evInterface.ISetFontAttribute(font);
    }

    /** line spacing of the selected text */
    public void setSpacing(int spacing) {
        // The spacing is passed to the engine as given; no range is checked here.
        evInterface.ISetLineSpace(spacing);
    }

    /** category of a format list index that has a list of its own to pick from (0: none, applied at once) */
    public int getNumberCategory(int formatIndex) {
        // Example: 4 (DATE) returns 4, while 9 or 0 returns 0, which means the format has no
        // sub-list and is applied at once.
        return formatIndex >= NumberCategory.NUMBER && formatIndex <= NumberCategory.SCIENTIFIC ? formatIndex : 0;
    }

    /** format list index of a category, as the number lists take it */
    public int getNumberType(int category) {
        // Identity mapping: categories and list indexes share the values 1 to 8 in NumberCategory.
        return category;
    }

    /** percentage (the fixed decimal format) and scientific (exponent) formats with their decimal places */
    public void setPercentFormat(int decimalPlaces) { setFixedDecimalFormat(decimalPlaces); }
    /**
     * Scientific goes to the exponent setter because SCIENTIFIC and EXPONENT share type code 9;
     * percentage likewise goes to the fixed-decimal setter because both use 7.
     */
    public void setScientificFormat(int decimalPlaces) { setExponentFormat(decimalPlaces); }

    public void applyNumberFormat(int formatIndex) {
        // The list index goes to setFormatCode as is; no toFormatTypeCode conversion happens on
        // this path.
        setFormatCode(formatIndex);
    }
}
