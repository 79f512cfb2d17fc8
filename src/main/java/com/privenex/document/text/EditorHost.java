/*
 * Declares what a text-editing screen reports and accepts from its collaborators: file type and
 * size flags, view and edit modes, buffer and print-list file paths, the event bus, zoom and
 * control toggles.
 */
package com.privenex.document.text;

import com.privenex.common.event.KeyListenerFactory;

import java.util.ArrayList;

public interface EditorHost {
    boolean isAsciiFile();
    int getViewMode();
    boolean isActionEnabled();
    String getTextBufferPath();
    String getTextBufferTempPath();
    String getPrintLineListPath();
    void resetPageLimit();
    KeyListenerFactory getEventBus();
    void setZoomLevel(int zoom);
    void setControlsEnabled(boolean enabled);
    int getEditMode();
    int[] getScreenSize();
    ArrayList<String> getLineList();
    boolean isLargeFile();
    void showUnsupportedEditingDialog();
}
