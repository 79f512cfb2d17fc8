/*
 * Applies chart label settings (main title, axis titles, legend position, data-label position and
 * axes) through evInterface. Most setters branch on getDocumentType(): for any type other than 2
 * they fetch the chart's current data, change one field and submit it with a modify bitmask, while
 * for type 2 they resend the whole create/modify call, built from ChartController's data info and
 * the current selected cell range. The bit values toFlag returns (TITLE 2, X_AXIS 4, Y_AXIS 8,
 * LEGEND 16) are the same literals the type-2 calls pass, so both paths name the changed field
 * with one bit scheme.
 */
package com.privenex.chart.format;

import com.privenex.share.DocTypeHelper;
import com.privenex.office.evengine.EV;

/**
 * Labels for Chart
 */
public final class ChartLabels extends DocTypeHelper {

    /**
     * Title of Chart
     * @param strTitle Chart Title
     */
    public final void setTitle(String strTitle) {
        EV.CHART_TITLE tChartTitle = evInterface.IGetChartTitleInfo();
        // Mask 2 is the value toFlag gives TITLE, marking the title as the modified field of the
        // fetched title info before it is sent back.
        tChartTitle.nModifyMask = 2;
        tChartTitle.szTitle = strTitle;
        evInterface.IChartTitleModify(tChartTitle);
    }

    /**
     * Title of an axis
     * @param nAxisKind   X_AXIS for the x-axis, anything else for the y-axis
     * @param strAxisName Axis Name
     */
    public final void setAxisTitle(int nAxisKind, String strAxisName) {
        // Both branches differ only in which stored title is replaced: the non-type-2 path edits a
        // fetched chart-data copy, and the type-2 path rebuilds every argument.
        if (getDocumentType() != 2) {
            EV.CHART_DATA tChartData = evInterface.IGetChartInfo(true);
            int nModifyMask = 0;
            // The mask is rebuilt from scratch, with a bit for every title that is non-empty after
            // the assignment, not just the one edited. Example: title "Sales", X axis newly set to
            // "Month", Y axis empty gives 2|4 = 6; passing an empty or null name leaves that axis
            // bit out.
            if (nAxisKind == ChartController.ExpressionProps.X_AXIS) {
                tChartData.szXAxisTitle = strAxisName;
                if (tChartData.szTitle != null && tChartData.szTitle.length() > 0)
                    nModifyMask |= toFlag(ChartController.ExpressionProps.TITLE);

                if (tChartData.szXAxisTitle != null && tChartData.szXAxisTitle.length() > 0)
                    nModifyMask |= toFlag(ChartController.ExpressionProps.X_AXIS);

                if (tChartData.szYAxisTitle != null && tChartData.szYAxisTitle.length() > 0)
                    nModifyMask |= toFlag(ChartController.ExpressionProps.Y_AXIS);
            } else {
                // Same mask rule as the X branch, with the new name stored as the Y title before
                // the checks run.
                tChartData.szYAxisTitle = strAxisName;
                if (tChartData.szTitle != null && tChartData.szTitle.length() > 0)
                    nModifyMask |= toFlag(ChartController.ExpressionProps.TITLE);

                if (tChartData.szXAxisTitle != null && tChartData.szXAxisTitle.length() > 0)
                    nModifyMask |= toFlag(ChartController.ExpressionProps.X_AXIS);

                if (tChartData.szYAxisTitle != null && tChartData.szYAxisTitle.length() > 0)
                    nModifyMask |= toFlag(ChartController.ExpressionProps.Y_AXIS);
            }

            // The placeholder flag is cleared on every axis-title change before the data is
            // submitted.
            tChartData.bPlaceHolder = 0;
            evInterface.IChartCreateModify(nModifyMask, tChartData, true, false);
        } else {

            // Every argument except the edited axis title comes from the controller's data info
            // and the current selection; the trailing 4 or 8 matches toFlag for X_AXIS or Y_AXIS.
            ChartController.ChartDataInfo dataInfo = ChartController.getInstance().getDataInfo(false);
            EV.SHEET_CELL_INFO sheetCellInfo = evInterface.IGetCellInfo();
            if (nAxisKind == ChartController.ExpressionProps.X_AXIS)
                evInterface.IChartCreateModify(dataInfo.mainType, dataInfo.subType, sheetCellInfo.tSelectedRange,
                        dataInfo.series, dataInfo.title, strAxisName, dataInfo.yAxisTitle, dataInfo.legend,
                        dataInfo.chartStyle, dataInfo.seriesInRows ? 1 : 0, (char) (dataInfo.placeHolder ? 1 : 0),
                        4, false, false);
            else
                evInterface.IChartCreateModify(dataInfo.mainType, dataInfo.subType, sheetCellInfo.tSelectedRange,
                        dataInfo.series, dataInfo.title, dataInfo.xAxisTitle, strAxisName, dataInfo.legend,
                        dataInfo.chartStyle, dataInfo.seriesInRows ? 1 : 0, (char) (dataInfo.placeHolder ? 1 : 0),
                        8, false, false);
        }
    }

