/*
 * Keeps a local cache of cloud-storage file records in the WebFiles table of
 * PrivenexWebStorageFiles.db, and answers whether a given file is already recorded. getInstance
 * must run first, because it creates the static helper that existsInWebFiles uses. Each check
 * first trims the table to its most recently accessed rows and closes that connection. It then
 * opens a readable connection and runs a case-insensitive match on service, user, path and name,
 * plus an extension filter.
 */
package com.privenex.filemanager.database.web;

import android.content.Context;
import android.database.Cursor;

import com.privenex.base.DebugGuards;
import com.privenex.porting.DatabaseWrapper;
import com.privenex.porting.SchemaOpenHelper;
import com.privenex.porting.schema.ColumnType;
import com.privenex.porting.schema.SchemaMigrator;
import com.privenex.porting.schema.TableSchema;

// cloud inner cache

public class WebFilesCache {
    private static volatile WebFilesCache instance;

    private WebFilesCache(Context c) {
        database = new WebFilesDatabase(c);
    }

    public static WebFilesCache getInstance(Context c) {
        if (instance == null) {
            synchronized (WebFilesCache.class) {
                if (instance == null)
                    instance = new WebFilesCache(c);
            }
        }
        return instance;
    }

    /**
     * Static so that the static lookup can reach it; it stays null until the first getInstance
     * call.
     */
    private static WebFilesDatabase database;

    public final class WebFilesDatabase extends SchemaOpenHelper {

        public WebFilesDatabase(Context context) {
            super(context, "PrivenexWebStorageFiles.db");
        }

        @Override
        public final SchemaMigrator defineSchema() {
            // isFolder and isFavorite are INTEGER flags, updateTime and accessTime are LONG, and
            // accessTime sets the pruning order below.
            return new SchemaMigrator("WebFiles", new TableSchema("serviceType", ColumnType.INTEGER), new TableSchema("userId", ColumnType.TEXT), new TableSchema("fileId", ColumnType.TEXT)
                    , new TableSchema("parentFileId", ColumnType.TEXT), new TableSchema("contentSrc", ColumnType.TEXT), new TableSchema("isFolder", ColumnType.INTEGER), new TableSchema("isFavorite"
                    , ColumnType.INTEGER), new TableSchema("path", ColumnType.TEXT), new TableSchema("name", ColumnType.TEXT), new TableSchema("ext"
                    , ColumnType.TEXT), new TableSchema("webExt", ColumnType.TEXT), new TableSchema("size", ColumnType.LONG), new TableSchema("updateTime"
                    , ColumnType.LONG), new TableSchema("accessTime", ColumnType.LONG));
        }
    }

    // Doubles embedded quotes so a value cannot end the double-quoted literal it is placed in
    private static String quote(String value) {
        // String.valueOf turns a null value into the text null instead of throwing.
        return String.valueOf(value).replace("\"", "\"\"");
    }

    public static boolean existsInWebFiles(int serviceType, String userId, String path, String name, String ext) {
        String emptyExt = "";
        // serviceType is an int, so it needs no quoting; the text values go through quote. LOWER
        // on both sides lets /Docs match /docs.
        String sql = "SELECT *   FROM WebFiles  WHERE LOWER(serviceType) = LOWER(\""+serviceType+"\")    AND LOWER(userId) = LOWER(\""+quote(userId)+"\")    AND LOWER(path) = LOWER(\""+quote(path)+"\")    AND LOWER(name) = LOWER(\""+quote(name)+"\") ";
        DatabaseWrapper db = null;

        try {
            db = database.getWritableWrapper();
            // Only the 4096 rows with the latest accessTime survive; all older rows are deleted
            // before the lookup runs.
            db.execSql("DELETE   FROM WebFiles  WHERE _id NOT IN       (SELECT _id         FROM WebFiles         ORDER BY accessTime DESC LIMIT 4096)");
        } catch (Exception e) {
            e.getStackTrace();
            DebugGuards.guardStart();
        } finally {

            // The helper and the wrapper's raw database are closed after pruning, whether or not
            // the delete succeeded.
            if (database != null) {
                database.close();
            }

            if (db != null) {
                db.mDatabase.close();
            }
        }

        DatabaseWrapper dbr = null;

        try {
            dbr = database.getReadableWrapper();

            // An empty ext requires both ext and webExt to be empty. Otherwise either column must
            // equal ext exactly, so this part is case-sensitive: PDF does not match pdf. A null
            // ext throws here, the outer catch takes it, and the method returns false.
            if(ext.equals(emptyExt) || ext.length() == 0) {
                sql += "AND ext = \"" + emptyExt+"\"" + "AND webExt = \"" + emptyExt+"\"";
            } else {
                sql += "AND (          ext = \"" + quote(ext) + "\"       OR           webExt = \"" + quote(ext)+"\")";
            }

            // One row is enough to return true; try-with-resources closes the cursor before the
            // finally block closes the connection.
            try(Cursor c = dbr.rawQuery(sql)) {
                if(c.moveToNext()) {
                        return true;
                    }
            } catch (Exception e) {
                e.getStackTrace();
                DebugGuards.guardStart();
            }
        } catch (Exception e) {
            e.getStackTrace();
            DebugGuards.guardStart();
        } finally {
            if(database != null) {
                database.close();
            }
            if(dbr != null) {
                dbr.mDatabase.close();
            }
        }
        // Reached when no row matches or when any step threw.
        return false;
    }
}
