/*
 * Subclasses StatFs without adding members, reading file system statistics for the given path.
 */
package com.privenex.porting;

import android.os.StatFs;

public final class StorageInfo extends StatFs {
    public StorageInfo(String path) {
        super(path);
    }
}
