/*
 * A vertical wheel control in which prev/next buttons step a WheelScrollVertical that scrolls a
 * WheelViewVertical of integer values. setup must run first because it inflates the layout, looks
 * up the children and wires their listeners; setIntRange then fills the values and selects one.
 * Button taps, long presses and settled scrolls reach sendValueMessage, which sends the selected
 * value to messageHandler in arg1. Selections made from code set notifyEnabled to false so that
 * the next report is swallowed. Float input types store values as tenths, so 2.5 is held as 25.
 */
package com.privenex.polarisoffice6.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.base.DebugGuards;
import com.privenex.common.control.ControlStyles;
import com.privenex.common.event.KeyListenerHolder;
import com.privenex.common.widget.NumberInputPopupWindow;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.util.DisplayUtils;

import java.util.ArrayList;

/**
 * WheelButtonVertical class
 * 
 * use WheelScrollVertical class 
 *
 */
public class WheelButtonVertical extends LinearLayout implements View.OnClickListener, View.OnLongClickListener, KeyListenerHolder.KeyCallback, WheelScrollVertical.OnItemScrollListener, WheelScrollVertical.OnItemSelectListener {
	public WheelScrollVertical scrollView;
	public ImageButton prevButton; 
	public ImageButton nextButton;
	public WheelViewVertical wheelView;
	public int minValue; 
	public int maxValue;
	public boolean dirty = false;
	public int lastValue;
	public int selectedIndex;
	/**
	 * The number of positions one prev/next tap moves; the constructor fixes it at 1.
	 */
	private int scrollStep;
	public int titleId;
	public View.OnKeyListener keyListener = null;
	public Context context;
	public int marginTop;
	public int marginLeft;
	public int opacityStep;
	public int messageWhat;
	public Handler messageHandler;
	/**
	 * INTEGER after setIntRange; for FLOAT and FLOAT2, wheel values are tenths and getFloatData
	 * divides them by 10.
	 */
	public NumberInputPopupWindow.InputType valueType;
	public int wheelType;				// Wheel Icon Type 을 사용한다면 사용 
	/**
	 * A one-shot mute: when false, the next sendValueMessage resets it to true and sends nothing.
	 */
	public boolean notifyEnabled;
	private boolean useKeypad = true;		//숫자 키패드 사용 여부

	private KeyListenerHolder eventHandler = null;
	
	// Style 설정용 Type
	protected ControlStyles.DocumentType styleType = ControlStyles.DocumentType.eCOMMON;
	
	/**
	 * keyListener comes from a KeyListenerHolder that is given this object as its KeyCallback, and
	 * setup attaches it to the wheel and the next button.
	 */
	public WheelButtonVertical(Context context, AttributeSet attrs)	{
		super(context, attrs);
		this.context = context;
		scrollStep = 1;
		titleId = -1;

		notifyEnabled = true;

		useKeypad = true;
		eventHandler = new KeyListenerHolder(this);
		keyListener = eventHandler.keyListener;
	}

	public void setUseKeypad(boolean isUse) {
		this.useKeypad = isUse;
	}
	
	/**
	 * -1 means no title; the title view is looked up by id, so setup must already have inflated
	 * the layout.
	 */
	public void setTitle(int titleId) {
		if(-1 == titleId)
			return;
		
		TextView title = (TextView) this.findViewById(ResourceIds.Id.title);
		
		if(title.getVisibility() == View.GONE)
			title.setVisibility(View.VISIBLE);

		title.setText(titleId);
	}

	@Override
	public void onClick(View v) {
		// Re-enabling notification first lets the scroll that this tap starts report its value
		// when it settles.
		notifyEnabled = true;
		
		int id = v.getId();
		if(id == ResourceIds.Id.sb_prev) {
			// The step is clamped at 0, so tapping prev at position 0 gives -1, which becomes 0,
			// matches the current position and starts no scroll.
			int position = scrollView.view.getCurrentPosition() - scrollStep;
			if (position < 0)
				position = 0;
			if (position != scrollView.view.getCurrentPosition()) {
				scrollView.view.setCurrentPosition(position);
				scrollView.scrollToPosition(position, true);
			}
		} else if(id == ResourceIds.Id.sb_next) {
			int position = scrollView.view.getCurrentPosition() + scrollStep;
			if (position > scrollView.view.getDataCount() - 1)
				position = scrollView.view.getDataCount() - 1;
			if (position != scrollView.view.getCurrentPosition()) {
				scrollView.view.setCurrentPosition(position);
				scrollView.scrollToPosition(position, true);
			}
		}
		updateButtonStates();
	}

