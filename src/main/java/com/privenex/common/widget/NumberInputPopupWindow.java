/*
 * Shows a numeric keypad popup anchored to the bottom of an activity's window, builds up an
 * integer or decimal string from key presses, and reports the accepted value through
 * OnValueChangedListener. Values are held as scaled ints: INTEGER is raw, FLOAT is tenths and
 * FLOAT2 is hundredths, and minValue, maxValue and the default value use the same units. Callers
 * get the object from create(), set the public fields and setDefaultValue(), then call show(),
 * which runs initViews() before setupKeypad(). After each key press, keyListener clamps the text
 * against the range and keeps currentValue in step through updateCurrentValue(). okListener parses
 * the text once more and either reports the value or shows a range error.
 */
package com.privenex.common.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.base.DebugGuards;
import com.privenex.common.control.ControlStyles;
import com.privenex.common.toast.ToastManager;
import com.privenex.polarisoffice6.ResourceIds.Dimen;
import com.privenex.polarisoffice6.ResourceIds.Drawable2;
import com.privenex.polarisoffice6.ResourceIds.Id;
import com.privenex.polarisoffice6.ResourceIds.Layout2;
import com.privenex.polarisoffice6.ResourceIds.StringIds;
import com.privenex.storage.FileTypes;

import java.util.Locale;

/**
 * 다수의 화면에서 사용하는 int input 입력창. 
 * 다양한 설정을 한다 (타입, 최대, 최소, 타이틀 등.)
 */
public final class NumberInputPopupWindow extends PopupWindow {
	/**
	 * Selects how the text maps to the stored int: INTEGER is taken as is, FLOAT is multiplied by
	 * 10 and FLOAT2 by 100, so with FLOAT a stored 25 is shown as "2.5".
	 */
	public static enum InputType {
		INTEGER,
		FLOAT,
		FLOAT2
	}
	
	/** 해당 클래스 사용 시 Instance로 사용하여야 한다 */
	public static NumberInputPopupWindow instance = null;

	private Activity					activity = null;
	/**
	 * Looked up only when showInputField is true, but setupKeypad() and show() use it in every
	 * case.
	 */
	public  EditText					inputField;
	private Button						key0Button;
	private Button						key1Button;
	private Button						key2Button;
	private Button						key3Button;
	private Button						key4Button;
	private Button						key5Button;
	private Button						key6Button;
	private Button						key7Button;
	private Button						key8Button;
	private Button						key9Button;
	private Button						deleteButton;
	private Button						emptyButton;
	private TextView					titleView;
	private ImageButton					okButton;
	
	boolean keyPressed = false;
	boolean textEdited = false;
	boolean selectionMoved = false;
	
	/**
	 * Set only in setupKeypad() from the starting text, and read by the '-' key logic to allow a
	 * minus sign on an empty start.
	 */
	boolean inputEmpty = false;
	int textChangedCount = 0;
	private boolean dismissing = false;
	
	public 	OnValueChangedListener		valueListener;
	public 	OnTextChangedListener		textListener = null;
	
	public  boolean						showInputField	 = true;
	public  boolean						showSymbolKey	 = true;
	protected ControlStyles.DocumentType theme 		 	 = ControlStyles.DocumentType.eCOMMON;
	/**
	 * Upper bound in scaled units; setupKeypad() derives the field's maximum length from its digit
	 * count, so it must be set before show().
	 */
	public  int							maxValue;
	/**
	 * Lower bound in scaled units; a negative value turns the spare keypad key into a '-' key and
	 * adds one to the length limits.
	 */
	public  int							minValue;
	/**
	 * A value of 1 inflates the spinner layout; any other value inflates the plain layout.
	 */
	public  int							popupType;
	/**
	 * -1 means no title is set, and the title view keeps its layout text.
	 */
	public  int							titleResId = -1;
	/**
	 * Working value in scaled units, updated after each key press; okListener checks it against
	 * the range before the listener is called.
	 */
	private int							currentValue;
	/**
	 * okListener only calls valueListener when the accepted value differs from this one.
	 */
	private int							defaultValue;
	public  InputType					inputType;
	
