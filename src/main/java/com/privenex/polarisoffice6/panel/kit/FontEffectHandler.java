/*
 * Turns selection messages from the font-effect rows into editor calls and keeps the rows'
 * selections consistent. msg.what names the source row or action, arg1 the chosen entry counted
 * from 1, and arg2 is 1 when the entry was turned on. It uses FontEffectButton's row fields
 * directly, so each code must come from a layout that bound the rows it touches; for example, code
 * 23 needs fontSizeEffect4 and codes 25 and 28 need fontSizeEffect3.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.os.Handler;
import android.os.Message;

import com.privenex.e.a.font.EditorApi;

public final class FontEffectHandler extends Handler {
    final FontEffectButton button;
    public FontEffectHandler(FontEffectButton btn) { super(); this.button = btn; }
    @Override
    public final void handleMessage(Message msg) {
        int nSelect = msg.arg1;
        int nIndex = msg.arg2;
        switch(msg.what) {
            // Switches one of three effects on or off according to nIndex; other entries are
            // ignored.
            case 3:
                switch(nSelect) {
                    case 1: EditorApi.getInstance().setEffectOne(1 == nIndex ? true : false); break;
                    case 2: EditorApi.getInstance().setEffectTwo(1 == nIndex ? true : false); break;
                    case 3: EditorApi.getInstance().setEffectThree(1 == nIndex ? true : false); break;
                }
                break;
            // Main effect row. Entries 4 and 5 exclude each other: turning one on clears the
            // other's slot (index 4 or 3) in fontSizeEffect1.
            case 1:
                if (1 == nSelect) EditorApi.getInstance().clearEffectOne();
                else if (2 == nSelect) EditorApi.getInstance().clearEffectTwo();
                else if (3 == nSelect) {
                    // Turning underlining on shows the panel with the font color and applies index
                    // 1, which maps to SINGLE for every type; turning it off hides the panel and
                    // applies NONE.
                    if (1 == nIndex) {
                        FontEffectButton.applySelection(button, true, button.fontSource.getFontColor());
                        EditorApi.getInstance().setEffectValue(FontEffectButton.getUnderlineEffectType(button, 1), true);
                    } else {
                        FontEffectButton.applySelection(button, false, 0);
                        EditorApi.getInstance().setEffectValue(FontEffectButton.getUnderlineEffectType(button, 0), false);
                    }
                } else if (4 == nSelect) {
                    if (1 == nIndex) button.fontSizeEffect1.deselect(4);
                    EditorApi.getInstance().setEffectFive();
                } else if (5 == nSelect) {
                    if (1 == nIndex) button.fontSizeEffect1.deselect(3);
                    EditorApi.getInstance().setEffectSix();
                } else if (6 == nSelect) {
                    // Entry 6 also resets the size row, except for type 29, where fontSizeEffect2
                    // is not bound.
                    if (1 == nIndex && button.extType != 29) {
                        button.fontSizeEffect2.deselect(0);
                        button.fontSizeEffect2.deselect(1);
                        EditorApi.getInstance().setSizeEffect(0, nIndex);
                    }
                    EditorApi.getInstance().setEffectSeven();
                }
                break;
            case 21:
                // Entries 1 and 2 of the size row exclude each other: both are cleared, the chosen
                // one is reselected at nSelect - 1 and slot 5 of the main row is dropped. Turning
                // off sends size effect 0.
                if (nSelect <= 2) {
                    button.fontSizeEffect2.deselect(0);
                    button.fontSizeEffect2.deselect(1);
                    if (1 == nIndex) {
                        button.fontSizeEffect1.deselect(5);
                        button.fontSizeEffect2.setSelection(nSelect - 1);
                        EditorApi.getInstance().setSizeEffect(nSelect, nIndex);
                    } else  EditorApi.getInstance().setSizeEffect(0, 1);
                }
                break;
            case 22:
                // The underline mode follows the entry: 2 for the first, 3 for the second, and 1
                // when turned off.
                if (nSelect <= 2) {
                    button.fontSizeEffect3.deselect(0);
                    button.fontSizeEffect3.deselect(1);
                    if (1 == nIndex) {
                        button.fontSizeEffect3.setSelection(nSelect - 1);
                        if (nSelect == 1) EditorApi.getInstance().setUnderlineMode(2);
                        else EditorApi.getInstance().setUnderlineMode(3);
                    } else EditorApi.getInstance().setUnderlineMode(1);
                }
                break;
            // The two entries act as a switch. Choosing entry 1 turns effect four off, disables
            // slot 0 and enables slot 1, and entry 2 does the reverse, so only the other option
            // stays clickable.
            case 23:
                if (nSelect <= 2) {
                    button.fontSizeEffect4.deselect(nSelect - 1);
                    if (nSelect == 1) {
                        EditorApi.getInstance().setEffectFour(false);
                        button.fontSizeEffect4.setEnabledAt(0, false);
                        button.fontSizeEffect4.setEnabledAt(1, true);
                    } else {
                        EditorApi.getInstance().setEffectFour(true);
                        button.fontSizeEffect4.setEnabledAt(0, true);
                        button.fontSizeEffect4.setEnabledAt(1, false);
                    }
                }
                break;
            // Same underline-mode logic as code 22, but on fontSizeEffect2, after both rows are
            // cleared.
            case 24:
            case 27:
                button.fontSizeEffect2.clearSelection();
                button.fontSizeEffect3.clearSelection();
                if (nSelect <= 2) {
                    button.fontSizeEffect2.deselect(0);
                    button.fontSizeEffect2.deselect(1);
                    if (1 == nIndex) {
                        button.fontSizeEffect2.setSelection(nSelect - 1);
                        if (nSelect == 1) EditorApi.getInstance().setUnderlineMode(2);
                        else EditorApi.getInstance().setUnderlineMode(3);
                    } else EditorApi.getInstance().setUnderlineMode(1);
                }
                break;
            // Same switch as code 23, applied to fontSizeEffect3, with no deselect first.
            case 25:
            case 28:
                button.fontSizeEffect3.clearSelection();
                if (nSelect <= 2) {
                    if (nSelect == 1) {
                        EditorApi.getInstance().setEffectFour(false);
                        button.fontSizeEffect3.setEnabledAt(0, false);
                        button.fontSizeEffect3.setEnabledAt(1, true);
                    } else {
                        EditorApi.getInstance().setEffectFour(true);
                        button.fontSizeEffect3.setEnabledAt(0, true);
                        button.fontSizeEffect3.setEnabledAt(1, false);
                    }
                }
                break;
            // Entry 3 maps index 3 through getUnderlineEffectType, so it applies TRIPLE for type
            // 16 and DOUBLE_BOTTOM otherwise.
            case 26:
                switch(nSelect) {
                    case 1: EditorApi.getInstance().clearEffectOne(); break;
                    case 2: EditorApi.getInstance().clearEffectTwo(); break;
                    case 3:
                        if (1 == nIndex) EditorApi.getInstance().setEffectValue(FontEffectButton.getUnderlineEffectType(button, nSelect), true);
                        else EditorApi.getInstance().setEffectValue(FontEffectButton.getUnderlineEffectType(button, nSelect), false);
                        break;
                }
                break;
        }
    }
}
