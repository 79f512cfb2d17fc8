/*
 * Shows a PDF bookmark list, hosted by a PdfBookmarkFragment, in a dialog with a custom title and
 * no buttons. createAlertDialog inflates the list layout and finds the fragment. Each onStart
 * gives the fragment the intent and refreshes its view, and onDestroyView removes the fragment.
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
import com.privenex.document.pdf.PdfBookmarkFragment;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.polarisoffice6.ResourceIds.StringIds;

public final class PdfBookmarkDialog extends BaseDialogFragment
{
	private PdfBookmarkFragment bookmarkFragment;

	@Override
	public final void configure(DialogFactory.DialogSpec item,Object... args)
	{
	}

	@Override
	public final Dialog onCreateDialog(final Bundle savedInstanceState)
	{
		// Read by createAlertDialog as the text for the custom title view.
		titleRes = StringIds.dm_bookmark;

		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	protected final AlertDialog createAlertDialog()
	{
		final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View content = inflater.inflate(ResourceIds.Layout2.pdf_tableofcontent_listview,null);

		bookmarkFragment = (PdfBookmarkFragment) getFragmentManager().findFragmentById(ResourceIds.Id.pdf_bookmark_fragment);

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
	public final void onDestroyView()
	{
		super.onDestroyView();

		// Skipped when no fragment was found, so teardown does not try to remove a null fragment.
		if( bookmarkFragment != null )
		{
			getFragmentManager().beginTransaction().remove(bookmarkFragment).commit();
		}
	}

	@Override
	public final void onStart()
	{
		super.onStart();

		// The intent is set before updateView, so every start refreshes the list from the current
		// intent.
		bookmarkFragment.setIntent(getIntent());
		bookmarkFragment.updateView();
	}
}
