/*
 * Gives the chart panels one shared controller for reading and changing the selected chart.
 * getInstance lazily creates a single ChartEditor, which carries out the abstract engine calls.
 * The concrete methods near the end rename, combine or adjust those calls, for example turning a
 * panel axis number into a label target or a main chart kind into an engine kind. The nested
 * classes are plain holders that the engine fills, plus integer tables of chart kinds and targets.
 * setGridline shows the usual round trip: read the axes info, edit one bit, hand the info to
 * ChartLabels to apply.
 */
package com.privenex.chart.format;

import com.privenex.e.a.sheet.CellRange;
import com.privenex.office.evengine.EV;

/**
 * Chart formatting of the selected chart: its data, labels, axes, fonts and styles as read from the
 * engine, and the changes the chart panels make. ChartEditor carries out the engine calls; the
 * panels' names at the end of this class route to them.
 */
public abstract class ChartController extends EffectConstants {

    /**
     * The single controller. The first getInstance call creates it and every later call returns
     * it; it is always a ChartEditor.
     */
    private static ChartController instance;

    /**
     * Package-private, so only classes in this package can subclass the controller; panels reach
     * it through getInstance.
     */
    ChartController() {
    }

    /**
     * Returns the existing controller without locking once one is set. Otherwise it locks on the
     * class and checks again, so two threads that both see null still create only one ChartEditor.
     */
    public static ChartController getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (ChartController.class) {
            if (instance == null) {
                instance = new ChartEditor();
            }
            return instance;
        }
    }

    /**
     * Lets subclasses and package code reach the same shared controller that getInstance returns.
     */
    protected static ChartController getController() {
        return getInstance();
    }

    /** document kind of the chart (2: a sheet, where the data range belongs to the cells) */
    protected int getEditState() {
        // Delegates to the inherited getDocumentType; isSurfaceAvailable compares the result with
        // 2.
        return getDocumentType();
    }

    // ------------------------------------------------------------------ info read from the engine

    /** data and titles of a chart; also what a chart is inserted with */
    public static class ChartInfo {
        /**
         * Starts at -1, below every ChartMainType value (those begin at 1), so an info that was
         * never filled names no kind; subType likewise.
         */
        public int mainType = -1;
        public int nMainType;
        public int subType = -1;
        public int chartType;
        public int chartStyle;
        public int dimension;
        public int seriesDirection;
        public int legendPosition;
        public int borderType;
        public int gridType;
        public int labelOption;
        public int option;
        public int layoutType;
        public int seriesType;
        public boolean sendItem;
        public String chartTitle;
        public String title;
        public String titleText;
        public String xAxisTitle;
        public String yAxisTitle;
        public String[] values;
        public String[] categories;
        public String[] seriesNames;
        public String[] serialNames;
        public String[] itemNames;
        public String[] serialData;
        public String serialName;
        public String itemName;
        public int itemCount;
        public int serialCount;
        public int seriesCount;
        public int seriesInRows;
        public int legend;
        public int styleId;
        public boolean plotVisOnly;
        public boolean plotVisible;
        public boolean seriesInRowsFlag;
        public boolean placeHolder;
        public boolean titleOverlay;
        public boolean hasHiddenCell;
        public int type;
        public int styleIndex;
        public int colorIndex;
        public boolean showHiddenData;
    }

    /** chart of a sheet: its type and data range */
    public static class ChartDataInfo {
        /**
         * Kind from ChartMainType; getChartDataInfo derives chartType from it by subtracting 1.
         */
        public int mainType;
        public int subType;
        /**
         * getChartDataInfo fills this as mainType - 1, matching ChartTypes: COLUMN 2 becomes
         * CH_COLUMN 1 and RADAR 10 becomes CH_RADAR 9, while DEFAULT 1 becomes 0, which names no
         * ChartTypes kind.
         */
        public int chartType;
        public int chartStyle;
        public int seriesType;
        public int seriesDirection;
        public boolean dataFlag;
        public int layoutType;
        public int legendPosition;
        public int borderType;
        public boolean showGridLine;
        public CellRange range;
        public String rangeText;
        public int series;
        public boolean seriesInRows;
        public boolean placeHolder;
        public String title;
        public String xAxisTitle;
        public String yAxisTitle;
        public int legend;
        public int styleId;
        public boolean externalData;
        public boolean plotVisOnly;
        public int type;
        public boolean hiddenDataFlag;
    }

    /** data labels of the chart */
    public static class DataLabelInfo {
        /**
         * Number format type; setDecimalPlaces passes it back unchanged as the first argument to
         * setAxisRange.
         */
        public int type;
        public int flag;
        public int labelPos;
        /**
         * getChartState copies this into ChartState.mode, whose comment gives 0 as a chart without
         * number formats.
         */
        public int enableNumFmt;
        public int decPlaces;
        public int negativeType;
        public int separatePos;
        public int showOption;
        /**
         * setDecimalPlaces passes this as the format argument, so changing decimal places keeps
         * the current style.
         */
        public int style;
        public int position;
        public int chartIndex;
        public int seriesIndex;
        public int colorIndex;
        public int modify;
        public int showSeriesName;
        public int showCategoryName;
        public int showValue;
        public int showPercent;
        public int modifyMask;
        public int separator;
        public int target;
        public int labelPosition;
        public int enableNumberFormat;
        public int decimalPlaces;
        public int supportMask;
    }

    /**
     * Adds no fields; it is the type getLabelInfo returns, so the panels see exactly the
     * DataLabelInfo fields.
     */
    public static class ChartLabelInfo extends DataLabelInfo {
    }

    /** axes of the chart: flags per axis (1 label, 2 gridline, 4 line, 8 major tick, 0x40 title) */
    public static class ChartAxesInfo {
        public int chartType;
        public int axesExist;
        /**
         * One entry per axis, indexed by the axis number setGridline receives; an axis past the
         * end throws ArrayIndexOutOfBoundsException.
         */
        public int[] axisFlags;
        public int[] alignment;
        public int[] scaleInfo;
        public double logBase;
        public int unitIndex;
        public int hasMinusValue;
        public int axisType;
        public char[] visible;
        public int[] minimum;
        public int[] maximum;
        public char[] majorUnit;
        public double[] minorUnit;
        public int[] tickMark;
        public char labelPosition;
        public int[] flags;
        public int[] scaleFlags;
        public int[] labelSlope;
    }

    public static class ChartLayoutInfo {
        public int layout;
    }

    public static class ChartFontInfo {
        /**
         * Starts with one null slot until a font name is stored.
         */
        public String[] fontNames = new String[1];
        public float ratio;
        public float fontScale;
    }

    public static class ChartStyleListInfo {
        public int count;
        /** the ids of the chart's styles, as the engine lists them; styleIds is the panel's name for them */
        public int[] list;
        /**
         * getStyleList assigns the same array object as list, not a copy, so writing through
         * either name changes both.
         */
        public int[] styleIds;
    }

    /** what a chart's state says to the panels (mode 0: a chart without number formats) */
    public static class ChartState {
        public int mode;
    }

    // ------------------------------------------------------------------ kinds

    public static class ChartMainType {
        /**
         * Subtracting 1 from each kind after DEFAULT gives the matching ChartTypes value, COLUMN 2
         * to CH_COLUMN 1 through RADAR 10 to CH_RADAR 9.
         */
        public static final int DEFAULT = 1, COLUMN = 2, BAR = 3, LINE = 4, PIE = 5, AREA = 6, SCATTER = 7,
                SURFACE = 8, STOCK = 9, RADAR = 10;
    }

    public static class ChartColumnType {
        /**
         * DEFAULT plus seven variants, 1 to 8, matching the eight entries of
         * ChartSwitchMap.columnTypeMap.
         */
        public static final int DEFAULT = 1, VARIANT_1 = 2, VARIANT_2 = 3, VARIANT_3 = 4, VARIANT_4 = 5,
                VARIANT_5 = 6, VARIANT_6 = 7, VARIANT_7 = 8;
    }

    public static class ChartBarType {
        public static final int DEFAULT = 1, VARIANT_1 = 2, VARIANT_2 = 3, VARIANT_3 = 4, VARIANT_4 = 5,
                VARIANT_5 = 6, VARIANT_6 = 7;
    }

    public static class ChartLineType {
        public static final int DEFAULT = 1, VARIANT_1 = 2, VARIANT_2 = 3;
    }

    public static class ChartPieType {
        public static final int DEFAULT = 1, VARIANT_1 = 2, VARIANT_2 = 3, VARIANT_3 = 4, VARIANT_4 = 5;
    }

    public static class ChartScatterType {
        public static final int DEFAULT = 1, VARIANT_1 = 2, VARIANT_2 = 3, VARIANT_3 = 4, VARIANT_4 = 5,
                VARIANT_5 = 6;
    }

    public static class ChartStockType {
        public static final int DEFAULT = 1, VARIANT_1 = 2, VARIANT_2 = 3, VARIANT_3 = 4;
    }

    public static class ChartRadarType {
        public static final int DEFAULT = 1, VARIANT_1 = 2, VARIANT_2 = 3, VARIANT_3 = 4, VARIANT_4 = 5;
    }

    /** case index of each kind's value (kinds are numbered from 1, so the map is the identity) */
    static final class ChartSwitchMap {
        /**
         * ordinals(10) gives {1, 2, ..., 10}, so mainTypeMap[k - 1] is k; for example PIE 5 sits
         * at index 4. Each map's length equals the number of constants in its kind class.
         */
        static final int[] mainTypeMap = ordinals(10);
        static final int[] columnTypeMap = ordinals(8);
        static final int[] barTypeMap = ordinals(7);
        static final int[] lineTypeMap = ordinals(3);
        static final int[] pieTypeMap = ordinals(5);
        static final int[] scatterTypeMap = ordinals(6);
        static final int[] stockTypeMap = ordinals(4);
        static final int[] radarTypeMap = ordinals(5);
    }

    public static class ChartTargetKind {
        /**
         * setLabelSlope sends FIRST (2) for axis 0 and SECOND (3) for any other axis.
         */
        public static final int OFF = 0, ON = 1, FIRST = 2, SECOND = 3;
    }

    /** how the data labels of a chart kind may be placed */
    public static class ContainFormatProps {
        public static final int COLUMN = 1, STACKED = 2, PIE = 3, DOUGHNUT = 4, LINE = 5, BUBBLE = 6;
    }

    /** parts of a chart that a title or legend change names */
    public static class ExpressionProps {
        /**
         * X_AXIS and Y_AXIS are the index values setAxisTitleEnabled passes to setTextAt;
         * LabelTarget and AxisType reuse these numbers.
         */
        public static final int TITLE = 1, X_AXIS = 2, Y_AXIS = 3, LEGEND = 4;
    }

    public static class LabelTarget {
        /**
         * Aliases of ExpressionProps.X_AXIS (2) and Y_AXIS (3).
         */
        public static final int X_AXIS = ExpressionProps.X_AXIS, Y_AXIS = ExpressionProps.Y_AXIS;
    }

    public static class AxisType {
        public static final int X_AXIS = ExpressionProps.X_AXIS, Y_AXIS = ExpressionProps.Y_AXIS;
    }

    /** legend positions (as the engine counts them from 0: position - 1) */
    public static class AboveAverageProps {
        /**
         * Numbered 1 to 5; under the class comment's rule the engine gets 0 for BOTTOM through 4
         * for LEFT.
         */
        public static final int BOTTOM = 1, CORNER = 2, TOP = 3, RIGHT = 4, LEFT = 5;
    }

    /** chart kinds of the engine (EV_SHEET_CHART_TYPE, from 1) */
    public static class ChartTypes {
        /**
         * CH_COLUMN through CH_RADAR are the ChartMainType values minus 1; CH_DOUGHNUT 10 and
         * CH_BUBBLE 11 have no ChartMainType counterpart.
         */
        public static final int CH_COLUMN = 1, CH_BAR = 2, CH_LINE = 3, CH_PIE = 4, CH_AREA = 5, CH_SCATTER = 6,
                CH_SURFACE = 7, CH_STOCK = 8, CH_RADAR = 9, CH_DOUGHNUT = 10, CH_BUBBLE = 11;
    }

    // ------------------------------------------------------------------ carried out by ChartEditor

    public abstract void updateRange(int mainType, int subType);
    /**
     * The ChartEditor that getInstance creates carries out each abstract call below; the
     * panel-named methods at the end of the class route to them.
     */
    public abstract void setDrawEnabled(boolean draw);
    public abstract boolean isDrawReady();
    public abstract void refreshDrawing();
    public abstract void setTitle(String title);
    public abstract void setAxisFlag(int flag, boolean shown);
    public abstract void setTextAt(int index, String text);
    public abstract void selectStyle(int style);
    public abstract void setOption(int axis, int position);
    public abstract void setGridVisible(boolean show);
    public abstract void setNumberFormat(int type, int format);
    public abstract void setLabelShown(boolean show);
    public abstract void setLegendShown(boolean show);
    public abstract void setSeriesShown(int series, boolean show);
    public abstract void setTitleOverlay(boolean overlay);
    public abstract void setAxisEnabled(int axis, boolean enabled);
    public abstract ChartFontInfo getFontInfo();
    public abstract void setFontScale(String name, float ratio);
    public abstract void setAxisRange(int start, int end, int step);
    public abstract void setAxisType(int type);
    public abstract void setAxisStyle(int style);
    public abstract ChartInfo getChartInfo();
    public abstract int getChartStyle();
    public abstract String[] getFontNames();
    public abstract ChartLabelInfo getLabelInfo();
    public abstract ChartAxesInfo getAxesInfo();
    public abstract int getChartType(boolean resize);
    public abstract void setSeriesType(int style);
    public abstract ChartStyleListInfo getChartStyleList();
    public abstract ChartDataInfo getDataInfo(boolean resize);
    /**
     * makeStyleThumbnails calls this with count, width and height in these three positions and
     * ignores the result.
     */
    public abstract int getSeriesOption(int nChartType, int nHorizontal, int nVertical);
    public abstract void setPlotState(int index);
    public abstract void setDataRangeModify(boolean modify);
    public abstract void endDataRange();
    public abstract boolean isObjectClicked();
    /**
     * getChartData and getChartInfo(boolean) both hand their flag here, so they return the same
     * data.
     */
    public abstract EV.CHART_DATA loadChartData(boolean flag);
    public abstract long getTimestamp();
    public abstract void onTitleChanged(int param);
    public abstract void onCellEdited(int param, int param2);
    public abstract void onSeriesChanged(int param);
    public abstract void onRangeChanged(int param, int param2, boolean param3);
    public abstract void onStyleChanged(int param);
    public abstract int getLabelPosition();
    public abstract void onPointChanged(int param);
    public abstract void setLabelPosition(int param);
    public abstract void setDepth(int param);
    public abstract void onLegendChanged(int param);
    public abstract int getRotation();
    public abstract int getZoomLevel();
    public abstract void setZoomLevel(int param);
    public abstract void onLayoutChanged(int param);
    public abstract void setTransparency(int param);
    public abstract float getScale();
    public abstract void setRotation(int param);
    public abstract void setScale(int param);
    public abstract int getLegendPosition();
    public abstract void onPlotToggled(boolean param);
    public abstract void onAxisChanged(int param);
    public abstract void setLegendPosition(int param);
    public abstract void onLabelChanged(int param);
    public abstract void onGridChanged(int param);
    public abstract int getDepth();
    public abstract void onSeriesSelected(int param);
    public abstract void onPointSelected(int param, int param2);

    // ------------------------------------------------------------------ the panels' names

    public EV.CHART_DATA getChartData(boolean placeHolder) { return loadChartData(placeHolder); }
    /**
     * Overloads the no-argument getChartInfo, but returns engine chart data through loadChartData
     * rather than a ChartInfo.
     */
    public EV.CHART_DATA getChartInfo(boolean placeHolder) { return loadChartData(placeHolder); }
    /**
     * Fetches the data info and fills chartType from mainType before returning that same object.
     */
    public ChartDataInfo getChartDataInfo(boolean resize) {
        ChartDataInfo info = getDataInfo(resize);
        // Overwrites any chartType that getDataInfo set; a null info from getDataInfo would throw
        // NullPointerException here.
        info.chartType = info.mainType - 1;
        return info;
    }
    public ChartInfo getCurrentChart() { return getChartInfo(); }
    public int getChartTypeFor(boolean resize) { return getChartType(resize); }
    public ChartLabelInfo getDataLabelInfo() { return getLabelInfo(); }
    /**
     * Copies the list reference into styleIds, so panels reading either field see the same ids.
     */
    public ChartStyleListInfo getStyleList() {
        ChartStyleListInfo info = getChartStyleList();
        info.styleIds = info.list;
        return info;
    }

    /**
     * Builds a new ChartState on each call from a new getLabelInfo read, so the mode follows the
     * label info at that moment.
     */
    public ChartState getChartState() {
        ChartState state = new ChartState();
        state.mode = getLabelInfo().enableNumFmt;
        return state;
    }

    /** a surface chart can't swap rows and columns in a document of its own kind */
    public boolean isSurfaceAvailable() { return getEditState() != 2; }

    /**
     * Passes count, width and height to getSeriesOption as chart type, horizontal and vertical,
     * discards that int, and returns count unchanged; for example (6, 120, 90) returns 6.
     */
    public int makeStyleThumbnails(int count, int width, int height) {
        getSeriesOption(count, width, height);
        return count;
    }

    /**
     * Each of these one-line methods renames an abstract call and passes its arguments unchanged,
     * for example setChartType to updateRange.
     */
    public void setChartType(int mainType, int subType) { updateRange(mainType, subType); }
    public void setChartStyle(int style) { setSeriesType(style); }
    public void toggleRowCol() { refreshDrawing(); }
    /**
     * Inverts the flag: showing hidden data calls setDrawEnabled(false), and hiding it calls
     * setDrawEnabled(true).
     */
    public void setShowHiddenData(boolean show) { setDrawEnabled(!show); }
    public void setChartTitle(String title) { setTitle(title); }
    /**
     * setAxisTitle and setTitleText are the same call; the axis number is used directly as the
     * text index.
     */
    public void setAxisTitle(int axis, String title) { setTextAt(axis, title); }
    public void setTitleText(int axis, String title) { setTextAt(axis, title); }
    /**
     * Acts only when disabling. Axis 0 sets the X_AXIS (2) text to an empty string, and any other
     * axis does the same to the Y_AXIS (3) text; enabling leaves the chart unchanged.
     */
    public void setAxisTitleEnabled(int axis, boolean enabled) {
        if (!enabled)
            setTextAt(axis == 0 ? LabelTarget.X_AXIS : LabelTarget.Y_AXIS, "");
    }
    public void setLegend(int position) { selectStyle(position); }
    public void setDataLabel(int mode, int position) { setOption(mode, position); }
    public void setBorder(int kind, boolean shown) { setAxisEnabled(kind, shown); }
    public void setFont(String name, float ratio) { setFontScale(name, ratio); }
    public void setAxisLabel(boolean shown) { setLabelShown(shown); }
    /**
     * Routes the log flag through setLegendShown unchanged.
     */
    public void setYAxisLog(boolean log) { setLegendShown(log); }
    /**
     * Applies the same shown flag to setSeriesShown for indexes 0 and 1, one after the other.
     */
    public void setMajorTick(boolean shown) {
        setSeriesShown(0, shown);
        setSeriesShown(1, shown);
    }
    /**
     * Applies the same shown flag to setAxisFlag for flags 0 and 1.
     */
    public void setAxisLine(boolean shown) {
        setAxisFlag(0, shown);
        setAxisFlag(1, shown);
    }
    /**
     * Reads the axes info, edits one bit and hands the whole info to a new ChartLabels; axisFlags
     * must have an entry for the given axis.
     */
    public void setGridline(int axis, boolean shown) {
        ChartAxesInfo info = getAxesInfo();
        // Bit 2 is the gridline bit of ChartAxesInfo: flags 5 (label and line) become 7 when
        // shown, and 7 becomes 5 when hidden; other bits stay as read.
        if (shown)
            info.axisFlags[axis] |= 2;
        else
            info.axisFlags[axis] &= ~2;
        new ChartLabels().applyAxes(info);
    }
    /**
     * Axis 0 goes to target FIRST (2) and any other axis to SECOND (3); the slope is passed as the
     * format argument of the two-argument setNumberFormat.
     */
    public void setLabelSlope(int axis, int slope) { setNumberFormat(axis == 0 ? ChartTargetKind.FIRST : ChartTargetKind.SECOND, slope); }
    /**
     * Overloads the abstract two-argument setNumberFormat but routes to setAxisRange, passing
     * type, format and decimal places in that order.
     */
    public void setNumberFormat(int type, int format, int decimalPlaces) { setAxisRange(type, format, decimalPlaces); }
    /**
     * Keeps the current label type and style from getLabelInfo, so only the decimal places change;
     * for example type 3, style 1 and 2 places become setAxisRange(3, 1, 2).
     */
    public void setDecimalPlaces(int decimalPlaces) {
        ChartLabelInfo info = getLabelInfo();
        setAxisRange(info.type, info.style, decimalPlaces);
    }
    /**
     * Routes the negative-number type to setAxisType unchanged.
     */
    public void setNegativeType(int negativeType) { setAxisType(negativeType); }
}
