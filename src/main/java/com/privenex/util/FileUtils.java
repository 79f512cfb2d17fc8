/*
 * Static helpers for an Android document app: path-string handling, creating and deleting
 * directories, mapping file types to extensions and MIME types, human-readable sizes, and
 * storage-space and mount queries. createDirForId, createDirForName and dirExists each pick a base
 * temp folder by trying resolveDir three ways in a fixed order, then add a trailing slash. When
 * PortingUtil reports a custom root path, they use the SDK's configured rootDir instead. The only
 * shared state is storageRoots, which initStorageRoots rebuilds from scratch on every call.
 */
package com.privenex.util;

import android.content.Context;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import com.privenex.base.DebugGuards;
import com.privenex.common.SdCardHelper;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.porting.ListableFile;
import com.privenex.porting.PortingUtil;
import com.privenex.porting.StorageInfo;
import com.privenex.sdk.SdkManager;
import com.privenex.storage.FileTypes;
import com.privenex.storage.StoragePaths;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

public final class FileUtils
{
	private FileUtils() {
	}

	/**
	 * Null until initStorageRoots first runs. It then holds one entry on tablets or
	 * public-documents devices, otherwise the primary external storage, then the secondary storage
	 * if any, then each USB drive, in that order.
	 */
	public static ArrayList<String> storageRoots;

	/**
	 * Returns the text after the last '/': "/a/b/c.txt" gives "c.txt" and "dir/" gives "". Null,
	 * empty or whitespace-only input comes back unchanged.
	 */
	public static String getFileName(String filePath)
	{
		if (filePath == null || filePath.trim().length() == 0)
			return filePath;

		int nSlash = filePath.lastIndexOf('/');
		if (nSlash >= 0)
		{
			return filePath.substring(nSlash + 1);
		}

		return filePath;
	}

	/**
	 * parentPath must be non-null. childName is cut to its last segment, so joinPath("/sdcard/",
	 * "x/y.doc") gives "/sdcard/y.doc". A slash is added only when parentPath lacks one.
	 */
	public static String joinPath(String parentPath, String childName)
	{
		if (parentPath.endsWith("/")) {
			return parentPath + getFileName(childName);
		}

		return parentPath + "/" + getFileName(childName);
	}

	/**
	 * Strips from the last dot onward: "report.final.docx" gives "report.final" and ".bashrc"
	 * gives "". Directory dots also count, so pass a bare file name.
	 */
	public static String getBaseName(String fileName)
	{
		if (fileName == null || fileName.length() == 0)
			return fileName;

		int nSlash = fileName.lastIndexOf(".");
		if (nSlash == -1)
		{
			return fileName;
		}
		else
		{
			return fileName.substring(0, nSlash);
		}
	}

	public static String withTrailingSlash(String dirPath)
	{
		if (dirPath != null && ! dirPath.endsWith("/"))
		{
			dirPath += "/";
		}
		return dirPath;
	}

	/**
	 * Each call replaces the list with a new one, so callers that hold the old list reference do
	 * not see the update.
	 */
	public static void initStorageRoots()
	{
		storageRoots = new ArrayList<String>();

		if (PortingUtil.isTabletDevice())
		{
			storageRoots.add(StoragePaths.PathConstants.documentsDir);
		}
		else if (PortingUtil.deviceType == PortingUtil.DeviceType.PUBLIC_DOCUMENTS)
		{
			storageRoots.add(StoragePaths.PathConstants.publicDocumentsDir);
		}
		else
		{
			storageRoots.add(Environment.getExternalStorageDirectory().toString());

			if (PortingUtil.getSecondaryStoragePath() != null)
			{
				storageRoots.add(PortingUtil.getSecondaryStoragePath());
			}

			storageRoots.addAll(SdCardHelper.SdCardPaths.listUsbDrives());
		}
	}

	public static boolean isVisibleFile(String path)
	{
		// Rebuilds storageRoots as a side effect before the check below.
		initStorageRoots();

		ListableFile file = new ListableFile(path);
		ListableFile vFile = null;

		// A plain file is judged by its parent's hidden flag, not its own. A visible file inside a
		// hidden folder therefore counts as not visible.
		if (file.isDirectory() || file.getParent() == null) {
			// check the dir itself
			vFile = file;
		} else {
			// check the parent directory
			vFile = new ListableFile(file.getParent());
		}

		return !vFile.isHidden();
	}

