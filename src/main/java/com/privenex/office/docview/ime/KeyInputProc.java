/*
 * Turns hardware keyboard events on the document view into editor-engine calls and keeps the input
 * method's idea of the caret in step with the engine. onKeyDown builds a meta state and passes the
 * key through up to three modifier branches: Ctrl alone, Ctrl with Shift, and no Ctrl. Keys that
 * are not consumed there reach a paste check and then a shared navigation and editing switch, and
 * most handled keys end with updateCaretPos(true, true). onKeyUp handles Ctrl+Shift+C and
 * Ctrl+Shift+V as format copy and paste. updateCaretPos empties the IME buffer and reports the
 * selection to the InputMethodManager, and evInterface and imeProc are shared, lazily refreshed
 * state.
 */
package com.privenex.office.docview.ime;

import android.app.Activity;
import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.privenex.base.DebugGuards;
import com.privenex.common.toast.ToastManager;
import com.privenex.e.a.font.EditorApi;
import com.privenex.chart.format.FormatProvider;
import com.privenex.chart.format.TransitionManager;
import com.privenex.office.OfficeConstants.OfficeCommand;
import com.privenex.office.OfficeEvents;
import com.privenex.office.docview.gesture.DocViewEventListener;
import com.privenex.office.docview.gesture.GestureConstants;
import com.privenex.office.docview.view.EventCallback;
import com.privenex.office.evengine.EvConstants;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.OfficeUtil;
import com.privenex.polarisoffice6.ResourceIds;

public class KeyInputProc implements EvConstants.EV_CHAR_INPUT, EvConstants.EV_DOCTYPE, EvConstants.EV_EDIT_OBJECT_TYPE, EvConstants.EV_GUI_EVENT, EvConstants.EV_STATUS, EvConstants.EV_VKEYS {
    protected View view = null;
    protected DocViewEventListener editState = null;
    protected OfficeEvents.CommandListener docController = null;
    protected EventCallback viewEventHandler = null;
    protected Activity activity = null;
    protected EvInterface evInterface = null;
    /**
     * Re-read from the view at the start of onKeyDown and updateCaretPos, so it always reflects
     * the processor the view exposes now. Those casts require the view to implement
     * InputProcProvider.
     */
    private ImeInputProc imeProc = null;

    private final String tag = "InputOnKeyProc";

    /**
     * The view's context must be an Activity or the cast throws ClassCastException. evInterface is
     * not set here; it is fetched on the first key-down or caret update.
     */
    public KeyInputProc(DocViewEventListener editState, OfficeEvents.CommandListener presentationEventHandler, View view, EventCallback viewEventHandler) {
        this.editState = editState;
        this.docController = presentationEventHandler;
        this.viewEventHandler = viewEventHandler;
        this.activity = (Activity) view.getContext();
        this.view = view;
    }

