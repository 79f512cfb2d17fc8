/*
 * Logs a user in at the login URL taken from PropertyManager and turns the server's reply into an
 * AuthenticatedToken. doProcess fills the request fields inherited from HttpManager, encrypts the
 * password with a key derived from the device ID, sends the request and parses the reply as a
 * query string. A reply that starts with the result-code name is raised as a server error. On
 * success it stores the returned domain and documents domain in PropertyManager, then attaches the
 * device and user information. setClientType must be called before doProcess for a clientType
 * field to be sent.
 */
package com.dalrinex.m.authenticate;

import com.dalrinex.m.device.Device;
import com.dalrinex.m.http.HttpManager;
import com.dalrinex.m.http.HttpRequestFailException;
import com.dalrinex.m.http.HttpResponseFailException;
import com.dalrinex.m.http.NullQueryValueException;
import com.dalrinex.m.properties.PropertyManager;
import com.dalrinex.m.users.UserInfoJSONManager;

import net.iharder.Base64;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 현재 서버(PropertyManager 의 서버 주소)에 로그인하여 AuthenticatedToken 을 얻는다.
 * <p>
 * 요청: POST &lt;서버 주소&gt;/drmone/mobile/gateway/login.do,
 * requestType, version, userId, password, deviceId, clientType (form-urlencoded).
 * password 는 AES-128/CBC/PKCS5 (키: SHA-256(deviceId) 앞 16 byte, IV: 00..0F) 로 암호화한 값의 Base64.
 * <p>
 * 응답: 성공이면 "authToken=..&amp;domain=..&amp;version=..&amp;userType=..&amp;policyRevision=..&amp;documentsDomain=..&amp;userInfo=(JSON의 Base64)",
 * 실패이면 "resultCode=NOT_FOUND_USER" 와 같은 형태.
 */
public class AuthenticatedTokenManager extends HttpManager {
	/** 클라이언트가 지원하는 인증 프로토콜 버전 */
	private static final String PROTOCOL_VERSION = "2.2";

	/**
	 * Field name under which the optional client type is added to the request.
	 */
	private static final String CLIENT_TYPE_NAME = "clientType";

	/**
	 * Keys read from the success reply; authToken, domain and version are required, the rest may
	 * be absent.
	 */
	private static final String RES_AUTH_TOKEN = "authToken";
	private static final String RES_DOMAIN = "domain";
	private static final String RES_VERSION = "version";
	private static final String RES_USER_TYPE = "userType";
	private static final String RES_POLICY_REVISION = "policyRevision";
	private static final String RES_DOCUMENTS_DOMAIN = "documentsDomain";
	private static final String RES_USER_INFO = "userInfo";

	/**
	 * Fixed 16-byte IV, one AES block, used for every password encryption.
	 */
	private static final byte[] PASSWORD_IV = {
		0x00, 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07,
		0x08, 0x09, 0x0A, 0x0B, 0x0C, 0x0D, 0x0E, 0x0F
	};

	/**
	 * Supplies the login URL and receives the domain, server and user information that a login
	 * returns.
	 */
	private PropertyManager mProp;
	/**
	 * Stays null unless setClientType is called; while null, no clientType field is sent.
	 */
	private String mClientType;

	public AuthenticatedTokenManager(PropertyManager prop) {
		super();
		mProp = prop;
	}

	public void setClientType(String clientType) {
		mClientType = clientType;
	}

