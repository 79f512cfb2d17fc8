/*
 * Finishes a load: it closes the progress dialog, clears the view's loading flag, runs the
 * fragment's load-finished handling and sends message 1 to resultHandler when one is set. It then
 * compares the file size with the configured limit.
 */
package com.privenex.document.text.fragment;

import com.privenex.porting.ListableFile;
import com.privenex.porting.PortingUtil;

final class LoadFinishedRunnable implements Runnable {
    final TextEditorFragment.LoadTask owner;

    LoadFinishedRunnable(TextEditorFragment.LoadTask self) {
        this.owner = self;
    }

    @Override
    public final void run() {
        owner.progressDialog.dismiss();
        owner.owner.editView.setLoadingProgress(false);
        TextEditorFragment.onLoadFinished(owner.owner);
        if (owner.owner.resultHandler != null) {
            owner.owner.resultHandler.sendEmptyMessage(1);
        }
        // A pendingState of 1 falls back to 0 when the edit view reports it is not saved.
        if (!owner.owner.editView.isSaved() && owner.owner.pendingState == 1) {
            owner.owner.pendingState = 0;
        }
        ListableFile file = new ListableFile(owner.owner.filePath);
        int sizeLimit = PortingUtil.getMaxFileSizeMb();
        // A limit of -1 becomes 5, so files up to 5 × 1024 × 1024 = 5,242,880 bytes pass.
        if (sizeLimit == -1) {
            sizeLimit = 5;
        }
        // A missing file, or one within the limit, keeps the current mode unless PortingUtil is
        // locked, which forces mode 2. A larger file forces mode 2, sets blocked, which stops
        // fling mode switches and ShowEditorRunnable, and shows the too-large dialog.
        if (!file.exists() || file.length() <= sizeLimit * 1024 * 1024) {
            if (PortingUtil.isLocked()) {
                owner.owner.setMode(2);
            }
            return;
        }
        owner.owner.setMode(2);
        owner.owner.blocked = true;
        owner.owner.showTooLargeDialog();
    }
}
