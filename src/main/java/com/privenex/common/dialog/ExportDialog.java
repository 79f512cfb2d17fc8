/*
 * Shows an export dialog whose body is a layout holding an ExportFragment, with OK and Cancel
 * buttons and a custom title. createAlertDialog inflates the body and looks up the fragment by id.
 * onActivityCreated then gives the fragment the dialog and the launch intent and asks it to set
 * itself up. OK forwards the choice to the fragment, Cancel dismisses, and onDestroyView removes
 * the fragment through the fragment manager.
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
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.polarisoffice6.ResourceIds.StringIds;
import com.privenex.polarisoffice6.common.ExportFragment;

public final class ExportDialog extends BaseDialogFragment
{
	private DialogInterface.OnClickListener buttonClickListener = new DialogInterface.OnClickListener()
	{
		@Override
		public final void onClick(final DialogInterface dialog, final int which)
		{
			// OK passes item index 0 to the fragment; any other button, here only Cancel,
			// dismisses the dialog.
			if( which == DialogInterface.BUTTON_POSITIVE )
			{
				exportFragment.onExportItemSelected(0);
			}
			else
			{
				dialog.dismiss();
			}
		}
	};
	private ExportFragment exportFragment;

	/**
	 * Takes no arguments; button labels and the title are fixed in onCreateDialog instead.
	 */
	@Override
	public final void configure(DialogFactory.DialogSpec item,Object... args)
	{
	}

	@Override
	protected final AlertDialog createAlertDialog()
	{
		final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final View content = inflater.inflate( ResourceIds.Layout2.fm_export, null );

		exportFragment = (ExportFragment) getFragmentManager().findFragmentById(ResourceIds.Id.export_fragment);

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
	public final void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// The dialog and the intent are assigned before setupFromIntent, so the fragment sets up
		// with both already in place.
		exportFragment.dialog = alertDialog;
		exportFragment.launchIntent = getIntent();
		exportFragment.setupFromIntent();
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// These inherited fields are what createAlertDialog reads for the two buttons and the
		// custom title text.
		positiveButtonRes = StringIds.cm_btn_ok;
		negativeButtonRes = StringIds.cm_btn_cancel;
		titleRes = StringIds.dm_actionbar_export;

		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public final void onDestroyView()
	{
		super.onDestroyView();

		// Skipped when the lookup found no fragment, so tearing down never removes a null
		// fragment.
		if( exportFragment != null )
		{
			getFragmentManager().beginTransaction().remove(exportFragment).commit();
		}
	}
}
