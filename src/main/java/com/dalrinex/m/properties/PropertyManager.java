package com.dalrinex.m.properties;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * DRM 모듈의 설정(서버 목록, 현재 서버, 저장 경로)을 관리한다.
 * <p>
 * 설정은 SharedPreferences "dalrinexMobileDRMPref" 에 다음 키로 저장된다.
 * <ul>
 * <li>domains : 등록된 서버의 root domain 코드 목록 (쉼표 구분)</li>
 * <li>server.&lt;domain&gt;.url, server.&lt;domain&gt;.name, server.&lt;domain&gt;.documentsDomain :
 *     서버 주소(예: http://127.0.0.1:8080), 서버 이름, 그 서버가 처리하는 문서 도메인 코드 목록(쉼표 구분)</li>
 * <li>currentRootDomain, rootUrl, serverName, documentsDomain : 현재 서버 (root domain 이 정해지기 전의 로그인 대상 포함)</li>
 * <li>checktime : 인증서 갱신 확인 시간, appDataPath : 앱 데이터 경로</li>
 * </ul>
 * 서버의 각 기능 주소는 서버 주소 뒤에 정해진 경로를 붙여 만든다.
 */
public class PropertyManager {
	public static final String PREF_NAME = "dalrinexMobileDRMPref";

	private static final String KEY_DOMAINS = "domains";
	private static final String KEY_CURRENT_ROOT_DOMAIN = "currentRootDomain";
	private static final String KEY_ROOT_URL = "rootUrl";
	private static final String KEY_SERVER_NAME = "serverName";
	private static final String KEY_DOCUMENTS_DOMAIN = "documentsDomain";
	private static final String KEY_CHECKTIME = "checktime";
	private static final String KEY_APP_DATA_PATH = "appDataPath";

	private static final String SERVER_PREFIX = "server.";
	private static final String SERVER_URL = ".url";
	private static final String SERVER_NAME = ".name";
	private static final String SERVER_DOCUMENTS_DOMAIN = ".documentsDomain";

	/** 서버 기능별 경로 */
	public static final String LOGIN_PATH = "drmone/mobile/gateway/login.do";
	public static final String LICENSE_PATH = "drmone/mobile/gateway/license.do";
	public static final String POLICY_PATH = "drmone/mobile/gateway/policy.do";
	public static final String USAGE_LOG_PATH = "drmone/mobile/gateway/usagelog.do";

	private static final String KEY_STORAGE_DIR = "keystore";
	private static final String LICENSE_STORAGE_DIR = "license";
	private static final String DEVICE_ID_FILE = "device.id";
	private static final String MAC_ID_FILE = "device.mac";

	private SharedPreferences mPref;

	/**
	 * 설정 파일로부터 PropertyManager 를 만든다.
	 * @param pref "dalrinexMobileDRMPref" SharedPreferences
	 * @throws NotSupportArtModeException 설정을 사용할 수 없는 환경
	 */
	public PropertyManager(SharedPreferences pref) throws NotSupportArtModeException {
		mPref = pref;
	}

	/**
	 * 앱의 DRM 설정을 얻는다. 앱 데이터 경로를 설정에 기록한다.
	 */
	public static PropertyManager getInstance(Context context) throws NotSupportArtModeException {
		PropertyManager pm = new PropertyManager(context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE));
		String path = context.getFilesDir().getAbsolutePath();
		if (!path.equals(pm.mPref.getString(KEY_APP_DATA_PATH, null))) {
			pm.mPref.edit().putString(KEY_APP_DATA_PATH, path).commit();
		}
		return pm;
	}

	//==================== 서버 목록 ====================

	/**
	 * @return 등록된 서버들의 root domain 목록
	 */
	public ArrayList<String> getDomains() {
		return split(mPref.getString(KEY_DOMAINS, null));
	}

	public String getRootUrl(String domain) {
		if (domain == null)
			return mPref.getString(KEY_ROOT_URL, null);
		return mPref.getString(SERVER_PREFIX + domain + SERVER_URL, null);
	}

	public String getServerName(String domain) {
		if (domain == null)
			return mPref.getString(KEY_SERVER_NAME, null);
		return mPref.getString(SERVER_PREFIX + domain + SERVER_NAME, null);
	}

	/**
	 * 서버와 그 정보를 목록에서 지운다.
	 */
	public void deleteServer(String domain) {
		ArrayList<String> domains = getDomains();
		domains.remove(domain);
		SharedPreferences.Editor edit = mPref.edit();
		edit.putString(KEY_DOMAINS, join(domains));
		edit.remove(SERVER_PREFIX + domain + SERVER_URL);
		edit.remove(SERVER_PREFIX + domain + SERVER_NAME);
		edit.remove(SERVER_PREFIX + domain + SERVER_DOCUMENTS_DOMAIN);
		if (domain != null && domain.equals(getRootDomain()))
			edit.remove(KEY_CURRENT_ROOT_DOMAIN);
		edit.commit();
	}

	//==================== 현재 서버 ====================

	/**
	 * @return 현재 서버의 root domain
	 */
	public String getRootDomain() {
		return mPref.getString(KEY_CURRENT_ROOT_DOMAIN, null);
	}

	/**
	 * 콘텐츠의 도메인 코드를 처리하는 서버의 root domain 을 얻는다.
	 * @return root domain, 도메인 맵에 없으면 null
	 */
	public String getRootDomain(String domainCode) {
		if (domainCode == null)
			return null;
		for (String domain : getDomains()) {
			if (domain.equals(domainCode)
					|| split(mPref.getString(SERVER_PREFIX + domain + SERVER_DOCUMENTS_DOMAIN, null)).contains(domainCode))
				return domain;
		}
		return null;
	}

	/**
	 * 현재 서버를 바꾼다. 등록된 서버이면 그 정보를 현재 정보로 읽고,
	 * 등록되지 않은 서버이면 현재 정보(주소, 이름, 문서 도메인)로 등록한다. null 이면 현재 서버를 비운다.
	 */
	public void setCurrentRootDomain(String domain) {
		SharedPreferences.Editor edit = mPref.edit();
		if (domain == null) {
			edit.remove(KEY_CURRENT_ROOT_DOMAIN).commit();
			return;
		}
		ArrayList<String> domains = getDomains();
		if (domains.contains(domain)) {
			putOrRemove(edit, KEY_ROOT_URL, getRootUrl(domain));
			putOrRemove(edit, KEY_SERVER_NAME, getServerName(domain));
			putOrRemove(edit, KEY_DOCUMENTS_DOMAIN, mPref.getString(SERVER_PREFIX + domain + SERVER_DOCUMENTS_DOMAIN, null));
		} else if (domains.contains(getRootDomain())) {
			return;
		} else {
			domains.add(domain);
			edit.putString(KEY_DOMAINS, join(domains));
			putOrRemove(edit, SERVER_PREFIX + domain + SERVER_URL, getRootUrl(null));
			putOrRemove(edit, SERVER_PREFIX + domain + SERVER_NAME, getServerName(null));
			putOrRemove(edit, SERVER_PREFIX + domain + SERVER_DOCUMENTS_DOMAIN, mPref.getString(KEY_DOCUMENTS_DOMAIN, null));
		}
		edit.putString(KEY_CURRENT_ROOT_DOMAIN, domain);
		edit.commit();
	}

	/**
	 * 현재 서버의 주소를 정한다. (예: http://127.0.0.1:8080)
	 */
	public void setRootUrl(String url) {
		setCurrent(KEY_ROOT_URL, SERVER_URL, url);
	}

	public void setServerName(String name) {
		setCurrent(KEY_SERVER_NAME, SERVER_NAME, name);
	}

	/**
	 * 현재 서버가 처리하는 문서 도메인 코드 목록(쉼표 구분)을 정한다.
	 */
	public void setDocumentsDomain(String documentsDomain) {
		setCurrent(KEY_DOCUMENTS_DOMAIN, SERVER_DOCUMENTS_DOMAIN, documentsDomain);
	}

	private void setCurrent(String key, String serverKey, String value) {
		SharedPreferences.Editor edit = mPref.edit();
		putOrRemove(edit, key, value);
		String domain = getRootDomain();
		if (domain != null && getDomains().contains(domain))
			putOrRemove(edit, SERVER_PREFIX + domain + serverKey, value);
		edit.commit();
	}

	//==================== 서버 주소 ====================

	/**
	 * @return 현재 서버의 로그인 주소
	 */
	public String getLoginUrl() {
		return makeUrl(getRootUrl(null), LOGIN_PATH);
	}

	/**
	 * 콘텐츠 도메인의 라이선스 서버 주소를 얻는다.
	 * @param domainCode 콘텐츠의 도메인 코드, null 이면 현재 서버
	 * @return 라이선스 서버 주소, 도메인 맵에 없으면 null
	 */
	public String getLicenseUrl(String domainCode) {
		String domain = (domainCode == null) ? getRootDomain() : getRootDomain(domainCode);
		return domain == null ? null : makeUrl(getRootUrl(domain), LICENSE_PATH);
	}

	/**
	 * @param domainCode 도메인 코드, null 이면 현재 서버
	 * @return 정책 서버 주소, 도메인 맵에 없으면 null
	 */
	public String getPolicyUrl(String domainCode) {
		String domain = (domainCode == null) ? getRootDomain() : getRootDomain(domainCode);
		return domain == null ? null : makeUrl(getRootUrl(domain), POLICY_PATH);
	}

	/**
	 * @param rootDomain 서버의 root domain
	 * @return 사용 이력 조회 주소, 없으면 null
	 */
	public String getUsageLogUrl(String rootDomain) {
		return rootDomain == null ? null : makeUrl(getRootUrl(rootDomain), USAGE_LOG_PATH);
	}

	private static String makeUrl(String rootUrl, String path) {
		if (rootUrl == null || rootUrl.length() == 0)
			return null;
		return rootUrl.endsWith("/") ? rootUrl + path : rootUrl + "/" + path;
	}

	//==================== 인증서 갱신 확인 시간 ====================

	public Date getChecktime() {
		return new Date(mPref.getLong(KEY_CHECKTIME, 0));
	}

	public void setChecktime() {
		mPref.edit().putLong(KEY_CHECKTIME, new Date().getTime()).commit();
	}

	//==================== 저장 경로 ====================

	/**
	 * @return 앱 데이터 경로 (끝에 구분자 없음)
	 */
	public String getAppDataAbsolutePath() {
		return mPref.getString(KEY_APP_DATA_PATH, null);
	}

	/**
	 * @return 키/인증서 저장 경로 (끝에 구분자 포함)
	 */
	public String getKeyStorageAbsolutePath() {
		return makeDirectory(KEY_STORAGE_DIR);
	}

	/**
	 * @return 라이선스/정책 저장 경로 (끝에 구분자 포함)
	 */
	public String getLicenseStorageAbsolutePath() {
		return makeDirectory(LICENSE_STORAGE_DIR);
	}

	/**
	 * @return UUID 방식 device ID 파일 경로
	 */
	public String getDeviceStorageAbsolutePath() {
		return new File(getAppDataAbsolutePath(), DEVICE_ID_FILE).getAbsolutePath();
	}

	/**
	 * @return MAC 주소 방식 device ID 파일 경로
	 */
	public String getMacAddressStorageAbsolutePath() {
		return new File(getAppDataAbsolutePath(), MAC_ID_FILE).getAbsolutePath();
	}

	private String makeDirectory(String name) {
		File dir = new File(getAppDataAbsolutePath(), name);
		if (!dir.exists())
			dir.mkdirs();
		return dir.getAbsolutePath() + File.separator;
	}

	//==================== 목록 문자열 ====================

	private static ArrayList<String> split(String list) {
		ArrayList<String> result = new ArrayList<String>();
		if (list == null)
			return result;
		for (String item : list.split(",")) {
			if (item.trim().length() > 0)
				result.add(item.trim());
		}
		return result;
	}

	private static String join(ArrayList<String> list) {
		StringBuilder sb = new StringBuilder();
		for (String item : list) {
			if (sb.length() > 0)
				sb.append(',');
			sb.append(item);
		}
		return sb.toString();
	}

	private static void putOrRemove(SharedPreferences.Editor edit, String key, String value) {
		if (value == null)
			edit.remove(key);
		else
			edit.putString(key, value);
	}
}
