/*
 * Serializable record for one file or folder entry, holding its location, name parts, sizes,
 * times, flags and cached images. Names are split into base name and extension, and the display
 * name and full path are rebuilt from those parts. The full path depends on whether the entry is
 * on external storage and on the storage mode that PortingUtil reports.
 */
package com.privenex.base.file;

import android.graphics.Bitmap;
import android.os.Environment;

import com.privenex.porting.PortingUtil;

import java.io.Serializable;

public final class FileInfo implements Serializable {

	/** File Mode */
	public int fileType = 1;
	public int viewType = 1;
	public boolean sortAscending = true;
	public boolean selected = false;
	public boolean onExternalStorage = false;
	public boolean readOnly = false;

	public int groupId = -1;
	public boolean checked = false;
	public int index = 0;

	/** directory, base name, extension */
	public String directory = "";
	public String baseName = "";
	public String extension = "";

	public long size = 0;
	public long modifiedTime = 0;
	public long createdTime = 0;

	public int count = 0;

	public boolean hidden = false;
	public boolean locked = false;
	public boolean isFolder = false;
	public boolean isFavorite = false;
	public long lastAccessed = 0;

	/**
	 * Transient, so the image is not serialized and is null after deserialization.
	 */
	public transient Bitmap thumbnail = null;
	public transient Bitmap icon = null;

	public String title = "";
	public String mimeType = "";
	public String group = "";
	public String customExtension = "";
	public String memo = "";

	// splits a file name into base name and extension
	public final void splitNameAndExtension(String fullPath)
	{
		int index = fullPath.lastIndexOf('.');

		// No split for a missing or leading dot, a trailing dot or an extension of five or more
		// characters: "report.docx" (dot at 6, 6 > 11-6) splits, "archive.backup" (dot at 7, 7 <=
		// 14-6) does not.
		if ( index <= 0 || ( index <= fullPath.length() - 6 ) || ( index == fullPath.length() - 1 ) )
		{
			baseName = fullPath;
		}
		else
		{
			baseName = fullPath.substring( 0, index );
			extension = fullPath.substring( index + 1 );
		}
	}

	public final String getFullPath()
	{
		// For an external entry whose directory lies outside the external storage root, only the
		// normalized directory is returned, without the name.
		if ( !PortingUtil.isCustomStorageMode() && onExternalStorage )
		{
			String strExternalStoragePath = Environment.getExternalStorageDirectory().toString();
			if (!directory.equals(strExternalStoragePath) && !directory.startsWith(strExternalStoragePath + "/")) {
				return getNormalizedDirectory();
			}
		}

		String dir = directory;
		// Root becomes empty so that directory "/" with name "a.txt" yields "/a.txt" rather than
		// "//a.txt".
		if (dir.equals("/"))
		    dir = "";

		String name = getDisplayName();
		if (name == null || name.length() == 0) {
		    if (dir.equals(""))
		        return "/";
		    else
		    	return dir;
		} else {
		    return dir + "/" + name;
		}
	}

	public final String getDisplayName() {
		// A non-empty customExtension takes precedence over the parsed extension.
		if (customExtension != null && customExtension.length() != 0)
			return baseName + "." + customExtension;
		else if (extension != null && extension.length() != 0)
			return baseName + "." + extension;
		else
		    return baseName;
	}

	public final String getNormalizedDirectory()
	{
		// The root "/" becomes an empty string, matching the treatment in getFullPath.
		String normaliezdDirectory = directory.replace("//", "/");
		if ( normaliezdDirectory.equals("/") )
			normaliezdDirectory = "";
		return normaliezdDirectory;
	}
}