	public static boolean fileExists(String path)
	{
		return new ListableFile(path).exists();
	}

	/**
	 * With useDefaultPath false and a context, only the last name segment is used, as an
	 * app-private directory from Context.getDir. Otherwise the full path is created with mkdirs.
	 * Returns the path only if it exists afterwards, else null.
	 */
	public static String resolveDir(String name, boolean useDefaultPath, Context context)
	{
		ListableFile fileDir = null;

		if (! useDefaultPath && context != null)
		{
			fileDir = new ListableFile(context.getDir(new ListableFile(name).getName(), Context.MODE_PRIVATE).getAbsolutePath());
		}
		else
		{
			fileDir = new ListableFile(name);

			if (!fileDir.exists())
			{
				if (!fileDir.mkdirs())
					fileDir = null;
			}
		}
		return fileDir != null && fileDir.exists() ? fileDir.getPath() : null;
	}

	/**
	 * Returns the path if it already exists or mkdirs succeeds, otherwise null.
	 */
	public static String ensureDir(String dir)
	{
		ListableFile fileDir = new ListableFile(dir);
		if(!fileDir.exists()){
			if(!fileDir.mkdirs())
			{
				return null;
			}
		}
		return fileDir.getPath();
	}

	public static String createDirForId(Context context, long uniqueId)
	{
		// Base folder fallback: app-private tempDirName, then tempDirectory created on disk, then
		// the constant baseDir, which is used without checking that it exists.
		String baseTempDir = resolveDir(StoragePaths.PathConstants.tempDirName, false, context);
		if (baseTempDir == null) {
			baseTempDir = resolveDir(StoragePaths.PathConstants.tempDirectory, true, context);
			if (baseTempDir == null) {
				baseTempDir = StoragePaths.PathConstants.baseDir;
			}
		}
		baseTempDir = withTrailingSlash(baseTempDir);
		// A custom root path replaces the resolved base entirely. The work above still runs and
		// may create directories.
		baseTempDir = PortingUtil.usesCustomRootPath()
				? SdkManager.getInstance().config.settings.rootDir + "/"
				: baseTempDir;
		// With base "/x/temp/" and id 42 this gives "/x/temp/42". The returned path has no
		// trailing slash, and resolveDir's result on the next line is not checked.
		String tempDir = baseTempDir + uniqueId;
		resolveDir(tempDir + "/", true, context);
		return tempDir;
	}

	public static String createDirForName(Context context, String dirName)
	{
		// Same three-step base fallback and root override as createDirForId, with dirName in place
		// of the numeric id.
		String baseTempDir = resolveDir(StoragePaths.PathConstants.tempDirName, false, context);
		if (baseTempDir == null) {
			baseTempDir = resolveDir(StoragePaths.PathConstants.tempDirectory, true, context);
			if (baseTempDir == null) {
				baseTempDir = StoragePaths.PathConstants.baseDir;
			}
		}
		baseTempDir = withTrailingSlash(baseTempDir);
		baseTempDir = PortingUtil.usesCustomRootPath()
				? SdkManager.getInstance().config.settings.rootDir + "/"
				: baseTempDir;
		String tempDir = baseTempDir + dirName;
		resolveDir(tempDir + "/", true, context);
		return tempDir;
	}

	public static boolean dirExists(Context context, String uniqueId)
	{
		// Builds the same path as createDirForId or createDirForName but only tests for it.
		// Nothing is created.
		String baseTempDir = resolveDir(StoragePaths.PathConstants.tempDirName, false, context);
		if (baseTempDir == null) {
			baseTempDir = resolveDir(StoragePaths.PathConstants.tempDirectory, true, context);
			if (baseTempDir == null) {
				baseTempDir = StoragePaths.PathConstants.baseDir;
			}
		}
		baseTempDir = withTrailingSlash(baseTempDir);
		baseTempDir = PortingUtil.usesCustomRootPath()
				? SdkManager.getInstance().config.settings.rootDir + "/"
				: baseTempDir;
		String tempDir = baseTempDir + uniqueId;
		return FileUtils.fileExists(tempDir + "/");
	}

