/*
 * Opens a document in an embedded office SDK and, for DRM files, enforces the token's policy
 * around it. onCreate reads the launch extras and builds an SdkConfig whose listeners and
 * providers point back at this activity. openDocument hands that config to SdkManager and then
 * starts OfficeLauncher for a result. While the office view runs, the SDK calls back here for
 * several jobs: streaming file bytes through prepareFileTransfer, readFileData or saveFileData and
 * then endFileTransfer, which share eis, mFO, mBuffer and mSaveFailed; fetching a watermark; and
 * routing clipboard text through ClipboardManager. Capture, USB, rights and session checks close
 * the office stack through AppStackManager, often via a Handler, and onDestroy releases receivers,
 * sends usage logs and may relaunch the document through Bootstraper.
 */
package com.dalrinex.m.fasooviewplus.polaris;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.dalrinex.m.authenticate.AuthenticatedToken;
import com.dalrinex.m.authenticate.AuthenticatedTokenProperty;
import com.dalrinex.m.capture.SecureCapture;
import com.dalrinex.m.device.Device;
import com.dalrinex.m.device.DeviceIdNullException;
import com.dalrinex.m.drm.DRMFile;
import com.dalrinex.m.drm.DRMManager;
import com.dalrinex.m.fasooviewplus.ClipboardManager;
import com.dalrinex.m.fasooviewplus.DirectorySelectActivity;
import com.dalrinex.m.fasooviewplus.DalrinexApplication;
import com.dalrinex.m.Native;
import com.dalrinex.m.fasooviewplus.R;
import com.dalrinex.m.fasooviewplus.UserSettingActivity;
import com.dalrinex.m.fasooviewplus.WatermarkMaker;
import com.dalrinex.m.fasooviewplus.location.GPSReceiver;
import com.dalrinex.m.io.DCFInputStream;
import com.dalrinex.m.license.License;
import com.dalrinex.m.policy.Policy;
import com.dalrinex.m.properties.NotSupportArtModeException;
import com.dalrinex.m.properties.PropertyManager;
import com.dalrinex.m.usage.UsageJSONManager;
import com.dalrinex.m.utils.SortUtils;
import com.privenex.polarisoffice6.OfficeLauncher;
import com.privenex.porting.AppStackManager;
import com.privenex.sdk.LifecycleListener;
import com.privenex.sdk.SdkManager;
import com.privenex.sdk.ErrorInfo;
import com.privenex.sdk.SdkConfig;
import com.privenex.sdk.LoadFailListener;
import com.privenex.sdk.NotificationListener;
import com.privenex.sdk.OfficeStateListener;
import com.privenex.sdk.FileTransferHandler;
import com.privenex.sdk.ActivityProvider;
import com.privenex.sdk.MultiLaunchDialog;
import com.privenex.sdk.Theme;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;

