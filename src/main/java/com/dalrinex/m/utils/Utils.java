/*
 * Reports whether the device has a connected active network by asking the system
 * ConnectivityManager. A missing service or no active network gives false.
 */
package com.dalrinex.m.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {

	/**
	 * @return 인터넷(데이터 네트워크)에 연결되어 있으면 true
	 */
	public static boolean isConnectedInternet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null)
			return false;
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
