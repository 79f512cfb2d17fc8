/*
 * Hosts the sheet editor. It inflates the sheet layout and exposes the fragment declared there as
 * its controller.
 */
package com.privenex.document.sheet;

import android.os.Bundle;

import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.document.word.BaseWordActivity;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.polarisoffice6.ResourceIds;

public class SheetActivity extends BaseWordActivity
{
	/**
	 * This is cached lazily by getController and stays null until a lookup succeeds.
	 */
	EvBaseEditorFragment fragment;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.Layout2.main_sheet_activity);
	}
	
	@Override
	public final DocumentBaseFragment getController()
	{
		// The lookup only finds the fragment after setContentView in onCreate has added it; until
		// then null is returned, and the lookup is repeated on each later call.
		if ( fragment == null )
		{
			fragment = (EvBaseEditorFragment)getFragmentManager().findFragmentById(ResourceIds.Id.fragment);
		}
		
		return fragment;
	}
}
