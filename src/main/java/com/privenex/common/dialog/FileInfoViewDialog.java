/*
 * Shows read-only file information, hosted by a FileInfoViewFragment, in a dialog with a custom
 * title and no buttons. createAlertDialog inflates the view layout and finds the fragment. Each
 * onStart gives the fragment the intent and calls loadInfo, and onDestroyView removes the
 * fragment.
 */
package com.privenex.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.privenex.component.FileInfoViewFragment;
import com.privenex.storage.FeatureFlags;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.polarisoffice6.ResourceIds.StringIds;

public class FileInfoViewDialog extends BaseDialogFragment
{
	private FileInfoViewFragment fileInfoViewFragment;

	@Override
	public final void configure(DialogFactory.DialogSpec item,Object... args)
	{
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState)
	{
		// Read by createAlertDialog when it fills the custom title view.
		titleRes = StringIds.cm_information;

		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	protected final AlertDialog createAlertDialog()
	{
		final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View content = inflater.inflate(ResourceIds.Layout2.dv_file_info_view,null);

		fileInfoViewFragment = (FileInfoViewFragment) getFragmentManager().findFragmentById(ResourceIds.Id.file_info_view_fragment);

		FeatureFlags.allowsEditing();
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),ResourceIds.StyleIds.CustomAlertDialogStyle).setView(content);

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

		if( fileInfoViewFragment != null )
		{
			// The removal is committed even if the activity state was already saved; losing it
			// from that saved state is accepted.
			getFragmentManager().beginTransaction().remove(fileInfoViewFragment).commitAllowingStateLoss();
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();

		// Runs on every start, so the information is reloaded whenever the dialog becomes visible
		// again.
		fileInfoViewFragment.setIntent(getIntent());
		fileInfoViewFragment.loadInfo();
	}
}
