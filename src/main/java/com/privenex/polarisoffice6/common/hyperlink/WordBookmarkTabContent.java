/*
 * Builds the bookmark tab of the hyperlink dialog for text documents, where a link points to a
 * named bookmark in the document. The constructor loads every bookmark name from the editor
 * engine, restores the given text and bookmark, and wires up a picker whose choice goes through
 * selectBookmark. The button label doubles as the chosen name: isBookmarkSelected checks it
 * against the name list, and createResultIntent sends it along with its index.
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

import com.privenex.common.dialog.CommonBookmarkSelectDialog;
import com.privenex.common.dialog.DialogType;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.util.DisplayUtils;

import java.util.ArrayList;

public final class WordBookmarkTabContent extends HyperlinkTabController {
    private final String logTag = "WordBookmarkTabContent";
    private Button selectListButton;
    private Button deleteButton;
    private EditText wordEdit;
    /**
     * Index into bookmarkNames that is sent as bookmark_info_1. It is 0 by default, and -1 when
     * the given bookmark is not among the document's names.
     */
    int selectedIndex;
    ArrayList<String> bookmarkNames;
    private View rootView;
    Activity activity;

    public WordBookmarkTabContent(Activity a, ViewGroup vg, String[] arguments) {
        activity = a;
        rootView = LayoutInflater.from(activity).inflate(ResourceIds.Layout2.hyperlink_bookmark_tab_word, vg);
        wordEdit = rootView.findViewById(ResourceIds.Id.word_text_showing_edittext);
        selectListButton = rootView.findViewById(ResourceIds.Id.word_go_select_list_button);
        // arguments holds the insert type at [0], the text at [1] and the bookmark name at [3];
        // entry [2] is not read here.
        int insertType = Integer.parseInt(arguments[0]);
        String text = arguments[1];
        String bookmark = arguments[3];

        if (text != null) {
            wordEdit.setText(text);
        }

        // Names are read once, by index, from the engine, so bookmarks added later are not in the
        // list.
        int count = EvInterface.getInterface().IGetBookmarkCount_Editor();
        bookmarkNames = new ArrayList<>();
        if (count > 0) {
            for (int i = 0; i < count; ++i) {
                String bookmarkName = EvInterface.getInterface().IGetBookmarkInfo_Editor(i);
                bookmarkNames.add(bookmarkName);
            }
        }

        // The label shows the given name even when indexOf finds no match. In that case
        // selectedIndex is -1, and isBookmarkSelected stays false until a listed name is picked.
        if (bookmark != null) {
            selectListButton.setText(bookmark);
            selectedIndex = bookmarkNames.indexOf(bookmark);
        }

        selectListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Intent intent;
                // Tablets get a list activity started for a result, and other devices get a dialog
                // shown through the fragment; both use request code 2. The names travel as an
                // ArrayList extra together with the current index.
                if (DisplayUtils.isTablet(activity)) {
                    intent = new Intent(activity, CommonBookmarkSelectListActivity.class);
                } else {
                    intent = new Intent(activity, CommonBookmarkSelectDialog.class);
                }

                intent.putExtra("bookmark_tab_content_int_actionbar_title_id", ResourceIds.StringIds.dm_bookmark);
                intent.putExtra("bookmark_tab_content_string_array_lists", bookmarkNames);
                intent.putExtra("bookmark_tab_content_int_selected_position", selectedIndex);
                if (DisplayUtils.isTablet(activity)) {
                    activity.startActivityForResult(intent, 2);
                } else {
                    DocumentBaseFragment lFragment = (DocumentBaseFragment) activity.getFragmentManager().findFragmentById(ResourceIds.Id.fragment);
                    lFragment.showAlertDialogForResult(DialogType.WORD_SHEET_HYPERLINK_BOOKMARK, intent, 2, "insert_hyperlink_word");
                }
            }
        });
        wordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public final void beforeTextChanged(CharSequence cs, int start, int count, int after) {
            }

            @Override
            public final void onTextChanged(CharSequence cs, int start, int before, int count) {
            }

            @Override
            public final void afterTextChanged(Editable arg0) {
                if (WordBookmarkTabContent.this.bookmarkListener != null) {
                    WordBookmarkTabContent.this.bookmarkListener.onBookmarkChanged();
                }
            }
        });
        deleteButton = rootView.findViewById(ResourceIds.Id.hyperlink_tab_delete_button);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (deleteListener != null) {
                    deleteListener.onDelete();
                }
            }
        });
        // The delete button is hidden only for types 0 and 1.
        switch (insertType) {
            case 0:
            case 1:
                deleteButton.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public final int getContentViewId() {
        return ResourceIds.Id.word_bookmark_tab_content;
    }

    @Override
    public final Intent createResultIntent() {
        Intent intent = new Intent();
        intent.putExtra("hyperlink_string_text", wordEdit.getText().toString());
        intent.putExtra("hyperlink_int_bookmark_info_1", selectedIndex);
        // The label text, not the list entry, is sent as the bookmark name.
        intent.putExtra("hyperlink_string_bookmark_info_2", selectListButton.getText().toString());
        intent.putExtra("hyperlink_int_hyperlink_type", 1);
        return intent;
    }

    @Override
    public final void selectBookmark(int index) {
        // An index of -1 is ignored, which keeps the current choice; any other index must be valid
        // for bookmarkNames.
        if (index != -1) {
            String bookmarkName = bookmarkNames.get(index);
            selectListButton.setText(bookmarkName);
            selectedIndex = index;
            if (bookmarkListener != null) {
                bookmarkListener.onBookmarkChanged();
            }

        }
    }

    @Override
    public final boolean isBookmarkSelected() {
        // A bookmark counts as chosen only when the label exactly matches a name in the list, and
        // the text to show must also be non-empty.
        boolean isSelectedMenu = bookmarkNames != null && selectListButton != null ? bookmarkNames.contains(selectListButton.getText().toString()) : false;
        boolean isWrittenEdit = wordEdit != null && wordEdit.getText() != null && wordEdit.getText().length() != 0;
        return isWrittenEdit && isSelectedMenu;
    }

    @Override
    public final void selectBookmarkByText(String s) {
        if (wordEdit != null) {
            wordEdit.setText(s);
        }

    }

    @Override
    public final String getDefaultText() {
        return wordEdit != null ? wordEdit.getText().toString() : null;
    }
}
