/*
 * Builds and shows one edit-panel popup for a document screen. show() dismisses any visible
 * earlier popup and keeps the new one in a static field. setLayoutId() nests the chosen layout
 * inside a base layout and sets it as content. display() then places the window below the menu
 * area and status bar, with a height clamped to the space left on screen.
 */
package com.privenex.polarisoffice6.panel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.privenex.base.DebugGuards;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.util.DisplayUtils;

public final class EditPanelPopup extends PopupWindow {
	/**
	 * Shared across all callers, so show() can close the popup it created last.
	 */
	public static EditPanelPopup currentPopup;
	public Activity activity = null;
	public DocumentBaseFragment frame = null;
	private int topOffset = 0;
	private int layoutId = 0;

	private EditPanelPopup(Activity activity, DocumentBaseFragment frame) {
		this.activity = activity;
		this.frame = frame;
		if (this.activity == null) {
			throw new NullPointerException("EditPanelPopupWindow create failed, activity is NULL");
		}

		int popupWidnowWidth = this.activity.getResources().getDimensionPixelSize(
				ResourceIds.Dimen.panel_popup_width);
		int popupWindowHeight = this.activity.getResources().getDimensionPixelSize(
				ResourceIds.Dimen.panel_popup_height);
		setWindowLayoutMode(0, 0);
		setWidth(popupWidnowWidth);
		setHeight(popupWindowHeight);
		setBackgroundDrawable(new BitmapDrawable(this.activity.getResources(), (Bitmap) null));
		// Mode 2 is PopupWindow.INPUT_METHOD_NOT_NEEDED, so the popup never interacts with the
		// soft keyboard.
		setInputMethodMode(2);
		setTouchable(true);
		setFocusable(true);
		setOutsideTouchable(true);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		this.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touches outside the window close it and are consumed; every other touch is
				// passed on unhandled.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					dismiss();
					return true;
				}
				return false;
			}
		});
	}

	public static EditPanelPopup show(Activity activity, DocumentBaseFragment frame) {
		// Only a popup that is showing is dismissed; one never displayed is simply replaced.
		if (currentPopup != null && currentPopup.isShowing())
			try {
				currentPopup.dismiss();
				currentPopup = null;
			} catch (Exception e) {
			}

		currentPopup = new EditPanelPopup(activity, frame);
		return currentPopup;
	}

	private void inflateLayout() {
		LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(ResourceIds.Layout2.panel_edit_base, null);
		LinearLayout baseLayout = (LinearLayout) view.findViewById(ResourceIds.Id.panel_main_base_layout);
		// Attaches the caller's layout as a child of the base container, so setLayoutId() must run
		// before display() or the popup has no content.
		inflater.inflate(this.layoutId, baseLayout);
		this.setContentView(view);
	}

	public final void display() {
		int menuStatePx = 0;
		// The vertical offset is the fragment's menu state, or topOffset without a fragment, plus
		// the status bar height.
		if (frame == null)
			menuStatePx = topOffset + DisplayUtils.getStatusBarHeight(activity.getWindow());
		else
			menuStatePx = frame.getMenuState() + DisplayUtils.getStatusBarHeight(frame.getActivity().getWindow());

		setHeight(computeHeight());

		int gravity = Gravity.RIGHT | Gravity.TOP;
		// Right-to-left locales anchor the popup to the top-left corner instead of the top-right.
		if (activity != null && DisplayUtils.isRightToLeft(activity.getResources().getConfiguration().locale))
			gravity = Gravity.LEFT | Gravity.TOP;

		try {
			this.showAtLocation(this.activity.getWindow().getDecorView(), gravity, 0, menuStatePx);
		} catch (WindowManager.BadTokenException e) {
			DebugGuards.guardReset();
		}
	}

	public final void setLayoutId(int layoutId) {
		this.layoutId = layoutId;
		this.inflateLayout();
	}

	public final int computeHeight() {
		int panelHeight = activity.getResources().getDimensionPixelSize(ResourceIds.Dimen.panel_popup_height);
		int menuStatePx = 0;
		if (frame == null)
			menuStatePx = topOffset + DisplayUtils.getStatusBarHeight(activity.getWindow());
		else
			menuStatePx = frame.getMenuState() + DisplayUtils.getStatusBarHeight(frame.getActivity().getWindow());
		Point size = new Point();
		((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
		int screenHeight = size.y - menuStatePx;

		// Example: a 600px panel, a 1000px display and a 500px offset leave 500px, so the height
		// is clamped to 500.
		if (panelHeight > screenHeight)
			return screenHeight;

		return panelHeight;
	}
}
