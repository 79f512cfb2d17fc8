/*
 * Plain data holder for a file's name, folder, full path and size.
 */
package com.privenex.filemanager;

public final class FileInfo
{
	public String fileName;
	public String folder;
	public String filePath;
	public long size;
}
