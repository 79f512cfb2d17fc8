/*
 * Builds the shared progress dialog for document tasks. A subclass's configure picks a DialogState
 * and fills the protected fields. onCreateDialog then creates a ProgressDialog, lets the state
 * prepare it, and applies the title, message, cancel listener and single negative button from
 * those fields. onStart later restyles the buttons and framework panels, and
 * onConfigurationChanged reapplies the text when the locale key changes. configure must run before
 * the dialog is created, since onCreateDialog calls dialogState.prepare() without a null check.
 */
package com.privenex.common.dialog2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.privenex.common.dialog2.DialogFactory.DialogType;
import com.privenex.storage.FeatureFlags;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.util.DisplayUtils;

/**
 * 
 * @brief 문서별로 조금씩 다를 수 있지만 Dialog를 위한 기본을 제공함
 *
 */
public abstract class CommonDialogFragment extends DialogFragment {
	
	/**
	 * update runs from configure before the dialog exists, prepare runs inside onCreateDialog once
	 * progressDialog is set, refresh runs on a locale change, and cancel is left for subclasses to
	 * call on cancellation.
	 */
	protected interface DialogState {
		// Dialog 생성 준비에 필요한 세부 설정
		public void prepare();
		// ProgressDialog 생성에 필요한 매개변수를 수신하여 멤버 변수에 적용함
		public void update(Object... objects);
		// DialogFactory에 의한 기본적인 setOnCancelListener/setButton 외의 인터페이스 충족을 위한 정의
		public void cancel();
		// Configruation 변경에 따른 세부 리소스 재정의 및 동적 할당
		public void refresh();
	}
	
	/**
	 * No-op defaults, so each state overrides only the hooks it needs.
	 */
	protected abstract class DialogStateAdapter implements DialogState {
		@Override
		public void prepare() {}
		@Override
		public void update(Object... objects) {}
		@Override
		public void cancel() {}
		@Override
		public void refresh() {}
	}
	

	protected ProgressDialog		progressDialog;
	protected TextView				titleView;
	protected DialogInterface.OnCancelListener 	cancelListener;
	protected DialogInterface.OnClickListener	buttonListener;
	
	protected String 	title;
	protected String	message;
	
	/**
	 * Resource id fields use 0 as unset; every use checks for a value above 0.
	 */
	protected int messageResId;
	protected int titleResId;
	protected int buttonTextResId;										// single button
	
	/**
	 * Assigned by configure and null until then.
	 */
	protected DialogState dialogState;
	
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		FeatureFlags.check();
		final Activity activity = getActivity();
		FeatureFlags.check();
		progressDialog = new ProgressDialog(activity, ResourceIds.StyleIds.CustomAlertDialogStyle);
		
		// Called right after construction and before any text is applied, so a state can change
		// dialog features or set the title and message fields that the steps below pick up.
		dialogState.prepare();
		
		// A title resource replaces any title string, and its resolved text is stored in title so
		// the custom-title branch below and onConfigurationChanged use it.
		if(titleResId > 0)
		{
			title = getResources().getString(titleResId);
			progressDialog.setTitle(titleResId);
		}
		
		// Any non-null title ends up in a custom title view inflated from the app layout, which
		// replaces the plain title set just above.
		if(title != null)	// Custom Title
		{
			FeatureFlags.check();
			final View convertView = LayoutInflater.from(getActivity()).inflate(ResourceIds.Layout2.dialog_custom_title, null);

			titleView = (TextView) convertView.findViewById(ResourceIds.Id.myTitle);
			titleView.setText(title);
			progressDialog.setCustomTitle(convertView);
		}
		
		// When both are set, message wins over the resource text because it is applied second.
		if(messageResId > 0) {
			progressDialog.setMessage(getActivity().getString(messageResId));
		}

		if(message != null){
			progressDialog.setMessage(message);
		}	
		
		if(cancelListener != null) {
			progressDialog.setOnCancelListener(cancelListener);
		}

