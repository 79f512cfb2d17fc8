/*
 * Lets a list row act as Checkable by passing each check call to its child radio button with the
 * settings radio id, looked up again on every call; with no such child, isChecked returns false
 * and setChecked and toggle do nothing.
 */
package com.privenex.document.slide.dualview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.RelativeLayout;

import com.privenex.polarisoffice6.ResourceIds;

public class SlideShowSettingsRelativeLayout extends RelativeLayout implements
		Checkable {

	private Checkable radioButton = null;
	private int radioButtonId = ResourceIds.Id.slide_show_settings_listitem_radiobtn;

	public SlideShowSettingsRelativeLayout(Context context, AttributeSet attr) {
		super(context, attr);
	}

	@Override
	public boolean isChecked() {
		radioButton = (Checkable) findViewById(radioButtonId);
		return radioButton != null && radioButton.isChecked();
	}

	@Override
	public void setChecked(boolean checked) {
		radioButton = (Checkable) findViewById(radioButtonId);
		if (radioButton == null) {
			return;
		}

		radioButton.setChecked(checked);
	}

	@Override
	public void toggle() {
		radioButton = (Checkable) findViewById(radioButtonId);
		if (radioButton == null) {
			return;
		}
		radioButton.toggle();
	}

}
