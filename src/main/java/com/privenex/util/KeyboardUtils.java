/*
 * Shows and hides the soft keyboard through the system InputMethodManager. Hiding uses either the
 * activity's focused view's window token or a token passed in. Showing is posted with a 50 ms
 * delay on one shared, lazily created Handler, and falls back to whichever view holds focus in the
 * same window.
 */
package com.privenex.util;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public abstract class KeyboardUtils
{
	private static Handler mainHandler;
	
	public static void hideKeyboard(Activity activity)
	{
		View focus = activity.getCurrentFocus();
		// With no focused view, or one not attached to a window, there is no token to hide from,
		// so nothing happens.
		if ((focus != null) && (focus.getWindowToken() != null))
			((InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
	}

	public static void showKeyboard(final View view)
	{
		getMainHandler().postDelayed(new Runnable()
		{
			// These fields are set when showKeyboard is called, not when the delayed task runs.
			final Context context = view.getContext();
			final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			
			@Override
			public void run()
			{
				// If showSoftInput returns false, the request was not accepted, so it is retried
				// with the view that holds focus under the same root.
				if (imm.showSoftInput(view, 0)) {
					return;
				}
					
				View focus = view.getRootView().findFocus();
				if (focus != null) {
					imm.showSoftInput(focus, 0);
				}
			}
		}, 50);
	}

	public static void hideKeyboardFromToken(Activity activity, IBinder token)
	{
		((InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(token, 0);
	}

	public static void hideFragmentKeyboard(Fragment fragment, IBinder token)
	{
		hideKeyboardFromToken(fragment.getActivity(), token);
	}

	public static Handler getMainHandler()
	{
		// The Handler binds to the looper of whichever thread calls first, and all later calls
		// reuse it.
		if (mainHandler == null)
			mainHandler = new Handler();

		return mainHandler;
	}
}
