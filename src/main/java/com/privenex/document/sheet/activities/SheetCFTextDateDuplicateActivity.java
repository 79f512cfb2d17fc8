/*
 * Shows one of four conditional-format input screens for a sheet and returns what the user picked
 * as a CfAction result. The title resource id passed in the starting Intent chooses the mode: a
 * numeric "between" range, an "include text" string, a date-of-occurrence keyword list or a
 * duplicate-value list. In "between" mode each number is split into a sign, held as the "" or "-"
 * tag of a toggle button, and digits typed through a NumberInputPopupWindow; text watchers clamp
 * each field and switch the confirm button on or off. Confirming calls onMenuCommand, which builds
 * the result Intent and finishes.
 */
package com.privenex.document.sheet.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privenex.base.ColorActivity;
import com.privenex.common.control.ControlStyles;
import com.privenex.common.toast.ToastManager;
import com.privenex.common.widget.NumberInputPopupWindow;
import com.privenex.document.extension.actionbar.ActionBarConstants;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.document.extension.actionbar.TitleBarController;
import com.privenex.office.util.OfficeUtil;
import com.privenex.polarisoffice6.R;
import com.privenex.share.format.CfAction;
import com.privenex.util.SoftKeyboard;

import java.util.Locale;

/**
 * Acts as its own action-bar listener, so the confirm button in the title bar arrives as
 * onMenuCommand.
 */
public class SheetCFTextDateDuplicateActivity extends ColorActivity implements TitleBarController.ActionBarListener {

    /**
     * Digit-only halves of the "between" range; the sign of each lives in the tag of the matching
     * toggle button, not in this text.
     */
    protected EditText firstEditText;
    protected EditText secondEditText;

    /**
     * Set once from the Intent and compared against string resource ids throughout to decide which
     * mode's views and handlers apply.
     */
    protected int titleResId;
    private int descriptionResId;
    /**
     * Initial text for both "between" fields; any "-" is stripped out of it in onCreate and shown
     * as the minus toggle instead.
     */
    private String fieldValue;

    /**
     * Ordered bounds written into the result; only "between" mode sets them, so the other modes
     * return 0 for both.
     */
    private int minValue;
    private int maxValue;
    /**
     * Text part of the result: a date keyword, a duplicate tag or the typed text, depending on
     * mode; stays "" until one of those sets it.
     */
    private String selectedValue = "";

    /**
     * Last tapped list row, kept so a new tap can clear its selected state and leave exactly one
     * row selected.
     */
    private View selectedView;
    private TextView descriptionView;

    /**
     * One number pad per "between" field; the touch handlers keep at most one of them open at a
     * time.
     */
    private NumberInputPopupWindow firstPopup;
    private NumberInputPopupWindow secondPopup;

    /**
     * Clamping limits for the "between" fields, only assigned in that mode and also used as the
     * limits shown in the error toast.
     */
    private int rangeMin;
    private int rangeMax;

