/*
 * Changes the step of the lineOpacityAll wheel before the base class handles a prev or next click.
 */
package com.privenex.polarisoffice6.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.privenex.common.widget.WheelButton;
import com.privenex.polarisoffice6.ResourceIds;

public class WheelPanelButton extends WheelButton {

	public WheelPanelButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onClick(View v) {
		if(this.getId() == ResourceIds.Id.lineOpacityAll) {
			// Pressing next at position 0 or prev at position 100 moves by a tenth of the range;
			// any other click uses lastStep.
			if((gallery.getSelectedItemPosition() == 0 && v.getId() == ResourceIds.Id.sb_next)
					|| (gallery.getSelectedItemPosition() == 100 && v.getId() == ResourceIds.Id.sb_prev))
				stepSize = (int)((maxValue-minValue) * 0.1);
			else
				stepSize = lastStep;
		}
		super.onClick(v);
	}
}
