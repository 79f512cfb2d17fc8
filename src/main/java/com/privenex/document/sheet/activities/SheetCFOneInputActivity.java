/*
 * Collects one integer for a conditional-format rule and returns it to the caller as a CfAction.
 * onCreate reads the title, description, field type and starting value from the intent. It moves
 * any minus sign from the value into the plus/minus button's tag ("" or "-") and picks the allowed
 * range from the title resource. Input comes from a NumberInputPopupWindow that writes straight
 * into editNum. textWatcher checks each edit and enables or disables the action-bar command.
 * onMenuCommand joins the tag and the digits, parses them, and finishes with the value. The tag is
 * kept across recreation through the saved instance state.
 */
package com.privenex.document.sheet.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.privenex.base.ColorActivity;
import com.privenex.common.control.ControlStyles.DocumentType;
import com.privenex.common.toast.ToastManager;
import com.privenex.common.widget.NumberInputPopupWindow;
import com.privenex.document.extension.actionbar.ActionBarConstants.ActionBarKind;
import com.privenex.document.extension.actionbar.ActionBarConstants.ActionBarType;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.document.extension.actionbar.TitleBarController;
import com.privenex.office.util.OfficeUtil;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.share.format.CfAction;
import com.privenex.util.DisplayUtils;

import java.util.Locale;

