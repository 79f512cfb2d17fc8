/*
 * Abstract base activity that hides the title bar and forwards back presses and close requests to
 * the fragment a subclass returns from getController.
 */
package com.privenex.document.word;

import android.os.Bundle;
import android.view.Window;

import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.porting.ManagedActivity;

public abstract class BaseWordActivity extends ManagedActivity {

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// Must come before any setContentView, which subclasses call after this returns.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onBackPressed() {
    	// Super is not called, so the fragment decides what back does.
    	DocumentBaseFragment fragment = getController();
    	if ( fragment != null ) {
    		fragment.handleBackPress();
    	}
	}

    public abstract DocumentBaseFragment getController();


    public final void performAction() {
    	DocumentBaseFragment fragment = getController();
    	if ( fragment != null ) {
    		fragment.close();
    	}
    }

}
