/*
 * Process-wide store for login data, kept in two places. Saved logins, one LoginInfo per domain,
 * live in a map that is loaded from a serialized file in the app's files directory. Each add,
 * update or remove writes the whole map back to that file. Server info is kept in
 * SharedPreferences as JSON, together with the time it was stored, so callers can check whether it
 * needs refreshing.
 */
package com.dalrinex.m.fasooviewplus;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.dalrinex.m.dns.FMGServerInfo;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPreferences {
	public final static String LOGIN_PREPERENCES_FILENAME = "login_info";
	
	private SharedPreferences mPref;
	private SharedPreferences.Editor mEditor;
	private Context mContext;
	/**
	 * Created on the first getInstance call; any later call returns it and ignores the context it
	 * is given.
	 */
	private static LoginPreferences mInstance;

	private String FILE_NAME = "/keys.data";
	/**
	 * Keyed by domain; this map and the keys file are kept identical by rewriting the file after
	 * every change.
	 */
	private HashMap<String, LoginInfo> mKeyList;
	private String rootPath;
	private final long TWO_WEEKS = 24 * 60 * 60 * 1000;

	private LoginPreferences(Context context) {
		SharedPreferences preference = context.getSharedPreferences(
				LOGIN_PREPERENCES_FILENAME, Context.MODE_PRIVATE);
		
		mContext = context;
		rootPath = mContext.getFilesDir().toString();
		
		// load returns null when the file is missing or unreadable, so the store then starts
		// empty.
		mKeyList = load();
		if (mKeyList == null) {
			mKeyList = new HashMap<String, LoginInfo>();
		}

		mPref = preference;
		mEditor = preference.edit();
	}

	public static LoginPreferences getInstance(Context context){
		if(mInstance == null){
			mInstance = new LoginPreferences(context);
		}
		return mInstance;
	}
	
	public void addUserInfo(String domain, String id, String password,
			long validDuration, String tokenGCMID) {
		LoginInfo info = new LoginInfo(mContext, domain, id, password,
				validDuration, tokenGCMID);
		// One entry per domain: adding again for the same domain replaces the earlier login.
		mKeyList.put(domain, info);

		save(mKeyList);
	}

	public void updateDuration(String key, long duration) {
		// The key must already have an entry; an unknown key gives null and the setDuration call
		// throws.
		LoginInfo info = mKeyList.get(key);
		info.setDuration(duration);
		save(mKeyList);
	}

	public void removeUserInfo(String domain) {
		mKeyList.remove(domain);
		save(mKeyList);
	}

	public void putServerInfo(FMGServerInfo serverInfo) {
		if (serverInfo == null) {
			return;
		}

		// Both keys are prefixed with the full URL, so url "srv" gives "srv_fmgserverinfo" and
		// "srv_updateTime". They are committed together below.
		mEditor.putString(getUrlKey(serverInfo.getFullUrl(), "fmgserverinfo"), serverInfo.getJSONString());
		mEditor.putLong(getUrlKey(serverInfo.getFullUrl(), "updateTime") , new Date().getTime());

		mEditor.commit();
	}

	private String getUrlKey(String url, String key) {
		return url + "_" + key;
	}

	public boolean isNeedUpdate(String url) {
		FMGServerInfo serverInfo = getServerInfo(url);
		// With nothing cached for the URL, no update is reported, even though there is no data.
		if (serverInfo == null) {
			return false;
		}

		long savedTime = mPref.getLong(getUrlKey(url, "updateTime"), 0);
		// An update is due only once the stored time plus TWO_WEEKS is strictly earlier than now.
		if (savedTime + TWO_WEEKS < new Date().getTime()) {
			return true;
		} else {
			return false;
		}
	}

	public FMGServerInfo getServerInfo(String url) {
		FMGServerInfo serverInfo = null;
		String json = mPref.getString(getUrlKey(url, "fmgserverinfo"), null);

		// A missing entry returns null, and malformed JSON is logged and also yields null.
		try {
			if (json == null) {
				return null;
			}
			JSONObject jsonObject = new JSONObject(json);
			serverInfo = new FMGServerInfo(jsonObject);

		} catch (JSONException e) {
			Log.d("DalrinexView", "error parse serverinfo json data : " + json);
		}
		return serverInfo;
	}

	public HashMap<String, LoginInfo> getSaveIdandPassword() {
		return mKeyList;
	}

	public LoginInfo getUserInfo(String domain) {
		return mKeyList.get(domain);
	}

	/**
	 * Rewrites the whole file each time; an IOException is only logged, so the map in memory and
	 * the file can then differ.
	 */
	private void save(HashMap<String, LoginInfo> keyList) {
		ObjectOutput output = null;
		FileOutputStream fileout = null;
		try {
			fileout = new FileOutputStream(rootPath + FILE_NAME);
			output = new ObjectOutputStream(fileout);
			output.writeObject(keyList);
			output.flush();
		} catch (IOException e) {
			Log.e("LoginPref", "Fail to save(IOException) : "+rootPath + FILE_NAME);
		} finally {
			try {
				if (output != null)
					output.close();
				if (fileout != null)
					fileout.close();
			} catch (IOException e) {
			}
		}
	}

	private HashMap<String, LoginInfo> load() {
		ObjectInput input = null;
		FileInputStream filein = null;
		HashMap<String, LoginInfo> keyList = null;

		try {
			filein = new FileInputStream(rootPath + FILE_NAME);
			input = new ObjectInputStream(filein);
			// The cast is unchecked; entries are assumed to be LoginInfo as written by save.
			keyList = (HashMap<String, LoginInfo>) input.readObject();
		} catch (IOException e) {
			Log.e("LoginPref", "Fail to load(IOException) : "+rootPath + FILE_NAME);
		} catch (ClassNotFoundException e) {
			Log.e("LoginPref", "Fail to load(ClassNotFound) : "+rootPath + FILE_NAME);
		} finally {
			try {
				if (input != null)
					input.close();
				if (filein != null)
					filein.close();
			} catch (IOException e) {
			}
		}
		return keyList;
	}
	
	/**
	 * Clears only the SharedPreferences entries; saved logins in the map and the keys file are
	 * kept.
	 */
	public void clear(){
		mEditor.clear();
		mEditor.commit();
	}
}