    /**
     * Reads the title, description and initial value from the Intent, sets up the confirm action
     * bar, then reveals only the layout section for the chosen mode and wires its listeners.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sheet_conditional_format_text_date_duplicate);

        Intent intent = getIntent();
        titleResId = intent.getIntExtra("key_title_text", 0);
        this.descriptionResId = intent.getIntExtra("key_description_text", 0);
        this.fieldValue = getIntent().getStringExtra("key_filed_get_value");

        actionBarHelper = new DocumentActionBarManager(this, this, ActionBarConstants.ActionBarKind.CONFIRM, ControlStyles.DocumentType.eSheet);
        actionBarHelper.onActionCommand(ActionBarConstants.ActionBarType.SET_TITLE, new Object[]{titleResId});
        actionBarHelper.show();

        // Date-of-occurrence mode has its own description view beside the date list; every other
        // mode uses the shared one.
        if(titleResId == R.string.dm_conditional_format_date_of_occurrence) {
            this.descriptionView = findViewById(R.id.description_text_view_data_list);
        } else {
            this.descriptionView = findViewById(R.id.description_text_view);
        }
        this.descriptionView.setVisibility(View.VISIBLE);
        updateDescription();

        if (titleResId == R.string.dm_conditional_format_between) {
            LinearLayout betweenLayout = findViewById(R.id.Between);
            betweenLayout.setVisibility(View.VISIBLE);

            firstEditText = findViewById(R.id.between_edit_text_1);
            secondEditText = findViewById(R.id.between_edit_text_2);

            ImageButton button01 = findViewById(R.id.plus_minus_toggle_image_button_1);
            ImageButton button02 = findViewById(R.id.plus_minus_toggle_image_button_2);

            // A stored negative such as "-12" becomes text "12" with both toggles set to minus, so
            // both fields start with the same signed value.
            if (fieldValue.contains("-")) {
                this.fieldValue = fieldValue.replace("-", "");
                button01.setImageResource(R.drawable.btn_minus);
                button02.setImageResource(R.drawable.btn_minus);
                button01.setTag("-");
                button02.setTag("-");
            }

            firstEditText.setText(fieldValue);
            secondEditText.setText(fieldValue);
            // Watchers are attached after the initial text is set, so filling the fields here runs
            // no clamping or confirm checks.
            firstEditText.addTextChangedListener(firstTextWatcher);
            secondEditText.addTextChangedListener(secondTextWatcher);

            // With these limits a typed value of 70000 is clamped to 65565, and the error toast
            // reports the range -65565 to 65565.
            rangeMin = -65565;
            rangeMax = 65565;

            firstPopup = NumberInputPopupWindow.create(this);
            NumberInputPopupWindow.OnTextChangedListener firstListener = new NumberInputPopupWindow.OnTextChangedListener() {
                @Override
                public void onTextChanged(String inputText) {
                    // When the field holds exactly the maximum, for example after a clamp, the
                    // whole text is selected so the next key typed on the pad replaces it.
                    if (firstEditText.getText().toString().equals(String.valueOf(rangeMax))) {
                        int length = firstEditText.getText().toString().length();
                        firstEditText.setSelection(0, length);
                    }
                    firstEditText.requestFocus();
                }
            };
            firstPopup.textListener = firstListener;
            // The pad writes straight into firstEditText through inputField instead of showing its
            // own field, and hides the symbol key so only digits can be entered; the sign comes
            // from the toggle button.
            firstPopup.showInputField = false;
            NumberInputPopupWindow firstPopupConfig = firstPopup.setDefaultValue(0);
            firstPopupConfig.showSymbolKey = false;
            firstPopupConfig.inputField = firstEditText;
            firstPopupConfig.minValue = rangeMin;
            firstPopupConfig.maxValue = rangeMax;
            firstPopupConfig.inputType = NumberInputPopupWindow.InputType.INTEGER;
            // Touches go through onFirstEditTouch, which places the caret and swaps which pad is
            // open.
            firstEditText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return onFirstEditTouch(v, event);
                }
            });
            secondPopup = NumberInputPopupWindow.create(this);
            NumberInputPopupWindow.OnTextChangedListener secondListener = new NumberInputPopupWindow.OnTextChangedListener() {
                @Override
                public void onTextChanged(String inputText) {
                    if (secondEditText.getText().toString().equals(String.valueOf(rangeMax))) {
                        int length = secondEditText.getText().toString().length();
                        secondEditText.setSelection(0, length);
                    }
                    secondEditText.requestFocus();
                }
            };
            secondPopup.textListener = secondListener;
            secondPopup.showInputField = false;
            NumberInputPopupWindow secondPopupConfig = secondPopup.setDefaultValue(0);
            secondPopupConfig.showSymbolKey = false;
            secondPopupConfig.inputField = secondEditText;
            secondPopupConfig.minValue = rangeMin;
            secondPopupConfig.maxValue = rangeMax;
            secondPopupConfig.inputType = NumberInputPopupWindow.InputType.INTEGER;
            secondEditText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return onSecondEditTouch(v, event);
                }
            });

            // Posted so that focusing and opening the pad happen on a later pass of the main loop,
            // after onCreate has returned and the field is in a window.
            firstEditText.post(new Runnable() {
                @Override
                public void run() {
                    focusFirstField();
                }
            });

        } else if (titleResId == R.string.dm_conditional_format_include_text) {

            EditText editText = findViewById(R.id.include_text);
            editText.setVisibility(View.VISIBLE);

            // Include-text mode uses the system soft keyboard instead of the number pad.
            editText.requestFocus();
            SoftKeyboard.scheduleShowKeyboard(this);

            // The field starts out empty unless the layout gives it text, so confirm is normally
            // disabled until something is typed.
            if (editText.length() == 0) {
                actionBarHelper.onActionCommand(ActionBarConstants.ActionBarType.DISABLE_CONFIRM, new Object[0]);
            } else {
                actionBarHelper.onActionCommand(ActionBarConstants.ActionBarType.ENABLE_CONFIRM, new Object[0]);
            }

            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Confirm is enabled by any non-empty text, including spaces only.
                    if (s.length() == 0) {
                        actionBarHelper.onActionCommand(ActionBarConstants.ActionBarType.DISABLE_CONFIRM, new Object[0]);
                    } else {
                        actionBarHelper.onActionCommand(ActionBarConstants.ActionBarType.ENABLE_CONFIRM, new Object[0]);
                    }
                }
            });
        } else if (titleResId == R.string.dm_conditional_format_date_of_occurrence) {
            ScrollView dateScrollView = findViewById(R.id.date_list);
            dateScrollView.setVisibility(View.VISIBLE);
        } else if (titleResId == R.string.dm_conditional_format_duplicate_value) {
            ScrollView duplicateScrollView = findViewById(R.id.duplicate_list);
            duplicateScrollView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the description from its resource id, so calling it again after a locale change picks
     * up the new language.
     */
    private void updateDescription(){
        this.descriptionView.setText(this.descriptionResId);
    }