	/**
	 * Calls delete on each direct entry once and does not recurse. Failed deletions are not
	 * reported, and a missing path or a plain file is left as is.
	 */
	public static void clearDirectory(String dirPath)
	{
		ListableFile dirFile = new ListableFile(dirPath);
		if (!dirFile.exists()) {
			return;
		}

		if (dirFile.isDirectory())
		{
			String[] children = dirFile.list();
			if (children == null) {
				return;
			}
			for (int i = 0; i < children.length; ++i)
			{
				new ListableFile(dirFile.getPath() + ListableFile.separatorChar + children[i]).delete();
			}
		}
	}

	/**
	 * delete directory recursively
	 * @param file
	 * @param deleteTheFile
	 */
	public static void deleteRecursive(ListableFile file, boolean deleteTheFile)
	{
		// Only directories are handled. A plain file passed in is not deleted, even with
		// deleteTheFile set.
		if(file == null)	return;

		if (file.exists() == false)	return;

		if(file.isDirectory())
		{
			try {
				ListableFile[] child = file.listChildren();
				for (ListableFile c : child)
				{
					if(c.isDirectory()) {
						// Any subdirectory whose absolute path contains "license" is neither
						// entered nor deleted. This spares such folders, including everything
						// under them.
						if (! c.getAbsolutePath().contains("license"))
							deleteRecursive(c, true);
					}
					else {
						c.delete();
					}
				}
			} catch(NullPointerException ex)
			{
				// ignored: the directory listing may be null
			}

			// Runs after the children loop, so the directory is emptied first. A folder still
			// holding a skipped "license" subtree may remain.
			if(deleteTheFile) file.delete();
		}
	}

	public static void deleteRecursiveByPath(String path, boolean deleteTheFile) {
		if (path == null) {
			return;
		}

		ListableFile file = new ListableFile(path);

		FileUtils.deleteRecursive(file, deleteTheFile);
	}

	/**
	 * list child names.
	 */
	public static ArrayList<String> listFileNames(final String dir)
	{
		ListableFile directory = new ListableFile(dir);
		// make sure directory exists
		if (!directory.exists() || !directory.isDirectory())
		{
			// Returns null for a missing path or a non-directory. An existing directory with no
			// plain files gives an empty list, and subdirectory names are never included.
			return null;
		}
		ArrayList<String> fileList = null;
		// get all the files from a directory
		ListableFile[] files = directory.listChildren();
		if(null == files){
			return fileList;
		}
		fileList = new ArrayList<String>();
		for (ListableFile file : files)
		{
			if (file.isFile())
			{
				fileList.add(file.getName());
			}
		}
		return fileList;
	}

	/**
	 * Maps the numeric file-type code to an extension; with_dot prepends a dot, so (4, true) gives
	 * ".docx". Codes not listed, such as 10 or 11, return null whatever with_dot is.
	 */
	public static String extensionForType(int nFileType, boolean with_dot)
	{
		String normalExt = null;

		switch( nFileType )
		{
			case 1:
				normalExt = "doc";
				break;
			case 2:
				normalExt = "ppt";
				break;
			case 3:
				normalExt = "xls";
				break;
			case 4:
				normalExt = "docx";
				break;
			case 5:
				normalExt = "pptx";
				break;
			case 6:
				normalExt = "xlsx";
				break;
			case 7:
				normalExt = "pdf";
				break;
			case 8:
				normalExt = "txt";
				break;
			case 9:
				normalExt = "hwp";
				break;
			case 19:
				normalExt = "docm";
				break;
			case 18:
				normalExt = "pptm";
				break;
			case 17:
				normalExt = "xlsm";
				break;
			case 12:
				normalExt = "pps";
				break;
			case 13:
				normalExt = "ppsx";
				break;
			case 15:
				normalExt = "csv";
				break;
			case 14:
				normalExt = "rtf";
				break;
			case 16:
				normalExt = "odt";
				break;

		}
		return (normalExt != null && with_dot) ? ("."+normalExt) : normalExt;
	}


