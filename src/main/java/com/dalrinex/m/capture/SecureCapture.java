package com.dalrinex.m.capture;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.FileObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 보안 문서를 보는 동안 화면 캡처를 막는다.
 * <ul>
 * <li>스크린샷 폴더를 감시하여 새 캡처 파일을 지우고 알린다.</li>
 * <li>USB 연결(외부 캡처 도구)을 알린다.</li>
 * <li>설치된 화면 캡처/녹화 앱을 찾는다.</li>
 * </ul>
 */
public class SecureCapture {

	/**
	 * 캡처 감지 알림
	 */
	public interface SecureCaptureListener {
		/** 캡처 파일을 지웠을 때 (지운 파일 경로) */
		void onCaptureFileDeleted(String path);

		/** 화면 캡처가 감지되었을 때 */
		void onCaptureEvent();

		/** USB 가 연결되었을 때 */
		void onUSBConnection();
	}

	private static final String ACTION_USB_STATE = "android.hardware.usb.action.USB_STATE";
	private static final String EXTRA_USB_CONNECTED = "connected";

	/** 알려진 화면 캡처/녹화 앱 */
	private static final String[] CAPTURE_APPS = {
		"com.hecorat.screenrecorder.free",
		"com.kimcy929.screenrecorder",
		"com.nll.screenrecorder",
		"com.mobizen.mirroring",
		"com.rsupport.mvagent",
		"com.icecoldapps.screenshotultimate",
		"com.lovejoy777.screenshot",
	};

	private Context mContext;
	private SecureCaptureListener mListener;
	private List<FileObserver> mObservers = new ArrayList<FileObserver>();
	private List<String> mMaliciousApps = new ArrayList<String>();
	private boolean mRegistered = false;

	private BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getBooleanExtra(EXTRA_USB_CONNECTED, false) && mListener != null)
				mListener.onUSBConnection();
		}
	};

	public SecureCapture(Context context) {
		mContext = context;
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		for (File dir : new File[] { new File(pictures, "Screenshots"), new File(dcim, "Screenshots") }) {
			final File watched = dir;
			mObservers.add(new FileObserver(watched.getAbsolutePath(), FileObserver.CLOSE_WRITE) {
				@Override
				public void onEvent(int event, String path) {
					if (path == null)
						return;
					File captured = new File(watched, path);
					if (captured.delete() && mListener != null)
						mListener.onCaptureFileDeleted(captured.getAbsolutePath());
				}
			});
		}
		for (FileObserver observer : mObservers)
			observer.startWatching();
	}

	public void setListener(SecureCaptureListener listener) {
		mListener = listener;
	}

	/**
	 * USB 연결 알림을 받기 시작한다.
	 */
	public void registerReceiver() {
		if (!mRegistered) {
			mContext.registerReceiver(mUsbReceiver, new IntentFilter(ACTION_USB_STATE));
			mRegistered = true;
		}
		for (FileObserver observer : mObservers)
			observer.startWatching();
	}

	/**
	 * USB 연결 알림과 캡처 파일 감시를 멈춘다.
	 */
	public void unregisterReceiver() {
		if (mRegistered) {
			mContext.unregisterReceiver(mUsbReceiver);
			mRegistered = false;
		}
		for (FileObserver observer : mObservers)
			observer.stopWatching();
	}

	/**
	 * @return 설치된 화면 캡처 앱이 있으면 true
	 */
	public boolean searchMaliciousApp() {
		mMaliciousApps.clear();
		PackageManager pm = mContext.getPackageManager();
		for (String pkg : CAPTURE_APPS) {
			try {
				ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
				mMaliciousApps.add(String.valueOf(pm.getApplicationLabel(info)));
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		return !mMaliciousApps.isEmpty();
	}

	/**
	 * @return searchMaliciousApp 가 찾은 앱 이름 (쉼표 구분)
	 */
	public String getMaliciousAppList() {
		StringBuilder sb = new StringBuilder();
		for (String name : mMaliciousApps) {
			if (sb.length() > 0)
				sb.append(", ");
			sb.append(name);
		}
		return sb.toString();
	}
}
