/*
 * Builds the insert/edit hyperlink screen: a TabHost with a web-address tab and a bookmark tab
 * whose content comes from a HyperlinkTabController picked by the document-type extra.
 * initialize() must run after the view exists. It reads its inputs from the host activity's intent
 * on tablets, or from the Intent given to setIntent on phones, and adds watchers that keep OK
 * enabled only while the input validates. Confirming via onMenuCommand or onConfirm builds a
 * result from the current tab: either a normalized URL with display text, or the controller's
 * bookmark result; deleting sends an empty-URL result. On tablets the result finishes the
 * activity; on phones it goes to a document fragment's onActivityResult or to the activity's
 * handleIntent.
 */
package com.privenex.polarisoffice6.common.hyperlink;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TextView;

import com.privenex.base.ColorActivity;
import com.privenex.common.control.ControlStyles;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.document.extension.actionbar.ActionBarConstants;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.document.extension.actionbar.TitleBarController;
import com.privenex.document.extension.actionbar.ActionBarManager;
import com.privenex.document.word.BaseWordActivity;
import com.privenex.hyperlink.HyperLinkBase;
import com.privenex.office.util.OfficeUtil;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.porting.ManagedFragment;
import com.privenex.porting.PortingUtil;
import com.privenex.storage.FeatureFlags;
import com.privenex.util.DisplayUtils;

/**
 * Implements the action-bar listener so onMenuCommand receives the tablet OK command. It also
 * implements the tab controller's delete and bookmark-changed callbacks, so the bookmark content
 * can trigger a deletion and refresh the OK state.
 */
public class InsertHyperlinkFragment extends ManagedFragment implements TitleBarController.ActionBarListener, HyperlinkTabController.OnDeleteListener, HyperlinkTabController.OnBookmarkChangedListener {
    protected ActionBarManager actionBar;
    /**
     * Request code sent with every phone-side result, whether it goes to the document fragment's
     * onActivityResult or to the activity's handleIntent; the host sets it before confirm or
     * delete can run.
     */
    public int requestCode;
    /**
     * Character limit read from resources in initialize(). Once a field reaches it, the watchers
     * show a toast and skip the validity update for that change.
     */
    private int maxLength;
    /**
     * Address text used when the intent carries no usable URL; on its own it never passes
     * isValidUrl, so OK stays off until a host is typed.
     */
    private final String httpPrefix = "http://";
    private HyperlinkTabController tabController;
    private TextView urlTabText;
    private TextView bookmarkTabText;
    private EditText addressEdit;
    private EditText textEdit;
    private Button deleteButton;
    private int docType;
    private int objectType;

    /**
     * Mode extra. Modes 0 and 3 show the display-text row; other modes hide it. Modes 0 and 1 hide
     * the delete button. On tablets, 0/1 get the insert title and 3/4 the edit title.
     */
    private int mode;
    private String text;
    private LinearLayout textLayout;
    /**
     * 0 for the address tab, 1 for the bookmark tab; set by the tab-change listener and read by
     * onMenuCommand and focusInput to choose their behavior.
     */
    private int currentTab = 0;
    /**
     * Style family for theming and the action bar; it stays eCOMMON unless the document type is 2
     * or 3.
     */
    private ControlStyles.DocumentType controlType = ControlStyles.DocumentType.eCOMMON;

    /**
     * Phone-only host dialog. setOkEnabled toggles its positive button, and deleteHyperlink
     * dismisses it, so it must be set before a delete on phones.
     */
    public AlertDialog dialog = null;
    /**
     * Input intent on phones, supplied through setIntent before initialize(); tablets read the
     * activity's intent instead.
     */
    protected Intent intent = null;

    //tablet 초기화 여부
    public boolean initialized = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates here; the widgets are looked up later in initialize(), which relies on
        // getView() already being non-null.
        return inflater.inflate(ResourceIds.Layout2.insert_hyperlink_fragment, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // On tablets, initialization runs on the first start only; the flag stops a restart from
        // adding tabs and listeners a second time. Phones call initialize() themselves after
        // setIntent.
        if(DisplayUtils.isTablet(getActivity())) {
            if(!initialized)
                initialize();
        }
    }

