/*
 * Mirrors each edit in the edit widget into editView.applyTextChange, then has the fragment
 * refresh its state once the edit is done. When insert is enabled and an edit removes at least as
 * many characters as it adds, the removal is applied early in beforeTextChanged. The
 * suppressNextChange flag tells onTextChanged to apply only the added part. For example, replacing
 * 3 characters with 1 gives before=3 and count=1: first applyTextChange(s, start, 3, 0), then
 * applyTextChange(s, start, 0, 1).
 */
package com.privenex.document.text.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.privenex.base.DebugGuards;
import com.privenex.porting.PortingUtil;

final class EditTextWatcher implements TextWatcher {
    final TextEditorFragment owner;

    EditTextWatcher(TextEditorFragment self) {
        this.owner = self;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        owner.refreshState();
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int before, int count) {
        // No early removal is done while the widget is composing; onTextChanged then applies the
        // full change.
        if (owner.editView.getComposingFlag()) {
            return;
        }
        if (owner.editView.getEnableInsert() && before >= count) {
            owner.suppressNextChange = true;
            owner.editView.applyTextChange(sequence, start, before, 0);
        }
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
        if (owner.suppressNextChange) {
            try {
                // While composing, the original before count is passed, because no early removal
                // was done for it.
                owner.editView.applyTextChange(sequence, start, owner.editView.getComposingFlag() ? before : 0, count);
            } catch (StringIndexOutOfBoundsException e2) {
                new Throwable().getStackTrace();
                DebugGuards.logError();
                return;
            } finally {
                // The flag is cleared even when applyTextChange throws, so the next edit is not
                // mistaken for the second half of this one.
                owner.suppressNextChange = false;
            }
            // The sync only runs after a change was applied; a StringIndexOutOfBoundsException
            // returns before it.
            if (PortingUtil.needsSync()) {
                PortingUtil.syncText();
            }
            return;
        }
        try {
            owner.editView.applyTextChange(sequence, start, before, count);
        } catch (StringIndexOutOfBoundsException e3) {
            new Throwable().getStackTrace();
            DebugGuards.logError();
            return;
        }
        if (PortingUtil.needsSync()) {
            PortingUtil.syncText();
        }
    }
}