    /**
     * Hides the soft keyboard only in include-text mode, the one mode that shows it; onResume
     * shows it again.
     */
    @Override
    public void onPause() {
        if(titleResId == R.string.dm_conditional_format_include_text) {
            SoftKeyboard.hideKeyboard(this);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(titleResId == R.string.dm_conditional_format_include_text) {
            EditText editText = findViewById(R.id.include_text);
            editText.requestFocus();
            SoftKeyboard.scheduleShowKeyboard(this);
        }
    }

    /**
     * Clamps the first "between" field and then re-checks whether both fields can be confirmed.
     */
    private TextWatcher firstTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() != 0) {
                int length = firstEditText.getText().toString().length();
                boolean firstTextCheckFlag = false;
                if (length >= rangeMin) {
                    firstTextCheckFlag = true;
                } else if (rangeMin < 0 && length == rangeMin - 1) {
                    // if range had -(numeral)
                    firstTextCheckFlag = true;
                }
                int value = 0;
                boolean valueErrorFlag = false;
                // For any non-empty text this check passes, since the length is never below
                // -65565.
                if (firstTextCheckFlag) {
                    try {
                        // Text too long for an int, such as "99999999999", throws here and is
                        // replaced by the limit of the same sign, here 65565, with a toast.
                        value = Integer.valueOf(firstEditText.getText().toString());
                    } catch (NumberFormatException e) {
                        valueErrorFlag = true;
                        if (firstEditText.getText().toString().contains("-")) {
                            firstEditText.setText(rangeMin + "");
                        } else {
                            firstEditText.setText(rangeMax + "");
                        }

                        String tempString = getResources().getString(R.string.dm_value_field_err);
                        if (tempString != null) {
                            String messageString = String.format(tempString, rangeMin, rangeMax);
                            ToastManager.showCentered(SheetCFTextDateDuplicateActivity.this, messageString);
                        }
                    }
                    // A parsed value outside the range is pinned to the nearest limit, e.g. 70000
                    // becomes 65565, the caret moves to the end and the toast names the range.
                    if (!valueErrorFlag && (value < rangeMin || value > rangeMax)) {
                        value = Math.max(value, rangeMin);
                        value = Math.min(value, rangeMax);
                        // setText here runs this watcher again; on that pass the value is already
                        // within range, so nothing more changes.
                        firstEditText.setText(String.format(Locale.getDefault(), "%d", value));
                        firstEditText.setSelection(firstEditText.getText().toString().length());

                        String tempString = getResources().getString(R.string.dm_value_field_err);
                        if (tempString != null) {
                            String messageString = String.format(tempString, rangeMin, rangeMax);
                            ToastManager.showCentered(SheetCFTextDateDuplicateActivity.this, messageString);
                        }
                    }
                }
            }

