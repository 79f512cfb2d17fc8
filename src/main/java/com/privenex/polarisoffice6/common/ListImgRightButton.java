package com.privenex.polarisoffice6.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/** The image button at the right end of a list row (details of the item). */
public class ListImgRightButton extends ImageButton {

	public ListImgRightButton(Context context) {
		super(context);
	}

	public ListImgRightButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListImgRightButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
