package com.privenex.polarisoffice6.panel.kit;

/**
 * Sends an empty message to the line button's color handler, if one is set.
 */
final class ColorCallbackTask implements Runnable {

    final LineColorChangeCallback callback;

    ColorCallbackTask(LineColorChangeCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {

        // Does nothing when the button has no color handler; otherwise posts message code 0.
        if (callback.button.colorHandler != null) {
            callback.button.colorHandler.sendEmptyMessage(0);
        }
    }
}