public class PolarisActivity extends Activity implements
		SecureCapture.SecureCaptureListener,
		ClipboardManager.ClipboardListener, GPSReceiver.GPSPolicyListner,
		LifecycleListener, com.privenex.sdk.WaterMarkProvider, NotificationListener, FileTransferHandler, MultiLaunchDialog {
	private final boolean USE_CUSTOM_UI_API = false;
	private static final String CLASSTAG = "PolarisActivity";
	/**
	 * Stripped from the intent data path before the file is deleted in onDestroy; for example
	 * "/fasoodrm/sdcard/a.doc" becomes "/sdcard/a.doc", and String.replace removes every
	 * occurrence, not just a leading one.
	 */
	public static final String PREFIX_DALRINEX = "/fasoodrm";

	private SecureCapture capture;

	/**
	 * Written as true by onSaveInstanceState; finding it in onCreate's saved state means the
	 * activity is being recreated rather than launched fresh.
	 */
	private final String EXTRA_DESTROYED = "DESTROYED";
	private final static String TAG = "Acme Viewer";

	/**
	 * mIsDrm starts true, and onCreate sets it to false only in its non-DRM branch.
	 */
	private boolean mIsDrm = true, mIsAfterDelete, mIsEditable;
	private boolean mFromFileList = false;
	private boolean mIsOfflineLicense = false;

	private AuthenticatedToken mAuthenticatedToken = null;

	private GPSReceiver gps = null;
	private Policy pol = null;
	private String mWaterMarkPath;
	// 핸들러 버전 extract
	private DCFInputStream eis = null; // input stream for drm
	private FileOutputStream mFO; // output stream for clear
	/**
	 * Reset by each prepareFileTransfer and set by any exception in prepare or save;
	 * endFileTransfer checks it to skip edit logging after a failed DRM save.
	 */
	private boolean mSaveFailed = false;
	/**
	 * Native memory handle from the launch intent. onDestroy frees it for HTTP downloads unless
	 * the document is being reopened, in which case reopenDocument passes it on.
	 */
	private long mMemoryHandle = 0;
	private long mMemoryFileHandleSize = 0;

	boolean isModified = true;
	/**
	 * 64 * 1024 = 65536 bytes, reused by every readFileData call.
	 */
	byte[] mBuffer = new byte[64 * 1024];
	private ClipboardManager mClipboardManager;
	private String mClipboardText;
	String mRootDomain = "";
	private boolean isUSBConnectionDectect;
	/**
	 * Set in onDestroy and polled by the countdown thread in onRightsRemoved, so that thread stops
	 * showing messages once the activity is gone.
	 */
	private boolean mDidDestory = false;
	private boolean mIsExtract = false;
	private boolean mIsSecureExtract = false;
	private boolean mIsReopen = false;
	/**
	 * Set by onUSBConnection; the next prepareFileTransfer then posts to mFinishHandler and
	 * returns 0 instead of opening a stream.
	 */
	private boolean mIsFinish = false;
	private Boolean mIsEncryptClipboard = false;
	private Boolean mIsFailOpen = false;
	/**
	 * True while this app's own save-as picker or settings screen is in front; verifyLoginSession
	 * then skips one expiry check and resets the flag.
	 */
	private boolean mIsDalrinexViewUI = false; // login framework만 사용하기 위한 변수.
	private boolean mIsHttpDown = false;

	private PropertyManager	mPropertyManager;
	private	Device					mDevice;

	private static final int REQUEST_CODE = 100;
	private String mFilePath;

	private String[] fontPaths = null;

	private final int ACTIVITY_SETTING = 1024;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_polaris);

		DalrinexApplication app = (DalrinexApplication) getApplicationContext();

		// May be null; the DRM branch below shows the offline message and finishes when it is.
		mAuthenticatedToken = app.getAuth();

		// Fills fontPaths before openDocument copies them into the config.
		getFontPath();

		// Both failures are only logged, leaving mPropertyManager or mDevice null; the DRM save
		// path in prepareFileTransfer passes both to DRMManager and reads the device id.
		try
		{
			mPropertyManager =  PropertyManager.getInstance( this );
			mDevice = new Device( this, mPropertyManager );
		} catch ( NotSupportArtModeException e ) {

			Log.e( "AcmeView", "error art mode (open document)" );

		} catch ( DeviceIdNullException e ) {

			Log.e( "AcmeView", "error empty device id (open document)" );
		}


		Bundle extras = getIntent().getExtras();

		// Without extras, onCreate returns before any document is opened.
		if (extras == null) {
			Log.e("AcmeView", "extras is null");
			return;
		}

		if (getIntent().hasExtra("from_filelist"))
			mFromFileList = extras.getBoolean("from_filelist");

		if (getIntent().hasExtra("Offline_license_mode")) {
			mIsOfflineLicense = extras.getBoolean("Offline_license_mode");
		}

		if (getIntent().hasExtra("mIsAfterDelete"))
			mIsAfterDelete = extras.getBoolean("mIsAfterDelete");

		if (getIntent().hasExtra("isEditable"))
			mIsEditable = extras.getBoolean("isEditable");

		if (getIntent().hasExtra("isSecureExtract")) {
			mIsSecureExtract = extras.getBoolean("isSecureExtract");
		} else {
			mIsSecureExtract = false;
		}

		if (getIntent().hasExtra("isExtract")) {
			mIsExtract = extras.getBoolean("isExtract");
		} else {
			mIsExtract = false;
		}

		if (getIntent().hasExtra("is_http_down")) {
			mIsHttpDown = extras.getBoolean("is_http_down");
		} else {
			mIsHttpDown = false;
		}

		if (getIntent().hasExtra("memoryFileHandle")) {
			mMemoryHandle = extras.getLong("memoryFileHandle");
		}

		if (getIntent().hasExtra("memoryFileHandleSize")) {
			mMemoryFileHandleSize = extras.getLong("memoryFileHandleSize");
		}

		if (getIntent().hasExtra("root_domain"))
			mRootDomain = extras.getString("root_domain");

		if (getIntent().hasExtra("key_filename")) {
			mFilePath = getIntent().getStringExtra("key_filename");
		}

		// On recreation of a DRM viewer, the session is rechecked and the activity finishes with
		// mIsReopen set, so onDestroy relaunches the document through reopenDocument instead of
		// restoring this instance.
		if (savedInstanceState != null
				&& savedInstanceState.getBoolean(EXTRA_DESTROYED) == true
				&& extras.getBoolean("isDrm", false) == true) {

			verifyLoginSession();
			mIsReopen = true;
			finish();
			return;
		}


		// Wraps the native handle so READ transfers can stream the DRM content from it.
		if (getIntent().hasExtra("drm_handle")) {
			long handle = this.getIntent().getExtras().getLong("drm_handle");
			eis = new DCFInputStream(handle);
		}

		if (getIntent().hasExtra("isDrm")
				&& extras.getBoolean("isDrm") == true) {
			mIsDrm = true;
			SdkConfig config = new SdkConfig();

			if (mAuthenticatedToken == null) {
				Log.d(TAG, "empty auth.");
				mMessageHandler.sendEmptyMessage(0);
				finish();
				return;
			}

			pol = mAuthenticatedToken.getPolicy();
			gps = app.getGPSReceiver();

			// Screen capture is turned off in the SDK only when the policy's isScreenCapture is
			// set. isUSBConnectionDectect copies that same flag, so the receiver is registered
			// here and unregistered in onDestroy.
			if (capture == null && pol.isScreenCapture()) {
				capture = new SecureCapture(this);
				config.options.captureAllowed = false;
				capture.setListener(this);
				isUSBConnectionDectect = pol.isScreenCapture();
				if (isUSBConnectionDectect) capture.registerReceiver();
			}

			// With a GPS receiver and a GPS policy, rights changes arrive through onRightsRemoved.
			if (gps != null && pol.isGPSEnable() == true) {
				Log.i("Acme View Plus", "Location base rights Observing");
				gps.setGPSPolicyListener(this);
				gps.setPolicy(pol, true, true);
			}

			config.fileTransferHandler = this;

			if (USE_CUSTOM_UI_API) {
				customUI(config);
			}

			if (getIntent().hasExtra("wm_filename")) {
				mWaterMarkPath = extras.getString("wm_filename");

				config.waterMarkProvider = this;
			}

			config.notificationListener = this;
			
			// Marks a failed load so that onDestroy clears the usage log instead of sending it;
			// prepareFileTransfer resets the flag.
			config.loadFailListener = new LoadFailListener() {
				
				@Override
				public void onLoadFail(
						LoadFailListener.LoadFailReason reason) {
					mIsFailOpen = true;
				}
			};

			// When either extract flag is set, the pause, resume and destroy paths leave the
			// clipboard untouched.
			mClipboardManager = new ClipboardManager(this, this);

			mClipboardManager.setExtract(mIsExtract, mIsSecureExtract);
			mClipboardManager.setEditable(mIsEditable);

			mClipboardManager.setRootDomain(mRootDomain);
			
			openDocument(config, mFilePath);

		} else { // no drm

			mIsDrm = false;
			SdkConfig config = new SdkConfig();
			config.fileTransferHandler = this;
			openDocument(config, mFilePath);
		}
	}

	/**
	 * Session check. The session ends at the last login time plus the login duration; for example,
	 * a login at T with duration D expires once now >= T + D. On expiry (unless mIsDalrinexViewUI
	 * is set), or when the over-open flag is set, the flag is cleared, the app logs out, a message
	 * is posted and false is returned.
	 */
	private boolean verifyLoginSession() {

		AuthenticatedTokenProperty atp = new AuthenticatedTokenProperty(
				this.getSharedPreferences("dalrinexLoginPref", 0));

		Long myTime = new java.util.Date().getTime();
		Long endTime = 0L;
		// For offline licenses endTime stays 0, so the time test is true for any current time, and
		// only mIsDalrinexViewUI or the over-open flag decides the outcome.
		if(!mIsOfflineLicense){
			endTime = atp.getLatestLoginTime().longValue()
					+ atp.getLoginTimeDuration().longValue();
		}

		if (atp.getOverOpenAllowTime()) {
			mIsDalrinexViewUI = false;
		}

		if ((endTime <= myTime && mIsDalrinexViewUI == false) || atp.getOverOpenAllowTime()) {
			atp.setOverOpenAllowTime(false);
			DalrinexApplication app = (DalrinexApplication) getApplicationContext();
			app.logout();
			Log.i("Viewer" , "Session time out. Clear login info:");

			if(mIsOfflineLicense){
				mMessageHandler.sendEmptyMessage(0);
			}else{
				mMessageHandler.sendEmptyMessage(1);
			}


			return false;
		}
		// The view-UI exemption lasts for one check only.
		mIsDalrinexViewUI = false;
		return true;
	}

	private void openDocument(SdkConfig config, String filePath) {

		config.lifecycleListener = this;
		config.fileSource = this;

		// On pause the current time is recorded and the clipboard text is stashed and cleared; on
		// resume the session is rechecked and the text is put back. The clipboard is therefore
		// empty while the office view is in the background.
		config.officeListener = new OfficeStateListener() {

			@Override
			public void onOfficeResume() {
				if(mIsDrm){
					// An expired session closes the whole office stack and sets mIsReopen, so
					// onDestroy relaunches through Bootstraper.
					if (verifyLoginSession() == false) {
						AppStackManager.closeAll();
						AppStackManager.clearAll();
						mIsReopen = true;
						return ;
					}

					if (mClipboardText != null && !mIsExtract && !mIsSecureExtract) {
						mClipboardManager.setClipboard(mClipboardText);
					}

					// A detected capture app closes the office stack; detaching the listener stops
					// further capture callbacks.
					if (capture != null && capture.searchMaliciousApp()) {
						PolarisActivity.this.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(
										PolarisActivity.this,
										String.format(
												getString(R.string.capture_capture_app_toast),
												capture.getMaliciousAppList()),
										Toast.LENGTH_LONG).show();
							}
						});
						capture.setListener(null);
						AppStackManager.closeAll();
						AppStackManager.clearAll();
					}
				}
			}

			@Override
			public void onOfficePause() {
				if(mIsDrm){
					AuthenticatedTokenProperty atp = new AuthenticatedTokenProperty(
							PolarisActivity.this.getSharedPreferences("dalrinexLoginPref", 0));
					atp.setCurrentTime();

					if (!mIsExtract && !mIsSecureExtract) {
						mClipboardText = mClipboardManager.getClipboardText();
						mClipboardManager.clearClipboard();
					}
				}
			}
		};

		// Editing is enabled only for editable documents that did not come from an HTTP download;
		// viewOnly and the five flags below it are always set opposite to each other.
		if (mIsEditable == true && mIsHttpDown == false) {

			config.options.viewOnly = false;
			config.options.b = true;
			config.options.a_4 = true;
			config.options.q = true;
			config.options.r_2 = true;
			config.options.y = true;
			// The text after the last dot is compared exactly and case-sensitively; for example,
			// "report.hwp" gives ".hwp" and stays view-only, while "report.doc" gives ".doc" and
			// stays editable.
			if (mFilePath.contains(".")){
				int len = mFilePath.lastIndexOf(".");
				String extName = mFilePath.substring(len);
				if(extName.equals(".hwp")){
					config.options.viewOnly = true;
					config.options.b = false;
					config.options.a_4 = false;
					config.options.q = false;
					config.options.r_2 = false;
					config.options.y = false;
				}
			}
		} else {

			config.options.viewOnly = true;
			config.options.b = false;
			config.options.a_4 = false;
			config.options.q = false;
			config.options.r_2 = false;
			config.options.y = false;
		}

		// These flags are false for every document, editable or not.
		config.options.z = false;

		config.options.c = false;
		config.options.j = false;
		config.options.i = false;
		config.options.u = false;
		config.options.t = false;
		config.options.v = false;
		config.options.k = false;
		config.options.w = false;
		
		// The SDK receives an empty array rather than null when no fonts were found.
		if(fontPaths == null){
			fontPaths = new String[0];
		}
		config.options.fontPaths = fontPaths;

		// Only the SAVEAS action gets a custom screen, the directory picker; null is returned for
		// any other action. Setting mIsDalrinexViewUI spares the picker from the next session
		// expiry check.
		config.activityProvider = new ActivityProvider() {
			@Override
			public Intent getCustomActivity(ActivityProvider.ActivityAction action) {
				Intent intent = null;
				if (action == ActivityProvider.ActivityAction.SAVEAS) {

					intent = new Intent(PolarisActivity.this,
							DirectorySelectActivity.class);

					intent.putExtra("TYPE", 6);
					intent.putExtra("SORT_MODE",
							SortUtils.SortMode.TITLE);
					intent.putExtra("SORT_WAY",
							SortUtils.SortWay.ASCENDING);
					intent.putExtra("START_PATH",
							mFilePath);
					intent.putExtra("from_docView",
							true);
					intent.putExtra("isDrm",
							mIsDrm);

					intent.putExtra("Offline_license_mode",
							mIsOfflineLicense);

					mIsDalrinexViewUI = true;

				}
				return intent;
			}
		};
		
		// The config must be registered before OfficeLauncher starts, because the launcher is
		// given only the command and the file name.
		SdkManager.getInstance().setConfig(config);

		Intent intent = new Intent((Activity) PolarisActivity.this,
				OfficeLauncher.class);
		// With NO_HISTORY the launcher leaves no back-stack entry; its result reaches
		// onActivityResult with REQUEST_CODE, which finishes this activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		intent.putExtra("INTCMD", 0);
		intent.putExtra("key_filename", filePath);

		((Activity) PolarisActivity.this).startActivityForResult(intent, REQUEST_CODE);
	}

	/**
	 * Collects the absolute path of every entry in the app's font folder. Returns false when the
	 * folder is missing, unreadable (listFiles returns null) or empty, and true otherwise.
	 */
	public Boolean getFontPath(){

		String mSdkFontPath 	= getFilesDir().getAbsolutePath();
		mSdkFontPath += "/DalrinexViewPlus/Font";

		File font = new File(mSdkFontPath);

		if (!font.exists()) {
			return false;
		}

		File[] fontList = font.listFiles();

		if(fontList != null){
			fontPaths = new String[fontList.length];

			for(int idx =0 ; idx < fontPaths.length; idx ++){
				fontPaths[idx] = new String(fontList[idx].getAbsolutePath());

			}

			if( fontPaths == null || fontPaths.length == 0){
				return false;
			}

			return true;
		}else {
			return false;
		}

	}

	private void customUI(SdkConfig config) {
		Theme theme = new Theme();

		theme.textColor = "#FFFAED7D";
		theme.accentColor = "#FF9FC93C";
		theme.backgroundColor = "#FFF15F5F";
		theme.defaultMode = Theme.ThemeMode.SECOND;

		config.theme = theme;
	}

	@Override
	public void onCreate(Activity activity) {

	}

	@Override
	public void onPause(Activity activity) {

	}

	/**
	 * Created during construction on the main thread, so its messages run there;
	 * getWaterMarkDrawable posts to it instead of closing the stack directly.
	 */
	public Handler mCloseHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			AppStackManager.closeAll();
			AppStackManager.clearAll();
			super.handleMessage(msg);
		};
	};

	@Override
	public void onResume(Activity activity) {
		// SDK lifecycle callback: a pending logout closes the office stack and is consumed, so it
		// happens only once.
		if (((DalrinexApplication) getApplication()).isLogout()) {
			((DalrinexApplication) getApplication()).setIsLogout(false);
			AppStackManager.closeAll();
			AppStackManager.clearAll();
		}
	}


	@Override
	public void onResume() {

		DalrinexApplication fa = (DalrinexApplication) getApplicationContext();
		// Marks the viewer as open; onDestroy clears the mark.
		fa.setIsViewerOpen(true);

		if(mIsDrm){
			if (capture != null && capture.searchMaliciousApp()) {
				PolarisActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(
								PolarisActivity.this,
								String.format(
										getString(R.string.capture_capture_app_toast),
										capture.getMaliciousAppList()),
								Toast.LENGTH_LONG).show();
					}
				});
				capture.setListener(null);
				AppStackManager.closeAll();
				AppStackManager.clearAll();

				// The Activity contract requires super.onResume on every path, including the early
				// return after a capture app is found.
				super.onResume();
				return;
			}
		}

		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean(EXTRA_DESTROYED, true);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {

		// DRM cleanup: clear the clipboard unless extracting, release the capture receiver and GPS
		// listener, send or clear usage logs off the main thread, and delete the source file when
		// requested.
		if (mIsDrm) {

			if (!mIsExtract && !mIsSecureExtract && mClipboardManager != null) {
				mClipboardManager.clearClipboard();
			}

			if (capture != null && isUSBConnectionDectect) {
				capture.unregisterReceiver();
			}

			if (gps != null) {
				gps.stop();
				gps.setGPSPolicyListener(null);
			}

			final DalrinexApplication app = (DalrinexApplication) getApplication();

			new Thread(new Runnable() {
				public void run() {

					UsageJSONManager jsonObject = app.getUsageManager();
					if (jsonObject != null) {
						// A failed open discards the collected usage entries instead of sending
						// them.
						if (mIsFailOpen)
							jsonObject.clear();
						else
							jsonObject.sendUsageLogAutoSave();
					}
				}
			}).start();

			if (mIsAfterDelete) {

				String deleteFilePath = this.getIntent().getData().getPath().replace(PREFIX_DALRINEX, "");
				File deleteFile = new File(deleteFilePath);
				deleteFile.delete();
			}
			// 뷰어를 나감

			app.setIsViewerOpen(false);

			// The shared GPS receiver is torn down only when the viewer was not opened from the
			// file list.
			if (!mFromFileList && app.getGPSReceiver() != null) {
				app.getGPSReceiver().stop();
				app.setGPSReceiver(null);
			}
		}
		
		((DalrinexApplication) getApplicationContext()).setIsViewerOpen(false);
		
		mDidDestory = true;
		
		// A reopen keeps the native memory alive, because reopenDocument passes its handle to the
		// relaunch; otherwise an HTTP download's memory is freed here.
		if (mIsReopen) {
			reopenDocument();
		} else if (mIsHttpDown) {
			Native.deleteNativeMemory(mMemoryHandle);
		}

		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The office launcher's return ends this viewer and flags a refresh. The settings screen
		// ends it on result 4096 or when the login token has been cleared.
		switch (requestCode) {
		case REQUEST_CODE:
			if(requestCode == REQUEST_CODE) {
				((DalrinexApplication) getApplication()).setIsRefresh(true);
				this.finish();
			}
			break;
		case ACTIVITY_SETTING:
			if(resultCode == 4096 || ((DalrinexApplication) getApplication()).getAuth() == null ){
				this.finish();
			}
			if(resultCode == UserSettingActivity.WILL_TIMECHEKC){
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onDecrypt() {
		// Once set, later SECOND-code notifications in onNotificationChange are encrypted too.
		mIsEncryptClipboard =  true;
	}

	@Override
	@SuppressLint("NewApi")
	public boolean onNotificationChange(NotificationListener.NotificationType from, boolean encrypt,
			Object notification) {


		return false;
	}

	/**
	 * Adds a single "DRM" entry to the SDK's menu; onClickMenu matches it by that exact title.
	 */
	@Override
	public ArrayList<MultiLaunchDialog.MenuItem> getMenuList() {
		ArrayList<MultiLaunchDialog.MenuItem> menuList = new ArrayList<MultiLaunchDialog.MenuItem>();

		MultiLaunchDialog.MenuItem drm = new MultiLaunchDialog.MenuItem("DRM", "DRM");
		menuList.add(drm);

		return menuList;
	}

	@Override
	public void onClickMenu(Activity activity, String title) {

		if (title.compareTo("DRM") == 0) {

			Intent popupIntent = new Intent(
					PolarisActivity.this,
					UserSettingActivity.class);

			popupIntent.putExtra("from_docView", true);
			popupIntent.putExtra("isDrm", mIsDrm);
			popupIntent.putExtra("Offline_license_mode",
					mIsOfflineLicense);

			// Exempts the settings screen from the next session expiry check, as the save-as
			// picker is.
			mIsDalrinexViewUI = true;
			startActivityForResult(popupIntent, ACTIVITY_SETTING);
		}

		return;
	}

	/**
	 * Flags a refresh and, when a usage manager exists, logs code 12 with the current time and
	 * position; a JSON failure is only logged.
	 */
	public void addEditLogs() {
		DalrinexApplication mApplication = (DalrinexApplication) getApplication();

		mApplication.setIsRefresh(true);

		try {

			if (mApplication.getUsageManager() != null)
				mApplication.getUsageManager().addUsageLog(
						12, new Date(),
						mApplication.getLatitude(), mApplication.getLongitude());
		} catch (JSONException e) {

			Log.e("AcmeViewPlus", "parsing fail");
		}
	}

	@Override
	public void onLocationChanged(double lat, double lon) {

	}

	@Override
	public void onError(String provide) {

	}

	@Override
	public void onRightsRemoved(final License.Rights right) {
		Log.i("onRightsRemoved", "onRightsRemoved -- " + right.toString());

		// Losing save rights means nothing for a read-only document.
		if (mIsEditable == false
				&& right == License.Rights.SECURE_SAVE) {
			return;
		}
		
		// With isModified true, the expression is false for editable documents and true for
		// read-only ones. Read-only documents close at once, while editable ones get the full
		// countdown.
		boolean isEdit = mIsEditable && (!mIsEditable || isModified) ? false : true;

		if (isEdit) {
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (right == License.Rights.VIEW) {
						Toast.makeText(
								PolarisActivity.this,
								getString(R.string.now_location_no_view),
								Toast.LENGTH_LONG).show();
					} else if (right == License.Rights.SECURE_SAVE) {
						Toast.makeText(
								PolarisActivity.this,
								getString(R.string.now_location_no_edit),
								Toast.LENGTH_LONG).show();
					}
				}
			});

			AppStackManager.closeAll();
			AppStackManager.clearAll();
		}

		// Countdown thread: messages at 0 s (60), 30 s (30) and 50 s (10), then the final message
		// at 60 s, which closes the stack. Each step is abandoned once onDestroy has run.
		new Thread(new Runnable() {
			@Override
			public void run() {
				showMessage(60, right);

				try {
					Thread.sleep(30000);
				} catch (InterruptedException e) {
					Log.e("AcmeViewPlus", "remove rights - sleep fail");
				}

				if (mDidDestory)
					return;

				showMessage(30, right);

				try {
					Thread.sleep(20000);
				} catch (InterruptedException e) {
					Log.e("AcmeViewPlus", "remove rights - sleep fail(2)");
				}

				if (mDidDestory)
					return;

				showMessage(10, right);

				try {
					Thread.sleep(10000);
				} catch (InterruptedException e) {
					Log.e("AcmeViewPlus", "remove rights - sleep fail(3)");
				}

				if (mDidDestory)
					return;

				showMessage(0, right);
			}
		}).start();
	}

	public Handler mFinishHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			AppStackManager.closeAll();
			AppStackManager.clearAll();

			super.handleMessage(msg);
		};
	};

	/**
	 * Used when endFileTransfer fails: shows the license message, then closes the office stack.
	 */
	public Handler mFinishAndShowMsgHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Toast.makeText(PolarisActivity.this,
					PolarisActivity.this.getString(R.string.exceed_plus_license), Toast.LENGTH_LONG).show();
			AppStackManager.closeAll();
			AppStackManager.clearAll();
			super.handleMessage(msg);
		};
	};

	/**
	 * Toasts on the UI thread. A nonzero time formats the remaining seconds into the warning, and
	 * zero shows the exit message and closes the stack. Rights other than VIEW and SECURE_SAVE get
	 * no toast, but zero still closes.
	 */
	public void showMessage(final int time, final License.Rights r) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (time != 0) {
					if (r == License.Rights.VIEW) {
						Toast.makeText(
								PolarisActivity.this,
								String.format(
										getString(R.string.now_location_no_view_will_exit),
										time), Toast.LENGTH_LONG)
										.show();
					} else if (r == License.Rights.SECURE_SAVE) {
						Toast.makeText(
								PolarisActivity.this,
								String.format(
										getString(R.string.now_location_no_edit_will_exit),
										time), Toast.LENGTH_LONG)
										.show();
					}
				} else {
					if (r == License.Rights.VIEW) {
						Toast.makeText(
								PolarisActivity.this,
								getString(R.string.now_location_no_view_exit),
								Toast.LENGTH_LONG).show();
					} else if (r == License.Rights.SECURE_SAVE) {
						Toast.makeText(
								PolarisActivity.this,
								getString(R.string.now_location_no_edit_exti),
								Toast.LENGTH_LONG).show();
					}

					AppStackManager.closeAll();
					AppStackManager.clearAll();
				}
			}
		});
	}

	/**
	 * Clipboard bridge for DRM documents, where onCreate created mClipboardManager. An encrypt
	 * request encrypts and latches mIsEncryptClipboard; code FIRST decrypts; code SECOND encrypts
	 * only after that latch; empty text is ignored.
	 */
	@Override
	public boolean onNotificationChange(boolean encrypt, Object notification) {
		
		
		if (mIsDrm) {
			
			ErrorInfo error = (ErrorInfo) notification;
			
			
			String text = error.message;
			
			if (text != null && !"".equals(text)) {
				if (encrypt) {

					mIsEncryptClipboard = true;
					mClipboardManager.encryptTextDataByHandler(text);
				} else if (error.code == NotificationListener.NotificationCodes.FIRST) {
					mClipboardManager.decryptTextData(text);
				} else if (error.code == NotificationListener.NotificationCodes.SECOND
						&& mIsEncryptClipboard) {
					mClipboardManager.encryptTextDataByHandler(text);

				}
			}
		}
		return false;
	}
	
	/**
	 * A USB connection closes the office stack and sets mIsFinish, so the next file transfer is
	 * refused.
	 */
	@Override
	public void onUSBConnection() {

		PolarisActivity.this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(PolarisActivity.this,
						getString(R.string.capture_usb_toast),
						Toast.LENGTH_LONG).show();
			}
		});
		AppStackManager.closeAll();
		AppStackManager.clearAll();

		mIsFinish = true;
	}

	/**
	 * Landscape (height < width) uses the file with ".png" replaced by "Land.png", so "wm.png"
	 * becomes "wmLand.png". A missing bitmap flags the document to close, posts to mCloseHandler
	 * and returns null.
	 */
	@Override
	public Drawable getWaterMarkDrawable(int width, int height) {
		String tmpPath = mWaterMarkPath.replace(".png", "Land.png");

		int defWidth;
		int defheight;

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);

		defheight = size.y;
		defWidth = size.x;

		WatermarkMaker wmm = new WatermarkMaker(PolarisActivity.this, null,
				null, null, null);

		DalrinexApplication app = (DalrinexApplication) getApplicationContext();
		Drawable d;

		if (defheight < defWidth) {
			Bitmap b = wmm.getWatermarkBitmap(tmpPath);

			if (b == null) {

				app.setIsNeedCloseDoc(true);

				mCloseHandler.sendEmptyMessage(0);
				return null;
			}

			d = new BitmapDrawable(this.getResources(), b);

		} else {
			Bitmap b = wmm.getWatermarkBitmap(mWaterMarkPath);

			if (b == null) {

				app.setIsNeedCloseDoc(true);
				mCloseHandler.sendEmptyMessage(0);
				return null;

			}

			d = new BitmapDrawable(this.getResources(), b);
		}

		// Alpha 100 on the 0–255 scale keeps the watermark translucent; the bounds cover the full
		// requested area.
		d.setAlpha(100);
		d.setBounds(0, 0, width, height);
		return d;
	}

	@Override
	public void onCaptureFileDeleted(String arg0) {
		PolarisActivity.this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(PolarisActivity.this,
						getString(R.string.capture_delete_image),
						Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	public void onCaptureEvent() {}

	@Override
	public void IsExportPdf(boolean isExportPDF) {
		
	}
	
	/**
	 * READ rewinds eis and returns its length cast to int; SAVE opens a target and returns 0. Any
	 * exception is logged and sets mSaveFailed, and the size returned stays at whatever was
	 * reached before the failure.
	 */
	@Override
	public int prepareFileTransfer(FileTransferHandler.Mode mode, String path) {

		mIsFailOpen = false;
		mSaveFailed = false;

		if (mIsFinish) {
			mFinishHandler.sendEmptyMessage(0);

			return 0;
		}

		int size = 0;

		try {
			if (mode == FileTransferHandler.Mode.READ) {
				size = (int) eis.getLength();
				eis.seek(0);
			} else if (mode == FileTransferHandler.Mode.SAVE) {
				// edit handle
				int isDecryptContent = 1;

				// Content-decrypt flag passed to reOpenDRMFile: 0 only when saving back to the
				// path already open from the file list, 1 otherwise.
				if (mFromFileList && mFilePath.compareTo(path) == 0) {
					isDecryptContent = 0;
				}

				if (mIsDrm) {

					// The save stream replaces eis; Native receives its handle and the device id
					// before reOpenDRMFile creates the copy handle that saveFileData writes to.
					DRMManager manager = new DRMManager(mPropertyManager, mAuthenticatedToken,
							mDevice, null);
					// write 겸용이다.
					eis = manager.getDCFInputStreamForSave(new DRMFile(
							mFilePath), false, 2);
					com.dalrinex.m.Native.setDrmHandle(eis.getHandle());
					com.dalrinex.m.Native.setDeviceId(mDevice.getDeviceId());

					long handle = com.dalrinex.m.Native.reOpenDRMFile(path, eis
							.getHandle(), isDecryptContent);
					eis.setCopyHandle(handle);
				}
				else {
					File file = new File(path);
					mFO = new FileOutputStream(file);
				}
			}
		} catch (Exception te) {
			Log.e("AcmeViewPlus","open - prepare : " + te.getMessage());
			mSaveFailed = true;
		}

		return size;
	}

	/**
	 * Returns null at end of stream or on error. A full read returns mBuffer itself, which the
	 * next call overwrites, so callers must consume it first; a short read of, say, 1000 bytes
	 * returns a fresh 1000-byte copy.
	 */
	@Override
	public byte[] readFileData(String mFilePath) {

		try {

			int len = eis.read(mBuffer);

			if (len > 0) {
				if (len == mBuffer.length) {
					return mBuffer;
				} else {
					byte[] ret = new byte[len];
					System.arraycopy(mBuffer, 0, ret, 0, len);
					return ret;
				}
			} else {
				return null;
			}
		} catch (Exception te) {
			return null;
		}
	}

	/**
	 * DRM data goes to the copy handle and the encrypted size is updated on the final chunk; plain
	 * files go to mFO. Any exception sets mSaveFailed.
	 */
	@Override
	public void saveFileData(String path, byte[] data, boolean isFinal) {

		try {

			Log.e("", "saveFileData path:" + path + " isFinal:" + isFinal);
			if (mIsDrm) {

				com.dalrinex.m.Native.writeByteToDRMFile(eis.getCopyHandle(),
						data, data.length);

				if (isFinal) {
					if (com.dalrinex.m.Native
							.updateEncryptContentSizeForFed4(eis.getCopyHandle()) < 0) {

						Log.e("AcmeViewPlus", "updateEncryptContentSizeForFed4 failed");
					}

					// endFileTransfer closes eis's main handle, so the copy is closed here only
					// when it is a different handle, which avoids closing one handle twice.
					if (eis.getHandle() != eis.getCopyHandle()) {
						com.dalrinex.m.Native.close(eis.getCopyHandle());
					}
				}

			} else {
				mFO.write(data);
			}
		} catch (Exception te) {
			Log.e("AcmeViewPlus","save error : " + te.getMessage());
			mSaveFailed = true;
		}
	}

	public long length(String path) {
		return 0;
	}

	/**
	 * Always closes and drops eis first. After a successful DRM save, the saved path becomes
	 * mFilePath and mFromFileList is set, so a later save to that same path passes 0 as the
	 * decrypt flag.
	 */
	@Override
	public void endFileTransfer(FileTransferHandler.Mode mode, String mFilePath) {

		try {
			if (eis != null) {
				com.dalrinex.m.Native.close(eis.getHandle());
				eis = null;
			}

			if (mode == FileTransferHandler.Mode.SAVE) {
				if (mIsDrm) {

					if (mSaveFailed) {
						return;
					}

					if (!mFromFileList) {
						mFromFileList = true;
					}

					this.mFilePath = mFilePath;

					addEditLogs();
					return;
				}

				if (mFO != null) {
					mFO.close();
					mFO = null;
				}
			}
		} catch (Exception e) {
			// Any failure here closes the viewer with the license message and drops eis.
			mFinishAndShowMsgHandler.sendEmptyMessage(0);
			eis = null;
			return;
		}
	}
	
	/**
	 * Relaunches through Bootstraper with the current file, memory handle and source flags;
	 * onDestroy calls it when mIsReopen is set.
	 */
	private void reopenDocument() {

		Intent intent = new Intent(this,
				com.dalrinex.m.fasooviewplus.Bootstraper.class);
		intent.putExtra("memoryFileHandle", mMemoryHandle);
		intent.putExtra("memoryFileSize", mMemoryFileHandleSize);
		intent.putExtra("key_filename", mFilePath);
		intent.putExtra("is_http_down", mIsHttpDown);
		intent.putExtra("from_filelist", mFromFileList);
		startActivity(intent);
	}

	/**
	 * What 0 shows the offline-login message, what 1 shows the session-timeout message, and any
	 * other value shows nothing.
	 */
	public Handler mMessageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				Toast.makeText(PolarisActivity.this,
						getString(R.string.login_offline_message),
						Toast.LENGTH_LONG).show();
				break;

			case 1:
				Toast.makeText(PolarisActivity.this,
						getString(R.string.login_timeout_exit_message), Toast.LENGTH_LONG)
						.show();
			}

			super.handleMessage(msg);
		}
	};

}
