/*
 * Assigns a fixed int id to each chart kind, one constant per combination of chart type, sub type
 * and grouping, for SheetChartTypes to list and describe. The class cannot be instantiated and
 * holds no state.
 */
package com.privenex.document;

/** Ids of the chart kinds that SheetChartTypes lists and describes. */
public final class ChartIds {

    private ChartIds() {
    }

    /** one id for each chart kind (type, sub type and grouping) */
    public interface ChartKind {
        /**
         * The ids run without gaps from 0 to 48 and no two are equal, but they are not grouped by
         * type. LINE is 35 while LINE_STACKED is 31, the exploded pies follow at 38 and 39, and
         * STOCK_HLC sits at 48, apart from the other stock kinds at 21 to 23. Compare against the
         * named constants rather than ranges.
         */
        int COLUMN_CLUSTERED = 0;
        int COLUMN_STACKED = 1;
        int COLUMN_PERCENT_STACKED = 2;
        int COLUMN_3D_CLUSTERED = 3;
        int COLUMN_3D_STACKED = 4;
        int COLUMN_3D_PERCENT_STACKED = 5;
        int COLUMN_3D = 6;
        int BAR_CLUSTERED = 7;
        int BAR_STACKED = 8;
        int BAR_PERCENT_STACKED = 9;
        int BAR_3D_CLUSTERED = 10;
        int BAR_3D_STACKED = 11;
        int BAR_3D_PERCENT_STACKED = 12;
        int AREA = 13;
        int AREA_STACKED = 14;
        int AREA_3D = 15;
        int AREA_3D_STACKED = 16;
        int PIE = 17;
        int PIE_3D = 18;
        int DOUGHNUT = 19;
        int SCATTER = 20;
        int STOCK_OHLC = 21;
        int STOCK_VHLC = 22;
        int STOCK_VOHLC = 23;
        int SURFACE_3D = 24;
        int SURFACE_3D_WIREFRAME = 25;
        int SURFACE_CONTOUR = 26;
        int SURFACE_CONTOUR_WIREFRAME = 27;
        int RADAR = 28;
        int RADAR_MARKER = 29;
        int RADAR_FILLED = 30;
        int LINE_STACKED = 31;
        int LINE_MARKER = 32;
        int LINE_STACKED_MARKER = 33;
        int LINE_3D = 34;
        int LINE = 35;
        int LINE_PERCENT_STACKED = 36;
        int LINE_PERCENT_STACKED_MARKER = 37;
        int PIE_EXPLODED = 38;
        int PIE_3D_EXPLODED = 39;
        int AREA_PERCENT_STACKED = 40;
        int AREA_3D_PERCENT_STACKED = 41;
        int SCATTER_SMOOTH_MARKER = 42;
        int SCATTER_SMOOTH = 43;
        int SCATTER_LINE_MARKER = 44;
        int SCATTER_LINE = 45;
        int BUBBLE = 46;
        int BUBBLE_3D = 47;
        int STOCK_HLC = 48;
    }
}
