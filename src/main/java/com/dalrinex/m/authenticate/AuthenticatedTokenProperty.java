/*
 * Keeps login state in the given SharedPreferences under fixed string keys, mostly with one getter
 * and one setter per key. setLogin writes the ID, policy revision, offline password, version and
 * current time in one commit and resets the over-open flag, while each other setter commits its
 * single key at once. String setters remove the key on null, so their getters then return null;
 * numeric getters fall back to 0 and the flag to false. The authToken argument of setLogin is
 * never written.
 */
package com.dalrinex.m.authenticate;

import android.content.SharedPreferences;

import java.util.Date;

/**
 * 로그인 정보를 SharedPreferences("dalrinexLoginPref")에 보관한다.
 * 인증 토큰 자체는 보관하지 않는다 (앱이 메모리에만 둔다).
 */
public class AuthenticatedTokenProperty {
	private static final String KEY_ID = "id";
	private static final String KEY_AUTH_VERSION = "authVersion";
	private static final String KEY_POLICY_REVISION = "policyRevision";
	private static final String KEY_OFFLINE_PASSWORD = "offlinePassword";
	private static final String KEY_USER_TYPE = "userType";
	private static final String KEY_DOMAIN = "domain";
	private static final String KEY_SERVER_NAME = "serverName";
	private static final String KEY_SERVER_URL = "serverUrl";
	private static final String KEY_LATEST_LOGIN_TIME = "latestLoginTime";
	private static final String KEY_LOGIN_DURATION = "loginDuration";
	private static final String KEY_OVER_OPEN_ALLOW_TIME = "overOpenAllowTime";

	private SharedPreferences mPref;

	public AuthenticatedTokenProperty(SharedPreferences pref) {
		mPref = pref;
	}

	/**
	 * Creates a new wrapper on every call; instances share state only through the preferences
	 * passed in.
	 */
	public static AuthenticatedTokenProperty getInstance(SharedPreferences pref) {
		return new AuthenticatedTokenProperty(pref);
	}

	/**
	 * 로그인 결과를 기록하고 최근 로그인 시간을 현재로 한다.
	 * @param id 사용자 ID
	 * @param authToken 인증 토큰 (보관하지 않음)
	 * @param policyRevision 정책 리비전
	 * @param offlinePassword 오프라인 비밀번호
	 * @param version 인증 프로토콜 버전
	 */
	public void setLogin(String id, String authToken, long policyRevision, String offlinePassword, float version) {
		SharedPreferences.Editor edit = mPref.edit();
		// A null ID or offline password removes the stored key rather than writing null.
		putOrRemove(edit, KEY_ID, id);
		edit.putLong(KEY_POLICY_REVISION, policyRevision);
		putOrRemove(edit, KEY_OFFLINE_PASSWORD, offlinePassword);
		edit.putFloat(KEY_AUTH_VERSION, version);
		// Epoch milliseconds, the same unit that getLatestLoginTime returns.
		edit.putLong(KEY_LATEST_LOGIN_TIME, new Date().getTime());
		// Each new login resets the over-open flag.
		edit.putBoolean(KEY_OVER_OPEN_ALLOW_TIME, false);
		// commit writes synchronously, so all values are stored before setLogin returns.
		edit.commit();
	}

	/**
	 * 로그아웃: 보관한 로그인 정보를 모두 지운다.
	 */
	public void clean() {
		// clear removes every key in these preferences, including any written by other code
		// sharing them.
		mPref.edit().clear().commit();
	}

	public String getId() {
		return mPref.getString(KEY_ID, null);
	}

	public float getAuthVersion() {
		return mPref.getFloat(KEY_AUTH_VERSION, 0f);
	}

	/**
	 * Returns 0 when no login has been recorded.
	 */
	public Long getPolicyRevision() {
		return mPref.getLong(KEY_POLICY_REVISION, 0L);
	}

	public String getOfflinePassword() {
		return mPref.getString(KEY_OFFLINE_PASSWORD, null);
	}

	public String getUserType() {
		return mPref.getString(KEY_USER_TYPE, null);
	}

	public void setUserType(String userType) {
		putOrRemove(mPref.edit(), KEY_USER_TYPE, userType).commit();
	}

	public String getDomain() {
		return mPref.getString(KEY_DOMAIN, null);
	}

	public void setDomain(String domain) {
		putOrRemove(mPref.edit(), KEY_DOMAIN, domain).commit();
	}

	public String getServerName() {
		return mPref.getString(KEY_SERVER_NAME, null);
	}

	public void setServerName(String name) {
		putOrRemove(mPref.edit(), KEY_SERVER_NAME, name).commit();
	}

	public String getServerUrl() {
		return mPref.getString(KEY_SERVER_URL, null);
	}

	public void setServerUrl(String url) {
		putOrRemove(mPref.edit(), KEY_SERVER_URL, url).commit();
	}

	/**
	 * @return 최근 로그인(사용) 시간 (millisecond)
	 */
	public Long getLatestLoginTime() {
		// Stays 0 until setLogin or setCurrentTime runs.
		return mPref.getLong(KEY_LATEST_LOGIN_TIME, 0L);
	}

	/**
	 * 최근 로그인(사용) 시간을 현재로 한다.
	 */
	public void setCurrentTime() {
		mPref.edit().putLong(KEY_LATEST_LOGIN_TIME, new Date().getTime()).commit();
	}

	/**
	 * @return 로그인 유지 시간 (millisecond)
	 */
	public Long getLoginTimeDuration() {
		return mPref.getLong(KEY_LOGIN_DURATION, 0L);
	}

	public void setLoginDuration(long duration) {
		mPref.edit().putLong(KEY_LOGIN_DURATION, duration).commit();
	}

	/**
	 * @return 문서 열람 허용 시간이 지났는지 여부
	 */
	public boolean getOverOpenAllowTime() {
		return mPref.getBoolean(KEY_OVER_OPEN_ALLOW_TIME, false);
	}

	public void setOverOpenAllowTime(boolean over) {
		mPref.edit().putBoolean(KEY_OVER_OPEN_ALLOW_TIME, over).commit();
	}

	/**
	 * Returns the same editor so callers can chain commit directly.
	 */
	private static SharedPreferences.Editor putOrRemove(SharedPreferences.Editor edit, String key, String value) {
		return value == null ? edit.remove(key) : edit.putString(key, value);
	}
}