	/**
	 * Recognises only nine extensions, case-insensitively, and returns codes 1 to 9. "Report.DOCX"
	 * gives 4, while "a.csv", "a.odt" and names without a dot give 0, although extensionForType
	 * knows more codes.
	 */
	public static int typeForExtension(String filePath)
	{
		String And = ".";

		int nDot = 0;
		String fileName = filePath;

		if (filePath == null || filePath.length() == 0)
			return 0;

		nDot = filePath.lastIndexOf('.');
		if (nDot < 0)
			fileName = (And+"");
		else
			fileName = (And+filePath.substring(nDot + 1));

		int nFileType = 0;

		if (fileName.compareToIgnoreCase(And+"doc") == 0)
			nFileType = 1;
		else if(fileName.compareToIgnoreCase(And+"ppt") == 0)
			nFileType = 2;
		else if(fileName.compareToIgnoreCase(And+"hwp") == 0)
			nFileType = 9;
		else if (fileName.compareToIgnoreCase(And+"xls") == 0)
			nFileType = 3;
		else if (fileName.compareToIgnoreCase(And+"docx") == 0)
			nFileType = 4;
		else if (fileName.compareToIgnoreCase(And+"pptx") == 0)
			nFileType = 5;
		else if (fileName.compareToIgnoreCase(And+"xlsx") == 0)
			nFileType = 6;
		else if (fileName.compareToIgnoreCase(And+"pdf") == 0)
			nFileType = 7;
		else if (fileName.compareToIgnoreCase(And+"txt") == 0)
			nFileType = 8;


		return nFileType;
	}

	/**
	 * The argument is passed straight to MimeTypeMap as an extension, lower-cased, so give "pdf"
	 * rather than a path. FileTypes is asked only when the platform map has no answer, and null
	 * input throws.
	 */
	public static String getMimeType(String url)
	{
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(url.toLowerCase());
		if(type == null)
		{
			type = FileTypes.getMimeTypeForExtension(url.toLowerCase());
		}
		return type;
	}

	/**
	 * extName must include its dot and be non-null, because switching on a null String throws. An
	 * extension not listed leaves the base name empty.
	 */
	public static String createDefaultFileName( Context context, String extName, String folderPath )
	{
		String defaultFileName = "";

		switch(extName)
		{
		case ".doc":
		case ".docx":
			defaultFileName = context.getResources().getString(ResourceIds.StringIds.cm_default_file_name_doc);
			break;
		case ".ppt":
		case ".pptx":
			defaultFileName = context.getResources().getString(ResourceIds.StringIds.cm_default_file_name_ppt);
			break;
		case ".xls":
		case ".xlsx":
			defaultFileName = context.getResources().getString(ResourceIds.StringIds.cm_default_file_name_xls);
			break;
		case ".hwp":
			defaultFileName = context.getResources().getString(ResourceIds.StringIds.cm_default_file_name_hwp);
			break;
		case ".txt":
			defaultFileName = context.getResources().getString(ResourceIds.StringIds.cm_default_file_name_txt);
			break;
		}

		int index = 0;
		ListableFile file = new ListableFile(folderPath, defaultFileName + extName);
		// Counts up until a free name is found: with base name B this tries "B.docx", "B 1.docx",
		// "B 2.docx" and so on, and returns an absolute path.
		while(file.exists())
		{
			index++;
			file = new ListableFile(folderPath, defaultFileName + " " + String.valueOf(index) + extName);
		}

		return file.getAbsolutePath();
	}

