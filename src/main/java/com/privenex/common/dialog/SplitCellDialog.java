/*
 * Splits a table cell through a dialog whose OK and Cancel buttons forward to a fragment embedded
 * in the inflated layout. createAlertDialog resolves the fragment and sets its mode from the
 * intent's style code before building the dialog. onStart hands the fragment the dialog and has it
 * set up its views. onDestroyView removes the fragment.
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

import com.privenex.common.control.ControlStyles;
import com.privenex.storage.FeatureFlags;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.SplitCellFragment;

public class SplitCellDialog extends BaseDialogFragment{
	private SplitCellFragment splitCellFragment;
	/**
	 * The positive button calls onConfirm(0) on the fragment; any other button just dismisses the
	 * dialog.
	 */
	private DialogInterface.OnClickListener buttonClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if(which == DialogInterface.BUTTON_POSITIVE){
				splitCellFragment.onConfirm(0);
			}else{
				dialog.dismiss();    		}
		}
	};
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	positiveButtonRes = R.string.cm_btn_ok;
    	negativeButtonRes = R.string.cm_btn_cancel;
    	titleRes = R.string.dm_split;
        return super.onCreateDialog(savedInstanceState);
    }
    
    @Override
    protected AlertDialog createAlertDialog() {
    	 LayoutInflater li = (LayoutInflater) this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	 View v = li.inflate(R.layout.split_cell, null);
    	 splitCellFragment = (SplitCellFragment)getFragmentManager().findFragmentById(R.id.split_cell_fragment);
    	 // The "style_type" extra falls back to the eCOMMON code when absent. The code is mapped
    	 // through docTypeFromCode, and the result becomes the fragment's mode.
    	 ControlStyles.DocumentType actionBarType = ControlStyles.docTypeFromCode(this.getIntent().getIntExtra("style_type", ControlStyles.DocumentType.eCOMMON.code));
    	 splitCellFragment.mode = actionBarType;
    	 // At this point alertDialog holds whatever the base had before this builder's create
    	 // call; onStart assigns it again.
    	 splitCellFragment.dialog = alertDialog;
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
		 return builder.create();
    }
    
    @Override
	public void onDestroyView() {
		super.onDestroyView();
		// Plain commit throws IllegalStateException if it runs after the activity has saved its
		// state.
		if(splitCellFragment!=null)
		{	getFragmentManager().beginTransaction().remove(splitCellFragment).commit();	}
	}
    
    @Override
	public void onStart() {
		super.onStart();
		splitCellFragment.dialog = alertDialog;
		// initViews runs after the dialog reference is refreshed, so the fragment sees the current
		// dialog.
		splitCellFragment.initViews();
	}
	
	@Override
	public void configure(DialogFactory.DialogSpec evt, Object... args) {
	}
}
