/*
 * Callback that receives the action string of a broadcast intent.
 */
package com.privenex.common.event;

public interface ActionListener {
	void onAction(String action);
}
