/*
 * Moves the view flipper to its next child and focuses the edit view. It does this only when the
 * fragment is not blocked, PortingUtil is not locked and FeatureFlags.isRestricted() is true.
 */
package com.privenex.document.text.fragment;

import com.privenex.porting.PortingUtil;
import com.privenex.storage.FileTypes;

final class ShowEditorRunnable implements Runnable {
    final TextEditorFragment owner;

    ShowEditorRunnable(TextEditorFragment self) {
        this.owner = self;
    }

    @Override
    public final void run() {
        if (!owner.blocked && !PortingUtil.isLocked() && FileTypes.FeatureFlags.isRestricted()) {
            owner.viewFlipper.showNext();
            // The edit view is scrolled by one pixel before it takes focus.
            owner.editView.scrollBy(0, 1);
            owner.editView.requestFocus();
        }
    }
}
