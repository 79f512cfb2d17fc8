package com.privenex.polarisoffice6.panel.kit;

import android.os.Handler;
import android.os.Message;

/**
 * Color selection callback for the line color panel.
 * Reads the chosen color, notifies the button's color handler on a worker thread
 * and applies the color to the button.
 */
final class LineColorChangeCallback implements Handler.Callback {

    final PanelLineButton button;

    LineColorChangeCallback(PanelLineButton button) {
        this.button = button;
    }

    @Override
    public final boolean handleMessage(Message msg) {

        // The color is read once, before the worker thread starts.
        final int color = button.colorPanel.getColor();
        // The task gets this callback, not the color. The thread is not joined, so it may finish
        // before or after the button update below.
        new Thread(new ColorCallbackTask(this)).start();
        PanelLineButton.updateLineTypeForColor(button, color);
        // Returning true marks the message as handled, so the Handler's own handleMessage is not
        // called.
        return true;
    }
}
