/*
 * Draws the current policy's location areas on a map for one chosen right, filling each area blue
 * where that right is granted and red where it is not, with a yellow marker for the device.
 * onCreate registers as the GPS listener and requests the map asynchronously, and onMapReady
 * stores the map before calling setInit, so all drawing runs only once a map exists. setInit picks
 * the right from the intent's type extra, labels the whole-area text, draws each area and the
 * device marker, then hands the policy to the GPS receiver. Later location callbacks move the
 * camera on the UI thread.
 */
package com.dalrinex.m.fasooviewplus;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import androidx.core.graphics.ColorUtils;
import androidx.appcompat.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrinex.m.authenticate.AuthenticatedToken;
import com.dalrinex.m.fasooviewplus.location.GPSReceiver;
import com.dalrinex.m.license.License;
import com.dalrinex.m.policy.Location;
import com.dalrinex.m.policy.Policy;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

public class LicenseDetailsMapActivity extends AppCompatActivity implements GPSReceiver.GPSPolicyListner, OnMapReadyCallback {
	
	private GPSReceiver gps;
	/**
	 * Stays null until a fix is known, either from the receiver in setInit or from the first
	 * onLocationChanged call.
	 */
	private LatLng mMyLocation;
	private ArrayList<Location> mPolicyLocations;
	private GoogleMap mGoogleMap;
	private DalrinexApplication app;
	private SupportMapFragment mMapFragment;
	private TextView mWhole;
	/**
	 * Only 2, 12 and 3 select a right; any other value, including the default 0, leaves the title
	 * unchanged, rightInPolicy false and mRightType null.
	 */
	private int mType;
	public final String KEY_TYPE = "type";
	private License.Rights mRightType;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_license_detail);
		
		mType = getIntent().getIntExtra(KEY_TYPE, 0);
		mWhole = (TextView) findViewById(R.id.whole_area);
		
		app = (DalrinexApplication) getApplication();
		gps = app.getGPSReceiver();
		gps.setGPSPolicyListener(this);
		
		mMapFragment = (SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.mapview);
		mMapFragment.getMapAsync(this);
	}
	
	private void setInit() {
		AuthenticatedToken auth = app.getAuth();
		// Without a token, nothing is drawn; the activity shows an error and closes.
		if(auth == null){
			Toast.makeText(this, getString(R.string.err_NO_DOMAIN_MAP), Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		Policy policy = auth.getPolicy();
		boolean rightInPolicy = false;
		if (mType == 2) {
			setTitle(R.string.local_view_rights);
			rightInPolicy = policy.hasRightsView();
			mRightType = License.Rights.VIEW;
		}
		else if(mType == 12){
			setTitle(R.string.local_edit_rights);
			rightInPolicy = policy.hasRightsEdit();
			mRightType = License.Rights.SECURE_SAVE;
		}
		if(mType == 3){
			setTitle(R.string.local_decrypt_rights);
			rightInPolicy = policy.hasRightsDecrypt();
			mRightType = License.Rights.SAVE;
		}
		// Reports whether the chosen right holds everywhere, independent of the per-area circles
		// drawn below.
		mWhole.setText(rightInPolicy ? getString(R.string.whole_area_has_rights) : getString(R.string.whole_area_no_rights));
		
		mPolicyLocations = policy.getSpecificLocations();
		
		if (mPolicyLocations != null) {
			for(Location data : mPolicyLocations){
				int color = data.getRights(mRightType) ? Color.BLUE : Color.RED;
				setPolicyRange(data.getLatitude(), data.getlongitude(), data.getRadius(), color);
			}
		}
		
		// A latitude of exactly 0.0 is treated as no fix yet, so the marker and camera wait for
		// onLocationChanged.
		if(gps.getLatitude() != 0.0){
			mMyLocation = new LatLng(gps.getLatitude(), gps.getLongitude());
			mGoogleMap.addMarker(getMarker(mMyLocation, Color.YELLOW));
			// Zooms five levels out from the map's maximum to frame the device's surroundings.
			mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mMyLocation, mGoogleMap.getMaxZoomLevel()-5f));
		}
		
		gps.setPolicy(policy, true, false);
	}
	
	private void setPolicyRange(double lat, double lng, int rad, int color){
		LatLng latlng = new LatLng(lat, lng);
		
		CircleOptions circle = new CircleOptions();
		circle.center(latlng);
		circle.radius(rad);
		// An alpha of 50 out of 255 makes the fill translucent, so Color.RED (0xFFFF0000) becomes
		// 0x32FF0000.
		circle.fillColor(ColorUtils.setAlphaComponent(color, 50));
		circle.strokeColor(Color.WHITE);
		
		
		MarkerOptions marker = getMarker(latlng, color);
		
		mGoogleMap.addMarker(marker);
		mGoogleMap.addCircle(circle);
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		gps.setGPSPolicyListener(this);
	}

	@Override
	public void onPause() {
		// Clearing the listener stops location callbacks while paused; onResume registers it
		// again.
		gps.setGPSPolicyListener(null);
		super.onPause();
	}
	
	@Override
	public void onRightsRemoved(License.Rights removedRight) {	}

	@Override
	public void onLocationChanged(double latitude, double longitude) {
		// Callbacks may arrive off the main thread, and map calls are made on the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Fixes that arrive before onMapReady are dropped.
				if(mGoogleMap == null)
					return;
				// Only the first fix adds a marker; later fixes just update mMyLocation and
				// recenter the camera.
				if(mMyLocation == null){
					mMyLocation = new LatLng(latitude, longitude);
					mGoogleMap.addMarker(getMarker(mMyLocation, Color.YELLOW));
				}else
					mMyLocation = new LatLng(latitude, longitude);
				
				mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(mMyLocation));
			}
		});
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		mGoogleMap = googleMap;	
		setInit();
	}
	
	private MarkerOptions getMarker(LatLng latlng, int c){
		MarkerOptions markerOption = new MarkerOptions();
		
		markerOption.position(latlng);
		
		BitmapDrawable bd = null;
		Bitmap bitmap = null;
		// Any color other than BLUE or RED, such as the YELLOW used for the device, gets the
		// yellow drawable.
		if(c == Color.BLUE){
			bd = (BitmapDrawable) getResources().getDrawable(R.drawable.map_marker_blue);
		} else if(c == Color.RED){
			bd = (BitmapDrawable) getResources().getDrawable(R.drawable.map_marker_red);
		} else {
			bd = (BitmapDrawable) getResources().getDrawable(R.drawable.map_marker_yellow);
		}
		
		bitmap = Bitmap.createBitmap(bd.getBitmap());
		markerOption.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
		
		return markerOption;
	}
}
