/*
 * Lets the user choose a color with a main view, a hue strip and three 0–255 RGB fields, and
 * returns it with RESULT_OK. The starting color and type come from intent extras. colorValue is
 * the shared current color: edits to the fields go through rgbTextWatcher, which recomputes HSV
 * and updates both views. applyColor refreshes the preview and, unless updateOnly is set, rewrites
 * the fields while updatingText keeps the watcher out. Touching a field opens a numeric popup pad
 * instead of editing in place, and every action-bar command finishes with color_type and
 * color_value as the result.
 */
package com.privenex.component.colorpicker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.privenex.base.BaseActivity;
import com.privenex.common.control.ControlStyles;
import com.privenex.common.toast.ToastManager;
import com.privenex.common.widget.NumberInputPopupWindow;
import com.privenex.storage.FeatureFlags;
import com.privenex.document.extension.actionbar.ActionBarConstants;
import com.privenex.document.extension.actionbar.TitleBarController;
import com.privenex.document.extension.actionbar.ActionBarManager;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.util.KeyboardUtils;
import com.privenex.util.DisplayUtils;

/**
 *
 *	Color picker activity.
 */

@SuppressLint({ "NewApi", "InflateParams" })
@SuppressWarnings("deprecation")
public class ColorPickerActivity extends BaseActivity implements TitleBarController.ActionBarListener {
	
	// mainView, hueView and colorValue are package-private, so other classes of this package can
	// reach them; both views get this activity through setParent.
	ColorPickerMainView mainView = null;
	ColorPickerHueView hueView = null;
	private ColorPickerColorView colorView = null;

	private EditText redInput = null;
	private EditText greenInput = null;
	private EditText blueInput = null;

	// Read from the "color_type" extra and returned unchanged in the result.
	private int colorType = 0;					// color type
	// Current color as ARGB; it defaults to opaque red when the extra is missing, and the watcher
	// always stores it with alpha 0xff.
	int colorValue = 0xffff0000;				// color value(argb)

	// True only while applyColor writes the fields, so rgbTextWatcher ignores those writes instead
	// of handling them as user edits.
	private boolean updatingText = false;
	private ActionBarManager actionBarHelper;
	protected ControlStyles.DocumentType styleType = ControlStyles.DocumentType.eCOMMON;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(ResourceIds.Layout2.common_colorpicker);

		Intent intent = getIntent();
		colorType = intent.getIntExtra("color_type", 0);
		colorValue = intent.getIntExtra("color_value", 0xffff0000);
		styleType = ControlStyles.docTypeFromCode(intent.getIntExtra("style_type", ControlStyles.DocumentType.eCOMMON.code));

		actionBarHelper = new ActionBarManager(this, this, ActionBarConstants.ActionBarType.ePT, styleType);
		actionBarHelper.show();

		// A fully transparent color is replaced whole by opaque black, so 0x00336699 starts as
		// 0xff000000 and its RGB is discarded.
		if(Color.alpha(this.colorValue) == 0)
			this.colorValue = 0xff000000;
		
		this.colorView = (ColorPickerColorView) findViewById(ResourceIds.Id.colorpicker_color);

		final int selectorRes = ControlStyles.getTextFieldSelectorRes(styleType);
		
		this.redInput = (EditText) findViewById(ResourceIds.Id.colorpicker_red_inputfield);
		this.greenInput = (EditText) findViewById(ResourceIds.Id.colorpicker_green_inputfield);
		this.blueInput = (EditText) findViewById(ResourceIds.Id.colorpicker_blue_inputfield);

		this.redInput.setBackgroundResource(selectorRes);
		this.greenInput.setBackgroundResource(selectorRes);
		this.blueInput.setBackgroundResource(selectorRes);

		// Portrait gets 16dp fields here; onResume sets the text size again anyway.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			int textSize = 16; // dp

			redInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
			greenInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
			blueInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		}

		//Selected color
		this.colorView.setOrgColor(this.colorValue);
		//Apply color
		applyColor(this.colorValue, false);
		// The fields were just filled by applyColor with updateOnly false. The caret goes to the
		// end of each, and the watchers are attached only afterwards, so that initial fill never
		// reaches them.
		this.redInput.setSelection(redInput.length());
		this.greenInput.setSelection(greenInput.length());
		this.blueInput.setSelection(blueInput.length());

		this.redInput.addTextChangedListener(rgbTextWatcher);
		this.greenInput.addTextChangedListener(rgbTextWatcher);
		this.blueInput.addTextChangedListener(rgbTextWatcher);

		this.mainView = (ColorPickerMainView) findViewById(ResourceIds.Id.colorpicker_main);
		this.mainView.setParent(this);
		// The activity fills in the main view's drawing state directly: a gesture detector with
		// the view as its listener, a paint, and pressed and unpressed thumb bitmaps, starting
		// unpressed, with hue set to -1 before setHsv runs.
		this.mainView.gestureDetector = new GestureDetector(mainView.getContext(), mainView);
		this.mainView.paint = new Paint();
		this.mainView.downThumb = BitmapFactory.decodeResource(mainView.getResources(), ResourceIds.Drawable2.colorpicker_point_p);
		this.mainView.upThumb = BitmapFactory.decodeResource(mainView.getResources(), ResourceIds.Drawable2.colorpicker_point_n);
		this.mainView.thumb = mainView.upThumb;
		this.mainView.hue = -1.0F;
		this.mainView.borderPaint.setColor(0xff000000);
		this.mainView.borderPaint.setStrokeWidth(1.0F);
		
		this.hueView = (ColorPickerHueView) findViewById(ResourceIds.Id.colorpicker_hue);
		this.hueView.setParent(this);
		this.hueView.paint = new Paint();
		this.hueView.paint.setStrokeWidth(1.0F);
		// The hue marker bitmaps depend on the orientation
		if (hueView.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// In landscape the hue strip is vertical and uses the landscape thumb bitmaps;
			// otherwise it is horizontal.
			this.hueView.horizontal = false;
			this.hueView.downThumb = BitmapFactory.decodeResource(hueView.getResources(), ResourceIds.Drawable2.colorpicker_hue_point_land_p);
			this.hueView.upThumb = BitmapFactory.decodeResource(hueView.getResources(), ResourceIds.Drawable2.colorpicker_hue_point_land_n);
		} else {
			this.hueView.horizontal = true;
			this.hueView.downThumb = BitmapFactory.decodeResource(hueView.getResources(), ResourceIds.Drawable2.colorpicker_hue_point_p);
			this.hueView.upThumb = BitmapFactory.decodeResource(hueView.getResources(), ResourceIds.Drawable2.colorpicker_hue_point_n);
		}
		this.hueView.thumb = hueView.upThumb;
		
		// Converts the starting color to HSV to place both views; opaque red, for example, gives
		// hue 0, saturation 1, value 1.
		float[] hsv = new float[3];
		Color.RGBToHSV(Color.red(colorValue), Color.green(colorValue), Color.blue(colorValue), hsv);
		this.hueView.setHue(hsv[0]);
		this.mainView.setHsv(hsv[0], hsv[1], hsv[2]);

		FeatureFlags.allowsPasswordPrompt();
		// Each field's touch listener returns true for every event, so the field never handles
		// touches itself. On ACTION_UP, handleColorTouch opens the number pad.
		redInput.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP)
					handleColorTouch(v, event);
				return true;
			}
		});
		greenInput.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP)
					handleColorTouch(v, event);
				return true;
			}
		});
		blueInput.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP)
					handleColorTouch(v, event);
				return true;
			}
		});
		redInput.requestFocus();
	}
	
	@Override
	public void onDestroy(){

		if(colorView != null) DisplayUtils.recycleViews(colorView.getRootView());

		super.onDestroy();
	}

	@Override
	public void onResume() {

		// In multi-window mode a wide window gets 7dp text and any other gets 16dp. For example,
		// 800×600dp gives 800 > 720, so 7dp.
		if(DisplayUtils.isMultiWindowEnabled(this) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode()) {
			boolean mode = (getResources().getConfiguration().screenWidthDp > getResources().getConfiguration().screenHeightDp * 1.2);
			int testSize = mode ? 7 : 16;
			redInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, testSize);
			greenInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, testSize);
			blueInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, testSize);
		} else {
			redInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			greenInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			blueInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		}
		super.onResume();
	}

	@Override
	public final void onMenuCommand(int command){
		Intent intent = new Intent();
		intent.putExtra("color_type", this.colorType);
		intent.putExtra("color_value", this.colorValue);
		setResult(Activity.RESULT_OK, intent);
		
		this.finish();
	}
	
	
	@Override
	public void onPause() {
		// Each field that exists gets its keyboard hidden, since any of the three may hold focus.
		if (redInput != null)
			KeyboardUtils.hideKeyboardFromToken(this, redInput.getWindowToken());
		if (blueInput != null)
			KeyboardUtils.hideKeyboardFromToken(this, blueInput.getWindowToken());
		if (greenInput != null)
			KeyboardUtils.hideKeyboardFromToken(this, greenInput.getWindowToken());
		
		super.onPause();
	}
	
	/*
	 * TextWatcher : RGB EditText’s TextWatcher
	 */
	TextWatcher rgbTextWatcher = new TextWatcher() {
		
		// Valid range of one RGB component.
		private final int minValue = 0;
		private final int maxValue = 255;
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Ignores changes made by applyColor, which would otherwise start a loop of field and
			// view updates.
			if (updatingText) return;
			
			if(redInput.getEditableText() == s) {
				String newStr = redInput.getText().toString();
				
				newStr.trim();
				// An emptied field is replaced by a selected "0". That setText runs this watcher
				// again with "0", so clearing the red field sets red to 0 if it was not already 0.
				if(newStr.length() == 0) {
					redInput.setText("0");
					redInput.setSelection(0, redInput.length());
					return;
				}
				// Non-numeric text yields -1 and so fails the range check below.
				int newValue = ColorPickerActivity.parseColorComponent(newStr);
				
				// For red only, an out-of-range value resets the field to "255" and shows a toast.
				// The reset re-enters the watcher, so typing 300 leaves red at 255.
				if(newValue < minValue || newValue > maxValue) {
					redInput.setText("255");
					redInput.setSelection(0, redInput.length());
					ToastManager.instance.showCenteredRes(ColorPickerActivity.this, ResourceIds.StringIds.dm_color_limit);
					return;
				}
				
				int curRed = Color.red(colorValue);
				int curGreen = Color.green(colorValue);
				int curBlue = Color.blue(colorValue);
				
				// Only a real change updates the color, with alpha forced to 0xff. Both views get
				// the new HSV, and applyColor runs with updateOnly true so the field being typed
				// in is not rewritten.
				if(newValue != curRed) {
					colorValue = Color.argb(0xff, newValue, curGreen, curBlue);
					float[] hsv = new float[3];
					Color.RGBToHSV(newValue, curGreen, curBlue, hsv);
					mainView.setHsv(hsv[0], hsv[1], hsv[2]);
					hueView.setHue(hsv[0]);
					applyColor(colorValue, true);
				}
				
				return;
			}
			if(greenInput.getEditableText() == s) {
				String newStr = greenInput.getText().toString();
				
				newStr.trim();
				if(newStr.length() == 0) {
					greenInput.setText("0");
					greenInput.setSelection(0, greenInput.length());
					return;
				}
				int newValue = ColorPickerActivity.parseColorComponent(newStr);
				
				// Out-of-range green is ignored: the field keeps its text and colorValue stays
				// unchanged.
				if(newValue < minValue || newValue > maxValue)
					return;
				
				int curRed = Color.red(colorValue);
				int curGreen = Color.green(colorValue);
				int curBlue = Color.blue(colorValue);
				
				if(newValue != curGreen) {
					colorValue = Color.argb(0xff, curRed, newValue, curBlue);
					float[] hsv = new float[3];
					Color.RGBToHSV(curRed, newValue, curBlue, hsv);
					mainView.setHsv(hsv[0], hsv[1], hsv[2]);
					hueView.setHue(hsv[0]);
					applyColor(colorValue, true);
				}
				return;
			}
			if(blueInput.getEditableText() == s) {
				String newStr = blueInput.getText().toString();
				
				newStr.trim();
				if(newStr.length() == 0) {
					blueInput.setText("0");
					blueInput.setSelection(0, blueInput.length());
					return;
				}
				int newValue = ColorPickerActivity.parseColorComponent(newStr);
				
				// Blue follows the same rule as green; values outside 0–255 are ignored without a
				// reset.
				if(newValue < minValue || newValue > maxValue)
					return;
				
				int curRed = Color.red(colorValue);
				int curGreen = Color.green(colorValue);
				int curBlue = Color.blue(colorValue);
				
				if(newValue != curBlue) {
					colorValue = Color.argb(0xff, curRed, curGreen, newValue);
					float[] hsv = new float[3];
					Color.RGBToHSV(curRed, curGreen, newValue, hsv);
					mainView.setHsv(hsv[0], hsv[1], hsv[2]);
					hueView.setHue(hsv[0]);
					applyColor(colorValue, true);
				}
				
				return;
			}
			
		}
	};
	
	/**
	 * Apply color(update changed color)
	 * @param color	selected color
	 * @param updateOnly	if true, the RGB input fields are not updated
	 */
	final void applyColor(int color, boolean updateOnly){
		
		// The preview is updated in every case; updateOnly only skips rewriting the fields.
		this.colorView.setColor(color);
		
		if(updateOnly) return;
		
		// Raised around the three setText calls so rgbTextWatcher skips them, then lowered at the
		// end.
		updatingText = true;
		
		int red = Color.red(color);
		redInput.setText(String.valueOf(red));
		int green = Color.green(color);
		greenInput.setText(String.valueOf(green));
		int blue = Color.blue(color);
		blueInput.setText(String.valueOf(blue));
		
		redInput.clearFocus();
		greenInput.clearFocus();
		blueInput.clearFocus();
		
		updatingText = false;
	}
	
	
	/**
	 * Text to RGB integer value
	 * @param value	text
	 * @return	integer value, or -1 if the text is not a number
	 */
	static int parseColorComponent(String value) {
		
		// -1 stays the result when parsing fails, and every caller treats it as out of range.
		int color = -1;

		try {
			color = Integer.parseInt(value);
		} catch (NumberFormatException ignore) {
		}
		
		return color;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back finishes without setting a result. Enter hides the keyboard of whichever field is
		// focused. Both return false.
		if(event.getAction() != KeyEvent.ACTION_UP)
			return false;
		
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			return false;
			
		case KeyEvent.KEYCODE_ENTER:
			FeatureFlags.allowsPasswordPrompt();
			if(redInput.isFocused()) {
				KeyboardUtils.hideKeyboardFromToken(this, redInput.getWindowToken());
			} else if(greenInput.isFocused()) {
				KeyboardUtils.hideKeyboardFromToken(this, greenInput.getWindowToken());
			} else if(blueInput.isFocused()) {
				KeyboardUtils.hideKeyboardFromToken(this, blueInput.getWindowToken());
			}
			break;
		default:
			break;
		}
		
		return false;
	}
	
	// Focuses the touched field and picks the pad's title from its id, leaving -1 when the id
	// matches none of the three. The pad starts at the field's current number with a 0–255 integer
	// range. Both pad listeners move the caret to the touch point.
	public final void handleColorTouch(final View view, final MotionEvent event) {
		view.requestFocus();

		int hintTextResId = -1;
		
		int viewId = view.getId();
		if (viewId == ResourceIds.Id.colorpicker_red_inputfield) {
			hintTextResId = ResourceIds.StringIds.dm_color_red;
		} else if (viewId == ResourceIds.Id.colorpicker_green_inputfield) {
			hintTextResId = ResourceIds.StringIds.dm_color_green;
		} else if (viewId == ResourceIds.Id.colorpicker_blue_inputfield) {
			hintTextResId = ResourceIds.StringIds.dm_color_blue;
		}
		
		// Writes the pad's text into the field, which runs rgbTextWatcher, so colorValue, the
		// preview and both views follow the typed value.
		NumberInputPopupWindow.OnTextChangedListener textListener = new NumberInputPopupWindow.OnTextChangedListener() {
			
			@Override
			public void onTextChanged(String value) {
				((EditText)view).setText(value);
				
				/* moveCursor */
				EditText editText = (EditText)view;
				
				/* x, y coordinate extract */
				int x = (int) event.getX();
				int y = (int) event.getY();
				
				// Turns the touch point into text-layout coordinates: padding is removed, scroll
				// is added, and the content view's top is subtracted from y.
				x -= editText.getTotalPaddingLeft();
				y -= editText.getTotalPaddingTop();
				
				x += editText.getScrollX();
				y += editText.getScrollY();

				Rect outRect = new Rect();
				Window window = ColorPickerActivity.this.getWindow();
				window.getDecorView().getWindowVisibleDisplayFrame(outRect);
				y = y - window.findViewById(Window.ID_ANDROID_CONTENT).getTop();
				
				editText.getLineHeight();
				editText.getLineHeight();
				editText.getLineCount();

				/* 현재 x 위치와 가장 가까운 offset 을 찾는다. */
				Layout layout = editText.getLayout();
				// Finds the line under y, then the character offset nearest x on that line, and
				// puts the caret there.
				int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
				editText.setSelection(offset);
			}
		};
		
		NumberInputPopupWindow numberPad = NumberInputPopupWindow.create(this);
		numberPad.textListener = textListener;
		numberPad = numberPad.setDefaultValue(Integer.parseInt(((EditText)view).getText().toString()));
		numberPad.minValue = 0;
		numberPad.maxValue = 255;
		numberPad.titleResId = hintTextResId;
		numberPad.inputType = NumberInputPopupWindow.InputType.INTEGER;
		// Runs on value changes from the pad and only moves the caret, using the same touch-point
		// mapping as the text listener.
		numberPad.valueListener = new NumberInputPopupWindow.OnValueChangedListener() {

			@Override
			public void onValueChanged(float value) {
				/* moveCursor */
				EditText editText = (EditText)view;
				
				/* x, y coordinate extract */
				int x = (int) event.getX();
				int y = (int) event.getY();
				
				x -= editText.getTotalPaddingLeft();
				y -= editText.getTotalPaddingTop();
				
				x += editText.getScrollX();
				y += editText.getScrollY();

				Rect outRect = new Rect();
				Window window = ColorPickerActivity.this.getWindow();
				window.getDecorView().getWindowVisibleDisplayFrame(outRect);
				y = y - window.findViewById(Window.ID_ANDROID_CONTENT).getTop();
				
				editText.getLineHeight();
				editText.getLineHeight();
				editText.getLineCount();

				/* 현재 x 위치와 가장 가까운 offset 을 찾는다. */
				Layout layout = editText.getLayout();
				int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
				editText.setSelection(offset);
			}
		};
		// The popup is shown only after the range, title, input type and both listeners are set.
		numberPad.show();
	}

}
