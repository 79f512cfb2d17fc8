/*
 * Shared constants for the file manager: the external storage root, texture and theme directory
 * strings built on emptyPath, and three theme file names.
 */
package com.privenex.filemanager;

import android.os.Environment;

public final class StoragePaths {
    public static final String emptyPath = null;
    
    /**
     * Evaluated once at class initialization, so every reader sees the same string for the process
     * lifetime.
     */
    public static final String externalStorageDir
        = Environment.getExternalStorageDirectory().toString();
    
    public static final String textureDir = emptyPath + "/texture/";
    public static final String themeDir = emptyPath + "/theme/";    
    
    public static final String[] themeFileNames = {	"theme solid.thmx", "theme gradation.thmx", "theme wood.thmx" };
    
}
