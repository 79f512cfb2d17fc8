/*
 * Serializable record of one saved login: the domain, the user id, the password kept in encrypted
 * form, the creation time and a validity length. The password is encrypted when it is set and
 * decrypted when it is read, with the native device id set first each time. The expiry time is the
 * creation time plus the duration.
 */
package com.dalrinex.m.fasooviewplus;

import com.dalrinex.m.Native;
import android.content.Context;

import java.io.Serializable;
import java.util.Date;

class LoginInfo implements Serializable {
	/**
	 * Fixed so that instances written to disk by an earlier build of this class can still be read
	 * back.
	 */
	private static final long serialVersionUID = -3140491290415527838L;

	private String mDomainId;
	private String mId;
	private String mPassword;
	/**
	 * Wall-clock milliseconds taken when the constructor runs; there is no setter, so it never
	 * changes.
	 */
	private long mSaveTime;
	private long mValidDuration;

	public LoginInfo(Context context, String domainId, String id,
			String password, long validDuration, String tokenGCMID) {
		setDomainId(domainId);
		setId(id);

		// Goes through the setter so the password is stored encrypted from the start.
		this.setPassword(password, domainId, tokenGCMID);
		Date date = new Date();
		mSaveTime = date.getTime();
		mValidDuration = validDuration;
	}

	public String getDomainId() {
		return mDomainId;
	}

	public String getId() {
		return mId;
	}

	public String getPassword(Context context, String domainId, String tokenGCMID) {
		String password = mPassword;

		Native.setDeviceId(tokenGCMID);
		// The domainId argument, not the stored mDomainId, is the one used for decryption.
		return ((password != null) && Native.isEncryptedText(password)) ? Native.decryptClipboard(password, domainId):password;
	}

	public void setDomainId(String domainId) {
		mDomainId = domainId;
	}

	public void setId(String id) {
		mId = id;
	}

	public void setPassword(String password, String domainId, String tokenGCMID) {
		Native.setDeviceId(tokenGCMID);
		mPassword = (!Native.isEncryptedText(password)) ? Native.encryptClipboard(password, domainId): password;
	}

	public long getTime() {
		return mSaveTime;
	}

	public long getDuration() {
		return mValidDuration;
	}

	public void setDuration(long duration) {
		mValidDuration = duration;
	}

	/**
	 * For example, saved at 1,000,000 ms with a duration of 60,000 ms, it is valid until 1,060,000
	 * ms.
	 */
	public long getValidTime() {
		return mSaveTime + mValidDuration;
	}
}
