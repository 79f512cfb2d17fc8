package com.privenex.document.text.main;

import java.util.TimerTask;

final class RestoreChangedTask extends TimerTask
{

	final AClosure23 listener;

	RestoreChangedTask(AClosure23 t) {
		listener = t;
	}

	public final void run() {
		listener.editor.handler.post(new RestoreChangedRunnable(this));
	}
}
