/*
 * Handles the underline list messages: code 31 for the first list, 32 for the second and 33 for
 * the sheet underline row. Turning an entry on makes it the only selection and applies its mapped
 * effect. Turning an entry off in the first two lists also clears slot 2 of the main row and hides
 * the panel, and every off case ends by applying NONE.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.os.Handler;
import android.os.Message;

import com.privenex.e.a.font.EditorApi;

public final class UnderlineListHandler extends Handler {
    final FontEffectButton button;

    public UnderlineListHandler(FontEffectButton btn) { super(); this.button = btn; }
    @Override
    public final void handleMessage(Message msg) {
        int nSelect = msg.arg1;
        switch(msg.what) {
            case 31:
                button.fontUnderline1.clearSelection();
                if(1 == msg.arg2) {
                    if(button.fontUnderline2 != null) button.fontUnderline2.clearSelection();
                    button.fontUnderline1.setSelection(msg.arg1 - 1);
                    EditorApi.getInstance().setEffectValue(FontEffectButton.getUnderlineEffectType(button, msg.arg1), true);
                    return;
                }
                button.fontSizeEffect1.deselect(2);
                FontEffectButton.applySelection(button, false, 0);
                break;
            case 32:
                button.fontUnderline2.clearSelection();
                // Example: arg1 2 selects slot 1 of the second list and maps index 7, TOP_LINE in
                // either map.
                if(1 == msg.arg2) {
                    button.fontUnderline1.clearSelection();
                    button.fontUnderline2.setSelection(msg.arg1 - 1);
                    // the second list continues after the first five entries
                    EditorApi.getInstance().setEffectValue(FontEffectButton.getUnderlineEffectType(button, msg.arg1 + 5), true);
                    return;
                }
                button.fontSizeEffect1.deselect(2);
                FontEffectButton.applySelection(button, false, 0);
                break;
            case 33:
                // Passes arg1 to the map unchanged, so sheet entry 2 gives DOUBLE.
                if(1 == msg.arg2) {
                    button.fontSizeEffect5.clearSelection();
                    button.fontSizeEffect5.setSelection(nSelect - 1);
                    EditorApi.getInstance().setEffectValue(FontEffectButton.getUnderlineEffectType(button, msg.arg1), true);
                    return;
                }
                break;
            default:
                return;
        }
        // Reached only when an entry in one of the three known lists is turned off; other codes
        // return before this.
        EditorApi.getInstance().setEffectValue(FontEffectButton.getUnderlineEffectType(button, 0), false);
    }
}
