/*
 * Runs on the timer's thread and hands its work to the editor's handler by posting a
 * RestoreChangedRunnable.
 */
package com.privenex.document.text.main;

import java.util.TimerTask;

final class RestoreChangedTask extends TimerTask
{

	final EditTouchListener listener;

	RestoreChangedTask(EditTouchListener t) {
		listener = t;
	}

	public final void run() {
		listener.editor.handler.post(new RestoreChangedRunnable(this));
	}
}
