package com.dalrinex.m.authenticate;

import com.dalrinex.m.device.Device;
import com.dalrinex.m.policy.Policy;
import com.dalrinex.m.users.UserInfo;

/**
 * 로그인(인증) 결과: 사용자, 인증 토큰, 프로토콜 버전, 정책 리비전과
 * 로그인 후 알게 된 단말, 정책, 사용자 정보를 담는다.
 */
public class AuthenticatedToken {
	private float mVersion;
	private String mUserId;
	private String mAuthToken;
	private long mPolicyRevision;
	private String mUserType;
	private String mOfflinePassword;

	private Device mDevice;
	private Policy mPolicy;
	private UserInfo mUserInfo;

	public AuthenticatedToken(float version, String userId, String authToken, long policyRevision, String userType) {
		mVersion = version;
		mUserId = userId;
		mAuthToken = authToken;
		mPolicyRevision = policyRevision;
		mUserType = userType;
	}

	/**
	 * @return 서버와 맺은 인증 프로토콜 버전
	 */
	public float getVersion() {
		return mVersion;
	}

	public String getUserId() {
		return mUserId;
	}

	public String getAuthToken() {
		return mAuthToken;
	}

	public long getPolicyRevision() {
		return mPolicyRevision;
	}

	public String getUserType() {
		return mUserType;
	}

	/**
	 * @return 오프라인 비밀번호 (로그인 비밀번호)
	 */
	public String getOfflinePassword() {
		return mOfflinePassword;
	}

	public void setOfflinePassword(String password) {
		mOfflinePassword = password;
	}

	/**
	 * @return 사용자 e-mail (사용자 정보의 e-mail)
	 */
	public String getUserEmail() {
		return mUserInfo == null ? null : mUserInfo.getEmail();
	}

	public Device getDevice() {
		return mDevice;
	}

	public void setDevice(Device device) {
		mDevice = device;
	}

	public Policy getPolicy() {
		return mPolicy;
	}

	public void setPolicy(Policy policy) {
		mPolicy = policy;
	}

	public UserInfo getUserInformation() {
		return mUserInfo;
	}

	public void setUserInformation(UserInfo userInfo) {
		mUserInfo = userInfo;
	}
}
