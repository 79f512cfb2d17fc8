package com.privenex.document.text.fragment;

final class AClosure6 implements Runnable {
    final TextEditorFragment owner;

    AClosure6(TextEditorFragment self) {
        this.owner = self;
    }

    @Override
    public final void run() {
        owner.reloadContent();
    }
}