    public final void initialize() {
        initialized = true;

        //tablet인 경우 activity의 intent 사용
        Intent tmpIntent = DisplayUtils.isTablet(getActivity()) ? getActivity().getIntent() : intent;
        // Missing extras fall back to: document type 0, extension type 2, object type 0 and mode
        // 0.
        docType = tmpIntent.getIntExtra( "hyperlink_int_doctype", 0 );
        int hyperlinkType = tmpIntent.getIntExtra( "hyperlink_int_exttype", 2);
        objectType = tmpIntent.getIntExtra( "hyperlink_int_object_type", 0 );
        mode = tmpIntent.getIntExtra( "hyperlink_int_mode", 0 );

        text = tmpIntent.getStringExtra( "hyperlink_string_text" );
        String url = tmpIntent.getStringExtra( "hyperlink_string_url" );
        int bookmarkSlidePosition = tmpIntent.getIntExtra( "hyperlink_int_bookmark_info_1", 0 );
        String bookmarkName = tmpIntent.getStringExtra( "hyperlink_string_bookmark_info_2" );

        int slidelinkType =	tmpIntent.getIntExtra("hyperlink_int_hyperlink_type", 0 );
        boolean isAutoDelete = tmpIntent.getBooleanExtra("hyperlink_boolean_auto", false);
        int currentSlidePosition = tmpIntent.getIntExtra("hyperlink_int_slide_num", 0);

        // Arguments for the bookmark controller, in this fixed order: mode, text, bookmark slide
        // position, bookmark name, link type, current slide. Numbers are passed as decimal
        // strings, and text and the bookmark name may be null.
        String[] args = {Integer.toString(mode), text, Integer.toString(bookmarkSlidePosition), bookmarkName, Integer.toString(slidelinkType), Integer.toString(currentSlidePosition)};
        ViewGroup tabContent = (ViewGroup)getView().findViewById(android.R.id.tabcontent);
        // Types 1 and 6 both use the Word bookmark content; only 2 and 3 also change the styling
        // family used by the action bar and applyTheme.
        switch (docType) {
            case 1:
                tabController = new WordBookmarkTabContent(getActivity(), tabContent, args);
                break;
            case 2:
                tabController = new SheetBookmarkTabContent(getActivity(), tabContent, args);
                controlType = ControlStyles.DocumentType.eSheet;
                break;
            case 3:
                tabController = new SlideBookmarkTabContent(getActivity(), tabContent, args);
                controlType = ControlStyles.DocumentType.eSlide;
                break;
            case 6:
                tabController = new WordBookmarkTabContent(getActivity(), tabContent, args);
                break;
        }
        // Registers this fragment so that selection changes and delete requests from the bookmark
        // content come back through onBookmarkChanged and onDelete.
        tabController.setBookmarkListener(this);
        tabController.setDeleteListener(this);

        textLayout = (LinearLayout)getView().findViewById(ResourceIds.Id.if_insert_text_hyperlink);
        textEdit = (EditText) getView().findViewById(ResourceIds.Id.text_showing_edittext);
        addressEdit = (EditText) getView().findViewById(ResourceIds.Id.address_edittext);
        deleteButton = (Button) getView().findViewById(ResourceIds.Id.hyperlink_delete_button);
        maxLength = getResources().getInteger(ResourceIds.Dimen2.dm_hyperlink_max);

        // Text 입력시 Copy & Paste Action 막기 위해 반응이 없는 OnLongClick Listener 설정
        if(PortingUtil.deviceType == PortingUtil.DeviceType.LONG_CLICK_DISABLED) {
            OnLongClickListener longClickListener = new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            };

            if (textEdit != null) {
                textEdit.setOnLongClickListener(longClickListener);
            }

            if (addressEdit != null) {
                addressEdit.setOnLongClickListener(longClickListener);
            }
        }

        //tablet, phone 구분
        if(DisplayUtils.isTablet(getActivity())) {
            actionBar = new DocumentActionBarManager( getActivity(), this, ActionBarConstants.ActionBarKind.INSERT_HYPERLINK, controlType);
            // OK starts disabled and is enabled later by the watchers or a tab change. Modes other
            // than 0, 1, 3 and 4 leave the title unset.
            actionBar.handleAction(ActionBarConstants.ActionBarType.DISABLE_OK);
            switch(mode) {
                case 0:
                case 1:
                    actionBar.handleAction(ActionBarConstants.ActionBarType.SET_TITLE,ResourceIds.StringIds.dm_hyperlink);
                    break;
                case 3:
                case 4:
                    actionBar.handleAction(ActionBarConstants.ActionBarType.SET_TITLE,ResourceIds.StringIds.dm_edit_hyperlink);
                    break;
            }

            actionBar.show();
        }
        switch(mode) {
            case 0:
            case 1:
                deleteButton.setVisibility(View.GONE);
                break;
        }

