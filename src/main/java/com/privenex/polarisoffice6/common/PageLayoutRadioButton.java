/*
 * Adds nothing to RadioButton: all three constructors pass straight to the superclass. The
 * AttributeSet constructors let layouts inflate it from XML under its own type.
 */
package com.privenex.polarisoffice6.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/** A radio button of the page layout (margin) choices. */
public class PageLayoutRadioButton extends RadioButton {

	public PageLayoutRadioButton(Context context) {
		super(context);
	}

	public PageLayoutRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PageLayoutRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
