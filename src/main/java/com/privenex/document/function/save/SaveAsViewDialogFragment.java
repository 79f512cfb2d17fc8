/*
 * Shows the "save as" dialog for the viewer, using the viewer layout and fragment id. The OK
 * button sends the work to the hosted SaveAsViewFragment's save(0). Unlike the edit variant, it
 * sets no save listener on that fragment, and configure ignores its parameters. onActivityCreated
 * copies the caller's context and the built dialog into the view fragment before initializing it,
 * and onDestroyView removes the fragment.
 */
package com.privenex.document.function.save;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.privenex.common.dialog.BaseDialogFragment;
import com.privenex.common.dialog.DialogFactory;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.ui.theme.ThemeManager;

public final class SaveAsViewDialogFragment extends BaseDialogFragment
{
	private AlertDialog dialog;
	private SaveAsViewFragment viewFragment;
	
	/**
	 * The positive and negative buttons both lead here. Only the positive one saves, and the
	 * dialog is dismissed in both cases.
	 */
	private DialogInterface.OnClickListener clickListener13 = new DialogInterface.OnClickListener()
	{
		@Override
		public final void onClick(DialogInterface dialog, int which)
		{
			switch(which)
			{
				case DialogInterface.BUTTON_POSITIVE:
					SaveAsViewDialogFragment.this.viewFragment.save(0);
			}
			dismiss();
		}
	};
	
	@Override
	public final AlertDialog createAlertDialog()
	{
		LayoutInflater inflater = (LayoutInflater)this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(ResourceIds.Layout2.fm_saveas_view, null);
		// Looked up by id after the layout is inflated and used later without a null check, so a
		// fragment with this id must exist by the time the dialog is built.
		this.viewFragment = (SaveAsViewFragment)getFragmentManager().findFragmentById(ResourceIds.Id.save_as_view_fragment);

		ThemeManager.getInstance();
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), ResourceIds.StyleIds.CustomAlertDialogStyle).
				setPositiveButton(this.positiveButtonRes, this.clickListener13).
				setNegativeButton(this.negativeButtonRes, this.clickListener13).
				setView(view);
		ThemeManager.getInstance();
		View titleView = inflater.inflate(ResourceIds.Layout2.dialog_custom_title, null);
		this.titleView = (TextView)titleView.findViewById(ResourceIds.Id.myTitle);
		this.titleView.setText(this.titleRes);
		builder.setCustomTitle(titleView);
		this.dialog = builder.create();
		return this.dialog;
	}
	
	@Override
	public final void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// These fields must be set before initialize() runs, and this.dialog is already built at
		// this point in the DialogFragment lifecycle.
		this.viewFragment.ownerFragment = getTargetFragment();
		this.viewFragment.dialogType = getDialogType();
		this.viewFragment.listenerTag = getTag();
		this.viewFragment.savedIntent = getIntent();
		this.viewFragment.alertDialog = this.dialog;
		this.viewFragment.initialize();
	}
	
	@Override
	public final void onDestroyView()
	{
		super.onDestroyView();
		if( this.viewFragment != null )
		{
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			// The hosted fragment is removed alongside the dialog's view, so it is not left in the
			// fragment manager.
			fragmentTransaction.remove(this.viewFragment).commit();
		}
	}
	
	@Override
	public final void onStart()
	{
		super.onStart();
	}
	
	/**
	 * No parameters are read here, so no result listener is ever assigned.
	 */
	@Override
	public final void configure(DialogFactory.DialogSpec spec, Object... params)
	{}
	
	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// These resources must be set before the base class builds the dialog, because
		// createAlertDialog reads them.
		this.positiveButtonRes = ResourceIds.StringIds.cm_btn_ok;
		this.negativeButtonRes = ResourceIds.StringIds.cm_btn_cancel;
		this.titleRes = ResourceIds.StringIds.dm_save_as;
		return super.onCreateDialog(savedInstanceState);
	}
}
