/*
 * Holds a user's ID, name, department, position and e-mail, read from a JSON object whose key
 * names are the KEY_ constants; for example, the ID is under "code". Only getters follow the
 * constructor, so the fields stay as they were built.
 */
package com.dalrinex.m.users;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 사용자 정보 (ID, 이름, 부서, 직위, e-mail). 서버가 주는 JSON 객체의 키를 그대로 쓴다.
 */
public class UserInfo implements Serializable {
	private static final long serialVersionUID = 3172853105398842601L;

	public static final String KEY_USER_ID = "code";
	public static final String KEY_USER_NAME = "name";
	public static final String KEY_DEPT_CODE = "deptCode";
	public static final String KEY_DEPT_NAME = "deptName";
	public static final String KEY_POSITION_CODE = "positionCode";
	public static final String KEY_POSITION_NAME = "positionName";
	public static final String KEY_EMAIL = "email";

	private String mUserId;
	private String mUserName;
	private String mDeptCode;
	private String mDeptName;
	private String mPositionCode;
	private String mPositionName;
	private String mEmail;

	/**
	 * JSON 객체로부터 사용자 정보를 만든다. 없는 값은 빈 문자열이다.
	 */
	public UserInfo(JSONObject user) {
		// optString with an empty default turns a missing key into "" rather than null, so a JSON
		// object that holds only the ID, as UserInfoJSONManager builds in its fallback, gives
		// empty strings for every other field.
		mUserId = user.optString(KEY_USER_ID, "");
		mUserName = user.optString(KEY_USER_NAME, "");
		mDeptCode = user.optString(KEY_DEPT_CODE, "");
		mDeptName = user.optString(KEY_DEPT_NAME, "");
		mPositionCode = user.optString(KEY_POSITION_CODE, "");
		mPositionName = user.optString(KEY_POSITION_NAME, "");
		mEmail = user.optString(KEY_EMAIL, "");
	}

	public String getUserId() {
		return mUserId;
	}

	public String getUserName() {
		return mUserName;
	}

	public String getDeptmentCode() {
		return mDeptCode;
	}

	public String getDeptmentName() {
		return mDeptName;
	}

	public String getPositionCode() {
		return mPositionCode;
	}

	public String getPositionName() {
		return mPositionName;
	}

	public String getEmail() {
		return mEmail;
	}
}
