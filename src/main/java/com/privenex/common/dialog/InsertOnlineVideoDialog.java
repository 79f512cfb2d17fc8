/*
 * Hosts an InsertOnlineVideoFragment in a dialog with OK and Cancel buttons and a fixed custom
 * title. createAlertDialog inflates the fragment's layout and finds the fragment. onStart gives
 * the fragment the dialog and a request code and calls setup. OK forwards confirmation to the
 * fragment, Cancel dismisses, and onDestroyView removes the fragment.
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
import com.privenex.document.slide.InsertOnlineVideoFragment;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.polarisoffice6.ResourceIds.StringIds;

public class InsertOnlineVideoDialog extends BaseDialogFragment
{
	private InsertOnlineVideoFragment onlineVideoFragment;
	private DialogInterface.OnClickListener buttonClickListener = new DialogInterface.OnClickListener()
	{
		@Override
		public final void onClick(final DialogInterface dialog, final int which)
		{
			// OK hands 0 to the fragment's onConfirm without dismissing here; Cancel dismisses.
			if( which == DialogInterface.BUTTON_POSITIVE )
			{
				onlineVideoFragment.onConfirm(0);
			}
			else
			{
				dialog.dismiss();
			}
		}
	};

	@Override
	public final void configure(DialogFactory.DialogSpec item,Object... args)
	{
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState)
	{
		// These inherited fields are what createAlertDialog reads for the buttons and the custom
		// title.
		positiveButtonRes = StringIds.cm_btn_ok;
		negativeButtonRes = StringIds.cm_btn_cancel;
		titleRes = StringIds.dm_onlinevideo;

		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	protected final AlertDialog createAlertDialog()
	{
		final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View content = inflater.inflate(ResourceIds.Layout2.insert_onlinevideo,null);

		onlineVideoFragment = (InsertOnlineVideoFragment) getFragmentManager().findFragmentById(ResourceIds.Id.insert_onlinevideo_fragment);

		FeatureFlags.allowsEditing();
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),ResourceIds.StyleIds.CustomAlertDialogStyle).setPositiveButton(positiveButtonRes, buttonClickListener).setNegativeButton(negativeButtonRes,buttonClickListener).setView(content);

		FeatureFlags.allowsEditing();
		final View customTitle = inflater.inflate(ResourceIds.Layout2.dialog_custom_title, null);
		titleView = (TextView) customTitle.findViewById(ResourceIds.Id.myTitle);
		titleView.setText(titleRes);
		builder.setCustomTitle(customTitle);

		return builder.create();
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();

		if( onlineVideoFragment != null )
		{
			// commitAllowingStateLoss still removes the fragment after the activity state has been
			// saved, and leaves that change out of the saved state.
			getFragmentManager().beginTransaction().remove(onlineVideoFragment).commitAllowingStateLoss();
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();

		// No guard here, so the dialog, request code and setup call are applied again on every
		// start; dialogType doubles as the request code.
		onlineVideoFragment.dialog = alertDialog;
		onlineVideoFragment.requestCode = dialogType;
		onlineVideoFragment.setup();
	}
}
