/*
 * Reads the wheel's value when any message arrives. If it differs from the stored size, it stores
 * it, refreshes both controls and sends it to EditorApi.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.os.Handler;
import android.os.Message;

import com.privenex.e.a.font.EditorApi;

public final class FontSizeWheelHandler extends Handler {

    final FontSizeButton button;

    public FontSizeWheelHandler(FontSizeButton button) {
        this.button = button;
    }

    @Override
    public final void handleMessage(Message msg) {
        int size = button.wheelButton.getIntData();
        // Stopping here keeps an unchanged wheel value from being sent to the editor again.
        if (button.fontSize == size)
            return;

        button.fontSize = size;
        FontSizeButton.refreshFontSize(button);

        EditorApi.getInstance().setFontSize((float) button.fontSize);
    }
}
