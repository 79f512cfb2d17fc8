/*
 * Shows the app's settings screen as a list of rows, each a SettingItem with a type code, and
 * writes the user's choices to the AppPreferences singleton under integer keys. onResume rebuilds
 * the row list and hands it to SettingAdapter. Taps go through itemClickListener, which toggles a
 * boolean key, opens a choice popup or confirmation dialog, or starts another screen. A Handler
 * built in onCreate and passed to the adapter handles the same toggles by message code. Dialogs
 * are kept in fields so onConfigurationChanged can relabel or rebuild them. onCreate must run
 * before onResume because the adapter and views it fills are created there.
 */
package com.privenex.filemanager.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.common.dialog.CustomAlertDialog;
import com.privenex.common.dialog.UserNameDialog;
import com.privenex.common.preferences.AppPreferences;
import com.privenex.storage.FeatureFlags;
import com.privenex.storage.StoragePaths;
import com.privenex.filemanager.recent.RecentFileManager;
import com.privenex.filemanager.menu.OptionMenuAdapter;
import com.privenex.filemanager.setting.info.OfficeProductInfo;
import com.privenex.filemanager.setting.legal.CopyrightActivity;
import com.privenex.filemanager.setting.legal.EulaActivity;
import com.privenex.filemanager.setting.legal.PrivacyPolicyActivity;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.polarisoffice6.ResourceIds.Drawable2;
import com.privenex.polarisoffice6.ResourceIds.Id;
import com.privenex.polarisoffice6.ResourceIds.Layout2;
import com.privenex.polarisoffice6.ResourceIds.StringIds;
import com.privenex.porting.ManagedActivity;
import com.privenex.porting.PortingUtil;
import com.privenex.util.ClassUtils;
import com.privenex.util.DisplayUtils;
import com.privenex.util.FileUtils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 환경 설정 Activity
 */
public class SettingActivity extends ManagedActivity
{
    // 메세지 코드
    private static final int MSG_SET_OTG_MODE       = 0;
    /**
     * Message codes read by the Handler in onCreate; each value is the same number as the type
     * code of the row it acts on (0, 1, 2, 8 and 11).
     */
    private static final int MSG_SET_AUTO_BACKUP    = 1;
    private static final int MSG_SET_SHOW_EXT       = 2;
    private static final int MSG_SET_AUTO_RECOVERY  = 8;
    private static final int MSG_SET_NETWORK        = 11;


    // 다이얼로그 ID
    private static final int IDD_CLEAR_HISTORY          = 700;
    /**
     * Request codes for showDialogForRequest; only these two cases create a dialog, and any other
     * value does nothing.
     */
    private static final int IDD_USE_NETWORK           = 1100;

    private int nSelectedIndex = 0;
    private int bPending = 0;
    /**
     * Language type for the current resources; onConfigurationChanged compares it with the new
     * locale's type to detect a language change.
     */
    public int screenType = 0;

    /**
     * Taken from the launching Intent's "key_interanl_mode" extra. Nearly every row's enabled flag
     * copies this value, so without the extra most rows ignore taps.
     */
    private boolean internalMode = false;

    private AlertDialog defaultFormatDialog = null;
    /**
     * These dialog references outlive the show call so onConfigurationChanged can reach a dialog
     * that is on screen and relabel or rebuild it in the new language.
     */
    private AlertDialog clearHistoryDialog = null;
    private AlertDialog networkDialog = null;
    private AlertDialog viewModeDialog = null;
    private AlertDialog unitDialog = null;
    private AlertDialog autoRecoveryDialog = null;

    /**
     * Built in onCreate and given to SettingAdapter; it runs on the thread that created it, so its
     * preference writes share the UI thread with the click listener.
     */
    private Handler handler = null;

    private LinearLayout titleBar;
    private TextView titleText;
    private ListView settingList;

    /**
     * Shared preference store; every setting here is addressed by an integer key (for example 12
     * auto backup, 13 show extension, 18 network).
     */
    private AppPreferences preferences = AppPreferences.getInstance();
    private SettingAdapter settingAdapter;
    /**
     * The same list instance becomes the adapter's items in onResume, so a clicked position
     * indexes this list directly, header rows included.
     */
    private ArrayList<SettingItem> settingItems = new ArrayList<SettingItem>();

