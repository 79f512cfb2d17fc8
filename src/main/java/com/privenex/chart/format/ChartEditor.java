/*
 * Connects the chart-editing interface to a set of helper editors and to the engine interface
 * `evInterface`. Setter methods either forward their arguments to one helper, or follow a
 * read-modify-write sequence on the axes state. That sequence fetches `ChartAxesInfo` through
 * `getController()`, flips bits in its flag arrays and pushes the whole object back with
 * `chartLabels.applyAxes`. Getter methods call an `evInterface` query and copy the returned engine
 * struct into a reusable info object held in a field, so each call overwrites the object that an
 * earlier call returned. `getChartType` builds on `getDataInfo` to turn the engine's main and sub
 * type into one flat index.
 */
package com.privenex.chart.format;

import com.privenex.e.a.sheet.CellRange;
import com.privenex.office.evengine.EV;

/**
 * The class is final, and every override is final, so the behaviour shown here is exactly what
 * callers of a `ChartEditor` get.
 */
final class ChartEditor extends ChartController {
    /**
     * Each helper is created once per editor and lives as long as it does; all the setters that
     * concern series, labels and styles go through these instances.
     */
    private ChartSeriesEditor seriesEditor = new ChartSeriesEditor();
    private ChartLabels chartLabels = new ChartLabels();
    private ChartLabelEditor labelEditor = new ChartLabelEditor();
    private ChartStyler chartStyler = new ChartStyler();
    /**
     * Every info field below is a single reused instance: its getter refills it in place and
     * returns the same object each time, so callers that keep a reference see it change on the
     * next call.
     */
    private ChartInfo chartInfo = new ChartInfo();
    private ChartDataInfo dataInfo = new ChartDataInfo();
    private ChartLabelInfo labelInfo = new ChartLabelInfo();
    private ChartAxesInfo axesInfo = new ChartAxesInfo();
    private ChartLayoutInfo layoutInfo = new ChartLayoutInfo();
    private ChartFontInfo fontInfo = new ChartFontInfo();
    private ChartStyleListInfo styleListInfo = new ChartStyleListInfo();
    /**
     * Only ever receives an index through `setPlotState`; nothing in this class reads it back.
     */
    private PlaybackOptions plotState = new PlaybackOptions();

    @Override
    public final void updateRange(int rowTitle, int colTitle) {
        // The third argument is true in every edit state except 2; state 2 is also the only state
        // in which the data-range calls further down reach the engine.
        this.seriesEditor.setChartType(rowTitle, colTitle, getEditState() != 2);
    }

    @Override
    public final void setDrawEnabled(boolean draw) {
        this.seriesEditor.setPlotVisible(draw);
    }

    @Override
    public final boolean isDrawReady() { return ChartSeriesEditor.isPlotVisible(); }

    @Override
    public final void refreshDrawing() {
        // A refresh here means swapping rows and columns in the series editor, so calling it twice
        // restores the original orientation only if the swap is its own inverse.
        this.seriesEditor.swapRowsColumns();
    }

    @Override
    public final void setTitle(String title) {
        this.chartLabels.setTitle(title);
    }

    @Override
    public final void setAxisFlag(int flag, boolean shown) {
        // `flag` indexes `axisFlags` directly, so a value outside the array's bounds throws
        // `ArrayIndexOutOfBoundsException` before anything is applied.
        ChartAxesInfo info = getController().getAxesInfo();

        if(shown) {
            info.axisFlags[flag] |= 4;
        } else {
            // The mask 0xffb clears the bit of value 4 and keeps bits 0 to 11 apart from it; for
            // example 0x0f becomes 0x0b.
            info.axisFlags[flag] &= 0xffb;
        }

        // The whole axes object is sent back, so every other flag read in the step above is
        // re-applied unchanged along with the edited bit.
        this.chartLabels.applyAxes(info);
    }

    @Override
    public final void setTextAt(int index, String text) {
        this.chartLabels.setAxisTitle(index, text);
    }

    @Override
    public final void selectStyle(int style) {
        this.chartLabels.setLegendPosition(style);
    }

