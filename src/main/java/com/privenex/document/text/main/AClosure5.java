package com.privenex.document.text.main;

final class AClosure5 implements Runnable
{
	final TextEditorActivity editor;

	AClosure5(TextEditorActivity e) {
		editor = e;
	}

	public final void run() {
		editor.refresh();
	}
}
