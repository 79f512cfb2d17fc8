/*
 * Builds alert dialogs with an inflated custom title and restyles the platform dialog once it is
 * on screen. The builder inflates the title layout in its constructor and keeps the title
 * TextView, so every title setter writes into that view rather than the built-in title. show()
 * lets the platform create and display the dialog first. It then finds the buttons and the
 * framework panels and sets text size, button widths, background colours and list styling.
 * getDialogStyle gives the style id that callers can pass as the builder theme.
 */
package com.privenex.common.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.storage.FeatureFlags;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.polarisoffice6.ResourceIds.StyleIds;
import com.privenex.util.DisplayUtils;

public final class CustomAlertDialog extends AlertDialog
{
	public static int getDialogStyle()
	{
		FeatureFlags.allowsEditing();
		return StyleIds.CustomAlertDialogStyle;
	}

	protected CustomAlertDialog()
	{
		super(null);
	}

	public static final class CustomAlertBuilder extends AlertDialog.Builder
	{
		protected TextView titleView;
		private Activity activity;
		private int style;

		/**
		 * The context must be an Activity: it is cast and kept for the resources used on the list
		 * view in show(), and any other Context makes this constructor throw ClassCastException.
		 */
		public CustomAlertBuilder(final Context context,final int theme)
		{
			super(context,theme);

			activity = (Activity)context;
			style = theme;

			FeatureFlags.allowsEditing();
			// Inflated without a parent, this title layout is handed to setCustomTitle, so the
			// builder shows it in place of the default title.
			final View view = LayoutInflater.from( getContext() ).inflate( ResourceIds.Layout2.dialog_custom_title, null );
			titleView = (TextView)view.findViewById( ResourceIds.Id.myTitle );
			setCustomTitle( view );
		}

		/**
		 * Both setTitle overloads route into the custom title view; super.setTitle is not called
		 * anywhere in this builder.
		 */
		@Override
		public final Builder setTitle(final int titleId)
		{
			return setTitleRes(titleId);
		}

		@Override
		public final Builder setTitle(final CharSequence title)
		{
			return setTitleText(title);
		}

		public final CustomAlertBuilder setTitleRes(final int titleId)
		{
			FeatureFlags.allowsEditing();
			titleView.setText(titleId);
			return this;
		}

		public final CustomAlertBuilder setTitleText(final CharSequence title)
		{
			FeatureFlags.allowsEditing();
			titleView.setText(title);
			return this;
		}

		/**
		 * Has the same effect as setMessageText. This override keeps the base return type, while
		 * setMessageText returns the subclass for chaining.
		 */
		@Override
		public final Builder setMessage(final CharSequence message)
		{
			super.setMessage(message);
			return this;
		}

		public final CustomAlertBuilder setMessageText(final CharSequence message)
		{
			super.setMessage(message);
			return this;
		}

		@SuppressLint("NewApi")
		@Override
		public final AlertDialog show()
		{
			// super.show() must run first, because the buttons and framework views looked up below
			// exist only once the dialog has been created.
			final AlertDialog dialog = super.show();

			final Button positiveButton = dialog.getButton(BUTTON_POSITIVE);
			final Button negativeButton = dialog.getButton(BUTTON_NEGATIVE);
			final Button neutralButton = dialog.getButton(BUTTON_NEUTRAL);

			FeatureFlags.allowsEditing();
			// The size is read as whole pixels and applied with COMPLEX_UNIT_PX, so density or
			// font scaling is not applied a second time.
			final float buttonTextSize = dialog.getContext().getResources().getDimensionPixelSize(ResourceIds.Dimen.dialog_common_button_text_size);
			positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,buttonTextSize);
			negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,buttonTextSize);
			neutralButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,buttonTextSize);
			positiveButton.setWidth(LayoutParams.WRAP_CONTENT);
			negativeButton.setWidth(LayoutParams.WRAP_CONTENT);
			// getIdentifier resolves a framework id from its full name. When a theme has no such
			// view, nothing is found, which is why each lookup below is null-checked.
			final View titleDivider = dialog.findViewById(getContext().getResources().getIdentifier("android:id/titleDivider", null, null));
			if( titleDivider != null )
			{
				titleDivider.setBackgroundColor(getContext().getResources().getColor(ResourceIds.Color2.custom_dialog_content_bg_color));
			}
			final View contentPanel = dialog.findViewById(getContext().getResources().getIdentifier("android:id/contentPanel", null, null));
			final View scrollView = dialog.findViewById(getContext().getResources().getIdentifier("android:id/scrollView", null, null));
			if( scrollView != null )
			{
				scrollView.setBackgroundColor(getContext().getResources().getColor(ResourceIds.Color2.custom_dialog_content_bg_color));
				if( contentPanel != null )
				{
					// Copies the content panel's minimum height onto the scroll area, so the
					// coloured area is at least that tall.
					scrollView.setMinimumHeight(contentPanel.getMinimumHeight());
				}
			}
			final View customPanel = dialog.findViewById(getContext().getResources().getIdentifier("android:id/customPanel", null, null));
			final View custom = dialog.findViewById(getContext().getResources().getIdentifier("android:id/custom", null, null));
			if( custom != null )
			{
				custom.setBackgroundColor(getContext().getResources().getColor(ResourceIds.Color2.custom_dialog_content_bg_color));
				if( customPanel != null )
				{
					custom.setMinimumHeight(customPanel.getMinimumHeight());
				}
			}
			final ListView listView = dialog.getListView();
			// getListView is null unless the dialog was built with list items, so this styling
			// reaches list dialogs only.
			if( listView != null )
			{
				listView.setDivider( new ColorDrawable( activity.getResources().getColor( ResourceIds.Color2.custom_dialog_content_bg_color ) ) );
				listView.setDividerHeight( DisplayUtils.dpToPx(activity, 0) );
				listView.setSelector( ResourceIds.Drawable2.cm_dialog_list_bg_selector );
				listView.setBackgroundColor( activity.getResources().getColor( ResourceIds.Color2.custom_dialog_content_bg_color ) );
			}

			return dialog;
		}
	}
}