    @Override
    public final void setOption(int axis, int position) {
        this.chartLabels.setDataLabelPosition(axis, position);
    }

    @Override
    public final void setGridVisible(boolean show) {
        ChartAxesInfo info = getController().getAxesInfo();

        // Bit 2 is set or cleared on both the first and second axis entries together; there is no
        // way to toggle only one axis here.
        if(show) {
            info.axisFlags[0] |= 2;
            info.axisFlags[1] |= 2;
        } else {
            info.axisFlags[0] &= ~2;
            info.axisFlags[1] &= ~2;
        }

        this.chartLabels.applyAxes(info);
    }

    @Override
    public final void setNumberFormat(int type, int format) {
        ChartAxesInfo info = getController().getAxesInfo();

        // Only the two target kinds from `ChartLabels.toBooleanFlag` are handled; any other `type`
        // changes nothing and skips `applyAxes` entirely.
        if(type == ChartLabels.toBooleanFlag(ChartTargetKind.FIRST) || type == ChartLabels.toBooleanFlag(ChartTargetKind.SECOND)) {
            if(type == ChartLabels.toBooleanFlag(ChartTargetKind.FIRST)) {
                // A format from 0 to 4 is stored as-is in `alignment[0]`, so for example format 3
                // gives `alignment[0] == 3`. Any other format leaves the old alignment in place,
                // but the axes are still re-applied.
                switch (format) {
                    case 0:
                        info.alignment[0] = 0;
                        break;
                    case 1:
                        info.alignment[0] = 1;
                        break;
                    case 2:
                        info.alignment[0] = 2;
                        break;
                    case 3:
                        info.alignment[0] = 3;
                        break;
                    case 4:
                        info.alignment[0] = 4;
                }
            } else {
                // Same mapping as above, written to `alignment[1]` for the second target kind.
                switch (format) {
                    case 0:
                        info.alignment[1] = 0;
                        break;
                    case 1:
                        info.alignment[1] = 1;
                        break;
                    case 2:
                        info.alignment[1] = 2;
                        break;
                    case 3:
                        info.alignment[1] = 3;
                        break;
                    case 4:
                        info.alignment[1] = 4;
                }
            }

            this.chartLabels.applyAxes(info);
        }

    }

    @Override
    public final void setLabelShown(boolean show) {
        ChartAxesInfo info = getController().getAxesInfo();

        // Bit 1 of both axis flag entries controls axis labels, set or cleared on both together.
        if(show) {
            info.axisFlags[0] |= 1;
            info.axisFlags[1] |= 1;
        } else {
            info.axisFlags[0] &= ~1;
            info.axisFlags[1] &= ~1;
        }

        this.chartLabels.applyAxes(info);
    }

    @Override
    public final void setLegendShown(boolean show) {
        ChartAxesInfo info = getController().getAxesInfo();

        if(show) {
            // The legend lives in `scaleInfo[1]`, not in `axisFlags`; bit value 2 is set here.
            info.scaleInfo[1] |= 2;
        } else {
            // 0xfd clears only bit value 2 within the low byte; for example 0x07 becomes 0x05.
            info.scaleInfo[1] &= 0xfd;
        }

        this.chartLabels.applyAxes(info);
    }

    @Override
    public final void setSeriesShown(int series, boolean show) {
        ChartAxesInfo info = getController().getAxesInfo();

        if(show) {
            // Series 0 maps to `axisFlags[0]`, and every other series number, negative or large,
            // maps to `axisFlags[1]`.
            if(series == 0) {
                info.axisFlags[0] |= 8;
            } else {
                info.axisFlags[1] |= 8;
            }
        } else if(series == 0) {
            // 0xf7 clears bit value 8 and keeps the rest of the low byte.
            info.axisFlags[0] &= 0xf7;
        } else {
            info.axisFlags[1] &= 0xf7;
        }

        this.chartLabels.applyAxes(info);
    }