    /**
     * Orientation at the last layout pass; applyLayoutParams stores it and onConfigurationChanged
     * re-lays out only when it differs.
     */
    public int lastOrientation;

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);

        FeatureFlags.allowsEncryption();

        final Intent intent = getIntent();

        Bundle bundle = intent.getExtras();
        // With no extras, internalMode stays false and the rows built in onResume are mostly
        // disabled.
        if( bundle != null )
        {
            this.internalMode = bundle.getBoolean("key_interanl_mode", false);
        }

        // Registers for the app-wide close broadcast; onDestroy unregisters the same receiver, so
        // the pair must stay in these two callbacks.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.privenex.polarisoffice7.CLOSE");
        closeReceiver = new CloseReceiver();
        registerReceiver( closeReceiver, intentFilter );

        // The layout must be set before findViewById, and applyLayoutParams below needs titleText
        // and titleBar already found.
        setContentView(Layout2.cm_settings);
        titleBar = (LinearLayout) findViewById(Id.cm_title_bar);
        titleText = (TextView) findViewById(Id.cm_title_text);

        screenType = DisplayUtils.getLanguageType(getResources());

        // 해상도별 레이아웃 위치 지정
        applyLayoutParams();

        // Toggle messages read the current value with a default and write its inverse, so the
        // default decides the result of the first tap.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch( msg.what )
                {
                case MSG_SET_OTG_MODE:
                    settingAdapter.notifyDataSetChanged();
                    break;
                case MSG_SET_AUTO_BACKUP:
                    // Key 12 defaults to false, so the first toggle on a fresh install stores
                    // true.
                    boolean bAutoBackup = preferences.getBoolean(SettingActivity.this, 12, false);
                    preferences.setBoolean(SettingActivity.this, 12, !bAutoBackup);
                    break;
                case MSG_SET_AUTO_RECOVERY:
                    // The default for key 16 comes from PortingUtil, the same default
                    // showAutoRecoveryPopup uses.
                    boolean bAutoRecovery = preferences.getBoolean(SettingActivity.this, 16, PortingUtil.isAutoRecoveryDefault());
                    preferences.setBoolean(SettingActivity.this, 16, !bAutoRecovery);
                    break;
                case MSG_SET_SHOW_EXT:
                    // Key 13 defaults to true, so the first toggle stores false.
                    boolean ext         = preferences.getBoolean(SettingActivity.this, 13, true);
                    preferences.setBoolean(SettingActivity.this, 13, ext == true ? false : true );
                    break;

                case MSG_SET_NETWORK :
                    // Turning the network setting off takes effect at once; turning it on goes
                    // through the confirmation dialog, which alone writes true.
                    if( preferences.getBoolean(SettingActivity.this, 18, false) )
                    {
                        preferences.setBoolean(SettingActivity.this, 18, false);
                    }else
                    {
                        showDialogForRequest( IDD_USE_NETWORK );
                    }
                    break;
                }
            }
        };

        titleText.setText(StringIds.cm_btn_sign_up);

        settingList = (ListView)findViewById(Id.cm_setting_list);

        // The adapter starts with no items; rows arrive only when onResume assigns settingItems.
        settingAdapter = new SettingAdapter(this, handler);
        settingList.setAdapter(settingAdapter);
        settingList.setOnItemClickListener(itemClickListener);
        settingList.setSelector( getResources().getDrawable( ResourceIds.Drawable2.cm_list_item_selector ) );
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    /**
     * Rebuilds every row on each resume so the text follows the current language and each enabled
     * flag is worked out again from the current state.
     */
    @Override
    public void onResume()
    {
        // 언어가 변경되면 리스트 목록을 갱신한다.

        SettingItem item = null;

        // Clearing first keeps repeated resumes from appending a second copy of every row.
        settingItems.clear();

        // ================================================================================ General
        item = new SettingItem();
        // Header rows only set header and a title; they are still part of settingItems and take up
        // list positions.
        item.header = true;
        item.titleResId = StringIds.cm_setting_category_general;
        settingItems.add(item);


        // The backup row appears only when the build is restricted and not in offline mode.
        if( FeatureFlags.isRestricted() && PortingUtil.isOfflineMode() == false) {
            item = new SettingItem();
            item.type = 1;
            item.titleResId = StringIds.cm_setting_create_backup;
            item.subTitleResId = StringIds.cm_setting_create_backup_summary;
            item.visibility = View.VISIBLE;
            item.enabled = internalMode ? true : false;
            settingItems.add(item);
        }

        FeatureFlags.allowsSearch();

        // The auto recovery row is left out in offline mode; its tap opens the cycle popup rather
        // than a toggle.
        if( PortingUtil.isOfflineMode() == false) {
        item = new SettingItem();
        item.type = 8;
        item.titleResId = StringIds.cm_setting_auto_recovery;
        item.subTitleResId = StringIds.cm_setting_auto_recovery_summary_new;
        item.visibility = View.VISIBLE;
        item.enabled = internalMode ? true : false;
        settingItems.add(item);
        }

        FeatureFlags.allowsSearch();


        item = new SettingItem();
        item.type = 2;
        item.titleResId = StringIds.cm_setting_show_ext;
        item.subTitleResId = StringIds.cm_setting_show_ext_summary;
        item.visibility = View.VISIBLE;
        item.enabled = internalMode ? true : false;
        settingItems.add(item);

        // viewmode setting
        if( FeatureFlags.isRestricted() ) {
            item = new SettingItem();
            item.type = 9;
            item.titleResId = StringIds.cm_setting_default_viewmode;
            item.subTitleResId = StringIds.cm_setting_default_viewmode_summary;
            item.enabled = internalMode ? true : false;
            settingItems.add(item);
        }


        // cutoff unit
        item = new SettingItem();
        // The measurement unit row is always added, whatever the flags say.
        item.type = 10;
        item.titleResId = StringIds.str_unit;
        item.subTitleResId = StringIds.str_unit_description;
        item.enabled = internalMode ? true : false;
        settingItems.add(item);



        // The user name row is added only in restricted builds and opens UserNameDialog.
        if( FeatureFlags.isRestricted() ) {
            item = new SettingItem();
            item.type = 24;
            item.titleResId = StringIds.string_user_name;
            item.subTitleResId = StringIds.cm_setting_user_name_summary;
            item.enabled = internalMode ? true : false;
            settingItems.add(item);
        }

        // The clear recent row exists only when recent files are supported; the clear dialog later
        // searches for this row by type 4 to disable it.
        if( PortingUtil.supportsRecentFiles() )
        {
            item = new SettingItem();
            item.type = 4;
            item.titleResId = StringIds.cm_setting_clear_recent;
            item.subTitleResId = StringIds.cm_setting_clear_recent_summary;
            item.enabled = RecentFileManager.getInstance().hasRecentFileOnDisk(this) || !internalMode ? false : true;
            settingItems.add(item);
        }


        // 기본 시작 폴더 설정
        {
            // The start folder row is always added; its tap opens a folder picker whose result
            // comes back through onActivityResult.
            item = new SettingItem();
            item.type = 5;
            item.titleResId = StringIds.cm_setting_start_folder;
            item.subTitleResId = StringIds.cm_setting_start_folder_summary;
            item.enabled = internalMode ? true : false;
            settingItems.add(item);
        }

        // The network row depends on allowsHighlight; its tap uses the same off-now,
        // on-after-confirm rule as the Handler.
        if( FeatureFlags.allowsHighlight() ) {
            FeatureFlags.isNetworkSettingHidden();
            item = new SettingItem();
            item.type = 11;
            item.titleResId = StringIds.cm_setting_network;
            item.subTitleResId = StringIds.cm_setting_network_summary;
            item.visibility = View.VISIBLE;
            item.enabled = internalMode ? true : false;
            settingItems.add(item);
        }


        // ============================================================= Application
        item = new SettingItem();
        // Second section header; the rows after it open information or legal screens rather than
        // change preferences.
        item.header = true;
        item.titleResId = StringIds.cm_setting_category_application;
        settingItems.add(item);


        item = new SettingItem();
        item.type = 21;
        item.titleResId = StringIds.cm_information;
        item.enabled = internalMode ? true : false;
        settingItems.add(item);

        // EULA / Open Source / Privacy Policy
        item = new SettingItem();
        // Types 22, 23 and 25 open either a bundled screen or a web page, depending on offline
        // mode.
        item.type = 22;
        item.titleResId = StringIds.cm_setting_eula;
        item.subTitleResId = StringIds.cm_setting_eula_summary;
        item.enabled = internalMode ? true : false;
        settingItems.add(item);

        item = new SettingItem();
        item.type = 23;
        item.titleResId = StringIds.cm_setting_open_source;
        item.subTitleResId = StringIds.cm_setting_open_source_summary;
        item.enabled = internalMode ? true : false;
        settingItems.add(item);

        item = new SettingItem();
        item.type = 25;
        item.titleResId = StringIds.cm_setting_privacy_policy;
        item.subTitleResId = StringIds.cm_setting_privacy_policy_summary;
        item.enabled = internalMode ? true : false;
        settingItems.add(item);

        SettingAdapter adapter = settingAdapter;
        // The adapter shares settingItems rather than a copy, so both see the same rows and
        // positions.
        adapter.items = settingItems;
        if( adapter.items == null )
        {
            adapter.items = new ArrayList<SettingItem>();
        }
        // Tells the list to redraw with the rebuilt rows before the superclass resume runs.
        settingAdapter.notifyDataSetChanged();

        super.onResume();
    }

    @Override
    public void onDestroy()
    {
        // Balances the registerReceiver in onCreate.
        unregisterReceiver( closeReceiver );
        super.onDestroy();
    }

    // 백버튼 처리
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // On back, the caller gets RESULT_OK with an empty Intent that carries no extras, and the
        // screen closes.
        if( keyCode == KeyEvent.KEYCODE_BACK )
        {
            setResult( Activity.RESULT_OK , new Intent() );
            finish();
        }
        return super.onKeyDown( keyCode, event );
    }

    // 언어 변경시 Dialog 언어도 변경한다.
    @Override
    public void onConfigurationChanged( Configuration newConfig )
    {
        // Dialog text is refreshed only when the language type actually changes; an
        // orientation-only change skips this block.
        int screen = DisplayUtils.getLanguageTypeForLocale( newConfig.locale );

        if( screenType != screen )
        {
            screenType = screen;

            // The clear history dialog is relabeled whenever the reference exists, even if it is
            // no longer showing; the network dialog below is relabeled only while showing.
            if( clearHistoryDialog != null )
            {
                clearHistoryDialog.setTitle( StringIds.cm_setting_clear_recent );
                clearHistoryDialog.setMessage( getString(StringIds.po_msg_clear_history) );
                clearHistoryDialog.getButton( DialogInterface.BUTTON_POSITIVE ).setText( StringIds.cm_btn_ok );
                clearHistoryDialog.getButton( DialogInterface.BUTTON_NEGATIVE ).setText( StringIds.cm_btn_cancel );
            }

            // AutoBack Cycle Dialog 처리
            if( autoRecoveryDialog != null && autoRecoveryDialog.isShowing() )
            {
                autoRecoveryDialog.dismiss();
                showAutoRecoveryPopup();
            }

            // ViewMode 변경
            if( viewModeDialog != null && viewModeDialog.isShowing() )
            {
                viewModeDialog.dismiss();
                showViewModePopup();
            }

            // cutoff unit
            if( unitDialog != null && unitDialog.isShowing() )
            {
                unitDialog.dismiss();
                showUnitPopup();
            }


            if( networkDialog != null && networkDialog.isShowing() )
            {
                networkDialog.setTitle( StringIds.cm_setting_network );
                networkDialog.setMessage( getString(StringIds.po_msg_use_network) );
                networkDialog.getButton( DialogInterface.BUTTON_POSITIVE ).setText( StringIds.cm_btn_ok );
                networkDialog.getButton( DialogInterface.BUTTON_NEGATIVE ).setText( StringIds.cm_btn_cancel );
            }

            // Sets the title again from its resource id and asks the adapter to redraw, so the row
            // text picks up the new language.
            titleText.setText( StringIds.cm_btn_sign_up );
            settingAdapter.notifyDataSetChanged();
        }

        // 해상도별로 레이아웃 변경
        if( lastOrientation != newConfig.orientation )
        {
            applyLayoutParams();
        }

        super.onConfigurationChanged( newConfig );
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        super.onActivityResult( requestCode, resultCode, data );

        switch( requestCode )
        {
            // 4176 is the request code used when case 5 of itemClickListener starts the folder
            // picker.
            case 4176:
            {
                // A null Intent leaves both stored paths unchanged.
                if( data == null )
                {
                    return;
                }

                String strStartFolder = data.getStringExtra("key_new_folder");

                // The chosen folder goes to key 15, the start folder that case 5 reads next time.
                if( strStartFolder != null ) {
                    preferences.setString(SettingActivity.this, 15, strStartFolder);
                }

                String strStorageUrl = preferences.getString(SettingActivity.this, 3, null);

                // Key 3 is filled from the same folder only when it has no stored string yet, so
                // an existing value is kept.
                if(strStorageUrl == null) {
                    preferences.setString(SettingActivity.this, 3, strStartFolder);
                }
            }break;


        }
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //    Layout
    //
    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 레이아웃 위치 및 요소 크기 지정
     */
    private void applyLayoutParams()
    {
        // Reads the orientation from the current resources, not from a Configuration argument, so
        // it works from both onCreate and onConfigurationChanged.
        Configuration config = getResources().getConfiguration();
        lastOrientation = config.orientation;

        FeatureFlags.allowsEncryption();

        DisplayUtils.applyWindowOrientation( getWindow(), lastOrientation );

        // 타이틀 Text
        LinearLayout.LayoutParams paramText = (LinearLayout.LayoutParams) titleText.getLayoutParams();
        // The 13 dp left margin of the title is the same in both orientations.
        paramText.leftMargin = DisplayUtils.dipToPixel( this, 13 );
        titleText.setLayoutParams( paramText );

        // 타이틀 Bar 높이
        LinearLayout.LayoutParams paramTitleBar = (LinearLayout.LayoutParams) titleBar.getLayoutParams();

        // The title bar is 48 dp tall in portrait and 40 dp in every other orientation, landscape
        // included.
        if( lastOrientation == Configuration.ORIENTATION_PORTRAIT )
        {
            paramTitleBar.height = DisplayUtils.dipToPixelInt( this, 48 );
            titleBar.setLayoutParams( paramTitleBar );
        }
        else
        {
            paramTitleBar.height = DisplayUtils.dipToPixelInt( this, 40 );
            titleBar.setLayoutParams( paramTitleBar );
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //    Dialog
    //
    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 다이얼로그 표시
     *
     * @param nDilog 다이얼로그 ID
     */
    private void showDialogForRequest( int nDilog )
    {
        switch( nDilog )
        {
            // Confirmation for turning the network on. OK writes true to key 18 and refreshes the
            // list; Cancel writes nothing, so the value stays false.
            case IDD_USE_NETWORK:
                networkDialog = new CustomAlertDialog.CustomAlertBuilder( SettingActivity.this, CustomAlertDialog.getDialogStyle() )
                        .setTitleRes(StringIds.cm_setting_network)
                        .setMessage(StringIds.po_msg_use_network)
                        .setPositiveButton(StringIds.cm_btn_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                preferences.setBoolean(SettingActivity.this, 18, true);
                                settingAdapter.notifyDataSetChanged();
                            }
                        })
                        .setNegativeButton(StringIds.cm_btn_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();
                // 다이얼로그 바깥터치 막음
                networkDialog.setCanceledOnTouchOutside(false);

                break;
            // Confirmation for clearing recent files; the dialog field is kept so a language
            // change can relabel it.
            case IDD_CLEAR_HISTORY:

                clearHistoryDialog = new CustomAlertDialog.CustomAlertBuilder( SettingActivity.this, CustomAlertDialog.getDialogStyle() )
                        .setTitleRes(StringIds.cm_setting_clear_recent)
                        .setMessage(StringIds.po_msg_clear_history)
                        .setPositiveButton(StringIds.cm_btn_done, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Clears the stored recent files, then disables the first row of
                                // type 4 so it ignores further taps until onResume rebuilds the
                                // list.
                                RecentFileManager.getInstance().clearRecentFiles(SettingActivity.this);
                                SettingAdapter adapter = settingAdapter;
                                ArrayList<SettingItem> datas = adapter.items;
                                SettingItem clearItem = null;
                                // If the list has no type 4 row, nothing is disabled and the list
                                // is only refreshed.
                                if( datas != null && !adapter.items.isEmpty() )
                                {
                                    for( int i = 0; i < adapter.items.size(); i++ )
                                    {
                                        SettingItem item = adapter.items.get( i );
                                        if( item.type == 4 )
                                        {
                                            clearItem = item;
                                            break;
                                        }
                                    }
                                }
                                if( clearItem != null )
                                    clearItem.enabled = false;
                                settingAdapter.notifyDataSetChanged(); //갱신된 list를 보여줌.
                            }
                        })
                        .setNegativeButton(StringIds.cm_btn_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();
                // 다이얼로그 바깥터치 막음
                clearHistoryDialog.setCanceledOnTouchOutside(false);
                break;
        }
    }

    /**
     * cutoff unit 설정 팝업
     */
    private void showUnitPopup() {

        // The default unit is inch only when the configured locale's country equals the US country
        // code; other countries default to false.
        boolean bByDefault = false;
        if(getApplicationContext().getResources().getConfiguration().locale.getCountry().equals(Locale.US.getCountry())) {
            bByDefault = true;
        }

        // Key 136 stores the unit choice, with true meaning inch.
        boolean unitInch = AppPreferences.getInstance().getBoolean(this, 136, bByDefault);

        // Mode 101 of OptionMenuAdapter builds the unit options; it is handed the current value in
        // unitInch.
        final OptionMenuAdapter baseAdapter = new OptionMenuAdapter( this, 101 );
        baseAdapter.useTextLayout = true;
        baseAdapter.unitInch = unitInch;

        LayoutInflater inflater = (LayoutInflater)getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        View menuView = inflater.inflate( ResourceIds.Layout2.cm_menu_popup, null );

        final ListView unitLiseView = (ListView)menuView.findViewById( ResourceIds.Id.cm_menu_list );
        unitLiseView.setAdapter( baseAdapter );
        unitLiseView.setOnItemClickListener( new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
                // Position 0 stores false and every other position stores true, so a two-item list
                // maps 0 to non-inch and 1 to inch.
                preferences.setBoolean( SettingActivity.this, 136, (position == 0 ? false : true) );
                baseAdapter.unitInch = position == 0 ? false : true;
                // unitDialog is assigned after this listener is set, but the listener only runs
                // once the dialog is on screen, so the field is set by then.
                unitDialog.dismiss();
            }
        } );

        FeatureFlags.allowsEditing();
        if(unitLiseView != null) {
            unitLiseView.setDivider(new ColorDrawable(getResources().getColor(ResourceIds.Color2.custom_dialog_content_bg_color)));
            // Divider height 0 keeps the rows flush with no visible separator.
            unitLiseView.setDividerHeight(DisplayUtils.dipToPixel(SettingActivity.this, 0));
            unitLiseView.setSelector(Drawable2.cm_dialog_list_bg_selector);
        }


        unitDialog = new CustomAlertDialog.CustomAlertBuilder( this, CustomAlertDialog.getDialogStyle() )
                .setTitleRes( StringIds.str_unit )
                .setView( menuView )
                .show();

        // Outside touches are ignored; the popup closes only through a selection or the back key.
        unitDialog.setCanceledOnTouchOutside(false);
    }

    // viewmode setting
    private void showViewModePopup() {

        // Key 135 defaults to true. Here position 0 stores true, the opposite mapping from the
        // unit popup, where position 0 stores false.
        boolean bDefaultViewMode = AppPreferences.getInstance().getBoolean( this, 135, true );

        // Mode 11 of OptionMenuAdapter builds the view mode options; it is handed the current
        // value in viewMode.
        final OptionMenuAdapter baseAdapter = new OptionMenuAdapter( this, 11 );
        baseAdapter.useTextLayout = true;
        baseAdapter.viewMode = bDefaultViewMode;

        LayoutInflater inflater = (LayoutInflater)getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        View menuView = inflater.inflate( ResourceIds.Layout2.cm_menu_popup, null );

        final ListView viewModeList = (ListView)menuView.findViewById( ResourceIds.Id.cm_menu_list );
        viewModeList.setAdapter( baseAdapter );
        viewModeList.setOnItemClickListener( new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
                preferences.setBoolean( SettingActivity.this, 135, (position == 0 ? true : false) );
                baseAdapter.viewMode = position == 0 ? true : false;
                viewModeDialog.dismiss();
            }
        } );

        FeatureFlags.allowsEditing();
        if(viewModeList != null) {
            viewModeList.setDivider(new ColorDrawable(getResources().getColor(ResourceIds.Color2.custom_dialog_content_bg_color)));
            viewModeList.setDividerHeight(DisplayUtils.dipToPixel(SettingActivity.this, 0));
            viewModeList.setSelector(Drawable2.cm_dialog_list_bg_selector);
        }


        viewModeDialog = new CustomAlertDialog.CustomAlertBuilder( this, CustomAlertDialog.getDialogStyle() )
                .setTitleRes( StringIds.cm_setting_default_viewmode )
                .setView( menuView )
                .show();

        viewModeDialog.setCanceledOnTouchOutside(false);
    }
    /**
     * Returns early while its dialog is showing, so repeated taps cannot stack a second popup.
     */
    private void showAutoRecoveryPopup()
    {
        if( autoRecoveryDialog != null && autoRecoveryDialog.isShowing() )
        {
            return;
        }

        // Writes key 16 back with its current value, so when it was unset the PortingUtil default
        // becomes stored.
        preferences.setBoolean(SettingActivity.this, 16, preferences.getBoolean(SettingActivity.this, 16, PortingUtil.isAutoRecoveryDefault()) );
        // Key 17 holds the recovery cycle, 1-based, with default 2. List positions are 0-based, so
        // tapping position 0 stores 1 and position 2 stores 3.
        int nCycle = preferences.getInt(SettingActivity.this, 17, 2);
        // Mode 12 of OptionMenuAdapter builds the cycle options and is given the stored cycle.
        final OptionMenuAdapter baseAdapter = new OptionMenuAdapter( this, 12 );
        baseAdapter.useTextLayout = true;
        baseAdapter.recoveryCycle = nCycle;

        LayoutInflater inflater = (LayoutInflater)getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        View menuView = inflater.inflate( ResourceIds.Layout2.cm_menu_popup, null );



        final ListView autoReoveryList = (ListView)menuView.findViewById( ResourceIds.Id.cm_menu_list );



        autoReoveryList.setAdapter( baseAdapter );
        autoReoveryList.setOnItemClickListener( new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
                preferences.setInt(SettingActivity.this, 17, position + 1);
                baseAdapter.recoveryCycle = position + 1;
                autoRecoveryDialog.dismiss();
            }
        } );

        FeatureFlags.allowsEditing();
        if(autoReoveryList != null) {
            autoReoveryList.setDivider(new ColorDrawable(getResources().getColor(ResourceIds.Color2.custom_dialog_content_bg_color)));
            autoReoveryList.setDividerHeight(DisplayUtils.dipToPixel(SettingActivity.this, 0));
            autoReoveryList.setSelector(Drawable2.cm_dialog_list_bg_selector);
        }


        autoRecoveryDialog = new CustomAlertDialog.CustomAlertBuilder( this, CustomAlertDialog.getDialogStyle() )
                .setTitleRes( StringIds.cm_setting_auto_recovery_cycle )
                .setView( menuView )
                .show();

        // Outside touches do not close this popup; a selection or the back key does.
        autoRecoveryDialog.setCanceledOnTouchOutside(false);
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //    Listener
    //
    ////////////////////////////////////////////////////////////////////////////////////////////////
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // Position indexes settingItems directly, which works because the adapter shows this
            // same list in the same order.
            SettingItem item = settingItems.get(position);

            // Header rows and rows disabled in onResume stop here without any action or refresh.
            if( !item.enabled )
            {
                return;
            }

            switch (item.type)
            {
                case 0 : // 기본 저장 형식
                    String items[] = new String[]{ getString( StringIds.cm_setting_default_format_2003 ), getString( StringIds.cm_setting_default_format_2007 ) };

                    // Offers two save formats and stores the picked index (0 or 1) in key 11, then
                    // sends MSG_SET_OTG_MODE, whose only effect is a list refresh.
                    defaultFormatDialog = new AlertDialog.Builder( SettingActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_DARK )
                            .setTitle( StringIds.po_dlg_title_default_format )
                            .setItems(items, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    preferences.setInt(SettingActivity.this, 11, which);
                                    handler.sendEmptyMessage(MSG_SET_OTG_MODE);
                                }
                            }).create();


                    // 다이얼로그 바깥터치 막음
                    defaultFormatDialog.setCanceledOnTouchOutside(false);
                    defaultFormatDialog.show();
                    break;
                case 1: // 자동 백업
                    // Toggles key 12 directly here rather than through the Handler; the refresh at
                    // the end of this method redraws the row.
                    boolean bAutoBackup = preferences.getBoolean(SettingActivity.this, 12, false);

                    preferences.setBoolean(SettingActivity.this, 12, !bAutoBackup);
                    break;
                case 8: // 자동 복구
                    showAutoRecoveryPopup();
                    break;
                case 2: // 확장자 표시
                    // Key 13 defaults to true, so the first tap stores false.
                    boolean bShotExt = preferences.getBoolean(SettingActivity.this, 13, true);

                    preferences.setBoolean(SettingActivity.this, 13, bShotExt ? false : true);
                    break;

                case 9 :
                    showViewModePopup();
                    break;

                case 10 :
                    showUnitPopup();
                    break;

                case 24:

                    // The dialog's fragment tag is the localized user name string, so the tag
                    // differs between languages.
                    new UserNameDialog().show(SettingActivity.this.getFragmentManager(), getString(StringIds.string_user_name));

                    break;

                case 4:
                    showDialogForRequest(IDD_CLEAR_HISTORY);
                    break;

                case 5: // 시작 폴더
                {
                    // The fallback start folder is the bundled documents directory in offline mode
                    // and the external storage root otherwise.
                    String strDefaultPath;
                    if( PortingUtil.isOfflineMode() ) {
                        strDefaultPath = StoragePaths.PathConstants.documentsDir;
                    } else {
                        strDefaultPath = Environment.getExternalStorageDirectory().toString();
                    }

                    String strStartFolder = AppPreferences.getInstance().getString(SettingActivity.this, 15, strDefaultPath);

                    // A stored folder that no longer exists is replaced by the same fallback, so
                    // the picker never opens on a missing path.
                    if( !FileUtils.pathExists(strStartFolder) )
                    {
                        if( PortingUtil.isOfflineMode() ) {
                            strStartFolder = StoragePaths.PathConstants.documentsDir;
                        } else {
                            strStartFolder = Environment.getExternalStorageDirectory().toString();
                        }
                    }

                    // The picker class is resolved by name at run time instead of being referenced
                    // directly.
                    Class<?> clazz = ClassUtils.classForName("com.privenex.filemanager.FileListActivity");
                    Intent intent = new Intent( SettingActivity.this, clazz );
                    intent.putExtra("key_current_folder", strStartFolder);
                    intent.putExtra("key_interanl_mode", 16 );

                    // The result arrives in onActivityResult under this same request code 4176.
                    startActivityForResult(intent, 4176);

                }break;

                case 11: // 네트워크 사용
                    // Same rule as MSG_SET_NETWORK: turning it off writes false at once, turning
                    // it on waits for the dialog's OK.
                    if( preferences.getBoolean(SettingActivity.this, 18, false) )
                    {
                        preferences.setBoolean(SettingActivity.this, 18, false);
                    }else
                    {
                        showDialogForRequest(IDD_USE_NETWORK);
                    }
                    break;

                // EULA / Open Source / Privacy Policy
                case 21:
                    // Product information always opens the in-app screen, in offline mode and
                    // online alike.
                    Intent productInfoIntent = new Intent( SettingActivity.this, OfficeProductInfo.class );
                    startActivity( productInfoIntent );
                    break;
                case 22:
                    // Offline builds show the bundled screen; otherwise the URL from the string
                    // resource opens through ACTION_VIEW in whatever app handles it.
                    if( PortingUtil.isOfflineMode() ) {
                        Intent eulaInfoIntent = new Intent( SettingActivity.this, EulaActivity.class );
                        startActivity( eulaInfoIntent );
                    }else
                    {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(getString(StringIds.po_url_eula)));
                        startActivity(intent);
                    }
                    break;
                case 23:
                    if( PortingUtil.isOfflineMode() ) {
                        Intent openSourceInfoIntent = new Intent( SettingActivity.this, CopyrightActivity.class );
                        startActivity( openSourceInfoIntent );
                    }else
                    {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(getString(StringIds.po_url_open_source)));
                        startActivity(intent);
                    }
                    break;
                case 25:
                    if( PortingUtil.isOfflineMode() ) {
                        Intent privacyPolciyIntent = new Intent( SettingActivity.this, PrivacyPolicyActivity.class );
                        startActivity( privacyPolciyIntent );
                    }else
                    {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(getString(StringIds.po_url_privacy_policy)));
                        startActivity(intent);
                    }
                    break;
            }
            // Every enabled tap ends with a refresh so toggled values redraw; popup choices made
            // later redraw only on the next refresh.
            settingAdapter.notifyDataSetChanged();
        }
    };

    /***
     *	앱 종료 Broadcast를 받기 위해 Receiver 정의
     **/
    private CloseReceiver closeReceiver;
    /**
     * Closes this screen when the app-wide close broadcast arrives; a broadcast with a null action
     * is ignored.
     */
    public final class CloseReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();

            if( action == null )
                return;

            if( action.equals("com.privenex.polarisoffice7.CLOSE") )
            {
                finish();
            }
        }
    }
}
