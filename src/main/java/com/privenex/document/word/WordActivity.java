/*
 * Concrete word activity that inflates main_word_activity and returns the fragment found under
 * Id.fragment as the controller that BaseWordActivity forwards to.
 */
package com.privenex.document.word;

import android.os.Bundle;

import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.polarisoffice6.ResourceIds.Id;
import com.privenex.polarisoffice6.ResourceIds.Layout2;
import com.privenex.polarisoffice6.ResourceIds;

public class WordActivity extends BaseWordActivity {

	/**
	 * Cached by getController and stays null until a lookup finds the fragment.
	 */
	EvBaseEditorFragment baseFragment;

	/** Called when the activity is first created. */
    @Override
	public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView( ResourceIds.Layout2.main_word_activity );
    }

    @Override
	public final DocumentBaseFragment getController() {
        // If no fragment has that id, null is returned and the next call searches again.
        if ( baseFragment == null ) {
        	baseFragment = (EvBaseEditorFragment)getFragmentManager().findFragmentById(Id.fragment);
        }
        return baseFragment;
    }
}
