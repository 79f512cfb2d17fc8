/*
 * Declares the mode, reset, busy, ready, pause and resume, and editing hooks that a document view
 * listener adds to its inherited callbacks.
 */
package com.privenex.office.docview.gesture;

public interface DocViewEventListener extends DocViewCallback {
	
	public void setMode(int nMode);

	public void reset();

	public boolean isBusy();

	public boolean isReady();

	public void onResume();

	public void onPause();

	public boolean isEditing();
	

}
