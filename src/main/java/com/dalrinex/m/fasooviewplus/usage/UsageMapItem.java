/*
 * Builds map markers from usage logs, keeping the logs and the markers in two lists at the same
 * index, so the index that getIndexByUsageLog returns for a log selects its marker through get.
 */
package com.dalrinex.m.fasooviewplus.usage;

import android.content.Context;

import com.dalrinex.m.usage.UsageLog;
import com.dalrinex.m.users.UserInfo;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

/**
 * 지도에 표시할 사용 이력: 위치가 있는 사용 이력마다 marker 하나 (같은 순서).
 */
public class UsageMapItem {
	private final Context mContext;
	private final ArrayList<UsageLog> mUsageLogs = new ArrayList<UsageLog>();
	private final ArrayList<MarkerOptions> mMarkers = new ArrayList<MarkerOptions>();

	public UsageMapItem(Context context) {
		mContext = context;
	}

	public void addUsage(UsageLog item) {
		MarkerOptions marker = new MarkerOptions();
		marker.position(new LatLng(item.getLatitude(), item.getLongitude()));

		// A purpose code that maps to 0 leaves the marker without a title; the snippet is the log
		// time, prefixed by the user name when a user is present.
		int purpose = UsageSearchActivity.getPurposeString(item.getPurpose());
		if (purpose != 0)
			marker.title(mContext.getString(purpose));

		UserInfo user = item.getUserInfo();
		String snippet = item.getTime() == null ? "" : item.getTime().toLocaleString();
		if (user != null)
			snippet = String.format("%s %s", user.getUserName(), snippet);
		marker.snippet(snippet);

		mUsageLogs.add(item);
		mMarkers.add(marker);
	}

	/**
	 * indexOf compares with equals, so this returns -1 for an unknown log and the first index for
	 * a duplicate.
	 */
	public int getIndexByUsageLog(UsageLog item) {
		return mUsageLogs.indexOf(item);
	}

	public MarkerOptions get(int index) {
		return mMarkers.get(index);
	}

	public int size() {
		return mMarkers.size();
	}
}
