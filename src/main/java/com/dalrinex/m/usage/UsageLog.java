/*
 * Holds one usage record built from a JSON object: a purpose code, a GMT timestamp, a latitude and
 * longitude pair, the current content name and a nested user record, all read once in the
 * constructor and exposed through getters. A missing or mistyped key makes the constructor throw
 * JSONException, but an unparseable time only prints a stack trace.
 */
package com.dalrinex.m.usage;

import com.dalrinex.m.users.UserInfo;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class UsageLog implements Serializable {
	private static final long serialVersionUID = -5908434193400161279L;

	private static String KEY_PURPOSE = "purpose";
	private static String KEY_TIME = "time";
	private static String KEY_LOCATION = "location";
	private static String KEY_LATITUDE = "lat";
	private static String KEY_LONGITUDE = "lng";
	private static String KEY_USER = "user";
	private static String KEY_CURRENT_CONTENT_NAME = "currentContentName";

	/**
	 * Taken as-is from the JSON, so it may hold a MODE_ value or any other int.
	 */
	private int mPorpose;
	private Date mTime;
	private String mContentName;
	private double mLatitude;
	private double mLongitude;
	private UserInfo mUser;

	/**
	 * View mode (0x02)
	 */
	public static final int MODE_VIEW = 0x02;

	/**
	 * Decrypt mode (0x03)
	 */
	public static final int MODE_DECRYPT = 0x03;

	/**
	 * Edit mode (0x0C)
	 */
	public static final int MODE_EDIT = 0x0C;

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	public int getPurpose() {
		return mPorpose;
	}

	public Date getTime() {
		return mTime;
	}

	public UserInfo getUserInfo() {
		return mUser;
	}

	public String getContentsName() {
		return mContentName;
	}

	public UsageLog(JSONObject usageLog) throws JSONException {
		mPorpose = usageLog.getInt(KEY_PURPOSE);
		String time = usageLog.getString(KEY_TIME);
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		// Parsing in GMT makes the same string give the same instant whatever the device's default
		// zone is.
		dateFormat.setTimeZone(TimeZone
				.getTimeZone("GMT0"));
		// On a ParseException, mTime stays null, so getTime() can return null.
		try {
			mTime = dateFormat.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Latitude and longitude come from a nested object, not from top-level keys.
		JSONObject location = usageLog.getJSONObject(KEY_LOCATION);
		mLatitude = location.getDouble(KEY_LATITUDE);
		mLongitude = location.getDouble(KEY_LONGITUDE);

		mContentName = usageLog.getString(KEY_CURRENT_CONTENT_NAME);

		JSONObject user = usageLog.getJSONObject(KEY_USER);
		mUser = new UserInfo(user);
	}
}
