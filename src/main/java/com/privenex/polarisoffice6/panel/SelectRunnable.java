/*
 * Stores a shape id so that, when the Runnable runs later, the id is forwarded to the panel's
 * document frame as a menu command.
 */
package com.privenex.polarisoffice6.panel;

final class SelectRunnable implements Runnable {

    final InsertShapePanel panel;
    final int shapeId;

    SelectRunnable(InsertShapePanel panel, int shapeId) {

        this.panel = panel;
        this.shapeId = shapeId;
    }

    @Override
    public final void run()
    {
    	panel.docFrame.onMenuCommand(this.shapeId);
    }
}
