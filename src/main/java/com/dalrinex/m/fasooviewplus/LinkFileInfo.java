/*
 * Plain holder for a file name, URL and type code, with a method that logs all four values.
 */
package com.dalrinex.m.fasooviewplus;

import android.util.Log;

public class LinkFileInfo {
	public static int LINK_FILE = 1;
	public static int READ_FILE = 2;
	
	public String FileName;
	public String URL;
	public int FileType;
	/**
	 * Not set by the constructor, so it logs as 0 unless something assigns it.
	 */
	int keyId;
	
	public LinkFileInfo(String fileName, String url, int fileType) {
		FileName = fileName;
		URL = url;
		FileType = fileType;
	}
	
  public void debugPrint () {
  	Log.i("LinkFileInfo", String.format("%d, %s, %s, %d", keyId, FileName, URL, FileType));
	}
}
