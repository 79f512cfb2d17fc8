/*
 * Edits a new width and height for an image, table, line or other object and hands them back to
 * its caller. On tablets it runs inside an activity with its own action bar and on-screen keypad.
 * On phones a host shows it in a dialog, sets `intent` and `dialog`, and then calls initFromIntent
 * itself. initFromIntent loads the starting size, and setupViews wires the fields, keypad and
 * keep-ratio box and calls computeRanges for the allowed bounds. After that, sizeTextWatcher
 * re-parses every edit, clamps it, mirrors the other field when the ratio is kept, and lets
 * validateInput switch the confirm control. onMenuCommand converts the text back to integer tenths
 * of a centimetre and delivers the result as an activity result or to the host fragment or
 * activity.
 */
package com.privenex.polarisoffice6.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.base.ColorActivity;
import com.privenex.common.control.ControlStyles;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.document.extension.actionbar.TitleBarController;
import com.privenex.document.extension.actionbar.ActionBarConstants;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.document.extension.actionbar.ActionBarManager;
import com.privenex.office.util.OfficeUtil;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ResourceIds.Id;
import com.privenex.polarisoffice6.ResourceIds.Layout2;
import com.privenex.polarisoffice6.ResourceIds.StringIds;
import com.privenex.porting.ManagedFragment;
import com.privenex.storage.FileTypes;
import com.privenex.util.DisplayUtils;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * onMenuCommand is the action bar's callback on tablets. The class's own onClick does nothing; the
 * keypad and the keep-ratio box use dedicated listener fields instead.
 */
public class ResizeImageFragment extends ManagedFragment implements OnClickListener, TitleBarController.ActionBarListener
{
    /**
     * Created only on tablets, in initFromIntent. On tablets setConfirmEnabled uses it without a
     * check, so nothing may enable or disable confirm there before initFromIntent has run.
     */
    protected ActionBarManager actionBar;

    /**
     * Request code handed back on the phone path to the host fragment's onActivityResult or to the
     * activity's handleIntent; the tablet path does not read it.
     */
    public int targetRequestCode;
    /**
     * Both fields hold a number in the display unit, as centimetres with one decimal or inches
     * with two decimals plus a trailing inch mark. Because the text is formatted with the default
     * locale, the decimal separator may be a comma, so every parser here swaps commas for dots.
     */
    private EditText widthEdit;
    private EditText heightEdit;
    /**
     * The ten digit keys all share keypadListener and are visible only when hasActionBar is true;
     * on phones the keypad layout is hidden.
     */
    private Button key0Button;
    private Button key1Button;
    private Button key2Button;
    private Button key3Button;
    private Button key4Button;
    private Button key5Button;
    private Button key6Button;
    private Button key7Button;
    private Button key8Button;
    private Button key9Button;
    /**
     * The delete key removes text before the caret. The empty key is the one that inserts a
     * decimal point.
     */
    private Button deleteButton;
    private Button emptyButton;

    /**
     * Its state decides the ranges in computeRanges and whether sizeTextWatcher rewrites the
     * opposite field from the original aspect ratio.
     */
    private CheckBox keepRatioCheckBox;
    private LinearLayout keepRatioLayout;

    /**
     * width and height hold the original size in the display unit, with -1 meaning not loaded yet.
     * Nothing shown updates them from the user's edits, so they stay the fixed reference for the
     * aspect ratio and for the ratio-based ranges. The min and max bounds are all rewritten
     * together by computeRanges.
     */
    private float width = -1, height = -1, minWidth, maxWidth, minHeight, maxHeight;
    /**
     * Set by the delete key so that the shared insert step at the end of keypadListener.onClick is
     * skipped for that one click; that skip also clears it again.
     */
    private boolean suppressNextInput = false;

    /**
     * Comes from the intent's "type" extra. matches("table") and matches("multi") need the whole
     * string to be equal, while "image", "etc" and "line" are tested with contains.
     */
    String type = null;

    /**
     * Centimetres per table column and per row used as a table's minimum size, e.g. 4 columns give
     * a minimum width of 4 × 0.4 = 1.6 cm.
     */
    private final float tableScaleX = 0.4f;
    private final float tableScaleY = 0.4f;

    /**
     * Phone path only: the host must assign this before calling initFromIntent, which otherwise
     * reads the activity's own intent on tablets.
     */
    public Intent intent = null;
    /**
     * Phone path only: setConfirmEnabled toggles this dialog's positive button; while it is null,
     * confirm state changes are dropped.
     */
    public AlertDialog dialog = null;

    /**
     * Read from the "doc_type" extra (default 4) and mapped to docKind. It also picks the checkbox
     * style in setupViews.
     */
    private int docType = -1;
    private ControlStyles.DocumentType docKind = ControlStyles.DocumentType.eCOMMON;

    /**
     * True only after a tablet builds its action bar. setupViews reads it to show the keypad and
     * to install the caret-placing touch listeners.
     */
    private boolean hasActionBar = false;

    /**
     * Set in onStart from the locale check. It must be known before initFromIntent converts
     * centimetres to inches.
     */
    private boolean useInches = false;

    /**
     * Restores the edited size and keep-ratio state from saved state before the layout is
     * inflated. A restored size other than -1 stops initFromIntent from reloading the size from
     * the intent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(savedInstanceState != null) {
            width = savedInstanceState.getFloat("width", -1);
            height = savedInstanceState.getFloat("height", -1);
            checkedState = savedInstanceState.getInt("checked", -1);
        }
        return inflater.inflate(Layout2.resize_image_fragment, container, false);
    }

    /**
     * Only tablets initialise here, because their data comes from the activity intent. Phones wait
     * for the host to set `intent` and call initFromIntent.
     */
    @Override
    public void onStart() {
        super.onStart();
        useInches = FileTypes.FeatureFlags.checkUsLocale(getActivity());
        if(DisplayUtils.isTablet(getActivity())) {
            initFromIntent();
        }
    }