	@Override
	public boolean onLongClick(View v) {
		// Jumps to the first or last item through scrollView.setSelection, which clamps and
		// animates. Returning true consumes the long press, so no click follows it.
		notifyEnabled = true;
		
		int id = v.getId();
		if(id == ResourceIds.Id.sb_prev)
			scrollView.setSelection(0);
		else if(id == ResourceIds.Id.sb_next)
			scrollView.setSelection(scrollView.getMaxDataIndex());
		updateButtonStates();
		return true;	
	}
	
	/**
	 * The argument is a value, not a position: it is clamped to minValue..maxValue, mapped through
	 * valueToPosition and jumped to without animation. The next report is muted, and unlike
	 * setSelection the buttons are not updated.
	 */
	public void setSelectionDirect(int index)	{
		if(index < minValue)
			index = minValue;
		
		if(index > maxValue)
			index= maxValue;

		int pos = scrollView.valueToPosition(index);
		DebugGuards.guardSave();

		notifyEnabled = false;
		scrollView.setSelectionDirect(pos);
	}

	public final void updateButtons(int pos) {
		// While the control is disabled, the button states that setEnabled(false) applied are left
		// alone.
		if (!isEnabled()) {
            return;
		}

		// pos의 위치를 보고 위로갈수 있는 position인지 아래로 갈수 있는 position 인지를 체크
		if (pos == 0) {
			prevButton.setEnabled(false);
			nextButton.setEnabled(true);
		} else if (pos == scrollView.getMaxDataIndex()) {
			prevButton.setEnabled(true);
			nextButton.setEnabled(false);
		} else {
			if (!prevButton.isEnabled())
				prevButton.setEnabled(true);
			if (!nextButton.isEnabled())
				nextButton.setEnabled(true);
		}
	}

    /**
     * Clears any stuck pressed state, then derives the button states from the wheel's selected
     * position: prev is off at position 0, and next is off at the last index.
     */
    private void updateButtonStates() {
        prevButton.setPressed(false);
        nextButton.setPressed(false);
		int position = scrollView.getSelectedItemPosition();
		
		if (position == 0) {
			prevButton.setEnabled(false);
			nextButton.setEnabled(true);
		} else if (position == scrollView.getMaxDataIndex()) {
			prevButton.setEnabled(true);
			nextButton.setEnabled(false);
		} else {
			prevButton.setEnabled(true);
			nextButton.setEnabled(true);
		}
	}

	public void setSelection(int index)	{
		if(index < minValue)
			index = minValue;
		
		if(index > maxValue)
			index= maxValue;
			
		int pos = scrollView.valueToPosition(index);
		DebugGuards.guardSave();

		notifyEnabled = false;
		scrollView.setSelectionDirect(pos);
		updateButtons(pos);
	}

	/**
	 * Scales to tenths before clamping, because minValue and maxValue are in the same units: 2.5
	 * becomes 25.
	 */
	public void setSelection(float index) {
		int tmp = (int) (index * 10);
		if(tmp < minValue)
			tmp = minValue;

		if(tmp > maxValue)
			tmp = maxValue;

		int pos = scrollView.valueToPosition(tmp);
		DebugGuards.guardSave();

		notifyEnabled = false;
		scrollView.setSelectionDirect(pos);
		updateButtons(pos);
	}

	public void setSelectionDirect(float index)	{
		int tmp = (int) (index * 10);
		if(tmp < minValue)
			tmp = minValue;

		if(tmp > maxValue)
			tmp = maxValue;

		int pos = scrollView.valueToPosition(tmp);
		DebugGuards.guardSave();

		notifyEnabled = false;
		scrollView.setSelectionDirect(pos);
	}