	public static String formatFileSize(long iSize)
	{
		String sFmtStr		= "";
		float fSize		= iSize;
		float fCalculate	= 1.0f;
		String sSuffix		= "Bytes";

		// Negative sizes return null.
		if(iSize < 0)
		{
			return null;
		}

		if (fSize >= 1024 * 1024 * 1024)
		{
			fCalculate = 1024 * 1024 * 1024;
			sSuffix = "GB";
		}
		else if (fSize >= 1024 * 1024)
		{
			fCalculate = 1024 * 1024;
			sSuffix = "MB";
		}
		else if (fSize >= 1024)
		{
			fCalculate = 1024;
			sSuffix = "KB";
		}
		fSize = (fSize / fCalculate);

		int iIntPart = -1;
		// iIntPart is the number of digits in the scaled whole part, or -1 below 1 KB. It picks
		// the precision: 1536 gives 1.5 and "1.50KB", 15360 gives "15.0KB", 153600 gives "150KB",
		// and 512 gives "512Bytes". The decimal mark follows the default locale.
		if (iSize >= 1024)
		{
			iIntPart = Integer.toString((int) fSize).length();
		}

		switch (iIntPart)
		{
		case 2:
			sFmtStr = String.format(Locale.getDefault(), "%.1f%s", fSize, sSuffix);
			break;
		case 1:
			sFmtStr = String.format(Locale.getDefault(), "%.2f%s", fSize, sSuffix);
			break;
		default:
			sFmtStr = String.format(Locale.getDefault(), "%d%s", (int) fSize, sSuffix);
			break;
		}

		return sFmtStr;
	}

