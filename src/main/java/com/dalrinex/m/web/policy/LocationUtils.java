/*
 * Decides whether a device position lies in an allowed area of a WebPolicy and which watermark id
 * applies, by spherical distance from each area's centre. Policy areas use this package's Location
 * class, so the device position is typed android.location.Location in full.
 */
package com.dalrinex.m.web.policy;

import android.util.Log;

public class LocationUtils
{

	/**
	 * Checks every area in list order: a matching area that denies access throws at once;
	 * otherwise the last matching area's watermark id wins, and no match at all, including an
	 * empty list, throws. Two allowed areas with ids a then b, both matching, give b.
	 */
	public static String findCurrentPostionId(WebPolicy policy, android.location.Location currentLocation) throws NoRightLocationException
	{
		double myL = currentLocation.getLatitude();
		double mylo = currentLocation.getLongitude();
		String watermarkId = null;
		boolean isAccessable = false;

		for (Location location : policy.getLocations())
		{
			boolean in = hasRightsInArea(location.getRadius(), myL, mylo, location.getLatitude(), location.getlongitude());
			if (in)
			{
				isAccessable = location.isAccessable();
				watermarkId = location.getWatermarkId();
				Log.i("Rights", "in-bound: " + isAccessable);
				if (!isAccessable)
				{
					throw new NoRightLocationException();
				}
			}
			else
			{
				Log.i("Rights", "out-bound: " + isAccessable);
			}
		}

		if (!isAccessable)
			throw new NoRightLocationException();

		return watermarkId;
	}

	/**
	 * Radius 500 accepts points up to 600 m away; the compound assignment narrows the sum back to
	 * int.
	 */
	private static boolean hasRightsInArea(int radius, double cur_latitude, double cur_longitude, double policy_latitude, double policy_longitude)
	{
		double distance = distance(cur_latitude, cur_longitude, policy_latitude, policy_longitude);
		double buffer = 100;
		radius += buffer;
		return distance <= radius;
	}

	// great-circle distance in meters
	private static double distance(double lat1, double lon1, double lat2, double lon2)
	{
		// The central angle in degrees times 60 gives nautical miles, times 1.1515 statute miles,
		// times 1.609344 kilometres, times 1000 meters.
		double theta = lon1 - lon2;
		double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
		dist = Math.acos(dist);

		dist = rad2deg(dist);
		dist = dist * 60 * 1.1515;
		dist = dist * 1.609344;
		dist = dist * 1000;
		return (dist);
	}

	private static double deg2rad(double deg)
	{
		return (deg * Math.PI / 180.0);
	}

	private static double rad2deg(double rad)
	{
		return (rad / Math.PI * 180.0);
	}

}