            String firstString = firstEditText.getText().toString();
            String secondString = secondEditText.getText().toString();
            // Confirm stays off while either field is empty or holds only whitespace, only dots or
            // only dashes, e.g. "-" or "..", since those cannot be parsed as numbers in
            // onMenuCommand.
            if ((firstString.length() == 0) || (firstString.matches("^\\s*$")) || (firstString.matches("^\\.*$")) || (firstString.matches("^-*$"))
                    || (secondString.length() == 0) || (secondString.matches("^\\s*$")) || (secondString.matches("^\\.*$")) || (secondString.matches("^-*$"))) {
                actionBarHelper.onActionCommand(ActionBarConstants.ActionBarType.DISABLE_CONFIRM, new Object[0]);
            } else {
                actionBarHelper.onActionCommand(ActionBarConstants.ActionBarType.ENABLE_CONFIRM, new Object[0]);
            }
        }
    };

    /**
     * Same clamping and confirm check as firstTextWatcher, applied to the second field; the
     * confirm check reads both fields, so either watcher can turn confirm on.
     */
    private TextWatcher secondTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() != 0) {
                int length = secondEditText.getText().toString().length();
                boolean textCheckFlag = false;
                if (rangeMin > 0) {
                    if (length >= rangeMin) {
                        textCheckFlag = true;
                    }
                } else { // if range had -(numeral)
                    if (length >= rangeMin) {
                        textCheckFlag = true;
                    } else if (length == rangeMin - 1) {
                        textCheckFlag = true;
                    }
                }
                int value = 0;
                boolean valueErrorFlag = false;
                if (textCheckFlag) {
                    try {
                        value = Integer.valueOf(secondEditText.getText().toString());
                    } catch (NumberFormatException e) {
                        valueErrorFlag = true;

                        if (secondEditText.getText().toString().contains("-")) {
                            secondEditText.setText(rangeMin + "");
                        } else {
                            secondEditText.setText(rangeMax + "");
                        }

                        String tempString = getResources().getString(R.string.dm_value_field_err);
                        if (tempString != null) {
                            String messageString = String.format(tempString, rangeMin, rangeMax);
                            ToastManager.showCentered(SheetCFTextDateDuplicateActivity.this, messageString);
                        }
                    }
                    if (!valueErrorFlag && (value < rangeMin || value > rangeMax)) {
                        value = Math.max(value, rangeMin);
                        value = Math.min(value, rangeMax);
                        secondEditText.setText(String.format(Locale.getDefault(), "%d", value));
                        secondEditText.setSelection(secondEditText.getText().toString().length());

                        String tempString = getResources().getString(R.string.dm_value_field_err);
                        if (tempString != null) {
                            String messageString = String.format(tempString, rangeMin, rangeMax);
                            ToastManager.showCentered(SheetCFTextDateDuplicateActivity.this, messageString);
                        }
                    }
                }
            }

            String firstString = firstEditText.getText().toString();
            String secondString = secondEditText.getText().toString();
            if ((firstString.length() == 0) || (firstString.matches("^\\s*$")) || (firstString.matches("^\\.*$")) || (firstString.matches("^-*$"))
                    || (secondString.length() == 0) || (secondString.matches("^\\s*$")) || (secondString.matches("^\\.*$")) || (secondString.matches("^-*$"))) {
                actionBarHelper.onActionCommand(ActionBarConstants.ActionBarType.DISABLE_CONFIRM, new Object[0]);
            } else {
                actionBarHelper.onActionCommand(ActionBarConstants.ActionBarType.ENABLE_CONFIRM, new Object[0]);
            }
        }
    };

    /**
     * Flips a sign toggle between plus (tag "") and minus (tag "-"); the tag is what onMenuCommand
     * later joins to the digits.
     */
    public void onClickPlusMinusToggleButton(View v) {
        String tagString = (String)v.getTag();
        if (tagString.equals("")) {
            ((ImageButton)v).setImageResource(R.drawable.btn_minus);
            v.setTag("-");
        } else {
            ((ImageButton)v).setImageResource(R.drawable.btn_plus);
            v.setTag("");
        }

        // UI Update
        if (!firstPopup.isShowing() && firstEditText.isFocused() && !secondPopup.isShowing()) {
            firstPopup.show();
        }
        if (!secondPopup.isShowing() && secondEditText.isFocused() && !firstPopup.isShowing()) {
            secondPopup.show();
        }
    }

    /**
     * Picks one date row; its tag must parse as an int, and 0 to 9 map to the keywords below.
     */
    public void onClickDate(View v) {
        if (selectedView != null) {
            selectedView.setSelected(false);
        }
        v.setSelected(true);
        selectedView = v;

        String itemName = "";
        // For example a row tagged "3" gives "last7Days"; a tag outside 0 to 9 leaves
        // selectedValue as "".
        switch (Integer.parseInt(v.getTag().toString())) {
            case 0:
                itemName = "yesterday";
                break;
            case 1:
                itemName = "today";
                break;
            case 2:
                itemName = "tomorrow";
                break;
            case 3:
                itemName = "last7Days";
                break;
            case 4:
                itemName = "lastWeek";
                break;
            case 5:
                itemName = "thisWeek";
                break;
            case 6:
                itemName = "nextWeek";
                break;
            case 7:
                itemName = "lastMonth";
                break;
            case 8:
                itemName = "thisMonth";
                break;
            case 9:
                itemName = "nextMonth";
                break;
        }
        selectedValue = itemName;
    }

    /**
     * The row's tag string itself becomes the result text, with no mapping.
     */
    public void onClickDuplicate(View v) {
        if (selectedView != null) {
            selectedView.setSelected(false);
        }
        v.setSelected(true);
        selectedView = v;

        selectedValue = v.getTag().toString();
    }

    /**
     * Re-applies the title and description from their stored resource ids so both show in the new
     * locale.
     */
    @Override
    public final void onLocaleChanged(int locale) {
        super.onLocaleChanged(locale);
        actionBarHelper.onActionCommand(ActionBarConstants.ActionBarType.SET_TITLE, new Object[]{titleResId});
        updateDescription();
    }

    /**
     * Saves the two sign toggle tags, which the framework does not keep on its own across
     * re-creation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        ImageButton button1 = findViewById(R.id.plus_minus_toggle_image_button_1);
        ImageButton button2 = findViewById(R.id.plus_minus_toggle_image_button_2);

        String status01 = (String) button1.getTag();
        String status02 = (String) button2.getTag();

        outState.putString("toggle_button_1", status01);
        outState.putString("toggle_button_2", status02);

        super.onSaveInstanceState(outState);
    }

    /**
     * Restores both toggles from the saved tags; any value other than "" is treated as minus and
     * redrawn with the minus icon.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState){
        ImageButton button1 = findViewById(R.id.plus_minus_toggle_image_button_1);
        ImageButton button2 = findViewById(R.id.plus_minus_toggle_image_button_2);

        String status1 = savedInstanceState.getString("toggle_button_1");
        String status2 = savedInstanceState.getString("toggle_button_2");

        if (status1.equals("")) {
            button1.setImageResource(R.drawable.btn_plus);
            button1.setTag("");
        } else {
            button1.setImageResource(R.drawable.btn_minus);
            button1.setTag("-");
        }

        if (status2.equals("")) {
            button2.setImageResource(R.drawable.btn_plus);
            button2.setTag("");
        } else {
            button2.setImageResource(R.drawable.btn_minus);
            button2.setTag("-");
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Confirm handler: gathers the current mode's value into a CfAction, sets it as the RESULT_OK
     * data under "key_sheet_cf_data" and closes the screen.
     */
    @Override
    public final void onMenuCommand(int v) {
        if (titleResId == R.string.dm_conditional_format_between) {
            final EditText editText01 = findViewById(R.id.between_edit_text_1);
            final EditText editText02 = findViewById(R.id.between_edit_text_2);

            View toggleButton01 = findViewById(R.id.plus_minus_toggle_image_button_1);
            View toggleButton02 = findViewById(R.id.plus_minus_toggle_image_button_2);

            String toggleStatus01 = (String) toggleButton01.getTag();
            String toggleStatus02 = (String) toggleButton02.getTag();

            // Sign tag and digits are joined before parsing, so a minus toggle with "12" gives
            // -12.
            String firstString = toggleStatus01 + editText01.getText().toString();
            int firstNumber = Integer.parseInt(firstString);
            String secondString = toggleStatus02 + editText02.getText().toString();
            int secondNumber = Integer.parseInt(secondString);

            // Bounds are ordered here, so entering 50 and then 10 still returns value 10 and
            // extraValue 50.
            minValue = Math.min(firstNumber, secondNumber);
            maxValue = Math.max(firstNumber, secondNumber);
        } else if (titleResId == R.string.dm_conditional_format_include_text) {
            EditText editText = findViewById(R.id.include_text);
            selectedValue = editText.getText().toString();
        }

        CfAction action = new CfAction();
        action.value = minValue;
        action.extraValue = maxValue;
        action.text = selectedValue;

        Intent intent = new Intent();
        intent.putExtra("key_sheet_cf_data", action);

        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Places the caret where the user touched, then, if this field's pad is closed, closes the
     * other pad, moves focus here and opens this field's pad.
     */
    protected boolean onFirstEditTouch(View v, MotionEvent event) {
        EditText edittext = (EditText) v;
        int touchIndex = OfficeUtil.getTouchIndex(edittext, event, this);
        edittext.setSelection(touchIndex);

        if (!firstPopup.isShowing()){
            secondPopup.dismiss();
            secondEditText.clearFocus();
            firstPopup.show();
            firstEditText.requestFocus();
        }
        // Returning true consumes the touch, so the EditText's own touch handling does not run;
        // the caret and focus set above take its place.
        return true;
    }

    /**
     * Mirror of onFirstEditTouch for the second field, closing the first pad before opening this
     * one.
     */
    protected boolean onSecondEditTouch(View v, MotionEvent event) {
        EditText edittext = (EditText) v;
        int touchIndex = OfficeUtil.getTouchIndex(edittext, event, this);
        edittext.setSelection(touchIndex);

        if (!secondPopup.isShowing()) {
            firstPopup.dismiss();
            firstEditText.clearFocus();
            secondPopup.show();
            secondEditText.requestFocus();
        }
        return true;
    }

    /**
     * Opens the first pad with the whole text selected, so the first digit typed replaces the
     * starting value.
     */
    protected void focusFirstField() {
        firstEditText.requestFocus();
        firstPopup.show();
        firstEditText.setSelection(0, firstEditText.length());
    }
}