	/**
	 * Longest text the field accepts, used both as the input filter length and as the limit that
	 * decides whether a key appends or replaces.
	 */
	private int mMaxLength;
	/**
	 * Minimum digit count before a non-negative entry is checked against minValue, so partial
	 * entries are not clamped too early.
	 */
	private int mMinLength;
	
	
	/** Callback on there is a change our value */
	public interface OnValueChangedListener {
		void onValueChanged(float result);
	}
	
	/** Callback on there is a change our text */
	public interface OnTextChangedListener {
		void onTextChanged(String result);
	}
	
	/**
	 * Private so instances come only from create(), which also keeps the static instance current;
	 * a null activity fails at once rather than later in inflation.
	 */
	private NumberInputPopupWindow(Activity activity) {
		this.activity = activity;
		if(null == this.activity)
			throw new NullPointerException("CommonNumberInputPopupWindow create failed, activity is NULL");
		
		inputType 		= InputType.INTEGER;
		maxValue 		= 0;
		minValue 		= 0;
		defaultValue 	= 0;
		popupType 		= 0;
		titleResId 		= -1;
		
		// Spans the full width and wraps its height, so the keypad sits along the bottom edge when
		// shown with Gravity.BOTTOM.
		setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new BitmapDrawable(this.activity.getResources(), (Bitmap)null));
		// The system keyboard is not needed, because every character comes from the popup's own
		// keys.
		setInputMethodMode(INPUT_METHOD_NOT_NEEDED);
		setTouchable(true);
		setOutsideTouchable(true);		
		// Because outside touches are enabled, a touch outside the popup arrives as ACTION_OUTSIDE
		// and dismisses it without reporting a value.
		setTouchInterceptor(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
		        	dismiss();	
		        	return true;
		        }
				return false;
			}
		});
	}
	
	/**
	 * Keeps at most one showing popup: a visible instance is dismissed first, with any exception
	 * from that ignored, and the new one replaces the static reference.
	 */
	public static NumberInputPopupWindow create(Activity activity) {
		if ((null != instance) && (instance.isShowing())) {
			try{
				instance.dismiss();
				instance = null;
			}catch(Exception e){}
		}
		instance = new NumberInputPopupWindow(activity);
		return instance;
	}
	
	
	/**
	 * Inflates a fresh content view on each call and looks up its widgets again, so the field
	 * references always point at the views currently shown.
	 */
	private void initViews() {

		View contentView = null;

		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if(popupType == 1){
			contentView = inflater.inflate(Layout2.common_input_number_popup_spinner, null);
		}else{
			contentView = inflater.inflate(Layout2.common_input_number_popup, null);
		}

		setContentView(contentView);
		titleView = (TextView)contentView.findViewById(Id.tvTitle);
		okButton  = (ImageButton) contentView.findViewById(Id.btnOk);
		
		// Asking for focus only when the field exists lets the EditText show a caret and
		// selection; otherwise the whole input row is hidden.
		if(showInputField){
			inputField = (EditText)contentView.findViewById(Id.edit_num);
			setFocusable(true);
		}else{			
			contentView.findViewById(Id.inputLayout).setVisibility(View.GONE);
		}
		
		key0Button = (Button)contentView.findViewById(Id.key0);
		key1Button = (Button)contentView.findViewById(Id.key1);
		key2Button = (Button)contentView.findViewById(Id.key2);
		key3Button = (Button)contentView.findViewById(Id.key3);
		key4Button = (Button)contentView.findViewById(Id.key4);
		key5Button = (Button)contentView.findViewById(Id.key5);
		key6Button = (Button)contentView.findViewById(Id.key6);
		key7Button = (Button)contentView.findViewById(Id.key7);
		key8Button = (Button)contentView.findViewById(Id.key8);
		key9Button = (Button)contentView.findViewById(Id.key9);
		deleteButton = (Button)contentView.findViewById(Id.button_del);
		emptyButton = (Button)contentView.findViewById(Id.button_empty);
	}
	
	/**
	 * Uses the fields set by the caller to fill the title, length limit, starting text, symbol key
	 * and OK state, so it must run after initViews() and before the popup is shown.
	 */
	private void setupKeypad() {
		if (titleResId != -1) {
			// These four margin titles hold a format slot for the unit: the inch name in lower
			// case under the US locale check, otherwise the centimetre abbreviation.
			if(titleResId == StringIds.dm_top || 
				titleResId == StringIds.dm_bottom ||
				titleResId == StringIds.dm_left || 
				titleResId == StringIds.dm_right){
	    		
	    		if(FileTypes.FeatureFlags.checkUsLocale(activity.getBaseContext())){
	    			titleView.setText( String.format(activity.getBaseContext().getResources().getString(titleResId), activity.getBaseContext().getResources().getString(StringIds.str_unit_inch).toLowerCase()));
	    		}else{
	    			titleView.setText( String.format(activity.getBaseContext().getResources().getString(titleResId), activity.getBaseContext().getResources().getString(StringIds.str_unit_cm_ab)));
	    		}
	    	}else{
	    		titleView.setText(titleResId);
	    	}
		}
		
		// ORs the flag into the field's existing input type, so the flags from the layout are
		// kept.
		int editorType = inputField.getInputType();
		inputField.setInputType(editorType | android.text.InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
		
		/** increase length filter */
		InputFilter[] FilterArray = new InputFilter[1];
		// The length limit is the digit count of the bounds: maxValue 500 gives 3, and with FLOAT
		// it becomes 4, which fits "50.0".
		mMaxLength = String.format(Locale.getDefault(), "%d", maxValue).length();
		mMinLength = String.format(Locale.getDefault(), "%d", minValue).length();
		// 음수일 경우 len +1 (floatyp, float2yp 추가)
		if(minValue < 0 || inputType == InputType.FLOAT || inputType == InputType.FLOAT2) {
			// Adds one character for a minus sign or a decimal point.
			mMaxLength++;
			mMinLength++;
		}
		FilterArray[0] = new InputFilter.LengthFilter(mMaxLength);
		
		inputField.setFilters(FilterArray);
		// currentValue가 minValue 보다 작을때 EditText 값 세팅
		if(showInputField){
			// A currentValue below minValue starts the field empty; otherwise it shows the scaled
			// value, e.g. FLOAT2 with 150 shows "1.50".
			switch(inputType){
			case INTEGER:
				if(currentValue < minValue) {
					inputField.setText("");
				} else {
					inputField.setText(String.format(Locale.getDefault(), "%d", currentValue));
				}
				break;
			case FLOAT:
				if(currentValue < minValue) {
					inputField.setText("");
				} else {
					inputField.setText(String.format(Locale.getDefault(), "%.1f", currentValue / 10f));
				}
				break;
			case FLOAT2:
				if(currentValue < minValue) {
					inputField.setText("");
				} else {
					inputField.setText(String.format(Locale.getDefault(), "%.2f", currentValue / 100f));
				}
				break;
			}
		}
		
		key0Button.setOnClickListener(keyListener);
		key1Button.setOnClickListener(keyListener);
		key2Button.setOnClickListener(keyListener);
		key3Button.setOnClickListener(keyListener);
		key4Button.setOnClickListener(keyListener);
		key5Button.setOnClickListener(keyListener);
		key6Button.setOnClickListener(keyListener);
		key7Button.setOnClickListener(keyListener);
		key8Button.setOnClickListener(keyListener);
		key9Button.setOnClickListener(keyListener);
		
		key0Button.setOnClickListener(keyListener);
		
		deleteButton.setOnClickListener(keyListener);
		
		activity.getResources();
		
		// For decimal types the spare key becomes '.'; when minValue is also negative, the next
		// block runs after this one and its '-' text takes its place.
		if(this.inputType == InputType.FLOAT || this.inputType == InputType.FLOAT2) {
			if(showSymbolKey) {
				emptyButton.setText(".");
				emptyButton.setBackgroundResource(Drawable2.sheet_keypad_btn_symbol_bg);
			}
		}

		if(minValue < 0) {
			if(showSymbolKey) {
				emptyButton.setText("-");
				emptyButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26.33f);
				emptyButton.setBackgroundResource(Drawable2.sheet_keypad_btn_symbol_bg);
			}
		}
		
		// The spare key is inert by default and is wired to keyListener only when it acts as '.'
		// or '-'.
		emptyButton.setFocusable(false);
		emptyButton.setClickable(false);
		
		if(this.inputType == InputType.FLOAT || this.inputType == InputType.FLOAT2 || minValue < 0) {
			emptyButton.setOnClickListener(keyListener);
			emptyButton.setFocusable(true);
			emptyButton.setClickable(true);
		}
		
		// OK starts disabled on empty text, so an empty field can't be confirmed before the first
		// key press.
		if(inputField.getText().toString().length() == 0) {
			okButton.setEnabled(false);
			inputEmpty = true;
		} else {
			okButton.setEnabled(true);
			inputEmpty = false;
		}
		
		// 확인 버튼을 눌렀을 경우 입력된 값을 리턴한다
		okButton.setOnClickListener(okListener);
	}
	
	private View.OnClickListener okListener = new View.OnClickListener()
	{		
		@Override
		public void onClick(View v)
		{
			// On a parse failure currentValue keeps its last value, so the range check below works
			// on that earlier value.
			try {
				switch (inputType) {
				case INTEGER:
					currentValue = Integer.valueOf(inputField.getText().toString());
				break;
				case FLOAT:
					currentValue = (int) (Float.valueOf(inputField.getText().toString()) * 10);
					break;
				case FLOAT2:
					currentValue = (int) (Float.valueOf(inputField.getText().toString()) * 100);
					break;
				default:
				break;
				}
			} catch (NumberFormatException e) {
				new Throwable().getStackTrace();
				DebugGuards.guardStart();
			}
			
			int value = currentValue;
			
			// An out-of-range value shows the error and keeps the popup open with the clamped
			// text, so the user can confirm again.
			if(value < minValue || value > maxValue) {
				showRangeError();
				return;
			} else {
				if(value != defaultValue && valueListener != null)
					valueListener.onValueChanged(value);		
			}

			// Reached only after an in-range value, whether or not the listener was called.
			dismiss();
		}
	};
	
	/**
	 * Handles every keypad key: it works out the string to add, appends it or replaces the text,
	 * then clamps the result to the range and updates the OK button.
	 */
	private View.OnClickListener keyListener = new View.OnClickListener()
	{
		// Starts each click as the current text; a key that sets no value of its own leaves that
		// text in place.
		String inserted = null;
		
		@Override
		public void onClick(View v)
		{
			inserted = inputField.getText().toString();
							
			int id = v.getId();
		    if (id == Id.key0) {			    	
		    	// A 0 typed straight after a leading '-' adds nothing, so "-0" can't begin a
		    	// number.
		    	if(inputField.getText().toString().startsWith("-") && inputField.getSelectionStart() == 1){
		    		inserted = "";
		    	} else {
		    		inserted = String.format(Locale.getDefault(), "%d", 0);
		    	}
		    } else if (id == Id.key1) {
		        inserted = String.format(Locale.getDefault(), "%d", 1);
		    } else if (id == Id.key2) {
		        inserted = String.format(Locale.getDefault(), "%d", 2);
		    } else if (id == Id.key3) {
		        inserted = String.format(Locale.getDefault(), "%d", 3);
		    } else if (id == Id.key4) {
		        inserted = String.format(Locale.getDefault(), "%d", 4);
		    } else if (id == Id.key5) {
		        inserted = String.format(Locale.getDefault(), "%d", 5);
		    } else if (id == Id.key6) {
		        inserted = String.format(Locale.getDefault(), "%d", 6);
		    } else if (id == Id.key7) {
		        inserted = String.format(Locale.getDefault(), "%d", 7);
		    } else if (id == Id.key8) {
		        inserted = String.format(Locale.getDefault(), "%d", 8);
		    } else if (id == Id.key9) {
		        inserted = String.format(Locale.getDefault(), "%d", 9);
		    } else if (id == Id.button_del) {
		    	// Deletes the one character before the caret when there is no selection; with a
		    	// selection nothing is removed here, and inserted becomes empty.
		    	if (inputField.getText().length() != 0) {
		    		if(inputField.getSelectionStart()>0 && inputField.getSelectionStart()==inputField.getSelectionEnd()) {
		    			inputField.getText().delete(inputField.getSelectionStart()-1,inputField.getSelectionStart());
		    		}
		    	}
		    	inserted = "";
		    } else if (id == Id.button_empty) {
		    	// '.' is added only to non-empty text without a point: inserted still holds the
		    	// old text here, so its length tells whether the field is empty.
		    	if(inputType == InputType.FLOAT || inputType == InputType.FLOAT2) {
		    		if(!inputField.getText().toString().contains(".")){
		    			if(inserted.length() > 0){
		    				inserted = ".";
		    			}
		    		}else{
		    			inserted = "";
		    		}
			    } else if(minValue < 0) {
			    	// '-' is allowed only at the start: either the empty-start flag is set or the
			    	// whole text is selected and will be replaced.
			    	if(inputEmpty || (inputField.getSelectionStart() == 0 && inputField.getSelectionEnd() == inputField.getText().length()))
			    		inserted = "-";
			    	else
			    		inserted = "";
			    }
		    } 
		    	    	    
		    // Non-empty text below the length limit appends; empty or full-length text goes to the
		    // replace branch below.
		    if (inputField.getText().toString().length() > 0 && inputField.getText().toString().length() < mMaxLength) {
		        if(inputField.getSelectionStart()!=inputField.getSelectionEnd()) {	// Selection이 되어 있으면 지우고 시작 
		    		inputField.getText().replace(inputField.getSelectionStart(),inputField.getSelectionEnd(), "");
		    	}		    
		        // 처음 Editbox가 생겼을때 문자열의 값이 0일 경우 처리(입력받는 키가 0이 아닐 경우에만 처리)
		    	if( inputField.getText().length() == 1 && inputField.getText().charAt(0) == '0' && ( !inserted.matches("") && Character.isDigit(inserted.charAt(0)) )  ) {		    		
		    		// A lone "0" is dropped before a digit, so "0" then 5 gives "5" and not "05";
		    		// a '.' still follows it as "0.".
		    		inputField.getText().clear();
		    	} 
		    	// The new text always goes at the end, whatever the caret position, and the caret
		    	// moves back to the end.
		    	inserted = inputField.getText().toString() + inserted;
		    	inputField.setText(inserted);
		    	
		        /** set current position */
		        inputField.setSelection(inserted.length());
		        
		        /** fixed value */
		        boolean valueFixed = false;
		        
		        /** MAX value */
		        int maxRestriction = 0;
		        
		       try {
		        	// A lone "-" is not parsed, so it is neither clamped nor treated as an error.
		        	if(!inputField.getText().toString().equalsIgnoreCase("-")) {
		            	int length = inputField.getText().toString().length();
		            	
		            	switch(inputType){
		            	case INTEGER :
				        	int tempI = Integer.valueOf(inputField.getText().toString());
            	        	// Example with INTEGER range 1..100: "10" then 5 gives "105", which
            	        	// sets maxRestriction, so the text becomes "100" and the range error
            	        	// is shown.
            	        	if(tempI > maxValue) maxRestriction = 1;
				        	if( inputField.getText().toString().contains("-") ) {
				        		if(tempI < minValue) valueFixed = true;
				        	} else {
				        		// Without a minus sign, the lower bound is checked only once the
				        		// text has as many characters as minValue, so typing "1" toward a
				        		// minimum of 10 is not reset.
				        		if(length >= mMinLength) {
				        			if(tempI < minValue) valueFixed = true; 
				        		}		        		
				        	}
				        	break;
		            	case FLOAT :
		            		float tempF1 = Float.valueOf(inputField.getText().toString());
            	        	if(tempF1 > maxValue / 10f) maxRestriction = 1;
		            		if(length >= mMinLength) {
			        			if(tempF1 < minValue / 10f) valueFixed = true;
			        		}
		            		break;
		            	case FLOAT2 :
		            		float tempF2 = Float.valueOf(inputField.getText().toString());
            	        	if(tempF2 > maxValue / 100f) maxRestriction = 1;
		            		// For FLOAT2 an entry that parses to exactly 0.2 is never reset to the
		            		// minimum.
		            		if(length >= mMinLength && Float.compare(tempF2, 0.2f) != 0) { 
			        			if(tempF2 < minValue / 100f) valueFixed = true;
			        		}
		            		break;
		            	}        	
		        	}		        	
		        } catch ( Exception e) {
		        	// Any parse failure of the new text is handled as if the maximum were
		        	// exceeded, so the text is replaced by the maximum.
		        	maxRestriction = 1;
		        }

		        // Syncs currentValue with the new text before the clamp decision, so
		        // showRangeError() compares the typed value.
		        updateCurrentValue();

		        if(inputField.getText().toString().length() > 0 && (maxRestriction != 0 || valueFixed)) {
		        	if(maxRestriction != 0) {
		        		switch(inputType){
		        		case INTEGER :
		        			inputField.setText(String.format(Locale.getDefault(), "%d", maxValue));
		        			break;
		        		case FLOAT :
		        			// Decimal maxima are shown as their whole part only, e.g. FLOAT
		        			// maxValue 505 shows "50".
		        			inputField.setText(String.format(Locale.getDefault(), "%d", maxValue / 10));
		        			break;
		        		case FLOAT2 :
		        			inputField.setText(String.format(Locale.getDefault(), "%d", maxValue / 100));
		        			break;
		        		}
		        		inputField.setSelection(0, inputField.getText().toString().length());
		        	} else if(valueFixed) {
		        		switch(inputType){
		        		case INTEGER :
		        			inputField.setText(String.format(Locale.getDefault(), "%d", minValue));
		        			break;
		        		case FLOAT :
		        			// The minimum keeps its decimals, e.g. FLOAT2 minValue 5 shows "0.05".
		        			inputField.setText(String.format(Locale.getDefault(), "%.1f",minValue / 10d));
		        			break;
		        		case FLOAT2 :
		        			inputField.setText(String.format(Locale.getDefault(), "%.2f",minValue / 100d));
		        			break;
		        		}
		        		inputField.setSelection(0, inputField.getText().toString().length());
		        	}
		        	
		            updateCurrentValue();
		        	showRangeError();
		        } else if (inputField.getText().toString().length() == 0) {
		            // Deleting the last character leaves "0" selected, so the next key replaces
		            // it.
		            inputField.setText("0");
		            inputField.setSelection(0, 1);
		        }   

		    } else {
				// In this branch the text is empty or already full, so only a selection makes
				// room: the selected part is replaced by the key's string.
				if( inputField.getSelectionStart() != inputField.getSelectionEnd() ){
					inputField.getText().replace( inputField.getSelectionStart(), inputField.getSelectionEnd(), "");
					inputField.getText().insert( inputField.getSelectionStart(), inserted );
				}
		    	else {
		    		if (inputField.getText().toString().length() == 0) {

			    		// First character on an empty field: it sets the text, updates OK from a
			    		// whole-number parse of that character and returns early, so textListener
			    		// is not called and currentValue is not updated.
			    		if(!inserted.equals("")) {
			    			inputField.setText(inserted);
			    			inputField.setSelection(inserted.length());
			    			// a lone "-" is not a number yet
			    			if(inputField.getText().toString().equalsIgnoreCase("-") || !(Integer.valueOf(inputField.getText().toString()) >= minValue && Integer.valueOf(inputField.getText().toString()) <= maxValue)) {

			    				okButton.setEnabled(false);
			    			} else {
			    				okButton.setEnabled(true);
			    			}
			    				
			    			return;
			    		} else {
			    			// An empty field with nothing to add, as after delete, shows a
			    			// selected "0".
			    			inputField.setText("0");
			    			inputField.setSelection(0, 1);
			    		}
			    		
					} else {
						// A key pressed on full-length text with no selection replaces the text
						// with the maximum, e.g. "100" and 7 with INTEGER max 100 gives "100"
						// selected.
						switch(inputType){
			        		case INTEGER :
			        			inputField.setText(String.format(Locale.getDefault(), "%d", maxValue));
			        			break;
			        		case FLOAT :
			        			inputField.setText(String.format(Locale.getDefault(), "%d", maxValue / 10));
			        			break;
			        		case FLOAT2 :
			        			inputField.setText(String.format(Locale.getDefault(), "%d", maxValue / 100));
			        			break;
			        		}	
						inputField.setSelection(0, inputField.getText().toString().length());
					}

			    	// Runs for both the "0" reset and the full-length reset; its toast and
			    	// clamping are based on currentValue.
			    	showRangeError();
		    	}
		    } 
		        
	        // Called with the final text after the changes above, on every path except the early
	        // return.
	        if(textListener != null)
	        	textListener.onTextChanged(inputField.getText().toString());
	        	        
           	// OK is enabled only when the text is non-empty, not a lone '-', and currentValue lies
           	// within the range.
           	if(inputField.getText().toString().length() == 0 || inputField.getText().toString().equalsIgnoreCase("-") || currentValue < minValue || currentValue > maxValue) {
           		okButton.setEnabled(false);
           	} else {
           		okButton.setEnabled(true);
           	}
		}
	};
	
	
	/**
	 * Shows a centred toast with the range in display units, clamps the text when currentValue
	 * lies outside it, selects all the text and recalculates currentValue.
	 */
	private void showRangeError() {
		switch(inputType){
		case INTEGER :
			String resError = activity.getResources().getString(StringIds.dm_value_field_err);
			if(resError != null)
				ToastManager.instance.showCentered(activity.getBaseContext(), String.format(resError, minValue, maxValue));
			
			// Text is clamped only when currentValue is out of range; otherwise the toast appears
			// and the text stays as it is.
			if		(currentValue < minValue ) inputField.setText(Integer.toString(minValue));
			else if (currentValue > maxValue ) inputField.setText(Integer.toString(maxValue));
			break;
		case FLOAT :
			/** show error message */
			String resErrorF = activity.getResources().getString(StringIds.dm_value_field_err_float);
			ToastManager.instance.showCentered(activity.getBaseContext(), String.format(resErrorF, minValue / 10f, maxValue / 10f));
			
			// The minimum is written with Float.toString and the maximum as a whole number, e.g.
			// FLOAT range 5..505 gives "0.5" or "50".
			if		(currentValue < minValue ) inputField.setText(Float.toString(minValue / 10f));
			else if (currentValue > maxValue ) inputField.setText(Integer.toString(maxValue / 10));
			break;
		case FLOAT2 :
			/** show error message */
			String resErrorF2 = activity.getResources().getString(StringIds.dm_value_field_err_float2);
			ToastManager.instance.showCentered(activity.getBaseContext(), String.format(resErrorF2, minValue / 100f, maxValue / 100f));
			
			if		(currentValue < minValue) inputField.setText(Float.toString(minValue / 100f));
			else if (currentValue >= maxValue) inputField.setText(Integer.toString(maxValue / 100));
			break;
		}
		
		// Selecting everything lets the next key press replace the clamped value.
		inputField.setSelection(0, inputField.length());
		updateCurrentValue();
	}
	
	/**
	 * Builds the views, fills them from the current settings, styles the field for the theme and
	 * shows the popup at the bottom of the activity's decor view.
	 */
	public final void show() {
		DebugGuards.guardReset();
		new StringBuilder("popup type : ").append(popupType).append(" , input type : ").append(inputType).append(" , default value : ").append(defaultValue).append(" , min : ").append(minValue).append(" , mMax : ").append(maxValue).append(" , title id : ").append(titleResId);
		DebugGuards.guardReset();
		initViews();
		setupKeypad();
		
		/** text bg */
		int id = ControlStyles.getTextFieldSelectorRes(theme);
		inputField.setBackgroundResource(id);
		
		final int pad = activity.getResources().getDimensionPixelSize(Dimen.common_text_left_padding);
		inputField.setPadding(pad, inputField.getPaddingTop(), pad, inputField.getPaddingBottom());
		
		try
		{
			// If the activity window can't take the popup, BadTokenException is caught and the
			// method returns without showing anything.
			View decorView= activity.getWindow().getDecorView();
			showAtLocation(decorView, Gravity.BOTTOM, 0, 0);
		}
		catch (WindowManager.BadTokenException e)
		{
			DebugGuards.guardReset();
			return;
		}
	}
	
	/**
	 * Turns the current text into a scaled int; empty text or text that can't be parsed leaves
	 * currentValue unchanged.
	 */
	private void updateCurrentValue() {
		// 숫자 입력때마다 value 업데이트
		try
		{
			if(inputField.getText().toString().length() > 0) {	
				switch(inputType){
				case INTEGER:
					currentValue = Integer.valueOf(inputField.getText().toString());
					break;
				case FLOAT2:
					currentValue = (int) (Float.valueOf(inputField.getText().toString()) * 100);
					break;
				// FLOAT falls through to this default, scaling by 10.
				default:
					currentValue = (int) (Float.valueOf(inputField.getText().toString()) * 10);
					break;
				}
			}
		}
		catch(Exception e)
		{
			e.getStackTrace();
			DebugGuards.guardStart();
			return;
		}
	}
	
	/**
	 * Sets both the starting value and the value the confirmed result is compared against; it must
	 * run before show(), since setupKeypad() builds the starting text from it.
	 */
	public final NumberInputPopupWindow setDefaultValue(int iNum) {
		defaultValue = iNum;
		currentValue = defaultValue;
		return this;
	}
	
	/**
	 * Chooses the text field background that show() applies through ControlStyles.
	 */
	public final NumberInputPopupWindow setTheme(ControlStyles.DocumentType theme) {
		this.theme = theme;
		return this;
	}
	
	/**
	 * Calls the FeatureFlags cleanup even when there is no instance, then drops the singleton's
	 * field, OK button, listener references and the static reference.
	 */
	public static void release() {
		FileTypes.FeatureFlags.cleanUp();
		
		if (null == instance)
			return;
		
		if (null != instance.inputField)
		{
			instance.inputField.addTextChangedListener(null);
			instance.inputField = null;
		}

		if (null != instance.okButton)
		{
			instance.okButton.setOnClickListener(null);
			instance.okButton = null;
		}
		
		if(instance.valueListener != null)
			instance.valueListener = null;

		instance.textListener 	= null;
		// After this the old instance's key and OK handlers are null, so it should not be shown
		// again; create() builds a new one.
		instance.keyListener 	= null;
		instance.okListener 	= null;
		instance = null;
	}
	
	/**
	 * 표시 중인 팝업을 다시 구성하여 화면을 갱신한다.
	 */
	public static void refresh() {
		// Runs only for a popup that is showing: the typed value is saved into currentValue first,
		// because setupKeypad() rebuilds the text from it.
		if ((null != instance) && (instance.isShowing())) {
			instance.updateCurrentValue();
			instance.dismiss();
			// show() inflates and fills the views again after this, so the popup is rebuilt from
			// the saved value and current settings.
			instance.initViews();
			instance.setupKeypad();
			instance.update();
			instance.show();
		}
	}
}
