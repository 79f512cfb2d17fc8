/*
 * Stores the user JSON received at login in a file in the app data directory and reads it back as
 * a UserInfo, passing the bytes through a Native call on write and its counterpart on read. The
 * file name joins the current root domain, the user ID and "_userinfo.dat", so load finds only
 * what save wrote for the same root domain and user.
 */
package com.dalrinex.m.users;

import com.dalrinex.m.Native;
import com.dalrinex.m.authenticate.AuthenticatedToken;
import com.dalrinex.m.properties.PropertyManager;
import com.dalrinex.m.util.FmgLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 로그인 때 받은 사용자 정보(JSON)를 앱 데이터 경로에 난독화하여 보관하고 읽어 온다.
 * 파일: &lt;앱 데이터&gt;/&lt;root domain&gt;_&lt;사용자 ID&gt;_userinfo.dat
 */
public class UserInfoJSONManager {
	private static final String TAG = "UserInfoJSONManager";
	private static final String FILE_POSTFIX = "_userinfo.dat";

	/**
	 * 보관한 사용자 정보를 읽는다. 없으면 사용자 ID만 가진 정보를 돌려준다.
	 */
	public UserInfo loadUserInfo(AuthenticatedToken auth, PropertyManager prop) {
		File file = getFile(auth, prop);
		if (file.exists()) {
			try {
				FileInputStream fis = new FileInputStream(file);
				byte[] buffer = new byte[(int) file.length()];
				int read = 0;
				// read may return fewer bytes than requested, so the loop continues until the
				// buffer is full or the stream ends.
				while (read < buffer.length) {
					int n = fis.read(buffer, read, buffer.length - read);
					if (n < 0)
						break;
					read += n;
				}
				fis.close();
				return new UserInfo(new JSONObject(new String(Native.decodeObfuscate(buffer), "UTF-8")));
			} catch (IOException e) {
				FmgLog.e(TAG, "load user info: " + e.getMessage());
			} catch (JSONException e) {
				FmgLog.e(TAG, "load user info: " + e.getMessage());
			}
		}
		// A missing, unreadable or unparsable file falls back to a UserInfo that holds only the
		// user ID, with empty strings for the other fields.
		JSONObject user = new JSONObject();
		try {
			user.put(UserInfo.KEY_USER_ID, auth.getUserId());
		} catch (JSONException e) {
		}
		return new UserInfo(user);
	}

	/**
	 * 로그인 응답의 사용자 정보를 보관하고 UserInfo 로 돌려준다.
	 */
	public UserInfo saveUserInfo(AuthenticatedToken auth, PropertyManager prop, JSONObject user) throws IOException {
		// Overwrites any earlier file for this root domain and user; an IOException reaches the
		// caller.
		FileOutputStream fos = new FileOutputStream(getFile(auth, prop));
		fos.write(Native.encodeObfuscate(user.toString().getBytes("UTF-8")));
		fos.close();
		return new UserInfo(user);
	}

	private File getFile(AuthenticatedToken auth, PropertyManager prop) {
		return new File(prop.getAppDataAbsolutePath(), prop.getRootDomain() + "_" + auth.getUserId() + FILE_POSTFIX);
	}
}
