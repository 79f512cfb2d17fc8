/*
 * Describes the RecentFiles table stored in PrivenexRecentFiles.db, and fills its _data column
 * when upgrading from a version before 3.
 */
package com.privenex.filemanager.database;

import android.content.Context;

import com.privenex.porting.DatabaseWrapper;
import com.privenex.porting.SchemaOpenHelper;
import com.privenex.porting.schema.ColumnType;
import com.privenex.porting.schema.SchemaMigrator;
import com.privenex.porting.schema.TableSchema;

public final class RecentFilesDatabase extends SchemaOpenHelper {

    public RecentFilesDatabase(Context context) {
        super(context, "PrivenexRecentFiles.db");
    }
    @Override
    public final SchemaMigrator defineSchema() {
        // Unlike the favorites table, no column here carries UNIQUE or NOT NULL, and last_modified
        // is LONG; _data holds the full joined path.
        return new SchemaMigrator("RecentFiles", new TableSchema("filename", ColumnType.TEXT), new TableSchema("path"
                , ColumnType.TEXT), new TableSchema("size", ColumnType.LONG), new TableSchema("last_modified"
                , ColumnType.LONG), new TableSchema("last_accessed", ColumnType.LONG), new TableSchema("drm_type"
                , ColumnType.INTEGER), new TableSchema("storageid", ColumnType.TEXT), new TableSchema("storagename"
                , ColumnType.TEXT), new TableSchema("fileid", ColumnType.TEXT), new TableSchema("parent_fileid"
                , ColumnType.TEXT), new TableSchema("contentsrc", ColumnType.TEXT), new TableSchema("_data", ColumnType.TEXT));
    }

    @Override
    public final void onAfterUpgrade(DatabaseWrapper db, int oldVersion) {
        if(oldVersion < 3) {
            // _data becomes path, a slash and filename, so /sdcard/Music plus song.mp3 gives
            // /sdcard/Music/song.mp3, while path itself is left as it was.
            db.execSql("UPDATE RecentFiles SET _data = (path || \'/\' || filename)");
        }

    }
}
