/*
 * Holds the display settings of one watermark from a policy: its type, text or image, position,
 * alignment, transparency, size and digest. Position and alignment are stored as strings and
 * turned into integer codes only when they are read. Image data can arrive as base64 text in
 * several pieces that are appended together, and it is decoded to bytes only on the first
 * getImageData call. After that call the bytes are cached.
 */
package com.dalrinex.m.policy;

import net.iharder.Base64;

import java.io.IOException;
import java.io.Serializable;

/**
 * Policy 안에 해당하는 <watermark> 에 대한 class 이다.
 */
public class Watermark implements Serializable {
	private static final long serialVersionUID = 12L;
	
	/**
	 * Token strings starting with '#'; nothing in this class reads or replaces them.
	 */
	public static final String WATERMARK_USER_ID = "#USER_ID";
	public static final String WATERMARK_USER_NAME = "#USER_NAME";
	public static final String WATERMARK_USER_EMAIL = "#USER_EMAIL";
    public static final String WATERMARK_DEPT_NAME = "#DEPT_NAME";
    public static final String WATERMARK_CUR_TIME = "#CUR_TIME";
    public static final String WATERMARK_ORIGIN_FILENAME = "#ORIGIN_FILENAME";
    public static final String WATERMARK_CUR_FILENAME = "#CUR_FILENAME";
    
    public static final String STRING_POSITION_TOP = "top";
    public static final String STRING_POSITION_CENTER = "center";
    public static final String STRING_POSITION_BOTTOM = "bottom";
    public static final String STRING_ALIGN_LEFT = "left";
    public static final String STRING_ALIGN_CENTER = "center";
    public static final String STRING_ALIGN_RIGHT = "right";
    /**
     * Integer codes returned by getPosition and getAlign; both use the range 0 to 2.
     */
    public static final int POSITION_TOP = 0;
    public static final int POSITION_CENTER = 1;
    public static final int POSITION_BOTTOM = 2;
    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_CENTER = 1;
    public static final int ALIGN_RIGHT = 2;

	
	private String mType;
	private String mPosition;
	private String mAlign;
	/**
	 * Stored exactly as given; getTransparency rescales it from a 0-100 scale to 0-255.
	 */
	private int mTransparency;
	private String mImageType;
	private String mWatermarkText;
	private String mDigestAlgorithm;
	private byte[] mDigestValue;
	private byte[] mWatermarkImage;
	private String mBase64WatermarkImage;
	
	/**
	 * Defaults used until setSize is called; setSize changes only one of the two, depending on
	 * mType.
	 */
	private float mImageScale = 2.0f;
	private int mFontSize = 24;
	
	public void setType(String type) {
		mType = type;
	}

	public String getType() {
		return mType;
	}

	public void setWatermarkText(String watermarkText) {
		mWatermarkText = watermarkText;
	}
	
	public String getWatermarkText() {
		return mWatermarkText;
	}
	
	public void setPosition(String position) {
		mPosition = position;
	}

	// top : 0, center : 1, bottom : 2 
	public int getPosition() {
		if(mPosition.equalsIgnoreCase("top"))
			return POSITION_TOP;
		else if(mPosition.equalsIgnoreCase("center"))
			return POSITION_CENTER;
		else
			return POSITION_BOTTOM;
	}
	
	public void setAlign(String align) {
		mAlign = align;
	}
	
	// left : 0, center : 1, right : 2
	public int getAlign() {
		if(mAlign.equalsIgnoreCase("left"))
			return ALIGN_LEFT;
		else if(mAlign.equalsIgnoreCase("center"))
			return ALIGN_CENTER;
		else
			return ALIGN_RIGHT;
	}
	
	public String getAlignString() {
		return mAlign;
	}
	
	public void setTransparency(int transparency) {
		mTransparency = transparency;
	}
	
	/**
	 * Integer arithmetic truncates the result: 50 gives 50*255/100 = 127, 100 gives 255, and
	 * inputs above 100 give values above 255.
	 */
	public int getTransparency() {
		return mTransparency * 255 / 100;
	}

	public void setImageType(String imageType) {
		mImageType = imageType;
	}
	
	public String getImageType() {
		return mImageType;
	}

	public void setDigestAlgorithm(String digestAlgorithm) {
		mDigestAlgorithm = digestAlgorithm;
	}
	
	public String getDigestAlgorithm() {
		return mDigestAlgorithm;
	}
	
	public void setDigestValue(byte[] digestValue) {
		mDigestValue = digestValue;
	}
	
	public byte[] getDigestValue() {
		return mDigestValue;
	}
	
	/**
	 * Each call appends its piece, so text delivered in chunks joins up, for example "ab" then
	 * "cd" gives "abcd". Chunks added after the first successful getImageData are never decoded,
	 * because the bytes are already cached.
	 */
	public void setImageData(String imageData) {
		if (mBase64WatermarkImage == null) {
			mBase64WatermarkImage = imageData;
		} else {
			mBase64WatermarkImage += imageData;
		}
	}
	
	/**
	 * Setting the bytes directly makes getImageData return them without decoding the base64 text.
	 */
	public void setImageData(byte[] imageData) {
		mWatermarkImage = imageData;
	}

	public byte[] getImageData() {
		// Decoding happens once, and the result is reused. If decoding throws IOException, the
		// trace is printed and null is returned, leaving the field null so a later call tries
		// again.
		if (mWatermarkImage == null) {
			try {
				mWatermarkImage =  Base64.decode(mBase64WatermarkImage);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return mWatermarkImage;
	}
	
	public float getImageScale(){
		return mImageScale;
	}
	
	public int getFontSize() {
		return mFontSize;
	}
	
	public void setSize(int size) {
		// mType must be set first or this line throws NullPointerException. For the "image" type
		// (matched case-insensitively) the size is a percentage, so 150 gives a scale of 1.5f. Any
		// other type treats the size as the font size.
		if(mType.equalsIgnoreCase("image")) {
			mImageScale = size/100.0f;
		} else {
			mFontSize = size;
		}
	}
	

	/**
	 * The byte arrays are shown as "...", but the base64 text is printed in full.
	 */
	@Override
	public String toString() {
		return "Watermark \n" + 
				"[mType=" + mType + ", " +
				"mPosition=" + mPosition + ", " + 
				"mAlign=" + mAlign + ", " +
				"mTransparency=" + mTransparency + ", " + 
				"mImageType=" + mImageType + ", " +
				"mWatermarkText=" + mWatermarkText + ", " +
				"mDigestAlgorithm=" + mDigestAlgorithm + ", " +
				"mDigestValue=..." + ", " +
				"mWatermarkImage=..." + ", " +
				"mBase64WatermarkImage=" + mBase64WatermarkImage + ", " +
				"mImageScale=" + mImageScale + ", " + 
				"mFontSize=" + mFontSize + "]";
	}
}
