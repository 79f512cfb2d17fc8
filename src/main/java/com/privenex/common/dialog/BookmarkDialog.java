/*
 * Shows a titled AlertDialog whose body is an inflated layout and drives a bookmark fragment found
 * in the fragment manager under a fixed id. createAlertDialog inflates the body and a custom
 * title, then keeps the fragment reference. onStart gives that fragment the intent and has it
 * build its view. onDestroyView removes the fragment again.
 */
package com.privenex.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.privenex.storage.FeatureFlags;
import com.privenex.document.word.BookmarkFragment;
import com.privenex.polarisoffice6.R;

public final class BookmarkDialog extends BaseDialogFragment{
	private BookmarkFragment bookmarkFragment;
    @Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
    	// Assigned before delegating, because createAlertDialog sets the custom title text from
    	// this resource.
    	titleRes = R.string.dm_bookmark;
		return super.onCreateDialog(savedInstanceState);
	}
    
    @Override
    protected AlertDialog createAlertDialog() {
    	 LayoutInflater li = (LayoutInflater) this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	 View v = li.inflate(R.layout.bookclip, null); 
    	 // The lookup expects inflating the layout above to have registered a fragment with this
    	 // id; onStart dereferences the result without a null check.
    	 bookmarkFragment = (BookmarkFragment)getFragmentManager().findFragmentById(R.id.bookmark_fragment);
    	 
    	 FeatureFlags.allowsEditing();
    	 AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.CustomAlertDialogStyle)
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
		// Removing the fragment keeps a later inflation from finding one already registered under
		// the same id. commitAllowingStateLoss avoids the IllegalStateException that plain commit
		// raises once the activity state is saved.
		if(bookmarkFragment!=null)
		{	getFragmentManager().beginTransaction().remove(bookmarkFragment).commitAllowingStateLoss();	}
	}
    
    @Override
	public void onStart() {
		super.onStart();
		// The intent is handed over before setUpView, so the fragment has it while building its
		// view.
		bookmarkFragment.setIntent(getIntent());
		bookmarkFragment.setUpView();
	}
	
	@Override
	public void configure(DialogFactory.DialogSpec evt, Object... args) {
	}
}