    @Override
    public final void setTitleOverlay(boolean overlay) {
        ChartAxesInfo info = getController().getAxesInfo();

        // Bit value 0x40 is set or cleared on both axis entries at once.
        if(overlay) {
            info.axisFlags[0] |= 0x40;
            info.axisFlags[1] |= 0x40;
        } else {
            info.axisFlags[0] &= ~0x40;
            info.axisFlags[1] &= ~0x40;
        }

        this.chartLabels.applyAxes(info);
    }

    @Override
    public final void setAxisEnabled(int axis, boolean enabled) {
        this.labelEditor.setChartBorder(axis, enabled);
    }

    @Override
    public final ChartFontInfo getFontInfo() {
        // The engine reports a single font, so every slot of `fontNames` receives the same name,
        // and both `ratio` and `fontScale` receive `fRatio`.
        EV.CHART_FONT font = evInterface.IGetChartFontData();

        for(int i=0; i<this.fontInfo.fontNames.length; i++) {
            this.fontInfo.fontNames[i] = font.fName;
        }

        this.fontInfo.ratio = font.fRatio;
        this.fontInfo.fontScale = font.fRatio;

        return fontInfo;
    }

    @Override
    public final void setFontScale(String name, float ratio) {
        this.labelEditor.setChartFont(name, ratio);
    }

    @Override
    public final void setAxisRange(int start, int end, int step) {
        this.labelEditor.setLabelFormat(start, end, step);
    }

    @Override
    public final void setAxisType(int type) {
        this.labelEditor.setLabelStyle(type);
    }

    @Override
    public final void setAxisStyle(int style) {
        this.labelEditor.setLabelPosition(style);
    }

    @Override
    public final ChartInfo getChartInfo() {
        // Always queries with true, unlike `getDataInfo`, which passes its caller's flag through.
        EV.CHART_DATA data = evInterface.IGetChartInfo(true);
        chartInfo.mainType = data.nMainType;

        // Resetting to null first means that a chart without series data reports null, instead of
        // the values left over from an earlier call.
        chartInfo.values = null;

        if(data.serialData != null && data.nSerialCnt > 0) {
            // Values are flattened series by series: the entry for series i, item j lands at i *
            // nItemCnt + j. With 2 series of 3 items, series 1 item 0 is at index 3 of a 6-entry
            // array. An `nItemCnt` of 0 yields an empty array.
            chartInfo.values = new String[data.nSerialCnt * data.nItemCnt];

            int count = 0;

            for(int i=0; i<data.nSerialCnt; i++) {
                for(int j=0; j<data.nItemCnt; j++) {
                    chartInfo.values[count++] = data.serialData[i].strRow[j];
                }
            }
        }

        // The name arrays are assigned by reference, not copied, so they share storage with the
        // struct the engine returned.
        chartInfo.serialNames = data.strSerialName;
        chartInfo.itemNames = data.strItemName;
        chartInfo.itemCount = data.nItemCnt;
        chartInfo.serialCount = data.nSerialCnt;
        chartInfo.seriesInRows = data.bSeriesInRows;

        // Null titles are turned into empty strings, so readers of `ChartInfo` never see a null
        // title, x-axis title or y-axis title.
        if(data.szTitle != null) {
            chartInfo.title = data.szTitle;
        } else {
            chartInfo.title = "";
        }

        if(data.szXAxisTitle != null) {
            chartInfo.xAxisTitle = data.szXAxisTitle;
        } else {
            chartInfo.xAxisTitle = "";
        }

        if(data.szYAxisTitle != null) {
            chartInfo.yAxisTitle = data.szYAxisTitle;
        } else {
            chartInfo.yAxisTitle = "";
        }

        chartInfo.legend = data.nLegend;
        chartInfo.subType = data.nSubType;
        chartInfo.styleId = data.nStyleID;

        // Engine integers are read as booleans, where any nonzero value means true.
        chartInfo.plotVisOnly = data.bPlotVisOnly == 0 ? false : true;
        chartInfo.seriesInRowsFlag = data.bSeriesInRows == 0 ? false : true;
        chartInfo.placeHolder = data.bPlaceHolder == 0 ? false : true;
        chartInfo.titleOverlay = data.bTitleOverlay == 0 ? false : true;
        chartInfo.type = chartInfo.mainType;
        chartInfo.styleIndex = chartInfo.styleId;
        // Holds the inverse of `plotVisOnly`: showing hidden data means the plot is not limited to
        // visible cells.
        chartInfo.showHiddenData = !chartInfo.plotVisOnly;
        // the names the chart data edit (EvBaseEditorFragment, request 24) and ObjectInserter read them under
        chartInfo.chartType = chartInfo.mainType;
        chartInfo.chartStyle = chartInfo.styleId;
        chartInfo.dimension = chartInfo.subType;
        chartInfo.seriesDirection = chartInfo.seriesInRows;
        chartInfo.legendPosition = chartInfo.legend;
        // Both title aliases get the already normalized title, so neither can be null.
        chartInfo.chartTitle = chartInfo.titleText = chartInfo.title;

        return chartInfo;
    }

