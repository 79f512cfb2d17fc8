/*
 * Serializable description of one policy area: a type text, centre latitude and longitude, radius,
 * whether access is allowed there, and a watermark id. LocationUtils.findCurrentPostionId reads
 * all of these except the type.
 */
package com.dalrinex.m.web.policy;

import java.io.Serializable;

public class Location implements Serializable
{

	private static final long serialVersionUID = 4001111111111117L;
	/**
	 * These type texts are public static but not final, and setType stores any string without
	 * checking it against them.
	 */
	public static String TYPE_WHOLE_AREA = "whole-area";
	public static String TYPE_SPECIFIC_AREA = "specific-area";

	private String mType;
	private double mLatitude;
	private double mLongitude;
	/**
	 * Radius in meters, since LocationUtils compares it with a distance in meters after adding
	 * 100.
	 */
	private int mRadius;
	/**
	 * Defaults to false, so a matching area whose flag was never set denies access.
	 */
	private boolean mIsAccessable;
	private String mWatermarkId;

	public void setType(String type)
	{
		mType = type;
	}

	public String getType()
	{
		return mType;
	}

	public void setLatitude(double latitude)
	{
		mLatitude = latitude;
	}

	public double getLatitude()
	{
		return mLatitude;
	}

	public void setLongitude(double longitude)
	{
		mLongitude = longitude;
	}

	public double getlongitude()
	{
		return mLongitude;
	}

	public int getRadius()
	{
		return mRadius;
	}

	public void setRadius(int radius)
	{
		mRadius = radius;
	}

	public boolean isAccessable()
	{
		return mIsAccessable;
	}

	public void setIsAccessable(boolean isAccessable)
	{
		mIsAccessable = isAccessable;
	}

	public String getWatermarkId()
	{
		return mWatermarkId;
	}

	public void setWatermarkId(String watermarkId)
	{
		mWatermarkId = watermarkId;
	}

	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		// The output spans lines, with a newline and tab after the opening bracket and a newline
		// before the closing one.
		builder.append("Location [\n\t");
		builder.append("mType=");
		builder.append(mType);
		builder.append(", mLatitude=");
		builder.append(mLatitude);
		builder.append(", mLongitude=");
		builder.append(mLongitude);
		builder.append(", mRadius=");
		builder.append(mRadius);
		builder.append(", mIsAccessable=");
		builder.append(mIsAccessable);
		builder.append(", mWatermarkId=");
		builder.append(mWatermarkId);
		builder.append("\n]");
		return builder.toString();
	}

}
