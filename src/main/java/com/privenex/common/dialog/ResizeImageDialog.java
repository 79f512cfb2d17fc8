/*
 * Resizes an image through a dialog whose OK and Cancel buttons forward to a fragment embedded in
 * the inflated layout. createAlertDialog builds the dialog and keeps the fragment. onStart passes
 * the fragment the base dialog, the intent and the dialog type, then has it initialise from the
 * intent. refreshContent also updates the fragment's labels, and onDestroyView removes the
 * fragment.
 */
package com.privenex.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.privenex.storage.FeatureFlags;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.ResizeImageFragment;

public class ResizeImageDialog extends BaseDialogFragment{
	private ResizeImageFragment resizeFragment;
	private AlertDialog resizeDialog;
	/**
	 * The positive button calls onConfirm(0) on the fragment; any other button just dismisses the
	 * dialog.
	 */
	private DialogInterface.OnClickListener buttonClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if(which == DialogInterface.BUTTON_POSITIVE){
				resizeFragment.onConfirm(0);
			}else{
				dialog.dismiss();
			}
		}
	};
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	positiveButtonRes = R.string.cm_btn_ok;
    	negativeButtonRes = R.string.cm_btn_cancel;
    	titleRes = R.string.dm_size;
        return super.onCreateDialog(savedInstanceState);
    }
    
    @Override
    protected AlertDialog createAlertDialog() {
    	
    	 LayoutInflater li = (LayoutInflater) this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	 View v = li.inflate(R.layout.resize_image, null);
    	 // Resolved after inflation; onStart, refreshContent and the button listener all use it
    	 // without a null check.
    	 resizeFragment = (ResizeImageFragment)getFragmentManager().findFragmentById(R.id.resize_image_fragment);
    	 
    	 FeatureFlags.allowsEditing();
    	 AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.CustomAlertDialogStyle)
				.setPositiveButton(positiveButtonRes, buttonClickListener)
		        .setNegativeButton(negativeButtonRes, buttonClickListener)
		        .setView(v);
		 FeatureFlags.allowsEditing();
		 View vt = li.inflate(R.layout.dialog_custom_title, null);
		 titleView = (TextView)vt.findViewById(R.id.myTitle);
		 titleView.setText(titleRes);
		 builder.setCustomTitle(vt);
		 // The built dialog is kept in resizeDialog as well as returned, but onStart gives the
		 // fragment the base's alertDialog field instead.
		 resizeDialog = builder.create();
		 return resizeDialog;
    }
    @Override
	public void onDestroyView() {
		super.onDestroyView();
		// Plain commit throws IllegalStateException if it runs after the activity has saved its
		// state.
		if(resizeFragment!=null)
		{	getFragmentManager().beginTransaction().remove(resizeFragment).commit();	}
	}
    
    @Override
    protected void refreshContent()
    {
    	super.refreshContent();
    	// Runs after the base refresh, so the fragment's label update is applied last.
    	resizeFragment.updateLabels();
    }
    
    @Override
	public void onStart() {
		super.onStart();
		// The dialog, intent and request code are all assigned before initFromIntent, so they are
		// set when the fragment initialises.
		resizeFragment.dialog = alertDialog;
		resizeFragment.intent = getIntent();
		resizeFragment.targetRequestCode = dialogType;
		resizeFragment.initFromIntent();
	}
	
	@Override
	public void configure(DialogFactory.DialogSpec evt, Object... args) {
	}

}
