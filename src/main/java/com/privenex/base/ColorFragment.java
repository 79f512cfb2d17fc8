/*
 * A fragment base class that prepares per-activity resources once its activity exists and serves
 * them through the ColorResources getters. onActivityCreated registers a close-broadcast receiver
 * that carries the activity's "INTCMD" extra and the activity itself, creates a
 * KeyListenerFactory, and decodes eight bitmaps from drawable resources. onDestroy unregisters the
 * receiver and recycles and nulls every bitmap, so the getters return null before
 * onActivityCreated and after onDestroy. The orientation and locale hooks forward to
 * actionBarHelper only when something outside this class has assigned it.
 */
package com.privenex.base;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.privenex.common.event.KeyListenerFactory;
import com.privenex.common.receiver.CloseReceiver;
import com.privenex.document.extension.actionbar.ActionBarManager;
import com.privenex.polarisoffice6.ResourceIds;

public abstract class ColorFragment extends BaseFragment implements ColorResources {
	private CloseReceiver closeReceiver;

	public KeyListenerFactory eventHub;

	public ActionBarManager actionBarHelper;

	/**
	 * Each of these eight bitmaps is decoded in onActivityCreated and recycled and set to null in
	 * onDestroy, so it is null outside that span.
	 */
	private Bitmap colorNone = null, colorNoneLand = null;
	private Bitmap colorLineNone = null, colorLineNoneLand = null;
	private Bitmap colorPressedOption = null, colorPressedPanel = null;
	private Bitmap colorOutlineOption = null, colorOutlinePanel = null;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Intent objIntent = getActivity().getIntent();
		// If the launching intent has no "INTCMD" extra, the receiver gets -1.
		int command = objIntent.getIntExtra("INTCMD", -1);
		closeReceiver = new CloseReceiver();
		closeReceiver.command = command;
		closeReceiver.screen = getActivity();
		IntentFilter closeFilter = new IntentFilter();
		closeFilter.addAction("com.privenex.polarisoffice7.CLOSE");
		// This registration is paired with unregisterActivityReceiver in onDestroy, which undoes
		// it exactly once.
		registerActivityReceiver(closeReceiver, closeFilter);

		eventHub = new KeyListenerFactory();

		colorNone = BitmapFactory.decodeResource(getResources(), ResourceIds.Drawable2.color_none);
		colorNoneLand = BitmapFactory.decodeResource(getResources(), ResourceIds.Drawable2.color_none_land);

		colorLineNone = BitmapFactory.decodeResource(getResources(), ResourceIds.Drawable2.color_line_none);
		colorLineNoneLand = BitmapFactory.decodeResource(getResources(), ResourceIds.Drawable2.color_line_none_land);

		colorPressedOption = BitmapFactory.decodeResource(getResources(), ResourceIds.Drawable2.color_p_option);
		colorPressedPanel = BitmapFactory.decodeResource(getResources(), ResourceIds.Drawable2.color_p);

		colorOutlineOption = BitmapFactory.decodeResource(getResources(), ResourceIds.Drawable2.color_outline_option);
		colorOutlinePanel = BitmapFactory.decodeResource(getResources(), ResourceIds.Drawable2.color_outline);
	}

	@Override
	public void onDestroy() {
		// The null check covers a fragment destroyed before onActivityCreated ran, where there is
		// nothing to unregister, and it stops a repeated onDestroy from unregistering twice.
		if ( closeReceiver != null ) {
			unregisterActivityReceiver(closeReceiver);
			closeReceiver = null;
		}

		// recycle() frees the pixel memory, so a caller still holding a bitmap from a getter must
		// not draw it after this point.
		if (colorNone != null) {
			colorNone.recycle();
		}
		colorNone = null;
		if (colorNoneLand != null) {
			colorNoneLand.recycle();
		}
		colorNoneLand = null;
		if (colorLineNone != null) {
			colorLineNone.recycle();
		}
		colorLineNone = null;
		if (colorLineNoneLand != null) {
			colorLineNoneLand.recycle();
		}
		colorLineNoneLand = null;
		if (colorPressedOption != null) {
			colorPressedOption.recycle();
		}
		colorPressedOption = null;
		if (colorPressedPanel != null) {
			colorPressedPanel.recycle();
		}
		colorPressedPanel = null;
		if (colorOutlineOption != null) {
			colorOutlineOption.recycle();
		}
		colorOutlineOption = null;
		if (colorOutlinePanel != null) {
			colorOutlinePanel.recycle();
		}
		colorOutlinePanel = null;
		// The superclass teardown runs last, after this class has released its receiver and
		// bitmaps.
		super.onDestroy();
	}

	@Override
	protected void getDialogStateKey(int nOrientation) {
		// The action bar helper is told of the orientation only when it is set; the superclass is
		// called in either case.
		if( actionBarHelper != null)
			actionBarHelper.onModeChanged(nOrientation);
		super.getDialogStateKey(nOrientation);
	}

	@Override
	protected void getDialogArgsKey(int locale) {
		// Unlike the orientation hook, this forwards only to the helper and makes no superclass
		// call.
		if ( actionBarHelper != null)
			actionBarHelper.onActionRequested(locale);
	}

	/**
	 * Returns the bitmap decoded in onActivityCreated, or null outside the fragment's
	 * created-to-destroyed span.
	 */
	@Override
	public final Bitmap getColorNone() {
		return colorNone;
	}

	@Override
	public final Bitmap getColorLineNone() {
		return colorLineNone;
	}

	@Override
	public final Bitmap getColorLineNoneLand() {
		return colorLineNoneLand;
	}

	@Override
	public final Bitmap getColorPressedOption() {
		return colorPressedOption;
	}

	@Override
	public final Bitmap getColorPressedPanel() {
		return colorPressedPanel;
	}

	@Override
	public final Bitmap getColorOutlineOption() {
		return colorOutlineOption;
	}

	@Override
	public final Bitmap getColorOutlinePanel() {
		return colorOutlinePanel;
	}
}
