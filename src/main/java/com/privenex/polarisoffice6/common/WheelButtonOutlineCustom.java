/*
 * Loads an integer list into the inherited wheel gallery, taking the first and last entries as the
 * range and selecting the entry equal to the truncated default value; applyData builds the wheel
 * and sets FLOAT2 input, while setData swaps data into the existing view.
 */
package com.privenex.polarisoffice6.common;

import android.content.Context;
import android.util.AttributeSet;

import com.privenex.common.widget.NumberInputPopupWindow;
import com.privenex.common.widget.WheelButton;

import java.util.ArrayList;

public class WheelButtonOutlineCustom extends WheelButton {

	public WheelButtonOutlineCustom(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void applyData(ArrayList<Integer> data, float defaultValue, final int titleId) {
		final int ITEM_WIDTH = itemWidth;
		final int ITEM_HEIGHT = itemHeight;
		final int VISIBLE_ITEMS = visibleItems;

		valueType = NumberInputPopupWindow.InputType.FLOAT2;
		
		if(titleId != -1) {
			titleResId = titleId;
			setTitle(titleResId, 0);
		}
		
		// Truncation picks the entry: a default of 2.7 looks up 2, and a value missing from the
		// list gives indexOf -1, which is then used as the position.
		int defVal = (int) defaultValue;
		
		// get(0) throws on an empty list, and the first and last entries are the bounds only when
		// the list is in ascending order.
		minValue = data.get(0);
		maxValue = data.get(data.size() - 1);
		defaultIndex = data.indexOf(defVal);

		currentPosition = defaultIndex;
		gallery.initWheel(data, valueType, ITEM_WIDTH, ITEM_HEIGHT, VISIBLE_ITEMS, wheelType);
		gallery.setOnItemSelectListener(this);
		gallery.setOnItemScrollListener(this);
		
		needCallHandler = false;
			
		gallery.getView().setCurrentPosition(defaultIndex);
		gallery.setSelectionDirect(defaultIndex);
		
		updateFloatButtonStates(minValue, maxValue, defaultValue);
	}

	public final void setData(ArrayList<Integer> data, float defaultValue) {
		minValue = data.get(0);
		maxValue = data.get(data.size() - 1);

		int defVal = (int) defaultValue;
		
		defaultIndex = data.indexOf(defVal);

		currentPosition = defaultIndex;
		gallery.getView().setData(data);
		gallery.getView().requestLayout();
		gallery.getView().invalidate();
		
		needCallHandler= false;
		
		gallery.getView().setCurrentPosition(defaultIndex);
		
		updateButtonStates(minValue, maxValue, defVal);
		
		gallery.setSelectionDirect(defaultIndex);
		
		// The runnable runs after the current layout pass, so the gallery width has been measured
		// by then; if the gallery has no view at that point, the width is not passed.
		post(new Runnable() {
			@Override
			public void run() {
				if(getGallery().getView() == null) {
					return;
				}
				
				getGallery().getView().setParentWidth(getGallery().getWidth());
			}
		});
	}
}
