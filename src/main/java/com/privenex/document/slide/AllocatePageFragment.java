/*
 * Lets the user choose a start and last slide page and returns them to the calling activity.
 * initPages reads START_PAGE and LAST_PAGE from the activity intent, sets up an action bar and
 * touch mode on phone layouts, then fills the two fields in setupViews. The fields can be edited
 * by the soft keyboard or an on-screen keypad, and one shared TextWatcher checks every edit
 * against the engine's page count. onMenuCommand parses both fields and sends them back as
 * START_PAGE_NUM and LAST_PAGE_NUM. initPages needs the inflated view, so it must run after
 * onCreateView.
 */
package com.privenex.document.slide;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.privenex.common.control.ControlStyles;
import com.privenex.common.toast.ToastManager;
import com.privenex.storage.FeatureFlags;
import com.privenex.document.extension.actionbar.ActionBarConstants;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.document.extension.actionbar.ActionBarEvents.ActionBarListener;
import com.privenex.document.extension.actionbar.ActionBarManager;
import com.privenex.office.cursor.TouchCursorHelper;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.porting.ManagedFragment;
import com.privenex.porting.PortingUtil;
import com.privenex.util.DisplayUtils;

import java.util.Locale;

/**
 * Because this is an ActionBarListener, commands from the action bar created in initPages arrive
 * at onMenuCommand.
 */
public class AllocatePageFragment extends ManagedFragment implements ActionBarListener {

    /**
     * Non-null only after initPages has run on a phone layout, which lets onStart skip
     * initialisation on later starts.
     */
    protected ActionBarManager actionBar;
    /**
     * Both pages are 1-based. startPage also serves as the lower bound when the watcher clamps an
     * out-of-range last page.
     */
    private int lastPage = 1;
    private int startPage = 1;
    /**
     * Despite the names, this field holds the start page and rowsEditText holds the last page.
     */
    public EditText columnsEditText;
    public EditText rowsEditText;
    /**
     * Set by the delete key so the digit insertion step is skipped, and cleared again by the next
     * click that skips it.
     */
    private boolean keyHandled = false;
    /**
     * Only setOkEnabled reads this. While it is null, enabling or disabling the OK button does
     * nothing.
     */
    public AlertDialog dialog = null;
    ControlStyles.DocumentType styleType = ControlStyles.DocumentType.eSlide;
    /**
     * Becomes true only in the phone-layout branch of initPages. setupViews reads it to choose
     * keypad visibility and the touch listeners.
     */
    private boolean touchEnabled = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fields are not looked up here; setupViews finds them later through getView().
        View v = inflater.inflate(ResourceIds.Layout2.slideshow_page_fragment, container, false);


