/*
 * Callback for a host that must react when the text fragment closes.
 */
package com.privenex.document.text.fragment;

public interface OnFinishListener
{
	public void onFinish();
}
