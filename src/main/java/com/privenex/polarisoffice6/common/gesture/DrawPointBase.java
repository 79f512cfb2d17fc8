package com.privenex.polarisoffice6.common.gesture;

import android.view.View;

import com.privenex.document.function.clipboard.ClipboardHelper;
import com.privenex.document.function.clipboard.ClipboardWrapper;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.editcontrol.EventLogger;

/**
 * The popup of the word editor over its caret, selection and objects.
 */
public class DrawPointBase extends CaretController {

    public DrawPointBase(final EvBaseViewerFragment owner, final View attachTarget) {
        super(owner, attachTarget);
        subPopup = new EditorMenu(owner, this);
    }

    @Override
    protected void buildItems() {
        super.buildItems();
        if ((EventLogger.getInstance().getOpInfo().statusOp & 0x200) != 0
                && (ClipboardWrapper.getInstance(activity).hasText() || ClipboardHelper.hasOfficeClipData()))
            addItem(4);
    }
}