    /**
     * Returns true when the key is consumed and false so the platform's default handling runs. The
     * three modifier branches are exclusive, and any key they leave unconsumed falls through to
     * the paste check and the final switch.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (evInterface == null)
            evInterface = EvInterface.getInterface();

        imeProc = ((InputProcProvider) view).getIMEProc();

        // Auto-repeat events also arrive as ACTION_DOWN, so holding a key repeats its action.
        if (event.getAction() != KeyEvent.ACTION_DOWN)
            return false;

        // The platform meta state is ORed with extra bits for Ctrl and Shift. For example, Shift
        // alone over a zero platform state gives 1, and Ctrl+Shift gives 0x1001.
        int nMetaState = event.getMetaState();
        if (event.isCtrlPressed()) {
            nMetaState |= 0x1000; // Ctrl
        }
        if (event.isShiftPressed()) {
            nMetaState |= 1; // Shift
        }

        // Ctrl shortcuts
        if (event.isCtrlPressed() && event.isShiftPressed() == false) {
            // Holds the style value sent with the font-style command; 0 switches the style off.
            int nCharStyle;
            switch (keyCode) {
                case KeyEvent.KEYCODE_P:
                case KeyEvent.KEYCODE_A:
                case KeyEvent.KEYCODE_C:
                case KeyEvent.KEYCODE_D:
                case KeyEvent.KEYCODE_F:
                case KeyEvent.KEYCODE_H:
                case KeyEvent.KEYCODE_K:
                case KeyEvent.KEYCODE_M:
                case KeyEvent.KEYCODE_S:
                case KeyEvent.KEYCODE_V:
                case KeyEvent.KEYCODE_X:
                case KeyEvent.KEYCODE_Y:
                case KeyEvent.KEYCODE_Z: {
                    // These shortcuts are forwarded unchanged, with event code 48 and the raw
                    // KeyEvent, and are then followed by the usual caret update.
                    viewEventHandler.onEvent(48, 0, 0, 0, 0, event);
                    updateCaretPos(true, true);
                    return true;
                }

                case KeyEvent.KEYCODE_B: { // bold
                    if (event.isCtrlPressed()) {
                        // The current bold state comes from FormatProvider for document type 2 and
                        // from bit 0x400 of the editor's char info otherwise. The result toggles
                        // it: if fontStyle is 0x400 the bit is set, so 0 (off) is sent, and
                        // otherwise 1024 is sent with mask 32.
                        if (docController.getDocInfo().docTypeCode == 2) {
                            if (FormatProvider.getInstance().getFormatInfo().bold > 0)
                                nCharStyle = 0; // off
                            else
                                nCharStyle = 1024;
                        } else {
                            if ((EditorApi.getInstance().getCharInfo().fontStyle & 0x400) == 0)
                                nCharStyle = 1024;
                            else
                                nCharStyle = 0; // off
                        }
                        docController.onCommand(OfficeCommand.eOnSetFontStyleEditPanel,
                                32, nCharStyle, 0, 0, 0);
                        updateCaretPos(true, true);
                        return true;
                    }
                    break;
                }
                // E, J, L and R send alignment values 2, 3, 0 and 1 respectively through the same
                // paragraph-alignment command.
                case KeyEvent.KEYCODE_E: {
                    if (event.isCtrlPressed()) {
                        docController.onCommand(OfficeCommand.eOnSetPAlignEditPanel, 2, 0, 0, 0, 0);
                        updateCaretPos(true, true);
                        return true;
                    }
                    break;
                }
                case KeyEvent.KEYCODE_I: { // italic
                    if (event.isCtrlPressed()) {
                        // Same toggle as bold, but using the italic flag or bit 0x200, the value
                        // 512 and mask 64.
                        if (docController.getDocInfo().docTypeCode == 2) {
                            if (FormatProvider.getInstance().getFormatInfo().italic > 0)
                                nCharStyle = 0; // off
                            else
                                nCharStyle = 512;
                        } else {
                            if ((EditorApi.getInstance().getCharInfo().fontStyle & 0x200) == 0)
                                nCharStyle = 512;
                            else
                                nCharStyle = 0; // off
                        }
                        docController.onCommand(OfficeCommand.eOnSetFontStyleEditPanel,
                                64, nCharStyle, 0, 0, 0);
                        updateCaretPos(true, true);
                        return true;
                    }
                    break;
                }
                case KeyEvent.KEYCODE_J: {
                    if (event.isCtrlPressed()) {
                        docController.onCommand(OfficeCommand.eOnSetPAlignEditPanel, 3, 0, 0, 0, 0);
                        updateCaretPos(true, true);
                        return true;
                    }
                    break;
                }
                case KeyEvent.KEYCODE_L: {
                    if (event.isCtrlPressed()) {
                        docController.onCommand(OfficeCommand.eOnSetPAlignEditPanel, 0, 0, 0, 0, 0);
                        updateCaretPos(true, true);
                        return true;
                    }
                    break;
                }
                case KeyEvent.KEYCODE_R: {
                    if (event.isCtrlPressed()) {
                        docController.onCommand(OfficeCommand.eOnSetPAlignEditPanel, 1, 0, 0, 0, 0);
                        updateCaretPos(true, true);
                        return true;
                    }
                    break;
                }
                case KeyEvent.KEYCODE_U: { // underline
                    if (event.isCtrlPressed()) {
                        // Document types other than 2 toggle bit 0x100 through the font-style
                        // command with mask 128. Type 2 instead edits the char info and writes it
                        // back with setCharInfo.
                        if (docController.getDocInfo().docTypeCode != 2) {
                            if ((EditorApi.getInstance().getCharInfo().fontStyle & 0x100) == 0)
                                nCharStyle = 256;
                            else
                                nCharStyle = 0; // off
                            docController.onCommand(OfficeCommand.eOnSetFontStyleEditPanel,
                                    128, nCharStyle, 0, 0, 0);
                        } else {
                            FormatProvider.FormatInfo objFormatInfo = FormatProvider.getInstance().getFormatInfo();
                            EditorApi.CharInfo charInfo = EditorApi.getInstance().getCharInfo();

                            // Underline is switched on only when nothing has changed yet and the
                            // format shows neither underline nor an underline type. Switching on
                            // replaces fontStyle with 256, dropping its other bits, while
                            // switching off clears only bit 0x100.
                            if (charInfo.styleChanged == 0 && objFormatInfo.underline == 0 && objFormatInfo.underlineType == 0) {
                                charInfo.styleChanged = 1;
                                charInfo.styleMask = 128;
                                charInfo.fontStyle = 256;
                                charInfo.applyFlag = 1;
                            } else {
                                charInfo.styleChanged = 1;
                                charInfo.styleMask = 128;
                                charInfo.fontStyle &= ~0x100;
                                charInfo.applyFlag = 1;
                            }
                            EditorApi.getInstance().setCharInfo(charInfo);
                        }
                        updateCaretPos(true, true);
                        return true;
                    }
                    break;
                }
                case KeyEvent.KEYCODE_LEFT_BRACKET: { // smaller font
                    if (event.isCtrlPressed()) {
                        EditorApi.CharInfo charInfo = EditorApi.getInstance().getCharInfo();
                        // Ctrl+[ lowers the size by one but holds at 1, so 10 gives 9 and 1 stays
                        // 1. The int cast truncates any fraction first, so 10.5 gives 9.
                        int nParaID = (int) charInfo.fontSize == 1 ? (int) charInfo.fontSize
                                : (int) charInfo.fontSize - 1;
                        docController.onCommand(OfficeCommand.eOnSetFontSizeEditPanel,
                                nParaID, 0, 0, 0, 0);
                        updateCaretPos(true, true);
                        return true;
                    }
                    break;
                }
                case KeyEvent.KEYCODE_RIGHT_BRACKET: { // larger font
                    if (event.isCtrlPressed()) {
                        EditorApi.CharInfo charInfo = EditorApi.getInstance().getCharInfo();
                        // Ctrl+] raises the size by one and holds only at exactly 127, so 126
                        // gives 127 and 127 stays 127.
                        int nParaID = (int) charInfo.fontSize == 127 ? (int) charInfo.fontSize
                                : (int) charInfo.fontSize + 1;
                        docController.onCommand(OfficeCommand.eOnSetFontSizeEditPanel,
                                nParaID, 0, 0, 0, 0);
                        updateCaretPos(true, true);
                        return true;
                    }
                    break;
                }
                default:
                    break;
            }
        } else if (event.isCtrlPressed() && event.isShiftPressed()) {
            // Shared by both size branches below; each assigns it before use.
            int nParaID = 0;
            switch (keyCode) {
                case KeyEvent.KEYCODE_G:
                case KeyEvent.KEYCODE_H: {
                    // G and H are forwarded but only break, so they fall through the later
                    // switches, which do not match them, and onKeyDown returns false.
                    viewEventHandler.onEvent(48, 0, 0, 0, 0, event);
                    break;
                }
                case KeyEvent.KEYCODE_COMMA: {
                    if (event.isCtrlPressed() && event.isShiftPressed()) {
                        // Worked steps: 12 gives 11, 14 gives 12, 13 gives 13-2+1=12, 30 gives 28,
                        // 40 gives 36, 60 gives 48, 76 gives 72, and 130 gives 120. Sizes from 81
                        // to 120 take the last branch, so 100 gives 90, 95 gives 85+5=90, and 120
                        // gives 110.
                        EditorApi.CharInfo charInfo = EditorApi.getInstance().getCharInfo();

                        // step down to the next smaller preset size
                        if ((int) charInfo.fontSize <= 12 && (int) charInfo.fontSize > 1)
                            nParaID = (int) charInfo.fontSize - 1;
                        else if ((int) charInfo.fontSize <= 28 && charInfo.fontSize > 12)
                            nParaID = ((int) charInfo.fontSize - 2) + ((int) charInfo.fontSize % 2);
                        else if ((int) charInfo.fontSize > 28 && (int) charInfo.fontSize <= 36)
                            nParaID = 28;
                        else if ((int) charInfo.fontSize > 36 && (int) charInfo.fontSize <= 48)
                            nParaID = 36;
                        else if ((int) charInfo.fontSize > 48 && (int) charInfo.fontSize <= 72)
                            nParaID = 48;
                        else if ((int) charInfo.fontSize > 72 && (int) charInfo.fontSize <= 80)
                            nParaID = 72;
                        else if ((int) charInfo.fontSize > 120)
                            nParaID = 120;
                        else if ((int) charInfo.fontSize == 1)
                            nParaID = (int) charInfo.fontSize;
                        else
                            nParaID = ((int) charInfo.fontSize - 10) + ((int) charInfo.fontSize % 10);
                        // Sent the same way as the bracket shortcuts, with the new size as the
                        // first argument.
                        docController.onCommand(OfficeCommand.eOnSetFontSizeEditPanel, nParaID, 0, 0, 0, 0);
                        updateCaretPos(true, true);
                        return true;
                    }
                    break;
                }
                case KeyEvent.KEYCODE_PERIOD: {
                    if (event.isCtrlPressed() && event.isShiftPressed()) {
                        // Worked steps: 11 gives 12, 12 gives 14, 13 gives 15-1=14, 27 gives 28,
                        // 28 gives 36, 40 gives 48, 60 gives 72, 75 gives 80, and 120 or more
                        // gives 127. Sizes from 80 to 119 take the last branch, so 80 gives 90, 85
                        // gives 95-5=90, and 119 gives 120.
                        EditorApi.CharInfo charInfo = EditorApi.getInstance().getCharInfo();

                        // step up to the next larger preset size
                        if ((int) charInfo.fontSize < 12)
                            nParaID = (int) charInfo.fontSize + 1;
                        else if ((int) charInfo.fontSize < 28)
                            nParaID = ((int) charInfo.fontSize + 2) - ((int) charInfo.fontSize % 2);
                        else if ((int) charInfo.fontSize >= 28 && (int) charInfo.fontSize < 36)
                            nParaID = 36;
                        else if ((int) charInfo.fontSize >= 36 && (int) charInfo.fontSize < 48)
                            nParaID = 48;
                        else if ((int) charInfo.fontSize >= 48 && (int) charInfo.fontSize < 72)
                            nParaID = 72;
                        else if ((int) charInfo.fontSize >= 72 && (int) charInfo.fontSize < 80)
                            nParaID = 80;
                        else if ((int) charInfo.fontSize >= 120)
                            nParaID = 127;
                        else
                            nParaID = ((int) charInfo.fontSize + 10) - ((int) charInfo.fontSize % 10);
                        docController.onCommand(OfficeCommand.eOnSetFontSizeEditPanel, nParaID, 0, 0, 0, 0);
                        updateCaretPos(true, true);
                        return true;
                    }
                    break;
                }
                default:
                    break;
            }
        } else if (event.isAltPressed() == false || event.isShiftPressed()) {
            // With Shift alone, only Tab is handled here. It passes the meta state as the third
            // argument and 1 last, whereas plain Tab below passes 0 and the meta state last. Other
            // Shift keys, such as Shift+arrow, continue to the final switch carrying the Shift
            // bit.
            if (event.isAltPressed() == false && event.isShiftPressed() == true && !event.isCtrlPressed()) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_TAB: {
                        evInterface.ICharInsert(0, 9, nMetaState, 1);
                        updateCaretPos(true, true);
                        return true;
                    }
                }
            } else {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_DOWN: {
                        // In document type 3, with no caret and no selected object type, Down is
                        // left to the platform.
                        if (docController.getDocInfo().docTypeCode == 3 && evInterface.IGetCaretInfo_Editor().bCaret == 0
                                && evInterface.IGetBWPGrapAttrInfo_Editor().eObjectType == 0) {
                            return false;
                        }
                        evInterface.ICaretMove(1, nMetaState);
                        updateCaretPos(true, true);
                        return true;
                    }
                    case KeyEvent.KEYCODE_DPAD_LEFT: {
                        evInterface.ICaretMove(2, nMetaState);
                        updateCaretPos(true, true);
                        return true;
                    }
                    case KeyEvent.KEYCODE_DPAD_RIGHT: {
                        evInterface.ICaretMove(3, nMetaState);
                        updateCaretPos(true, true);
                        return true;
                    }
                    case KeyEvent.KEYCODE_SHIFT_LEFT:
                    case KeyEvent.KEYCODE_SHIFT_RIGHT: {
                        viewEventHandler.onEvent(48, 0, 0, 0, 0, event);
                        return true;
                    }
                    // Backspace and forward delete insert codes 8 and 46 with edit type 2. They
                    // are refused while editState is busy and, unlike the other keys, skip the
                    // caret update.
                    case KeyEvent.KEYCODE_DEL: {
                        if (!editState.isBusy()) {
                            evInterface.ICharInsert(2, 8, 0, 0);
                        } else {
                            return false;
                        }
                        return true;
                    }
                    case KeyEvent.KEYCODE_FORWARD_DEL: {
                        if (!editState.isBusy()) {
                            EvInterface.getInterface().ICharInsert(2, 46, 0, 0);
                        } else {
                            return false;
                        }
                        return true;
                    }
                    case KeyEvent.KEYCODE_F1:
                    case KeyEvent.KEYCODE_F2:
                    case KeyEvent.KEYCODE_F12: {
                        viewEventHandler.onEvent(48, 0, 0, 0, 0, event);
                        updateCaretPos(true, true);
                        return true;
                    }
                    // Raw key codes 221 and 231 paste through the five-argument command and skip
                    // the caret update.
                    case 221:
                    case 231: { // paste
                        docController.onCommand(OfficeCommand.ON_PASTE, 0, 0, 0, 0);
                        return true;
                    }
                    default:
                        break;
                }
            }
        }

        // Repeats the paste check for every modifier combination that reaches this point, such as
        // Ctrl alone or Alt without Shift.
        switch (keyCode){
            case 221:
            case 231: { // paste
                docController.onCommand(OfficeCommand.ON_PASTE, 0, 0, 0, 0);
                return true;
            }
        }

        // Reached by any key not consumed above, including Ctrl+arrow and Alt+arrow, with the full
        // meta state. The caret-move codes are: up 0, down 1, left 2, right 3, home 4, end 5, page
        // up 6 and page down 7.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP: {
                evInterface.ICaretMove(0, nMetaState);
                updateCaretPos(true, true);
                return true;
            }
            case KeyEvent.KEYCODE_DPAD_LEFT: {
                evInterface.ICaretMove(2, nMetaState);
                updateCaretPos(true, true);
                return true;
            }
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                evInterface.ICaretMove(3, nMetaState);
                updateCaretPos(true, true);
                return true;
            }

            case KeyEvent.KEYCODE_DPAD_DOWN: {
                evInterface.ICaretMove(1, nMetaState);
                updateCaretPos(true, true);
                return true;
            }
            case KeyEvent.KEYCODE_TAB: {
                evInterface.ICharInsert(0, 9, 0, nMetaState);
                updateCaretPos(true, true);
                return true;
            }
            case KeyEvent.KEYCODE_MOVE_HOME: {
                // For document type 1 in editor mode 0, Home and End are left to the platform.
                if (docController.getDocInfo().docTypeCode == 1 && EvInterface.getInterface().IGetEditorMode() == 0) {
                    return false;
                } else {
                    evInterface.ICaretMove(4, nMetaState);
                    updateCaretPos(true, true);
                    return true;
                }
            }
            case KeyEvent.KEYCODE_MOVE_END: {
                if (docController.getDocInfo().docTypeCode == 1 && EvInterface.getInterface().IGetEditorMode() == 0) {
                    return false;
                } else {
                    evInterface.ICaretMove(5, nMetaState);
                    updateCaretPos(true, true);
                    return true;
                }
            }
            case KeyEvent.KEYCODE_PAGE_UP: {
                // Page keys in document type 3 are left to the platform.
                if (docController.getDocInfo().docTypeCode == 3)
                {
                    return false;
                }
                evInterface.ICaretMove(6, nMetaState);
                updateCaretPos(true, true);
                return true;
            }
            case KeyEvent.KEYCODE_PAGE_DOWN: {
                if (docController.getDocInfo().docTypeCode == 3) {
                    return false;
                }

                evInterface.ICaretMove(7, nMetaState);
                updateCaretPos(true, true);
                return true;
            }
            case KeyEvent.KEYCODE_ENTER: {
                // Inserts code 10 with no meta state, so Enter behaves the same whatever modifiers
                // are held.
                evInterface.ICharInsert(0, 10, 0, 0);
                updateCaretPos(true, true);
                return true;
            }
        }
        return false;
    }
    
    /**
     * Every key release with neither Shift nor Ctrl held resumes editState if it reports ready,
     * disabling TransitionManager first. Only C and V get past the switch below; every other key
     * returns false.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        if (editState.isReady() && !event.isShiftPressed() && !event.isCtrlPressed()) {
            TransitionManager.getInstance().setEnabled(false);
            editState.onResume();
        }

        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_C:
                    break;
                case KeyEvent.KEYCODE_V: {
                    // A paste needs Ctrl+Shift+V while editing and returns at once. Otherwise V
                    // breaks into the copy check below.
                    if (event.isCtrlPressed() == true && event.isShiftPressed() == true && editState.isEditing()) {
                        evInterface.ISetFormCopyPaste(1); // Paste
                        ToastManager.instance.showAtBottomRes(activity, ResourceIds.StringIds.paste_has_done);
                        return true;
                    }
                    break;
                }
                case KeyEvent.KEYCODE_SHIFT_LEFT:
                case KeyEvent.KEYCODE_SHIFT_RIGHT:
                    return false;
                default:
                    return false;
            }

            // Ctrl+Shift+C, or Ctrl+Shift+V when no paste was done: copy the format
            if (event.isCtrlPressed() == true && event.isShiftPressed() == true) {
                // The pause set here lasts until a later key-up with neither Shift nor Ctrl held
                // finds editState ready and resumes it.
                evInterface.ISetFormCopyPaste(0);
                ToastManager.instance.showAtBottomRes(activity, ResourceIds.StringIds.copy_has_done);
                editState.onPause();
                return true;
            }
        }
        return false;
    }

    /** Gives the keys back to the document view once a popup over it has gone. */
    public final void setInputEnabled(boolean enabled, boolean updateCaret) {
        // Only enabling touches focus; passing false leaves focus where it is.
        if (enabled && view != null)
            view.requestFocus();
        // A caret update is always a full soft-and-hard commit, which clears the IME buffer.
        if (updateCaret)
            updateCaretPos(true, true);
    }

