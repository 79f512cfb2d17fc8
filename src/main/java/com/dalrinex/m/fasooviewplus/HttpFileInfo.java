/*
 * Plain holder for one file download: source URL, target and temporary file names, save directory,
 * total size and a login-before-download flag, all set by the constructor except keyId.
 */
package com.dalrinex.m.fasooviewplus;

class HttpFileInfo {
	public String URL;
	public String FileName;
	public String TempFileName;
	public String SavePath;
	public int TotalSize;
	
	public int isLoginBeforeDownload;
	int keyId;
	
	public HttpFileInfo(String url, String filename, String savePath, String tempFilename, int totalSize, int isLoginBeforeDownload) {
		this.URL = url;
		this.FileName = filename;
		this.SavePath = savePath;
		this.TempFileName = tempFilename;
		this.TotalSize = totalSize;
		this.isLoginBeforeDownload = isLoginBeforeDownload;	
	}
	
	public void debugPrint() {
		
	}
}
