/*
 * Binds a SlideInputController to a fragment and attach view. computePosition passes its
 * coordinates to the parent unchanged.
 */
package com.privenex.polarisoffice6.common.gesture;

import android.graphics.Point;
import android.view.View;

import com.privenex.office.baseframe.EvBaseViewerFragment;

public final class SelectionPointHandler extends SlideInputController {
    public SelectionPointHandler(final EvBaseViewerFragment owner, final View attachTarget) {
        super(owner, attachTarget);
    }

    @Override
    protected final Point computePosition(final int x, final int y) {
        return super.computePosition(x, y);
    }
}