		// Only the negative slot ever gets a button, with buttonListener as its handler.
		if(buttonTextResId > 0)
		{// 하단 버튼은 항상 1개
			progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, 
					getResources().getString(buttonTextResId), buttonListener);
		}
		
		// Attributes
        progressDialog.setCancelable( true );
        // Touches outside the dialog do not cancel it.
        progressDialog.setCanceledOnTouchOutside( false );

		return progressDialog;
	}
	
	/**
	 * Locale key last seen by onConfigurationChanged; it starts at 0, so the first change that
	 * reports a nonzero key reapplies the text.
	 */
	private int locale;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		final int newLocale = DisplayUtils.getLocaleKey(newConfig.locale);
		
		// Text is reapplied only when the locale key differs, so configuration changes that keep
		// the locale skip this block.
		if (locale != newLocale) {
			locale = newLocale;
			if(title != null) {	
				FeatureFlags.check();
				titleView.setText(title);
			}
			
			if(messageResId > 0) {
				progressDialog.setMessage(getActivity().getString(messageResId));
			}

			if(message != null) {
				progressDialog.setMessage(message);
			}

			// Lets the state rebuild its own derived text after the shared fields are reapplied.
			dialogState.refresh();
		}
		
		super.onConfigurationChanged(newConfig);
	}

	@SuppressLint("NewApi")
	@Override
	public void onStart() {
		super.onStart();

		FeatureFlags.check();
		// The size is read in pixels and applied with COMPLEX_UNIT_PX, so the dimension is not
		// scaled a second time.
		float buttonTextSize = progressDialog.getContext().getResources().getDimensionPixelSize(
				ResourceIds.Dimen.dialog_common_button_text_size);
		// 각 버튼의 폰트 사이즈 설정
		progressDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
		progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
		// 각 버튼의 클릭 가능 상태 
		progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setClickable(true);
		progressDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
		
		// 혼선을 방지하기 위한 얘의 아이디로 다이얼로그에 포함돼 있는지 판단
		int customTitleDividerId = progressDialog.getContext().getResources().getIdentifier( "android:id/titleDivider", null, null );
		// Framework views are looked up by id names at runtime, and each null check skips a view
		// absent from this dialog's layout.
		View customTitleDividerView = progressDialog.findViewById( customTitleDividerId );
		if (customTitleDividerView != null) {
			customTitleDividerView.setBackgroundColor( getResources().getColor( ResourceIds.Color2.custom_dialog_content_bg_color));
		}
		
		int contentPanelId = progressDialog.getContext().getResources().getIdentifier("android:id/contentPanel", null, null);
		View contentPanelView = progressDialog.findViewById(contentPanelId);
		
		int scrollViewId = progressDialog.getContext().getResources().getIdentifier("android:id/scrollView", null, null);
		View scrollViewView = progressDialog.findViewById(scrollViewId);
		// The message scroll view and, below, the custom view get the content background color,
		// and each takes the minimum height of its enclosing framework panel.
		if(scrollViewView != null) {	
			scrollViewView.setBackgroundColor(getResources().getColor(ResourceIds.Color2.custom_dialog_content_bg_color));
			
			if(contentPanelView != null) {
				scrollViewView.setMinimumHeight(contentPanelView.getMinimumHeight());
			}
		}
		
		int customPanelId = progressDialog.getContext().getResources().getIdentifier("android:id/customPanel", null, null);
		View customPanelView = progressDialog.findViewById(customPanelId);
		
		int customId = progressDialog.getContext().getResources().getIdentifier("android:id/custom", null, null);
		View customView = progressDialog.findViewById(customId);
		if(customView != null) {
			customView.setBackgroundColor(getResources().getColor(ResourceIds.Color2.custom_dialog_content_bg_color));
			
			if(customPanelView != null) {
				customView.setMinimumHeight(customPanelView.getMinimumHeight());
			}
		}
	}
	
	@Override
	public void show(FragmentManager manager, String tag) {
		FragmentTransaction ft = manager.beginTransaction();
		ft.add(this, tag);
		// commitAllowingStateLoss lets the dialog be added even after the activity has saved its
		// state, at the cost that such a fragment is not restored if the activity is recreated.
		ft.commitAllowingStateLoss();
	}
	
	/**
	 * Chooses the state for the given type and hands it the caller's arguments;
	 * DialogFactory.create calls it right after the no-argument constructor.
	 */
	public abstract void configure(DialogType type, Object... objects);
}