	/**
	 * Returns the value at the selected position, not the position itself; it returns 0 when
	 * nothing is selected.
	 */
	public int getIntData() {
		int position = scrollView.getSelectedItemPosition();
		// 선택된 위치가 없으면 0을 리턴함.
		if (position < 0) {
			return 0;
		}
		return scrollView.positionToValue(position);
	}


	/**
	 * A stored value of 25 is returned as 2.5.
	 */
	public Float getFloatData() {
		int position = scrollView.getSelectedItemPosition();
		if (position < 0) {
			return (float) 0;
		}
		return scrollView.positionToValue(position) / 10.0f;
	}

	public final void setTitleId(int titleId) {
		if(-1 == titleId)
			return;
		
		this.titleId = titleId;
	}

	private void sendValueMessage(int pos) {
		new StringBuilder("sendMessage called....... ").append(notifyEnabled);
		DebugGuards.guardSave();
		
		// Consumes the mute that a code-driven selection set, so only the first report after that
		// selection is dropped.
		if (!notifyEnabled) {
			notifyEnabled = true;
			return;
	    }
		
		if(messageHandler != null && notifyEnabled) {				
			Message msg = Message.obtain();
			msg.what = messageWhat;
			// arg1 carries the item value at pos, not pos itself.
			msg.arg1 = scrollView.positionToValue(pos);
			messageHandler.sendMessage(msg);
			
			updateButtonStates();
		}
	}

	/* [START] Common Control Event Callback */
	@Override
	public final void onItemScroll(int size) {
		// WheelScrollVertical calls this with the current position once a scroll has stayed at the
		// same offset for 200 ms.
		sendValueMessage(size);
	}
	
	@Override
	public final void onItemSelect() {
		DebugGuards.guardSave();
		new StringBuilder("WheelType: ").append(wheelType).append(", Type: ").append(valueType).append("Max: ").append(maxValue)
				.append(", Min: ").append(minValue).append("Title: ").append(titleId);
		DebugGuards.guardSave();
		// The popup opens only when the control is enabled and the keypad is allowed. Its default
		// is given in wheel units, so a float 2.5 is passed as 25, and its range and title are
		// copied from this control.
		if(isEnabled() && useKeypad) {
			int itemValue = 0;
			if(valueType == NumberInputPopupWindow.InputType.INTEGER)
				itemValue = getIntData();
			else {
				float fValue = getFloatData();
				itemValue = (int) (fValue * 10);
			}
			NumberInputPopupWindow popup = NumberInputPopupWindow.create((Activity) this.getContext())
	            .setDefaultValue(itemValue);
			popup.minValue = minValue;
			popup.maxValue = maxValue;
			popup.titleResId = titleId;
			popup.inputType = valueType;
			NumberInputPopupWindow themedPopup = popup.setTheme(styleType);
			themedPopup.popupType = 1;
			themedPopup.valueListener = new NumberInputPopupWindow.OnValueChangedListener() {
	                @Override
	                public void onValueChanged(float value) {
	                    DebugGuards.guardSave();
	                    // setSelection mutes notification, and the sendValueMessage call that
	                    // follows clears that mute without sending. The value reaches
	                    // messageHandler only if the jump moves the scroll, which settles and
	                    // reports through onItemScroll.
	                    setSelection((int)value);
	                    sendValueMessage(scrollView.getSelectedItemPosition());
	                }
	            };
			themedPopup.show();
		}
	}
	/* [END] Common Control Event Callback */
	
