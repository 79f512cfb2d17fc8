/*
 * Lazily builds one shared manager whose private constructor opens the favorites helper, which in
 * turn resets a static in-memory FileInfo cache. Both live in public static fields, so they stay
 * null until getInstance has run once.
 */
package com.privenex.filemanager.database.manager;

import android.content.Context;
import android.database.Cursor;

import com.privenex.base.file.FileInfo;
import com.privenex.filemanager.database.FavoriteFilesDatabase;

import java.util.HashMap;

public class DatabaseManager {
    public static FavoriteFilesHolder favoriteDatabase;
    public static HashMap<String, FileInfo> cacheMap;

    private static volatile DatabaseManager instance;

    public DatabaseManager() {
    }

    private DatabaseManager(Context c) {
        favoriteDatabase = new FavoriteFilesHolder(c);
    }

    public static DatabaseManager getInstance(Context c) {
        // Double-checked locking on the volatile field means only the first caller's Context
        // builds the instance; later contexts are ignored.
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null)
                    instance = new DatabaseManager(c);
            }
        }
        return instance;
    }

    public static int getColumnIndex(Cursor c, String field) {
        // A null cursor gives -1, the same value Cursor.getColumnIndex returns for a column it
        // lacks.
        if ( c == null ) return -1;
        return c.getColumnIndex(field);
    }

    public final class FavoriteFilesHolder extends FavoriteFilesDatabase {
        public FavoriteFilesHolder(Context context) {
            super(context);
            // Every new holder replaces cacheMap with an empty map, so all earlier cached entries
            // are dropped.
            cacheMap = new HashMap<String, FileInfo>();
        }
    }

}
