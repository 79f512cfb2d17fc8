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
        int newSize = msg.arg1;
        int oldSize = button.fontSize;
        if ( msg.what == 1 ) {
            if (button.sizeTableType == 3) {
                if ( newSize ==  1 )	oldSize = 12;
                else if ( newSize ==  2 )	oldSize = 14;
                else if ( newSize ==  3 )	oldSize = 20;
                else if ( newSize ==  4 )	oldSize = 24;
                else if ( newSize ==  5 )	oldSize = 32;
                else if ( newSize ==  6 )	oldSize = 44;
            }
            else {
                if ( newSize ==  1 )	oldSize = 9;
                else if ( newSize ==  2 )	oldSize = 10;
                else if ( newSize ==  3 )	oldSize = 12;
                else if ( newSize ==  4 )	oldSize = 14;
                else if ( newSize ==  5 )	oldSize = 16;
                else if ( newSize ==  6 )	oldSize = 20;
            }
        }

        button.updateFontSize(oldSize);

        EditorApi.getInstance().setFontSize((float)oldSize);
    }
}
