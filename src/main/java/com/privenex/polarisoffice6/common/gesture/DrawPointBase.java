package com.privenex.polarisoffice6.common.gesture;

import android.view.View;

import com.privenex.document.function.clipboard.ClipboardHelper;
import com.privenex.document.function.clipboard.ClipboardWrapper;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

/**
 * The popup of the word editor over its caret, selection and objects.
 */
public class DrawPointBase extends CaretController {

    public DrawPointBase(final EvBaseViewerFragment owner, final View attachTarget) {
        super(owner, attachTarget);
        subPopup = new EditorMenu(owner, this);
    }

    /** In edit mode select all, cut and delete join the viewer's copy, as the HWP editor's popup has them, when the engine allows them. */
    @Override
    protected void buildItems() {
        EV.BWP_OP_INFO op = EvInterface.getInterface().IGetBWPOpInfo_Editor();
        int type = docController.getObjectType();
        boolean editing = !docEditor.isDocFunctionActive();
        if (editing && (op.nStatusOP & 0x400) != 0 && (op.nStatusOPEx & 1) != 1
                && (op.nCaretMode == 1 || op.nCaretMode == 2 || op.nCaretMode == 6 && (type == 0 || type == 6 || type == 113)))
            addItem(16);
        if (editing && (op.nStatusOP & 0x800000) != 0)
            addItem(2);
        super.buildItems();
        if ((op.nStatusOP & 0x200) != 0
                && (ClipboardWrapper.getInstance(activity).hasText() || ClipboardHelper.hasOfficeClipData()))
            addItem(4);
        if (editing && (op.nCaretMode == 4 || type == 2 || op.nCaretMode == 6 && type != 0))
            addItem(3);
    }
}
