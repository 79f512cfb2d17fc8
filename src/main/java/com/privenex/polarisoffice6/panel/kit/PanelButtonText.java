/*
 * Builds a row of six numeric label buttons and reports each click to a caller-supplied Handler.
 * initButtons inflates the layout and collects the buttons in order from button_01. It then wires
 * the click and key listeners, sets the labels and applies backgrounds, so it must run before any
 * selection or enable call. Each click updates selection, either single-select (at most one
 * selected) or toggling. It then posts a Message whose what is messageWhat, arg1 is the 1-based
 * button number and arg2 is 1 if that button ends up selected.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.privenex.common.control.ControlStyles;
import com.privenex.common.event.KeyListenerHolder;
import com.privenex.polarisoffice6.ResourceIds;

import java.util.ArrayList;
import java.util.Locale;

public class PanelButtonText extends LinearLayout implements View.OnClickListener, KeyListenerHolder.KeyCallback
{
	/**
	 * Kept only to reach the layout inflater in initButtons.
	 */
	private Context context;
	
	private int count = 0;
	private int gap = 0;
	/**
	 * Stays 0 until initButtons, so the loops in getSelection, clearSelection and setAllEnable do
	 * nothing before the button list exists.
	 */
	private int buttonCount = 0;
	// buttons for Button
	private ArrayList<Button> buttons;
	
	/**
	 * False until initButtons sets it to true; onClick and setSelection branch on it.
	 */
	private boolean singleSelect;
	/**
	 * Both are public and set by the owner; with handler null a click only changes selection and
	 * nothing is posted.
	 */
	public int messageWhat;
	public Handler handler;
	private View.OnKeyListener keyListener = null;
	
	/**
	 * Read only by applyStyles during initButtons, so setStyleType has an effect only if it is
	 * called before initButtons.
	 */
	private ControlStyles.DocumentType styleType 	= ControlStyles.DocumentType.eCOMMON;
	
	public PanelButtonText(Context context, AttributeSet attribute)
	{
		super(context, attribute);
		this.context = context;
		// key listener
		this.keyListener = new KeyListenerHolder(this).keyListener;
		
	}
	
	// ui (initialize) visible 이 외에 초기화 해야할 초기화 하고...
	public final void initButtons(boolean fontSize)
	{
		
		LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this makes the inflated buttons children of the panel, so findViewById
		// below can locate them.
		vi.inflate(ResourceIds.Layout2.panel_button_text_size, this, true);
		
		
		// Fixed at 6, so the switch below always enters case 6 and falls through every case.
		this.buttonCount = 6;
		
		this.singleSelect = true;
		this.buttons = new ArrayList<Button>(this.buttonCount);
		
		// --------------------------------
		// adjusting ui.
		// --------------------------------
		// each button is put at the front, so the list ends up ordered from button_01
		switch (this.buttonCount)
		{
		// The cases have no break until the end, so button_06, then 05 down to 01, are each
		// inserted at index 0; list index i therefore holds button_0(i+1).
		case 6:
			Button buttonSix = (Button) this.findViewById(ResourceIds.Id.button_06);
			buttonSix.setVisibility(View.VISIBLE);
			this.buttons.add(0, buttonSix);
		case 5:
			Button buttonFive = (Button) this.findViewById(ResourceIds.Id.button_05);
			buttonFive.setVisibility(View.VISIBLE);
			this.buttons.add(0, buttonFive);
		case 4:
			Button buttonFour = (Button) this.findViewById(ResourceIds.Id.button_04);
			buttonFour.setVisibility(View.VISIBLE);
			this.buttons.add(0, buttonFour);
		case 3:
			Button buttonThree = (Button) this.findViewById(ResourceIds.Id.button_03);
			buttonThree.setVisibility(View.VISIBLE);
			this.buttons.add(0, buttonThree);
		case 2:
			Button buttonTwo = (Button) this.findViewById(ResourceIds.Id.button_02);
			buttonTwo.setVisibility(View.VISIBLE);
			this.buttons.add(0, buttonTwo);
			
			Button buttonOne = (Button) this.findViewById(ResourceIds.Id.button_01);
			buttonOne.setVisibility(View.VISIBLE);
			this.buttons.add(0, buttonOne);
			break;
		}
		
		// button clicklistener.
		for (int i = 0; i < this.buttonCount; i++)
		{
			// Every button reports to onClick, but only the last one (index 5, button_06) also
			// gets the key listener.
			this.buttons.get(i).setOnClickListener(this);
			
			int index = i + 1;
			if (index == this.buttonCount)
				this.buttons.get(i).setOnKeyListener(this.keyListener);
		}
		
		// Labels are set before styles; both read the list built above, so that list must be
		// complete first.
		this.setButtonLabels(fontSize);
		applyStyles();
	}
	
	private void setButtonLabels(boolean fontSize)
	{
		final ArrayList<Integer> labels;
		// The false set shows 9, 10, 12, 14, 16, 20 and the true set shows 12, 14, 20, 24, 32, 44;
		// for example, the third button reads "12" or "20".
		if (fontSize == false)
		{
			labels = new ArrayList<Integer>();
			labels.add(new Integer(9));
			labels.add(new Integer(10));
			labels.add(new Integer(12));
			labels.add(new Integer(14));
			labels.add(new Integer(16));
			labels.add(new Integer(20));
		}
		else
		{
			labels = new ArrayList<Integer>();
			labels.add(new Integer(12));
			labels.add(new Integer(14));
			labels.add(new Integer(20));
			labels.add(new Integer(24));
			labels.add(new Integer(32));
			labels.add(new Integer(44));
		}
		
		// set text
		for (int i = 0; i < 6; i++)
			this.buttons.get(i).setText(String.format(Locale.getDefault(), "%d", labels.get(i)));
	}

	@Override
	public void onClick(View view)
	{
		// tag is the 1-based button number taken from the view id, so button_03 gives 3.
		int tag = 0;
		int id = view.getId();
		
		//Button Text INDEX : 1 2, 3, 4, 5, 6
		if (id == ResourceIds.Id.button_01)
		{
			tag = 1;
			
		}
		else if (id == ResourceIds.Id.button_02)
		{
			tag = 2;
		
		}
		else if (id == ResourceIds.Id.button_03)
		{
			tag = 3;
		}
		else if (id == ResourceIds.Id.button_04)
		{
			tag = 4;
		}
		else if (id == ResourceIds.Id.button_05)
		{
			tag = 5;
		}
		else if (id == ResourceIds.Id.button_06)
		{
			tag = 6;
		}
		
		
		// -------------------------------------
		// status logic (button status)
		// -------------------------------------
		if (this.singleSelect) 
		{
			// In single-select mode, clicking the already selected button returns before any
			// message is posted, so the owner hears only about changes.
			if (view.isSelected())
				return ;
			else
				this.clearSelection();		// 한개의 버튼만 click 유지
			
			view.setSelected(true);
		}
		else
			view.setSelected(!view.isSelected());
		
		if (this.handler != null)
		{
			Message message = Message.obtain();
			message.what = this.messageWhat;
			
			// set to notify which one is pushed.
			message.arg1 = tag;
			// The 1-based tag is converted back to a list index to read the state just set; for
			// example, a button_02 click gives index 1 and arg2 1 when it ended selected.
			int buttonIndex = tag - 1;
			boolean isSelected = (buttonIndex < this.buttonCount && this.buttons.get(buttonIndex).isSelected());
			message.arg2 = (isSelected ? 1 : 0);
			
			this.handler.sendMessage(message);
		}
	}
	
	/**
	 * position is 0-based; with single-select, an out-of-range value (such as -1) leaves every
	 * button cleared.
	 */
	public void setSelection(int position)
	{
		if (this.buttons == null)
			return ;
		
		if (this.singleSelect)
			this.clearSelection();
		
		if (position >= 0 && position < this.buttonCount)
			this.buttons.get(position).setSelected(true);
	}
	
	/**
	 * Returns the 0-based index of the first selected button, or -1 when none is selected or the
	 * buttons are not built yet.
	 */
	public int getSelection()
	{
		int index = -1;
		
		for (int i = 0; i < this.buttonCount; i++)
		{			
			if (this.buttons.get(i).isSelected())
			{
				index = i;
				break;
			}
			else
				index = -1;
		}
		
		return index;
	}
	
	public final void clearSelection()
	{
		for (int i = 0; i < this.buttonCount; i++)
			this.buttons.get(i).setSelected(false);
	}

	public void setAllEnable(boolean f)
	{
		for (int i = 0; i < this.buttonCount; i++)
			this.buttons.get(i).setEnabled(f);
	}
	
	/**
	 * Key-up events are never handled; for other actions only DPAD_RIGHT returns true, reporting
	 * the key as handled for the last button.
	 */
	@Override
	public final boolean onKeyEvent(View view, int keyCode, KeyEvent event)
	{
		int actionType = event.getAction();
		if (actionType == KeyEvent.ACTION_UP) 
			return false;

		return (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? true : false);
	}
	
	public void setStyleType(ControlStyles.DocumentType eControlType)
	{
		styleType = eControlType;
	}
	
	/**
	 * nIndex is 1-based: with six buttons, the first gets the left background, the sixth gets the
	 * right one and the second to fifth get the center one.
	 */
	private void applyStyles()
	{
		int nIndex = 1;
		for(Button button : this.buttons)
		{
			if(nIndex == 1)
				ControlStyles.applyMultiLeftBackground(button, styleType);
			else if(nIndex == buttonCount)
				ControlStyles.applyMultiRightBackground(button, styleType);
			else
				ControlStyles.applyMultiCenterBackground(button, styleType);
			
			nIndex++;
		}
	}
}
