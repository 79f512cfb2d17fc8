/*
 * Turns list-panel messages into selections and editor calls. For every code except 5, it first
 * clears all four list buttons, unselects the none button and disables the start-number wheel. It
 * then marks the position in msg.arg1 on the matching button and applies that style. Code 5 only
 * changes the start number. Every message ends by refreshing the indent panel from the editor.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.os.Handler;
import android.os.Message;

import com.privenex.base.DebugGuards;
import com.privenex.e.a.font.EditorApi;

/**
 * Message handler for list panel UI state updates.
 */
public final class ListStyleHandler extends Handler {

    final PanelKitList owner;

    public ListStyleHandler(PanelKitList listKit) {
        this.owner = listKit;
    }

    @Override
    public final void handleMessage(Message msg) {

        // Code 5 changes only the start number, so it must keep the current list selection; every
        // other code resets it before marking the new choice.
        if (msg.what != 5) {
            this.owner.bulletButton.clearSelection();
            this.owner.numberingButton.clearSelection();
            this.owner.numberingButton2.clearSelection();
            this.owner.multiLevelButton.clearSelection();
            this.owner.noneButton.setSelected(false);
            PanelKitList.disableListStartNumber(this.owner);
        }

        switch (msg.what) {
            case 1:
                int bulletPosition = msg.arg1;
                // arg1 is 1-based and the button index is 0-based: arg1 3 selects index 2 and
                // applies bulletValues[2].
                this.owner.bulletButton.setSelection(bulletPosition - 1);
                new StringBuilder("setListBullet:").append(bulletPosition).append(",false");
                DebugGuards.trace();
                this.owner.setListStartNumberEnable(false);
                EditorApi.getInstance().applyListType(0, this.owner.bulletValues[bulletPosition - 1]);
                break;
            case 2:
                int numberingPosition = msg.arg1;
                this.owner.numberingButton.setSelection(numberingPosition - 1);
                PanelKitList.applyNumbering(this.owner, numberingPosition);
                break;
            case 3:
                // The second numbering row continues the first row's positions. With 4 buttons in
                // the first row, arg1 2 becomes position 6, which reads numberingValues[5], while
                // numberingButton2 selects index 1.
                int numberingPosition2 = msg.arg1 + this.owner.numberingButton.getButtonCount();
                this.owner.numberingButton2.setSelection(msg.arg1 - 1);
                PanelKitList.applyNumbering(this.owner, numberingPosition2);
                break;
            case 4:
                int multilevelPosition = msg.arg1;
                this.owner.multiLevelButton.setSelection(multilevelPosition - 1);
                new StringBuilder("setMultiLevel:").append(multilevelPosition).append(",true");
                DebugGuards.trace();
                // Panel type 12 keeps the start-number wheel disabled.
                if (this.owner.panelType == 12) {
                    this.owner.setListStartNumberEnable(false);
                } else {
                    this.owner.setListStartNumberEnable(true);
                }
                // Multi-level passes the position itself, not a table value.
                EditorApi.getInstance().applyListType(2, multilevelPosition);
                break;
            case 5:
                this.owner.setListStartNumber(msg.arg1);
                break;
        }
        // Runs for every code, including 5 and codes the switch ignores.
        this.owner.indentPanel.updateFromEditor();
    }
}
