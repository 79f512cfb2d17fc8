/*
 * Holds one server's connection details read from a JSON object, passing each of its DSDCODE,
 * COMPANY_NAME, SERVER_ADDRESS, PORT and VERSION strings through a native decoding routine before
 * storing them. Missing keys rethrow JSONException, and a VERSION that does not parse as a float
 * is also reported as a JSONException. The source JSONObject is kept for getJSONString. Custom
 * serialization writes it as a string after the default fields and rebuilds it on read.
 */
package com.dalrinex.m.dns;

import android.util.Log;

import com.dalrinex.m.Native;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class FMGServerInfo implements Serializable{
	private static final long serialVersionUID = 8004226883294833189L;
	private String mDsdCode;
	private String mName;
	private String mUrl;
	private String  mPort;
	private float mVersion;
	/**
	 * Transient because JSONObject is not Serializable, so writeObject and readObject carry it as
	 * text instead.
	 */
	private transient JSONObject mOriginalData;	
	public FMGServerInfo(JSONObject jsonObject) throws JSONException {		
		try {
			mDsdCode = plainString(jsonObject.getString("DSDCODE"));		
			mName = plainString(jsonObject.getString("COMPANY_NAME"));
			mUrl = plainString(jsonObject.getString("SERVER_ADDRESS"));
			mPort = plainString(jsonObject.getString("PORT"));
			mVersion = Float.parseFloat(plainString(jsonObject.getString("VERSION")));		
			mOriginalData = jsonObject;
		} catch (JSONException e) {
			e.printStackTrace();
			throw e;
		} catch(NumberFormatException e) {
			e.printStackTrace();
			throw new JSONException("NumberFormatException");
		}
		Log.i("FMGServerInfo", this.toString());
	}
	private String plainString(String encryptedData) throws JSONException {
		String orgData = null;
		if(null == encryptedData)
			throw new JSONException("Null Point Exception");
		orgData = new String(Native.decodeObfuscate(encryptedData.getBytes()));
		return orgData;
	}
	public String getDsdCode() {
		return mDsdCode;
	}
	public String getName() {
		return mName;
	}
	public String getUrl() {
		return mUrl;
	}
	/**
	 * Joins host and port with a colon, so host "a.b" and port "8080" give "a.b:8080"; no scheme
	 * is added.
	 */
	public String getFullUrl() {
		return mUrl+":"+mPort;
	}
	public String getPort() {
		return mPort;
	}
	public float getVersion() {
		return mVersion;
	}
	public String getJSONString() {
		return mOriginalData.toString();		
	}
	@Override
	public String toString() {
		return "FMGServerInfo [mDsdCode=" + mDsdCode + ", mName=" + mName
				+ ", mUrl=" + mUrl + ", mPort=" + mPort + ", mVersion="
				+ mVersion + "]";
	}
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		out.writeObject(mOriginalData == null ? null : mOriginalData.toString());
	}
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		// Must be read in the order writeObject wrote it: the default fields first, then the JSON
		// string or null.
		String json = (String) in.readObject();
		if (json != null) {
			try {
				mOriginalData = new JSONObject(json);
			} catch (JSONException e) {
				throw new InvalidObjectException(e.getMessage());
			}
		}
	}
}