	@Override
	public void setEnabled(boolean enabled) {
		// This needs setup to have run first, because both buttons and scrollView are
		// dereferenced. A disabled WheelScrollVertical swallows touches and ignores scroll
		// changes.
		super.setEnabled(enabled);
		prevButton.setEnabled(enabled);
		nextButton.setEnabled(enabled);
		scrollView.setEnabled(enabled);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if(scrollView != null && scrollView.getView() != null) {
			prevButton.setPressed(false);
			nextButton.setPressed(false);

			// 200 ms after a resize, the current value is read back and selected again so that the
			// scroll offset matches the new geometry; that setSelection mutes the next report.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					switch (valueType) {
						case INTEGER:
							int position = getIntData();
							setSelection(position);
							break;
						case FLOAT:
						case FLOAT2:
							float fPosition = getFloatData();
							setSelection(fPosition);
							break;
					}
				}
			}, 200);
		}
	}

	/* [START] Common Control Event Callback */
	@Override
	public final boolean onKeyEvent(View view, int keyCode, KeyEvent event) {
		if(null != scrollView && scrollView == view) {
			// Only key-down events are handled: Enter on the wheel opens the keypad popup, and
			// DPAD_RIGHT is consumed on the next button.
			if(event.getAction() == KeyEvent.ACTION_UP) {
				return false;
			}
			if(keyCode == KeyEvent.KEYCODE_ENTER) {
				int position = scrollView.getSelectedItemPosition();
				onItemSelect();
			}
		} else if(null != nextButton && nextButton == view) {
			if(event.getAction() == KeyEvent.ACTION_UP) {
				return false;
			}
			return keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? true : false;
		}

		return false;
	};
	/* [END] Common Control Event Callback */

	public void setStyleType(ControlStyles.DocumentType styleType) {
		this.styleType = styleType;
		// wheelView must exist, so this is called after setup; styleType also themes the keypad
		// popup.
		wheelView.setStyleType(this.styleType);
	}

	/** builds the wheel (wheel_button_vertical): buttons, scroll and value view; type 5 shows five values, else three */
	public final void setup(Context context, int type, int wheelType) {
		this.context = context;
		this.wheelType = wheelType;
		this.visibleCount = (type == 5) ? 5 : 3;
		LayoutInflater.from(context).inflate(ResourceIds.Layout2.wheel_button_vertical, this, true);

		prevButton = (ImageButton) findViewById(ResourceIds.Id.sb_prev);
		nextButton = (ImageButton) findViewById(ResourceIds.Id.sb_next);
		scrollView = (WheelScrollVertical) findViewById(ResourceIds.Id.sb_gallery);
		wheelView = (WheelViewVertical) findViewById(ResourceIds.Id.wheel_view);

		// From here on, the wheel reports settled scrolls and taps back to this object.
		scrollView.setView(wheelView);
		scrollView.setOnItemScrollListener(this);
		scrollView.setOnItemSelectListener(this);
		scrollView.setOnKeyListener(keyListener);
		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		prevButton.setOnLongClickListener(this);
		nextButton.setOnLongClickListener(this);
		nextButton.setOnKeyListener(keyListener);
	}

	/**
	 * Builds a list of consecutive values, so (1, 5, 3) gives [1, 2, 3, 4, 5] and selects value 3
	 * at position 2. When min is greater than max, the list is empty.
	 */
	public final void setIntRange(int min, int max, int value) {
		valueType = NumberInputPopupWindow.InputType.INTEGER;
		minValue = min;
		maxValue = max;
		ArrayList<Integer> items = new ArrayList<Integer>();
		for (int i = min; i <= max; i++)
			items.add(i);
		wheelView.setup(scrollView, items, DisplayUtils.dipToPixelSize(context, 16), DisplayUtils.dipToPixelSize(context, 13), visibleCount);
		setSelection(value);
	}

	public final void setMessageHandler(Handler handler, int what) {
		this.messageHandler = handler;
		this.messageWhat = what;
	}

	public final void release() {
		// Detaches every listener and the handler; after this, sendValueMessage sends nothing
		// because messageHandler is null.
		if (scrollView != null) {
			scrollView.setOnItemSelectListener(null);
			scrollView.setOnItemScrollListener(null);
			scrollView.setOnKeyListener(null);
		}
		if (prevButton != null) {
			prevButton.setOnClickListener(null);
			prevButton.setOnLongClickListener(null);
		}
		if (nextButton != null) {
			nextButton.setOnClickListener(null);
			nextButton.setOnLongClickListener(null);
			nextButton.setOnKeyListener(null);
		}
		messageHandler = null;
	}

	/**
	 * The number of rows setIntRange shows: 3 until setup sets it from its type argument.
	 */
	private int visibleCount = 3;
}
