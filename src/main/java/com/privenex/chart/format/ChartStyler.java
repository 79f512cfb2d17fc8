package com.privenex.chart.format;

import com.privenex.share.DocTypeHelper;

/**
 * Chart Styler
 */
public final class ChartStyler extends DocTypeHelper {

    /**
     * Changes style of Chart.
     * @param nStyle style number
     */
    public final void setStyle(int nStyle) {
        evInterface.IChartStyleModify(nStyle);
    }

    /**
     * Make Chart style thumbnails
     * @param nKeepColor color option
     * @param nWidth     Thumbnail Width
     * @param nHeight    Thumbnail Height
     * @return          the given color option
     */
    public final int generateThumbnail(int nKeepColor, int nWidth, int nHeight) {
        evInterface.IChartThumbnail(nKeepColor, nWidth, nHeight);
        return nKeepColor;
    }

}