	public static boolean isExternalStorageMounted()
	{
		// A read-only mount has a different state string and so reports false.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	public static long getAvailableBlocks(String path)
	{
		long nBlocks = 0;
		try
		{
			// Any IllegalArgumentException from StorageInfo makes the result 0, which is the same
			// as a full volume.
			StorageInfo fs 		= new StorageInfo(path);
			nBlocks				= fs.getAvailableBlocksLong();
		}
		catch(IllegalArgumentException e)
		{
			e.getStackTrace();
			DebugGuards.guardStart();
		}

		return nBlocks;
	}

	public static long getAvailableBytes(String path)
	{
		long nAvailableSize = 0;
		try
		{
			StorageInfo fs 		= new StorageInfo(path);
			long availableBlocks = fs.getAvailableBlocksLong();
			long blockSize		= fs.getBlockSizeLong();
			// Free bytes are the free block count times the block size, so 1000 blocks of 4096
			// bytes give 4,096,000. The result is 0 when StorageInfo throws.
			nAvailableSize = availableBlocks * blockSize;
			DebugGuards.guardSave();
		}
		catch(IllegalArgumentException e)
		{
			e.getStackTrace();
			DebugGuards.guardStart();
		}
		return nAvailableSize;
	}

	/**
	 * get a size of file or directory.
	 */
	public static long getDirSize(String path)
	{
        ListableFile file = new ListableFile(path);
        // A non-directory returns its own length. A directory whose listing is null adds 0, and
        // subfolders are summed recursively.
        if(!file.isDirectory())
        	return file.length();

        long size = 0;
        ListableFile[] children = file.listChildren();
        if (children == null)
        	return size;
        for(ListableFile f : children)
        {
        	if(f.isDirectory())
        		size += getDirSize(f.getAbsolutePath());
        	else
            size += f.length();
        }
        return size;
    }



	/**
	 * preOptionString을 먼저 검사하고 없을때 preDefine을 검사하고
	 * 그마저도 실패하면 baseDir, 그 다음 기본 위치를 설정한다
	 */
	public static String resolveStoragePath(String preOptionString, String preDefine, String baseDir, Context context)
	{
		String pathTentative = null;

		// preOptionString must be non-null; an empty one skips straight to preDefine.
		if (preOptionString.length() > 0)
		{
			pathTentative = resolveDir(preOptionString, true, context);
		}

		if (pathTentative == null)
		{
			// preDefine goes through resolveDir's app-private branch, so only its last name
			// segment is used.
			pathTentative = resolveDir(preDefine, false, context);
			if (pathTentative == null) {
				pathTentative = resolveDir(baseDir, true, context);
				if (pathTentative == null) {
					pathTentative = StoragePaths.PathConstants.baseDir;
				}
			}
		}

		// The chosen path gets a trailing slash unless the final constant is itself null.
		pathTentative = withTrailingSlash(pathTentative);

		return pathTentative;
	}

	public static boolean pathExists(String path)
	{
		return new ListableFile(path).exists();
	}

	// grants read/write/execute, optionally owner-only, optionally for all children
	public static void setPermissions(ListableFile file, boolean permReadable, boolean permWritable, boolean permExecution, boolean recursive)
	{
		if (file == null || ! file.exists()) {
			return;
		}

		try {
			if (file == null)
				throw new IOException();

			// Each flag is passed as the second argument to the set calls, while the first
			// argument is always true.
			file.setReadable(true, permReadable);
			file.setWritable(true, permWritable);
			file.setExecutable(true, permExecution);
		} catch (Exception e) {
			e.getStackTrace();
			DebugGuards.guardStart();
		}

		if (! recursive) {
			return;
		}

		// Children get the same flags. An exception while listing or recursing stops the loop for
		// that directory, and it is only passed to DebugGuards.
		if (file.isDirectory()) {
			try {
				ListableFile[] children = file.listChildren();
				for (ListableFile child : children) {
					setPermissions(child, permReadable, permWritable, permExecution, true);
				}
			} catch (Exception e) {
				e.getStackTrace();
				DebugGuards.guardStart();
			}
		}
	}

	/**
	 * Adds or removes exactly one leading separator: ("/a/b", false) gives "a/b" and ("a/b", true)
	 * gives "/a/b". filePath must be non-null.
	 */
	public static String toggleLeadingSeparator(String filePath, boolean withSeperator)
	{
		if (filePath.startsWith(ListableFile.separator)) {
			if (! withSeperator) {
				filePath = filePath.substring(ListableFile.separator.length());
			}
		} else {
			if (withSeperator) {
				filePath = ListableFile.separator + filePath;
			}
		}

		return filePath;
	}

	public static void deletePath(String path, boolean deleteTheFile)
	{
		deleteRecursiveByPath(path, deleteTheFile);
	}

	public static String resolvePath(String name, boolean useDefaultPath, Context context)
	{
		return resolveDir(name, useDefaultPath, context);
	}

	/** a temporary folder of the given name (created when missing) */
	public static String getTempPath(String dirName, boolean create, Context context)
	{
		// createDirForName already asks resolveDir to create the folder, and create adds an
		// ensureDir attempt. Neither result changes the returned path.
		String dir = createDirForName(context, dirName);
		if (create)
			ensureDir(dir);
		return dir;
	}

	public static String normalizePath(String path)
	{
		// Null stays null; any other path gets a trailing slash.
		return path == null ? null : withTrailingSlash(path);
	}

	public static String makeDirectory(String dir)
	{
		return ensureDir(dir);
	}

	public static boolean exists(String path)
	{
		// Null-safe form of fileExists: a null path is false.
		return path != null && fileExists(path);
	}

	public static String buildPath(String dirPath, String fileName)
	{
		return joinPath(dirPath, fileName);
	}

	/** a file can be written there: the file itself, or else the folder it would go in */
	public static boolean isWritablePath(String path)
	{
		// For a path that does not exist yet, writability is judged by its parent directory; no
		// parent means false.
		if (path == null)
			return false;
		ListableFile file = new ListableFile(path);
		if (file.exists())
			return file.canWrite();
		String parent = file.getParent();
		return parent != null && new ListableFile(parent).canWrite();
	}

	/** a file of the app's own temporary or data folders */
	public static boolean isTempFile(String path)
	{
		// A plain prefix test on the string, with no normalisation, so paths reached through
		// another route to the same folder are not matched.
		return path != null && (path.startsWith(StoragePaths.PathConstants.tempDirectory)
				|| path.startsWith(StoragePaths.PathConstants.dataDir));
	}

	/** a file on this device (not a content or web address) */
	public static boolean isLocalFile(String path)
	{
		// Requires an absolute path, one starting with "/", that exists now.
		return path != null && path.startsWith("/") && new ListableFile(path).exists();
	}

	public static boolean isExternalStorageMounted(String path)
	{
		// Asks the platform for the storage state of the volume holding this path, rather than the
		// primary external storage.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(new ListableFile(path)));
	}

	public static boolean deleteFile(String path)
	{
		// A null path gives false without touching the file system.
		return path != null && new ListableFile(path).delete();
	}
}
