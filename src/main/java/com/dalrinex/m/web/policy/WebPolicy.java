/*
 * Carries one policy's settings as a serializable bean: version, expiry time, status code and
 * message, signature id and value, root URL, location list, per-id Watermarks groups, and switches
 * for capture, logging, web access, rooted or USB-connected devices and auto-login. Each field is
 * written only through its setter and read through its getter. Only setUntil transforms its input,
 * parsing text into a Date, and the has* methods report whether the location list or the watermark
 * map is present.
 */
package com.dalrinex.m.web.policy;

import android.util.Log;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class WebPolicy implements Serializable{
	
	private static final long serialVersionUID = 222222222221L;
	
	private String mVersion;
	/**
	 * Stays null until setUntil parses a well-formed string.
	 */
	private Date mUntil;
	private String mStatusCode;
	private String mStatusMessage;
	private HashMap<String, Watermarks> mWatermarksMap;
	private ArrayList<Location> mLocations;
	private String mSignatureId;
	private String mSignatureValue;
	private String mRootUrl;
	private String mWatermarkId;
	private boolean mIsAllowRootedDevice;
	private boolean mIsAllowUSBConnected;
	private int mLoginTimeout;
	private boolean mEnableCaptureLog;
	private boolean mEnableCaputreImageLog;
	private boolean mEnableAccessLog;
	private boolean mEanbleWebAccess;
	private boolean mScreenCapture;	
	private boolean mIsAllowAutoLogin;
	private long mAutoLoginPeriod;

	//capture
	public void setCapturePrevent(boolean screenCapture) {
		mScreenCapture = screenCapture;
	}
	
	/**
	 * Returns the flag stored by setCapturePrevent, held in mScreenCapture.
	 */
	public boolean isCapturePrevent() {
		return mScreenCapture;
	}
	
	//web access    
	public void setEnableWebAccess(boolean enableWebAccess) {
		mEanbleWebAccess = enableWebAccess;
	}
	
	public boolean isEnableWebAccess() {
		return mEanbleWebAccess;
	}
	
	//login timeout
	public void setTimeout(int timeout) {
		mLoginTimeout = timeout;
	}
	
	public int getTimeout() {
		return mLoginTimeout;
	}
	
	//capture log & access log
	public void setIsCaptureLog(boolean isCaputreLog) {
		mEnableCaptureLog = isCaputreLog;
	}
	
	public void setIsCaptureImageLog(boolean isCaputreImageLog) {
		mEnableCaputreImageLog = isCaputreImageLog;
	}
	
	public void setIsAccessLog(boolean isAccessLog) {
		mEnableAccessLog = isAccessLog;
	}
	
	public boolean isCaptureLog() {
		// Writes an Android info log entry under tag webpolicy on every call.
		Log.i("webpolicy", "cature log: " + mEnableCaptureLog);
		return mEnableCaptureLog;
	}
	
	public boolean isCaptureImageLog() {
		return mEnableCaputreImageLog;
	}
	
	public boolean isAccessLog() {
		return mEnableAccessLog;
	}
	

	
	public String getRootUrl() {
		return mRootUrl;
	}
	
	public void setRootUrl(String rootUrl) {
		mRootUrl= rootUrl;
	}
	
	public String getVersion() {
		return mVersion;
	}
	
	public void setVersion(String version) {
		this.mVersion= version;
	}
	
	public void setSignatureId (String id) {
		mSignatureId = id;
	}
	
	public String getSignatureId() {
		return mSignatureId;
	}	
	
	public void setSignatureValue(String value) {
		mSignatureValue = value;
	}
	
	public String getSignatureValue() {
		return mSignatureValue;
	}	
	
	public Date getUntil() {
		return mUntil;
	}
	
	public void setUntil(String text) {
		// Expects year-month-day, a space, then 24-hour hours and minutes, read in the default
		// time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			this.mUntil= sdf.parse(text);
		} catch (ParseException e) {		
			e.printStackTrace();
		}
	}
	
	public void setWatermarks(HashMap<String, Watermarks> watermarker) {
		// Keeps the caller's map by reference; passing null makes hasWatermark false and
		// getWatermarks throw.
		mWatermarksMap = watermarker;
	}
	
	/**
	 * Throws NullPointerException if no map was set and returns null for an unknown id; calling
	 * hasWatermark first rules out a missing map.
	 */
	public Watermarks getWatermarks(String id) {
		return mWatermarksMap.get(id);
	}	
	
	public String getStatusCode() 	{
		return mStatusCode;
	}
	
	public void setStatusCode(String code) 	{
		mStatusCode = code;
	}	
	
	public String getStatusMessage() 	{
		return mStatusMessage;
	}
	
	public void setStatusMessage(String message) 	{
		mStatusMessage = message;
	}	

	
	/**
	 * True whenever a location list has been set, even an empty one; only null counts as no local
	 * policy.
	 */
	public boolean hasLocalPolicy() {
		if(mLocations == null) return false;
		return true;
	}
	
	public ArrayList<Location> getLocations() {
		return mLocations;
	}
	
	/**
	 * Stores the caller's list itself, so later changes to it show through getLocations.
	 */
	public void setLocations(ArrayList<Location> location) 	{
		mLocations = location;
	}	
	
	public boolean hasWatermark() {
		// A null map and an empty map both count as having no watermark.
		if(mWatermarksMap == null || mWatermarksMap.isEmpty())
			return false;
		
		return true;
	}

	public String getWatermarkId() {
		return mWatermarkId;
	}
	
	public void setWatermarkId(String watermark) 	{
		mWatermarkId = watermark;
	}

	public boolean isAllowRootedPhone() {
		return mIsAllowRootedDevice;
	}
	
	public void setIsAllowRootedPhone(boolean isAllow) 	{
		mIsAllowRootedDevice = isAllow;
	}
	
	public boolean isAllowUSBConnected() {
		return mIsAllowUSBConnected;
	}
	
	public void setIsAllowUSBConnected(boolean isAllow) 	{
		mIsAllowUSBConnected = isAllow;
	}	
	
	
	@Override
	public String toString() {
		// Lists most fields but leaves out the watermark id and the rooted, USB and auto-login
		// settings.
		return "WebPolicy [mVersion=" + mVersion + ", mUntil=" + mUntil
				+ ", mStatusCode=" + mStatusCode + ", mStatusMessage="
				+ mStatusMessage + ", mWatermarksMap=" + mWatermarksMap
				+ ", mLocations=" + mLocations + ", mSignatureId="
				+ mSignatureId + ", mSignatureValue=" + mSignatureValue
				+ ", mRootUrl=" + mRootUrl + ", mLoginTimeout="
				+ mLoginTimeout + ", mEnableCaptureLog="
				+ mEnableCaptureLog + ", mEnableCaputreImageLog="
				+ mEnableCaputreImageLog + ", mEnableAccessLog="
				+ mEnableAccessLog + ", mEanbleWebAccess=" + mEanbleWebAccess
				+ ", mScreenCapture=" + mScreenCapture + "]";
	}
	
	public boolean isAllowAutoLogin() {
		return mIsAllowAutoLogin;
	}
	
	public void setIsAllowAutoLogin(boolean isAllow) 	{
		mIsAllowAutoLogin = isAllow;
	}
	
	public long getAutoLoginPeriod() {
		return mAutoLoginPeriod;
	}
	
	public void setAutoLoginPeriod(long autoLoginPeriod) 	{
		mAutoLoginPeriod = autoLoginPeriod;
	}	

}
