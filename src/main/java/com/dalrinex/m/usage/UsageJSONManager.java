/*
 * Builds JSON usage reports for a single DRM document, sends them to a usage server, and queries
 * that server for the document's past usage. A constructor fixes the header, credentials and root
 * domain, and initUsageLog fills the shared query object with header, device, user, content and
 * issue sections. addUsageLog then appends usage entries, and one of the send methods posts them.
 * sendUsageLogAutoSave also carries unsent log data between attempts through a per-domain file.
 * Every method reuses the query and mConnection fields, so clear() must be followed by
 * initUsageLog before sending again.
 */
package com.dalrinex.m.usage;

import android.os.AsyncTask;
import android.util.Log;

import com.dalrinex.m.Native;
import com.dalrinex.m.authenticate.AuthenticatedToken;
import com.dalrinex.m.dcf.NotDRMFileException;
import com.dalrinex.m.drm.DRMFile;
import com.dalrinex.m.drm.DRMFileInitializeException;
import com.dalrinex.m.drm.DRMHeader;
import com.dalrinex.m.drm.NotSupportedFED5HeaderVersionException;
import com.dalrinex.m.drm.RevokedDRMFileException;
import com.dalrinex.m.http.HttpResponseFailException;
import com.dalrinex.m.json.JSONConnection;
import com.dalrinex.m.license.License;
import com.dalrinex.m.properties.PropertyManager;
import com.dalrinex.m.users.UserInfo;
import com.dalrinex.m.util.DataConvert;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UsageJSONManager implements Serializable {
	private static final long serialVersionUID = -2473956194558559179L;

	/**
	 * Sent as the header type of every usage report built by initUsageLog.
	 */
	private static String USAGE_SEND_TYPE = "FMG-USG";
	/**
	 * Used both as the timezone value sent to the server and as the zone for formatting every
	 * timestamp, so sent times and the declared zone always agree.
	 */
	private static String USAGE_TIME_ZONE = "GMT0";

	private static String KEY_AUTH_TOKEN = "authToken";
	private static String KEY_CONTENT = "content";
	private static String KEY_CONTENT_ID = "contentId";
	private static String KEY_CURRENT_NAME = "fileName";
	private static String KEY_DEVICE = "device";
	private static String KEY_DEVICE_ID = "deviceId";
	private static String KEY_CODE = "code";
	private static String KEY_DSD_CODE = "dsdCode";
	private static String KEY_END_TIME = "endTime";
	private static String KEY_MAX_COUNT = "maxCount";
	private static String KEY_ETC1 = "etc1";
	private static String KEY_ETC2 = "etc2";
	private static String KEY_ETC3 = "etc3";
	private static String KEY_ETC4 = "etc4";
	private static String KEY_ETC5 = "etc5";
	private static String KEY_HEADER = "header";
	private static String KEY_IP = "ip";
	private static String KEY_ISSUE = "issue";
	private static String KEY_LATITUDE = "lat";
	private static String KEY_LOCATION = "location";
	private static String KEY_LONGITUDE = "lng";
	private static String KEY_NAME = "name";
	private static String KEY_OWNER_USER_CODE = "ownerUserCode";
	private static String KEY_OWNER_USER_DEPTCODE = "ownerUserDeptCode";
	private static String KEY_OWNER_USER_DEPTNAME = "ownerUserDeptName";
	private static String KEY_OWNER_USER_NAME = "ownerUserName";
	private static String KEY_PURPOSE = "purpose";
	private static String KEY_REVISION = "revision";
	private static String KEY_SECURITY_LEVEL = "securityLevel";
	private static String KEY_START_TIME = "startTime";
	private static String KEY_SYNCID = "syncId";
	private static String KEY_TIME_TEXT = "timeText";
	private static String KEY_TIME = "time";
	private static String KEY_TIME_ZONE = "timezone";
	private static String KEY_TYPE = "type";
	private static String KEY_UNIQUE_CODE = "uniqueCode";
	private static String KEY_USAGE = "usage";
	private static String KEY_USER = "user";
	private static String KEY_USERID = "userId";
	private static String KEY_VERSION = "version";
	private static String KEY_WRITER_USER_CODE = "writerUserCode";
	private static String KEY_WRITER_USER_DEPT_CODE = "writerUserDeptCode";
	private static String KEY_WRITER_USER_DEPT_NAME = "writerUserDeptName";
	private static String KEY_WRITER_USER_NAME = "writerUserName";
	
	/**
	 * Request body shared by the send and query methods; initUsageLog replaces it, and clear()
	 * sets it to null.
	 */
	JSONObject query;
	/**
	 * Created lazily by the first addUsageLog call, so it stays null until a usage entry is added.
	 */
	JSONArray mUsageArray;
	/**
	 * Holds the connection from the last send or query, so sendUsageLogAutoSave can read its log
	 * data after a failure.
	 */
	JSONConnection mConnection;
	DRMHeader mDRMHeader;
	AuthenticatedToken mAuth;
	PropertyManager mPropManager;
	/**
	 * The header's domain code as a string; it is the lookup key for mRootDomain and part of the
	 * type-2 unique id.
	 */
	String mContentId;
	String mRootDomain;
	String mDocTitle;
	/**
	 * Pending log data read back from the save file by sendUsageLogAutoSave and attached to the
	 * next connection.
	 */
	String mLogStack;
	
	/**
	 * Reads the header and file name from an open DRM file; the file name becomes the reported
	 * document title. It rejects credentials older than version 1.2 before touching the file.
	 */
	public UsageJSONManager(AuthenticatedToken auth,
							PropertyManager prop,
							DRMFile drmFile)
			throws NotDRMFileException,
			DRMFileInitializeException,
			NotSupportedFED5HeaderVersionException,
			RevokedDRMFileException, 
			UnsupportedException, 
			IOException {
		if (auth.getVersion() < 1.2) {
			throw new UnsupportedException("Login Version: " + auth.getVersion());
		}
		mDRMHeader = drmFile.getDRMHeader();
		query = new JSONObject();
		mAuth = auth;
		mPropManager = prop;
		mDocTitle = drmFile.getFileName();
		
		mContentId = new String(mDRMHeader.getDomainCode());
		mRootDomain = mPropManager.getRootDomain(mContentId);
	}

	/**
	 * Takes an already parsed header and uses its content name as the document title.
	 */
	public UsageJSONManager(AuthenticatedToken auth, PropertyManager prop, DRMHeader header) throws UnsupportedException {
		if (auth.getVersion() < 1.2) {
			throw new UnsupportedException("Login Version: " + auth.getVersion());
		}
		mDRMHeader = header;
		query = new JSONObject();
		mAuth = auth;
		mPropManager = prop;
		mContentId = new String(mDRMHeader.getDomainCode());
		mRootDomain = mPropManager.getRootDomain(mContentId);
		
		mDocTitle = header.getContentNameString();
	}
	
	/**
	 * A non-null, non-empty filePath replaces the content name as the title; an empty or null path
	 * keeps the header's content name.
	 */
	public UsageJSONManager(AuthenticatedToken auth, PropertyManager prop, DRMHeader header, String filePath) throws UnsupportedException {
		this(auth, prop, header);
		if (filePath != null && !filePath.equals("")) {
			mDocTitle = filePath; 
		} 
	}

	/**
	 * Returns the content id sent by getUsageLogs. Types 1 and 3 use the header's content id bytes
	 * as they are. Type 2 joins root domain, domain code and any non-empty name, writer and ETC
	 * fields with no separator, then hashes the bytes with Native.sha1 and hex-encodes the result.
	 * Any other type returns null.
	 */
	private String makeUniqueId(DRMHeader header) {
		String key = null;

		if (header.getType() == 1
				|| header.getType() == 3) {
			key = new String(header.getContentId());
		} else if (header.getType() == 2) {
			key = String.format("%s%s", mRootDomain, mContentId);

			String contentName = header.getContentNameString();
			if (contentName != null && contentName.length() > 0) {
				key += contentName;
			}

			String userId = header.getWriterUserId();
			if (userId != null && userId.length() > 0) {
				key += userId;
			}

			String deptId = header.getWriterDeptId();
			if (deptId != null && deptId.length() > 0) {
				key += deptId;
			}

			String etc1 = header.getETC1();
			if (etc1 != null && etc1.length() > 0) {
				key += etc1;
			}

			String etc2 = header.getETC2();
			if (etc2 != null && etc2.length() > 0) {
				key += etc2;
			}

			String etc3 = header.getETC3();
			if (etc3 != null && etc3.length() > 0) {
				key += etc3;
			}

			String etc4 = header.getETC4();
			if (etc4 != null && etc4.length() > 0) {
				key += etc4;
			}

			String etc5 = header.getETC5();
			if (etc5 != null && etc5.length() > 0) {
				key += etc5;
			}

			// getBytes() uses the platform default charset, so the hashed bytes depend on it for
			// non-ASCII fields.
			byte[] bytes = key.getBytes();

			bytes = Native.sha1(bytes, bytes.length);
			key = DataConvert.byteToHexString(bytes);
		}

		return key;
	}
	
	/**
	 * Starts a new report and discards any earlier query, but it does not reset mUsageArray. ip
	 * goes into the device section, and license supplies the issue time, unique id and purpose
	 * list.
	 */
	public void initUsageLog(String ip, License license) throws JSONException {
		query = new JSONObject();
		JSONObject header = new JSONObject();
		header.put(KEY_TYPE, UsageJSONManager.USAGE_SEND_TYPE);
		// Locale.US keeps the decimal point fixed, so version 1.2 is sent as "1.2" whatever the
		// device locale is.
		header.put(KEY_VERSION, String.format(Locale.US, "%.1f", mAuth.getVersion()));
		header.put(KEY_TIME_ZONE,UsageJSONManager.USAGE_TIME_ZONE);
		header.put(KEY_DSD_CODE, mRootDomain);
		query.put(KEY_HEADER, header);
		
		JSONObject device = new JSONObject();
		device.put(KEY_CODE, mAuth.getDevice().getDeviceId());
		device.put(KEY_NAME, mAuth.getDevice().getDeviceName());
		device.put(KEY_IP, ip);
		query.put(KEY_DEVICE, device);
		
		JSONObject user = new JSONObject();
		UserInfo userInfo = mAuth.getUserInformation();
		user.put(KEY_CODE, userInfo.getUserId());
		user.put(KEY_NAME, userInfo.getUserName());
		user.put(UserInfo.KEY_DEPT_CODE, userInfo.getDeptmentCode());
		user.put(UserInfo.KEY_DEPT_NAME, userInfo.getDeptmentName());
		user.put(UserInfo.KEY_POSITION_CODE, userInfo.getPositionCode());
		user.put(UserInfo.KEY_POSITION_NAME, userInfo.getPositionName());
		user.put(UserInfo.KEY_EMAIL, userInfo.getEmail());
		query.put(KEY_USER, user);

		JSONObject content = new JSONObject();
		content.put(KEY_CODE, new String(mDRMHeader.getContentId()));
		String contentName = mDRMHeader.getContentNameString();
		content.put(KEY_NAME, contentName);
		String docTitle = mDocTitle;
		// Normalizes the title to NFC only when needed, so the server gets composed characters
		// even when the title arrives decomposed.
		if (!Normalizer.isNormalized(mDocTitle, Normalizer.Form.NFC)) {
			docTitle = Normalizer.normalize(mDocTitle, Normalizer.Form.NFC);
		}
		content.put(KEY_CURRENT_NAME, docTitle);
		content.put(KEY_TYPE, mDRMHeader.getTypeString());
		content.put(KEY_DSD_CODE, new String(mDRMHeader.getDomainCode()));
		// Writer, owner and security fields are sent only for type 1, and the ETC fields only for
		// type 2; type 3 gets neither.
		if (mDRMHeader.getType() == 1) {
			content.put(KEY_WRITER_USER_CODE, mDRMHeader.getWriterUserId());
			content.put(KEY_WRITER_USER_NAME, mDRMHeader.getWriterUserName());
			content.put(KEY_WRITER_USER_DEPT_CODE, mDRMHeader.getWriterDeptId());
			content.put(KEY_WRITER_USER_DEPT_NAME, mDRMHeader.getWriterDeptName());
			content.put(KEY_SECURITY_LEVEL, mDRMHeader.getSecurityLevel());
			content.put(KEY_OWNER_USER_CODE, mDRMHeader.getOwnerUserId());
			content.put(KEY_OWNER_USER_NAME, mDRMHeader.getOwnerUserName());
			content.put(KEY_OWNER_USER_DEPTCODE, mDRMHeader.getOwnerDeptId());
			content.put(KEY_OWNER_USER_DEPTNAME, mDRMHeader.getOwnerDeptName());
		}
		if (mDRMHeader.getType() == 2) {
			content.put(KEY_ETC1, mDRMHeader.getETC1());
			content.put(KEY_ETC2, mDRMHeader.getETC2());
			content.put(KEY_ETC3, mDRMHeader.getETC3());
			content.put(KEY_ETC4, mDRMHeader.getETC4());
			content.put(KEY_ETC5, mDRMHeader.getETC5());
		}
		
		// Revision is sent only alongside a sync id, so a header with no sync id gets neither key.
		String syncId = mDRMHeader.getFileSyncId();
		if (syncId != null) {
			content.put(KEY_SYNCID, syncId);
			content.put(KEY_REVISION, mDRMHeader.getFileRevision());
		}
		
		query.put(KEY_CONTENT, content);
		
		JSONObject issue = new JSONObject();
		issue.put(KEY_TYPE, "NORMAL");
		// Formats as "yyyy-MM-dd HH:mm:ss" in the report timezone, the same format addUsageLog and
		// getUsageLogs use.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		dateFormat.setTimeZone(TimeZone.getTimeZone(UsageJSONManager.USAGE_TIME_ZONE));
		issue.put(KEY_TIME, dateFormat.format(license.getLicenseIssuedTime()));
		issue.put(KEY_UNIQUE_CODE, license.getUniqueId());
		issue.put(KEY_PURPOSE, getRightsString(license));
		query.put(KEY_ISSUE, issue);
	}

	// Comma separated purpose codes of the granted rights
	private String getRightsString(License license) {
		String rights = "";
		if (license.hasRights(License.Rights.VIEW)) {
			rights += "2,";
		}
		if (license.hasRights(License.Rights.SAVE)) {
			rights += "3,";
		}
		if (license.hasRights(License.Rights.EDIT)) {
			rights += "4,";
		}
		if (license.hasRights(License.Rights.EXTRACT)) {
			rights += "5,";
		}
		if (license.hasRights(License.Rights.SECURE_SAVE)) {
			rights += "12,";
		}
		if (license.hasRights(License.Rights.SECURE_EXTRACT)) {
			rights += "17,";
		}
		
		// Drops the trailing comma; VIEW plus EDIT builds "2,4," and returns "2,4", while no
		// rights returns the empty string unchanged.
		return rights.isEmpty() ? rights : rights.substring(0, rights.length() - 1);
	}
	
	/**
	 * Appends one usage entry; purpose is sent as a decimal string, and lat and lng go into a
	 * nested location object. Entries build up until clear() is called.
	 */
	public void addUsageLog(int purpose, Date time, double lat, double lng) throws JSONException {
		if (mUsageArray == null) {
			mUsageArray = new JSONArray();
		}
		
		JSONObject usage = new JSONObject();
		usage.put(KEY_PURPOSE, String.format("%d", purpose));
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		dateFormat.setTimeZone(TimeZone.getTimeZone(UsageJSONManager.USAGE_TIME_ZONE)); 
		usage.put(KEY_TIME_TEXT, dateFormat.format(time));
		
		JSONObject location = new JSONObject();
		location.put(KEY_LATITUDE, lat);
		location.put(KEY_LONGITUDE, lng);
		usage.put(KEY_LOCATION, location);
		
		// Logged at error level, so each added entry shows up even when lower log levels are
		// filtered out.
		Log.e("FMDRM Usage Log", "usage log added: " + usage.toString(4));
		mUsageArray.put(usage);
	}
	
	/**
	 * Sends synchronously on the calling thread to the URL from the auth policy and throws on any
	 * failure. query must be non-null, so initUsageLog has to run after any clear().
	 */
	public void sendUsageLog() throws HttpResponseFailException, IOException, JSONException {
		query.put(KEY_USAGE, mUsageArray);
		String url = mAuth.getPolicy().getUsageServerUrl();
		Log.i("getUsageLogs", "Usage Connection Url: " + url);
		mConnection = new JSONConnection(url);
		mConnection.setQuery(query);
		mConnection.setContentType("binary/octet-stream");
		if (mLogStack != null)
			mConnection.setLogData(mLogStack);
		mConnection.send();
	}
	
	/**
	 * Runs the same send as sendUsageLog on an AsyncTask with the given URL. Failures are only
	 * printed, and the task's Boolean result is not passed back to the caller.
	 */
	public void sendUsageLog(String url) {
		new SendLogTask().execute(url);
	}
	
	/**
	 * Loads any saved log data from appData/<rootDomain>_usagelog.dat, deletes the file and sends.
	 * On any failure it writes the still-unsent data back to that file, overwriting it.
	 */
	public void sendUsageLogAutoSave() {
		String filePath = String.format(mPropManager.getAppDataAbsolutePath() + File.separator + mRootDomain + "_usagelog.dat");
		File file = new File(filePath);
		mLogStack = null;
		if (file.exists()) {
			try {
				FileInputStream fi = new FileInputStream(file);
				byte[] buffer = new byte[fi.available()];
				// The file is deleted only after a successful read, so a failed read leaves it in
				// place and mLogStack null.
				fi.read(buffer);
				fi.close();
				mLogStack = new String(buffer);
				file.delete();
			} catch (FileNotFoundException e) {
				// ignored
			} catch (IOException e) {
				// ignored
			}
		}
		
		// Reset so the catch block can tell whether sendUsageLog got as far as creating a
		// connection. If it did, that connection's log data is saved; if not, the data loaded from
		// the file is saved.
		mConnection = null;
		try {
			sendUsageLog();
		} catch (Exception e) {
			// Keep the unsent log data for the next attempt
			String logData = mConnection != null ? mConnection.getLogData() : mLogStack;
			if (logData != null) {
				try {
					if (!file.exists())
						file.createNewFile();
						
					FileOutputStream fo = new FileOutputStream(file);
					fo.write(logData.getBytes());
					fo.close();
				} catch (FileNotFoundException e1) {
					// ignored
				} catch (IOException e1) {
					// ignored
				}
			}
		}
	}
	
	/**
	 * After this call both initUsageLog and addUsageLog are needed before sending again, and
	 * getUsageLogs also needs query rebuilt.
	 */
	public void clear() {
		query = null;
		mUsageArray = null;
	}
	
	/**
	 * Adds credential, range and content-id fields to the existing query, then requests past usage
	 * for this document between startDate and endDate. Returns at most what the server sends in
	 * its usage array, one UsageLog per entry.
	 */
	public ArrayList<UsageLog> getUsageLogs(Date startDate, Date endDate, int maxCount) throws HttpResponseFailException, IOException, JSONException {
		String url = mPropManager.getUsageLogUrl(mRootDomain);
		Log.i("getUsageLogs", "Usage Connection Url: " + url);
		mConnection = new JSONConnection(url);
		query.put(KEY_VERSION, String.format(Locale.US, "%.1f", mAuth.getVersion()));
		query.put(KEY_USERID, mAuth.getUserId());
		query.put(KEY_AUTH_TOKEN, mAuth.getAuthToken());
		query.put(KEY_DEVICE_ID, mAuth.getDevice().getDeviceId());
		query.put(KEY_TIME_ZONE, UsageJSONManager.USAGE_TIME_ZONE);
		query.put(KEY_DSD_CODE, mRootDomain);
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		dateFormat.setTimeZone(TimeZone.getTimeZone(UsageJSONManager.USAGE_TIME_ZONE));	
		query.put(KEY_START_TIME, dateFormat.format(startDate));
		query.put(KEY_END_TIME, dateFormat.format(endDate));
		query.put(KEY_MAX_COUNT, maxCount);
		// Uses makeUniqueId, so for type-2 headers the server is asked with the hex hash and not
		// the raw content id.
		query.put(KEY_CONTENT_ID, makeUniqueId(mDRMHeader));
		mConnection.setQuery(query);
		JSONObject response = mConnection.request();
		Log.i("usage response", response.toString(4));

		// Any result-code key in the response is treated as an error and thrown with that code. A
		// successful response is expected to carry only the usage array.
		if (response.has(JSONConnection.KEY_RESULT_CODE)) {
			throw new HttpResponseFailException("server returned error", response.get(JSONConnection.KEY_RESULT_CODE).toString());
		}
		
		ArrayList<UsageLog> usageLogs = new ArrayList<UsageLog>();
		JSONArray usages = response.getJSONArray(KEY_USAGE);
		for(int i = 0; i < usages.length(); i++) {
			JSONObject usage = (JSONObject)usages.get(i);
			usageLogs.add(new UsageLog(usage));
		}
		return usageLogs;
	}
	
	/**
	 * Background form of sendUsageLog that uses the caller's URL. It shares query, mUsageArray,
	 * mLogStack and mConnection with the outer instance.
	 */
	public class SendLogTask extends AsyncTask<String, Void, Boolean> {
		HashMap<String, String> mResponse = null;
		String mErrorMessage; 
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected Boolean doInBackground(String... arg) {
			String url = arg[0];
			
			try {
				// A failure here is only printed, and the send is still attempted with the query
				// as it stands.
				query.put(KEY_USAGE, mUsageArray);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			Log.i("getUsageLogs", "Usage Connection Url: " + url);
			mConnection = new JSONConnection(url);
			mConnection.setQuery(query);
			mConnection.setContentType("binary/octet-stream");
			if (mLogStack != null)
				mConnection.setLogData(mLogStack);
			// Each send failure returns false and success returns true, but onPostExecute does
			// nothing with the result.
			try {
				mConnection.send();
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			} catch (HttpResponseFailException e) {
				e.printStackTrace();
				return false;
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
}
