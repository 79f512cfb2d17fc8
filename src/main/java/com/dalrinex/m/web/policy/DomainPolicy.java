package com.dalrinex.m.web.policy;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class DomainPolicy implements Serializable {
	private static final long serialVersionUID = 194821349648050698L;
	
	private String mRootDomainId;
	private String mRootUrl;
	private String mVersion;
	private String mSignatureId;
	private String mSignatureValue;
	private Date mUntil;
	private HashMap<String, Watermarks> mWatermarksMap;
	private String mWatermarkId;
	private String mStatusCode; // status code of domainPolicy
	private String mStatusMessage; // status message
	private String mWebUsageUrl; // web usage(config) url
	private boolean mIsNeedAuth; // indicate that auth is required for the doamin
	
	public DomainPolicy() {}
	
	/**
	 * root domain id
	 */
	public void setRootDomainId(String domainId) {
		this.mRootDomainId = domainId;
	}
	
	/**
	 * root domain id
	 */
	public String getRootDomainId() {
		return mRootDomainId;
	}
	
	/**
	 * root domain url
	 */
	public String getRootUrl() {
		return this.mRootUrl;
	}
	
	/**
	 * root domain url
	 */
	public void setRootUrl(String url) {
		this.mRootUrl = url;
	}
	
	/**
	 * domain policy version
	 */
	public String getVersion() {
		return this.mVersion;
	}
	
	/**
	 * domain policy version
	 */
	public void setVersion(String mVersion) {
		this.mVersion = mVersion;
	}

	/**
	 * id of signature
	 */
	public void setSignatureId(String id) {
		this.mSignatureId = id;
	}
	
	/**
	 * id of signature
	 */
	public String getSignatureId() {
		return this.mSignatureId;
	}
	
	/**
	 * value of signature
	 */
	public void setSignatureValue(String value) {
		this.mSignatureValue = value;
	}
	
	/**
	 * value of signature
	 */
	public String getSignatureValue() {
		return this.mSignatureValue;
	}
	
	/**
	 * get valid date of domain policy
	 */
	public Date getUntil() {
		return this.mUntil;
	}
	
	/**
	 * valid date of domain policy
	 */
	public void setUntil(String until) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date = null;
		try {
			date = simpleDateFormat.parse(until);
			this.mUntil = date;
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Set watermarks
	 */
	public void setWatermarks(HashMap<String, Watermarks> watermarks) {
		this.mWatermarksMap = watermarks;
	}
	
	/**
	 * Get watermarks
	 */
	public Watermarks getWatermarks() {
		return this.mWatermarksMap.get(mWatermarkId);		
	}
	
	/**
	 * Determine existence of watermark
	 */
	public boolean hasWatermark() {
		if(mWatermarksMap == null || mWatermarksMap.isEmpty())
			return false;
		return true;
	}
	
	/**
	 * DomainPolicy status code
	 */
	public String getStatusCode() {
		return this.mStatusCode;
	}
	
	/**
	 * DomainPolicy status code
	 */
	public void setStatusCode(String statusCode) {
		this.mStatusCode = statusCode;
	}
	
	/**
	 * DomainPolicy status message
	 */
	public String getStatusMessage() {
		return this.mStatusMessage;
	}
	
	/**
	 * DomainPolicy status message
	 */
	public void setStatusMessage(String statusMessage) {
		this.mStatusMessage = statusMessage;
	}
		
	/**
	 * DomainPolicy web usage
	 */
	public String getWebUsageUrl() {
		return this.mWebUsageUrl;
	}
	
	/**
	 * DomainPolicy web usage
	 */
	public void setWebUsageUrl(String webUsageUrl) {
		this.mWebUsageUrl = webUsageUrl;
	}
	
	/**
	 * Set is auth required
	 */
	public void setNeedAuth(boolean isNeedAuth) {
		mIsNeedAuth = isNeedAuth;
	}
	
	/**
	 * Is auth required
	 */
	public boolean isNeedAuth() {
		return mIsNeedAuth;
	}
	
	/**
	 * watermark id
	 */
	public String getWatermarkId() {
		return mWatermarkId;
	}
	
	/**
	 * watermark id
	 */
	public void setWatermarkId(String id) {
		this.mWatermarkId = id;
	}
	
	/**
	 * @return true if it is able to capture screen shot.
	 */
	public boolean enableScreenCapture() {
		return false;
	}
}
