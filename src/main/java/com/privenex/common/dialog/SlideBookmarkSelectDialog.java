/*
 * Picks a slide position in a dialog with OK and Cancel buttons, and leaves the list to a fragment
 * found by id after the body layout is inflated. onStart passes the fragment the dialog, the
 * intent and this dialog's type as its request code, then has it load its data. OK forwards to the
 * fragment, while Cancel dismisses this dialog fragment. onDestroyView removes the embedded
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
import com.privenex.polarisoffice6.common.hyperlink.SlideBookmarkSelectListFragment;

public class SlideBookmarkSelectDialog extends BaseDialogFragment{
	private SlideBookmarkSelectListFragment bookmarkSelectFragment;
	private AlertDialog bookmarkSelectDialog;
	private DialogInterface.OnClickListener buttonClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if(which == DialogInterface.BUTTON_POSITIVE){
				bookmarkSelectFragment.onConfirm(0);
			}else{
				// Cancel calls this fragment's own dismiss rather than dismissing the
				// DialogInterface it was given, as the other dialogs here do.
				SlideBookmarkSelectDialog.this.dismiss();
			}
		}
	};
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	positiveButtonRes = R.string.cm_btn_ok;
    	negativeButtonRes = R.string.cm_btn_cancel;
    	titleRes = R.string.dm_slide_position;
    	
        return super.onCreateDialog(savedInstanceState);
    }
    
    @Override
    protected AlertDialog createAlertDialog() {
    	 LayoutInflater li = (LayoutInflater) this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	 View v = li.inflate(R.layout.hyperlink_select_bookmark, null);
    	 // Used without a null check in onStart and in the button listener, so the layout must
    	 // provide a fragment under this id.
    	 bookmarkSelectFragment = (SlideBookmarkSelectListFragment)getFragmentManager().findFragmentById(R.id.slide_bookmark_select_fragment);
    	 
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
 		 // The built dialog is stored, but onStart hands the fragment the base's alertDialog
 		 // field.
 		 bookmarkSelectDialog = builder.create();
 		 return bookmarkSelectDialog;
    }
    
    @Override
	public void onDestroyView() {
		super.onDestroyView();
		// Plain commit throws IllegalStateException if it runs after the activity has saved its
		// state.
		if(bookmarkSelectFragment!=null)
		{	getFragmentManager().beginTransaction().remove(bookmarkSelectFragment).commit();	}
	}
    
    @Override
	public void onStart() {
		super.onStart();
		bookmarkSelectFragment.dialog = alertDialog;
		bookmarkSelectFragment.setIntent(getIntent());
		bookmarkSelectFragment.requestCode = dialogType;
		// loadData comes last, after the dialog, intent and request code are assigned.
		bookmarkSelectFragment.loadData();
	}
    
	@Override
	public void configure(DialogFactory.DialogSpec evt, Object... args) {
	}
}