    /**
     * Position of Legend
     * @param nLegend legend position index (0-4)
     */
    public final void setLegendPosition(int nLegend) {
        // Maps the 0-4 index to the matching AboveAverageProps side minus one, e.g. 2 becomes TOP
        // - 1; any other value is passed on unchanged.
        switch (nLegend) {
        case 0:
            nLegend = ChartController.AboveAverageProps.RIGHT - 1;
            break;

        case 1:
            nLegend = ChartController.AboveAverageProps.LEFT - 1;
            break;

        case 2:
            nLegend = ChartController.AboveAverageProps.TOP - 1;
            break;

        case 3:
            nLegend = ChartController.AboveAverageProps.BOTTOM - 1;
            break;

        case 4:
            nLegend = ChartController.AboveAverageProps.CORNER - 1;
            break;
        }
        // Only the LEGEND bit (16) is set, so just the legend field is flagged as modified.
        int nModifyMask = 0;
        if (getDocumentType() != 2) {
            EV.CHART_DATA tChartData = evInterface.IGetChartInfo(true);
            tChartData.nLegend = (short) nLegend;
            nModifyMask = toFlag(ChartController.ExpressionProps.LEGEND);
            evInterface.IChartCreateModify(nModifyMask, tChartData, true, false);
        } else {
            EV.SHEET_CELL_INFO sheetCellInfo = evInterface.IGetCellInfo();
            ChartController.ChartDataInfo dataInfo = ChartController.getInstance().getDataInfo(false);
            // Only the legend argument is replaced; the literal 16 equals toFlag(LEGEND).
            evInterface.IChartCreateModify(dataInfo.mainType, dataInfo.subType, sheetCellInfo.tSelectedRange,
                    dataInfo.series, dataInfo.title, dataInfo.xAxisTitle, dataInfo.yAxisTitle, nLegend,
                    dataInfo.chartStyle, dataInfo.seriesInRows ? 1 : 0, (char) (dataInfo.placeHolder ? 1 : 0),
                    16, false, false);
        }
    }