    /**
     * Each missing piece (IME processor, edit state, view, input manager, or inactive input for
     * the view) ends the call silently before anything is reported. Every call in the shown code
     * passes true for both flags, so the composing range sent always stays -1, -1.
     */
    public final void updateCaretPos(boolean bSoftCommit, boolean bHardCommit) {
        View v = view;
        if (v != null) {
            // The view must implement InputProcProvider.
            imeProc = ((InputProcProvider) v).getIMEProc();
        }

        if (imeProc == null)
            return;

        if (evInterface == null)
            evInterface = EvInterface.getInterface();

        if (editState == null)
            return;

        v = view;
        if (v == null)
            return;

        InputMethodManager imm = OfficeUtil.getInputMethodManager(v.getContext());
        if (imm == null) {
            return;
        }

        if (!imm.isActive(view)) {
            return;
        }
        // The IME processor's getCaretOffset value is used as the open batch-edit count; any
        // nonzero value stops the update before the buffer is touched.
        int batchEditCount = imeProc.getCaretOffset();

        DebugGuards.guardReset();
        new StringBuilder("updateCaretPos bSoftCommit=").append(bSoftCommit).append(" bHardCommit=").append(bHardCommit)
                .append(" batchEdit=").append(batchEditCount);
        DebugGuards.guardLoad();
        // nothing to update while a batch edit is open
        if(batchEditCount != 0){
            return;
        }

        if (bSoftCommit && bHardCommit) {
            // The composition background reset runs only when no touch gesture is in progress.
            if (editState.getTouchState() == GestureConstants.TouchState.NONE)
                evInterface.ISetCompBackColor(0, 0, 0, 0, -1L, -1L, 0, 1, -1);

            // While editState is busy, the IME is first told of an empty selection with no
            // composing region and is then restarted.
            if (editState.isBusy()) {
                DebugGuards.guardRefresh();
                imm.updateSelection(view, 0, 0, -1, -1);
                imm.restartInput(view);
            }
        }

        // The buffer is emptied and editState reset before the selection is read, so the selection
        // reported below comes from the cleared buffer.
        if (bHardCommit) {
            imeProc.clearEditable();
            editState.reset();
        }

        Editable buffer = imeProc.getEditable();
        int selStart = Selection.getSelectionStart(buffer);
        int selEnd = Selection.getSelectionEnd(buffer);
        int candStart = -1;
        int candEnd = -1;
        int length = buffer.length();

        // The composing span is read only for a non-empty buffer on a hard-only commit. Otherwise
        // -1, -1 tells the InputMethodManager there is no composing region.
        if (length > 0 && !bSoftCommit) {
            candStart = EditorInputConnection.getComposingSpanStart(buffer);
            candEnd = EditorInputConnection.getComposingSpanEnd(buffer);
        }

        // editState is given the selection end read from the IME buffer.
        editState.setMode(selEnd);

        new StringBuilder("updateCaretPos selStart=").append(selStart).append(" sedEnd=").append(selEnd)
                .append(" candStart=").append(candStart).append(" candEnd=").append(candEnd);
        DebugGuards.guardRefresh();
        // Update the IME internal text
        imm.updateSelection(view, selStart, selEnd, candStart, candEnd);
    }
}