        TabHost tabs = (TabHost) getView().findViewById(android.R.id.tabhost);
        TabWidget tab_label  = (TabWidget) getView().findViewById(android.R.id.tabs);
        // setup() must be called before addTab when the TabHost is found by id rather than
        // provided by a TabActivity.
        tabs.setup();

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View inputUrlTab = inflater.inflate(ResourceIds.Layout2.insert_hyperlink_tab_left, null);
        urlTabText = (TextView) inputUrlTab.findViewById(ResourceIds.Id.hyperlink_tab_url);

        View bookmarkTab = inflater.inflate(ResourceIds.Layout2.insert_hyperlink_tab_right, null);
        bookmarkTabText = (TextView) bookmarkTab.findViewById(ResourceIds.Id.hyperlink_tab_bookmark);

        // Extension type 29 hides the tab labels. Which tab shows is still decided by the
        // document-type switch at the end of this method.
        if (hyperlinkType == 29) {
            tab_label.setVisibility(View.GONE);
        }

        TabSpec WebTab = tabs.newTabSpec("input_url_tab")
                .setContent(ResourceIds.Id.insert_hyperlink_tab_url)
                .setIndicator(inputUrlTab);

        TabSpec TabBookmark = tabs.newTabSpec("bookmark_tab")
                .setContent(tabController.getContentViewId())
                .setIndicator(bookmarkTab);

        tabs.addTab(WebTab);
        tabs.addTab(TabBookmark);

