package com.privenex.polarisoffice6.common.gesture;

import android.view.View;

import com.privenex.office.baseframe.EvBaseViewerFragment;

/**
 * The popup of the word editor over its caret, selection and objects.
 */
public class DrawPointBase extends CaretController {

    public DrawPointBase(final EvBaseViewerFragment owner, final View attachTarget) {
        super(owner, attachTarget);
    }
}
