/*
 * Forwards chart formatting and view requests to PlaybackOptions and to the inherited evInterface
 * engine bridge. Most setters, and the object, series, point, fill, line and transparency getters,
 * call static methods on PlaybackOptions. The subscript, format and number setters go through the
 * formatHelper instance instead. Loop, multi-select and frame-group calls go to evInterface. Loop
 * state is changed by reading the media info record, editing it and writing it back. isLocked and
 * selectRow have no behaviour of their own.
 */
package com.privenex.chart.format;

import com.privenex.office.evengine.EV;

final class TableManagerImpl extends TableManager {
    /**
     * Holds the state for the subscript, format and number index setters, which are the only
     * members here that reach PlaybackOptions through an instance rather than statically.
     */
    private PlaybackOptions formatHelper = new PlaybackOptions();

    @Override
    public final void setFontNameIndex(int fontNameIndex) {
        PlaybackOptions.setFontNameIndex(fontNameIndex);
    }

    @Override
    public final void setFontSizeIndex(int fontSizeIndex) {
        PlaybackOptions.setFontSizeIndex(fontSizeIndex);
    }

    @Override
    public final void setFontBoldIndex(int fontBoldIndex) {
        PlaybackOptions.setFontBoldIndex(fontBoldIndex);
    }

    @Override
    public final void setFontItalicIndex(int fontItalicIndex) {
        PlaybackOptions.setFontItalicIndex(fontItalicIndex);
    }

    @Override
    public final void setFontUnderlineIndex(int fontUnderlineIndex) {
        PlaybackOptions.setFontUnderlineIndex(fontUnderlineIndex);
    }

    @Override
    public final void setFontStrikeoutIndex(int fontStrikeoutIndex) {
        PlaybackOptions.setFontStrikeoutIndex(fontStrikeoutIndex);
    }

    @Override
    public final void setFontSubscriptIndex(int fontSubscriptIndex) {
        this.formatHelper.setFontSubscriptIndex(fontSubscriptIndex);
    }

    @Override
    public final void setFormatIndex(int formatIndex) {
        this.formatHelper.setFormatIndex(formatIndex);
    }

    @Override
    public final void setNumberIndex(int numberIndex) {
        this.formatHelper.setNumberIndex(numberIndex);
    }

    @Override
    public final void setAlignIndex(int alignIndex) {
        PlaybackOptions.setAlignIndex(alignIndex);
    }

    @Override
    public final void setVerticalAlignIndex(int verticalAlignIndex) {
        PlaybackOptions.setVerticalAlignIndex(verticalAlignIndex);
    }

    @Override
    public final void setFgColorIndex(int fgColorIndex) {
        PlaybackOptions.setFgColorIndex(fgColorIndex);
    }

    @Override
    public final void setBgColorIndex(int bgColorIndex) {
        PlaybackOptions.setBgColorIndex(bgColorIndex);
    }

    @Override
    public final void setIndentIndex(int indentIndex) {
        PlaybackOptions.setIndentIndex(indentIndex);
    }

    @Override
    public final void setCellBottomBorderIndex(int cellBottomBorderIndex) {
        PlaybackOptions.setCellBottomBorderIndex(cellBottomBorderIndex);
    }

    @Override
    public final void setLoop(boolean bLoop) {
        // Read-modify-write: the current media info is fetched, only bLoop is changed, and the
        // whole record is handed back, so every other field goes back with the value that was
        // read.
        EV.MEDIA_INFO p = evInterface.IGetMediaInfo();
        p.bLoop = bLoop;
        evInterface.ISetMediaInfo(p);
    }

    @Override
    public final boolean isLoop() {
        // Reads the flag from the engine on each call rather than caching it, so the result
        // follows the latest setLoop.
        return evInterface.IGetMediaInfo().bLoop;
    }

    @Override
    public final void setCellLeftBorderIndex(int cellLeftBorderIndex) {
        PlaybackOptions.setCellLeftBorderIndex(cellLeftBorderIndex);
    }

    @Override
    public final void setCellRightBorderIndex(int cellRightBorderIndex) {
        PlaybackOptions.setCellRightBorderIndex(cellRightBorderIndex);
    }

    @Override
    public final void setCellTopBorderIndex(int cellTopBorderIndex) {
        PlaybackOptions.setCellTopBorderIndex(cellTopBorderIndex);
    }

    @Override
    public final boolean isLocked() {
        // Always reports unlocked, and no engine query is made.
        return false;
    }

    @Override
    public final void selectRow(int sheetIndex, int rowIndex) {
    }

    @Override
    public final int getObjectType() {
        return PlaybackOptions.getObjectType();
    }

    @Override
    public final int getObjectCount() {
        return PlaybackOptions.getObjectCount();
    }

    @Override
    public final ChartSeriesInfo getSeriesInfo() {
        // A new ChartSeriesInfo is created on each call and passed to PlaybackOptions to populate;
        // the method returns whatever fillSeriesInfo returns.
        return PlaybackOptions.fillSeriesInfo(new ChartSeriesInfo());
    }

    @Override
    public final ChartPointInfo getPointInfo() {
        // Same pattern as getSeriesInfo, with a fresh ChartPointInfo on each call.
        return PlaybackOptions.fillPointInfo(new ChartPointInfo());
    }

    @Override
    public final int getFillColor() {
        return PlaybackOptions.getFillColor();
    }

    @Override
    public final float getLineWidth() {
        return PlaybackOptions.getLineWidth();
    }

    @Override
    public final int getLineColor() {
        return PlaybackOptions.getLineColor();
    }

    @Override
    public final int getLineStyle() {
        return PlaybackOptions.getLineStyle();
    }

    @Override
    public final int getTransparency() {
        return PlaybackOptions.getTransparency();
    }

    @Override
    public final long getObjectId() {
        return PlaybackOptions.getObjectId();
    }

    @Override
    public final void setView(int viewIndex, int subIndex) {
        PlaybackOptions.setView(viewIndex, subIndex);
    }

    @Override
    public final void setSize(int width, int height, boolean resetAnimation) {
        // Width, height and the resetAnimation flag are passed through unchanged.
        PlaybackOptions.setSize(width, height, resetAnimation);
    }

    @Override
    public final void setMultiSelect(boolean bEnable) {
        // The engine takes an int flag: true becomes 1 and false becomes 0.
        if (bEnable) {
            evInterface.ISetMultiSelect(1);
        } else {
            evInterface.ISetMultiSelect(0);
        }
    }

    @Override
    public final void setFrameGroup(boolean bGroup) {
        // True becomes 1, but false becomes 2 rather than 0 as in setMultiSelect.
        if (bGroup) {
            evInterface.ISetFrameGroup(1);
        } else {
            evInterface.ISetFrameGroup(2);
        }
    }
}
