/*
 * Reads and writes per-domain login data in a SharedPreferences file, with one key per domain for
 * the license type, user id and password, plus one global key for the last root domain. Every
 * setter commits at once. Passwords are stored in encrypted form and handed back decrypted, and
 * the native device id is set before each conversion.
 */
package com.dalrinex.m.fasooviewplus;

import com.dalrinex.m.Native;
import android.content.Context;
import android.content.SharedPreferences;

public class LoginHistoryPreferences {
	public final static String LOGIN_PREPERENCES_FILENAME = "login_info";

	public final static int IUSSED_LICESE_NO = 0x00;
	public final static int IUSSED_LICESE_VIEW = 0x01;
	public final static int IUSSED_LICESE_EDIT = 0x02;

	private SharedPreferences mPref;

	private SharedPreferences.Editor mEditor;

	private final String KEY_LAST_DOMAIN = "last_document_domain_code";

	/**
	 * Format pattern filled with the domain id, so domain "d1" gives key "d1_licensetype".
	 */
	private final String KEY_LICENSE_TYPE = "%s_licensetype";



	/**
	 * One editor is kept for the object's life, and each put below commits right away instead of
	 * batching.
	 */
	public LoginHistoryPreferences(SharedPreferences pref) {
		mPref = pref;
		mEditor = pref.edit();
	}

	public void clear() {
		mEditor.clear();
		mEditor.commit();
	}


	public void putIssuedLicenseType(String domainId, int type) {
		String key = String.format(KEY_LICENSE_TYPE, domainId);
		mEditor.putInt(key, type);
		mEditor.commit();
	}

	public int getIssuedLicenseType(String domainId) {
		String key = String.format(KEY_LICENSE_TYPE, domainId);
		// A domain that never had a type stored reads as the "no license" constant 0.
		return mPref.getInt(key, IUSSED_LICESE_NO);
	}


	public void putLastRootDomain(String domainCode) {
		mEditor.putString(KEY_LAST_DOMAIN, domainCode);
		mEditor.commit();
	}

	public String getLastRootDomain() {
		return mPref.getString(KEY_LAST_DOMAIN, null);
	}

	public void putUserId(String domainId, String userId) {
		String key = String.format("%s_userid", domainId);
		mEditor.putString(key, userId);
		mEditor.commit();
	}

	public String getUserId(String domainId) {
		String key = String.format("%s_userid", domainId);
		return mPref.getString(key, null);
	}

	/**
	 * The device id is set before the encrypted check and the encryption run. A value already in
	 * encrypted form is stored as is, so it is never encrypted twice. The context argument is not
	 * used.
	 */
	public void putUserPassword(Context context, String domainId, String password, String tokenGCMID) {
		Native.setDeviceId(tokenGCMID);
		String password2 = (!Native.isEncryptedText(password)) ? Native.encryptClipboard(password, domainId): password;

		String key = String.format("%s_userpwd", domainId);
		mEditor.putString(key, password2);
		mEditor.commit();
	}

	public String getUserPassword(Context context, String domainId, String tokenGCMID) {
		String key = String.format("%s_userpwd", domainId);
		String password = mPref.getString(key, null);

		Native.setDeviceId(tokenGCMID);
		// A missing entry returns null without a decrypt call, and a value that is not in
		// encrypted form is returned unchanged.
		return ((password != null) && Native.isEncryptedText(password)) ? Native.decryptClipboard(password, domainId):password;
	}

}
