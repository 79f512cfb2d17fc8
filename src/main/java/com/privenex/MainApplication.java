/*
 * Sets up the app process: it installs MultiDex, may register extra storage roots when storage is
 * blocked, and resets the static activity and dialog-host lists on creation, then deletes the data
 * directory on termination. The static lists are shared by the whole process, and storeEntry keeps
 * the latest entry for each sign of index.
 */
package com.privenex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.privenex.base.DebugGuards;
import com.privenex.base.DialogHostFragment;
import com.privenex.common.SdCardHelper.SdCardPaths;
import com.privenex.storage.PathConstants;
import com.privenex.porting.ListableFile;
import com.privenex.porting.PortingUtil;
import com.privenex.util.FileUtils;

import java.util.ArrayList;

public final class MainApplication extends Application {
    public static ArrayList<Activity> activityStack = new ArrayList<>();
    public static ArrayList<DialogHostFragment> dialogHosts = new ArrayList<>();
    protected static MainApplication instance = null;
    /**
     * Two slots: slot 0 holds the latest entry with a non-negative index and slot 1 the latest
     * with a negative one.
     */
    private Entry[] entries = new Entry[2];

    public final class Entry {
        public int index;
        public long timestamp;
        public Object value;

        public Entry(Object obj, long j, int i) {
            this.value = obj;
            this.timestamp = j;
            this.index = i;
        }
    }

    @Override
    public final void onCreate() {
        // Only when storage is blocked are the candidate SD card paths scanned, and only paths
        // that exist are added to FileUtils.storageRoots after initStorageRoots runs.
        if (SdCardPaths.isStorageBlocked()) {
            FileUtils.initStorageRoots();
            int countPaths = SdCardPaths.countPaths();
            for (int i = 0; i < countPaths; i++) {
                ListableFile listableFile = new ListableFile(SdCardPaths.getPath(i));
                if (listableFile.exists()) {
                    FileUtils.storageRoots.add(listableFile.getAbsolutePath());
                }
            }
        }
        activityStack = new ArrayList<>();
        dialogHosts = new ArrayList<>();
        PortingUtil.init();
        super.onCreate();
    }

    @Override
    public final void onTerminate() {
        DebugGuards.guardLoad();
        FileUtils.deleteRecursiveByPath(PathConstants.dataDir, false);
        super.onTerminate();
    }

    public final void storeEntry(Object obj, long j, int i) {
        // Example: index 5 goes to slot 0 and index -2 to slot 1, each replacing whatever that
        // slot held before.
        int i2 = i >= 0 ? 0 : 1;
        this.entries[i2] = new Entry(obj, j, i);
    }

    @Override
    protected final void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // MultiDex has to be installed here, before onCreate, so classes in secondary dex files
        // can load.
        MultiDex.install(this);
    }
}
