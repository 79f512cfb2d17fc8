/*
 * Rotates an object through a dialog whose OK button asks a layout-embedded fragment to send its
 * result, while Cancel only closes the dialog. createAlertDialog resolves the fragment and tells
 * it the document type from the intent before building the dialog. onStart gives the fragment the
 * dialog and the intent, makes its root view focusable in touch mode and has it set up its views.
 * onDestroyView removes the fragment.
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
import com.privenex.polarisoffice6.common.RotateObjFragment;

public class RotateObjectDialog extends BaseDialogFragment {
	private RotateObjFragment rotateFragment;
	private AlertDialog rotateDialog;
	/**
	 * On positive the fragment's sendResultToFragment does the work; any other button dismisses.
	 */
	private DialogInterface.OnClickListener buttonClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if(which == DialogInterface.BUTTON_POSITIVE){
				rotateFragment.sendResultToFragment();
			}else{
				dialog.dismiss();
			}
		}
	};
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	positiveButtonRes = R.string.cm_btn_ok;
    	negativeButtonRes = R.string.cm_btn_cancel;
    	titleRes = R.string.dm_rotate;
        return super.onCreateDialog(savedInstanceState);
    }
    @Override
    protected AlertDialog createAlertDialog() {
    	 LayoutInflater li = (LayoutInflater) this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	 View v = li.inflate(R.layout.rotate, null);
    	 rotateFragment = (RotateObjFragment)getFragmentManager().findFragmentById(R.id.rotate_fragment);
    	 // The "doc_type" extra defaults to 4 when absent and is mapped through docTypeFromCode.
    	 // getIntent must return an intent here, and the fragment must have been found, because
    	 // both are dereferenced.
    	 ControlStyles.DocumentType actionBarType = ControlStyles.docTypeFromCode(this.getIntent().getIntExtra("doc_type", 4));
    	 rotateFragment.actionBarType = actionBarType;
    	 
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
 		 rotateDialog = builder.create();
 		 return rotateDialog;
    }
    @Override
	public void onDestroyView() {
		super.onDestroyView();
		// commitAllowingStateLoss lets the removal go through even after the activity state has
		// been saved.
		if(rotateFragment != null)
		{	getFragmentManager().beginTransaction().remove(rotateFragment).commitAllowingStateLoss();}
	}
    
    @Override
	public void onStart() {
		super.onStart();
		rotateFragment.dialog = alertDialog;
		rotateFragment.intent = getIntent();
		// Lets the fragment's root view take focus while in touch mode. getView must be non-null,
		// which means the fragment's view has to exist by onStart.
		rotateFragment.getView().setFocusableInTouchMode(true);
		// initViews runs last, once the dialog and intent are set and the view is focusable.
		rotateFragment.initViews();
	}
	
	@Override
	public void configure(DialogFactory.DialogSpec evt, Object... args) {
	}
}
