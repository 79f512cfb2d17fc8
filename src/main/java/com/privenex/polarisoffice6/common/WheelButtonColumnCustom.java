/*
 * Shows a wheel of two-decimal float values, each stored as an int multiplied by 100. setRange
 * fixes the scale, step, title and listeners, builds the first list of stops and moves the wheel
 * to the given value. setRangeAndValue and setValue rebuild the list with the step saved by
 * setRange, so setRange has to run first. buildStops makes every list, and the wheel is then set
 * to the index of the current value.
 */
package com.privenex.polarisoffice6.common;

import android.content.Context;
import android.util.AttributeSet;

import com.privenex.common.widget.NumberInputPopupWindow;
import com.privenex.common.widget.WheelButton;
import com.privenex.common.widget.WheelScroll;

import java.util.ArrayList;

/**
 * 휠버튼과 휠버튼 좌우의 증감 버튼으로 이루어진 WheelScroll과 다른 컨트롤
 * @see WheelScroll
 * 
 */
public class WheelButtonColumnCustom extends WheelButton {

	/**
	 * Step in hundredths, kept so later rebuilds reuse the spacing given to setRange.
	 */
	private int step;
	
	public WheelButtonColumnCustom(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public final void setRange(float min, float max, float step, float value, final int titleId) {
		final int ITEM_WIDTH = itemWidth;
		final int ITEM_HEIGHT = itemHeight;
		final int VISIBLE_ITEMS = visibleItems;		
		
		valueType = NumberInputPopupWindow.InputType.FLOAT2;
		
		if(titleId != -1) {
			titleResId = titleId;
			setTitle(titleResId, 0);
		}

		// Truncating casts to hundredths, so a min of 1.5 becomes 150.
		minValue = (int) (min * 100);
		maxValue = (int) (max * 100);
		int val = (int) (value * 100);
		this.step = (int) (step * 100);
		
		ArrayList<Integer> datas = buildStops(minValue, maxValue, this.step, val);
		defaultIndex = datas.indexOf(val);
	
		currentPosition = defaultIndex;
		gallery.initWheel(datas, valueType, ITEM_WIDTH, ITEM_HEIGHT, VISIBLE_ITEMS, wheelType);
		gallery.setOnItemSelectListener(this);
		gallery.setOnItemScrollListener(this);
		
		// Cleared before the wheel position is set by code rather than by the user.
		needCallHandler = false;
			
		gallery.getView().setCurrentPosition(defaultIndex);
		gallery.setSelectionDirect(defaultIndex);
	}
	
	public final void setRangeAndValue(float min, float max, float value) {
		minValue = (int) (min * 100);
		maxValue = (int) (max * 100);
		
		updateValues(value);
	}
	
	private void updateValues(float value) {
		int val = (int) (value * 100);
		
		ArrayList<Integer> datas = buildStops(minValue, maxValue, this.step, val);
		defaultIndex = datas.indexOf(val);
		
		gallery.getView().setData(datas);
		
		needCallHandler = false;
		
		gallery.getView().setCurrentPosition(defaultIndex);		
		gallery.setSelectionDirect(defaultIndex);
		
		// Deferred until after layout, when the gallery width is known; the view may be gone by
		// then, hence the null check.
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
	
	public final void setValue(float value) {
		updateValues(value);
	}

	/**
	 * min 다음의 50 단위 값부터 step만큼 증가된 데이터를 max까지 만든다.<br>
	 * 현재 값이 두 데이터 사이에 있으면 그 값도 넣는다.
	 * 
	 * @param min
	 * @param max
	 * @param step
	 * @param currentValue
	 * @return min, 증가된 값들, max 순의 데이터
	 */
	private static ArrayList<Integer> buildStops(int min, int max, int step, int currentValue) {
		ArrayList<Integer> datas = new ArrayList<Integer>();

		datas.add(min);
		// Rounds down to a multiple of 50, then adds 50: a min of 120 gives 150, and a min of 100
		// also gives 150, so min is not repeated.
		int start = min / 50 * 50 + 50; // 50 다음의 값부터 만든다.

		int prev = min;
		for (int i = 0; ; i++) {
			int value = i * step + start;

			// Adds the current value between its neighbours only when it is not already a stop;
			// for min 100, max 300, step 50 and current 175 this gives 100, 150, 175, 200, 250,
			// 300.
			if (prev < currentValue && value > currentValue) {
				datas.add(currentValue);
			}

			// Max closes the list unless the last stop already landed on it.
			if (value > max) {
				if (!datas.contains(max))
					datas.add(max);
				return datas;
			}

			datas.add(value);
			prev = value;
		}
	}
}
