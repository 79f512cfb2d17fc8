/*
 * Builds the themed dialogs used by the editors and viewers, and restyles each one right after it
 * appears. The alert, progress and print dialogs are inner (non-static) classes, so they are built
 * through the shared object from getInstance(), which passes the dialog style from
 * CustomAlertDialog. The static helpers instead build SettingsDialog, CheckListDialog and
 * BasicDialog with the fixed CustomAlertDialogStyle. Each inner dialog's show() first calls
 * super.show(), then looks up framework views by name to recolor their backgrounds and, for most
 * of them, to resize button text. The aliases at the end only forward to the static helpers.
 */
package com.privenex.polarisoffice6.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.base.DebugGuards;
import com.privenex.base.DialogHostFragment;
import com.privenex.common.dialog.CustomAlertDialog;
import com.privenex.storage.FeatureFlags;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.util.DisplayUtils;

import java.util.ArrayList;

public final class DialogFactory {
	
	/**
	 * Created on the first getInstance() call and reused after that; the inner dialog classes need
	 * it as their enclosing instance.
	 */
	protected static DialogFactory instance;

	private DialogFactory()
	{
	}
		
	/**
	 * 다이얼로그 팩토리 객체를 반환
	 * @return 팩토리 생성 객체
	 */
	public static DialogFactory getInstance()
	{
		if(instance == null)
		{
			instance = new DialogFactory();
		}
		return instance;
	}

	/**
	 * 프린트 다이얼로그 생성
	 * @param activity Activity
	 * @param isLoadingImage 이미지 로딩/비디오 로딩 여부
	 * @return 생성된 PrintProgressDialog
	 */
	public final PrintProgressDialog createPrintDialog(Activity activity, boolean isLoadingImage)
	{
		// isLoadingImage picks whether the title reads as the image insert string or the video
		// insert string.
		return new PrintProgressDialog(activity, CustomAlertDialog.getDialogStyle(), isLoadingImage);
	}
	
	/**
	 * alert 다이얼로그 생성
	 * @param activity Activity
	 * @param titleResId Title String ID
	 * @param messageResId Message String ID 
	 * @return alert 다이얼로그 객체
	 */
	public final ThemedAlertDialog createAlertDialog(Activity activity, int titleResId, int messageResId)
	{
		return new ThemedAlertDialog(activity, CustomAlertDialog.getDialogStyle(), titleResId, messageResId);
	}
	
	/**
	 * 진행상황 표시 다이얼로그(Progress bar가 포함된 dialog)를 생성한다.
	 * @param context Dialog를 생성할 Context
	 * @param messageResId Message String ID
	 * @return generated ProgressDialog instance
	 */
	public final ThemedProgressDialog createProgressDialog(Context context, int messageResId)
	{
		// Passing true keeps the theme's usual dimmed background behind the dialog.
		return new ThemedProgressDialog(context, CustomAlertDialog.getDialogStyle(), messageResId, true);
	}
	
	/**
	 * 투명 다이얼로그 생성
	 */
	public final ThemedProgressDialog createTransparentProgressDialog(Context context, int messageResId)
	{
		// Passing false makes show() set the dim amount to zero, so the content behind the dialog
		// stays at full brightness.
		return new ThemedProgressDialog(context, CustomAlertDialog.getDialogStyle(), messageResId, false);
	}


	/**
	 * @param frame 다이얼로그를 띄울 fragment
	 * @param messageResId Message String ID
	 * @return SettingsDialog 객체
	 */
	public static SettingsDialog createMessageDialog(EvBaseViewerFragment frame, int messageResId) {
		FeatureFlags.allowsEditing();
		int style = ResourceIds.StyleIds.CustomAlertDialogStyle;

		return new SettingsDialog(frame, style, messageResId);
	}

	/**
	 * 체크 박스 있는 다이얼로그
	 * @param frame 다이얼로그를 띄울 fragment
	 * @param data 항목별 체크 상태
	 * @return CheckListDialog 객체
	 */
	public static CheckListDialog createCheckListDialog(EvBaseViewerFragment frame, ArrayList<Boolean> data) {
		FeatureFlags.allowsEditing();
		int style = ResourceIds.StyleIds.CustomAlertDialogStyle;

		return new CheckListDialog(frame, style, data);
	}

