/*
 * Lets the user choose between exporting all pages and only the current page, then reports the
 * choice to a listener supplied by the caller. configure takes the document type and the listener
 * from the factory arguments. createAlertDialog inflates two radio buttons, styles them and builds
 * the dialog with Done and Cancel. Taps on the radio buttons update selectedRange, and Done passes
 * that value to the listener. onStart gives the title a PDF look for one document type.
 */
package com.privenex.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.privenex.common.control.ControlStyles;
import com.privenex.storage.FeatureFlags;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.polarisoffice6.ResourceIds.StringIds;

public final class ExportRangeDialog extends BaseDialogFragment implements View.OnClickListener
{
	/**
	 * Receives 1 or 2, the only values selectedRange ever holds.
	 */
	public static interface RangeSelectListener
	{
		public abstract void onRangeSelected(int range);
	}

	private int documentType;
	// 1: all pages, 2: current page
	private int selectedRange = 1;
	private RadioButton allPagesButton;
	private RadioButton currentPageButton;
	private RangeSelectListener rangeListener;
	private DialogInterface.OnClickListener buttonClickListener = new DialogInterface.OnClickListener()
	{
		@Override
		public final void onClick(final DialogInterface dialog, final int which)
		{
			// Done reports the current selection; for example, after a tap on the current-page
			// button the listener gets 2. Cancel only dismisses.
			if( which == DialogInterface.BUTTON_POSITIVE )
			{
				rangeListener.onRangeSelected( selectedRange );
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
		titleRes = StringIds.dm_export_range;
		// args must hold an Integer followed by a RangeSelectListener. A shorter array throws
		// ArrayIndexOutOfBoundsException, and other types throw ClassCastException.
		documentType = ((Integer) args[0]).intValue();
		rangeListener = (RangeSelectListener)args[1];
	}

	@Override
	public final Dialog onCreateDialog(final Bundle savedInstanceState)
	{
		positiveButtonRes = StringIds.cm_btn_done;
		negativeButtonRes = StringIds.cm_btn_cancel;

		return super.onCreateDialog( savedInstanceState );
	}

	@Override
	protected final AlertDialog createAlertDialog()
	{
		final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View contents = inflater.inflate( ResourceIds.Layout2.export_popup, null);

		allPagesButton = (RadioButton) contents.findViewById(ResourceIds.Id.print_all);
		currentPageButton = (RadioButton) contents.findViewById(ResourceIds.Id.print_current);
		allPagesButton.setOnClickListener(this);
		currentPageButton.setOnClickListener(this);

		// All pages starts checked, matching the default selectedRange of 1, so pressing Done
		// without a tap exports all pages.
		allPagesButton.setChecked(true);
		currentPageButton.setChecked(false);

		allPagesButton.setText(StringIds.dm_all_pages);
		currentPageButton.setText(StringIds.dm_print_current);

		FeatureFlags.allowsEditing();
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),ResourceIds.StyleIds.CustomAlertDialogStyle).setTitle(titleRes).setPositiveButton(positiveButtonRes, buttonClickListener).setNegativeButton(negativeButtonRes,buttonClickListener).setView(contents);

		FeatureFlags.allowsEditing();
		// Styling after the builder call still takes effect, because the builder holds this same
		// contents view.
		contents.setBackgroundResource(ResourceIds.Color2.custom_dialog_content_bg_color);
		final int textColor = getResources().getColor(ResourceIds.Color2.custom_dialog_text_color_default);
		allPagesButton.setTextColor(textColor);
		currentPageButton.setTextColor(textColor);
		allPagesButton.setBackgroundResource(ResourceIds.Drawable2.list_item_pressed_selector_pdf);
		currentPageButton.setBackgroundResource(ResourceIds.Drawable2.list_item_pressed_selector_pdf);
		final int padding = (int)getResources().getDimension(ResourceIds.Dimen.pl_button_gap);
		allPagesButton.setPadding(padding, 0, padding, 0);
		currentPageButton.setPadding(padding, 0, padding, 0);
		final int disable_bgc = getResources().getColor(ResourceIds.Color2.custom_dialog_content_bg_color);
		final View divideLine = contents.findViewById(ResourceIds.Id.divideline);
		if( divideLine != null )
		{
			divideLine.setBackgroundColor(disable_bgc);
		}

		final View customTitle = inflater.inflate(ResourceIds.Layout2.dialog_custom_title, null);
		titleView = (TextView) customTitle.findViewById(ResourceIds.Id.myTitle);
		titleView.setText(titleRes);
		builder.setCustomTitle(customTitle);

		return builder.create();
	}

	@Override
	public final void onStart()
	{
		super.onStart();

		// Any failure while styling the title is printed and swallowed, so the dialog still
		// starts.
		try
		{
			// 15: PDF document
			if( documentType == 15 )
			{
				// titleView is assigned in createAlertDialog; this check covers a start where it
				// was never set.
				if( titleView != null )
				{
					ControlStyles.applyTitleBackground(titleView,ControlStyles.DocumentType.ePDF);
					titleView.setTextColor(-1);
				}
			}
		}
		catch(final Throwable e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public final void onClick(final View view)
	{
		final int id = view.getId();
		if( id == ResourceIds.Id.print_all )
		{
			// Unchecks the other button by hand so exactly one of the two stays checked, and
			// records the matching range.
			currentPageButton.setChecked(false);
			selectedRange = 1;
		}
		else if( id == ResourceIds.Id.print_current )
		{
			allPagesButton.setChecked(false);
			selectedRange = 2;
		}
	}
}
