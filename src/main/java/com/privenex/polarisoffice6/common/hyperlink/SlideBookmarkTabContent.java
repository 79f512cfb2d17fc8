/*
 * Builds the slide tab of the hyperlink dialog, where a link points either to a relative slide
 * position picked from a list or to a slide number typed in. Two check boxes switch between these
 * modes: touch and check listeners pass a user's choice to a Handler, which updates linkType and
 * calls setListSelection to sync the boxes, the button, the number box and the soft keyboard. List
 * positions and link types are translated both ways, in the constructor and in
 * mapPositionToLinkType. The number box is clamped to the document's page count as it is edited,
 * and createResultIntent packs the text, linkType and slide number as hyperlink type 2.
 */
package com.privenex.polarisoffice6.common.hyperlink;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.privenex.common.dialog.DialogType;
import com.privenex.common.dialog.SlideBookmarkSelectDialog;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.OfficeUtil;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.util.DisplayUtils;

import java.util.ArrayList;
import java.util.Collections;

public final class SlideBookmarkTabContent extends HyperlinkTabController {
    /**
     * Created in the constructor with the no-argument Handler constructor, so messages run on the
     * looper of the thread that builds this object. Message 0 means list mode and message 1 means
     * slide-number mode.
     */
    Handler handler;
    /**
     * Link type sent as bookmark_info_1. It is 0, 5, 6, 7 or 8 for list positions 0, 1, 2, 4 and
     * 3, and 9 for a typed slide number.
     */
    int linkType;
    private final String logTag = "SlideBookmarkTabContent";
    EditText slideNumberEdit;
    private EditText showingEdit;
    private Button selectListButton;
    private Button deleteButton;
    private View rootView;
    private LinearLayout insertTextLayout;
    private ArrayList<String> slidePositions;
    CheckBox slideItem1Check;
    CheckBox slideItem2Check;

