/*
 * Holds one location entry of a policy: an area type, a centre given by latitude and longitude, an
 * integer radius and a LocationRights set. getRights(License.Rights) turns a requested right into
 * a read of the matching LocationRights flag, so setRights must be called before that query.
 */
package com.dalrinex.m.policy;

import com.dalrinex.m.license.License;

/**
 *<location type="whole-area">
					<rights use="ALLOW">
						<view use="ALLOW" />
						<edit use="ALLOW" />
						<secure_save use="ALLOW" />
						<save use="ALLOW" />
						<extract use="ALLOW" />
						<secure_extract use="ALLOW" />
					</rights>
				</location>
 */
public class Location
{
	public void setType(String type) {
		this.mType = type;
	}
	public String getType() {
		return this.mType;
	}
	public void setLatitude(double latitude) {
		this.mLatitude = latitude;
	}
	public double getLatitude() {
		return this.mLatitude;
	}
	public void setLongitude(double longitude) {
		this.mLongitude = longitude;
	}
	public double getlongitude() {
		return this.mLongitude;
	}
	public int getRadius() {
		return mRadius;
	}
	public void setRadius(int mRadius) {
		this.mRadius = mRadius;
	}
	public void setRights(LocationRights locationRights) {
		this.mRights = locationRights;
	}
	public LocationRights getRights() {
		return this.mRights;
	}
	/**
	 * Compares the requested right against six constants in turn. SAVE reads the save flag through
	 * isRightsDecrypt, and any other value, including null, falls through to false. Throws
	 * NullPointerException when setRights was never called.
	 */
	public boolean getRights(License.Rights mRights) 
	{
		if(mRights==License.Rights.VIEW){
			return this.mRights.isRightsView();
		} else if(mRights==License.Rights.SECURE_SAVE){
			return this.mRights.isRightsEdit();
		} else if(mRights==License.Rights.SAVE){
			return this.mRights.isRightsDecrypt();
		} else if(mRights==License.Rights.SECURE_EXTRACT){
			return this.mRights.isRightsSecureExtract();
		} else if(mRights==License.Rights.EXTRACT){
			return this.mRights.isRightsExtract();
		} else if(mRights==License.Rights.EDIT){
			return this.mRights.isRightsEdit();
		}
		return false;
	}
	private String mType;
	/**
	 * Expected values for setType; setType itself does not check its argument against them.
	 */
	public static String TYPE_WHOLE_AREA = "whole-area";
	public static String TYPE_SPECIFIC_AREA = "specific-area";
	private int mRadius; 
	private double mLatitude;
	private double mLongitude;
	private LocationRights mRights;
}
