/*
 * Contract the dispatcher uses to start, print, query and cancel a job, whichever adapter
 * implements it.
 */
package com.privenex.polarisoffice6.print;

import android.app.Activity;

import com.privenex.document.baseframe.DocumentBaseFragment;

public interface PrintTask {
	void start(Activity activity);
	boolean isPrinting();
	void print(DocumentBaseFragment fragment);
	void cancel();
}
