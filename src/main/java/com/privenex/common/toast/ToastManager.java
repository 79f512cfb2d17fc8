package com.privenex.common.toast;

import android.app.Fragment;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public final class ToastManager {

	public static ToastManager instance = new ToastManager();
	
	public Toast toast;
	
	private ToastManager() {}

	public final void showAtBottom(Context context, CharSequence msg) {
		if (this.toast == null) {
			this.toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
		} else {
			this.toast.setText(msg);
		}
		this.toast.setGravity(Gravity.BOTTOM, 0, 100);
		this.toast.show();
	}
	
	public final void showAtBottomRes(Context context, int resId) {
		if ( context == null )
			return;
		showAtBottom(context, context.getString(resId));
	}
	
	public final void showAtBottomFragment(Fragment fragment, int resId) {
		if( fragment == null )
			return;
		showAtBottom(fragment.getActivity(), fragment.getString(resId));
	}

	public final void showCentered(Context context, CharSequence msg) {
		if (this.toast == null) {
			this.toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
		} else { 
			this.toast.setText(msg);
		}
		this.toast.setGravity(Gravity.CENTER, 0, 0);
		this.toast.show();
	}
	
	public final void showCenteredRes(Context context, int resId) {
		showCentered(context, context.getString(resId));
	}

	public final void showVerticalCenter(Context context, CharSequence msg) {
		if (this.toast == null) {
			this.toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
		} else {
			this.toast.setText(msg);
		}
		this.toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		this.toast.show();
	}
}
