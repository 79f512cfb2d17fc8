/*
 * Shows a screen for picking a page watermark: none, text or image. Checking a radio button shows
 * the matching fragment through a FragmentSwitcher, and "none" detaches whatever fragment is
 * showing. The image choice is hidden, gets no tab, and a requested IMAGE falls back to NONE when
 * both the cloud and share feature flags are off. On the menu command, the visible fragment writes
 * its choice into the result Intent if it implements WatermarkSelectListener; if no fragment is
 * showing, the result carries watermark_selector 0.
 */
package com.privenex.document.word;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.privenex.base.ColorActivity;
import com.privenex.document.extension.actionbar.ActionBarConstants;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.document.extension.actionbar.ActionBarEvents;
import com.privenex.document.word.pagebackground.WatermarkImageFragment;
import com.privenex.document.word.pagebackground.WatermarkTextFragment;
import com.privenex.document.word.popup.FragmentSwitcher;
import com.privenex.document.word.popup.ViewUpdater;
import com.privenex.engine.api.page.ApplyManager;
import com.privenex.polarisoffice6.ResourceIds.Id;
import com.privenex.polarisoffice6.ResourceIds.Layout2;
import com.privenex.polarisoffice6.ResourceIds.StringIds;
import com.privenex.storage.FileTypes;
import com.privenex.util.DisplayUtils;
import com.privenex.polarisoffice6.ResourceIds;

public class PageUserWatermarkActivity extends ColorActivity
	implements RadioGroup.OnCheckedChangeListener, ActionBarEvents.ActionBarListener {

	private RadioGroup watermarkGroup;

	/**
	 * These strings are the tab keys for FragmentSwitcher; typeNone is never registered, because
	 * "none" is handled by detaching the current fragment.
	 */
	private final String typeNone = "none";
	private final String typeText = "text";
	private final String typeImage = "image";

	private FragmentSwitcher watermarkFragments = null;

	/**
	 * radioIds and labelIds are parallel arrays: the view at radioIds[i] is relabelled with
	 * labelIds[i], so both must keep the same length and order.
	 */
	private int[] radioIds = new int[] {
		Id.user_none,
		Id.user_text,
		Id.user_image
	};

	private int[] labelIds = new int[] {
		ResourceIds.StringIds.dm_none,
		ResourceIds.StringIds.dm_word_page_background_text_watermark,
		ResourceIds.StringIds.dm_word_page_background_image_watermark
	};

	protected ViewUpdater watermarkManager;


	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (DisplayUtils.shouldUseNoTitleTheme()) {
			setTheme(android.R.style.Theme_Black_NoTitleBar);
		}

		setContentView(ResourceIds.Layout2.word_page_background_user_watermark);

		// Fragments are placed in the Id.content container.
		watermarkFragments = new FragmentSwitcher(this, Id.content);

		{
			watermarkManager = new ViewUpdater();
			actionBarHelper = new DocumentActionBarManager(this, this,
					ActionBarConstants.ActionBarKind.USER_WATERMARK);
			actionBarHelper.initialize();

			// Watermark Option Headers.
			watermarkGroup = (RadioGroup) findViewById(Id.user_watermark_group);
			watermarkGroup.setOnCheckedChangeListener(this);

			// Watermark Buttons.
			RadioButton imageRadio = (RadioButton) findViewById(Id.user_image);

			// Text Watermark Content.
			watermarkFragments.addTab(typeText, WatermarkTextFragment.class);

			// Image Watermark Content.
            if (!FileTypes.FeatureFlags.isCloudEnabled() && !FileTypes.FeatureFlags.isShareEnabled()) {
				imageRadio.setVisibility(View.GONE);
			} else{
				imageRadio.setVisibility(View.VISIBLE);
				watermarkFragments.addTab(typeImage, WatermarkImageFragment.class);
			}

			for (int i = 0; i < radioIds.length; ++i) {
				TextView v = (TextView) findViewById(radioIds[i]);
				ViewUpdater.UpdateItem item = new ViewUpdater.UpdateItem(1, v, labelIds[i]);
				// Registering each label lets onLocaleChanged re-set every radio caption with one
				// apply() call.
				watermarkManager.add(item);
			}
		}

		// Expects the launching Intent to carry extras; getInt returns 0 when the key is absent.
		Bundle b = getIntent().getExtras();

		int sel = b.getInt("WATER_MARK_SELECTOR");
		// The extra is an index into WatermarkType.values(); an index outside that range throws.
		sel = ApplyManager.WatermarkType.values()[sel]; // translate index to watermark type

        // Keeps the preselection consistent with the hidden image radio, so a stored IMAGE choice
        // opens as NONE instead.
        if ( !FileTypes.FeatureFlags.isCloudEnabled()
                && !FileTypes.FeatureFlags.isShareEnabled()
				&& sel == ApplyManager.WatermarkType.IMAGE) {
			sel = ApplyManager.WatermarkType.NONE;
		}

		// check() fires onCheckedChanged, which shows the tab; for NONE nothing is checked, so no
		// fragment is shown.
		if (sel == ApplyManager.WatermarkType.TEXT) {
			watermarkGroup.check(Id.user_text);
		} else if (sel == ApplyManager.WatermarkType.IMAGE) {
			watermarkGroup.check(Id.user_image);
		}
	}

	@Override
	public final void onLocaleChanged(final int language) {
		super.onLocaleChanged(language);
		watermarkManager.apply();
	}

	@Override
	public void finish() {
		super.finish();
	}

	public interface WatermarkSelectListener {
		void onWatermarkSelected(Intent intent);
	}

	@Override
	public void onCheckedChanged(final RadioGroup group, final int checkId) {
		// With no fragment current, onMenuCommand later reports watermark_selector 0; nothing is
		// committed if nothing was showing.
		if (checkId == Id.user_none) {
			// Detach the shown fragment and leave no tab selected.
			FragmentSwitcher switcher = watermarkFragments;
			FragmentTransaction transaction = switcher.activity.getFragmentManager().beginTransaction();
			if (switcher.current != null) {
				if (switcher.current.fragment != null) {
					transaction.detach(switcher.current.fragment);
				}
				switcher.current = null;
				transaction.commit();
				// Running pending transactions right away means the fragment is already detached
				// when this callback returns.
				switcher.activity.getFragmentManager().executePendingTransactions();
			}
		} else if (checkId == Id.user_text) {
			watermarkFragments.showTab(typeText);
		} else if (checkId == Id.user_image) {
			watermarkFragments.showTab(typeImage);
		}
	}

	@Override
	public final void onMenuCommand(final int id) {
		Intent intent = new Intent();

		Fragment f = watermarkFragments.current == null ? null : watermarkFragments.current.fragment;

		if (f != null) {
			// A fragment that does not implement the listener leaves the result Intent empty.
			if (f instanceof WatermarkSelectListener) {
				WatermarkSelectListener fagment = (WatermarkSelectListener) f;
				fagment.onWatermarkSelected(intent);
			}
		} else { // none
			intent.putExtra("watermark_selector", 0);
		}
		setResult(RESULT_OK, intent);
		finish();
	}
}
