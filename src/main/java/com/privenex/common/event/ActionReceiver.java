/*
 * Forwards the action string of each received broadcast to the listener held in the public field.
 */
package com.privenex.common.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class ActionReceiver extends BroadcastReceiver {

	public ActionListener listener;
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		// Broadcasts that arrive while no listener is set are dropped.
		if (listener != null) {
			listener.onAction(intent.getAction());
		}
	}
}
