package com.privenex.document.text.fragment;

final class AClosure18 implements Runnable {
    final TextEditorFragment fragment;

    AClosure18(TextEditorFragment self) {
        this.fragment = self;
    }

    @Override
    public final void run() {
        fragment.editView.requestFocus();
    }
}