        // Switching to the address tab refills the display text from the controller's default
        // text, if any, then revalidates. Switching to bookmarks tries to select a bookmark
        // matching the typed display text, and enables OK only if a bookmark is selected.
        tabs.setOnTabChangedListener( new OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                if (tabId.equals("input_url_tab")) {
                    currentTab = 0;
                    String defaultText = tabController.getDefaultText();
                    if (!TextUtils.isEmpty(defaultText)) {
                        textEdit.setText(defaultText);
                    }
                    setOkEnabled(isInputValid());
                } else if (tabId.equals("bookmark_tab")) {
                    currentTab = 1;
                    if (textEdit != null) {
                        String displayText = textEdit.getText().toString();
                        if (!TextUtils.isEmpty(displayText)) {
                            tabController.selectBookmarkByText(displayText);
                        }
                    }
                    setOkEnabled(tabController.isBookmarkSelected());
                }
            }
        } );

        // With the auto flag set, the delete button is disabled and gets no listener; a delete can
        // still arrive through onDelete from the tab controller.
        if(isAutoDelete) {
            deleteButton.setEnabled(false);
        } else {
            deleteButton.setOnClickListener(deleteClickListener);
        }
        //edit text의 title or address가 존재하는 경우 셋팅
        if (mode == 0 || mode == 3) {
            if ((url != null) && (!url.startsWith("tel:"))) {
                addressEdit.setText(url);
            } else {
                addressEdit.setText(httpPrefix);
            }
            addressEdit.addTextChangedListener(addressWatcher);
            textEdit.addTextChangedListener(textWatcher);
        } else {
            if (url != null) {
                addressEdit.setText(url);
            } else {
                addressEdit.setText(httpPrefix);
            }
            addressEdit.addTextChangedListener(addressWatcher);
            textLayout.setVisibility(View.GONE);
        }

        // Opens on the bookmark tab when the incoming link already targets one: for slides, a link
        // type from 5 to 9; for sheets, any bookmark name; otherwise, link type 1. Because the
        // listener is already set, this switch also runs the bookmark-tab handling and sets
        // currentTab to 1.
        switch (docType) {
            case 3:
                if (isSlideLinkType(slidelinkType)) {
                    tabs.setCurrentTab(1);
                }
                break;
            case 2:
                if (bookmarkName != null) {
                    tabs.setCurrentTab(1);
                }
                break;
            default:
                if (slidelinkType == 1) {
                    tabs.setCurrentTab(1);
                }
        }

        // Runs last, so controlType has already been set by the document-type switch.
        applyTheme();
    }

    /**
     * Checks the view id, so a click deletes only when this listener is attached to the delete
     * button.
     */
    private OnClickListener deleteClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if ( v.getId() == ResourceIds.Id.hyperlink_delete_button )
                deleteHyperlink();
        }
    };

    /**
     * Builds a removal result: empty URL and bookmark fields plus the current display text. The
     * link type is 3 for document type 3 and -1 otherwise.
     */
    private void deleteHyperlink() {
        Intent intent = new Intent();
        if (docType == 3)
            intent.putExtra("hyperlink_int_hyperlink_type", 3);
        else
            intent.putExtra("hyperlink_int_hyperlink_type", -1);
        if (textEdit != null)
            intent.putExtra("hyperlink_string_text", textEdit.getText().toString());
        else
            intent.putExtra("hyperlink_string_text", "");
        intent.putExtra("hyperlink_string_url", "");
        intent.putExtra("hyperlink_int_bookmark_info_1", 0);
        intent.putExtra("hyperlink_string_bookmark_info_2", "");

        //tablet 연동
        if(DisplayUtils.isTablet(getActivity())) {
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        } else {
            // On phones the feature flag decides where the result goes: the fragment with the
            // fragment id, or the Word activity's controller. Without either, it falls back to the
            // activity's handleIntent.
            DocumentBaseFragment frag;
            if(FeatureFlags.isEnabledForMode()) {
                frag = (DocumentBaseFragment)getActivity().getFragmentManager().findFragmentById(ResourceIds.Id.fragment);
            } else {
                frag = ((BaseWordActivity)getActivity()).getController();
            }

            if(frag != null) {
                frag.onActivityResult(requestCode, Activity.RESULT_OK, intent);
            } else {
                ((ColorActivity)getActivity()).handleIntent(requestCode, intent);
            }
            // Only the phone path closes the dialog, so dialog has to be set there; tablets finish
            // the activity instead.
            dialog.dismiss();
        }
    }

    private static boolean isValidUrl(String url) {
        boolean isValid = url.toLowerCase().matches("^((https?|ftp|file|mailto)://|(mailto:)|(www|ftp)\\.)?[\\w-]+(\\.[\\w-]{2,})+([/?].+)?$");
        if(PortingUtil.isAnySchemeAllowed()) {
            isValid = isValid || url.contains("://");
        }
        return isValid;
    }

    // textLayout이 gone 상태면 url만 체크
    // textLayout이 visible 상태면 둘 다 체크
    private boolean isInputValid() {
        boolean isValid = false;
        if ( addressEdit==null )
            return false;
        String url = addressEdit.getText().toString();
        // Object types 0, 2 and 3 go on to the display-text check. Any other type returns after
        // the URL check alone, even when the text row is visible. Visible text made only of
        // whitespace, such as three spaces, matches ^\s*$ and makes the input invalid.
        switch ( objectType )
        {
            case 0:
            case 2:
            case 3:
                isValid = (url.length() == 0 || !isValidUrl(url)) ? false : true;
                break;
            default:
                if ((addressEdit!=null && addressEdit.length()>0) && isValidUrl(url)) {
                    isValid = true;
                } else {
                    isValid = false;
                }
                return isValid;
        }

        if ( textLayout.getVisibility() != View.VISIBLE ) {
            return isValid;
        } else {
            if ( textEdit==null )
                return isValid;
            String text = textEdit.getText().toString();
            isValid = text.matches("^\\s*$")?false:isValid;
            return isValid;
        }
    }

    @Override
    public void onResume()
    {
        // Focus is set before super.onResume on tablets only; phones call focusInput themselves.
        if(DisplayUtils.isTablet(getActivity())) {
            focusInput();
        }
        super.onResume();
    }

    public final void focusInput() {
        // On the bookmark tab there is nothing to focus.
        if (currentTab != 0) {
            return;
        }

        // With incoming text, the field is filled and selected. When the editor reports caret type
        // 2 and the selection info has empty selected text, the text field is disabled and greyed,
        // and focus moves to the address. Without incoming text, modes 1 and 4 focus and select
        // the address instead.
        if( text != null ) {
            if( text.length() > 0 ) {
                textEdit.setText(text);
                textEdit.requestFocus();
                textEdit.selectAll();
            } else if ( textEdit.toString() != null ) {
                textEdit.requestFocus();
            }

            HyperLinkBase.SelectionInfo  info = HyperLinkBase.getInstance().getSelectionInfo();
            int caretType = EvInterface.getInterface().IGetCaretInfo_Editor().bCaret;
            if (caretType == 2 && info != null && TextUtils.isEmpty(info.selectedText))
            {
                textEdit.setEnabled(false);
                textEdit.setTextColor(getResources().getColor(ResourceIds.Color2.te_textmain_textcolorhint));
                addressEdit.requestFocus();
            }
        } else if( mode == 1 || mode == 4) {
            addressEdit.requestFocus();
            addressEdit.selectAll();
        }
    }

    @Override
    public void onPause() {
        // Hides the keyboard for both fields, because either one may have held focus.
        if(textEdit!=null)
            OfficeUtil.hideKeyboard(getActivity(), textEdit.getWindowToken());
        if(addressEdit!=null)
            OfficeUtil.hideKeyboard(getActivity(), addressEdit.getWindowToken());
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // Both codes pass the list's chosen position to the tab controller; a missing extra
        // becomes 0 for code 1 and -1 for code 2.
        switch (requestCode) {
            case 1:
                int pos = intent.getIntExtra("bookmark_select_list_int_selected_position", 0);
                tabController.selectBookmark(pos);
                break;
            case 2:
                int selectedPosition = intent.getIntExtra("bookmark_select_list_int_selected_position", -1);
                tabController.selectBookmark(selectedPosition);
                break;
        }
    }

    /**
     * Called by the tab controller when its selection changes, so OK follows whether a bookmark is
     * now selected.
     */
    @Override
    public final void onBookmarkChanged() {
        boolean isOkEnabled = tabController.isBookmarkSelected();
        setOkEnabled(isOkEnabled);
    }

    @Override
    public final void onDelete() {
        deleteHyperlink();
    }

    @Override
    public final void onMenuCommand(int nId)
    {
        // The result is chosen by the current tab; the command id is not used.
        switch(currentTab) {
            case 0:
                // 웹주소 탭
                Intent intent = new Intent();
                String hyperlinkUrl = addressEdit.getText().toString();
                    /*
                        http, https, mailto, file, ftp는 그대로 사용하고 나머지는 http:// 를 기본으로 붙임.
                    */
                String hyperlinkUrl_tolower = hyperlinkUrl.toLowerCase();
                if( hyperlinkUrl_tolower.startsWith("http:") ) {
                    hyperlinkUrl = "http" + hyperlinkUrl.substring(4);
                } else if( hyperlinkUrl_tolower.startsWith("https:") ) {
                    hyperlinkUrl = "https" + hyperlinkUrl.substring(5);
                } else if( hyperlinkUrl_tolower.startsWith("mailto://") ) {
                    hyperlinkUrl = "mailto:" + hyperlinkUrl.substring(7);
                } else if( hyperlinkUrl_tolower.startsWith("mailto:") ) {
                    hyperlinkUrl = "mailto" + hyperlinkUrl.substring(6);
                } else if( hyperlinkUrl_tolower.startsWith("file:") ) {
                    hyperlinkUrl = "file" + hyperlinkUrl.substring(4);
                } else if( hyperlinkUrl_tolower.startsWith("ftp:") ) {
                    hyperlinkUrl = "ftp" + hyperlinkUrl.substring(3);
                } else {
                    hyperlinkUrl = "http://" + hyperlinkUrl;
                }

                // Only modes 0 and 3, where the text row is shown, send display text; other modes
                // send only the URL.
                if ( mode == 0 || mode == 3 ) {

                    HyperLinkBase.SelectionInfo info2 = HyperLinkBase.getInstance().getSelectionInfo();
                    int caretType = EvInterface.getInterface().IGetCaretInfo_Editor().bCaret;
                    String text = textEdit.getText().toString();
                    if( caretType == 2 && info2 != null && TextUtils.isEmpty(info2.selectedText) ) {
                        text = info2.selectedText;
                    }

                    intent.putExtra("hyperlink_string_text", text);
                }

                intent.putExtra("hyperlink_string_url", hyperlinkUrl);
                // Type 0 marks an address link; bookmark results take their type from the
                // controller's intent instead.
                intent.putExtra("hyperlink_int_hyperlink_type", 0);

                if (DisplayUtils.isTablet(getActivity())) {
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                } else {
                    // Unlike the delete and bookmark paths, this one finds the target by activity
                    // class, or else by the "office" fragment tag.
                    DocumentBaseFragment frag = null;
                    if(getActivity() instanceof BaseWordActivity) {
                        frag = ((BaseWordActivity)getActivity()).getController();
                    } else {
                        frag = (DocumentBaseFragment)getActivity().getFragmentManager().findFragmentByTag("office");
                    }

                    if(frag != null) {
                        frag.onActivityResult(requestCode, Activity.RESULT_OK, intent);
                    } else {
                        ((ColorActivity)getActivity()).handleIntent(requestCode, intent);
                    }
                }
                break;
            case 1:
                //tablet 연동
                if (DisplayUtils.isTablet(getActivity())) {
                    // Bookmark results are built entirely by the tab controller; this fragment
                    // adds nothing to them.
                    getActivity().setResult(Activity.RESULT_OK, tabController.createResultIntent() );
                    getActivity().finish();
                } else {
                    DocumentBaseFragment frag;
                    if(FeatureFlags.isEnabledForMode()) {
                        frag = (DocumentBaseFragment)getActivity().getFragmentManager().findFragmentById(ResourceIds.Id.fragment);
                    } else {
                        frag = ((BaseWordActivity)getActivity()).getController();
                    }

                    if(frag != null) {
                        frag.onActivityResult( requestCode, Activity.RESULT_OK, tabController.createResultIntent() );
                    } else {
                        ((ColorActivity)getActivity()).handleIntent(requestCode, tabController.createResultIntent());
                    }
                }
                break;
        }
    }

    /**
     * At or above maxLength it only shows a toast and returns, leaving OK in its previous state.
     * With a limit of 10, for example, a 10-character address shows the toast and skips
     * revalidation.
     */
    private TextWatcher addressWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(addressEdit!=null) {
                int length = addressEdit.getText().toString().length();

                if ( length >= maxLength ) {
                    String strFormat = getResources().getString(ResourceIds.StringIds.dm_edittext_maxlength);
                    String message = String.format(strFormat, maxLength);
                    ToastManager.showCentered( getActivity(), message );
                    return;
                }

                setOkEnabled(isInputValid());
            }
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override
        public void afterTextChanged(Editable s) {}
    };

    /**
     * Same length rule as the address watcher, but run after the change. Any edit revalidates both
     * fields through isInputValid.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if(textEdit!= null){
                int length = textEdit.getText().toString().length();
                if ( length >= maxLength ) {
                    String strFormat = getResources().getString(ResourceIds.StringIds.dm_edittext_maxlength);
                    String message = String.format(strFormat, maxLength);
                    ToastManager.showCentered( getActivity(), message );
                    return;
                }
                setOkEnabled(isInputValid());
            }
        }
    };

    public final void setIntent(Intent intent) {
        this.intent = intent;
    }

    /**
     * Tablets toggle the action-bar OK item. Phones toggle the dialog's positive button only if
     * the dialog exists and already has that button; otherwise nothing changes.
     */
    private void setOkEnabled(boolean enabled) {
        //tablet 연동
        if (DisplayUtils.isTablet(getActivity())) {
            actionBar.handleAction( enabled?ActionBarConstants.ActionBarType.ENABLE_OK:ActionBarConstants.ActionBarType.DISABLE_OK );
        } else {
            if(dialog!=null && dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null)
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(enabled);
        }
    }

    /**
     * Needs the views looked up by initialize(); both edit fields get the same left and right
     * padding and no vertical padding.
     */
    private void applyTheme() {
        // EditText
        int id = ControlStyles.getTextFieldSelectorRes(controlType);
        textEdit.setBackgroundResource(id);
        textEdit.setPadding(getResources().getDimensionPixelSize(ResourceIds.Dimen.common_text_left_padding), 0, getResources().getDimensionPixelSize(ResourceIds.Dimen.common_text_left_padding), 0);
        addressEdit.setBackgroundResource(id);
        addressEdit.setPadding(getResources().getDimensionPixelSize(ResourceIds.Dimen.common_text_left_padding), 0, getResources().getDimensionPixelSize(ResourceIds.Dimen.common_text_left_padding), 0);

        // Tab
        int color = ControlStyles.getPanelTabTextColorRes(controlType);
        ColorStateList colorStateList = getResources().getColorStateList(color);
        urlTabText.setTextColor(colorStateList);
        bookmarkTabText.setTextColor(colorStateList);

        // button
        id = ControlStyles.getDefaultButtonSelectorRes(controlType);
        deleteButton.setBackgroundResource(id);
    }

    /**
     * Link types 5 through 9 count as slide links; a slide document with one of these opens on the
     * bookmark tab.
     */
    private static boolean isSlideLinkType(int type) {
        switch (type) {
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                return true;
            default:
                return false;
        }
    }

	/** the OK button of the dialog that hosts this screen */
	public final void onConfirm(int id) {
		// Forwards to onMenuCommand, so the dialog's OK and the tablet action bar share one result
		// path.
		onMenuCommand(id);
	}
}
