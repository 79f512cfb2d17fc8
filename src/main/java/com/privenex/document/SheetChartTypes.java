/*
 * Translates between chart kind ids and numeric tuples of chart type, subtype, grouping and an
 * optional 3D flag, and builds sample preview data for a chart kind. One shared instance from
 * getInstance holds the entries table and the typeIds list. findByTypeAndSub scans entries by type
 * and subtype. findByTypeId first turns a position in typeIds into a kind id and then scans
 * entries for that id. ChartData is an inner class, so it is created through an instance; its
 * constructor fills values, seriesNames and categories once from the kind id it is given, reading
 * labels from the activity's resources.
 */
package com.privenex.document;

import android.app.Activity;

import com.privenex.office.evengine.E;
import com.privenex.polarisoffice6.ResourceIds.StringIds;

/**
 * entries and typeIds are instance fields, so every SheetChartTypes object builds its own copies;
 * getInstance keeps one object so the tables are built once.
 */
public final class SheetChartTypes implements
        E.EV_CHART_BAR_TYPE,
        E.EV_SHEERT_CHART_DIMENSIONS,
        E.EV_SHEET_CHART_TYPE,
        E.EV_SHEET_CHART_SERIES,
        E.EV_SHEET_CHART_AXIS,
        E.EV_SHEET_CHART_LEGEND,
        E.EV_SHEET_COLUMN_SUB_CHART_TYPE,
        E.EV_SHEET_LINE_SUB_CHART_TYPE,
        E.EV_SHEET_PIE_SUB_CHART_TYPE,
        E.EV_SHEET_DOUGHNUT_SUB_CHART_TYPE,
        E.EV_SHEET_BAR_SUB_CHART_TYPE,
        E.EV_SHEET_AREA_SUB_CHART_TYPE,
        E.EV_SHEET_SCATTER_SUB_CHART_TYPE,
        E.EV_SHEET_STOCK_SUB_CHART_TYPE,
        E.EV_SHEET_SURFACE_SUB_CHART_TYPE,
        E.EV_SHEET_RADAR_SUB_CHART_TYPE,
        E.EV_SHEET_BUBBLE_SUB_CHART_TYPE {

    /**
     * Stays null until the first getInstance call and then holds the object every later call
     * returns.
     */
    private static SheetChartTypes instance = null;

    /**
     * Creates the instance on first use only; each later call returns the same object, so its
     * tables are shared by all callers.
     */
    public static SheetChartTypes getInstance() {

        if (instance == null) {
            instance = new SheetChartTypes();
        }
        return instance;
    }

    // chart type, sub type, grouping, 3D flag (optional), chart kind
    private final ChartTypeEntry[] entries = {

            new ChartTypeEntry(0, 1, 0, ChartIds.ChartKind.COLUMN_CLUSTERED),
            new ChartTypeEntry(0, 2, 1, ChartIds.ChartKind.COLUMN_STACKED),
            new ChartTypeEntry(0, 3, 2, ChartIds.ChartKind.COLUMN_PERCENT_STACKED),
            new ChartTypeEntry(0, 4, 0, 1, ChartIds.ChartKind.COLUMN_3D_CLUSTERED),
            new ChartTypeEntry(0, 5, 1, 1, ChartIds.ChartKind.COLUMN_3D_STACKED),
            new ChartTypeEntry(0, 6, 2, 1, ChartIds.ChartKind.COLUMN_3D_PERCENT_STACKED),
            new ChartTypeEntry(0, 7, 3, 1, ChartIds.ChartKind.COLUMN_3D),

            new ChartTypeEntry(1, 1, 0, ChartIds.ChartKind.BAR_CLUSTERED),
            new ChartTypeEntry(1, 2, 1, ChartIds.ChartKind.BAR_STACKED),
            new ChartTypeEntry(1, 3, 2, ChartIds.ChartKind.BAR_PERCENT_STACKED),
            new ChartTypeEntry(1, 4, 0, 1, ChartIds.ChartKind.BAR_3D_CLUSTERED),
            new ChartTypeEntry(1, 5, 1, 1, ChartIds.ChartKind.BAR_3D_STACKED),
            new ChartTypeEntry(1, 6, 2, 1, ChartIds.ChartKind.BAR_3D_PERCENT_STACKED),

            new ChartTypeEntry(5, 1, 3, ChartIds.ChartKind.AREA),
            new ChartTypeEntry(5, 2, 1, ChartIds.ChartKind.AREA_STACKED),
            new ChartTypeEntry(5, 4, 3, 1, ChartIds.ChartKind.AREA_3D),
            new ChartTypeEntry(5, 5, 1, 1, ChartIds.ChartKind.AREA_3D_STACKED),

            new ChartTypeEntry(2, 1, 3, ChartIds.ChartKind.PIE),
            new ChartTypeEntry(2, 2, 3, 1, ChartIds.ChartKind.PIE_3D),

            new ChartTypeEntry(6, 1, 3, ChartIds.ChartKind.DOUGHNUT),

            new ChartTypeEntry(4, 1, 3, ChartIds.ChartKind.SCATTER),

            new ChartTypeEntry(12, 2, 3, ChartIds.ChartKind.STOCK_OHLC),
            new ChartTypeEntry(12, 3, 3, ChartIds.ChartKind.STOCK_VHLC),
            new ChartTypeEntry(12, 4, 3, ChartIds.ChartKind.STOCK_VOHLC),

            new ChartTypeEntry(8, 1, 3, 1, ChartIds.ChartKind.SURFACE_3D),
            new ChartTypeEntry(8, 2, 3, 1, ChartIds.ChartKind.SURFACE_3D_WIREFRAME),
            new ChartTypeEntry(8, 3, 3, ChartIds.ChartKind.SURFACE_CONTOUR),
            new ChartTypeEntry(8, 4, 3, ChartIds.ChartKind.SURFACE_CONTOUR_WIREFRAME),

            new ChartTypeEntry(7, 1, 3, ChartIds.ChartKind.RADAR),
            new ChartTypeEntry(7, 2, 3, ChartIds.ChartKind.RADAR_MARKER),
            new ChartTypeEntry(7, 3, 3, ChartIds.ChartKind.RADAR_FILLED),

            new ChartTypeEntry(3, 2, 1, ChartIds.ChartKind.LINE_STACKED),
            new ChartTypeEntry(3, 4, 0, ChartIds.ChartKind.LINE_MARKER),
            new ChartTypeEntry(3, 5, 1, ChartIds.ChartKind.LINE_STACKED_MARKER),
            new ChartTypeEntry(3, 7, 0, 1, ChartIds.ChartKind.LINE_3D)
    };

    public final int[] typeIds = {

            ChartIds.ChartKind.COLUMN_CLUSTERED, ChartIds.ChartKind.COLUMN_STACKED, ChartIds.ChartKind.COLUMN_PERCENT_STACKED, ChartIds.ChartKind.COLUMN_3D_CLUSTERED, ChartIds.ChartKind.COLUMN_3D_STACKED, ChartIds.ChartKind.COLUMN_3D_PERCENT_STACKED, ChartIds.ChartKind.COLUMN_3D,
            ChartIds.ChartKind.BAR_CLUSTERED, ChartIds.ChartKind.BAR_STACKED, ChartIds.ChartKind.BAR_PERCENT_STACKED, ChartIds.ChartKind.BAR_3D_CLUSTERED, ChartIds.ChartKind.BAR_3D_STACKED, ChartIds.ChartKind.BAR_3D_PERCENT_STACKED,
            ChartIds.ChartKind.AREA, ChartIds.ChartKind.AREA_STACKED, ChartIds.ChartKind.AREA_3D, ChartIds.ChartKind.AREA_3D_STACKED,
            ChartIds.ChartKind.PIE, ChartIds.ChartKind.PIE_3D,
            ChartIds.ChartKind.DOUGHNUT,
            ChartIds.ChartKind.SCATTER,
            ChartIds.ChartKind.STOCK_OHLC, ChartIds.ChartKind.STOCK_VHLC, ChartIds.ChartKind.STOCK_VOHLC,
            ChartIds.ChartKind.SURFACE_3D, ChartIds.ChartKind.SURFACE_3D_WIREFRAME, ChartIds.ChartKind.SURFACE_CONTOUR, ChartIds.ChartKind.SURFACE_CONTOUR_WIREFRAME,
            ChartIds.ChartKind.RADAR, ChartIds.ChartKind.RADAR_MARKER, ChartIds.ChartKind.RADAR_FILLED,
            ChartIds.ChartKind.LINE_MARKER, ChartIds.ChartKind.LINE_STACKED, ChartIds.ChartKind.LINE_STACKED_MARKER, ChartIds.ChartKind.LINE_3D
    };

    /**
     * typeId must be a position in typeIds from 0 to 34; any other value makes the array read
     * throw ArrayIndexOutOfBoundsException. For example, findByTypeId(7) reads BAR_CLUSTERED and
     * returns the entry built as (1, 1, 0). Every id in typeIds also appears in entries, so the
     * null return is reached only if the two tables drift apart.
     */
    public final ChartTypeEntry findByTypeId(int typeId) {

        int chartKindId = typeIds[typeId];

        // Ids in entries are all distinct, so the first match is the only match and the scan order
        // does not change the result.
        for (ChartTypeEntry entry : entries) {
            if (entry.id == chartKindId)
                return entry;
        }

        return null;
    }

    /**
     * Linear scan that returns the entry whose chartType and subType both match, or null.
     * findByTypeAndSub(12, 3) returns the STOCK_VHLC entry. findByTypeAndSub(3, 1) returns null,
     * because the line rows use only subtypes 2, 4, 5 and 7.
     */
    public final ChartTypeEntry findByTypeAndSub(int basicType, int subType) {

        for (ChartTypeEntry entry : entries) {

            // No two entries share the same chartType and subType, so at most one entry can match.
            if (entry.chartType == basicType && entry.subType == subType)
                return entry;
        }

        return null;
    }

    // Sample values, series names and categories for a chart kind
    public final class ChartData {

        /**
         * Formatted numbers flattened into one array; in every branch its length equals
         * seriesNames.length times categories.length. All three arrays stay null when the kind
         * falls to the default branch.
         */
        public String[] values;
        public String[] seriesNames;
        public String[] categories;

        /**
         * Together with categoryCount, this sets the size of the grid for column, bar, line and
         * surface kinds: 3 series times 4 categories gives the 12 values there.
         */
        private int seriesCount = 3;
        private int categoryCount = 4;
        /**
         * Four category labels, one for each of the four pie and doughnut values.
         */
        private int[] pieItemIds = {StringIds.string_chart_data_pie_item1, StringIds.string_chart_data_pie_item2, StringIds.string_chart_data_pie_item3, StringIds.string_chart_data_pie_item4};
        /**
         * Two series for the area and radar kinds; 2 series times the five date categories gives
         * their 10 values.
         */
        private int pairSeriesCount = 2;
        /**
         * Two series names for the bubble kinds; 2 series times 3 categories gives their 6 values.
         */
        private int[] scatterColumnIds = {StringIds.string_chart_data_scatter_column1, StringIds.dm_size};
        /**
         * The stock label lists have lengths 3, 4, 4 and 5. Over five categories these match the
         * 15, 20, 20 and 25 values of the HLC, OHLC, VHLC and VOHLC branches.
         */
        private int[] threeStockIds = {StringIds.string_chart_data_vmhle_stock_column3, StringIds.string_chart_data_vmhle_stock_column4, StringIds.string_chart_data_vmhle_stock_column5};
        private int[] openStockIds = {StringIds.cm_btn_open, StringIds.string_chart_data_vmhle_stock_column3, StringIds.string_chart_data_vmhle_stock_column4, StringIds.string_chart_data_vmhle_stock_column5};
        private int[] col1StockIds = {StringIds.string_chart_data_vmhle_stock_column1, StringIds.string_chart_data_vmhle_stock_column3, StringIds.string_chart_data_vmhle_stock_column4, StringIds.string_chart_data_vmhle_stock_column5};
        private int[] openAndCol1StockIds = {StringIds.string_chart_data_vmhle_stock_column1, StringIds.cm_btn_open, StringIds.string_chart_data_vmhle_stock_column3, StringIds.string_chart_data_vmhle_stock_column4, StringIds.string_chart_data_vmhle_stock_column5};

        /**
         * Used only for getResources() lookups inside initData.
         */
        private Activity activity;
        /**
         * Compared against ChartKind ids, not against positions in typeIds, so a caller holding an
         * index passes typeIds[index].
         */
        private int chartTypeIndex = 0;

        /**
         * Both fields must be assigned before initData runs, because initData reads them. As an
         * inner class, ChartData is created through an outer object, for example getInstance().new
         * ChartData(activity, kind).
         */
        public ChartData(Activity activity, int chartTypeIndex) {

            this.activity = activity;
            this.chartTypeIndex = chartTypeIndex;
            initData();
        }

        /**
         * A single switch on the kind id; each group of kinds fills all three arrays, and a kind
         * not listed fills none of them.
         */
        private void initData() {

            int i;

            switch (chartTypeIndex) {
                case ChartIds.ChartKind.COLUMN_CLUSTERED:
                case ChartIds.ChartKind.COLUMN_STACKED:
                case ChartIds.ChartKind.COLUMN_PERCENT_STACKED:
                case ChartIds.ChartKind.COLUMN_3D_CLUSTERED:
                case ChartIds.ChartKind.COLUMN_3D_STACKED:
                case ChartIds.ChartKind.COLUMN_3D_PERCENT_STACKED:
                case ChartIds.ChartKind.COLUMN_3D:
                case ChartIds.ChartKind.BAR_CLUSTERED:
                case ChartIds.ChartKind.BAR_STACKED:
                case ChartIds.ChartKind.BAR_PERCENT_STACKED:
                case ChartIds.ChartKind.BAR_3D_CLUSTERED:
                case ChartIds.ChartKind.BAR_3D_STACKED:
                case ChartIds.ChartKind.BAR_3D_PERCENT_STACKED:
                case ChartIds.ChartKind.LINE:
                case ChartIds.ChartKind.LINE_STACKED:
                case ChartIds.ChartKind.LINE_PERCENT_STACKED:
                case ChartIds.ChartKind.LINE_MARKER:
                case ChartIds.ChartKind.LINE_STACKED_MARKER:
                case ChartIds.ChartKind.LINE_PERCENT_STACKED_MARKER:
                case ChartIds.ChartKind.LINE_3D:
                case ChartIds.ChartKind.SURFACE_3D:
                case ChartIds.ChartKind.SURFACE_3D_WIREFRAME:
                case ChartIds.ChartKind.SURFACE_CONTOUR:
                case ChartIds.ChartKind.SURFACE_CONTOUR_WIREFRAME:
                    // Twelve values written four per row, which matches 3 series times 4
                    // categories.
                    float[] chartValue_1 = {
                            4.3F, 2.5F, 3.5F, 4.5F,
                            2.4F, 4.4F, 1.8F, 2.8F,
                            2.0F, 2.0F, 3.0F, 5.0F,
                    };

                    // Float.toString turns 4.3F into "4.3" and 2.0F into "2.0", so every value
                    // string carries a decimal part.
                    values = new String[12];
                    for (i = 0; i < 12; i++) {
                        values[i] = Float.toString(chartValue_1[i]);
                    }

                    seriesNames = new String[seriesCount];
                    for (i = 0; i < seriesNames.length; i++) {
                        // Each name is the resource label, a space and a 1-based number; with i
                        // equal to 2 the suffix is " 3".
                        seriesNames[i] = activity.getResources().getString(StringIds.string_chart_data_ver_column) + " " + (i + 1);
                    }

                    categories = new String[categoryCount];
                    for (i = 0; i < categories.length; i++) {
                        categories[i] = activity.getResources().getString(StringIds.string_chart_data_ver_item) + " " + (i + 1);
                    }

                    break;
                case ChartIds.ChartKind.PIE:
                case ChartIds.ChartKind.PIE_EXPLODED:
                case ChartIds.ChartKind.PIE_3D_EXPLODED:
                case ChartIds.ChartKind.PIE_3D:
                case ChartIds.ChartKind.DOUGHNUT:
                    // One series of four values, one for each pie item label.
                    float[] chartValue_2 = {
                            8.2F, 3.2F, 1.4F, 1.2F};

                    values = new String[4];
                    for (i = 0; i < 4; i++) {
                        values[i] = Float.toString(chartValue_2[i]);
                    }

                    // A single series name, which matches the one row of four values.
                    seriesNames = new String[]{
                            activity.getResources().getString(StringIds.string_chart_data_pie_column1)
                    };

                    categories = new String[pieItemIds.length];
                    for (i = 0; i < categories.length; i++) {
                        categories[i] = activity.getResources().getString(pieItemIds[i]);
                    }
                    break;
                case ChartIds.ChartKind.AREA:
                case ChartIds.ChartKind.AREA_STACKED:
                case ChartIds.ChartKind.AREA_PERCENT_STACKED:
                case ChartIds.ChartKind.AREA_3D:
                case ChartIds.ChartKind.AREA_3D_STACKED:
                case ChartIds.ChartKind.AREA_3D_PERCENT_STACKED:
                case ChartIds.ChartKind.RADAR:
                case ChartIds.ChartKind.RADAR_MARKER:
                case ChartIds.ChartKind.RADAR_FILLED:
                    // Ten values written five per row, which is 2 series times 5 date categories.
                    float[] chartValue_3 = {
                            32.0F, 32.0F, 28.0F, 12.0F, 15.0F,
                            12.0F, 12.0F, 12.0F, 21.0F, 28.0F};

                    values = new String[10];
                    for (i = 0; i < 10; i++) {
                        values[i] = Float.toString(chartValue_3[i]);
                    }

                    seriesNames = new String[pairSeriesCount];
                    for (i = 0; i < seriesNames.length; i++) {
                        seriesNames[i] = activity.getResources().getString(StringIds.string_chart_data_ver_column) + " " + (i + 1);
                    }

                    // The same five fixed date strings are used again as categories in every stock
                    // branch.
                    categories = new String[]{
                            "2002-05-01",
                            "2002-06-01",
                            "2002-07-01",
                            "2002-08-01",
                            "2002-09-01",
                    };
                    break;
                case ChartIds.ChartKind.SCATTER:
                case ChartIds.ChartKind.SCATTER_SMOOTH_MARKER:
                case ChartIds.ChartKind.SCATTER_SMOOTH:
                case ChartIds.ChartKind.SCATTER_LINE_MARKER:
                case ChartIds.ChartKind.SCATTER_LINE:
                    // Three values under one series, with one numeric category string for each
                    // value.
                    float[] chartValue_4 = {
                            2.7F, 3.2F, 0.8F};

                    values = new String[3];
                    for (i = 0; i < 3; i++) {
                        values[i] = Float.toString(chartValue_4[i]);
                    }

                    // The loop runs once, since the array has a single slot.
                    seriesNames = new String[1];
                    for (i = 0; i < seriesNames.length; i++) {
                        seriesNames[i] = activity.getResources().getString(StringIds.string_chart_data_scatter_column1);
                    }

                    categories = new String[]{
                            "0.7",
                            "1.8",
                            "2.6"
                    };
                    break;
                case ChartIds.ChartKind.BUBBLE:
                case ChartIds.ChartKind.BUBBLE_3D:
                    // Six values, which is 2 series from scatterColumnIds times the 3 numeric
                    // categories.
                    float[] chartValue_5 = {
                            2.7F, 3.2F, 0.8F, 10.0F, 4.0F,
                            8.0F};
                    values = new String[6];
                    for (i = 0; i < 6; i++) {
                        values[i] = Float.toString(chartValue_5[i]);
                    }

                    seriesNames = new String[scatterColumnIds.length];
                    for (i = 0; i < seriesNames.length; i++) {
                        seriesNames[i] = activity.getResources().getString(scatterColumnIds[i]);
                    }

                    categories = new String[]{
                            "0.7",
                            "1.8",
                            "2.6"
                    };
                    break;
                case ChartIds.ChartKind.STOCK_HLC:
                    // Fifteen values written five per row, which is 3 series from threeStockIds
                    // times 5 dates.
                    float[] chartValue_7 = {
                            55.0F, 57.0F, 57.0F, 58.0F, 58.0F,
                            11.0F, 12.0F, 13.0F, 11.0F, 35.0F,
                            32.0F, 35.0F, 34.0F, 35.0F, 43.0F};
                    values = new String[15];
                    for (i = 0; i < 15; i++) {
                        values[i] = Float.toString(chartValue_7[i]);
                    }

                    seriesNames = new String[threeStockIds.length];
                    for (i = 0; i < seriesNames.length; i++) {
                        seriesNames[i] = activity.getResources().getString(threeStockIds[i]);
                    }

                    categories = new String[]{
                            "2002-05-01",
                            "2002-06-01",
                            "2002-07-01",
                            "2002-08-01",
                            "2002-09-01"
                    };
                    break;
                case ChartIds.ChartKind.STOCK_OHLC:
                    // Twenty values written five per row, which is 4 series from openStockIds
                    // times 5 dates.
                    float[] chartValue_8 = {
                            44.0F, 25.0F, 38.0F, 50.0F, 34.0F,
                            55.0F, 57.0F, 57.0F, 58.0F, 36.0F,
                            11.0F, 12.0F, 13.0F, 11.0F, 5.0F,
                            25.0F, 38.0F, 50.0F, 34.0F, 18.0F};
                    values = new String[20];
                    for (i = 0; i < 20; i++) {
                        values[i] = Float.toString(chartValue_8[i]);
                    }

                    seriesNames = new String[openStockIds.length];
                    for (i = 0; i < seriesNames.length; i++) {
                        seriesNames[i] = activity.getResources().getString(openStockIds[i]);
                    }

                    categories = new String[]{
                            "2002-05-01",
                            "2002-06-01",
                            "2002-07-01",
                            "2002-08-01",
                            "2002-09-01"
                    };
                    break;
                case ChartIds.ChartKind.STOCK_VHLC:
                    // Twenty values written five per row, which is 4 series from col1StockIds
                    // times 5 dates.
                    float[] chartValue_9 = {
                            70.0F, 120.0F, 150.0F, 135.0F, 148.0F,
                            55.0F, 57.0F, 57.0F, 58.0F, 58.0F,
                            11.0F, 12.0F, 13.0F, 11.0F, 35.0F,
                            32.0F, 35.0F, 34.0F, 35.0F, 43.0F};
                    values = new String[20];
                    for (i = 0; i < 20; i++) {
                        values[i] = Float.toString(chartValue_9[i]);
                    }

                    seriesNames = new String[col1StockIds.length];
                    for (i = 0; i < seriesNames.length; i++) {
                        seriesNames[i] = activity.getResources().getString(col1StockIds[i]);
                    }

                    categories = new String[]{
                            "2002-05-01",
                            "2002-06-01",
                            "2002-07-01",
                            "2002-08-01",
                            "2002-09-01"
                    };
                    break;
                case ChartIds.ChartKind.STOCK_VOHLC:
                    // Twenty-five values written five per row, which is 5 series from
                    // openAndCol1StockIds times 5 dates.
                    float[] chartValue_10 = {
                            70.0F, 120.0F, 150.0F, 135.0F, 148.0F,
                            44.0F, 25.0F, 38.0F, 50.0F, 34.0F,
                            55.0F, 57.0F, 57.0F, 58.0F, 58.0F,
                            11.0F, 12.0F, 13.0F, 11.0F, 25.0F,
                            25.0F, 38.0F, 50.0F, 35.0F, 43.0F};
                    values = new String[25];
                    for (i = 0; i < 25; i++) {
                        values[i] = Float.toString(chartValue_10[i]);
                    }

                    seriesNames = new String[openAndCol1StockIds.length];
                    for (i = 0; i < seriesNames.length; i++) {
                        seriesNames[i] = activity.getResources().getString(openAndCol1StockIds[i]);
                    }

                    categories = new String[]{
                            "2002-05-01",
                            "2002-06-01",
                            "2002-07-01",
                            "2002-08-01",
                            "2002-09-01"
                    };
                    break;
                // Any kind id not listed above ends here and leaves values, seriesNames and
                // categories null, so callers must check for null before use.
                default:
                    break;
            }
        }
    }

    /**
     * One row of the entries table. The five-argument constructor takes its values in the order
     * chartType, subType, variant, option, id. findByTypeAndSub compares chartType and subType,
     * and findByTypeId compares id.
     */
    public final class ChartTypeEntry {

        public int chartType;
        public int subType;
        public int variant;
        public int id;
        public int option;

        /**
         * Rows written with four arguments get option 0. Rows written with five arguments pass
         * their own value, and that value is 1 in every such row of entries.
         */
        public ChartTypeEntry(int argChartType, int argSubType, int argVariant, int argId) {
            this(argChartType, argSubType, argVariant, 0, argId);
        }

        public ChartTypeEntry(int argChartType, int argSubType, int argVariant, int argOpt, int argId) {

            this.chartType = argChartType;
            this.subType = argSubType;
            this.variant = argVariant;
            this.option = argOpt;
            this.id = argId;
        }
    }
}