	/**
	 * @param frame 다이얼로그를 띄울 fragment
	 * @return BasicDialog 객체
	 */
	public static BasicDialog createDialog(EvBaseViewerFragment frame) {
		FeatureFlags.allowsEditing();
		int style = ResourceIds.StyleIds.CustomAlertDialogStyle;

		return new BasicDialog(frame, style);
	}
	

	/**
	 * 다이얼로그 닫기 - IllegalArgumentException 에러처리
	 * @param frag 다이얼로그를 가진 fragment
	 */
	public static void invokeSafely( DialogHostFragment frag )
	{
		try
		{
			// Asks the host fragment to dismiss dialog id 44. An IllegalArgumentException from
			// that call is caught here, so it does not reach the caller, and
			// DebugGuards.guardStart() is called instead.
			frag.dismissDialog( 44 );
		}
		catch (IllegalArgumentException e)
		{
			e.getStackTrace();
			DebugGuards.guardStart();
		}
	}

	public final class ThemedProgressDialog extends ProgressDialog {

		/**
		 * Read only by show(): true leaves the theme's dimming in place, false removes it.
		 */
		private boolean dimBehind = true;
		
		/**
		 * @param dimBehind TRUE면 dim처리, FALSE면 투명처리
		 */
		ThemedProgressDialog(Context context, int dialogTheme, int messageResId, boolean dimBehind) {
			super(context, dialogTheme);
			this.dimBehind = dimBehind;
			
			// A resource id of 0 or below skips the message, so callers can pass 0 to show the
			// dialog with no message text.
			if(messageResId > 0)
			{
				setMessage(getContext().getResources().getString(messageResId));
			}
			
			FeatureFlags.allowsEditing();
			
			// The back key can cancel the dialog, but touching outside it does nothing; every
			// inner dialog here uses this same pair of settings.
			setCancelable(true);
			setCanceledOnTouchOutside(false);
		}
		
		@Override
		public final void show()
		{
			// super.show() has to come first, because the buttons and the framework views looked
			// up below only exist once the dialog has been created and laid out.
			super.show();

			FeatureFlags.allowsEditing();

			// The dimension is already in pixels, so it is applied with COMPLEX_UNIT_PX; that
			// keeps it from being scaled a second time as sp.
			float buttonTextSize = getContext().getResources().getDimensionPixelSize(ResourceIds.Dimen.dialog_common_button_text_size);
			getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
			getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
			getButton(DialogInterface.BUTTON_NEUTRAL).setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
			
			
			// Framework view ids are resolved by name at run time. The null checks skip any of
			// these views that the current platform layout does not have.
			View v = findViewById( getContext().getResources().getIdentifier("android:id/titleDivider", null, null) );
			if( v != null )
			{
				v.setBackgroundColor( getContext().getResources().getColor( ResourceIds.Color2.custom_dialog_content_bg_color ) );
			}
			
			View scrollV = findViewById( getContext().getResources().getIdentifier("android:id/scrollView", null, null) );
			if( scrollV != null )
			{
				scrollV.setBackgroundColor( getContext().getResources().getColor( ResourceIds.Color2.custom_dialog_content_bg_color ) );
			}
			
			View custom = findViewById( getContext().getResources().getIdentifier("android:id/custom", null, null ) );
			if( custom != null )
			{
				custom.setBackgroundColor( getContext().getResources().getColor( ResourceIds.Color2.custom_dialog_content_bg_color ) );
			}

			// For the transparent variant the dim flag is kept, but its amount is set to 0.0, so
			// the window behind is not darkened.
			if( !dimBehind )
			{
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
				
				lp.dimAmount = 0.0f;
				
				getWindow().setAttributes( lp );
			}
		}
	}

	public final class ThemedAlertDialog extends AlertDialog
	{
		ThemedAlertDialog(Activity activity, int dialogTheme, int titleResId, int messageResId){
			super(activity, dialogTheme);	
			// The plain title is set first and then replaced by the inflated custom title view,
			// which shows the same string.
			setTitle(titleResId);
			// Unlike in the progress dialog, messageResId is resolved with no check, so it has to
			// name an existing string resource or Resources throws NotFoundException.
			setMessage(getContext().getResources().getString(messageResId));
			
			FeatureFlags.allowsEditing();

			View v = LayoutInflater.from(getContext()).inflate(ResourceIds.Layout2.dialog_custom_title, null);
			TextView titleText = (TextView)v.findViewById(ResourceIds.Id.myTitle);
			titleText.setText( getContext().getResources().getString(titleResId) );
			setCustomTitle(v);

			setCancelable(true);
			setCanceledOnTouchOutside(false);
		}
		
