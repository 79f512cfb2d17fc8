/*
 * Tracks the device location from the GPS and network providers and, when a policy is set,
 * re-checks the location-based VIEW and SECURE_SAVE rights on each update. start registers this
 * object for updates on the main looper; onLocationChanged stores the coordinates and feeds the
 * listener and checkRights; stop unregisters it. A position of exactly 0,0 stands for no location
 * known yet.
 */
package com.dalrinex.m.fasooviewplus.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.dalrinex.m.license.License;
import com.dalrinex.m.policy.Policy;

/**
 * 단말의 위치를 받아 둔다 (GPS, 네트워크). 정책(Policy)이 주어지면 위치가 바뀔 때마다
 * 위치 기반 권한(열람, 보안 저장)을 다시 확인하고, 없어진 권한을 listener 에 알린다.
 */
public class GPSReceiver implements LocationListener {
	private static final String TAG = "GPSReceiver";
	/**
	 * Updates come at most every 10 seconds (10 * 1000 ms) and only after at least 10 meters of
	 * movement.
	 */
	private static final long MIN_TIME = 10 * 1000;
	private static final float MIN_DISTANCE = 10f;

	public interface GPSPolicyListner {
		/** 현재 위치에서 없어진 권한 */
		public void onRightsRemoved(License.Rights removedRight);

		/** 위치가 바뀌었을 때 */
		public void onLocationChanged(double latitude, double longitude);
	}

	private final Context mContext;
	private final LocationManager mLocationManager;
	private GPSPolicyListner mListener;
	private Policy mPolicy;
	private boolean mIsObserving = false;
	private boolean mIsCheckRights = false;
	/**
	 * Last known state of each right; both start true, so a right that is missing at the first
	 * check is reported once.
	 */
	private boolean mHasView = true;
	private boolean mHasSecureSave = true;
	private boolean mIsRunning = false;
	private double mLatitude = 0.0;
	private double mLongitude = 0.0;

	public GPSReceiver(Context context) {
		mContext = context.getApplicationContext();
		mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
	}

	public synchronized void start() {
		if (mIsRunning || mLocationManager == null)
			return;
		// GPS is tried before network, and a last known fix seeds the coordinates only while they
		// are still 0,0, so a GPS fix wins over a network one.
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			try {
				if (!mLocationManager.isProviderEnabled(provider))
					continue;
				Location last = mLocationManager.getLastKnownLocation(provider);
				if (last != null && mLatitude == 0.0 && mLongitude == 0.0) {
					mLatitude = last.getLatitude();
					mLongitude = last.getLongitude();
				}
				mLocationManager.requestLocationUpdates(provider, MIN_TIME, MIN_DISTANCE, this, Looper.getMainLooper());
				// Set once any provider registers; if neither provider is enabled or permission is
				// missing, it stays false and a later start tries again.
				mIsRunning = true;
			} catch (SecurityException e) {
				Log.e(TAG, "no location permission (" + provider + ")");
			} catch (IllegalArgumentException e) {
				Log.e(TAG, "no location provider (" + provider + ")");
			}
		}
	}

	public synchronized void stop() {
		if (mLocationManager != null)
			mLocationManager.removeUpdates(this);
		mIsRunning = false;
	}

	public boolean isRunning() {
		return mIsRunning;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	public void setGPSPolicyListener(GPSPolicyListner listener) {
		mListener = listener;
	}

	/**
	 * @param policy 위치 기반 권한을 담은 정책
	 * @param observe 위치가 바뀔 때마다 listener 에 알린다
	 * @param checkRights 위치가 바뀔 때마다 권한을 확인하고 없어진 권한을 알린다
	 */
	public void setPolicy(Policy policy, boolean observe, boolean checkRights) {
		mPolicy = policy;
		mIsObserving = observe;
		mIsCheckRights = checkRights;
		mHasView = true;
		mHasSecureSave = true;
		// A new policy resets both rights to held and is checked at once if a location is already
		// known; at 0,0 the check waits for the first update.
		if (checkRights && (mLatitude != 0.0 || mLongitude != 0.0))
			checkRights();
	}

	private void checkRights() {
		if (mPolicy == null)
			return;
		GPSPolicyListner listener = mListener;
		boolean view = mPolicy.hasRights(License.Rights.VIEW, mLatitude, mLongitude);
		boolean secureSave = mPolicy.hasRights(License.Rights.SECURE_SAVE, mLatitude, mLongitude);
		// Only a change from held to lost is reported, so a lost right is not reported again until
		// it comes back and is lost once more.
		if (mHasView && !view && listener != null)
			listener.onRightsRemoved(License.Rights.VIEW);
		if (mHasSecureSave && !secureSave && listener != null)
			listener.onRightsRemoved(License.Rights.SECURE_SAVE);
		mHasView = view;
		mHasSecureSave = secureSave;
	}

	@Override
	public void onLocationChanged(Location location) {
		mLatitude = location.getLatitude();
		mLongitude = location.getLongitude();
		GPSPolicyListner listener = mListener;
		if (mIsObserving && listener != null)
			listener.onLocationChanged(mLatitude, mLongitude);
		if (mIsCheckRights)
			checkRights();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {}

	@Override
	public void onProviderEnabled(String provider) {}

	@Override
	public void onProviderDisabled(String provider) {}
}