    @Override
    public final int getChartStyle() { return evInterface.IGetChartStyleInfo(); }

    @Override
    public final String[] getFontNames() { return evInterface.IGetUseFontNames(); }

    @Override
    public final ChartLabelInfo getLabelInfo() {
        EV.CHART_DATALABEL labelData = evInterface.IGetChartDataLabelInfo();
        labelInfo.type = labelData.nType;
        labelInfo.flag = labelData.nFlag;
        labelInfo.labelPos = labelData.nLabelPos;
        labelInfo.enableNumFmt = labelData.bEnableNumFmt;
        labelInfo.decPlaces = labelData.nDecPlaces;
        labelInfo.negativeType = labelData.nNegativeType;
        labelInfo.separatePos = labelData.nSeperatePos;
        labelInfo.showOption = labelData.nShowOption;
        // The second group of fields repeats the first group under other names. `supportMask`
        // takes its value from `showOption`.
        labelInfo.labelPosition = labelInfo.labelPos;
        labelInfo.enableNumberFormat = labelInfo.enableNumFmt;
        labelInfo.decimalPlaces = labelInfo.decPlaces;
        labelInfo.supportMask = labelInfo.showOption;

        return labelInfo;
    }

    @Override
    public final ChartAxesInfo getAxesInfo() {
        EV.CHART_AXES axesData = evInterface.IGetChartAxesInfo();
        axesInfo.chartType = axesData.nChart;
        axesInfo.axesExist = axesData.bExistAxes;
        // These arrays are assigned by reference; the flag setters above modify whichever
        // `ChartAxesInfo` the controller returns, in place.
        axesInfo.axisFlags = axesData.bAxesInfo;
        axesInfo.alignment = axesData.nAlignment;
        axesInfo.scaleInfo = axesData.bScaleInfo;
        axesInfo.logBase = axesData.dLogBase;
        axesInfo.unitIndex = axesData.nUnitIndex;
        axesInfo.hasMinusValue = axesData.bHasMinusValue;
        // `flags`, `scaleFlags` and `labelSlope` refer to the same arrays as `axisFlags`,
        // `scaleInfo` and `alignment`, so a write through one name shows through the other.
        axesInfo.flags = axesInfo.axisFlags;
        axesInfo.scaleFlags = axesInfo.scaleInfo;
        axesInfo.labelSlope = axesInfo.alignment;

        return axesInfo;
    }

