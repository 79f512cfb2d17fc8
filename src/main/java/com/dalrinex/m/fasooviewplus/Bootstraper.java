/*
 * Prepares a document for viewing by reading its DRM header from a file path or a native memory
 * handle. Plain documents go straight to PolarisActivity. For DRM documents it resolves the root
 * domain, reuses or obtains an authenticated token, then fetches a license and a decrypting
 * stream. Control runs onCreate → checkDocument → LoginTask (login, certificate bootstrap, policy)
 * when no token is at hand → LicenseTask → onLicensed, which opens the viewer, returns
 * RESULT_LICENSE_UPDATED, or starts DirectorySelectActivity and copies the result out in
 * onActivityResult. Both AsyncTasks share mAuth, mRootDomain, mPropManager and mDevice, so
 * mPropManager's current root domain is set before either task starts. Failures that stop the flow
 * end in a modal error dialog whose OK button finishes the activity.
 */
package com.dalrinex.m.fasooviewplus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.dalrinex.m.Native;
import com.dalrinex.m.authenticate.AuthenticatedToken;
import com.dalrinex.m.authenticate.AuthenticatedTokenManager;
import com.dalrinex.m.authenticate.AuthenticatedTokenProperty;
import com.dalrinex.m.authenticate.PasswordEncryptFailException;
import com.dalrinex.m.bootstrap.BootstrapManager;
import com.dalrinex.m.dcf.NotDRMFileException;
import com.dalrinex.m.device.Device;
import com.dalrinex.m.device.DeviceIdNullException;
import com.dalrinex.m.drm.DRMFile;
import com.dalrinex.m.drm.DRMFileInitializeException;
import com.dalrinex.m.drm.DRMHeader;
import com.dalrinex.m.drm.DRMManager;
import com.dalrinex.m.drm.NotSupportedFED5HeaderVersionException;
import com.dalrinex.m.drm.RevokedDRMFileException;
import com.dalrinex.m.fasooviewplus.polaris.PolarisActivity;
import com.dalrinex.m.http.HttpRequestFailException;
import com.dalrinex.m.http.HttpResponseFailException;
import com.dalrinex.m.http.NullQueryValueException;
import com.dalrinex.m.io.DCFInputStream;
import com.dalrinex.m.license.EmailEmptyException;
import com.dalrinex.m.license.ExpiredLicenseException;
import com.dalrinex.m.license.InvalidLicenseException;
import com.dalrinex.m.license.License;
import com.dalrinex.m.license.LicenseManager;
import com.dalrinex.m.license.NotStartedLicenseException;
import com.dalrinex.m.policy.Policy;
import com.dalrinex.m.policy.PolicyManager;
import com.dalrinex.m.properties.NoDomainMapException;
import com.dalrinex.m.properties.NotSupportArtModeException;
import com.dalrinex.m.properties.PropertyManager;
import com.dalrinex.m.usage.UsageJSONManager;
import com.dalrinex.m.utils.SortUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Date;

/**
 * 문서를 열기 전 처리: DRM 문서인지 확인하고, 필요하면 그 문서의 서버에 로그인(인증서 bootstrap, 정책)한 뒤
 * 라이선스를 받아 복호화 스트림을 만들어 문서 뷰어(PolarisActivity)에 넘긴다. DRM 문서가 아니면 그대로 넘긴다.
 * <ul>
 * <li>bootstrap_type 0 : 문서 열기 (FileOpenActivity, LinkFileListActivity, PolarisActivity 재열기)</li>
 * <li>bootstrap_type 1 : 라이선스 발급 (FileInfoActivity, 성공하면 RESULT_LICENSE_UPDATED)</li>
 * <li>bootstrap_type 2 : 복호화해서 다른 이름으로 저장 (DirectorySelectActivity TYPE_DECRYPT_SAVEAS)</li>
 * </ul>
 */
public class Bootstraper extends Activity implements EventConstants {
	private static final String TAG = "Bootstraper";

	/**
	 * Values of the "bootstrap_type" extra. onCreate falls back to BOOTSTRAP_OPEN when the extra
	 * is absent.
	 */
	public static final int BOOTSTRAP_OPEN = 0;
	public static final int BOOTSTRAP_LICENSE = 1;
	public static final int BOOTSTRAP_DECRYPT = 2;

	/** FileInfoActivity: 라이선스를 받았다 */
	public static final int RESULT_LICENSE_UPDATED = 10001;

	/**
	 * Request code for DirectorySelectActivity. onActivityResult ignores results carrying any
	 * other code.
	 */
	private static final int ACTIVITY_DECRYPT_SAVEAS = 1;

