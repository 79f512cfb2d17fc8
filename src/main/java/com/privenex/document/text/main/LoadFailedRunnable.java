/*
 * Wraps a call to the activity's onLoadFailed in a Runnable.
 */
package com.privenex.document.text.main;

final class LoadFailedRunnable implements Runnable
{
	final TextEditorActivity activity;

	LoadFailedRunnable(TextEditorActivity a) {
		activity = a;
	}

	public final void run() {
		activity.onLoadFailed();
	}
}
