/*
 * Shows short toasts placed relative to a given view. Each entry point ignores a non-positive
 * resource id or an empty text. showToastAboveView and the anchor-text path use gravity 53
 * (Gravity.TOP | Gravity.RIGHT), so their x offset is counted from the right edge.
 * showToastAboveAnchor uses left and top gravity. showToastInWindow and showToastOnScreen measure
 * the toast and put it above the anchor's top.
 */
package com.privenex.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

public abstract class ToastUtils
{
	public static void showToastAboveView(Context context, View element, int resId)
	{
		if (resId <= 0)
			return;

		String text = context.getString(resId);
		if ((text == null) || (text.length() == 0))
			return;

		final Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);

		int[] location = new int[2];
		element.getLocationOnScreen(location);

		Point size = new Point();
		((WindowManager)context.getSystemService("window")).getDefaultDisplay().getSize(size);

		// For example, with a 1080 px wide display and a 100 px wide view at x 900, the offset is
		// 130 from the right, which puts the toast's right edge at the view's centre (950). The y
		// position is the view's bottom minus 25 dp.
		toast.setGravity(53, size.x - location[0] - element.getWidth() / 2, location[1] + element.getHeight() - DisplayUtils.dpToPx(context, 25.0F));
		toast.show();
	}

	public static void showToastAboveAnchor(Context context, View toast, View anchor, int resId)
	{
		if (resId <= 0)
			return;

		Toast poToast = Toast.makeText(context, context.getString(resId), Toast.LENGTH_SHORT);
		int[] location = new int[2];

		anchor.getLocationOnScreen(location);
		// The toast's left edge lines up with the anchor's left edge. Its top sits above the
		// anchor by the height of the passed toast view plus 20 dp.
		poToast.setGravity(Gravity.LEFT | Gravity.TOP, location[0], location[1] - toast.getHeight() - DisplayUtils.dpToPx(context, 20.0F));
		poToast.show();
	}

	public static void showToastAboveAnchorRes(Context context, View sibling, View anchor, int resId, Boolean bShift)
	{
		if (resId <= 0)
			return;

		showToastAboveAnchorText(context, sibling, anchor, context.getString(resId), bShift);
	}

	/** the tool tip of a slide show / presentation button: showToastAboveAnchorRes under the name those screens use */
	public static void showTooltip(Context context, View sibling, View anchor, int resId, Boolean bShift)
	{
		showToastAboveAnchorRes(context, sibling, anchor, resId, bShift);
	}

	private static void showToastAboveAnchorText(Context context, View sibling, View anchor, String string_, Boolean bShift)
	{
		if ((string_ != null) && (string_.length() > 0))
		{
			final Toast toast = Toast.makeText(context, string_, Toast.LENGTH_SHORT);

			int[] location = new int[2];
			anchor.getLocationOnScreen(location);

			// A true bShift lifts the toast 25 dp. A null bShift throws when unboxed.
			int nYMargin = bShift.booleanValue() ? 25 : 0;
			// The same right-edge calculation as showToastAboveView, but the sibling's width
			// stands in for the display width.
			toast.setGravity(53, sibling.getWidth() - location[0] - anchor.getWidth() / 2,
					location[1] + anchor.getHeight() - DisplayUtils.dpToPx(context, (nYMargin)));
			toast.show();
		}
	}


	/** the tool tip of a toolbar button: its name below it */
	public static void showToolTip(Activity activity, View button, int resId) {
		showToastBelowView(activity, button, resId);
	}

	public static void showToastBelowView(Activity activity, View element, int resId)
	{
		if (resId <= 0)
			return;

		String text = activity.getString(resId);
		showToastInWindow(activity, element, text);
	}

	/**
	 * Uses coordinates within the window. If the toast has no view, it is placed at 0,0 from the
	 * top left.
	 */
	private static void showToastInWindow(Activity activity, View anchorView, String text)
	{
		if (text == null || text.length() <= 0)
			return;

		int toastY = 0;
		int toastX = 0;
		final Toast toast = Toast.makeText(activity, text, Toast.LENGTH_SHORT);
		final View view = toast.getView();
		if(view != null)
		{
			int toast_height = 0;
			int whx_offset = 0;
			int why_offset = 0;
			int smx_offset = 0;
			int smy_offset = 0;

			final int[] location = new int[2];
			anchorView.getLocationInWindow(location);

			Rect visibleDisplayFrame = new Rect();
			Window window = activity.getWindow();
			View window_content = window.getDecorView();
			window_content.getWindowVisibleDisplayFrame(visibleDisplayFrame);

			Point display = new Point();
			activity.getWindowManager().getDefaultDisplay().getSize(display);

			// Measures with unspecified size specs so the toast's natural height is known before
			// it is shown.
			view.measure(0,0);
			toast_height = view.getMeasuredHeight();

			whx_offset = 0;
			why_offset = 0;
			smx_offset = visibleDisplayFrame.left;
			smy_offset = visibleDisplayFrame.top;

			toastX = location[0] + whx_offset + smx_offset;
			// Places the toast above the anchor. For example, an anchor top of 300, a frame top of
			// 60 and a toast height of 80 give 160.
			toastY = location[1] + why_offset - smy_offset - toast_height;

			// If the toast's bottom would pass the display height, y is recomputed by adding the
			// frame top instead of subtracting it.
			if (  (view.getMeasuredHeight() + toastY) > display.y )
			{
				toastY = location[1] + why_offset - toast_height + smy_offset;
			}
		}

		toast.setGravity(Gravity.LEFT | Gravity.TOP, toastX, toastY);
		toast.show();
	}

	/**
	 * Same placement as showToastInWindow, except the anchor's position is taken in screen
	 * coordinates.
	 */
	public static void showToastOnScreen(Activity activity, View anchorView, String text)
	{
		if (text == null || text.length() <= 0)
			return;

		int toastY = 0;
		int toastX = 0;
		final Toast toast = Toast.makeText(activity, text, Toast.LENGTH_SHORT);
		final View view = toast.getView();

		if(view != null)
		{
			int toast_height = 0;
			int whx_offset = 0;
			int why_offset = 0;
			int smx_offset = 0;
			int smy_offset = 0;

			final int[] location = new int[2];
			anchorView.getLocationOnScreen(location);

			Rect visibleDisplayFrame = new Rect();
			Window window = activity.getWindow();
			View window_content = window.getDecorView();
			window_content.getWindowVisibleDisplayFrame(visibleDisplayFrame);

			Point display = new Point();
			activity.getWindowManager().getDefaultDisplay().getSize(display);

			view.measure(0,0);
			toast_height = view.getMeasuredHeight();

			whx_offset = 0;
			why_offset = 0;
			smx_offset = visibleDisplayFrame.left;
			smy_offset = visibleDisplayFrame.top;

			toastX = location[0] + whx_offset + smx_offset;
			toastY = location[1] + why_offset - smy_offset - toast_height;

			if (  (view.getMeasuredHeight() + toastY) > display.y )
			{
				toastY = location[1] + why_offset - toast_height + smy_offset;
			}
		}

		toast.setGravity(Gravity.LEFT | Gravity.TOP, toastX, toastY);
		toast.show();
	}
}
