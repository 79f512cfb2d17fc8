/*
 * Builds the sheet tab of the hyperlink dialog, where a link points to a sheet of the workbook and
 * a cell address on it. The constructor reads the sheet names and the current sheet from
 * SheetOperations, decodes the insert type, text, sheet index and address from arguments, and
 * fills the form. A sheet is picked from a list screen or dialog started with request code 2, and
 * selectBookmark shows the chosen name. createResultIntent then packs the text, the sheet index
 * and the address. Edits to either text box notify bookmarkListener so the host can recheck
 * isBookmarkSelected.
 */
package com.privenex.polarisoffice6.common.hyperlink;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.privenex.common.control.ControlStyles;
import com.privenex.common.dialog.CommonBookmarkSelectDialog;
import com.privenex.common.dialog.DialogType;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.e.a.sheet.SheetOperations;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.util.DisplayUtils;

public final class SheetBookmarkTabContent extends HyperlinkTabController {
    /**
     * Shared by the showing-text box and the cell-address box, so a change in either one reaches
     * bookmarkListener.onBookmarkChanged.
     */
    private TextWatcher textWatcher = new TextWatcher() {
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
    };
    private Button selectListButton;
    private Button deleteButton;
    private EditText showingText;
    private EditText addressEdit;
    /**
     * Index into sheetNames that is sent as bookmark_info_1; it stays 0 unless the constructor or
     * selectBookmark sets it.
     */
    int selectedPosition;

    String[] sheetNames;
    Activity activity;
    private int insertType;
    private String initialText;
    private int initialPosition;
    private String initialAddress;

    public SheetBookmarkTabContent(Activity a, ViewGroup vg, String[] arguments) {
        activity = a;
        View view = LayoutInflater.from(activity).inflate(ResourceIds.Layout2.hyperlink_bookmark_tab_sheet, vg);

        int selectedSheetIndex = SheetOperations.getInstance().getCurrentSheetIndex();
        sheetNames = SheetOperations.getInstance().getSheetNames();

        // arguments holds, in order, the insert type, the text to show, the sheet index and the
        // cell address; parseInt throws if entry 0 or entry 2 is not a number.
        insertType = Integer.parseInt(arguments[0]);
        initialText = arguments[1];
        initialPosition = Integer.parseInt(arguments[2]);
        initialAddress = arguments[3];
        showingText = view.findViewById(ResourceIds.Id.sheet_text_showing_edittext);
        showingText.addTextChangedListener(textWatcher);
        addressEdit = view.findViewById(ResourceIds.Id.sheet_cell_address_edittext);
        addressEdit.addTextChangedListener(textWatcher);
        selectListButton = view.findViewById(ResourceIds.Id.sheet_go_select_list_button);
        selectListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Intent intent;
                // Tablets get a separate list activity started for a result, and other devices get
                // a dialog shown through the document fragment. Both use request code 2 and are
                // passed the sheet names and the current selectedPosition.
                if (DisplayUtils.isTablet(activity)) {
                    intent = new Intent(activity, CommonBookmarkSelectListActivity.class);
                } else {
                    intent = new Intent(activity, CommonBookmarkSelectDialog.class);
                }

                intent.putExtra("bookmark_tab_content_int_actionbar_title_id", ResourceIds.StringIds.dm_sheet);
                intent.putExtra("bookmark_tab_content_string_lists", sheetNames);
                intent.putExtra("bookmark_tab_content_int_selected_position", selectedPosition);
                intent.putExtra("style_type", ControlStyles.DocumentType.eSheet.code);
                if (DisplayUtils.isTablet(activity)) {
                    activity.startActivityForResult(intent, 2);
                } else {
                    DocumentBaseFragment lFragment = (DocumentBaseFragment) activity.getFragmentManager().findFragmentById(ResourceIds.Id.fragment);
                    lFragment.showAlertDialogForResult(DialogType.WORD_SHEET_HYPERLINK_BOOKMARK, intent, 2, "insert_hyperlink_sheet");
                }
            }
        });

        deleteButton = view.findViewById(ResourceIds.Id.hyperlink_tab_delete_button);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (deleteListener != null) {
                    deleteListener.onDelete();
                }
            }
        });

        LinearLayout insertTextLayout = view.findViewById(ResourceIds.Id.sheet_if_insert_text_hyperlink);
        // Types 1 and 4 hide the text-to-show row, so isBookmarkSelected then checks only the
        // address.
        if (insertType == 1 || insertType == 4) {
            insertTextLayout.setVisibility(View.GONE);
        }

        // types 3 and 4 restore the given sheet and address, types 0 and 1 start from the current sheet
        switch (insertType) {
            case 2:
                break;
            // Case 3 has no break, so after setting the text it falls into case 4; case 0 falls
            // into case 1 the same way. For example, type 4 with a stored sheet index of 5 in a
            // three-sheet book fails the range check, so selectedPosition stays 0 and the button
            // keeps its layout label, while the address is still restored.
            case 3:
                showingText.setText(initialText);
            case 4:
                if (initialPosition >= 0 && initialPosition < sheetNames.length) {
                    selectedPosition = initialPosition;
                    selectBookmark(selectedPosition);
                }

                addressEdit.setText(initialAddress);
                break;
            case 0:
                showingText.setText(initialText);
            case 1:
                // The range check guards selectBookmark, which indexes sheetNames without a check
                // of its own.
                if (selectedSheetIndex >= 0 && selectedSheetIndex < sheetNames.length) {
                    selectedPosition = selectedSheetIndex;
                    selectBookmark(selectedPosition);
                }

                // Types 0 and 1 hide the delete button; types 2, 3 and 4 keep it.
                deleteButton.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public final int getContentViewId() {
        return ResourceIds.Id.sheet_bookmark_tab_content;
    }

    @Override
    public final Intent createResultIntent() {
        Intent intent = new Intent();
        intent.putExtra("hyperlink_string_text", showingText.getText().toString());
        // Hyperlink type 1, with the sheet index and the address text as the two bookmark fields.
        intent.putExtra("hyperlink_int_bookmark_info_1", selectedPosition);
        intent.putExtra("hyperlink_string_bookmark_info_2", addressEdit.getText().toString());
        intent.putExtra("hyperlink_int_hyperlink_type", 1);
        return intent;
    }

    @Override
    public final void selectBookmark(int position) {
        selectedPosition = position;
        // position must be a valid index into sheetNames.
        selectListButton.setText(sheetNames[position]);
    }

    @Override
    public final boolean isBookmarkSelected() {
        // isShown is false when the text row or any of its ancestors is hidden, as after types 1
        // and 4, so only the address is then required. The sheet choice itself is not checked.
        if (showingText.isShown()) {
            return showingText.length() > 0 && addressEdit.length() > 0;
        }

        return addressEdit.length() > 0;
    }

    @Override
    public final void selectBookmarkByText(String s) {
        if (showingText != null) {
            showingText.setText(s);
        }
    }

    @Override
    public final String getDefaultText() {
        return showingText != null ? showingText.getText().toString() : null;
    }
}
