/*
 * Static file helpers: a recursive directory listing, path and extension string splitting, and a
 * channel-based file copy. The copy opens both streams, moves the whole source through their
 * channels, and logs failures instead of throwing. It closes all four handles in finally, each in
 * its own try so one failed close does not skip the rest.
 */
package com.dalrinex.m.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class FileUtils {
	/**
	 * Depth-first: each entry is added before its directory's contents. The result is empty when
	 * listFiles returns null, as for a plain file.
	 */
	public static ArrayList<File> getFileList(File file) {
		ArrayList<File> fileList = new ArrayList<File>();
		File[] files;
		files = file.listFiles();
		if(files!=null){
			for(int i=0;i<files.length ;i++){
				fileList.add(files[i]);
				if (files[i].isDirectory()) {
					fileList.addAll(getFileList(files[i]));
				}
			}
		}
		
		return fileList;
	}
	
	public static String getFileName(String filePath) {
		// With no "/", lastIndexOf gives -1, so the whole string comes back; "a/b.txt" gives
		// "b.txt".
		return filePath.substring(filePath.lastIndexOf("/")+1);
	}
	
	public static String getFileExtension(String fileName) {
        String ret = "";
        int idx = fileName.lastIndexOf('.');
        if (idx >= 0) {
            // "photo.jpg" gives ".jpg", then "jpg". A name ending in "." keeps ".", and a name
            // with no dot gives "".
            ret = fileName.substring(idx);
            if (ret.length() > 1)
                ret = ret.substring(1);
        }
        return ret;
    }

    public static void copy(File oldFile, File copiedFile) {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        FileChannel fcin = null;
        FileChannel fcout = null;
        try {
            fis = new FileInputStream(oldFile);
            fos = new FileOutputStream(copiedFile);
            fcin = fis.getChannel();
            fcout = fos.getChannel();
            // do the file copy
            long size = fcin.size();
            // Copies size bytes from position 0 of the source in one transferTo call.
            fcin.transferTo(0, size, fcout);

        } catch (Exception e) {
            Log.i("DalrinexViewPlus",
                    "error to copy file (exception) : " + e.getMessage());
            Log.i("DalrinexViewPlus",
                    "error to copy file (source path) : " + oldFile.getAbsolutePath());
            Log.i("DalrinexViewPlus",
                    "error to copy file (target path) : " + copiedFile.getAbsolutePath());

        } finally {
            try {
                if (fcout != null) {
                    fcout.close();
                }
            } catch (IOException ignored) {
            }
            try {
                if (fcin != null) {
                    fcin.close();
                }
            } catch (IOException ignored) {
            }
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException ignored) {
            }
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException ignored) {
            }
        }
    }
}