    /**
     * Rewrites the unit labels and the keep-ratio caption from resources. It needs the fragment's
     * view to exist.
     */
    public final void updateLabels() {
        this.updateUnitLabels();
        final TextView keepRatioText = (TextView) this.getView().findViewById(Id.keep_ratio_text);
        keepRatioText.setText(StringIds.dm_keep_ratio);
    }
    /**
     * Each label resource is a format pattern with one placeholder for the unit name. The inch
     * name is lower-cased and the centimetre abbreviation is used as it is.
     */
    private void updateUnitLabels() {
        final String labelWidth = this.getResources().getString(StringIds.dm_width_unit);
        final String labelHeight = this.getResources().getString(StringIds.dm_height_unit);
        if(useInches) {
            TextView text = (TextView) this.getView().findViewById(Id.resize_width_text);
            text.setText(String.format(labelWidth, this.getResources().getString(StringIds.str_unit_inch).toLowerCase()));
            text = (TextView) this.getView().findViewById(Id.resize_height_text);
            text.setText(String.format(labelHeight, this.getResources().getString(StringIds.str_unit_inch).toLowerCase()));
        } else {
            TextView text = (TextView) this.getView().findViewById(Id.resize_width_text);
            text.setText(String.format(labelWidth, this.getResources().getString(StringIds.str_unit_cm_ab)));
            text = (TextView) this.getView().findViewById(Id.resize_height_text);
            text.setText(String.format(labelHeight, this.getResources().getString(StringIds.str_unit_cm_ab)));
        }
    }
    /**
     * Needs the view to exist and the intent to carry a "type" extra, because setupViews calls
     * methods on type. Steps run in this order: load size, resolve document kind, build the tablet
     * action bar (so hasActionBar is set before setupViews reads it), wire views, apply the ratio
     * flag, then restyle the fields.
     */
    public final void initFromIntent()
    {
        Intent intent = null;
        if(DisplayUtils.isTablet(this.getActivity())) {
            intent = this.getActivity().getIntent();
        } else {
            intent = this.intent;
        }
        type = intent.getStringExtra("type");
        // Both -1 means nothing was restored. The extras are integer tenths of a centimetre, e.g.
        // 123 becomes 12.3 cm, or 12.3 / 2.54 ≈ 4.84 inches when useInches is on.
        if(width == -1 && height == -1) {
            width = (float) intent.getIntExtra("width", 0) / 10;
            height = (float) intent.getIntExtra("height", 0) / 10;
            if(useInches) {
                width = width / 2.54f;
                height = height / 2.54f;
            }
        }
        docType = intent.getIntExtra("doc_type", 4);
        docKind = ControlStyles.docTypeFromCode(docType);
        if(DisplayUtils.isTablet(getActivity())) {
            actionBar = new DocumentActionBarManager(getActivity(), this, ActionBarConstants.ActionBarKind.RESIZE, docKind);
            actionBar.show();
            FileTypes.FeatureFlags.allowsPasswordPrompt();
            hasActionBar = true;
        }
        setupViews();
        // The intent's flag overrides the default that setupViews chose from type, and a restored
        // checkedState (1 for checked) overrides both. The ranges computed inside setupViews used
        // the earlier state; afterTextChanged recomputes them on the next edit.
        final boolean isNoChangeAspect = intent.getBooleanExtra("isNoChangeAspect", false);
        keepRatioCheckBox.setChecked(isNoChangeAspect);
        if(checkedState != -1) {
            keepRatioCheckBox.setChecked(checkedState == 1);
        }
        // Must follow setupViews, which is where widthEdit and heightEdit are assigned.
        updateBackground();
    }
    /**
     * Binds both fields, the keypad and the keep-ratio box, fills in the starting text, and sets
     * length filters from the computed maximums.
     */
    private void setupViews()
    {
        // Without an action bar (the phone path) the custom keypad is hidden.
        LinearLayout ll = (LinearLayout)getView().findViewById(Id.keypadlayout);
        if(!hasActionBar) {
            ll.setVisibility(View.GONE);
        }
        updateUnitLabels();

        widthEdit = (EditText)getView().findViewById(Id.resize_width_edittext);
        if(hasActionBar) {
            // Focuses the field and moves the caret to the touched offset. Returning true consumes
            // the event, so the field's default touch handling does not run.
            widthEdit.setOnTouchListener(new OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    v.requestFocus();
                    EditText edit = (EditText) v;
                    edit.setSelection(OfficeUtil.getTouchOffset(edit, event, getActivity()));
                    return true;
                }
            });
        }
        // For "multi" the field stays empty. In inches, e.g. 4.8425 shows as 4.84" with the caret
        // placed before the mark (length - 1); in cm it shows 12.3 with the caret at the end.
        if(!type.matches("multi")) {
            if(useInches) {
                widthEdit.setText(String.format(Locale.getDefault(), "%.2f%s", width, "\""));
                widthEdit.setSelection(widthEdit.getText().toString().length() - 1);
            } else {
                widthEdit.setText(String.format(Locale.getDefault(), "%.1f", width));
                widthEdit.setSelection(widthEdit.getText().toString().length());
            }
        }
        // The watcher is attached only after the initial text is set, so loading the starting
        // values does not run any clamping or mirroring.
        widthEdit.addTextChangedListener(sizeTextWatcher);

        heightEdit = (EditText)getView().findViewById(Id.resize_height_edittext);
        if(hasActionBar) {
            heightEdit.setOnTouchListener(new OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    v.requestFocus();
                    EditText edit = (EditText) v;
                    edit.setSelection(OfficeUtil.getTouchOffset(edit, event, getActivity()));
                    return true;
                }
            });
        }
        if(!type.matches("multi")) {
            if(useInches) {
                heightEdit.setText(String.format(Locale.getDefault(), "%.2f%s", height, "\""));
                heightEdit.setSelection(heightEdit.getText().toString().length() - 1);
            } else {
                heightEdit.setText(String.format(Locale.getDefault(), "%.1f", height));
                heightEdit.setSelection(heightEdit.getText().toString().length());
            }
        }
        heightEdit.addTextChangedListener(sizeTextWatcher);

        key0Button = (Button)getView().findViewById(Id.key0);
        key1Button = (Button)getView().findViewById(Id.key1);
        key2Button = (Button)getView().findViewById(Id.key2);
        key3Button = (Button)getView().findViewById(Id.key3);
        key4Button = (Button)getView().findViewById(Id.key4);
        key5Button = (Button)getView().findViewById(Id.key5);
        key6Button = (Button)getView().findViewById(Id.key6);
        key7Button = (Button)getView().findViewById(Id.key7);
        key8Button = (Button)getView().findViewById(Id.key8);
        key9Button = (Button)getView().findViewById(Id.key9);
        deleteButton = (Button)getView().findViewById(Id.button_del);
        emptyButton = (Button)getView().findViewById(Id.button_empty);
        key0Button.setOnClickListener(keypadListener);
        key1Button.setOnClickListener(keypadListener);
        key2Button.setOnClickListener(keypadListener);
        key3Button.setOnClickListener(keypadListener);
        key4Button.setOnClickListener(keypadListener);
        key5Button.setOnClickListener(keypadListener);
        key6Button.setOnClickListener(keypadListener);
        key7Button.setOnClickListener(keypadListener);
        key8Button.setOnClickListener(keypadListener);
        key9Button.setOnClickListener(keypadListener);
        deleteButton.setOnClickListener(keypadListener);
        emptyButton.setOnClickListener(keypadListener);

        // An empty field, as in the "multi" case, starts with confirm disabled.
        if (widthEdit.getText().toString().length() == 0 || heightEdit.getText().toString().length() == 0)
            setConfirmEnabled(false);
        else
            setConfirmEnabled(true);

        keepRatioLayout = (LinearLayout)getView().findViewById(Id.keep_ratio_layout);
        keepRatioCheckBox = (CheckBox)getView().findViewById(Id.keep_ratio);
        ControlStyles.applyCheckboxSelector(this.keepRatioCheckBox , this.docType);
        keepRatioCheckBox.setOnClickListener(keepRatioListener);
        // table hides the ratio option entirely; image or etc start with it checked; line forces
        // it off and disables the box.
        if(type.matches("table")) {
            keepRatioLayout.setVisibility(View.GONE);
        } else if(type.contains("image") || type.contains("etc")) {
            keepRatioCheckBox.setChecked(true);
        } else if(type.contains("line")) {
            keepRatioCheckBox.setChecked(false);
            keepRatioCheckBox.setEnabled(false);
        }

        // Has to run after keepRatioCheckBox is assigned, because computeRanges reads its state.
        this.computeRanges();

        // Maximum text length is the maximum formatted to two decimals, plus one in inches for the
        // mark. For example, a 55.8 cm maximum gives "55.80", 5 characters; 21.97 inches gives 5 +
        // 1 = 6.
        InputFilter[] filterArray = new InputFilter[1];

        int maxWidthLength = String.format(Locale.getDefault(), "%.2f", maxWidth).length();
        int maxHeightLength = String.format(Locale.getDefault(), "%.2f", maxHeight).length();
        if(useInches) {
            maxWidthLength++;
            maxHeightLength++;
        }
        filterArray[0] = new InputFilter.LengthFilter(maxWidthLength);
        widthEdit.setFilters(filterArray);
        filterArray[0] = new InputFilter.LengthFilter(maxHeightLength);
        heightEdit.setFilters(filterArray);
    }

    /**
     * Only reacts when the box becomes checked. It sets the focused field's text to itself, adding
     * an inch mark if missing, so sizeTextWatcher fires and recomputes the other field from the
     * ratio. Unchecking does nothing here; the wider ranges take effect on the next edit.
     */
    OnClickListener keepRatioListener = new OnClickListener() {
        String widthStr = null;
        String heightStr = null;
        int length = 0;

        @Override
        public final void onClick(View v) {
            if(v.getId() == Id.keep_ratio && keepRatioCheckBox.isChecked()){
                if(widthEdit.isInputMethodTarget()){
                    widthStr = widthEdit.getText().toString();

                    if(useInches && !widthStr.endsWith("\"")){
                        widthStr += "\"";
                    }

                    widthEdit.setText(widthStr);
                    widthEdit.setSelection(widthEdit.getText().length());

                    // After setText the caret is at the end; in inches it is moved one step back
                    // so it sits before the mark, or to 0 when the text is empty or only the mark.
                    if(useInches){
                        if(TextUtils.isEmpty(widthStr) || TextUtils.equals(widthStr, "\"")){
                            length = 0;
                        } else {
                            length = widthEdit.getSelectionEnd() - 1;
                        }
                    } else {
                        length = widthEdit.getSelectionEnd();
                    }

                    widthEdit.setSelection(length);
                } else if(heightEdit.isInputMethodTarget()) {
                    heightStr = heightEdit.getText().toString();

                    if (useInches && !heightStr.endsWith("\"")) {
                        heightStr += "\"";
                    }

                    heightEdit.setText(heightStr);
                    heightEdit.setSelection(heightEdit.getText().length());

                    if (useInches) {
                        if (TextUtils.isEmpty(heightStr) || TextUtils.equals(heightStr, "\"")) {
                            length = 0;
                        } else {
                            length = heightEdit.getSelectionEnd() - 1;
                        }
                    } else {
                        length = heightEdit.getSelectionEnd();
                    }

                    heightEdit.setSelection(length);
                }
            }
        }
    };

    /**
     * -1 means nothing restored, 1 means checked, and any other restored value means unchecked.
     */
    private int checkedState = -1;

    /**
     * str is a field of the listener, so it keeps its value between clicks. The decimal-point key
     * relies on that value from the previous click.
     */
    OnClickListener keypadListener = new OnClickListener()
    {
        String str = "";


        public void onClick(View view) {
            if(view.getId() == Id.key0) {
                str = "0";
            } else if(view.getId() == Id.key1) {
                str = "1";
            } else if(view.getId() == Id.key2) {
                str = "2";
            } else if(view.getId() == Id.key3) {
                str = "3";
            } else if(view.getId() == Id.key4) {
                str = "4";
            } else if(view.getId() == Id.key5) {
                str = "5";
            } else if(view.getId() == Id.key6) {
                str = "6";
            } else if(view.getId() == Id.key7) {
                str = "7";
            } else if(view.getId() == Id.key8) {
                str = "8";
            } else if(view.getId() == Id.key9) {
                str = "9";
            } else if(view.getId() == Id.button_del) {
                // All text selected clears the field. Otherwise, with the caret after position 0,
                // the character before the selection start is removed and the text from the
                // selection start onward is kept, e.g. "12.3" with the caret at 4 becomes "12."
                // and the caret goes to 3.
                if (widthEdit.isInputMethodTarget())
                {
                    boolean isSelected = (widthEdit.getSelectionStart() < widthEdit.getSelectionEnd())?true:false;
                    str = widthEdit.getText().toString();
                    if(widthEdit.getSelectionStart() == 0 && widthEdit.getSelectionEnd()== widthEdit.getText().toString().length())
                    {
                        str = "";
                    }
                    else if (str.length() > 0 && widthEdit.getSelectionStart() > 0)
                    {
                        String rest = str.substring(widthEdit.getSelectionStart(), widthEdit.getText().toString().length());
                        str = str.substring(0, widthEdit.getSelectionStart() - 1);
                        str += rest;
                    }
                    if(isSelected){
                        int start = widthEdit.getSelectionStart();
                        widthEdit.setText(str);
                        widthEdit.setSelection(start);
                    }
                    else{
                        int end = widthEdit.getSelectionEnd();
                        widthEdit.setText(str);
                        if (end > 0)
                        {
                            int length = widthEdit.getSelectionEnd();
                            if(length == 1)
                                widthEdit.setSelection(length);
                            else
                                widthEdit.setSelection(end-1);
                        }
                    }
                }
                else if (heightEdit.isInputMethodTarget())
                {
                    str = heightEdit.getText().toString();
                    boolean isSelected = (heightEdit.getSelectionStart() < heightEdit.getSelectionEnd())?true:false;
                    if(heightEdit.getSelectionStart() == 0 && heightEdit.getSelectionEnd()== heightEdit.getText().toString().length())
                    {
                        str = "";
                    }
                    else if (str.length() > 0 && heightEdit.getSelectionStart() > 0)
                    {
                        String rest = str.substring(heightEdit.getSelectionStart(), heightEdit.getText().toString().length());
                        str = str.substring(0, heightEdit.getSelectionStart() - 1);
                        str += rest;
                    }
                    if(isSelected){
                        int start = heightEdit.getSelectionStart();
                        heightEdit.setText(str);
                        heightEdit.setSelection(start);
                    }
                    else{
                        int end = heightEdit.getSelectionEnd();
                        heightEdit.setText(str);
                        if (end > 0)
                            heightEdit.setSelection(end-1);
                    }
                }

                // The delete branch has already written the new text itself, so the shared insert
                // step below must not also insert str, which now holds the whole field text.
                suppressNextInput = true;
            } else if(view.getId() == Id.button_empty) {
                if(widthEdit.isInputMethodTarget()){
                    if(widthEdit.getText().toString().contains(".")){
                        str = "";
                    } else if(str.length() > 0){
                            str = ".";
                    }
                }
                else if(heightEdit.isInputMethodTarget()){
                    if(heightEdit.getText().toString().contains(".")){
                        str = "";
                    } else if(str.length() > 0){
                            str = ".";
                    }
                }
            }
            // At most two digits may follow the point, or three when an inch mark is present
            // because the mark also follows the point. For example, 1.25" leaves "25\"" after the
            // point, length 3, so the key is ignored. The insert fires sizeTextWatcher
            // synchronously, which may clamp and set widthClamped or heightClamped; in that case
            // the caret jumps to the end of the rewritten text.
            if(!suppressNextInput)
            {
                if (widthEdit.isInputMethodTarget())
                {
                    int DECIMAL_LENGTH = 2;
                    if(useInches && widthEdit.getText().toString().contains("\"")) {
                        DECIMAL_LENGTH = 3;
                    }
                    if(widthEdit.getText().toString().contains(".")
                            && widthEdit.getText().toString().substring(widthEdit.getText().toString().indexOf(".") + 1).length() >= DECIMAL_LENGTH) {
                        return;
                    }
                    widthEdit.getText().insert(widthEdit.getSelectionStart(), str);

                    int cursorPosition = widthEdit.getSelectionStart();
                    if(widthClamped){
                        widthClamped = false;
                        widthEdit.setSelection(widthEdit.getText().toString().length());
                    }else{
                        widthEdit.setSelection(cursorPosition);
                    }
                }
                else if (heightEdit.isInputMethodTarget())
                    {
                        int DECIMAL_LENGTH = 2;
                        if(useInches && heightEdit.getText().toString().contains("\"")) {
                            DECIMAL_LENGTH = 3;
                        }
                        if(heightEdit.getText().toString().contains(".")
                                && heightEdit.getText().toString().substring(heightEdit.getText().toString().indexOf(".") + 1).length() >= DECIMAL_LENGTH) {
                            return;
                        }
                        heightEdit.getText().insert(heightEdit.getSelectionStart(), str);

                        int cursorPosition = heightEdit.getSelectionStart();
                        if(heightClamped){
                            heightClamped = false;
                            heightEdit.setSelection(heightEdit.getText().toString().length());
                        }else{
                            heightEdit.setSelection(cursorPosition);
                        }
                    }
            }
            else
            {
                suppressNextInput = false;
            }
        }
    };

    /**
     * revertNeeded and previousText are only used on phones. beforeTextChanged and onTextChanged
     * decide whether an edit should be undone, and afterTextChanged then restores previousText.
     */
    TextWatcher sizeTextWatcher = new TextWatcher()
    {
        boolean revertNeeded = false;
        String previousText = "";

        // The local width and height shadow the fields. The fields, reached as
        // ResizeImageFragment.this, stay the original size used for the ratio, while the locals
        // hold the parsed input.
        @Override
        public final void afterTextChanged(Editable s) {
            float width = 0;
            float height = 0.2f;
            boolean isWidth = widthEdit.isInputMethodTarget();

            if (isWidth) {
                // only react to the text the focused field currently shows
                if (!widthEdit.getEditableText().toString().equals(s.toString())) {
                    // The compare is by content, not identity. Text that differs from what the
                    // focused field shows is ignored.
                    return;
                }

                // A flagged edit on a phone is undone by restoring the previous text with the
                // watcher detached, so the restore does not re-enter this method. The caret is
                // placed before any inch mark.
                if (DisplayUtils.isPhone(getActivity())) {
                    if (revertNeeded) {
                        widthEdit.removeTextChangedListener(this);
                        widthEdit.setText(previousText);
                        if(useInches && previousText.contains("\"")){
                            widthEdit.setSelection(previousText.length() - 1);
                        }else{
                            widthEdit.setSelection(previousText.length());
                        }
                        widthEdit.addTextChangedListener(this);
                        return;
                    }
                }

            } else {
                // only react to the text the focused field currently shows
                if (!heightEdit.getEditableText().toString().equals(s.toString())) {
                    return;
                }

                if (DisplayUtils.isPhone(getActivity())) {
                    if (revertNeeded) {
                        heightEdit.removeTextChangedListener(this);
                        heightEdit.setText(previousText);
                        if(useInches && previousText.contains("\"")){
                            heightEdit.setSelection(previousText.length() - 1);
                        }else{
                            heightEdit.setSelection(previousText.length());
                        }
                        heightEdit.addTextChangedListener(this);
                        return;
                    }
                }
            }

            // Recomputed on every edit so that toggling keep-ratio changes the bounds for the next
            // value checked.
            computeRanges();
            if (isWidth)
            {
                // The comma is swapped for a dot and a trailing inch mark is stripped, e.g. 4,84"
                // parses as 4.84. An empty or non-numeric text makes Float.valueOf throw, which
                // shows the range toast and disables confirm.
                try {
                    if(useInches) {
                        String str = widthEdit.getText().toString();
                        if(!TextUtils.isEmpty(str)) {
                            str = str.replace(",", ".");
                            if(str.endsWith("\"")) {
                                str = str.substring(0, str.length() - 1);
                            }
                        }
                        width = Float.valueOf(str);
                    } else {
                        String str = widthEdit.getText().toString();
                        if(!TextUtils.isEmpty(str)) {
                            str = str.replace(",", ".");
                        }
                        width = Float.valueOf(str);
                    }
                } catch (NumberFormatException nfe)
                {
                    showRangeError(true);
                    setConfirmEnabled(false);
                    return;
                }
                try {
                    if (useInches)
                    {
                        String str = heightEdit.getText().toString();
                        if(!TextUtils.isEmpty(str)) {
                            str = str.replace(",", ".");
                            if(str.endsWith("\"")) {
                                str = str.substring(0, str.length() - 1);
                            }
                        }
                        height = Float.valueOf(str);
                    } else {
                        String str = heightEdit.getText().toString();
                        if(!TextUtils.isEmpty(str)) {
                            str = str.replace(",", ".");
                        }
                        height = Float.valueOf(str);
                    }
                } catch (NumberFormatException nfe)
                {
                    // If the other field cannot be parsed, that only matters without keep-ratio;
                    // with it checked, the other field is about to be rewritten from the ratio
                    // anyway.
                    if (!keepRatioCheckBox.isChecked())
                    {
                        setConfirmEnabled(false);
                        return;
                    }
                }
            }
            else
            {
                try {
                    if(useInches) {
                        String str = heightEdit.getText().toString();
                        if(!TextUtils.isEmpty(str)) {
                            str = str.replace(",", ".");
                            if(str.endsWith("\"")) {
                                str = str.substring(0, str.length() - 1);
                            }
                        }
                        height = Float.valueOf(str);
                    } else {
                        String str = heightEdit.getText().toString();
                        if(!TextUtils.isEmpty(str)) {
                            str = str.replace(",", ".");
                        }
                        height = Float.valueOf(str);
                    }
                } catch (NumberFormatException nfe)
                {
                    showRangeError(false);
                    setConfirmEnabled(false);
                    return;
                }
                try {
                    if (useInches)
                    {
                        String str = widthEdit.getText().toString();
                        if(!TextUtils.isEmpty(str)) {
                            str = str.replace(",", ".");
                            if(str.endsWith("\"")) {
                                str = str.substring(0, str.length() - 1);
                            }
                        }
                        width = Float.valueOf(str);
                    } else {
                        String str = widthEdit.getText().toString();
                        if(!TextUtils.isEmpty(str)) {
                            str = str.replace(",", ".");
                        }
                        width = Float.valueOf(str);
                    }
                } catch (NumberFormatException nfe)
                {
                    if (!keepRatioCheckBox.isChecked())
                    {
                        setConfirmEnabled(false);
                        return;
                    }
                    width = (float)0.2;
                }
            }
            if(isWidth) {
                // A value of 0 is exempt, so a leading 0 on the way to e.g. 0.5 is not flagged.
                // Above the maximum the text is replaced by the maximum with the watcher detached,
                // e.g. 60 becomes 55.8 cm, and widthClamped tells keypadListener to put the caret
                // at the end.
                if ((width < minWidth || width > maxWidth) && width != 0 )
                {
                    showRangeError(true);
                    setConfirmEnabled(false);
                    if (width > maxWidth)
                    {
                        width = maxWidth;
                        widthEdit.removeTextChangedListener(this);
                        int lastIndex = 0;
                        if(useInches) {
                            widthEdit.setText(String.format(Locale.getDefault(), "%.2f%s", width, "\""));
                            lastIndex = widthEdit.getText().toString().length() - 1;
                        } else {
                            widthEdit.setText(String.format(Locale.getDefault(), "%.1f", width));
                            lastIndex = widthEdit.getText().toString().length();
                        }
                        widthEdit.setSelection(lastIndex);
                        widthEdit.addTextChangedListener(this);
                        widthClamped = true;
                    }
                    // Below the minimum, tables keep the typed text. In inches the text is always
                    // replaced with the minimum, because width < minWidth holds in this block.
                    if (width < minWidth)
                    {
                        if(type.matches("table")) { // _NOTE_ 테이블은 1셀의 크기만큼 최소 사이즈가 정해져 있음.
                        } else {
                            widthEdit.removeTextChangedListener(this);
                            int lastIndex = 0;
                            if(useInches) {
                                if(minWidth > 3.937007874015748 || width < minWidth) {
                                    width = minWidth;
                                    widthEdit.setText(String.format(Locale.getDefault(), "%.2f%s", width, "\""));
                                }
                                lastIndex = widthEdit.getText().toString().length();
                                if(widthEdit.getText().toString().endsWith("\"")) {
                                    lastIndex = lastIndex - 1;
                                }
                            } else {
                                // In cm, text below the minimum that does not start with 0 is left
                                // alone when the minimum is at most 10, so more digits can still
                                // be typed while confirm stays disabled; e.g. text 0.1 with a 0.2
                                // minimum is rewritten to 0.2.
                                if(minWidth > (float) 10 || widthEdit.getText().toString().startsWith("0")) {    // 10cm를 넘을 경우만...
                                    width = minWidth;
                                    widthEdit.setText(String.format(Locale.getDefault(), "%.1f", width));
                                    lastIndex = widthEdit.getText().toString().length();
                                } else {
                                    lastIndex = widthEdit.getText().toString().length();
                                }
                            }
                            widthEdit.setSelection(lastIndex);
                            widthEdit.addTextChangedListener(this);
                        }
                    }
                }

                // The mirrored height is the typed width times the original height over the
                // original width, then clamped. For example, an original 12.3 × 8.2 cm and a typed
                // 6.15 give 4.1. It is written with the watcher detached so the rewrite does not
                // trigger another mirror.
                if (keepRatioCheckBox.isChecked())
                {
                    float tempHeight;
                    if(useInches) {
                        tempHeight = (width * ResizeImageFragment.this.height / ResizeImageFragment.this.width);
                    } else {
                        tempHeight = (width * ResizeImageFragment.this.height / ResizeImageFragment.this.width);
                    }
                    if (tempHeight < minHeight)
                        tempHeight = minHeight;
                    if (tempHeight > maxHeight)
                        tempHeight = maxHeight;

                    heightEdit.removeTextChangedListener(this);
                    if (useInches)
                    {
                        heightEdit.setText(String.format(Locale.getDefault(), "%.2f%s", tempHeight, "\""));
                    }
                    else
                    {
                        heightEdit.setText(String.format(Locale.getDefault(), "%.1f", tempHeight));
                    }
                    heightEdit.addTextChangedListener(this);
                }
            }
            else {
                // Same steps as the width branch with the roles swapped: range check with the 0
                // exemption, clamp to the maximum with heightClamped, minimum handling, then the
                // width is mirrored from the ratio.
                if ((height < minHeight || height > maxHeight) && height != 0)
                {
                    showRangeError(false);
                    setConfirmEnabled(false);
                    if (height > maxHeight)
                    {
                        height = maxHeight;
                        heightEdit.removeTextChangedListener(this);
                        int lastIndex = 0;
                        if(useInches) {
                            heightEdit.setText(String.format(Locale.getDefault(), "%.2f%s", height, "\""));
                            lastIndex = heightEdit.getText().toString().length() - 1;
                        } else {
                            heightEdit.setText(String.format(Locale.getDefault(), "%.1f", height));
                            lastIndex = heightEdit.getText().toString().length();
                        }
                        heightEdit.setSelection(lastIndex);
                        heightEdit.addTextChangedListener(this);
                        heightClamped = true;
                    }
                    if (height < minHeight)
                    {
                        if(type.matches("table")) { // _NOTE_ 테이블은 1셀의 크기만큼 최소 사이즈가 정해져 있음.
                        } else {
                            heightEdit.removeTextChangedListener(this);
                            int lastIndex = 0;
                            if(useInches) {
                                if(minHeight > 3.937007874015748 || height < minHeight) {
                                    height = minHeight;
                                    heightEdit.setText(String.format(Locale.getDefault(), "%.2f%s", height, "\""));
                                }
                                lastIndex = heightEdit.getText().toString().length();
                                if(heightEdit.getText().toString().endsWith("\"")) {
                                    lastIndex = lastIndex - 1;
                                }
                            } else {
                                if(minHeight > (float) 10 || heightEdit.getText().toString().startsWith("0")) {    // 10cm를 넘을 경우만...
                                    height = minHeight;
                                    heightEdit.setText(String.format(Locale.getDefault(), "%.1f", height));
                                    lastIndex = heightEdit.getText().toString().length();
                                } else {
                                    lastIndex = heightEdit.getText().toString().length();
                                }
                            }
                            heightEdit.setSelection(lastIndex);
                            heightEdit.addTextChangedListener(this);
                        }
                    }
                }

                // tempWidth is the typed height times the original width over the original height,
                // kept within the width bounds.
                if (keepRatioCheckBox.isChecked())
                {
                    float tempWidth;
                    if(useInches) {
                        tempWidth = (height * ResizeImageFragment.this.width / ResizeImageFragment.this.height);
                    } else {
                        tempWidth = (height * ResizeImageFragment.this.width / ResizeImageFragment.this.height);
                    }

                    if (tempWidth < minWidth)
                        tempWidth = minWidth;
                    if (tempWidth > maxWidth)
                        tempWidth = maxWidth;

                    widthEdit.removeTextChangedListener(this);
                    if (useInches)
                    {
                        widthEdit.setText(String.format(Locale.getDefault(), "%.2f%s", tempWidth, "\""));
                    }
                    else
                    {
                        widthEdit.setText(String.format(Locale.getDefault(), "%.1f", tempWidth));
                    }
                    widthEdit.addTextChangedListener(this);
                }
            }
            // Recomputes the confirm state from both fields' final text, after any clamping or
            // mirroring above.
            validateInput();
        }

        // Phones only. It saves the current text and flags a revert when a character is added at
        // the end (or just before the inch mark) while two decimals, or three counting the mark,
        // already follow the point. For example, typing 7 at the end of 1.25 (start 4, length 4)
        // is flagged; an edit at start 1 returns early.
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
            if(DisplayUtils.isPhone(getActivity())) {
                revertNeeded = false;
                previousText = s.toString();
                if(useInches && previousText.contains("\"")) {
                    if (previousText.length() - 1 > start) {
                        return;
                    }
                } else {
                    if (previousText.length() > start) {
                        return;
                    }
                }
                int DECIMAL_LENGTH = 2;
                if(useInches && widthEdit.getText().toString().contains("\"")) {
                    DECIMAL_LENGTH = 3;
                }
                if (widthEdit.isInputMethodTarget()) {
                    if (widthEdit.getText().toString().contains(".") && widthEdit.getText().toString().substring(widthEdit.getText().toString().indexOf(".") + 1).length() >= DECIMAL_LENGTH) {
                        revertNeeded = true;
                    }
                } else if (heightEdit.getText().toString().contains(".") && heightEdit.getText().toString().substring(heightEdit.getText().toString().indexOf(".") + 1).length() >= DECIMAL_LENGTH) {
                    revertNeeded = true;
                }
            }
        }

        // Phones only: a second decimal point, e.g. 1.2., flags the edit for revert in
        // afterTextChanged.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            if(DisplayUtils.isPhone(getActivity())) {
                if (s.toString().contains(".") && s.toString().substring(s.toString().indexOf(".") + 1).contains("."))
                {
                    revertNeeded = true;
                }
            }
        }
    };

    private boolean widthClamped = false;
    private boolean heightClamped = false;

    /**
     * Parses both fields the same way as the watcher. On a parse failure the values not yet parsed
     * stay 0, which fails the range test whenever the minimum is positive, so confirm stays
     * disabled.
     */
    private void validateInput()
    {
        float widthOk = 0;
        float heightOk = 0;
        try {
            if(useInches) {
                String widthStr = widthEdit.getText().toString();
                String heightStr = heightEdit.getText().toString();
                if(!TextUtils.isEmpty(widthStr)) {
                    widthStr = widthStr.replace(",", ".");
                    if(widthStr.endsWith("\"")) {
                        widthStr = widthStr.substring(0, widthStr.length() - 1);
                    }
                }
                if(!TextUtils.isEmpty(heightStr)) {
                    heightStr = heightStr.replace(",", ".");
                    if(heightStr.endsWith("\"")) {
                        heightStr = heightStr.substring(0, heightStr.length() - 1);
                    }
                }
                widthOk = Float.valueOf(widthStr);
                heightOk = Float.valueOf(heightStr);
            } else {
                String widthStr = widthEdit.getText().toString();
                String heightStr = heightEdit.getText().toString();
                if(!TextUtils.isEmpty(widthStr)) {
                    widthStr = widthStr.replace(",", ".");
                }
                if(!TextUtils.isEmpty(heightStr)) {
                    heightStr = heightStr.replace(",", ".");
                }
                widthOk = Float.valueOf(widthStr);
                heightOk = Float.valueOf(heightStr);
            }
        } catch(NumberFormatException nfe) {
            setConfirmEnabled(false);
        }

        boolean allOk = true;
        boolean widthIsOk = widthOk >= minWidth && widthOk <= maxWidth;
        if(!widthIsOk) allOk = false;

        boolean heightIsOk = heightOk >= minHeight && heightOk <= maxHeight;
        if (!heightIsOk) allOk = false;

        if (allOk)
            setConfirmEnabled(true);
        else
            setConfirmEnabled(false);
    }

    /**
     * The resource is a format pattern taking the minimum and maximum as floats, e.g. 0.2 and 55.8
     * for the default cm range. It ends by re-running validateInput, so the confirm state is
     * recomputed here too.
     */
    private void showRangeError(boolean isWidth) {
        final Resources res = this.getResources();
        final String rangeFormat = res.getString(StringIds.dm_value_field_err_float2);

        if (rangeFormat != null) {
            if(isWidth) {
                ToastManager.showCentered(getActivity() , String.format(rangeFormat, minWidth, maxWidth));
            } else {
                ToastManager.showCentered(getActivity() , String.format(rangeFormat, minHeight, maxHeight));
            }
        }
        validateInput();
    }

    /**
     * Hides the soft keyboard for both fields. The null checks cover a pause before setupViews has
     * assigned them, as on phones before the host calls initFromIntent.
     */
    @Override
    public void onPause() {
        if(widthEdit != null) {
            OfficeUtil.hideKeyboard(this.getActivity(), widthEdit.getWindowToken());
        }
        if(heightEdit != null) {
            OfficeUtil.hideKeyboard(this.getActivity(), heightEdit.getWindowToken());
        }
        super.onPause();
    }

    /**
     * command is not read. Values are converted to integer tenths of a centimetre, e.g. 4.84" ×
     * 2.54 × 10 = 122.9, rounded to 123, and 12.3 cm becomes 123. If parsing fails, the toast is
     * shown and the result still goes out, with 0 for any value not parsed yet.
     */
    @Override
    public final void onMenuCommand(final int command)
    {
        Intent resizeIntent = new Intent();
        boolean isChecked = keepRatioCheckBox.isChecked();
        int width =0;
        int height=0;
        try {
            if(useInches) {
                String widthStr = widthEdit.getText().toString();
                String heightStr = heightEdit.getText().toString();
                if(!TextUtils.isEmpty(widthStr)) {
                    widthStr = widthStr.replace(",", ".");
                    if(widthStr.endsWith("\"")) {
                        widthStr = widthStr.substring(0, widthStr.length() - 1);
                    }
                }
                if(!TextUtils.isEmpty(heightStr)) {
                    heightStr = heightStr.replace(",", ".");
                    if(heightStr.endsWith("\"")) {
                        heightStr = heightStr.substring(0, heightStr.length() - 1);
                    }
                }
                width = Math.round((float)(Float.valueOf(widthStr) * 2.54 * 10));
                height = Math.round((float)(Float.valueOf(heightStr) * 2.54 * 10));
            } else {
                String widthStr = widthEdit.getText().toString();
                String heightStr = heightEdit.getText().toString();
                if(!TextUtils.isEmpty(widthStr)) {
                    widthStr = widthStr.replace(",", ".");
                }
                if(!TextUtils.isEmpty(heightStr)) {
                    heightStr = heightStr.replace(",", ".");
                }
                width = Math.round(Float.valueOf(widthStr) * 10);
                height = Math.round(Float.valueOf(heightStr) * 10);
            }
            resizeIntent.putExtra("width", width);
            resizeIntent.putExtra("height", height);
            resizeIntent.putExtra("isNoChangeAspect", isChecked);
        } catch(NumberFormatException nfe)  {
            showRangeError(true);
            resizeIntent.putExtra("width", width);
            resizeIntent.putExtra("height", height);
            resizeIntent.putExtra("isNoChangeAspect", isChecked);
        }
        resizeIntent.putExtra("type", type);

        // Tablets return RESULT_OK and close the activity. Phones pass the result to the
        // DocumentBaseFragment found under Id.fragment, or, without one, to the hosting activity's
        // handleIntent as a ColorActivity.
        if(DisplayUtils.isTablet(this.getActivity())) {
            this.getActivity().setResult(Activity.RESULT_OK, resizeIntent);
            this.getActivity().finish();
        } else {
            DocumentBaseFragment base = (DocumentBaseFragment)(this.getActivity().getFragmentManager().findFragmentById(Id.fragment));
            if(base != null) {
                base.onActivityResult(this.targetRequestCode, Activity.RESULT_OK, resizeIntent);
            } else {
                ColorActivity act = (ColorActivity)this.getActivity();
                act.handleIntent( this.targetRequestCode, resizeIntent);
            }
        }
    }

    /**
     * Tablets send CONFIRM_ENABLED or CONFIRM_DISABLED through the action bar. Phones toggle the
     * dialog's positive button when the dialog and the button exist.
     */
    private void setConfirmEnabled(boolean flag)
    {
        if(DisplayUtils.isTablet(this.getActivity())) {
            actionBar.handleAction(flag ? ActionBarConstants.ActionBarType.CONFIRM_ENABLED : ActionBarConstants.ActionBarType.CONFIRM_DISABLED, new Object[] {});
        } else {
            if (dialog != null && dialog.getButton(Dialog.BUTTON_POSITIVE) != null)
                this.dialog.getButton(Dialog.BUTTON_POSITIVE).setEnabled(flag);
        }
    }

    /**
     * Gives both fields the text-field background that matches the document kind.
     */
    private void updateBackground() {
        int backgroundId = ControlStyles.getTextFieldSelectorRes(docKind);
        this.widthEdit.setBackgroundResource(backgroundId);
        this.heightEdit.setBackgroundResource(backgroundId);
    }

    /**
     * With keep-ratio on, the shorter side gets the 0.2 cm floor and the longer side the 55.8 cm
     * cap, and the other two bounds are scaled by the original ratio so both stay reachable. For
     * example, 10 × 5 cm gives width 0.4–55.8 and height 0.2–27.9. Equal sides take the else
     * branch. Without keep-ratio both sides get 0.2–55.8 cm.
     */
    private void computeRanges()
    {
        if(keepRatioCheckBox.isChecked()){
            final float fWidth = this.width;
            final float fHeight = this.height;
            if (fWidth < fHeight) {
                if(useInches) {
                    minWidth = (float) (0.2 / 2.54);
                    maxHeight = (float) (55.8 / 2.54);
                    maxWidth = (float) (55.8f * fWidth / fHeight / 2.54);
                    minHeight = (float) (fHeight * 0.2f / fWidth / 2.54);
                } else {
                    minWidth = (float)0.2;
                    maxHeight = (float)55.8;
                    maxWidth = (float)(55.8) * fWidth / fHeight;
                    minHeight = fHeight * (float)0.2 / fWidth;
                }
            } else {
                if(useInches) {
                    minHeight = (float) (0.2 / 2.54);
                    maxWidth = (float) (55.8 / 2.54);
                    maxHeight = (float) (55.8f * fHeight / fWidth / 2.54);
                    minWidth = (float) (fWidth * 0.2f / fHeight / 2.54);
                } else {
                    minHeight = (float) 0.2;
                    maxWidth = (float) 55.8;
                    maxHeight = (float) (55.8) * fHeight / fWidth;
                    minWidth = fWidth * (float) 0.2 / fHeight;
                }
            }
        } else {
            if(useInches) {
                minHeight = (float) (0.2 / 2.54);
                minWidth = (float) (0.2 / 2.54);
                maxHeight = (float) (55.8 / 2.54);
                maxWidth = (float) (55.8 / 2.54);
            } else {
                minHeight = (float) 0.2;
                minWidth = (float) 0.2;
                maxHeight = (float) 55.8;
                maxWidth = (float) 55.8;
            }
        }
        // For tables the minimums are replaced by the current table's column and row counts times
        // 0.4 cm, e.g. 3 rows and 4 columns give 1.6 cm wide by 1.2 cm high.
        if(type.matches("table")){
            int[] rowCol = new int[2];
            EvInterface.getInterface().IGetCurrentTableMaxRowColInfo_Editor(rowCol);
            if(useInches) {
                minWidth = (float) (rowCol[1] * tableScaleX / 2.54);		// 열
                minHeight = (float) (rowCol[0] * tableScaleY / 2.54);	// 행
            } else {
                minWidth = (float)rowCol[1]*tableScaleX;
                minHeight = (float)rowCol[0]*tableScaleY;
            }
        }
        // Inch bounds are rounded half-up to two decimals so they match the two-decimal text and
        // the toast, e.g. 0.2 / 2.54 ≈ 0.0787 becomes 0.08.
        if(useInches) {
            final int SCALE = 2;
            BigDecimal val = new BigDecimal(minWidth);
            val = val.setScale(SCALE, BigDecimal.ROUND_HALF_UP);
            minWidth = val.floatValue();
            minHeight = new BigDecimal(minHeight).setScale(SCALE, BigDecimal.ROUND_HALF_UP).floatValue();
            val = new BigDecimal(maxWidth);
            val = val.setScale(SCALE, BigDecimal.ROUND_HALF_UP);
            maxWidth = val.floatValue();
            maxHeight = new BigDecimal(maxHeight).setScale(SCALE, BigDecimal.ROUND_HALF_UP).floatValue();
        }
    }

    /**
     * Intentionally empty: the keypad and the keep-ratio box use their own listener fields.
     */
    @Override
    public void onClick(View view) {
    }

	/** the OK button of the dialog that hosts this screen */
	public final void onConfirm(int id) {
		// The id is passed through, but onMenuCommand builds the result only from the two fields
		// and the checkbox.
		onMenuCommand(id);
	}
}
