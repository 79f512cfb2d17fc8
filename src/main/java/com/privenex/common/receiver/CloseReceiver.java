package com.privenex.common.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 문서가 닫힐 때(com.privenex.polarisoffice7.CLOSE, 같은 INTCMD) 이 receiver 를 등록한 화면을 닫는다.
 */
public final class CloseReceiver extends BroadcastReceiver {

	public int command;
	/** The screen that registered this receiver (the context a receiver gets need not be it). */
	public Activity screen;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action == null || !action.equals("com.privenex.polarisoffice7.CLOSE"))
			return;

		int cmd = intent.getIntExtra("INTCMD", -1);
		Activity target = context instanceof Activity ? (Activity) context : screen;
		if (cmd == command && target != null)
			target.finish();
	}
}
