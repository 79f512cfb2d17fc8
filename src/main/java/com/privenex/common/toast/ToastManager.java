/*
 * Shows short toasts through one shared Toast object. The first call creates it from the
 * application context, and later calls only swap its text, so a new message replaces the one
 * showing instead of queuing behind it. Every show method sets gravity on each call, because the
 * shared toast keeps whatever position was set last.
 */
package com.privenex.common.toast;

import android.app.Fragment;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public final class ToastManager {

	public static ToastManager instance = new ToastManager();
	public static final ToastManager INSTANCE = instance;
	
	public static Toast toast;
	
	private ToastManager() {}

	public static void showAtBottom(Context context, CharSequence msg) {
		if (toast == null) {
			// The application context keeps the long-lived static toast from holding an activity.
			toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
		}
		// The toast sits 100 pixels above the bottom edge.
		toast.setGravity(Gravity.BOTTOM, 0, 100);
		toast.show();
	}
	
	public static void showAtBottomRes(Context context, int resId) {
		if ( context == null )
			return;
		showAtBottom(context, context.getString(resId));
	}
	
	public static void showAtBottomFragment(Fragment fragment, int resId) {
		if( fragment == null )
			return;
		showAtBottom(fragment.getActivity(), fragment.getString(resId));
	}

	public static void showToast(Context context, int resId) { showAtBottomRes(context, resId); }

	public static void showToastText(Context context, CharSequence msg) { showAtBottom(context, msg); }

	public static void showCentered(Context context, CharSequence msg) {
		if (toast == null) {
			toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
		} else { 
			toast.setText(msg);
		}
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	public static void showCenteredRes(Context context, int resId) {
		showCentered(context, context.getString(resId));
	}

	public static void showVerticalCenter(Context context, CharSequence msg) {
		if (toast == null) {
			toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
		}
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.show();
	}
}