	/**
	 * 로그인한다. 성공하면 서버의 root domain 을 현재 서버로 등록한다.
	 * @param userId 사용자 ID
	 * @param password 비밀번호
	 * @param loginType 로그인 요청 종류 (requestType)
	 * @param device 단말
	 * @return 인증 토큰
	 */
	public AuthenticatedToken doProcess(String userId, String password, int loginType, Device device)
			throws HttpRequestFailException, HttpResponseFailException, NullQueryValueException,
			PasswordEncryptFailException, IOException {
		// The server URL is set on every call, so a changed login URL takes effect on the next
		// login.
		setServerUrl(mProp.getLoginUrl());

		setRequestType(loginType);
		setVersion(PROTOCOL_VERSION);
		setUserId(userId);
		// Encryption needs the device ID; a null device ID or password throws
		// NullPointerException, which is not wrapped.
		addQuery(PASSWORD_NAME, encryptPassword(password, device.getDeviceId()));
		setDeviceId(device.getDeviceId());
		if (mClientType != null)
			addQuery(CLIENT_TYPE_NAME, mClientType);

		// Trimming drops surrounding whitespace, so a trailing newline does not end up inside the
		// last value.
		String response = new String(request(false), "UTF-8").trim();
		if (response.startsWith(RESULT_CODE_NAME)) {
			// The error code is the text after the first '=', e.g. "resultCode=NOT_FOUND_USER"
			// gives "NOT_FOUND_USER".
			throw new HttpResponseFailException("server error returned", response.substring(response.indexOf("=") + 1));
		}

		QueryString result = new QueryString(response);
		String authToken = result.getValue(RES_AUTH_TOKEN);
		String domain = result.getValue(RES_DOMAIN);
		if (authToken == null || domain == null)
			throw new HttpResponseFailException("server returned invalid response.");

		// A missing version makes parseFloat throw, which is caught below; a missing
		// policyRevision keeps the default 0.
		float version;
		long policyRevision = 0;
		try {
			version = Float.parseFloat(result.getValue(RES_VERSION));
			if (result.getValue(RES_POLICY_REVISION) != null)
				policyRevision = Long.parseLong(result.getValue(RES_POLICY_REVISION));
		} catch (RuntimeException e) {
			// Number format and null errors both become an invalid-response failure instead of
			// escaping as runtime exceptions.
			throw new HttpResponseFailException("server returned invalid response.", e);
		}

		// 로그인한 서버를 그 root domain 으로 등록 (주소와 이름은 로그인에 쓴 값)
		String url = mProp.getRootUrl(null);
		// The URL and name are read before setCurrentRootDomain and written back after it, so the
		// values used for this login are the ones stored once the domain changes.
		String name = mProp.getServerName(null);
		mProp.setCurrentRootDomain(domain);
		mProp.setRootUrl(url);
		mProp.setServerName(name);
		// Stored even when the reply has no documentsDomain, in which case null is passed.
		mProp.setDocumentsDomain(result.getValue(RES_DOCUMENTS_DOMAIN));

		AuthenticatedToken token = new AuthenticatedToken(version, userId, authToken, policyRevision, result.getValue(RES_USER_TYPE));
		token.setDevice(device);

		UserInfoJSONManager userInfoManager = new UserInfoJSONManager();
		String userInfo = result.getValue(RES_USER_INFO);
		if (userInfo != null) {
			try {
				// userInfo is Base64 text of UTF-8 JSON; malformed JSON becomes an invalid user
				// information failure.
				JSONObject user = new JSONObject(new String(Base64.decode(userInfo), "UTF-8"));
				token.setUserInformation(userInfoManager.saveUserInfo(token, mProp, user));
			} catch (JSONException e) {
				throw new HttpResponseFailException("server returned invalid user information.", e);
			}
		} else {
			// Without userInfo in the reply, the token gets the user information loaded from what
			// was stored before.
			token.setUserInformation(userInfoManager.loadUserInfo(token, mProp));
		}
		return token;
	}

	private byte[] encryptPassword(String password, String deviceId) throws PasswordEncryptFailException {
		try {
			// SHA-256 yields 32 bytes, and only the first 16 form the key, giving AES-128.
			byte[] key = MessageDigest.getInstance("SHA-256").digest(deviceId.getBytes("UTF-8"));
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"), new IvParameterSpec(PASSWORD_IV));
			// PKCS5 padding rounds up to the next 16-byte block, so a 5-byte password gives 16
			// bytes and a 16-byte one gives 32.
			return cipher.doFinal(password.getBytes("UTF-8"));
		} catch (GeneralSecurityException e) {
			throw new PasswordEncryptFailException(e);
		} catch (IOException e) {
			throw new PasswordEncryptFailException(e);
		}
	}
}