        return v;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The null check on actionBar keeps initPages from running, and creating a second action
        // bar, each time the fragment restarts. On other layouts nothing here calls initPages, so
        // it must be called from outside.
        if (DisplayUtils.isPhoneLayout(getActivity()) && actionBar == null) {
            initPages();
        }
    }

    public final void initPages() {
        // -1 marks a missing extra. For example, an intent without START_PAGE gives a start of 1.
        startPage = getActivity().getIntent().getIntExtra("START_PAGE", -1);
        if (startPage == -1) startPage = 1;
        lastPage = getActivity().getIntent().getIntExtra("LAST_PAGE", -1);
        // 마지막 Page 정보를 받지 못했다면 toal page 셋팅
        if (lastPage == -1)
            lastPage = EvInterface.getInterface().IGetConfig().nTotalPages;
        if (DisplayUtils.isPhoneLayout(getActivity())) {
            // ActionBar 초기화
            actionBar = new DocumentActionBarManager(getActivity(), this,
                    ActionBarConstants.ActionBarKind.SLIDE_PAGE_RANGE, styleType);
            actionBar.setup();
            FeatureFlags.refresh();
            touchEnabled = true;

        }
        // This runs on every layout. touchEnabled has to be set first because setupViews reads it.
        setupViews();
    }

    @Override
    public void onDestroy() {
        // The field is null when setupViews never ran, so the keyboard is hidden only if the views
        // were set up.
        if (this.columnsEditText != null)
            DisplayUtils.hideSoftKeyboard(columnsEditText.getRootView());
        super.onDestroy();
    }

    @Override
    public final void onMenuCommand(int id) {
        // The command id is not read, so any command tries to submit. Empty or non-numeric text
        // throws NumberFormatException, which shows the range toast and leaves the screen open.
        int start = 0;
        int last = 0;
        try {
            start = Integer.parseInt(columnsEditText.getText().toString());
        } catch (NumberFormatException e) {
            showPageRangeError();
            return;
        }

        try {
            last = Integer.parseInt(rowsEditText.getText().toString());
        } catch (NumberFormatException e) {
            showPageRangeError();
            return;
        }

        // Suppose start is 8 and last is 5. Strict mode shows a toast. Otherwise the start field
        // is set to 5 and the user must submit again, because no result is sent on this pass.
        if (start > last) {
            if (PortingUtil.isStrictRangeCheck()) {
                showFieldError();
            } else {
                columnsEditText.setText(String.valueOf(last));
            }
        } else {
            Intent intent = new Intent();
            intent.putExtra("START_PAGE_NUM", start);
            intent.putExtra("LAST_PAGE_NUM", last);
            // The result is set before finish() so the caller receives both page numbers.
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }


    private void setupViews() {

        LinearLayout keypadLayout = (LinearLayout) getView().findViewById(ResourceIds.Id.keypadlayout);
        // Without touch mode the on-screen keypad is hidden and input comes only from the soft
        // keyboard.
        if (touchEnabled == false) {
            if (keypadLayout != null)
                keypadLayout.setVisibility(View.GONE);
        }

        columnsEditText = (EditText) getView().findViewById(ResourceIds.Id.split_cell_columns_edittext);

        // Without the start field, the last field, the initial OK state and the keypad listeners
        // are all skipped.
        if (columnsEditText == null) {
            return;
        }
        if (touchEnabled == true) {
            // This listener puts focus and the caret at the touched character offset. It returns
            // true, so the view's own touch handling does not run.
            columnsEditText.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.requestFocus();
                    EditText editTextView = (EditText) v;
                    int pos = TouchCursorHelper.getOffsetForTouch(editTextView, event, getActivity());
                    editTextView.setSelection(pos);
                    return true;
                }
            });
        }
        // The text is set before the watcher is attached, so the starting value is never checked
        // by the watcher.
        columnsEditText.setText(String.format(Locale.getDefault(), "%d", startPage));
        columnsEditText.addTextChangedListener(textWatcher);

        rowsEditText = (EditText) getView().findViewById(ResourceIds.Id.split_cell_rows_edittext);
        if (touchEnabled == true) {
            rowsEditText.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.requestFocus();
                    EditText editTextView = (EditText) v;
                    int pos = TouchCursorHelper.getOffsetForTouch(editTextView, event, getActivity());
                    editTextView.setSelection(pos);
                    return true;
                }
            });
        }
        rowsEditText.setText(String.format(Locale.getDefault(), "%d", lastPage));
        rowsEditText.addTextChangedListener(textWatcher);

        // The OK button starts enabled only if both starting values are non-empty.
        if (columnsEditText.getText().toString().length() == 0 || rowsEditText.getText().toString().length() == 0) {
            setOkEnabled(false);
        } else {
            setOkEnabled(true);
        }

        // All eleven keys share one listener, which tells them apart by view id.
        getView().findViewById(ResourceIds.Id.key0).setOnClickListener(keypadListener);
        getView().findViewById(ResourceIds.Id.key1).setOnClickListener(keypadListener);
        getView().findViewById(ResourceIds.Id.key2).setOnClickListener(keypadListener);
        getView().findViewById(ResourceIds.Id.key3).setOnClickListener(keypadListener);
        getView().findViewById(ResourceIds.Id.key4).setOnClickListener(keypadListener);
        getView().findViewById(ResourceIds.Id.key5).setOnClickListener(keypadListener);
        getView().findViewById(ResourceIds.Id.key6).setOnClickListener(keypadListener);
        getView().findViewById(ResourceIds.Id.key7).setOnClickListener(keypadListener);
        getView().findViewById(ResourceIds.Id.key8).setOnClickListener(keypadListener);
        getView().findViewById(ResourceIds.Id.key9).setOnClickListener(keypadListener);
        getView().findViewById(ResourceIds.Id.button_del).setOnClickListener(keypadListener);
    }

    /**
     * Each click first copies both field texts. A digit key then replaces the copy of the focused
     * field (chosen by isFocused) with that digit, and the insertion step below writes it into the
     * field that is the input method target.
     */
    private View.OnClickListener keypadListener = new View.OnClickListener() {
        String start_text = null;
        String last_text = null;

        @Override
        public void onClick(View v) {
            start_text = columnsEditText.getText().toString();
            last_text = rowsEditText.getText().toString();

            if (v.getId() == ResourceIds.Id.key0) {
                if (columnsEditText.isFocused()) {
                    start_text = "0";
                } else {
                    last_text = "0";
                }
            } else if (v.getId() == ResourceIds.Id.key1) {
                if (columnsEditText.isFocused()) {
                    start_text = "1";
                } else {
                    last_text = "1";
                }
            } else if (v.getId() == ResourceIds.Id.key2) {
                if (columnsEditText.isFocused()) {
                    start_text = "2";
                } else {
                    last_text = "2";
                }
            } else if (v.getId() == ResourceIds.Id.key3) {
                if (columnsEditText.isFocused()) {
                    start_text = "3";
                } else {
                    last_text = "3";
                }
            } else if (v.getId() == ResourceIds.Id.key4) {
                if (columnsEditText.isFocused()) {
                    start_text = "4";
                } else {
                    last_text = "4";
                }
            } else if (v.getId() == ResourceIds.Id.key5) {
                if (columnsEditText.isFocused()) {
                    start_text = "5";
                } else {
                    last_text = "5";
                }
            } else if (v.getId() == ResourceIds.Id.key6) {
                if (columnsEditText.isFocused()) {
                    start_text = "6";
                } else {
                    last_text = "6";
                }
            } else if (v.getId() == ResourceIds.Id.key7) {
                if (columnsEditText.isFocused()) {
                    start_text = "7";
                } else {
                    last_text = "7";
                }
            } else if (v.getId() == ResourceIds.Id.key8) {
                if (columnsEditText.isFocused()) {
                    start_text = "8";
                } else {
                    last_text = "8";
                }
            } else if (v.getId() == ResourceIds.Id.key9) {
                if (columnsEditText.isFocused()) {
                    start_text = "9";
                } else {
                    last_text = "9";
                }
            } else if (v.getId() == ResourceIds.Id.button_del) {
                // With the whole text selected, delete clears the field. Otherwise it removes the
                // one character before the selection start and keeps everything after it. For
                // example, "123" with the caret at 2 becomes "13" and the caret moves to 1. With
                // the caret at 0 and not all text selected, nothing changes.
                int nLength = 0;

                if (columnsEditText.isFocused()) {
                    if (columnsEditText.getSelectionStart() == 0 && columnsEditText.getSelectionEnd() == columnsEditText.getText().toString().length()) {
                        start_text = "";
                        columnsEditText.setText(start_text);
                    } else if (start_text.length() > 0 && columnsEditText.getSelectionStart() > 0) {
                        String sTempStr = start_text
                                .substring(columnsEditText.getSelectionStart(), columnsEditText.getText()
                                        .toString()
                                        .length());
                        start_text = start_text.substring(0, columnsEditText.getSelectionStart() - 1);
                        start_text = start_text + sTempStr;

                        // This is the selection end before setText; the caret is later placed one
                        // before it.
                        nLength = columnsEditText.getSelectionEnd();
                        columnsEditText.setText(start_text);
                        if (nLength > 0) {
                            int nEndIndex = columnsEditText.getSelectionEnd();
                            if (nEndIndex == 1) {
                                columnsEditText.setSelection(nEndIndex);

                            } else {
                                columnsEditText.setSelection(nLength - 1);
                            }
                        }
                    }
                } else {
                    // Same deletion rules as the start-field branch above, applied to the
                    // last-page field.
                    if (rowsEditText.getSelectionStart() == 0 && rowsEditText.getSelectionEnd() == rowsEditText.getText().toString().length()) {
                        last_text = "";
                        rowsEditText.setText(last_text);
                    } else if (last_text.length() > 0 && rowsEditText.getSelectionStart() > 0) {
                        String sTempStr = last_text
                                .substring(rowsEditText.getSelectionStart(), rowsEditText.getText()
                                        .toString()
                                        .length());
                        last_text = last_text.substring(0, rowsEditText.getSelectionStart() - 1);
                        last_text = last_text + sTempStr;

                        nLength = rowsEditText.getSelectionEnd();
                        rowsEditText.setText(last_text);
                        if (nLength > 0) {
                            int nEndIndex = rowsEditText.getSelectionEnd();
                            if (nEndIndex == 1) {
                                rowsEditText.setSelection(nEndIndex);
                            } else {
                                rowsEditText.setSelection(nLength - 1);
                            }
                        }
                    }
                }
                // Deletion already edited the field, so the insertion step must not add anything.
                keyHandled = true;
            }
            // If the field text is exactly "0", the digit goes in front, so key 5 makes "50". With
            // a collapsed caret, the digit is appended at the end and the caret moves to the end,
            // wherever it was. With a range selected, the digit replaces the whole text. Each edit
            // fires the text watcher.
            if (!keyHandled) {
                if (columnsEditText.isInputMethodTarget()) {
                    if (columnsEditText.getText().toString().equals("0")) {
                        columnsEditText.getText().insert(0, start_text);
                    } else if (columnsEditText.getSelectionStart() == columnsEditText.getSelectionEnd()) {
                        columnsEditText.getText().insert(columnsEditText.length(), start_text);
                        columnsEditText.setSelection(columnsEditText.length());
                    } else {
                        columnsEditText.setText("");
                        columnsEditText.getText().insert(columnsEditText.length(), start_text);
                        columnsEditText.setSelection(columnsEditText.length());
                    }
                } else {
                    if (rowsEditText.getText().toString().equals("0")) {
                        rowsEditText.getText().insert(0, last_text);
                    } else if (rowsEditText.getSelectionStart() == rowsEditText.getSelectionEnd()) {
                        rowsEditText.getText().insert(rowsEditText.length(), last_text);
                        rowsEditText.setSelection(rowsEditText.length());
                    } else {
                        rowsEditText.setText("");
                        rowsEditText.getText().insert(rowsEditText.length(), last_text);
                        rowsEditText.setSelection(rowsEditText.length());
                    }
                }
            } else {
                // This re-arms insertion for the next key after a delete.
                keyHandled = false;
            }
        }
    };

    /**
     * Used for a start page above the last page when strict range checking is on.
     */
    public final void showFieldError() {

        ToastManager.showToast(getActivity(),
                ResourceIds.StringIds.dm_value_slidshowpage_field_err2);

    }

    /**
     * The watcher is shared by both fields. Which check runs depends on the field that is the
     * input method target, not on the field that changed. Its own setText calls re-enter it, but
     * the corrected values are in range and pass.
     */
    TextWatcher textWatcher = new TextWatcher() {

        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        public void afterTextChanged(Editable s) {
            if (s.length() != 0) {
                if (columnsEditText.isInputMethodTarget()) {
                    int nStartPage = Integer.parseInt(s.toString());
                    // With 10 pages, typing 12 or 0 as the start page resets it to 1 and shows the
                    // range toast.
                    if ((nStartPage <= 0) || (nStartPage > getTotalPages())) {
                        columnsEditText.setText(String.format(Locale.getDefault(), "%d", 1));
                        columnsEditText.setSelection(columnsEditText.length());
                        showPageRangeError();
                    }
                }
                if (rowsEditText.isInputMethodTarget()) {
                    // This local shadows the field. The clamp uses startPage from the intent, not
                    // the current start field. For example, with 10 pages and startPage 3, a last
                    // page of 15 becomes 10 and 0 becomes 3.
                    int lastPage = Integer.parseInt(s.toString());
                    if ((lastPage <= 0) || (lastPage > getTotalPages())) {
                        int page = Math.max(lastPage, startPage);
                        page = Math.min(page, getTotalPages());
                        rowsEditText.setText(String.format(Locale.getDefault(), "%d", page));
                        rowsEditText.setSelection(rowsEditText.length());
                        showPageRangeError();
                    }
                }
            }
            // The OK button is enabled only while both fields are non-empty, and this is rechecked
            // after every edit.
            if (columnsEditText.getText().toString().length() == 0 || rowsEditText.getText().toString().length() == 0) {
                setOkEnabled(false);
            } else {
                setOkEnabled(true);
            }
        }
    };

    private static int getTotalPages() {
        // The page count is read from the engine on every call, not cached.
        return EvInterface.getInterface().IGetConfig().nTotalPages;
    }

    private void setOkEnabled(boolean isEnable) {
        if (isEnable) {
            if (dialog != null && dialog.getButton(AlertDialog.BUTTON_POSITIVE) != null) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
            }
        } else {
            if (dialog != null && dialog.getButton(AlertDialog.BUTTON_POSITIVE) != null) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
            }
        }
    }

    // Shows the allowed page range (1 .. total pages)
    private void showPageRangeError() {
        // The message is formatted with 1 and the page count, so 12 pages shows the range 1 to 12.
        // A null string shows no toast.
        String message = getResources().getString(ResourceIds.StringIds.dm_value_field_err);
        if (message != null) {
            ToastManager.showToastText(getActivity(),
                    String.format(message, Integer.valueOf(1), Integer.valueOf(getTotalPages())));
        }
    }
}
