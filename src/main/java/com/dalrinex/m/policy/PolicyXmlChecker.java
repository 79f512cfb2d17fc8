/*
 * Tracks how deep a streaming parse is in a policy document's tags by holding one boolean flag per
 * recognised tag. Each doTagProcess call sets at most one flag in each of its two independent
 * chains to the given mode. Passing true when a tag opens and false when it closes lets the is...
 * getters report whether the current text lies inside that tag. Child tags such as LAT, DIGEST or
 * ID only change their flag while their parent flag is already true, so the same tag name can mean
 * different things depending on which parent is open.
 */
package com.dalrinex.m.policy;

public class PolicyXmlChecker {
	/**
	 * Each flag holds the last mode passed for its tag, and all of them start false.
	 */
	private boolean mIsLat;
	private boolean mIsLng;
	private boolean mIsRadius;
	private boolean mRootedDevice;
	private boolean mIsWmDigestValue;
	private boolean mIsWmImageData;
	private boolean mIsSignatureId;
	private boolean mIsSignatureVal;
	private boolean mIsWmDigest;
	private boolean mIsSignature;
	private boolean mIsWatermarks;
	private boolean mIsExtFiles;
	private boolean mIsUsage;
	private boolean mIsWatermark;
	private boolean mLocation;
	private boolean mIsApplicationType;
	
	public static final String WATERMARK = "WATERMARK";
	private static final String EXTFILES = "EXTFILES";
	private static final String USAGE = "USAGE";
	private static final String SIGNATURE = "SIGNATURE";
	private static final String DIGEST = "DIGEST";
	private static final String IMAGEDATA = "IMAGEDATA";
	private static final String VALUE = "VALUE";
	private static final String ID = "ID";
	
	public PolicyXmlChecker() {
		setAllFalse();
	}
	
	/**
	 * Tag names are matched case-insensitively, and an unrecognised name leaves every flag
	 * unchanged. For example, the calls WATERMARKS, WATERMARK, DIGEST and then VALUE, all with
	 * true, make isWmDigestValue() return true, while VALUE with only SIGNATURE open sets the
	 * signature value flag instead.
	 */
	public void doTagProcess(String tagName, boolean mode) {

		boolean toggle = mode;
		// This chain and the one below are separate if statements, so every call is tested against
		// both of them.
		if (tagName.equalsIgnoreCase("LOCATION")) {
			mLocation = toggle;
		} else if (mLocation && tagName.equalsIgnoreCase("LAT")) {
			mIsLat = toggle;
		} else if (mLocation && tagName.equalsIgnoreCase("LNG")) {
			mIsLng = toggle;
		} else if (mLocation && tagName.equalsIgnoreCase("RADIUS")) {
			mIsRadius = toggle;
		}
		
			
		if (tagName.equalsIgnoreCase("WATERMARKS")) {
			mIsWatermarks = toggle;
		} else if (mIsWatermarks && tagName.equalsIgnoreCase(WATERMARK)) {
			mIsWatermark = toggle;
		} else if (mIsWatermarks && mIsWatermark && tagName.equalsIgnoreCase(DIGEST)) {
			mIsWmDigest = toggle;
		} else if (mIsWatermarks && mIsWatermark && mIsWmDigest && tagName.equalsIgnoreCase(VALUE)) {
			mIsWmDigestValue = toggle;
		} else if (mIsWatermarks && mIsWatermark && tagName.equalsIgnoreCase(IMAGEDATA)) {
			mIsWmImageData = toggle;
		} else if (tagName.equalsIgnoreCase(SIGNATURE)) {
			mIsSignature = toggle;
		} else if (mIsSignature && tagName.equalsIgnoreCase(ID)) {
			mIsSignatureId = toggle;
		} else if (mIsSignature && tagName.equalsIgnoreCase(VALUE)) {
			mIsSignatureVal = toggle;
		} else if (tagName.equalsIgnoreCase(EXTFILES)) {
			mIsExtFiles = toggle;
		} else if (tagName.equalsIgnoreCase(USAGE)) {
			mIsUsage = toggle;
		} else if (tagName.equalsIgnoreCase("ROOTEDDEVICE")) {
			mRootedDevice = toggle;
		}
	}
	
	public boolean isApplicationType() {
		return mIsApplicationType;
	}
	
	public boolean isLocation() {
		return mLocation;
	}
	
	public boolean issLat() {
		return mIsLat;
	}
	public boolean isLng() {
		return mIsLng;
	}
	public boolean isRadius() {
		return mIsRadius;
	}
	
	public boolean isRootedDevice() {
		return mRootedDevice;
	}
	
	
	public boolean isWmDigestValue() {
		return mIsWmDigestValue;
	}

	public boolean isWmImageData() {
		return mIsWmImageData;
	}
	
	public boolean isSignatureId() {
		return mIsSignatureId;
	}

	public boolean isSignatureVal() {
		return mIsSignatureVal;
	}

	public boolean isExtFiles() {
		return mIsExtFiles;
	}
	
	public boolean isUsage() {
		return mIsUsage;
	}
	
	public boolean isWatermark() {
		return mIsWatermark;
	}
	/**
	 * Clears the parent-level flags that gate the nested tags.
	 */
	private void setAllFalse() {
		mIsExtFiles = false;
		mIsSignature = false;
		mIsWatermark = false;
		mIsWatermarks = false;
	}
	

}
