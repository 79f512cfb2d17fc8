/*
 * Turns a preset-button message into a font size. It does nothing while the button has no panel.
 * When what is 1, it maps the 1-based index in arg1 through the table that sizeTableType chooses.
 * It then updates the controls and sends the size to EditorApi.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.os.Handler;
import android.os.Message;

import com.privenex.e.a.font.EditorApi;

public final class FontSizePresetHandler extends Handler {

    final FontSizeButton button;

    public FontSizePresetHandler(FontSizeButton button) {
        this.button = button;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (button.panel == null)
            return;

        // arg1 is the 1-based index of the pressed preset button
        int presetIndex = msg.arg1;
        // Starting from the current size means any other what value, or an index outside 1–6,
        // sends the unchanged size again. For example, arg1 = 3 gives 20 under table 3 and 12
        // otherwise.
        int size = button.fontSize;
        if ( msg.what == 1 ) {
            if (button.sizeTableType == 3) {
                if ( presetIndex ==  1 )	size = 12;
                else if ( presetIndex ==  2 )	size = 14;
                else if ( presetIndex ==  3 )	size = 20;
                else if ( presetIndex ==  4 )	size = 24;
                else if ( presetIndex ==  5 )	size = 32;
                else if ( presetIndex ==  6 )	size = 44;
            }
            else {
                if ( presetIndex ==  1 )	size = 9;
                else if ( presetIndex ==  2 )	size = 10;
                else if ( presetIndex ==  3 )	size = 12;
                else if ( presetIndex ==  4 )	size = 14;
                else if ( presetIndex ==  5 )	size = 16;
                else if ( presetIndex ==  6 )	size = 20;
            }
        }

        button.updateFontSize(size);

        EditorApi.getInstance().setFontSize((float)size);
    }
}
