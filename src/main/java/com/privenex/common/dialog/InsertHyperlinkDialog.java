/*
 * Hosts an InsertHyperlinkFragment in a dialog used both to insert and to edit a hyperlink, with
 * OK and Cancel buttons. configure picks the title from a mode string, and createAlertDialog
 * builds the dialog around the fragment's layout. onStart wires the fragment to the dialog, the
 * intent and a request code and initializes it, but only while the fragment reports it is not
 * initialized. Activity results are passed straight on to the fragment.
 */
package com.privenex.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.privenex.storage.FeatureFlags;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.polarisoffice6.ResourceIds.StringIds;
import com.privenex.polarisoffice6.common.hyperlink.InsertHyperlinkFragment;

public class InsertHyperlinkDialog extends BaseDialogFragment
{
	private InsertHyperlinkFragment hyperlinkFragment;
	private DialogInterface.OnClickListener buttonClickListener = new DialogInterface.OnClickListener()
	{
		@Override
		public final void onClick(final DialogInterface dialog, final int which)
		{
			// OK first lets the fragment confirm with 0; after that, the dialog is dismissed for
			// either button.
			if( which == DialogInterface.BUTTON_POSITIVE )
			{
				hyperlinkFragment.onConfirm(0);
			}
			dismiss();
		}
	};

	@Override
	public final void configure(DialogFactory.DialogSpec item,Object... args)
	{
		// args[0] must be a String, or a null, else the cast throws ClassCastException.
		final String mode = (String) args[0];

		// TextUtils.equals accepts a null mode. A mode matching neither string leaves titleRes
		// unchanged.
		if( TextUtils.equals(mode, "insert_hyperlink") )
		{
			titleRes = StringIds.dm_insert_hyperlink;
		}
		else if( TextUtils.equals(mode, "edit_hyperlink") )
		{
			titleRes = StringIds.dm_edit_hyperlink;
		}
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState)
	{
		positiveButtonRes = StringIds.cm_btn_ok;
		negativeButtonRes = StringIds.cm_btn_cancel;

		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	protected final AlertDialog createAlertDialog()
	{
		final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View content = inflater.inflate(ResourceIds.Layout2.insert_hyperlink,null);

		hyperlinkFragment = (InsertHyperlinkFragment) getFragmentManager().findFragmentById(ResourceIds.Id.insert_hyperlink_fragment);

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

		if( hyperlinkFragment != null )
		{
			getFragmentManager().beginTransaction().remove(hyperlinkFragment).commitAllowingStateLoss();
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();

		// Guarded by the fragment's initialized flag, so a later onStart does not repeat the
		// setup.
		if( !hyperlinkFragment.initialized )
		{
			hyperlinkFragment.setIntent(getIntent());
			hyperlinkFragment.dialog = alertDialog;
			// dialogType serves as the fragment's request code. All fields are set before
			// initialize, and focusInput runs last.
			hyperlinkFragment.requestCode = dialogType;
			hyperlinkFragment.initialize();
			hyperlinkFragment.focusInput();
		}
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		// Every result, whatever its request code, is handed to the fragment; this dialog handles
		// none itself.
		hyperlinkFragment.onActivityResult( requestCode, resultCode, data );
	}
}
