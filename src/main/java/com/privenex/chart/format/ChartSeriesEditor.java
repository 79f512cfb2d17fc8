package com.privenex.chart.format;

import com.privenex.share.DocTypeHelper;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;

/**
 * Series Editor for Chart
 */
public final class ChartSeriesEditor extends DocTypeHelper implements E.EV_SHEET_CHART_SERIES {

    /**
     * Chart Type
     * @param nMainType main chart type
     * @param nSubType sub chart type
     * @param bPlaceHolder passed to the engine when reading and modifying the chart
     */
    public final void setChartType(int nMainType, int nSubType, boolean bPlaceHolder) {
        EV.CHART_DATA tChartData = evInterface.IGetChartInfo(bPlaceHolder);
        tChartData.nMainType = (short) nMainType;
        tChartData.nSubType = (short) nSubType;
        evInterface.IChartCreateModify(1, tChartData, bPlaceHolder, false);
    }

    /**
     * value of Plot Visible On/Off
     * @param on plot visibility
     */
    public final void setPlotVisible(boolean on) {
        evInterface.IChartPlotVisModify(on);
    }

    /**
     * current value of Plot Visible On/Off
     * @return plot on/off 
     */
    public static boolean isPlotVisible() {
        return ChartController.getInstance().getChartInfo().plotVisible;
    }

    /**
     * swaps Rows and Columns
     */
    public final void swapRowsColumns() {
        evInterface.IChartRowColChange();
    }

}
