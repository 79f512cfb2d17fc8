/*
 * Declares the single FavoriteFiles table stored in PrivenexFavoriteFiles.db, and rewrites its
 * existing rows after an upgrade from a version before 3. The two overridden hooks give the base
 * open helper the column list and the row fix-up to run after upgrading.
 */
package com.privenex.filemanager.database;

import android.content.ContentValues;
import android.content.Context;

import com.privenex.porting.DatabaseWrapper;
import com.privenex.porting.SchemaOpenHelper;
import com.privenex.porting.schema.ColumnType;
import com.privenex.porting.schema.SchemaMigrator;
import com.privenex.porting.schema.TableSchema;

public class FavoriteFilesDatabase extends SchemaOpenHelper {

    private DatabaseWrapper helper = null;

    @Override
    public final SchemaMigrator defineSchema() {
        // path is UNIQUE and NOT NULL, so no two rows can share a path; last_modified and filename
        // are also required, and last_modified is TEXT here while size and last_accessed are LONG.
        return new SchemaMigrator("FavoriteFiles", new TableSchema("path", ColumnType.TEXT, ColumnType.UNIQUE, ColumnType.NOT_NULL), new TableSchema("isfavorite"
                , ColumnType.TEXT), new TableSchema("mime_type", ColumnType.TEXT), new TableSchema("size"
                , ColumnType.LONG), new TableSchema("last_modified", ColumnType.TEXT, ColumnType.NOT_NULL), new TableSchema("filename"
                , ColumnType.TEXT, ColumnType.NOT_NULL), new TableSchema("last_accessed", ColumnType.LONG), new TableSchema("drm_type"
                , ColumnType.INTEGER), new TableSchema("storageid", ColumnType.TEXT), new TableSchema("storagename", ColumnType.TEXT), new TableSchema("fileid"
                , ColumnType.TEXT), new TableSchema("parent_fileid", ColumnType.TEXT), new TableSchema("contentsrc", ColumnType.TEXT));
    }

    @Override
    public final void onAfterUpgrade(DatabaseWrapper db, int oldVersion) {
        // Before version 3, path held only the folder, so it is joined with filename: /sdcard/Docs
        // plus a.txt becomes /sdcard/Docs/a.txt.
        if(oldVersion < 3) {
            db.execSql("UPDATE FavoriteFiles SET path = (path || \'/\' || filename)");
            ContentValues values = new ContentValues();
            values.put("isfavorite", "true");
            // A null where clause updates every row, so every row that already exists gets
            // isfavorite set to the string true.
            db.update("FavoriteFiles", values, (String)null);
        }

    }

    public FavoriteFilesDatabase(Context context) {
        super(context, "PrivenexFavoriteFiles.db");
    }
}
