package com.dalrinex.m.util;

import android.util.Log;

/**
 * DRM 모듈의 로그 출력 (android.util.Log 위임)
 */
public class FmgLog {
	/** Log 한 줄의 최대 길이 */
	private static final int MAX_LINE = 4000;

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	/**
	 * 긴 메시지를 잘리지 않도록 나누어 모두 출력한다.
	 */
	public static void printAll(String tag, String msg) {
		String text = String.valueOf(msg);
		for (int i = 0; i < text.length(); i += MAX_LINE) {
			Log.d(tag, text.substring(i, Math.min(text.length(), i + MAX_LINE)));
		}
	}
}
