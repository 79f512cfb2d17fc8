/*
 * Flips the checked state on every click before normal click handling runs, so listeners see the
 * new state.
 */
package com.privenex.common.control.custom;

import android.content.Context;
import android.util.AttributeSet;

public class CheckedTextView extends android.widget.CheckedTextView{
	
	public CheckedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean performClick() {
		toggle();
		return super.performClick();
	}
}