    @Override
    public final int getChartType(boolean resize) {
        ChartDataInfo info = getDataInfo(resize);

        if(info == null) {
            return -1;
        }

        // Each chart family starts at its DEFAULT subtype; the switch below overrides at most one
        // of them, the one matching the engine main type.
        int mainType = ChartMainType.DEFAULT;
        int subType = ChartColumnType.DEFAULT;
        int subType1 = ChartPieType.DEFAULT;
        int subType2 = ChartLineType.DEFAULT;
        int subType3 = ChartBarType.DEFAULT;
        int subType4 = ChartScatterType.DEFAULT;
        int subType5 = ChartStockType.DEFAULT;
        int subType6 = ChartRadarType.DEFAULT;


        int chartMainType = info.mainType;
        int chartPieType = info.subType;

        // Engine main types 0 to 8 are handled; any other value keeps `ChartMainType.DEFAULT`. A
        // subtype not listed under its main type keeps that family's DEFAULT. Pie uses engine
        // subtypes 4 to 7 only, and area and surface read no subtype at all.
        switch (chartMainType) {
            case 0:
                mainType = ChartMainType.COLUMN;

                switch (chartPieType) {
                    case 1:
                        subType = ChartColumnType.VARIANT_1; break;
                    case 2:
                        subType = ChartColumnType.VARIANT_2; break;
                    case 3:
                        subType = ChartColumnType.VARIANT_3; break;
                    case 4:
                        subType = ChartColumnType.VARIANT_4; break;
                    case 5:
                        subType = ChartColumnType.VARIANT_5; break;
                    case 6:
                        subType = ChartColumnType.VARIANT_6; break;
                    case 7:
                        subType = ChartColumnType.VARIANT_7; break;
                }
                break;
            case 1:
                mainType = ChartMainType.BAR;

                switch (chartPieType) {
                    case 1:
                        subType3 = ChartBarType.VARIANT_1; break;
                    case 2:
                        subType3 = ChartBarType.VARIANT_2; break;
                    case 3:
                        subType3 = ChartBarType.VARIANT_3; break;
                    case 4:
                        subType3 = ChartBarType.VARIANT_4; break;
                    case 5:
                        subType3 = ChartBarType.VARIANT_5; break;
                    case 6:
                        subType3 = ChartBarType.VARIANT_6; break;
                }
                break;
            case 2:
                mainType = ChartMainType.LINE;

                switch (chartPieType) {
                    case 1:
                        subType2 = ChartLineType.VARIANT_1; break;
                    case 2:
                        subType2 = ChartLineType.VARIANT_2; break;
                }
                break;
            case 3:
                mainType = ChartMainType.PIE;

                switch (chartPieType) {
                    case 4:
                        subType1 = ChartPieType.VARIANT_1; break;
                    case 5:
                        subType1 = ChartPieType.VARIANT_2; break;
                    case 6:
                        subType1 = ChartPieType.VARIANT_3; break;
                    case 7:
                        subType1 = ChartPieType.VARIANT_4; break;
                }
                break;
            case 4:
                mainType = ChartMainType.AREA; break;
            case 5:
                mainType = ChartMainType.SCATTER;

                switch (chartPieType) {
                    case 1:
                        subType4 = ChartScatterType.VARIANT_1; break;
                    case 2:
                        subType4 = ChartScatterType.VARIANT_2; break;
                    case 3:
                        subType4 = ChartScatterType.VARIANT_3; break;
                    case 4:
                        subType4 = ChartScatterType.VARIANT_4; break;
                    case 5:
                        subType4 = ChartScatterType.VARIANT_5; break;
                }
                break;
            case 6:
                mainType = ChartMainType.SURFACE; break;
            case 7:
                mainType = ChartMainType.STOCK;

                switch (chartPieType) {
                    case 1:
                        subType5 = ChartStockType.VARIANT_1; break;
                    case 2:
                        subType5 = ChartStockType.VARIANT_2; break;
                    case 3:
                        subType5 = ChartStockType.VARIANT_3; break;
                }
                break;
            case 8:
                mainType = ChartMainType.RADAR;

                switch (chartPieType) {
                    case 1:
                        subType6 = ChartRadarType.VARIANT_1; break;
                    case 2:
                        subType6 = ChartRadarType.VARIANT_2; break;
                    case 3:
                        subType6 = ChartRadarType.VARIANT_3; break;
                    case 4:
                        subType6 = ChartRadarType.VARIANT_4; break;
                }
                break;

        }

        // the switch maps yield the case index of each type value
        switch (ChartSwitchMap.mainTypeMap[mainType-1]) {
            case 1:
                switch (ChartSwitchMap.columnTypeMap[subType-1]) {
                    // For example, a column subtype whose map entry is 3 returns 2.
                    case 1:
                        return 0;
                    case 2:
                        return 1;
                    case 3:
                        return 2;
                    case 4:
                        return 3;
                    case 5:
                        return 4;
                    case 6:
                        return 5;
                    case 7:
                        return 6;
                }
                break;
            case 2:
                switch (ChartSwitchMap.barTypeMap[subType3-1]) {
                    case 1:
                        return 7;
                    case 2:
                        return 8;
                    case 3:
                        return 9;
                    case 4:
                        return 10;
                    case 5:
                        return 11;
                    case 6:
                        return 12;
                }
                break;
            case 3:
                switch (ChartSwitchMap.lineTypeMap[subType2-1]) {
                    case 1:
                        return 17;
                    case 2:
                        return 18;
                }
                break;
            case 4:
                switch (ChartSwitchMap.pieTypeMap[subType1-1]) {
                    case 1:
                        return 31;
                    case 2:
                        return 32;
                    case 3:
                        return 33;
                    case 4:
                        return 34;
                }
                break;
            case 5:
                return 20;
            case 6:
                switch (ChartSwitchMap.scatterTypeMap[subType4-1]) {
                    case 1:
                        return 13;
                    case 2:
                        return 14;
                    case 3:
                        return 15;
                    case 4:
                        return 16;
                }
                break;
            case 7:
                return 19;
            case 8:
                switch (ChartSwitchMap.stockTypeMap[subType5-1]) {
                    case 1:
                        return 28;
                    case 2:
                        return 29;
                    case 3:
                        return 30;
                }
                break;
            case 9:
                switch (ChartSwitchMap.radarTypeMap[subType6-1]) {
                    case 1:
                        return 24;
                    case 2:
                        return 25;
                    case 3:
                        return 26;
                    case 4:
                        return 27;
                }
                break;
            default:
                return 0;
        }

        // Reached when a family's subtype map yields a case number that its inner switch does not
        // list.
        return -1;
    }

