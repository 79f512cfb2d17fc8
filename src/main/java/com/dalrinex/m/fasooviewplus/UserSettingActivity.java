/*
 * Builds the settings screen from a preference layout and wires the login info, version, help,
 * privacy guide, server management and recent-limit items to dialogs or other activities. When it
 * is opened from the document viewer for DRM content, pausing records the time, and a resume after
 * a pause closes the screen with RESULT_CANCELED once the login window has passed. Result codes
 * tell the caller what happened: WILL_CLOSE after logout, and WILL_TIMECHEKC when the screen stops
 * or the server screen asks for a time check. The recent-limit dialog saves each choice at once
 * and restores the earlier value on cancel.
 */
package com.dalrinex.m.fasooviewplus;

import com.dalrinex.m.Native;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.dalrinex.m.authenticate.AuthenticatedTokenProperty;
import com.dalrinex.m.fasooviewplus.polaris.PolarisActivity;
import com.dalrinex.m.io.DCFFileInitializeException;
import com.dalrinex.m.io.DCFInputStream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

public class UserSettingActivity extends PreferenceActivity {
	/**
	 * Request code for the server management screen; onActivityResult matches on it to rebuild the
	 * items and forward that screen's result.
	 */
	private static int ACT_SERVER_MANAGER = 2007;
	private static int ACT_HELP = 2008;
	private final int DIALOG_LOGOUT = 100;
	private final int DIALOG_RECENT_LIMIT = 101;
	private final int DIALOG_CHANGE_OK = 3;
	public static final int WILL_CLOSE = 4096;
	public static int WILL_TIMECHEKC = 171717;

	private PreferenceCategory pref_cate_login_info;
	private Preference perf_id;
	private Preference perf_logout_time;
	private Preference perf_logout;
	private Preference perf_server_name;
	private Preference perf_server_url;
	private Preference perf_server_manage;
	private Preference perf_version;
	private Preference perf_help;
	private Preference pref_privacy;
	private Preference perf_recent_limit_amount;

	/**
	 * True only when the launching intent carried from_docView=true; it disables help and server
	 * management and turns on the DRM time checks together with mIsDrm.
	 */
	private boolean isOpenFromDocView = false;
	private boolean mIsDrm;
	private boolean mIsOfflineLicense;
	/**
	 * Set only by onPause in the DRM document-view case, so onResume skips the expiry check on
	 * first display and runs it only after a real pause.
	 */
	private boolean mOnPauseCalled;
	/**
	 * Cleared while the server management screen is in front so that onStop does not set
	 * WILL_TIMECHEKC then; set again when that screen returns WILL_TIMECHEKC.
	 */
	private boolean isTimeCheck = true;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if( getIntent().hasExtra("from_docView")) {
			isOpenFromDocView = getIntent().getExtras().getBoolean("from_docView", false);
		} else {
			isOpenFromDocView = false;
		}

		if( getIntent().hasExtra("isDrm")) {
			mIsDrm = getIntent().getExtras().getBoolean("isDrm", false);
		} else {
			mIsDrm = false;
		}
		
		DalrinexApplication dalrinexApp = (DalrinexApplication) this.getApplication();
		mIsOfflineLicense = dalrinexApp.getOfflineLicense();
		
		mOnPauseCalled = false;

		// The items must be inflated before initPreferenceItems looks them up by key.
		addPreferencesFromResource(R.layout.user_setting);
		initPreferenceItems();

		// remove divider
		ListView listView = getListView();

		final ColorDrawable cd = new ColorDrawable(0);
		listView.setDivider(cd);
		listView.setDividerHeight(0);
		setTitle(getTitle() + " " + getString(R.string.menu_setting));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		DalrinexApplication dalrinexApp = (DalrinexApplication) this.getApplication();
		// Re-read on every resume so the expiry check below uses the application's current license
		// mode.
		mIsOfflineLicense = dalrinexApp.getOfflineLicense();
		
