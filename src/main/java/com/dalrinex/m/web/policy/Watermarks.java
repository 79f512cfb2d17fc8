/*
 * Groups Watermark entries under one key in insertion order; add appends, and the whole list or
 * the most recent entry is read back.
 */
package com.dalrinex.m.web.policy;

import com.dalrinex.m.policy.Watermark;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Watermarks implements Serializable{

	private static final long serialVersionUID = 1000L;
	
	private String mKey;	
	private ArrayList<Watermark> mWatermarks;
	
	public Watermarks(String key) {
		this.mKey = key;
		mWatermarks = new ArrayList<Watermark>();
	}
	
	public String getKey() {
		return mKey;
	}
	
	public void add(Watermark watermark) {
		mWatermarks.add(watermark);
	}
	
	public List<Watermark> getWatermarkList() {
		return mWatermarks;
	}
	
	/**
	 * Requires at least one added entry; on an empty list size()-1 is -1 and get throws
	 * IndexOutOfBoundsException.
	 */
	public Watermark getLastWatermark() {
		return mWatermarks.get(mWatermarks.size()-1);
	}
	
	public String toString() {
		return "Watermarks [\nmWatermarks=" + mWatermarks + "\n]";
	}
	

}