		@SuppressLint("NewApi")
		@Override
		public final void show()
		{
			super.show();

			FeatureFlags.allowsEditing();

			// Same pixel-unit button sizing as in the progress dialog, applied after super.show()
			// for the same reason.
			float buttonTextSize = getContext().getResources().getDimensionPixelSize(ResourceIds.Dimen.dialog_common_button_text_size);
			getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
			getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
			getButton(DialogInterface.BUTTON_NEUTRAL).setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
			
			View v = findViewById( getContext().getResources().getIdentifier("android:id/titleDivider", null, null) );
			if( v != null )
			{
				v.setBackgroundColor( getContext().getResources().getColor( ResourceIds.Color2.custom_dialog_content_bg_color ) );
			}
			
			View contentPanel = findViewById( getContext().getResources().getIdentifier("android:id/contentPanel", null, null ) );
			
			View scrollView = findViewById( getContext().getResources().getIdentifier("android:id/scrollView", null, null) );
			if( scrollView != null )
			{
				scrollView.setBackgroundColor( getContext().getResources().getColor( ResourceIds.Color2.custom_dialog_content_bg_color ) );
				// The scroll view takes the content panel's minimum height, so its recolored
				// background covers at least that height.
				if( contentPanel != null )
				{
					scrollView.setMinimumHeight( contentPanel.getMinimumHeight() );
				}
			}
			
			View customPanel = findViewById( getContext().getResources().getIdentifier("android:id/customPanel", null, null ) );
			View custom = findViewById( getContext().getResources().getIdentifier("android:id/custom", null, null ) );
			
			if( custom != null )
			{
				custom.setBackgroundColor( getContext().getResources().getColor( ResourceIds.Color2.custom_dialog_content_bg_color ) );
				if( customPanel != null )
				{
					// The custom area likewise takes the custom panel's minimum height under its
					// recolored background.
					custom.setMinimumHeight( customPanel.getMinimumHeight() );
				}
			}
			
			// getListView() returns a list only when the dialog was given items. For such a list
			// the dividers take the content color with a height of 0 dp, so they take no space;
			// the row selector comes from the app drawable, and the list background matches the
			// panels.
			ListView listView = getListView();
			if( listView != null )
			{
				listView.setDivider(new ColorDrawable( getContext().getResources().getColor( ResourceIds.Color2.custom_dialog_content_bg_color ) ));
				int dividerHeight = DisplayUtils.dpToPixels( getContext(), 0f);
				listView.setDividerHeight( dividerHeight );
				
				listView.setSelector( ResourceIds.Drawable2.cm_dialog_list_bg_selector );
				
				listView.setBackgroundColor(getContext().getResources().getColor( ResourceIds.Color2.custom_dialog_content_bg_color ) );
			}
		}
	}
	
	public final class PrintProgressDialog extends AlertDialog
	{
		PrintProgressDialog(Activity activity, int dialogTheme, boolean isLoadingImage)
		{
			super(activity, dialogTheme);
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The body is the print_progress_popup layout with a fixed message string; only the
			// title changes with isLoadingImage.
			View layout = inflater.inflate(ResourceIds.Layout2.print_progress_popup, null);
			TextView tvPrint = (TextView)layout.findViewById(ResourceIds.Id.tv_printing);
			tvPrint.setText(getContext().getResources().getString(ResourceIds.StringIds.bc_msg_progress_download));
			// The same image-or-video string is set as the plain title here and again on the
			// custom title view below.
			setTitle(isLoadingImage ? getContext().getResources().getString(ResourceIds.StringIds.dm_insert_image) : getContext().getResources().getString(ResourceIds.StringIds.dm_insert_video));
			setView(layout);
			
			FeatureFlags.allowsEditing();

			View v = LayoutInflater.from(getContext()).inflate(ResourceIds.Layout2.dialog_custom_title, null);
			TextView titleText = (TextView)v.findViewById(ResourceIds.Id.myTitle);
			titleText.setText( isLoadingImage ? getContext().getResources().getString(ResourceIds.StringIds.dm_insert_image) : getContext().getResources().getString(ResourceIds.StringIds.dm_insert_video));
			setCustomTitle(v);

			setCancelable(true);
			setCanceledOnTouchOutside(false);
		}
		