		if( isOpenFromDocView == true && mIsDrm == true ) {
			if( mOnPauseCalled == true ) {
				AuthenticatedTokenProperty authenticatedTokenProperty = new AuthenticatedTokenProperty(this.getSharedPreferences("dalrinexLoginPref", Activity.MODE_PRIVATE));
				
				Long current = new Date().getTime();
				// 오프라인 라이선스인 경우 만료 시간을 0으로 처리
				Long expire_time = mIsOfflineLicense ? 0 : authenticatedTokenProperty.getLatestLoginTime() + authenticatedTokenProperty.getLoginTimeDuration();
				if( current >= expire_time ) {
					authenticatedTokenProperty.setOverOpenAllowTime(true);
					setResult(Activity.RESULT_CANCELED);
					finish();
				}
			}
		}

	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		if( isOpenFromDocView == true && mIsDrm == true ) {
			AuthenticatedTokenProperty authenticatedTokenProperty = new AuthenticatedTokenProperty(this.getSharedPreferences("dalrinexLoginPref", Activity.MODE_PRIVATE));
			// Stores the pause moment in the login preferences; the flag arms the expiry check in
			// the next onResume.
			authenticatedTokenProperty.setCurrentTime();
			mOnPauseCalled = true;
		}
	}

	/**
	 * Looks up each item by key and fills summaries, enabled states and click handlers from the
	 * login store, the application and SettingPreference. It runs from onCreate and again after
	 * the server screen returns, so it can run more than once on the same items.
	 */
	private void initPreferenceItems() {
		perf_id = findPreference("perf_id");
		perf_logout_time = findPreference("perf_logout_time");
		perf_logout = findPreference("perf_logout");
		perf_server_name = findPreference("perf_server_name");
		perf_server_url = findPreference("perf_server_url");
		perf_server_manage = findPreference("perf_server_manage");
		perf_version = findPreference("perf_version");
		perf_help = findPreference("perf_help");
		pref_privacy = findPreference("pref_privacy");
		perf_recent_limit_amount = findPreference("perf_recent_limit_amount");

		pref_cate_login_info = (PreferenceCategory) findPreference("pref_category_login_info");

		AuthenticatedTokenProperty authenticatedTokenProperty = AuthenticatedTokenProperty.getInstance(getSharedPreferences("dalrinexLoginPref", Activity.MODE_PRIVATE));

		// 로그인 여부 확인 (AuthenticatedTokenProperty Id와 Application auth 값이 모두 NULL이 아닌 경우에만 로그인 된 상태임)
		DalrinexApplication dalrinexApp = (DalrinexApplication) this.getApplication();
		String id = authenticatedTokenProperty.getId();
		// The user counts as logged in only when the stored id and the application's auth value
		// are both non-null; otherwise every login item is disabled and its summary cleared.
		if (id != null && dalrinexApp.getAuth() != null) {
			pref_cate_login_info.setTitle(mIsOfflineLicense ? (getString(R.string.pref_login_info) + " " + getString(R.string.pref_login_info_status_offline)) : getString(R.string.pref_login_info));
			perf_id.setSummary(id);

			Long login_time = authenticatedTokenProperty.getLoginTimeDuration();
			// The duration is stored in milliseconds and shown in whole minutes by integer
			// division, so 1,800,000 shows "30" plus the time unit; an offline license always
			// shows 0.
			perf_logout_time.setSummary(String.format("%d%s", mIsOfflineLicense ? 0 : login_time / 60 / 1000, getString(R.string.time_unit)));

			perf_logout.setOnPreferenceClickListener(new OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
					showDialog(DIALOG_LOGOUT);
					return false;
				}
			});

			perf_server_name.setSummary(authenticatedTokenProperty.getServerName());
			perf_server_url.setSummary(authenticatedTokenProperty.getServerUrl());
		} else {
			pref_cate_login_info.setTitle(getString(R.string.pref_login_info));
			perf_id.setSummary(getString(R.string.pref_nologin_msg));
			// 정보선택 및 로그아웃 버튼 비활성 시키기
			perf_logout.setEnabled(false);
			perf_server_name.setEnabled(false);
			perf_server_name.setSummary(null);
			perf_server_url.setEnabled(false);
			perf_server_url.setSummary(null);
			perf_logout.setSelectable(false);

			perf_logout_time.setEnabled(false);
			perf_logout_time.setSummary(null);
		}

		PackageInfo packageInfo = null;
		try {
			// A lookup failure is only logged and leaves the version summary unset.
			packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			perf_version.setSummary(packageInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			Log.d("DalrinexView", "error load package version : " + packageInfo);
		}

		// Help and server management work only outside the document viewer; opened from there,
		// both are disabled and cannot be selected.
		if( isOpenFromDocView == false) {
			perf_help.setOnPreferenceClickListener(new OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
					CopyReadAssets();
					return false;
				}
			});

			perf_server_manage.setOnPreferenceClickListener(new OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
					Intent intent = new Intent(UserSettingActivity.this, ServerPreferenceActivity.class);
					intent.putExtra("from_docView", isOpenFromDocView);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					// Keeps onStop from setting WILL_TIMECHEKC while the server screen is in
					// front.
					isTimeCheck = false;
					startActivityForResult(intent, ACT_SERVER_MANAGER);
					return false;
				}
			});
		} else {
			perf_help.setEnabled(false);
			perf_help.setSummary(R.string.cannot_open_help);
			perf_help.setSelectable(false);

			perf_server_manage.setSelectable(false);
			perf_server_manage.setEnabled(false);
		}

		pref_privacy.setSummary(null);
		pref_privacy.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				Intent intent = new Intent(UserSettingActivity.this, PrivacyGuideActivity.class);
				startActivity(intent);
				return false;
			}
		});

		final SettingPreference pref = SettingPreference.getInstance(this);
		// Shows the current limit, 20 when none has been saved.
		String recentLimit = String.valueOf(pref.getRecentLimit());
		perf_recent_limit_amount.setSummary(recentLimit);
		perf_recent_limit_amount.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				showDialog(DIALOG_RECENT_LIMIT);
				return false;
			}
		});
	}

	/**
	 * Copies the help asset into the app's private files directory under the same name,
	 * overwriting any earlier copy, and then opens the copy in the viewer activity. The copy is
	 * read back as a DCF stream to get a DRM handle, which goes both into the intent and to Native
	 * before launch. Any failure is only logged, and the finally block closes both streams either
	 * way.
	 */
	private void CopyReadAssets()
	{
		InputStream in = null;
		FileOutputStream out = null;

		AssetManager assetManager = getAssets();
		String filename = getString(R.string.helpfilename);

		File filesDir = getFilesDir();
		File copyFile = new File(filesDir, filename);

		try
		{
			in = assetManager.open(filename);
			out = openFileOutput(copyFile.getName(), Context.MODE_PRIVATE);
			copyFile(in, out);
			// Flushed before the file is read back as a DCF stream and handed to the viewer.
			out.flush();


			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(copyFile));
			intent.setClass(this, PolarisActivity.class);
			DCFInputStream dcfis = new DCFInputStream(copyFile);
			long drm_handle = dcfis.getHandle();
			intent.putExtra("drm_handle", drm_handle);
			Native.setDrmHandle(drm_handle);

			// The help file opens as non-editable, non-DRM content from the file list, with its
			// absolute path as the file name.
			intent.putExtra("isEditable", false);
			intent.putExtra("isDrm", false);
			intent.putExtra("from_filelist", true);
			intent.putExtra("key_filename", copyFile.getAbsolutePath());
			startActivity(intent);
		}
		catch(DCFFileInitializeException le)
		{
			Log.e("Dalrinex View", "error copy asset(DCFFileInitializeException)" + le.getMessage());
		}
		catch(Exception e)
		{
			Log.e("Dalrinex View", "error copy asset(Exception)" + e.getMessage());
		}
		finally
		{
			if(in != null)
			{
				try
				{
					in.close();
				}
				catch (IOException e) {}
			}

			if(out != null)
			{
				try
				{
					out.close();
				}
				catch (IOException e) {}
			}
		}
	}

	/**
	 * Copies in 1,024-byte chunks until read returns -1 and writes only the bytes actually read,
	 * so a short last chunk is not padded. It leaves both streams open for the caller to close.
	 */
	private void copyFile(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		int read;

		while((read = in.read(buffer)) != -1){
			out.write(buffer, 0, read);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The server screen may have changed the login or server data, so the items are rebuilt
		// before its result is handled.
		if (requestCode == ACT_SERVER_MANAGER) {
			initPreferenceItems();

			// WILL_CLOSE is passed up to this screen's caller and the screen finishes; when it was
			// opened from the document viewer, the application is also marked as logged out.
			if (resultCode == WILL_CLOSE) {
				if (isOpenFromDocView == true)
					((DalrinexApplication) UserSettingActivity.this.getApplication()).setIsLogout(true);
				setResult(UserSettingActivity.WILL_CLOSE);
				finish();
			}
			// A time-check result turns isTimeCheck back on and forwards the same code to the
			// caller.
			if( resultCode == WILL_TIMECHEKC ) {
				isTimeCheck = true;
				setResult(UserSettingActivity.WILL_TIMECHEKC);
			}
		}

		if( requestCode == ACT_HELP ) {
			if( resultCode == WILL_TIMECHEKC ) {
				isTimeCheck = true;
				setResult(UserSettingActivity.WILL_TIMECHEKC);
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Each time the screen stops, this replaces the pending result with WILL_TIMECHEKC, except
		// while the server screen opened from here is in front.
		if( isTimeCheck == true)
			setResult(WILL_TIMECHEKC);
	}

	/**
	 * Managed dialogs are created once per id and then reused, so values captured here, such as
	 * isSavedLogin, reflect the state when the dialog was first shown.
	 */
	@Override
	@SuppressWarnings("deprecation")
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
			case DIALOG_LOGOUT: {
				final LoginPreferences loginPref = LoginPreferences.getInstance(getApplicationContext());
				final DalrinexApplication app = (DalrinexApplication) getApplicationContext();
				boolean temp = false;

				// A saved user entry for the current domain code selects the auto-login message
				// and makes OK delete that entry before logging out.
				if (loginPref.getUserInfo(app.getDomainCode()) != null) {
					temp = true;
				}

				final boolean isSavedLogin = temp;

				dialog = new AlertDialog.Builder(this).setTitle(R.string.menu_logout).setMessage(getString(isSavedLogin ? R.string.autologin_logout_message : R.string.q_logout))
						.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {

								if (isSavedLogin) {
									loginPref.removeUserInfo(app.getDomainCode());
								}

								app.logout();
								setResult(UserSettingActivity.WILL_CLOSE);

								if (isOpenFromDocView == true)
									app.setIsLogout(true);

								// logout
								Toast.makeText(UserSettingActivity.this, getString(R.string.a_logout), Toast.LENGTH_SHORT).show();
								finish();
							}
						}).setNegativeButton(R.string.cancel, null).create();
				break;
			}
			case DIALOG_CHANGE_OK: {
				// This dialog cannot be dismissed with back; confirming it closes the screen with
				// WILL_CLOSE.
				dialog = new AlertDialog.Builder(this)
						.setTitle(getString(R.string.err_category_common))
						.setMessage(getString(R.string.server_change_message))
						.setCancelable(false)
						.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								setResult(UserSettingActivity.WILL_CLOSE);
								finish();
							}
						})
						.create();
				break;
			}
			
			case DIALOG_RECENT_LIMIT: {
				final Context mContext = this;
				final CharSequence[] items = {"10", "20", "30", "40", "50"};
				// Holds the limit from before the dialog opened so that cancel can undo choices
				// already saved.
				final int beforeCount = SettingPreference.getInstance(this).getRecentLimit();
				// Maps the limit to an item index by integer division: 20 gives 1, 50 gives 4, 25
				// also gives 1, and a value below 10 gives -1, which checks no item.
				final int selected = beforeCount / 10 - 1;
				final AlertDialog dialog1 = new AlertDialog.Builder(this)
						.setTitle(getString(R.string.pref_recent_limit_amount_dialog_title))
						.setCancelable(true)
						.setSingleChoiceItems(items, selected, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int item) {
								// Each tap saves its limit at once; item index n stands for (n +
								// 1) * 10.
								switch (item){
									case 0: 
								 		 SettingPreference.getInstance(mContext).setRecentLimit(10);
										 break;
									case 1: 
										 SettingPreference.getInstance(mContext).setRecentLimit(20);
										break;
									case 2: 
										SettingPreference.getInstance(mContext).setRecentLimit(30);
										break;
									case 3: 
										SettingPreference.getInstance(mContext).setRecentLimit(40);
										break;
									case 4: 
										SettingPreference.getInstance(mContext).setRecentLimit(50);
										break;
								}
								
							}
						})
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Choices are already saved, so OK only refreshes the summary from
								// storage.
								final SettingPreference pref = SettingPreference.getInstance(mContext);
								int recentLimit = pref.getRecentLimit();
								perf_recent_limit_amount.setSummary(String.valueOf(recentLimit));
							}
						})
						.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// The cancel button and a back or outside dismissal both restore
								// the limit from before the dialog.
								restoreRecentLimitAmount(beforeCount);
							}
						})
						.setOnCancelListener(new OnCancelListener() {

							@Override
							public void onCancel(DialogInterface arg0) {
								restoreRecentLimitAmount(beforeCount);
								
							}
						}).create();
				
				// This dialog is shown here while dialog stays null for this id, so nothing is
				// cached and each request builds a fresh dialog with the current limit.
				dialog1.show();
				
				break;
			}
		}
		return dialog;
	}
	
	/**
	 * Writes beforeCount back and updates the summary only when it differs from the stored limit;
	 * an equal value leaves both untouched.
	 */
	private void restoreRecentLimitAmount(final int beforeCount) {
		final SettingPreference pref = SettingPreference
				.getInstance(UserSettingActivity.this);
		final int currentCount = pref.getRecentLimit();
		
		if (beforeCount != currentCount) {
			SettingPreference.getInstance(UserSettingActivity.this)
					.setRecentLimit(beforeCount);
			perf_recent_limit_amount.setSummary(String.valueOf(beforeCount));
		}
	}
}