    @Override
    public final void setSeriesType(int style) {
        this.chartStyler.setStyle(style);
    }

    @Override
    public final ChartStyleListInfo getChartStyleList() {
        // The style list array is taken by reference from the engine struct; only `count` is a
        // plain copy.
        EV.CHART_STYLE_LIST_INFO styleList = evInterface.IGetChartStyleListInfo();
        styleListInfo.count = styleList.nChartStyleCnt;
        styleListInfo.list = styleList.nChartStyleList;

        return styleListInfo;
    }

    @Override
    public final ChartDataInfo getDataInfo(boolean resize) {
        // `resize` is handed to the engine query unchanged.
        EV.CHART_DATA chartData = evInterface.IGetChartInfo(resize);

        dataInfo.mainType = chartData.nMainType;
        dataInfo.subType = chartData.nSubType;
        // A fresh `CellRange` is created on each call, so a range returned earlier is not
        // overwritten, even though `dataInfo` itself is reused.
        dataInfo.range = new CellRange();
        dataInfo.range.row1 = chartData.tRange.nRow1;
        dataInfo.range.col1 = chartData.tRange.nCol1;
        dataInfo.range.row2 = chartData.tRange.nRow2;
        dataInfo.range.col2 = chartData.tRange.nCol2;
        dataInfo.range.left = chartData.tRange.nLeft;
        dataInfo.range.top = chartData.tRange.nTop;
        dataInfo.range.right = chartData.tRange.nRight;
        dataInfo.range.bottom = chartData.tRange.nBottom;
        dataInfo.rangeText = chartData.szRange;
        dataInfo.seriesInRows = chartData.bSeriesInRows != 0;
        // Unlike `getChartInfo`, these titles are not normalized and may be null.
        dataInfo.title = chartData.szTitle;
        dataInfo.xAxisTitle = chartData.szXAxisTitle;
        dataInfo.yAxisTitle = chartData.szYAxisTitle;
        dataInfo.legend = chartData.nLegend;
        dataInfo.styleId = chartData.nStyleID;

        dataInfo.externalData = chartData.bExternData == 0 ? false : true;
        dataInfo.plotVisOnly = chartData.bPlotVisOnly == 0 ? false : true;
        dataInfo.type = dataInfo.mainType;
        // Equals `plotVisOnly` directly, whereas `getChartInfo` stores the inverse in
        // `showHiddenData`.
        dataInfo.hiddenDataFlag = dataInfo.plotVisOnly;

        return dataInfo;
    }