    /**
     * Touching a box that is already checked consumes the event, so neither box can be unchecked
     * by hand and one mode always stays chosen. Any other touch sets userTouched and lets the box
     * toggle.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public final boolean onTouch(View v, MotionEvent event) {
            switch (v.getId()) {
                case ResourceIds.Id.slide_item1_selected:
                    if (slideItem1Check.isChecked()) {
                        return true;
                    }
                    break;
                case ResourceIds.Id.slide_item2_selected:
                    if (slideItem2Check.isChecked()) {
                        return true;
                    }
                    break;
            }

            userTouched = true;
            return false;
        }

    };
    private int slideNumber;
    Activity activity;
    /**
     * Set by touchListener and cleared by the handler, so only check changes that follow a real
     * touch send a message. The setChecked calls in setListSelection run while it is false, so
     * they do not loop back.
     */
    boolean userTouched = false;
    /**
     * Index into slidePositions for list mode; position 0 does not count as a selection in
     * isBookmarkSelected.
     */
    int slidePosition;
    /**
     * True for insert types 0 and 3, where the text-to-show row is in use and must be filled in
     * for isBookmarkSelected to pass.
     */
    private boolean textMode;
    private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public final void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            // The switch reacts to both checking and unchecking. For a touch on box 1, box 1
            // turning on sends message 0, and the handler clears userTouched before
            // setListSelection unchecks box 2, so that second change sends nothing.
            switch (buttonView.getId()) {
                case ResourceIds.Id.slide_item1_selected:
                    if (userTouched) {
                        handler.sendEmptyMessage(0);
                    }
                    break;
                case ResourceIds.Id.slide_item2_selected:
                    if (userTouched) {
                        handler.sendEmptyMessage(1);
                    }
                    break;

            }

        }
    };

    public SlideBookmarkTabContent(Activity a, ViewGroup vg, String[] arguments) {
        this.handler = new Handler() {

            @Override
            public final void handleMessage(Message msg) {
                userTouched = false;
                if (msg.what == 0) {
                    // Restores the link type from the last list position, because switching to
                    // number mode had overwritten it with 9.
                    mapPositionToLinkType(slidePosition);
                    setListSelection(true);
                } else if (msg.what == 1) {
                    linkType = 9;
                    setListSelection(false);
                }
            }

        };

        activity = a;
        rootView = LayoutInflater.from(activity).inflate(ResourceIds.Layout2.hyperlink_bookmark_tab_slide, vg);
        insertTextLayout = rootView.findViewById(ResourceIds.Id.slide_if_insert_text_hyperlink);
        showingEdit = rootView.findViewById(ResourceIds.Id.slide_text_showing_edittext);
        slideNumberEdit = rootView.findViewById(ResourceIds.Id.slide_text_number_edittext);
        selectListButton = rootView.findViewById(ResourceIds.Id.slide_go_select_list_button);
        slideItem1Check = rootView.findViewById(ResourceIds.Id.slide_item1_selected);
        slideItem2Check = rootView.findViewById(ResourceIds.Id.slide_item2_selected);
        slidePositions = new ArrayList<>();
        // The position labels come from a string array resource; updateLinkLabel indexes it with
        // slidePosition, so it needs at least five entries for the positions used here.
        Collections.addAll(slidePositions, activity.getResources().getStringArray(ResourceIds.ArrayResources.slide_link_position_list));

        int insertType;
        // arguments[1] is the text, [4] the link type and [5] the slide number. Only the insert
        // type at [0] falls back to 0 when it cannot be parsed; the other two throw.
        String text = arguments[1];
        linkType = Integer.parseInt(arguments[4]);

        slideNumber = Integer.parseInt(arguments[5]);

        try {
            insertType = Integer.parseInt(arguments[0]);
        } catch (Exception e) {
            insertType = 0;
        }

        this.deleteButton = this.rootView.findViewById(ResourceIds.Id.hyperlink_tab_delete_button);
        this.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if(deleteListener != null) {
                    deleteListener.onDelete();
                }
            }
        });

        // Type 3 keeps both the delete button and the text row, type 1 hides both, and type 0
        // hides only the delete button. Any other type, such as 2, hides the text row and leaves
        // the delete button shown.
        switch (insertType) {
            case 3:
                textMode = true;
                if (text != null) {
                    showingEdit.setText(text);
                }
                break;
            case 1:
                deleteButton.setVisibility(View.GONE);
                insertTextLayout.setVisibility(View.GONE);
                textMode = false;
                break;
            case 0:
                deleteButton.setVisibility(View.GONE);
                textMode = true;
                if (text != null) {
                    showingEdit.setText(text);
                }
                break;
            default:
                insertTextLayout.setVisibility(View.GONE);
                textMode = false;
                break;
        }

        // link types 5 to 8 map to entries of the position list, 9 links to a slide number
        if ((linkType == 5
                || linkType == 6
                || linkType == 7
                || linkType == 8
                || linkType == 9)) {
            // Runs before the number-box watcher and the check-box listeners are attached, so
            // these setText and setChecked calls neither trigger the range check nor send handler
            // messages.
            if (linkType == 9) {
                setListSelection(false);
                slideNumberEdit.setText(Integer.toString(slideNumber));
            } else {
                // Inverse of mapPositionToLinkType, with 7 and 8 swapped relative to list order:
                // link type 7 selects position 4, and link type 8 selects position 3.
                setListSelection(true);
                int position;
                if (linkType == 0) {
                    position = 0;
                } else if (linkType == 5) {
                    position = 1;
                } else if (linkType == 6) {
                    position = 2;
                } else if (linkType == 7) {
                    position = 4;
                } else if (linkType == 8) {
                    position = 3;
                } else {
                    position = 0;
                }

                slidePosition = position;
                updateLinkLabel();
            }
        } else {
            // Any other link type opens in list mode at position 0. It keeps its parsed linkType
            // until a position is picked or the mode is switched.
            setListSelection(true);
            slidePosition = 0;
            updateLinkLabel();
        }

        selectListButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                Intent intent;
                if (DisplayUtils.isTablet(activity)) {
                    // Tablets get a list activity started for a result, and other devices get a
                    // dialog shown through the document fragment. Both use request code 1 and
                    // receive the current slidePosition.
                    intent = new Intent(activity, SlideBookmarkSelectListActiity.class);
                } else {
                    intent = new Intent(activity, SlideBookmarkSelectDialog.class);
                }

                intent.putExtra("bookmark_tab_content_int_actionbar_title_id", ResourceIds.StringIds.dm_slide_position);
                intent.putExtra("bookmark_tab_content_int_selected_slide_position", slidePosition);
                if (DisplayUtils.isTablet(activity)) {
                    activity.startActivityForResult(intent, 1);
                } else {
                    DocumentBaseFragment lFragment = (DocumentBaseFragment) activity.getFragmentManager().findFragmentById(ResourceIds.Id.fragment);
                    lFragment.showAlertDialogForResult(DialogType.SLIDE_HYPLERLINK_BOOKMARK, intent, 1, "insert_hyperlink");
                }
            }

        });
        showingEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public final void beforeTextChanged(CharSequence cs, int start,
                                          int count, int after) {
            }

            @Override
            public final void onTextChanged(CharSequence cs, int start,
                                          int before, int count) {
            }

            @Override
            public final void afterTextChanged(Editable arg0) {
                if (bookmarkListener != null) {
                    bookmarkListener.onBookmarkChanged();
                }
            }
        });
        slideNumberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public final void beforeTextChanged(CharSequence cs, int start,
                                          int count, int after) {
            }

            @Override
            public final void onTextChanged(CharSequence cs, int start,
                                          int before, int count) {
            }

            @Override
            public final void afterTextChanged(Editable arg0) {
                // Reads the document's total page count from the engine on each edit, and uses 1
                // when the engine reports none.
                int totalPage = 1;
                EvInterface ev = EvInterface.getInterface();
                totalPage = ev.IGetConfig().nTotalPages;
                if (totalPage <= 0)
                    totalPage = 1;

                int result = 1;
                String strCurPage = slideNumberEdit.getText().toString();
                try {
                    // Text that does not parse, including an empty box, counts as 1 and is left
                    // untouched.
                    result = Integer.parseInt(strCurPage);
                } catch (NumberFormatException e) {
                    result = 1;
                }

                // Out-of-range values are replaced, and the whole text is selected so the next
                // keystroke overwrites it. With 10 pages, typing 15 shows the range toast and sets
                // the box to 10. That setText re-enters this method with a valid value, so the
                // listener is notified once in the inner call and again here.
                if (result <= 0) {
                    showRangeError(totalPage);
                    slideNumberEdit.setText("1");
                    slideNumberEdit.setSelection(0, slideNumberEdit.getText().length());
                } else if (result > totalPage) {
                    showRangeError(totalPage);
                    slideNumberEdit.setText(String.valueOf(totalPage));
                    slideNumberEdit.setSelection(0, slideNumberEdit.getText().length());
                }

                if (SlideBookmarkTabContent.this.bookmarkListener != null) {
                    SlideBookmarkTabContent.this.bookmarkListener.onBookmarkChanged();
                }

            }

        });
        slideItem1Check.setOnCheckedChangeListener(checkedListener);
        slideItem2Check.setOnCheckedChangeListener(checkedListener);
        slideItem1Check.setOnTouchListener(touchListener);
        slideItem2Check.setOnTouchListener(touchListener);

    }

    final void showRangeError(int end) {
        String errorNumberRange = activity.getResources().getString(ResourceIds.StringIds.dm_value_field_err);
        // The resource string is a format that takes the lower bound 1 and the upper bound end.
        errorNumberRange = String.format(errorNumberRange, 1, end);
        ToastManager.showCentered(activity.getBaseContext(), errorNumberRange);
    }

    @Override
    public final int getContentViewId() {
        return ResourceIds.Id.slide_bookmark_tab_content;
    }

    @Override
    public final Intent createResultIntent() {
        try {
            String str = slideNumberEdit.getText().toString();
            // An empty or invalid number box gives slide number 0.
            slideNumber = Integer.parseInt(str);
        } catch (NumberFormatException e) {
            slideNumber = 0;
        }

        Intent intent = new Intent();
        intent.putExtra("hyperlink_string_text", showingEdit.getText().toString());
        intent.putExtra("hyperlink_int_bookmark_info_1", linkType);
        intent.putExtra("hyperlink_int_slide_num", slideNumber);
        intent.putExtra("hyperlink_int_hyperlink_type", 2);
        return intent;
    }

    @Override
    public final void selectBookmark(int position) {
        // Updates linkType before slidePosition and the label, then notifies the listener so the
        // host can recheck isBookmarkSelected.
        mapPositionToLinkType(position);
        slidePosition = position;
        updateLinkLabel();
        if (bookmarkListener != null) {
            bookmarkListener.onBookmarkChanged();
        }
    }

    @Override
    public final boolean isBookmarkSelected() {
        boolean isSelectedMenu = slidePosition > 0;
        boolean isWrittenEdit = showingEdit != null && showingEdit.getText() != null && showingEdit.getText().length() != 0;
        boolean isWrittenNumber = slideNumberEdit != null && slideNumberEdit.getText() != null && slideNumberEdit.getText().length() != 0;
        // List mode needs a position other than 0, and number mode needs a non-empty number; in
        // text mode the text to show is required as well. With neither box checked, nothing counts
        // as selected.
        if (slideItem1Check.isChecked()) {
            if (textMode) {
                return isSelectedMenu && isWrittenEdit;
            } else {
                return isSelectedMenu;
            }
        } else {
            if(slideItem2Check.isChecked()) {
                if (textMode) {
                    return isWrittenEdit && isWrittenNumber;
                } else {
                    return isWrittenNumber;
                }

            } else {
                return false;
            }
        }
    }

    private void updateLinkLabel() {
        String str = slidePositions.get(slidePosition);
        selectListButton.setText(str);
    }

    final void setListSelection(boolean selectMenu) {
        // List mode enables the position button, disables the number box and hides the number
        // box's keyboard. The keyboard for the text box is shown only while the text row is
        // visible.
        if (selectMenu) {
            slideItem1Check.setChecked(true);
            slideItem2Check.setChecked(false);
            selectListButton.setEnabled(true);
            slideNumberEdit.setEnabled(false);
            if (insertTextLayout.getVisibility() == View.VISIBLE && showingEdit != null) {
                OfficeUtil.showSoftInput(showingEdit);
            } else if (insertTextLayout.getVisibility() == View.GONE && showingEdit != null) {
                OfficeUtil.hideSoftInput(activity, showingEdit.getWindowToken());
            }
            if (slideNumberEdit != null) {
                OfficeUtil.hideSoftInput(activity, slideNumberEdit.getWindowToken());
            }

        } else {
            // Number mode focuses the number box before enabling it, then opens the keyboard on
            // it.
            slideItem1Check.setChecked(false);
            slideItem2Check.setChecked(true);
            selectListButton.setEnabled(false);
            slideNumberEdit.requestFocus();
            slideNumberEdit.setEnabled(true);
            if (slideNumberEdit != null) {
                OfficeUtil.showSoftInput(slideNumberEdit);
            }
        }

    }

    final void mapPositionToLinkType(int position) {
        // Positions outside 0 to 4 leave linkType unchanged.
        if (position == 0) {
            linkType = 0;
        } else if (position == 1) {
            linkType = 5;
        } else if (position == 2) {
            linkType = 6;
        } else if (position == 3) {
            linkType = 8;
        } else if (position == 4) {
            linkType = 7;
        }
    }

    @Override
    public final void selectBookmarkByText(String s) {
        if (showingEdit != null) {
            showingEdit.setText(s);
        }

    }

    @Override
    public final String getDefaultText() {
        return showingEdit != null ? showingEdit.getText().toString() : null;
    }
}