public class SheetCFOneInputActivity extends ColorActivity implements TitleBarController.ActionBarListener
{
	private int titleText;
	private int descriptionText;
	private int fieldType;
	private String fieldValue;
	protected EditText editNum;
	private TextView editName;
	private int result;
	private int minValue;
	private int maxValue;
	private int maxLength;
	private int minLength;
	private NumberInputPopupWindow keypad;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.Layout2.sheet_cf_one_input);
		
		Intent intent = getIntent();
		// Only field type 35 turns on range clamping in afterTextChanged.
		fieldType = intent.getIntExtra("key_filed_type", 0);
		titleText = intent.getIntExtra("key_title_text", 0);
		descriptionText = intent.getIntExtra("key_description_text", 0);
		// This extra must be present, because the next check calls contains on it without a null
		// test.
		fieldValue = intent.getStringExtra("key_filed_get_value");
		
		actionBarHelper = new DocumentActionBarManager(this, this, ActionBarKind.SHEET_CF_INPUT, DocumentType.eSheet);
		actionBarHelper.onActionCommand(ActionBarType.TITLE, titleText);
		actionBarHelper.initBar();

		editName = (TextView)findViewById(ResourceIds.Id.edit_name);
		editName.setText(descriptionText);
		editNum = (EditText)findViewById(ResourceIds.Id.edit_num);
		
		final ImageButton plusMinusTagButton = (ImageButton) findViewById(ResourceIds.Id.plus_minus_toggle_image_button_1);
		
		// replace drops every "-", not just a leading one, so "-12" shows as "12" with the minus
		// button, and the sign lives only in the tag.
		if(fieldValue.contains("-")){
			fieldValue = fieldValue.replace("-", "");
			plusMinusTagButton.setImageResource(ResourceIds.Drawable2.btn_minus);
			plusMinusTagButton.setTag("-");
		}
		
		editNum.setText(fieldValue);
		// The watcher is attached after the initial setText, so the starting value is not
		// validated or clamped.
		editNum.addTextChangedListener(textWatcher);
		
		if(editNum.getText().toString().length() == 0)
			actionBarHelper.onActionCommand(ActionBarType.DISABLE);
		else
			actionBarHelper.onActionCommand(ActionBarType.ENABLE);

		// The title resource picks the range: top/bottom N gets 0..1000, top/bottom percent gets
		// 0..100 with the percent label shown, and anything else gets -65565..65565 with the sign
		// toggle left visible.
		switch (titleText) {
		case ResourceIds.StringIds.dm_conditional_format_top_10:
		case ResourceIds.StringIds.dm_conditional_format_bottom_10:
			this.minValue = 0;
			this.maxValue = 1000;
			plusMinusTagButton.setVisibility(View.GONE);
			break;
		case ResourceIds.StringIds.dm_conditional_format_top_10_percent:
		case ResourceIds.StringIds.dm_conditional_format_bottom_10_percent:
			this.minValue = 0;
			this.maxValue = 100;
			plusMinusTagButton.setVisibility(View.GONE);
			((TextView)findViewById(ResourceIds.Id.percent_textview)).setVisibility(View.VISIBLE);
			break;
		default:
			this.minValue = -65565;
			this.maxValue = 65565;
		}

		// Digit counts of the bounds: 1000 gives 4, 100 gives 3 and 65565 gives 5, while minValue
		// 0 gives 1 and -65565 gives 6 because the sign is counted.
		this.maxLength = String.format(Locale.getDefault(), "%d", maxValue).length();
		this.minLength = String.format(Locale.getDefault(), "%d", minValue).length();
		// The filter caps typed text at maxLength characters, so the default range accepts at most
		// 5 digits.
		editNum.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
		
		this.keypad = NumberInputPopupWindow.create(this);
		NumberInputPopupWindow.OnTextChangedListener textListener = new NumberInputPopupWindow.OnTextChangedListener() {
			@Override
			public void onTextChanged(String text) {
				// When the text equals the maximum, all of it is selected so the next keypad press
				// replaces it rather than appending.
				if (SheetCFOneInputActivity.this.editNum.getText().toString().equals(String.valueOf(SheetCFOneInputActivity.this.maxValue))) {
					int beginSelection  = 0;
					int endSelection = SheetCFOneInputActivity.this.editNum.getText().toString().length();
					SheetCFOneInputActivity.this.editNum.setSelection(beginSelection, endSelection);
				}
				SheetCFOneInputActivity.this.editNum.requestFocus();
			}
		};
		
		this.keypad.textListener = textListener;
		// The popup shows no field of its own and targets editNum. Its min/max and INTEGER type
		// mirror the range chosen above.
		this.keypad.showInputField = false;
		NumberInputPopupWindow popup = this.keypad.setDefaultValue(0);
		popup.showSymbolKey = false;
		popup.inputField = editNum;
		popup.minValue = minValue;
		popup.maxValue = maxValue;
		popup.inputType = NumberInputPopupWindow.InputType.INTEGER;
		editNum.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return onEditTouch(v, event);
			}
		});
		// Posting defers focus and the keypad until after onCreate has returned and the view is
		// queued for layout.
		editNum.post(new Runnable() {
			@Override
			public void run() {
				focusAndShowKeypad();			
			}
		});
	}
	
	@Override
	public void onDestroy() {
		if (editNum != null) {
			DisplayUtils.hideKeyboard(editNum.getRootView());
		}
		super.onDestroy();
	}
	
	/**
	 * Flips the tag between "" and "-" along with the icon. onMenuCommand later prefixes that tag
	 * to the digits. The keypad is reopened if the field still has focus.
	 */
	public void onClickPlusMinusToggleButton( View v ) {
	    ImageButton button = (ImageButton)v;
	    
	    if (v.getTag().equals("") == true) { // Change a plus button to a minus button.
	        button.setImageResource(ResourceIds.Drawable2.btn_minus);
	        v.setTag("-");
	    } 
	    else {  // Change a minus button to a plus button.
	        button.setImageResource(ResourceIds.Drawable2.btn_plus);
	        v.setTag("");
	    }
	    
		if (!this.keypad.isShowing() && editNum.isFocused())
			keypad.show();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		final ImageButton plusMinusTagButton = (ImageButton) findViewById(ResourceIds.Id.plus_minus_toggle_image_button_1);
		// Saves the tag so onRestoreInstanceState can rebuild both the icon and the sign.
		outState.putString("toggle_button", (String) plusMinusTagButton.getTag());
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		final ImageButton plusMinusTagButton = (ImageButton) findViewById(ResourceIds.Id.plus_minus_toggle_image_button_1);
		if (savedInstanceState.getString("toggle_button").equals("") == true){
			plusMinusTagButton.setImageResource(ResourceIds.Drawable2.btn_plus);
			plusMinusTagButton.setTag("");
		}
		else {
			plusMinusTagButton.setImageResource(ResourceIds.Drawable2.btn_minus);
			plusMinusTagButton.setTag("-");
		}
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable editable) {
			// editNumInt stays 0 unless a parse succeeds, and that 0 is what an emptied field is
			// refilled with below.
			boolean correctValue = true;
			int editNumInt = 0;
			
			if (editable.length() != 0) {
				
				// Validation runs once the text reaches minLength or, for a negative minimum, one
				// character fewer. In the default range that means exactly 5 characters (minLength
				// 6 minus 1, and the filter allows no more). In 0..1000 it means any non-empty
				// text.
				if (SheetCFOneInputActivity.this.editNum.getText().toString().length() >= minLength
						|| (minValue < 0 && SheetCFOneInputActivity.this.editNum.getText().toString().length() == minLength - 1)) {
					
					try {
						// Text that does not parse as an int (for example a lone "-") is replaced
						// by minValue if it contains "-", otherwise by maxValue. setText here
						// fires this watcher again with the new text.
						editNumInt = Integer.valueOf(editNum.getText().toString());
					} catch (NumberFormatException e) {
						correctValue = false;
						if (editNum.getText().toString().contains("-")) {
							editNum.setText("" + minValue);
						} else {
							editNum.setText("" + maxValue);
						}
						String message = getResources().getString(ResourceIds.StringIds.dm_value_field_err);
						if (message != null) {
							ToastManager.showCentered(SheetCFOneInputActivity.this, String.format(message, minValue, maxValue));
						}
					}
					
					// 35: field type whose value is clamped to the allowed range
					if (correctValue && SheetCFOneInputActivity.this.fieldType == 35) {
						if (editNumInt < minValue || editNumInt > maxValue) {
							editNumInt = Math.min(Math.max(editNumInt, minValue), maxValue);
							editNum.setText(String.format(Locale.getDefault(), "%d", editNumInt));
							editNum.setSelection(editNum.getText().toString().length());
							
							String message = getResources().getString(ResourceIds.StringIds.dm_value_field_err);
							if (message != null) {
								ToastManager.showCentered(SheetCFOneInputActivity.this, String.format(message, minValue, maxValue));
							}
						}
					}
				}
			}
			
			String finalValue = editNum.getText().toString();
			// An emptied field is refilled with "0" (nothing was parsed) and fully selected, so
			// the next key overwrites it.
			if (TextUtils.isEmpty(finalValue)) { // Text가 비어있을 경우
				actionBarHelper.onActionCommand(ActionBarType.DISABLE);
				editNum.setText(String.format(Locale.getDefault(), "%d", editNumInt));
				editNum.setSelection(0, editNum.getText().length());
				
				String message = getResources().getString(ResourceIds.StringIds.dm_value_field_err);
				if (message != null) {
					ToastManager.showCentered(SheetCFOneInputActivity.this, String.format(message, minValue, maxValue));
				}
				
			} else if (finalValue.matches("^\\s*$") || finalValue.matches("^\\.*$") || finalValue.matches("^-*$")) { // Text가 " "(공백), "."(dot), "-"(하이픈)일경우
				actionBarHelper.onActionCommand(ActionBarType.DISABLE);
			} else {
				actionBarHelper.onActionCommand(ActionBarType.ENABLE);
			}
		}
	};
	
	@Override
	public final void onMenuCommand(int actionId) {
		
		if (TextUtils.isEmpty(this.editNum.getText().toString()) == false) {
			// The tag is prepended to the digits, so tag "-" with "250" parses to -250. Empty text
			// leaves the screen open with no result.
			int isPlus = Integer.parseInt((String)findViewById(ResourceIds.Id.plus_minus_toggle_image_button_1).getTag() + this.editNum.getText().toString());
			CfAction action = new CfAction();
			action.value = isPlus;
			result = action.value;
			Intent intent = new Intent();
			intent.putExtra("key_sheet_cf_data", action);
			setResult(RESULT_OK, intent);
			this.finish();
		}
	}

	/**
	 * Puts the caret where the user touched and opens the popup keypad. Returning true consumes
	 * the event, so EditText's own touch handling does not run.
	 */
	protected boolean onEditTouch(View v, MotionEvent event) {
		EditText e = (EditText)v;
		e.setSelection(OfficeUtil.getCursorOffset(e, event, this));
		if (!this.keypad.isShowing())
			this.keypad.show();
		return true;
	}

	/**
	 * Selecting all the text makes the first keypad input replace the starting value.
	 */
	protected void focusAndShowKeypad() {
		this.editNum.requestFocus();
		this.editNum.setSelection(0, this.editNum.getText().length());
		this.keypad.show();
	}
}