    @Override
    public final int getSeriesOption(int nChartType, int nHorizontal, int nVertical) {
        // The series option value is whatever the styler's thumbnail generation returns for this
        // type and size.
        return this.chartStyler.generateThumbnail(nChartType, nHorizontal, nVertical);
    }

    @Override
    public final void setMultiSelect(boolean enable) {
        // The engine takes the multi-select switch as 1 for on and 0 for off.
        if(enable) {
            evInterface.ISetMultiSelect(1);
        } else {
            evInterface.ISetMultiSelect(0);
        }
    }

    @Override
    public final void setPlotState(int index) {
        this.plotState.setState(index);
    }

    @Override
    public final void setDataRangeModify(boolean modify) {
        // Both data-range calls are forwarded only while the edit state is 2 and are ignored in
        // every other state.
        if (getEditState()==2) evInterface.IChartDataRangeModify(modify);
    }

    @Override
    public final void endDataRange() {
        if (getEditState()==2) evInterface.IChartDataRangeEnd();
    }

    @Override
    public final boolean isObjectClicked() {
        return evInterface.ISheetIsObjClicked();
    }

    @Override
    public final EV.CHART_DATA loadChartData(boolean flag) {
        // Returns the engine struct itself, without copying it into any of the reusable info
        // objects.
        return evInterface.IGetChartInfo(flag);
    }

    @Override
    public final long getTimestamp() {
        // Always 0. Most overrides from here to the end of the class do nothing or return a
        // constant 0, 0.0f or null.
        return 0;
    }

    @Override
    public final void onTitleChanged(int param) {

    }

    @Override
    public final void onCellEdited(int param, int param2) {

    }

    @Override
    public final void onSeriesChanged(int param) {

    }

    @Override
    public final void onRangeChanged(int param, int param2, boolean param3) {

    }

    @Override
    public final void onStyleChanged(int param) {

    }

    @Override
    public final int getLabelPosition() {
        return 0;
    }

    @Override
    public final void onPointChanged(int param) {

    }

    @Override
    public final void setLabelPosition(int param) {

    }

    @Override
    public final void setDepth(int param) {

    }

    @Override
    public final void onLegendChanged(int param) {

    }

    @Override
    public final EffectConstants.ChartPointInfo getPointInfo() {
        // Callers receive null, so they must check for it before reading point info.
        return null;
    }

    @Override
    public final int getRotation() {
        return 0;
    }

    @Override
    public final int getZoomLevel() {
        return 0;
    }

    @Override
    public final void setZoomLevel(int param) {

    }

    @Override
    public final void onLayoutChanged(int param) {

    }

    @Override
    public final void setTransparency(int param) {

    }

    @Override
    public final float getScale() {
        // The scale always reads as 0.0f, and `setScale` below stores nothing.
        return 0.0f;
    }

    @Override
    public final EffectConstants.ChartSeriesInfo getSeriesInfo() {
        // Also returns null, like `getPointInfo`, so series info needs the same null check.
        return null;
    }

    @Override
    public final void setRotation(int param) {

    }

    @Override
    public final void setScale(int param) {

    }

    @Override
    public final int getTransparency() {
        return 0;
    }

    @Override
    public final int getLegendPosition() {
        // The legend position getter always returns 0. The matching setter does nothing; only
        // `selectStyle` reaches the labels helper's legend position.
        return 0;
    }

    @Override
    public final void onPlotToggled(boolean param) {

    }

    @Override
    public final void onAxisChanged(int param) {

    }

    @Override
    public final void setLegendPosition(int param) {

    }

    @Override
    public final void onLabelChanged(int param) {

    }

    @Override
    public final void onGridChanged(int param) {

    }

    @Override
    public final int getDepth() {
        return 0;
    }

    @Override
    public final void onSeriesSelected(int param) {

    }

    @Override
    public final void onPointSelected(int param, int param2) {

    }
}
