package com.privenex.document.text.main;

final class AClosure13 implements Runnable
{
	final TextEditorActivity activity;

	AClosure13(TextEditorActivity a) {
		activity = a;
	}

	public final void run() {
		activity.onLoadFailed();
	}
}
