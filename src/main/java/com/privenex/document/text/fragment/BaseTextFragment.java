/*
 * Base fragment for the text editor that inflates the text layout and keeps an optional finish
 * listener. Its lifecycle overrides call DebugGuards.guardSave and then delegate to the
 * superclass. close() runs the superclass close first, then notifies the listener only when
 * PortingUtil.finishOnClose is set and a listener has been registered.
 */
package com.privenex.document.text.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.base.DebugGuards;
import com.privenex.base.DialogHostFragment;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.porting.PortingUtil;

public class BaseTextFragment extends DialogHostFragment {
	
	/**
	 * Stays null until setListener is called; close() skips the notification while it is null.
	 */
	protected OnFinishListener listener = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		DebugGuards.guardSave();
		super.onCreate(savedInstanceState);
		
		DebugGuards.guardSave();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		DebugGuards.guardSave();

		View v = null;
		// attachToRoot is false because the fragment manager attaches the returned view to the
		// container itself.
		v = inflater.inflate(ResourceIds.Layout2.te_textmain, container, false);

		DebugGuards.guardSave();

		return v;
	}

	/**
	 * Final so subclasses cannot bypass it; a later call replaces the earlier listener, and
	 * passing null turns the notification off.
	 */
	public final void setListener( OnFinishListener listener )
	{
		DebugGuards.guardSave();
		this.listener = listener;
		DebugGuards.guardSave();
	}
	
	@Override
	public void onActivityCreated( Bundle savedInstanceState ) 
	{
		DebugGuards.guardSave();
		super.onActivityCreated( savedInstanceState );
	}
	
	@Override
	public void onDestroy()
	{
		DebugGuards.guardSave();
		super.onDestroy();
	}
	
	@Override
	public void onStart()
	{
		DebugGuards.guardSave();
		super.onStart();
	}
	
	@Override
	public void onStop()
	{
		DebugGuards.guardSave();
		super.onStop();
	}
	
	@Override
	public void onResume()
	{
		DebugGuards.guardSave();
		super.onResume();
	}
	
	@Override
	public void onPause()
	{
		DebugGuards.guardSave();
		super.onPause();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{		
		DebugGuards.guardSave();
		super.onConfigurationChanged( newConfig );
	}

	@Override
	public void close() {
		super.close();
		// Both conditions must hold: with finishOnClose off, a registered listener is never
		// called.
		if (PortingUtil.finishOnClose && this.listener != null) {
			this.listener.onFinish();
		}
	}
}
