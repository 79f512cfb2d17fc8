package com.privenex.document.text.fragment;

final class AClosure15 implements Runnable {
    final TextEditorFragment fragment;

    AClosure15(TextEditorFragment self) {
        this.fragment = self;
    }

    @Override
    public final void run() {
        fragment.updateViewState();
    }
}
