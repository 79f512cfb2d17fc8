package com.privenex.document.text.fragment;

final class AClosure14 implements Runnable {
    final TextEditorFragment fragment;

    AClosure14(TextEditorFragment self) {
        this.fragment = self;
    }

    @Override
    public final void run() {
        fragment.editView.requestFocus();
    }
}
