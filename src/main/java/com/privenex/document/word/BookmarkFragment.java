/*
 * Shows the document's bookmarks in a sorted list and lets the user add one, delete one, or pick
 * one to jump to. On every start, setUpView reads the editor state, wires the input bar and list,
 * and fills the shared bookmarks list through loadBookmarks, which also proposes an unused default
 * name. The add button and the delete dialog each send a command to the editor through
 * IBookmarkEditor and then clear and reload bookmarks from the editor, so the list is rebuilt from
 * the engine rather than edited in place. The inProgress flag stops a second add or delete from
 * starting while one is open. Picking a row returns its name to the calling activity and finishes
 * it.
 */
package com.privenex.document.word;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.privenex.base.DebugGuards;
import com.privenex.common.CharLengthFilter;
import com.privenex.common.ItemListAdapter;
import com.privenex.common.ListItem;
import com.privenex.common.dialog.CustomAlertDialog;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.extension.actionbar.ActionBarConstants;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.office.evengine.EvConstants;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.OfficeUtil;
import com.privenex.porting.ManagedFragment;
import com.privenex.polarisoffice6.ResourceIds;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class BookmarkFragment extends ManagedFragment
        implements EvConstants.EV_BOOKMARK_EDITOR_MODE, EvConstants.EV_EDIT_CURSOR_MODE {

    private final String logTag = "BookmarkActivity";
    private EvInterface editor = null;
    protected DocumentActionBarManager actionBar;
    private EditText editText = null;
    private ItemListAdapter adapter = null;
    private ImageButton addButton = null;
    /**
     * Row index from the adapter's delete message; the confirm button reads it again later, so it
     * must keep its value until the dialog closes.
     */
    private int selectedPosition = 0;
    /**
     * Set when an add or delete starts; cleared by the duplicate dialog, the delete dialog's
     * cancel, negative or confirm paths; while true, add clicks and delete messages are ignored.
     */
    private boolean inProgress = false;
    private CharLengthFilter inputFilter = null;
    /**
     * Turned false when the editor reports mode 0; then the input bar is hidden and list items are
     * built with this flag false.
     */
    private boolean editMode = true;
    /**
     * Read from the launching intent's "bookmarkState" extra (default true); when false, the input
     * is never enabled and no default name is written into it.
     */
    private boolean bookmarkState = true;
    /**
     * Null before onStart and after onStop; filled by loadBookmarks and shared with the adapter,
     * so it must be cleared before each reload.
     */
    ArrayList<ListItem> bookmarks = null;

    protected Intent intent = null;

    /**
     * Adds the typed name unless an existing title matches it ignoring case, e.g. "Intro" blocks
     * "intro". After a successful add inProgress stays true because the activity is finished right
     * away.
     */
    View.OnClickListener addClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!inProgress) {
                String bookmarkTxt = editText.getText().toString();
                DebugGuards.guardSave();

                boolean isNotDuplicate = true;
                for (int i = 0; i < bookmarks.size(); i++) {
                    ListItem bookmarkItem = bookmarks.get(i);
                    if (bookmarkItem.title.equalsIgnoreCase(bookmarkTxt)) {
                        isNotDuplicate = false;
                        break;
                    }
                }

                AlertDialog.Builder bookmarkExistDialog;
                if (isNotDuplicate) {
                    inProgress = true;

                    // 0: add
                    editor.IBookmarkEditor(0, bookmarkTxt);

                    // The list is cleared and reloaded from the editor rather than appended to, so
                    // names and order match what the engine stored.
                    bookmarks.clear();
                    loadBookmarks();
                    adapter.notifyDataSetChanged();
                    ToastManager.instance.showAtBottomFragment(BookmarkFragment.this, ResourceIds.StringIds.dm_result_bookmarkaddd);
                    getActivity().finish();

                } else {
                    // A duplicate only shows an OK dialog; nothing is sent to the editor.
                    bookmarkExistDialog = new CustomAlertDialog.CustomAlertBuilder(getActivity(),  CustomAlertDialog.getDialogStyle());
                    bookmarkExistDialog.setTitle("");
                    bookmarkExistDialog.setMessage(ResourceIds.StringIds.dm_book_mark_exists);
                    bookmarkExistDialog.setPositiveButton(ResourceIds.StringIds.cm_btn_ok, null);
                    AlertDialog dialog = bookmarkExistDialog.show();
                    dialog.setCanceledOnTouchOutside(false);
                    inProgress = false;
                }
            }
        }
    };

    /**
     * Handles messages from the list adapter; only those with LIST_RIGHT_BTN true are acted on,
     * and a missing or negative BUTTON_POS skips them.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            Bundle inBundle = msg.getData();

            boolean isBtnRight = inBundle.getBoolean("LIST_RIGHT_BTN", false);
            if (!inProgress && isBtnRight) {
                selectedPosition = inBundle.getInt("BUTTON_POS", -1);

                if (selectedPosition >= 0) {
                    inProgress = true;

                    ListItem bookmarkItem = bookmarks.get(selectedPosition);

                    String bookmarkName = bookmarkItem.title;
                    // Both format strings take the bookmark name, and the two results are joined
                    // into one dialog message.
                    String isRemoveMessage = String.format(
                            getResources().getString(ResourceIds.StringIds.dm_msg_confirm_delete_bookmark1),
                            bookmarkName);
                    String isNotRemoveMessage = String.format(
                            getResources().getString(ResourceIds.StringIds.dm_msg_confirm_delete_bookmark),
                            bookmarkName);

                    AlertDialog.Builder builder = new CustomAlertDialog.CustomAlertBuilder(getActivity(),
                            CustomAlertDialog.getDialogStyle());
                    builder.setTitle(ResourceIds.StringIds.dm_bookmark_remove);

                    builder.setMessage(isRemoveMessage + isNotRemoveMessage);
                    // Menu and search key presses are consumed while the dialog is open; all other
                    // keys fall through to default handling.
                    builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH) {
                                return true;
                            }
                            return false;
                        }
                    });

                    // Cancelling, for example with the back key, clears inProgress so another
                    // delete can start.
                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            inProgress = false;
                        }
                    });
                    builder.setPositiveButton(ResourceIds.StringIds.cm_btn_done, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            new StringBuilder("messageHandler  BtnPos= ").append(selectedPosition);
                            DebugGuards.guardSave();

                            ListItem bookmarkItem = null;
                            // The row is looked up again at confirm time using selectedPosition as
                            // stored when the dialog opened.
                            bookmarkItem = bookmarks.get(selectedPosition);

                            if (bookmarkItem != null) {
                                // 2: delete
                                editor.IBookmarkEditor(2, bookmarks.get(selectedPosition).title);
                                bookmarks.clear();
                                loadBookmarks();

                                // updateEmptyView asks the editor for the count, so deleting the
                                // last bookmark switches to the empty placeholder.
                                updateEmptyView();

                                adapter.notifyDataSetChanged(); // Redraw

                            }
                            inProgress = false;
                            dialog.dismiss();
                        }
                    });

                    builder.setNegativeButton(ResourceIds.StringIds.cm_btn_cancel,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    inProgress = false;
                                    dialog.dismiss();
                                }
                            });

                    AlertDialog dialog = builder.show();
                    // Touches outside don't dismiss, so inProgress is reset only by the buttons or
                    // a cancel.
                    dialog.setCanceledOnTouchOutside(false);
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View addAPage = inflater.inflate(ResourceIds.Layout2.bookclip_fragment, container, false);
        return addAPage;
    }

    @Override
    public void onStop() {
        // The list and filter are dropped here and built again by setUpView in onStart, so each
        // return to the fragment reloads from the editor.
        if (bookmarks != null) {
            bookmarks.clear();
            bookmarks = null;
        }
        inputFilter = null;

        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();

        setUpView();
    }

    public final void setUpView() {
        bookmarkState = getActivity().getIntent().getBooleanExtra("bookmarkState", true);

        // The action bar is created once per fragment instance; later onStart calls reuse it.
        if (actionBar == null) {
            actionBar = new DocumentActionBarManager(getActivity(), ActionBarConstants.ActionBarKind.BOOKMARK);
            actionBar.initialize();
        }

        bookmarks = new ArrayList<ListItem>();
        editor = EvInterface.getInterface();
        editText = (EditText) getView().findViewById(ResourceIds.Id.bookclip_edit);
        inputFilter = new CharLengthFilter(getActivity());
        // The filter limits the input to 40 by its own length rule.
        inputFilter.maxLength = 40;
        editText.setFilters(inputFilter.filters);

        addButton = (ImageButton) getView().findViewById(ResourceIds.Id.bookclip_add_button);
        addButton.setOnClickListener(addClickListener);

        if (editor.IGetEditorMode_Editor() == 0) {
            editMode = false;
        }

        // The input is enabled only when bookmarkState is true and the caret info reports 1 or 2;
        // otherwise, in edit mode it is disabled with a toast, and outside edit mode neither
        // branch changes it.
        int bCaret = editor.IGetCaretInfo_Editor().bCaret;
        if (bookmarkState && (bCaret == 1 || bCaret == 2)) {
            addButton.setEnabled(true);

            editText.setEnabled(true);
            editText.addTextChangedListener(textWatcher);

        } else if (editMode) {
            addButton.setEnabled(false);
            addButton.setFocusable(false);

            editText.setEnabled(false);
            editText.setFocusable(false);
            ToastManager.instance.showAtBottomFragment(this, ResourceIds.StringIds.toastpopup_caret_marking);
        }
        new StringBuilder("BookClip mbEditMode= ").append(editMode);
        DebugGuards.guardSave();

        // updateEmptyView reads the editor count directly, not bookmarks, so it can run before
        // loadBookmarks.
        updateEmptyView();

        loadBookmarks();

        ListView bookmarkListView = (ListView) getView().findViewById(ResourceIds.Id.BookClipListView);
        // The adapter holds the same list object, so a clear, reload and notifyDataSetChanged
        // refreshes the rows without a new adapter.
        adapter = new ItemListAdapter(getActivity(), bookmarks, messageHandler);
        View temp = new View(getActivity());

        // An empty header occupies list position 0, shifting rows by one; the check keeps later
        // onStart calls from adding a second header.
        if (bookmarkListView.getHeaderViewsCount() == 0) {
            bookmarkListView.addHeaderView(temp, null, true);
        }
        bookmarkListView.setAdapter(adapter);
        bookmarkListView.setDividerHeight(1);
        bookmarkListView.setSelector(ResourceIds.Drawable2.cm_list_item_pressed_selector_common);
        bookmarkListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Position 0 is the header; row n maps to bookmarks index n - 1, e.g. position 3
                // gives index 2.
                if (position <= 0) {
                    return;
                }
                OfficeUtil.hideKeyboard(getActivity(), editText.getWindowToken());

                ListItem bookmarkItem = bookmarks.get(position - 1);
                new StringBuilder("List Click position  = ").append(position).append("String = ").append(bookmarkItem.title);
                DebugGuards.guardSave();

                // The result goes back in the launching intent with BOOKMARKMODE 1 and the name
                // under the BOOKMAKRNAME key, which the receiver must read with that exact key.
                Intent intent = getActivity().getIntent();
                intent.putExtra("BOOKMARKMODE", 1);
                intent.putExtra("BOOKMAKRNAME", bookmarkItem.title);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });

        // The keyboard is forced open only when both edit mode and bookmarkState allow adding.
        if (editMode && bookmarkState) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            OfficeUtil.showKeyboard(editText);
        }
    }

    /**
     * Compares titles with a Collator for the default locale, so order follows that language's
     * rules rather than raw character codes.
     */
    private static final Comparator<ListItem> nameComparator = new Comparator<ListItem>() {
        private final Collator collator = Collator.getInstance();

        @Override
        public final int compare(ListItem courier1, ListItem courier2) {
            return collator.compare(courier1.title, courier2.title);
        }
    };

    /**
     * Appends every editor bookmark to bookmarks, so callers clear it first; then chooses the
     * default name for the input and sorts the list.
     */
    private void loadBookmarks() {
        ListItem bookmarkItem = null;

        String sDefaultFileName = getResources().getString(ResourceIds.StringIds.dm_bookmark);
        int bookmarkSize = editor.IGetBookmarkCount_Editor();
        DebugGuards.guardSave();
        if (bookmarkSize > 0) {
            String bookmarkName;
            for (int i = 0; i < bookmarkSize; i++) {
                bookmarkName = editor.IGetBookmarkInfo_Editor(i);
                bookmarkItem = new ListItem(ItemListAdapter.ItemType.TEXT_WITH_BUTTON, bookmarkName, ResourceIds.Drawable2.ico_delete, 0, editMode);
                bookmarks.add(bookmarkItem);
            }

            // first free default name; the plain base name stays if none is free
            boolean isUnique = false;
            // Tries suffixes 01 through 99 with an exact, case-sensitive title check; with a base
            // of "Bookmark" and "Bookmark01" taken, the result is "Bookmark02".
            for (int i = 1; i < 100; i++) {
                String candidate = sDefaultFileName + String.format(Locale.getDefault(), "%02d", i);
                isUnique = isNameUnique(candidate);
                if (isUnique) {
                    sDefaultFileName = candidate;
                    break;
                }
            }

        } else {
            // With no bookmarks nothing can clash, so suffix 01 is used directly.
            sDefaultFileName = sDefaultFileName + String.format(Locale.getDefault(), "%02d", 1);
        }

        if (bookmarkState) {
            editText.setText(sDefaultFileName);
            // The whole default name is selected so typing replaces it.
            editText.setSelection(0, sDefaultFileName.length());
        }

        // 정렬
        Collections.sort(bookmarks, nameComparator);

    }

    /**
     * Linear scan over bookmarks; returns true when the list is empty.
     */
    private boolean isNameUnique(String name) {
        boolean isUnique = true;
        for (int i = 0; i < bookmarks.size(); i++) {
            ListItem bookmarkItem = bookmarks.get(i);
            if (bookmarkItem.title.compareTo(name) == 0) {
                isUnique = false;
                break;
            }
        }
        return isUnique;
    }

    /**
     * Enables the add button only if the text has at least one byte other than a space; empty or
     * all-space text disables it.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String bookmarkTxt = editText.getText().toString();
            new StringBuilder("ALEX bookmarkTxt.length() = ").append(bookmarkTxt.length());
            DebugGuards.guardSave();
            boolean isValid = false;
            // getBytes uses the platform default charset; only bytes equal to the space character
            // count as blank.
            byte[] bookmarkByte = bookmarkTxt.getBytes();
            for (byte temp : bookmarkByte) {
                if (temp != ' ') {
                    isValid = true;
                }
            }
            addButton.setEnabled(isValid);
        }
    };

    /**
     * Shows the input bar only in edit mode, and shows the empty placeholder or the list depending
     * on whether the editor reports zero bookmarks.
     */
    public final void updateEmptyView() {
        getView().findViewById(ResourceIds.Id.RInputBar).setVisibility((editMode) ? View.VISIBLE : View.GONE);

        if (editor.IGetBookmarkCount_Editor() == 0) {
            getView().findViewById(ResourceIds.Id.bookmark_ll_empty).setVisibility(View.VISIBLE);
            getView().findViewById(ResourceIds.Id.BookClipListView).setVisibility(View.GONE);
        } else {
            getView().findViewById(ResourceIds.Id.bookmark_ll_empty).setVisibility(View.GONE);
            getView().findViewById(ResourceIds.Id.BookClipListView).setVisibility(View.VISIBLE);
        }
    }

    public final void setIntent(Intent intent) {
        this.intent = intent;
    }
}
