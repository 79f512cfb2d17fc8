/*
 * Lets the user pick a bookmark in a dialog with OK and Cancel buttons, and leaves the list logic
 * to a fragment found by id after the body layout is inflated. The title resource is read from an
 * intent extra. onStart passes the fragment the launch intent and this dialog's type as its
 * request code, then has it load its data. onDestroyView removes the fragment so the layout can be
 * inflated again later.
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
import com.privenex.polarisoffice6.common.hyperlink.CommonBookmarkSelectListFragment;

public class CommonBookmarkSelectDialog extends BaseDialogFragment{
	private CommonBookmarkSelectListFragment commonBookmarkFragment;
	/**
	 * The positive button forwards to the fragment with onConfirm(0), and any other button only
	 * dismisses. The fragment must therefore already have been resolved in createAlertDialog by
	 * the time a button is clicked.
	 */
	private DialogInterface.OnClickListener buttonClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if(which == DialogInterface.BUTTON_POSITIVE){
				commonBookmarkFragment.onConfirm(0);
			}else{
				dialog.dismiss();
			}
		}
	};
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	positiveButtonRes = R.string.cm_btn_ok;
    	negativeButtonRes = R.string.cm_btn_cancel;
    	
    	// With no intent, titleRes keeps its previous value. With an intent that lacks the extra,
    	// the title resource becomes 0.
    	if(intent != null) {
    		titleRes = intent.getIntExtra("bookmark_tab_content_int_actionbar_title_id", 0);
    	}
    	
        return super.onCreateDialog(savedInstanceState);
    }
    
    @Override
    protected AlertDialog createAlertDialog() {
    	 LayoutInflater li = (LayoutInflater) this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	 View v = li.inflate(R.layout.hyperlink_select_bookmark_empty, null);
    	 // The lookup relies on the inflation above having registered a fragment with this id;
    	 // onStart and the button listener use it without a null check.
    	 commonBookmarkFragment = (CommonBookmarkSelectListFragment)getFragmentManager().findFragmentById(R.id.common_bookmark_select_fragment);
    	 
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
		// The removal is committed with commitAllowingStateLoss, so it does not throw if the
		// activity state has already been saved.
		if(commonBookmarkFragment != null)
		{	getFragmentManager().beginTransaction().remove(commonBookmarkFragment).commitAllowingStateLoss();	}
	}
    
    @Override
	public void onStart() {
		super.onStart();
		commonBookmarkFragment.setLaunchIntent(getIntent());
		// dialogType becomes the fragment's request code. loadIntentData runs last, so the intent
		// and the request code are both in place before loading.
		commonBookmarkFragment.requestCode = dialogType;
		commonBookmarkFragment.loadIntentData();
	}
    
	@Override
	public void configure(DialogFactory.DialogSpec evt, Object... args) {
	}
}
