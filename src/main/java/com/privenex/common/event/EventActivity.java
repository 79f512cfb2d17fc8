/*
 * Base activity that builds a KeyEventHelper in onCreate and sends every key event through it
 * first. When the helper does not consume an event, normal activity dispatch handles it.
 */
package com.privenex.common.event;

import android.os.Bundle;
import android.view.KeyEvent;

import com.privenex.input.KeyHandler;
import com.privenex.input.PressStateHandler;
import com.privenex.porting.ManagedActivity;

public class EventActivity extends ManagedActivity
						   implements PressStateHandler.ViewStateListener {
	
	protected KeyEventHelper	eventHelper;
	protected KeyHandler		keyHandler;
	protected PressStateHandler	viewHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		eventHelper = new KeyEventHelper(this);
		// Keeps the helper's handlers in fields so subclasses can use them directly.
		keyHandler = eventHelper.keyHandler;
		viewHandler = eventHelper.viewHelper;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean consumed = eventHelper.handleKey(event);
		// super.dispatchKeyEvent runs only when the helper reports the event unconsumed.
		return consumed || super.dispatchKeyEvent(event);
	}

}
