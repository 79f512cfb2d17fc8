/*
 * Shows a panel of 42 shape-style buttons and keeps their highlight in step with the style state
 * held by TransitionManager. initLayout finds each button, tags it with its 1-based position and
 * attaches the click and key listeners. A click highlights only that button and passes its tag to
 * TransitionManager.setMode through setStyle. updateState reads getState back and highlights the
 * matching button, with 0 meaning none.
 */
package com.privenex.polarisoffice6.panel;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.privenex.base.DebugGuards;
import com.privenex.common.control.ControlStyles;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.polarisoffice6.ResourceIds;

import java.util.ArrayList;

public final class ShapeStylePanel extends BasePanel2 {
	/**
	 * 1-based index of the highlighted button; 0 means nothing is highlighted.
	 */
	private int selectedStyle = 0;
	private ArrayList<ImageButton> styleButtons;
	/**
	 * Array order fixes each button's tag: position i gets tag i+1, so style1 is 1 and style42 is
	 * 42.
	 */
	private final int[] styleIds = new int[] {
			ResourceIds.Id.style1, 		ResourceIds.Id.style2, 		ResourceIds.Id.style3, 
			ResourceIds.Id.style4, 		ResourceIds.Id.style5, 		ResourceIds.Id.style6,
			ResourceIds.Id.style7, 		ResourceIds.Id.style8, 		ResourceIds.Id.style9,
			ResourceIds.Id.style10, 	ResourceIds.Id.style11, 	ResourceIds.Id.style12,
			ResourceIds.Id.style13, 	ResourceIds.Id.style14, 	ResourceIds.Id.style15,
			ResourceIds.Id.style16, 	ResourceIds.Id.style17, 	ResourceIds.Id.style18,
			ResourceIds.Id.style19, 	ResourceIds.Id.style20, 	ResourceIds.Id.style21,
			ResourceIds.Id.style22, 	ResourceIds.Id.style23, 	ResourceIds.Id.style24,
			ResourceIds.Id.style25, 	ResourceIds.Id.style26, 	ResourceIds.Id.style27,
			ResourceIds.Id.style28, 	ResourceIds.Id.style29, 	ResourceIds.Id.style30,
			ResourceIds.Id.style31, 	ResourceIds.Id.style32, 	ResourceIds.Id.style33,
			ResourceIds.Id.style34, 	ResourceIds.Id.style35, 	ResourceIds.Id.style36,
			ResourceIds.Id.style37, 	ResourceIds.Id.style38, 	ResourceIds.Id.style39,
			ResourceIds.Id.style40, 	ResourceIds.Id.style41, 	ResourceIds.Id.style42
			};
	DocumentBaseFragment docFrame;
	Activity activity;

	
	public ShapeStylePanel(DocumentBaseFragment frame, PanelHost h) {
		super(frame, h, ResourceIds.Layout2.panel_edit_shape_style);
		docFrame = frame;
		activity = docFrame.getActivity();
		// Only the capacity is set here; the list stays empty until initLayout adds the buttons in
		// styleIds order.
		styleButtons = new ArrayList<ImageButton>(styleIds.length);
	}
	
	@Override
	protected void initLayout() {
		super.initLayout();
		
		for (int i = 0; i < styleIds.length; i++) {
			ImageButton styleButton = (ImageButton) contentView.findViewById(styleIds[i]);
			// The tag is the 1-based style index that the click listener reads back and hands to
			// setStyle.
			styleButton.setTag(Integer.valueOf(i+1));
			styleButton.setOnClickListener(clickListener);
			styleButton.setOnKeyListener(keyListener);
			styleButtons.add(i, styleButton);
		}
		
		// Highlights the button matching the current state once all buttons are in the list.
		updateState();
		
		int clickedBg = ControlStyles.getPanelItemBgSelectorRes(panelTheme);
		for (ImageButton button : styleButtons) {
			button.setBackgroundResource(clickedBg);
		}
	}

	@Override
	public void refreshLayout() {
		super.refreshLayout();
	}
	
	@Override
	public void updateState() {
		// Leaves the buttons untouched until the base class marks the panel initialized.
		if(!initialized) return;
		for (int i = 0; i < styleIds.length; i++) {
			styleButtons.get(i).setSelected(false);
		}
		// getState uses the same 1-based numbering as the tags: a state of 5 highlights index 4,
		// the style5 button.
		selectedStyle = com.privenex.chart.format.TransitionManager.getInstance().getState();
		if (selectedStyle == 0) return;
		// A state above 42 leaves every button cleared.
		if (selectedStyle - 1 < styleIds.length) { 
			styleButtons.get(selectedStyle - 1).setSelected(true);
		}
	}
	
	
	/**
	 * Applies the shape style with the given 1-based index.
	 */
	public void setStyle(int idx) {
		DebugGuards.guardSave();
		com.privenex.chart.format.TransitionManager.getInstance().setMode(idx);
	}
	
	
	// Home / End move focus to the first / last style button
	View.OnKeyListener keyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View view, int keyCode, KeyEvent event) {
			// Only key-down is handled; returning false below lets the key still reach default
			// handling.
			if (event.getAction() != KeyEvent.ACTION_DOWN) return false;

			switch (keyCode) {
				case KeyEvent.KEYCODE_MOVE_HOME: {
					styleButtons.get(0).requestFocus();
					break;
				}
				case KeyEvent.KEYCODE_MOVE_END: {
					styleButtons.get(styleIds.length - 1).requestFocus();
					break;
				}
			}
			
			return false;
		}
		
	};
	
	View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View view) {

			if (selectedStyle != 0) {
				for (ImageButton button: styleButtons) button.setSelected(false);
			}
			
			// The tag holds an Integer set in initLayout, so the cast and the minus one give a
			// valid list index.
			selectedStyle = (Integer) view.getTag();		
			styleButtons.get(selectedStyle - 1).setSelected(true);
			
			setStyle(selectedStyle);
			
		}
	};
	
}
