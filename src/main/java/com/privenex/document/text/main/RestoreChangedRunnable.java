/*
 * Runnable that marks an edit buffer as changed, reached through the stored task.
 */
package com.privenex.document.text.main;

final class RestoreChangedRunnable implements Runnable
{
	final RestoreChangedTask timerTask;

	RestoreChangedRunnable(RestoreChangedTask t) {
		timerTask = t;
	}

	public final void run() {
		// Sets the flag to true unconditionally.
		timerTask.listener.editor.editBuffer.setChanged(true);
	}
}