    /**
     * Modifies the position of the data labels.
     *
     * @param nLabelPosition kind of chart the labels belong to (1-6)
     * @param param1         position option, translated per chart kind
     */
    public final void setDataLabelPosition(int nLabelPosition, int param1) {
        // The controller's current label info is edited in place and then sent, so target and the
        // show flags keep their existing values.
        ChartController.DataLabelInfo dataLabelInfo = ChartController.getInstance().getLabelInfo();
        int nContainFormat;
        // Translates the 1-6 chart kind into a ContainFormatProps constant; any other kind falls
        // to 0.
        switch (nLabelPosition) {

        case 1:
            nContainFormat = ChartController.ContainFormatProps.COLUMN;
            break;

        case 2:
            nContainFormat = ChartController.ContainFormatProps.STACKED;
            break;

        case 3:
            nContainFormat = ChartController.ContainFormatProps.PIE;
            break;

        case 4:
            nContainFormat = ChartController.ContainFormatProps.DOUGHNUT;
            break;

        case 5:
            nContainFormat = ChartController.ContainFormatProps.LINE;
            break;

        case 6:
            nContainFormat = ChartController.ContainFormatProps.BUBBLE;
            break;

        default:
            nContainFormat = 0;
            break;
        }
        // Each chart kind maps param1 to its own engine position code, e.g. a column chart with
        // param1 2 gets position 4, while a line chart with param1 2 gets 7. Any param1 without a
        // case, and BUBBLE, which has no case of its own, leaves position as fetched.
        switch (nContainFormat) {

        case ChartController.ContainFormatProps.COLUMN:
            switch (param1) {

            case 0:
                dataLabelInfo.position = 0;
                break;

            case 1:
                dataLabelInfo.position = 1;
                break;

            case 2:
                dataLabelInfo.position = 4;
                break;

            case 3:
                dataLabelInfo.position = 2;
                break;

            case 4:
                dataLabelInfo.position = 3;
                break;
            }
            break;

        case ChartController.ContainFormatProps.STACKED:
            // Stacked charts accept only 0-3, offering one fewer option than the column case.
            switch (param1) {

            case 0:
                dataLabelInfo.position = 0;
                break;

            case 1:
                dataLabelInfo.position = 4;
                break;

            case 2:
                dataLabelInfo.position = 2;
                break;

            case 3:
                dataLabelInfo.position = 3;
                break;
            }
            break;

        case ChartController.ContainFormatProps.PIE:
            switch (param1) {

            case 0:
                dataLabelInfo.position = 0;
                break;

            case 1:
                dataLabelInfo.position = 3;
                break;

            case 2:
                dataLabelInfo.position = 2;
                break;

            case 3:
                dataLabelInfo.position = 1;
                break;

            case 4:
                dataLabelInfo.position = 9;
                break;
            }
            break;

        case ChartController.ContainFormatProps.DOUGHNUT:
            // Doughnut charts take 1 as the only distinct option (position 10); every other param1
            // resets to 0.
            if (param1 == 1)
                dataLabelInfo.position = 10;
            else
                dataLabelInfo.position = 0;
            break;

        case ChartController.ContainFormatProps.LINE:
            switch (param1) {

            case 0:
                dataLabelInfo.position = 0;
                break;

            case 1:
                dataLabelInfo.position = 3;
                break;

            case 2:
                dataLabelInfo.position = 7;
                break;

            case 3:
                dataLabelInfo.position = 8;
                break;

            case 4:
                dataLabelInfo.position = 5;
                break;

            case 5:
                dataLabelInfo.position = 6;
                break;
            }
            break;
        }
        // Bit 4 is OR-ed onto whatever bits the fetched mask already holds, and the separator is
        // forced to 0 on every call.
        dataLabelInfo.modifyMask |= 4;
        dataLabelInfo.separator = 0;
        evInterface.IChartDataLabelModify(dataLabelInfo.target, dataLabelInfo.position, dataLabelInfo.showSeriesName,
                dataLabelInfo.showCategoryName, dataLabelInfo.showValue, dataLabelInfo.modifyMask,
                dataLabelInfo.separator);
    }

    /**
     * setAxis
     */
    final void applyAxes(ChartController.ChartAxesInfo input) {
        // Forwards each axis field unchanged and in this order; being package-private, it is
        // reached only from within this package.
        evInterface.IChartAxesModify(input.axisType, input.visible, input.minimum, input.maximum, input.majorUnit,
                input.minorUnit, input.tickMark, input.labelPosition);
    }

    /**
     * Converts an ExpressionProps kind to its modify-mask bit; unknown kinds give 0, adding
     * nothing when OR-ed in.
     */
    private static int toFlag(int nType) {
        switch (nType) {

        case ChartController.ExpressionProps.TITLE:
            return 2;

        case ChartController.ExpressionProps.X_AXIS:
            return 4;

        case ChartController.ExpressionProps.Y_AXIS:
            return 8;

        case ChartController.ExpressionProps.LEGEND:
            return 16;
        }
        return 0;
    }

    /**
     * Returns 1 only when nOn equals ChartTargetKind.ON and 0 for every other value.
     */
    static int toBooleanFlag(int nOn) {
        int nFlag = 0;
        switch (nOn) {

        case ChartController.ChartTargetKind.ON:
            nFlag = 1;
            break;
        }
        return nFlag;
    }


}