	/**
	 * Dialog ids for showDialog/removeDialog, dispatched in onCreateDialog.
	 */
	private final int DIALOG_PROGRESS = 1;
	private final int DIALOG_ERROR_MESSAGE = 2;
	private final int DIALOG_LOGIN = 99;

	private int mType;
	private String mFilePath;
	private String mFileTitle;
	private boolean mFromFileList;
	/**
	 * When true, the document lives in native memory (mMemoryHandle, mMemorySize) instead of at
	 * mFilePath. Header reading, stream creation, editability and the recent-list entry all branch
	 * on it.
	 */
	private boolean mIsHttpDown;
	private long mMemoryHandle;
	private long mMemorySize;
	private String mLinkFileUrl;
	private boolean mIsAfterDelete;

	private PropertyManager mPropManager;
	private Device mDevice;
	/**
	 * Taken from the application when the document's root domain matches the application's current
	 * domain, otherwise filled in by LoginTask. It is reset to null when login fails.
	 */
	private AuthenticatedToken mAuth;
	private DRMHeader mDRMHeader;
	/**
	 * Root domain mapped from the document header's domain code. After a successful login it is
	 * replaced by the domain mPropManager reports.
	 */
	private String mRootDomain;

	private String mUserId;
	/**
	 * Holds the typed password only when the auto-login box was ticked. It is kept from the login
	 * dialog until LoginTask succeeds, then cleared.
	 */
	private String mTempPassword;
	/**
	 * Kept in a field because the checkbox lives in a dialog that is removed and rebuilt on each
	 * showing.
	 */
	private boolean isCheckedAutoLogin;

