/*
 * An activity base that reads the "INTCMD" extra into command, defaulting to -1, and registers a
 * close-broadcast receiver carrying that value in onCreate. onDestroy unregisters the receiver.
 * Orientation changes reach the superclass only after a subclass has set actionBar, and locale
 * changes are ignored.
 */
package com.privenex.base;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.privenex.common.receiver.CloseReceiver;
import com.privenex.document.extension.actionbar.ActionBarBase;
import com.privenex.document.extension.actionbar.ActionBarManager;

public class CommandActivity extends BasePlainActivity {
	private CloseReceiver closeReceiver;
	protected int command;
	protected ActionBarManager actionBarHelper;
	protected ActionBarBase actionBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent objIntent = getIntent();
		command = objIntent.getIntExtra("INTCMD", -1);
		/** close Receiver */
		this.closeReceiver = new CloseReceiver();
		closeReceiver.command = command;
		IntentFilter closeFilter = new IntentFilter();
		closeFilter.addAction("com.privenex.polarisoffice7.CLOSE");
		registerReceiver(closeReceiver, closeFilter);
	}

	@Override
	protected void onDestroy() {
		if (closeReceiver != null) {
			unregisterReceiver(closeReceiver);
			closeReceiver = null;
		}
		super.onDestroy();
	}

	/**
	 * Declared final so that subclasses cannot bypass the null check; orientation handling waits
	 * until actionBar is assigned.
	 */
	@Override
	protected final void applyOrientation(int nOrientation) {
		if (actionBar == null) {
			return;
		}
		super.applyOrientation(nOrientation);}

	/**
	 * The body is empty, so a locale change does nothing here.
	 */
	@Override
	protected void onLocaleChanged() {
	}

}
