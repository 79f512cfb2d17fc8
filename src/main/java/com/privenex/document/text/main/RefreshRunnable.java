/*
 * Wraps a call to the activity's refresh method in a Runnable.
 */
package com.privenex.document.text.main;

final class RefreshRunnable implements Runnable
{
	final TextEditorActivity editor;

	RefreshRunnable(TextEditorActivity e) {
		editor = e;
	}

	public final void run() {
		editor.refresh();
	}
}