	/**
	 * Filled by popupError just before showDialog so that onCreateDialog can build the error
	 * dialog from them.
	 */
	private String m_strErrTitle;
	private String m_strErrMsg;
	private String m_strErrReason;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without extras there is no document to open, so the activity ends silently.
		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			finish();
			return;
		}
		mType = extras.getInt("bootstrap_type", BOOTSTRAP_OPEN);
		mFilePath = extras.getString("key_filename");
		mFileTitle = extras.getString("key_fileTitle");
		// The title falls back to the file name. Memory documents with no title stay null.
		if (mFileTitle == null && mFilePath != null)
			mFileTitle = new File(mFilePath).getName();
		mFromFileList = extras.getBoolean("from_filelist", false);
		mIsHttpDown = extras.getBoolean("is_http_down", false);
		mMemoryHandle = extras.getLong("memoryFileHandle", 0);
		mMemorySize = extras.getLong("memoryFileSize", 0);
		mLinkFileUrl = extras.getString("linkFileUrl");
		mIsAfterDelete = extras.getBoolean("mIsAfterDelete", false);

		// Each setup failure reports its own code. For example 4102 & 0xf000 = 4096, which gives
		// the common error title.
		try {
			mPropManager = PropertyManager.getInstance(getApplicationContext());
		} catch (NotSupportArtModeException e) {
			notifyError(4102, null);
			return;
		}

		try {
			mDevice = new Device(this, mPropManager);
		} catch (DeviceIdNullException e) {
			notifyError(28673, null);
			return;
		}

		// Both setup steps succeeded, so the document check can start.
		checkDocument();
	}

	/** DRM 문서인지 확인하고 다음 단계로 넘어간다. */
	private void checkDocument() {
		try {
			// NotDRMFileException is not an error here. It marks a plain document, handled below
			// through a null header.
			mDRMHeader = readDRMHeader();
		} catch (NotDRMFileException e) {
			mDRMHeader = null;
		} catch (RevokedDRMFileException e) {
			notifyError(4100, null);
			return;
		} catch (NotSupportedFED5HeaderVersionException e) {
			popupError(getString(R.string.server_not_supported_fed5), null, 4096);
			return;
		} catch (DRMFileInitializeException e) {
			notifyError(4098, null);
			return;
		} catch (IOException e) {
			// An I/O failure on a memory document is reported as a DRM access error (4098), and on
			// a file as a normal-file access error (4099).
			notifyError(mIsHttpDown ? 4098 : 4099, null);
			return;
		}

		// Only opening accepts a plain document. License issuing and decrypting need a DRM header,
		// so they report 4098.
		if (mDRMHeader == null) {
			if (mType == BOOTSTRAP_OPEN) {
				openNormalDocument();
			} else {
				notifyError(4098, null);
			}
			return;
		}

		// Headers of these two types are refused with a common-category dialog instead of being
		// licensed.
		if (mDRMHeader.getType() == DRMHeader.TYPE_NX || mDRMHeader.getType() == DRMHeader.TYPE_WRAPSODY) {
			popupError(getString(R.string.err_DONOT_SUPPORT_DRM_FILE), null, 4096);
			return;
		}

		// The header's domain code bytes are looked up in the property domain map. An unmapped
		// code gives 12294 (no domain map).
		mRootDomain = mPropManager.getRootDomain(new String(mDRMHeader.getDomainCode()));
		if (mRootDomain == null) {
			notifyError(12294, null);
			return;
		}

		DalrinexApplication app = (DalrinexApplication) getApplication();
		// The cached application token is reused only for the same root domain. A document from
		// another server needs a fresh login.
		if (mRootDomain.equals(app.getDomainCode()))
			mAuth = app.getAuth();

		if (mAuth != null) {
			// The managers built in LicenseTask read the server from mPropManager, so the current
			// root domain is switched first.
			mPropManager.setCurrentRootDomain(mRootDomain);
			new LicenseTask().execute();
			return;
		}

		// 문서의 서버에 로그인한다 (저장된 자동 로그인 정보가 있으면 그것으로)
		mPropManager.setCurrentRootDomain(mRootDomain);
		LoginInfo loginInfo = LoginPreferences.getInstance(getApplicationContext()).getUserInfo(mRootDomain);
		// A stored auto-login counts only while its valid time, in epoch milliseconds, is later
		// than now. An expired entry is deleted and the login dialog is shown instead.
		if (loginInfo != null && loginInfo.getValidTime() > new Date().getTime()) {
			mUserId = loginInfo.getId();
			// The stored password is recovered with the root domain and the device id it was saved
			// under in LoginTask.onPostExecute.
			new LoginTask().execute(mUserId, loginInfo.getPassword(this, mRootDomain, mDevice.getDeviceId()));
		} else {
			if (loginInfo != null)
				LoginPreferences.getInstance(getApplicationContext()).removeUserInfo(mRootDomain);
			showDialog(DIALOG_LOGIN);
		}
	}

	private DRMHeader readDRMHeader() throws NotDRMFileException, RevokedDRMFileException,
			NotSupportedFED5HeaderVersionException, DRMFileInitializeException, IOException {
		// A memory document's header is decoded straight from the native handle. Any nonzero
		// decode result is treated as an initialization failure.
		if (mIsHttpDown) {
			DRMHeader header = new DRMHeader();
			if (header.decodeAvailable(mMemoryHandle, 0, (int) mMemorySize) != 0)
				throw new DRMFileInitializeException();
			return header;
		}
		// A missing path or a path that is not a regular file becomes an IOException, so
		// checkDocument reports 4099.
		if (mFilePath == null || !new File(mFilePath).isFile())
			throw new IOException("no file: " + mFilePath);
		return new DRMFile(mFilePath).getDRMHeader();
	}

	/** DRM 문서가 아닌 문서는 그대로 뷰어에 넘긴다. */
	private void openNormalDocument() {
		// Wraps the plain document in a DCFInputStream so the viewer gets a handle in the same way
		// as for DRM documents.
		DCFInputStream dcfis;
		try {
			if (mIsHttpDown)
				dcfis = new DCFInputStream(mMemoryHandle, mMemorySize);
			else
				dcfis = new DCFInputStream(new File(mFilePath));
		} catch (Exception e) {
			Log.e(TAG, "error open document : " + e.getMessage());
			notifyError(4099, null);
			return;
		}
		addLinkFile();

		Intent intent = getViewerIntent(dcfis);
		intent.putExtra("isDrm", false);
		// Only local files are offered for editing, because a memory document has no file to save
		// back to.
		intent.putExtra("isEditable", !mIsHttpDown);
		startActivity(intent);
		finish();
	}

	/**
	 * Builds the viewer intent shared by plain and DRM documents. It also registers the stream
	 * handle with Native before the viewer starts.
	 */
	private Intent getViewerIntent(DCFInputStream dcfis) {
		Intent intent = new Intent(this, PolarisActivity.class);
		if (mFilePath != null)
			intent.setData(Uri.fromFile(new File(mFilePath)));
		intent.putExtra("drm_handle", dcfis.getHandle());
		Native.setDrmHandle(dcfis.getHandle());
		intent.putExtra("key_filename", mFilePath);
		intent.putExtra("from_filelist", mFromFileList);
		intent.putExtra("is_http_down", mIsHttpDown);
		if (mIsHttpDown) {
			intent.putExtra("memoryFileHandle", mMemoryHandle);
			intent.putExtra("memoryFileHandleSize", mMemorySize);
		}
		if (mIsAfterDelete)
			intent.putExtra("mIsAfterDelete", true);
		return intent;
	}

	/** 연 문서를 최근 문서(링크 목록)에 남긴다. */
	private void addLinkFile() {
		// A link URL takes precedence over a local path. A memory document without a URL is not
		// recorded.
		LinkFileInfo info;
		if (mLinkFileUrl != null)
			info = new LinkFileInfo(mFileTitle, mLinkFileUrl, LinkFileInfo.LINK_FILE);
		else if (!mIsHttpDown && mFilePath != null)
			info = new LinkFileInfo(mFileTitle, mFilePath, LinkFileInfo.READ_FILE);
		else
			return;
		// Database failures are only logged, so a broken recent list never blocks opening the
		// document.
		try {
			DalrinexDatabase db = new DalrinexDatabase().open(getApplicationContext());
			db.insertLinkItem(info);
			db.close();
		} catch (RuntimeException e) {
			Log.e(TAG, "error insert link file : " + e.getMessage());
		}
	}

	/** 라이선스를 받아 문서를 뷰어에 넘기거나(열기), 결과를 돌려주거나(발급), 저장할 곳을 고르게 한다(복호화). */
	private void onLicensed(DCFInputStream dcfis, License license) {
		// Runs on the UI thread after LicenseTask succeeds, and closes or hands over dcfis on
		// every branch except the usage-logging errors it swallows.
		DalrinexApplication app = (DalrinexApplication) getApplication();
		Policy policy = mAuth.getPolicy();
		double lat = app.getLatitude();
		double lng = app.getLongitude();

		LoginHistoryPreferences history = new LoginHistoryPreferences(getSharedPreferences(LoginHistoryPreferences.LOGIN_PREPERENCES_FILENAME, MODE_PRIVATE));
		// Editing needs the license's SECURE_SAVE right. When a policy exists, the right must also
		// hold at the current latitude and longitude. With no policy, the license alone decides.
		boolean editable = license.hasRights(License.Rights.SECURE_SAVE)
				&& (policy == null || policy.hasRights(License.Rights.SECURE_SAVE, lat, lng));
		// Records whether an edit or a view license was issued for this domain, before the branch
		// on mType.
		history.putIssuedLicenseType(mRootDomain, editable ? LoginHistoryPreferences.IUSSED_LICESE_EDIT : LoginHistoryPreferences.IUSSED_LICESE_VIEW);

		// License issuing only needed the license, so the stream is closed and the caller gets
		// RESULT_LICENSE_UPDATED.
		if (mType == BOOTSTRAP_LICENSE) {
			closeQuietly(dcfis);
			setResult(RESULT_LICENSE_UPDATED);
			finish();
			return;
		}

		// The stream stays open and only its handle travels through the intent. onActivityResult
		// rebuilds a stream from that handle to copy the plaintext.
		if (mType == BOOTSTRAP_DECRYPT) {
			Intent intent = new Intent(this, DirectorySelectActivity.class);
			intent.putExtra(DirectorySelectActivity.TYPE, DirectorySelectActivity.TYPE_DECRYPT_SAVEAS);
			intent.putExtra(DirectorySelectActivity.CURRENT_PATH, mFilePath);
			intent.putExtra(DirectorySelectActivity.FILE_HANDLE, dcfis.getHandle());
			intent.putExtra(DirectorySelectActivity.SORTMODE, SortUtils.SortMode.TITLE);
			intent.putExtra(DirectorySelectActivity.SORTWAY, SortUtils.SortWay.ASCENDING);
			startActivityForResult(intent, ACTIVITY_DECRYPT_SAVEAS);
			return;
		}

		// The location check on viewing applies only when a policy exists. Without the right at
		// the current location, the stream is closed and a license-category error is shown.
		if (policy != null && !policy.hasRights(License.Rights.VIEW, lat, lng)) {
			closeQuietly(dcfis);
			popupError(getString(R.string.now_location_no_view), null, 20480);
			return;
		}

		// Usage logging is best effort. Any exception is logged and the document still opens.
		if (policy != null && policy.isUseLogging()) {
			try {
				UsageJSONManager usage = new UsageJSONManager(mAuth, mPropManager, mDRMHeader, mFileTitle);
				usage.initUsageLog(getLocalIpAddress(), license);
				usage.addUsageLog(LicenseManager.PURPOSE_READ, new Date(), lat, lng);
				app.setUsageManager(usage);
			} catch (Exception e) {
				Log.e(TAG, "error usage log : " + e.getMessage());
			}
		}

		addLinkFile();

		Intent intent = getViewerIntent(dcfis);
		intent.putExtra("isDrm", true);
		intent.putExtra("isEditable", editable && !mIsHttpDown);
		intent.putExtra("isExtract", license.hasRights(License.Rights.EXTRACT));
		intent.putExtra("isSecureExtract", license.hasRights(License.Rights.SECURE_EXTRACT));
		intent.putExtra("root_domain", mRootDomain);
		intent.putExtra("Offline_license_mode", app.getOfflineLicense());
		// A watermark image is made only when the policy lists at least one watermark. A null path
		// from the maker just omits the extra.
		if (policy != null && policy.getWatermarks() != null && policy.getWatermarks().size() > 0) {
			String wmPath = new WatermarkMaker(this, mPropManager, mAuth, mFilePath, mFileTitle).makeWatermarkImage();
			if (wmPath != null)
				intent.putExtra("wm_filename", wmPath);
		}
		startActivity(intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != ACTIVITY_DECRYPT_SAVEAS)
			return;
		// Cancel, no data or no chosen path ends the activity without writing anything.
		if (resultCode != RESULT_OK || data == null || !data.hasExtra(DirectorySelectActivity.RESULT_PATH)) {
			finish();
			return;
		}
		String path = data.getStringExtra(DirectorySelectActivity.RESULT_PATH);
		// Rebuilds the decrypting stream from the handle that onLicensed put into the
		// DirectorySelectActivity intent and that is expected to come back in the result.
		DCFInputStream dcfis = new DCFInputStream(data.getLongExtra(DirectorySelectActivity.FILE_HANDLE, 0));
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			byte[] buffer = new byte[64 * 1024];
			int len;
			// Rewinds to the start so the whole plaintext is copied, whatever position the stream
			// was left at.
			dcfis.seek(0);
			// Copies in 64 KiB chunks until read returns zero or less.
			while ((len = dcfis.read(buffer)) > 0)
				out.write(buffer, 0, len);
			((DalrinexApplication) getApplication()).setIsRefresh(true);
			Toast.makeText(this, getString(R.string.decrypt_success_message), Toast.LENGTH_LONG).show();
			finish();
		} catch (IOException e) {
			// A partial output file is deleted. Code 24577 maps to the decrypt-content category
			// (24577 & 0xf000 = 24576).
			new File(path).delete();
			notifyError(24577, e.getMessage());
		} finally {
			// Both streams are closed on success and on failure. Close errors on the output are
			// ignored.
			try {
				if (out != null)
					out.close();
			} catch (IOException e) {}
			closeQuietly(dcfis);
		}
	}

	private void closeQuietly(DCFInputStream dcfis) {
		try {
			dcfis.close();
		} catch (IOException e) {}
	}

	/**
	 * Returns the first non-loopback address that is 4 bytes long (IPv4), in interface order.
	 * Returns an empty string when none is found or enumeration throws. The result goes into the
	 * usage log.
	 */
	private String getLocalIpAddress() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address.getAddress().length == 4)
						return address.getHostAddress();
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "error ip address : " + e.getMessage());
		}
		return "";
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		// Progress shown while LoginTask or LicenseTask runs. It cannot be cancelled, so the user
		// waits for onPostExecute.
		case DIALOG_PROGRESS: {
			ProgressDialog dialog = new ProgressDialog(this);
			dialog.setMessage(getString(R.string.alert_login_progress));
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			return dialog;
		}
		case DIALOG_ERROR_MESSAGE:
			// Every error ends this activity: OK removes the dialog and finishes, and back cannot
			// dismiss it.
			return new AlertDialog.Builder(this)
				.setTitle(m_strErrTitle)
				.setMessage(m_strErrMsg)
				.setCancelable(false)
				.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						removeDialog(DIALOG_ERROR_MESSAGE);
						finish();
					}
				})
				.create();
		case DIALOG_LOGIN: {
			final View textEntryView = LayoutInflater.from(this).inflate(R.layout.dlg_login, null);
			final EditText usernameEdit = (EditText) textEntryView.findViewById(R.id.username_edit);
			final EditText passwordEdit = (EditText) textEntryView.findViewById(R.id.password_edit);

			LoginHistoryPreferences loginHis = new LoginHistoryPreferences(getSharedPreferences(LoginHistoryPreferences.LOGIN_PREPERENCES_FILENAME, MODE_PRIVATE));
			// A user id typed earlier in this activity takes precedence over the last id saved for
			// the domain. With an id filled in, focus moves to the password.
			String lastUserId = mUserId != null ? mUserId : loginHis.getUserId(mRootDomain);
			if (lastUserId != null) {
				usernameEdit.setText(lastUserId);
				passwordEdit.requestFocus();
			}

			CheckBox autoLogin = (CheckBox) textEntryView.findViewById(R.id.check_autologin);
			autoLogin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					isCheckedAutoLogin = isChecked;
				}
			});

			return new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setTitle(R.string.alert_login)
				.setView(textEntryView)
				.setPositiveButton(R.string.alert_login, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Empty fields bring the dialog back with a toast. It was removed first,
						// so onCreateDialog rebuilds it and prefills mUserId.
						mUserId = usernameEdit.getText().toString();
						String password = passwordEdit.getText().toString();
						removeDialog(DIALOG_LOGIN);
						if (mUserId.length() == 0 || password.length() == 0) {
							Toast.makeText(Bootstraper.this, getString(R.string.login_err_message), Toast.LENGTH_LONG).show();
							showDialog(DIALOG_LOGIN);
						} else {
							// The password is kept only when auto-login was ticked, so
							// LoginTask.onPostExecute can store it after success.
							mTempPassword = isCheckedAutoLogin ? password : null;
							new LoginTask().execute(mUserId, password);
						}
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						removeDialog(DIALOG_LOGIN);
						finish();
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					// Dismissing with back is treated like Cancel and ends the activity.
					@Override
					public void onCancel(DialogInterface dialog) {
						removeDialog(DIALOG_LOGIN);
						finish();
					}
				})
				.create();
		}
		default:
			return null;
		}
	}

	/**
	 * Maps an event code to a message. The title category is the code's top four bits: 20484 &
	 * 0xf000 = 20480 selects the get-license title, and 8196 & 0xf000 = 8192 the auth title.
	 * Unknown codes use the common message with category 0.
	 */
	public void notifyError(int evError, String reason) {
		int category = 0xf000 & evError;
		int msg;
		switch (evError) {
		case 4098: msg = R.string.err_CANNOT_ACCESS_DRM_FILE; break;
		case 4099: msg = R.string.err_CANNOT_ACCESS_NORMAL_FILE; break;
		case 4100: msg = R.string.err_REVOKED_DRM; break;
		case 4102: msg = R.string.err_NOT_SUPPORT_ART_MODE; break;
		case 28673: msg = R.string.err_DEVICE_ID_NULL; break;

		case 8193: case 12289: case 16385: case 20481: msg = R.string.err_MALFORMED_URL; break;
		case 8194: case 12290: case 16386: case 20482: msg = R.string.err_SERVER_REQ; break;
		case 8195: case 12291: case 16387: case 20483: msg = R.string.err_SERVER_RES; break;
		case 8196: case 8197: msg = R.string.err_INVALID_PASSWD; break;
		case 8198: msg = R.string.err_AUTH_FAIL; break;
		case 8199: case 12293: case 16391: case 20487: msg = R.string.err_DURING_SERVER_CONN; break;
		case 12292: msg = R.string.err_POL_FAIL; break;
		case 12294: case 20489: msg = R.string.err_NO_DOMAIN_MAP; break;
		case 12295: case 12296: msg = R.string.err_POL_VERIFY_FAIL; break;
		case 16390: msg = R.string.err_CERT_FAIL; break;
		case 16392: msg = R.string.err_CERT_VERIFY_FAIL; break;

		case 20484: msg = R.string.err_INVALID_LICENSE; break;
		case 20485: msg = R.string.err_EXPIRED_LICENSE; break;
		case 20486: msg = R.string.err_NOT_STARTED_LICENSE; break;
		case 20488: msg = R.string.err_EMAIL_EMPTY; break;
		case 24577: msg = R.string.err_DECRYPT_CONTENT; break;
		default:
			msg = R.string.err_COMMON;
			category = 0;
		}
		popupError(getString(msg), reason, category);
	}

	/**
	 * Category values are the 0x1000 multiples produced by notifyError. Any other value, including
	 * 0, gives the generic error title.
	 */
	private void popupError(String errMsg, String reason, int category) {
		switch (category) {
		case 4096: m_strErrTitle = getString(R.string.err_category_common); break;
		case 8192: m_strErrTitle = getString(R.string.err_category_auth); break;
		case 12288: m_strErrTitle = getString(R.string.err_category_policy); break;
		case 16384: m_strErrTitle = getString(R.string.err_category_get_certs); break;
		case 20480: m_strErrTitle = getString(R.string.err_category_get_license); break;
		case 24576: m_strErrTitle = getString(R.string.err_category_decrypt_content); break;
		case 28672: m_strErrTitle = getString(R.string.err_category_request_device_info); break;
		default: m_strErrTitle = getString(R.string.alert_error);
		}
		// A non-empty reason is appended in parentheses, for example "message (404)" for an HTTP
		// status from LoginTask.
		if (reason == null || reason.length() == 0)
			m_strErrMsg = errMsg;
		else
			m_strErrMsg = errMsg + " (" + reason + ")";
		// showDialog reuses a dialog once it has been created, so removing it first makes
		// onCreateDialog pick up the new title and message.
		removeDialog(DIALOG_ERROR_MESSAGE);
		showDialog(DIALOG_ERROR_MESSAGE);
	}

	/** 로그인 → 인증서 bootstrap → 정책 (ServerPreferenceActivity 와 같은 순서) */
	class LoginTask extends AsyncTask<String, Integer, Boolean> {
		/**
		 * Error code and reason are set in doInBackground and read in onPostExecute. loginTimeout
		 * comes from the policy step.
		 */
		int errorCode;
		String errorReason;
		long loginTimeout;

		@Override
		protected void onPreExecute() {
			showDialog(DIALOG_PROGRESS);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				AuthenticatedTokenManager authManager = new AuthenticatedTokenManager(mPropManager);
				authManager.setClientType("E");
				mAuth = authManager.doProcess(params[0], params[1], 1, mDevice);
				// The login password is kept on the token as its offline password.
				mAuth.setOfflinePassword(params[1]);
			} catch (ConnectException e) {
				errorCode = 8194;
				return false;
			} catch (MalformedURLException e) {
				errorCode = 8193;
				return false;
			} catch (HttpRequestFailException e) {
				errorCode = 8194;
				return false;
			} catch (HttpResponseFailException e) {
				String reason = e.getErrorReason();
				// A non-200 status is reported with the status as the reason. A 200 response
				// without a usable reason is a generic server response error. Otherwise the reason
				// prefix picks the specific code, and unknown reasons are shown as is.
				if (e.getResponseCode() != 200) {
					errorCode = 8195;
					errorReason = String.valueOf(e.getResponseCode());
				} else if (reason == null || reason.equals("null")) {
					errorCode = 8195;
				} else if (reason.startsWith("NOT_FOUND_USER")) {
					errorCode = 8196;
				} else if (reason.startsWith("INVALID_PASSWORD")) {
					errorCode = 8197;
				} else {
					errorCode = 8198;
					errorReason = reason;
				}
				return false;
			} catch (PasswordEncryptFailException e) {
				errorCode = 8198;
				errorReason = "ENC_PW";
				return false;
			} catch (IOException e) {
				errorCode = 8198;
				errorReason = "IO";
				return false;
			} catch (NullQueryValueException e) {
				errorCode = 8199;
				return false;
			}

			try {
				new BootstrapManager(mPropManager, mAuth, mDevice).doProcess();
			} catch (HttpResponseFailException e) {
				errorCode = 16387;
				errorReason = e.getErrorReason();
				return false;
			} catch (NullQueryValueException e) {
				errorCode = 16391;
				return false;
			} catch (Exception e) {
				errorCode = 16390;
				errorReason = e.getClass().getSimpleName();
				return false;
			}

			try {
				PolicyManager policyManager = new PolicyManager(mPropManager, mAuth, mDevice);
				// The policy request uses the revision carried by the freshly obtained token.
				policyManager.doProcess(mAuth.getPolicyRevision(), true);
				mAuth.setPolicy(policyManager.getPolicy());
				loginTimeout = policyManager.getPolicyTimeout();
			} catch (MalformedURLException e) {
				errorCode = 12289;
				return false;
			} catch (NoDomainMapException e) {
				errorCode = 12294;
				return false;
			} catch (HttpResponseFailException e) {
				errorCode = 12291;
				errorReason = e.getErrorReason();
				return false;
			} catch (NullQueryValueException e) {
				errorCode = 12293;
				return false;
			} catch (Exception e) {
				errorCode = 12292;
				errorReason = e.getClass().getSimpleName();
				return false;
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// On failure the partial token is dropped so it is not reused or cached.
			removeDialog(DIALOG_PROGRESS);
			if (!result) {
				mAuth = null;
				notifyError(errorCode, errorReason);
				return;
			}

			// The domain is read back from mPropManager, which checkDocument set to the document's
			// root domain.
			String domain = mPropManager.getRootDomain();
			DalrinexApplication app = (DalrinexApplication) getApplication();
			// Caching the token and domain on the application lets checkDocument skip login for
			// later documents from the same domain.
			app.setAuth(mAuth, domain);

			// Saves the session domain, server, policy login duration and the current time in the
			// "dalrinexLoginPref" preferences.
			AuthenticatedTokenProperty atp = new AuthenticatedTokenProperty(getSharedPreferences("dalrinexLoginPref", MODE_PRIVATE));
			atp.setDomain(domain);
			atp.setLoginDuration(loginTimeout);
			atp.setServerName(mPropManager.getServerName(domain));
			atp.setServerUrl(mPropManager.getRootUrl(domain));
			atp.setCurrentTime();

			LoginHistoryPreferences history = new LoginHistoryPreferences(getSharedPreferences(LoginHistoryPreferences.LOGIN_PREPERENCES_FILENAME, MODE_PRIVATE));
			history.putUserId(domain, mAuth.getUserId());
			history.putLastRootDomain(domain);

			// An auto-login request is honoured only if the policy allows it, with the policy's
			// duration and the device id. Either way the temporary password is cleared.
			if (mTempPassword != null) {
				if (mAuth.getPolicy().isAllowAutoLogin()) {
					LoginPreferences.getInstance(getApplicationContext()).addUserInfo(domain, mAuth.getUserId(), mTempPassword,
							mAuth.getPolicy().getAutoLoginDuration(), mDevice.getDeviceId());
				} else {
					Toast.makeText(Bootstraper.this, getString(R.string.autoLogin_deny), Toast.LENGTH_LONG).show();
				}
				mTempPassword = null;
			}

			// Keeps mRootDomain in step with the domain the token was issued for before licensing.
			mRootDomain = domain;
			new LicenseTask().execute();
		}
	}

	/** 라이선스를 받아 복호화 스트림을 만든다. */
	class LicenseTask extends AsyncTask<Void, Integer, Boolean> {
		/**
		 * Results are set in doInBackground and read on the UI thread in onPostExecute.
		 */
		int errorCode;
		String errorReason;
		DCFInputStream dcfis;
		License license;

		@Override
		protected void onPreExecute() {
			showDialog(DIALOG_PROGRESS);
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// Decrypt-save requests the decrypt purpose. Opening and license issuing both use the
			// read purpose.
			int purpose = (mType == BOOTSTRAP_DECRYPT) ? LicenseManager.PURPOSE_DECRYPT : LicenseManager.PURPOSE_READ;
			try {
				DRMManager manager = new DRMManager(mPropManager, mAuth, mDevice, null);
				// The stream and the license come from separate managers. The memory path
				// identifies the license by the parsed header, the file path by the DRMFile.
				if (mIsHttpDown) {
					manager.setContentTitle(mFileTitle);
					dcfis = manager.getDCFInputStream(mMemoryHandle, mMemorySize, true, purpose);
					license = new LicenseManager(mDRMHeader, mPropManager, mAuth, mDevice, null).getLicense();
				} else {
					DRMFile drmFile = new DRMFile(mFilePath);
					dcfis = manager.getDCFInputStream(drmFile, true, purpose);
					license = new LicenseManager(drmFile, mPropManager, mAuth, mDevice, null).getLicense();
				}
			} catch (InvalidLicenseException e) {
				errorCode = 20484;
				errorReason = e.getErrorReason();
				return false;
			} catch (ExpiredLicenseException e) {
				errorCode = 20485;
				return false;
			} catch (NotStartedLicenseException e) {
				errorCode = 20486;
				return false;
			} catch (EmailEmptyException e) {
				errorCode = 20488;
				return false;
			} catch (NoDomainMapException e) {
				errorCode = 20489;
				return false;
			} catch (MalformedURLException e) {
				errorCode = 20481;
				return false;
			} catch (ConnectException e) {
				errorCode = 20482;
				return false;
			} catch (HttpRequestFailException e) {
				errorCode = 20482;
				return false;
			} catch (HttpResponseFailException e) {
				errorCode = 20483;
				errorReason = e.getErrorReason();
				return false;
			} catch (NullQueryValueException e) {
				errorCode = 20487;
				return false;
			} catch (Exception e) {
				errorCode = 24577;
				errorReason = e.getClass().getSimpleName();
				return false;
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			removeDialog(DIALOG_PROGRESS);
			// Success continues in onLicensed with the stream and license. Failure shows the
			// mapped error and ends the activity.
			if (result)
				onLicensed(dcfis, license);
			else
				notifyError(errorCode, errorReason);
		}
	}
}