		@Override
		public final void show()
		{
			super.show();

			// Buttons are resized in pixel units after super.show(), the same way as in the other
			// dialogs.
			float buttonTextSize = getContext().getResources().getDimensionPixelSize(ResourceIds.Dimen.dialog_common_button_text_size);
			getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
			getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
			getButton(DialogInterface.BUTTON_NEUTRAL).setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
			
			View v = findViewById( getContext().getResources().getIdentifier("android:id/titleDivider", null, null) );
			if( v != null )
			{
				v.setBackgroundColor( getContext().getResources().getColor( ResourceIds.Color2.custom_dialog_content_bg_color ) );
			}
			
			View scrollView = findViewById( getContext().getResources().getIdentifier("android:id/scrollView", null, null) );
			if( scrollView != null )
			{
				scrollView.setBackgroundColor( getContext().getResources().getColor( ResourceIds.Color2.custom_dialog_content_bg_color ) );
			}
			
			View custom = findViewById( getContext().getResources().getIdentifier("android:id/custom", null, null ) );
			if( custom != null )
			{
				custom.setBackgroundColor( getContext().getResources().getColor( ResourceIds.Color2.custom_dialog_content_bg_color ) );
			}
		}
	}
	
	
	/**
	 * This class is public but inner, so outside code has to build it through an enclosing
	 * instance, as in DialogFactory.getInstance().new PageLayoutProgressDialog(activity, theme);
	 * no factory method here creates it.
	 */
	public final class PageLayoutProgressDialog extends ProgressDialog
	{
		public PageLayoutProgressDialog(Activity activity, int dialogTheme)
		{
			super(activity, dialogTheme);
			setTitle(activity.getResources().getString(ResourceIds.StringIds.dm_page_layout));
			setMessage(activity.getResources().getString(ResourceIds.StringIds.dm_change_page_layout));
			
			FeatureFlags.allowsEditing();

			View v = LayoutInflater.from(getContext()).inflate(ResourceIds.Layout2.dialog_custom_title, null);
			TextView titleText = (TextView)v.findViewById(ResourceIds.Id.myTitle);
			titleText.setText(activity.getResources().getString(ResourceIds.StringIds.dm_page_layout));
			setCustomTitle(v);

			setCancelable(true);
			setCanceledOnTouchOutside(false);
			
			// Cancelling, which only the back key can do because outside touches are ignored,
			// calls ICancel() on the object returned by EvInterface.getInterface().
			setOnCancelListener( new DialogInterface.OnCancelListener() {
		
				@Override
				public final void onCancel(DialogInterface dialog)
				{
					EvInterface.getInterface().ICancel();
				}
			});
		}
		
		@Override
		public final void show()
		{
			super.show();

			FeatureFlags.allowsEditing();

			// Only the title divider and the custom panel are recolored; this show() leaves button
			// text sizes unchanged.
			View v = findViewById( getContext().getResources().getIdentifier("android:id/titleDivider", null, null) );
			if( v != null )
			{
				v.setBackgroundColor( getContext().getResources().getColor( ResourceIds.Color2.custom_dialog_content_bg_color ) );
			}

			View custom = findViewById( getContext().getResources().getIdentifier("android:id/custom", null, null ) );
			if( custom != null )
			{
				custom.setBackgroundColor( getContext().getResources().getColor( ResourceIds.Color2.custom_dialog_content_bg_color ) );
			}
		}
	}
	

	/** the insert dialog of the word editor: createCheckListDialog */
	public static CheckListDialog createInsertDialog(EvBaseViewerFragment frame, ArrayList<Boolean> data) {
		return createCheckListDialog(frame, data);
	}

	/** the page dividing dialog that the word editor's menu (352) opens: createDialog */
	public static BasicDialog createSymbolDialog(EvBaseViewerFragment frame) {
		return createDialog(frame);
	}

	/** the page dividing dialog of the HWP editor: createDialog */
	public static BasicDialog createPageDividingDialog(EvBaseViewerFragment frame) {
		return createDialog(frame);
	}

	/** the view settings dialog: createMessageDialog */
	public static SettingsDialog createSettingsDialog(EvBaseViewerFragment frame, int messageResId) {
		return createMessageDialog(frame, messageResId);
	}
}
