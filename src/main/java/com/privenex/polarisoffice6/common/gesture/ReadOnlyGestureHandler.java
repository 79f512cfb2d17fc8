/*
 * Gates the sheet gesture popup on a document toggle. Display is refused while the DISABLED toggle
 * mode is enabled in the document settings; otherwise the parent's canDisplay decides. Positioning
 * is passed straight to the parent.
 */
package com.privenex.polarisoffice6.common.gesture;

import android.graphics.Point;
import android.view.View;

import com.privenex.document.toggle.Toggle;
import com.privenex.office.baseframe.EvBaseViewerFragment;

public final class ReadOnlyGestureHandler extends SheetGestureHandler {
    public ReadOnlyGestureHandler(final EvBaseViewerFragment owner, final View attachTarget) {
        super(owner, attachTarget);
    }

    @Override
    protected final Point computePosition(final int x, final int y) {
        return super.computePosition(x, y);
    }

    @Override
    public final boolean canDisplay() {
        // Because of short-circuiting, the parent's canDisplay is not called at all while the
        // toggle is enabled.
        return !this.docEditor.getDocSettings().isEnabled(Toggle.ToggleMode.DISABLED) && super.canDisplay();
    }
}
