/*
 * Caches document metadata and a thumbnail image for each file in one SQLite table, keyed by the
 * file's parent directory and its name. getInstance must run first, because only it builds the
 * ThumbnailDatabase helper and stores it in the static field that every static method reads.
 * Lookups split a file path at its last slash, query the Thumbnails table and turn the first
 * matching row into a ThumbnailInfo. saveThumbnail first resolves the row's _id, then inserts or
 * updates the metadata, and writes the image blob in a separate update. Each method catches any
 * exception and falls back to a default result, closing the helper and its wrapper in its finally
 * block.
 */
package com.privenex.thumbnail;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.privenex.base.DebugGuards;
import com.privenex.porting.DatabaseWrapper;
import com.privenex.porting.ListableFile;
import com.privenex.porting.SchemaOpenHelper;
import com.privenex.porting.schema.ColumnType;
import com.privenex.porting.schema.SchemaMigrator;
import com.privenex.porting.schema.TableSchema;

public class ThumbnailManager {

    /**
     * Shared by every static method and assigned only by the private constructor, so it stays null
     * until getInstance has run once; the resulting NullPointerException is caught like any other
     * lookup failure.
     */
    public static ThumbnailDatabase database;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ThumbnailManager mInstance;

    /**
     * Leaves the static database field untouched; only getInstance creates the helper.
     */
    public ThumbnailManager(){
    }

    private ThumbnailManager(Context context){
        // ThumbnailDatabase is an inner class, so it is built with this instance as its enclosing
        // object, and each construction replaces the static field.
        database = new ThumbnailDatabase(context);
    }

    /**
     * Only the first call uses its context; later calls return the existing instance and ignore
     * their argument.
     */
    public static ThumbnailManager getInstance(Context context){
        if(mInstance == null){
            synchronized(ThumbnailManager.class){
                // Checked again under the lock so two threads that both saw null do not build two
                // helpers.
                if(mInstance == null){
                    mInstance = new ThumbnailManager(context);
                }
            }
        }
        return mInstance;
    }

    // Returns true when the stored last_modified differs from the file's
    public static boolean isThumbnailValid(String filename){
        // Returns false when no row matches, when the timestamps are equal, or when any step
        // throws.
        ListableFile file = new ListableFile(filename);
        DatabaseWrapper database = null;

        try{
            // The directory is the path cut before its last slash, so a path of
            // "/sdcard/docs/a.docx" gives "/sdcard/docs"; a path without a slash is kept whole.
            String workingDir = file.getPath();
            if(workingDir.lastIndexOf("/") != -1) {
                workingDir = workingDir.substring(0, workingDir.lastIndexOf("/"));
            }
            database = ThumbnailManager.database.getReadableWrapper();

            // Each value is wrapped in double quotes after escapeQuotes doubles any quote inside
            // it, and a row must match both path and filename.
            try(Cursor cursor = database.rawQuery("SELECT * FROM Thumbnails WHERE path=\"" + escapeQuotes(workingDir) + "\"   AND filename=\"" + escapeQuotes(file.getName()) + "\"") ){
                // Only the first row is read, so any duplicate rows for the same file are ignored.
                if( cursor.getCount() > 0 ) {
                    cursor.moveToFirst();
                    long lastModifiedDB = cursor.getLong(getColumnIndex(cursor, "last_modified"));
                    if(file.lastModified() != lastModifiedDB) {
                        DebugGuards.guardStop();
                        return true;
                    }
                }
            }catch (Exception e){
                e.getStackTrace();
                DebugGuards.guardStart();
            }
        }catch (Exception e){
            e.getStackTrace();
            DebugGuards.guardStart();
        }finally{
            // Runs on success, failure and early return alike: both the shared helper and this
            // wrapper's mDatabase are closed, so the next call opens a new wrapper.
            if(ThumbnailManager.database != null){
                ThumbnailManager.database.close();
            }
            if(database != null){
                database.mDatabase.close();
            }
        }

        DebugGuards.guardStop();
        return false;
    }

    /**
     * Uses the same path split and query as isThumbnailValid. Returns null when no row matches or
     * when any step throws.
     */
    public static ThumbnailInfo getThumbnailInfo(ListableFile file){
        ThumbnailInfo data = null;
        DatabaseWrapper database = null;

        try{
            String workingDir = file.getPath();
            if(workingDir.lastIndexOf("/") != -1) {
                workingDir = workingDir.substring(0, workingDir.lastIndexOf("/"));
            }
            database = ThumbnailManager.database.getReadableWrapper();

            try(Cursor cursor = database.rawQuery("SELECT * FROM Thumbnails WHERE path=\"" + escapeQuotes(workingDir) + "\"   AND filename=\"" + escapeQuotes(file.getName()) + "\"")){
                if( cursor.getCount() > 0 ){
                    cursor.moveToFirst();
                    // Columns are found by name through getColumnIndex, so the order of columns in
                    // the table does not matter here.
                    data = createThumbnailInfo(cursor.getString(getColumnIndex(cursor, "title")),
                            cursor.getString(getColumnIndex(cursor, "writer")),
                            cursor.getString(getColumnIndex(cursor, "last_editor")),
                            cursor.getInt(getColumnIndex(cursor, "page")),
                            cursor.getInt(getColumnIndex(cursor, "word")));
                }
            }catch (Exception e){
                e.getStackTrace();
                DebugGuards.guardStart();
            }
        }catch (Exception e){
            e.getStackTrace();
            DebugGuards.guardStart();
        }finally{
            if(ThumbnailManager.database != null){
                ThumbnailManager.database.close();
            }
            if(database != null){
                database.mDatabase.close();
            }
        }

        return data;
    }

    /**
     * Takes a plain path string and also requires a matching storageid and a storagename of Local.
     * Rows whose storage columns hold other values are not found.
     */
    public static ThumbnailInfo findThumbnailInfo(String filePath, String storageId){
        String name, parent;
        ThumbnailInfo data = null;
        int parentIndex = filePath.lastIndexOf("/");

        // Parent cases: "docs/a.docx" gives "docs", "/a.docx" gives "/", and "a.docx" without a
        // slash gives an empty parent.
        if(parentIndex < 0){
            parent = "";
        }else if(parentIndex == 0){
            parent = "/";
        }else{
            parent = filePath.substring(0, parentIndex);
        }
        // The name is the text after the last slash. With no slash, parentIndex is -1, and -1 + 1
        // = 0 keeps the whole path.
        name = filePath.substring(parentIndex + 1);

        DatabaseWrapper database = null;
        try{
            database = ThumbnailManager.database.getReadableWrapper();

            try(Cursor cursor = database.rawQuery("SELECT * FROM Thumbnails WHERE path=\"" + escapeQuotes(parent) + "\"   AND storageid=\"" + escapeQuotes(storageId) + "\"   AND storagename=\"Local\"   AND filename=\"" + escapeQuotes(name) + "\"")){
                if(cursor.getCount() > 0){
                    cursor.moveToFirst();
                    data = createThumbnailInfo(cursor.getString(getColumnIndex(cursor, "title")),
                            cursor.getString(getColumnIndex(cursor, "writer")),
                            cursor.getString(getColumnIndex(cursor, "last_editor")),
                            cursor.getInt(getColumnIndex(cursor, "page")),
                            cursor.getInt(getColumnIndex(cursor, "word")));
                }
            }catch (Exception e){
                e.getStackTrace();
                DebugGuards.guardStart();
            }
        }catch (Exception e){
            e.getStackTrace();
            DebugGuards.guardStart();
        }finally{
            if(ThumbnailManager.database != null){
                ThumbnailManager.database.close();
            }
            if(database != null){
                database.mDatabase.close();
            }
        }

        return data;
    }

    /**
     * Maps columns to ThumbnailInfo fields: writer becomes author, last_editor becomes modifiedBy,
     * and page and word become the page and word counts.
     */
    private static ThumbnailInfo createThumbnailInfo(String title, String writer, String lastEditor, int page, int word) {
        ThumbnailInfo data = new ThumbnailInfo();
        data.author = writer;
        data.title = title;
        data.modifiedBy = lastEditor;
        data.pageCount = page;
        data.wordCount = word;
        return data;
    }


    /**
     * getThumbnailId picks one of three paths: give up on -2, insert a new row on -1, or update
     * the row with that _id. Both write paths store the image afterwards through
     * saveThumbnailData.
     */
    public static void saveThumbnail(String filename, byte[] thumbnail_data, String title, String writer, String lastEditor, int page, int word){
        ListableFile file = new ListableFile(filename);

        int id = getThumbnailId(file);
        // A failed lookup writes nothing, so an error here never leads to an insert.
        if(id == -2){
            DebugGuards.guardLoad();
            return;
        }

        if(id == -1) {
            DatabaseWrapper database = null;
            try{
                database = ThumbnailManager.database.getWritableWrapper();

                String fname = file.getName();
                String workingDir = file.getPath();

                if(workingDir.lastIndexOf("/") != -1) {
                    workingDir = workingDir.substring(0, workingDir.lastIndexOf("/"));
                }

                // Values are positional: null for the id column, then filename, path, blank
                // storageid and storagename, title, writer, last_editor, page, word, last_modified
                // and a null blob. This follows the column order in defineSchema, so reordering
                // that list would misplace these values.
                String insert_sql = "INSERT INTO Thumbnails VALUES ( null, \""+ escapeQuotes(fname) +"\", \"" + escapeQuotes(workingDir) + "\", \"" + "" + "\", \"" + "" + "\", \"" + escapeQuotes(title) + "\", \"" + escapeQuotes(writer) + "\", \"" + escapeQuotes(lastEditor) + "\", \"" + page + "\", \"" + word + "\", " + file.lastModified() + ", " + null + ");";

                database.execSql(insert_sql);

                // The blob is written by a separate update, which only finds the row once this
                // insert has created it.
                saveThumbnailData(file, thumbnail_data);
            }catch (Exception e){
                e.getStackTrace();
                DebugGuards.guardStart();
            }finally{
                if(ThumbnailManager.database != null){
                    ThumbnailManager.database.close();
                }
                if(database != null){
                    database.mDatabase.close();
                }
            }
            return;
        }

        DatabaseWrapper database = null;
        try{
            database = ThumbnailManager.database.getWritableWrapper();
            // Targets the row by _id and also refreshes last_modified, so isThumbnailValid returns
            // false until the file's timestamp changes again.
            database.execSql("UPDATE Thumbnails   SET last_modified=" + file.lastModified() + ", title=\"" + escapeQuotes(title) + "\", writer=\"" + escapeQuotes(writer) + "\", last_editor=\"" + escapeQuotes(lastEditor) + "\", page=" + page + ", word=" + word + " WHERE _id=" + id);

            DebugGuards.guardSave();
            saveThumbnailData(file, thumbnail_data);
        }catch(Exception e){
            e.getStackTrace();
            DebugGuards.guardStart();
        }finally{
            if(ThumbnailManager.database != null){
                ThumbnailManager.database.close();
            }
            if(database != null){
                database.mDatabase.close();
            }
        }
    }


    /**
     * Stores the image bytes through ContentValues instead of in SQL text, so the blob needs no
     * quoting.
     */
    private static void saveThumbnailData(ListableFile file, byte[] thumbnail_data){
        String workingDir = file.getPath();
        if(workingDir.lastIndexOf("/") != -1) {
            workingDir = workingDir.substring(0, workingDir.lastIndexOf("/"));
        }
        String fname = file.getName();

        DatabaseWrapper database = null;
        try{
            database = ThumbnailManager.database.getWritableWrapper();
            ContentValues values = new ContentValues();
            values.put("thumbnail_data", thumbnail_data);

            String whereClause = "path = \"" + escapeQuotes(workingDir) + "\" AND filename = \"" + escapeQuotes(fname) + "\"";

            // The row is chosen by path and filename rather than _id, because the insert path has
            // no id at hand.
            database.update("Thumbnails", values, whereClause);
        }catch(Exception e){
            e.getStackTrace();
            DebugGuards.guardStart();
        }finally{
            if(ThumbnailManager.database != null){
                ThumbnailManager.database.close();
            }
            if(database != null){
                database.mDatabase.close();
            }
        }
    }

    // -1: no record, -2: lookup failed
    private static int getThumbnailId(ListableFile file) {
        // Stays -2 if any step throws before the cursor is read.
        int id = -2;

        String workingDir = file.getPath();
        if(workingDir.lastIndexOf("/") != -1) {
            workingDir = workingDir.substring(0, workingDir.lastIndexOf("/"));
        }

        DatabaseWrapper database = null;
        try{
            database = ThumbnailManager.database.getReadableWrapper();

            try(Cursor cursor = database.rawQuery("SELECT * FROM Thumbnails WHERE path=\"" + escapeQuotes(workingDir) + "\"   AND filename=\"" + escapeQuotes(file.getName()) + "\"")){
                if( cursor.getCount() > 0 ){
                    cursor.moveToFirst();
                    // The first matching row's _id is returned; any duplicate rows after it are
                    // not seen.
                    id = cursor.getInt(getColumnIndex(cursor, "_id"));
                }else{
                    id = -1;
                }
            }catch (Exception e){
                e.getStackTrace();
                DebugGuards.guardStart();
            }
        }catch (Exception e){
            e.getStackTrace();
            DebugGuards.guardStart();
        }finally{
            if(ThumbnailManager.database != null){
                ThumbnailManager.database.close();
            }
            if(database != null){
                database.mDatabase.close();
            }
        }

        return id;
    }

    // -1: no record, -2: no parent path or lookup failed
    public static int findThumbnailId(String name){
        // Does the same lookup as getThumbnailId but from a path string. A name without any slash
        // returns -2 at once, and "/a.docx" searches for parent "" and filename "a.docx".
        int id = -2;

        int indexDiv = name.lastIndexOf("/");
        if(indexDiv == -1){
            return id;
        }

        String filename = name.substring(indexDiv + 1);
        String parent = name.substring(0, indexDiv);

        DatabaseWrapper database = null;
        try{
            database = ThumbnailManager.database.getReadableWrapper();

            try(Cursor cursor = database.rawQuery("SELECT * FROM Thumbnails WHERE path=\"" + escapeQuotes(parent) + "\"   AND filename=\"" + escapeQuotes(filename) + "\"")){
                if( cursor.getCount() > 0 ){
                    cursor.moveToFirst();
                    id = cursor.getInt(getColumnIndex(cursor, "_id"));
                }else{
                    id = -1;
                }
            }catch (Exception e){
                e.getStackTrace();
                DebugGuards.guardStart();
            }
        }catch (Exception e){
            e.getStackTrace();
            DebugGuards.guardStart();
        }finally{
            if(ThumbnailManager.database != null){
                ThumbnailManager.database.close();
            }
            if(database != null){
                database.mDatabase.close();
            }
        }

        return id;
    }

    private static int getColumnIndex(Cursor c, String columnName)
    {
        // A null cursor gives -1, the same value Cursor.getColumnIndex returns for an unknown
        // column.
        if( c == null ) return -1;

        return c.getColumnIndex(columnName);
    }

    // Doubles quotes so a value stays inside its double-quoted SQL literal
    private static String escapeQuotes(String value)
    {
        // A null passes through unchanged. String concatenation then writes the four letters null
        // between the quotes, so a null title is stored as that text.
        if( value == null ) return null;

        // For example, say "hi" becomes say ""hi"".
        return value.replace("\"", "\"\"");
    }

    /**
     * A non-static inner class, so it can only be created with an enclosing ThumbnailManager, as
     * the private constructor does.
     */
    public final class ThumbnailDatabase extends SchemaOpenHelper {

        public ThumbnailDatabase(Context context) {
            super(context, "DocMasterThumbnails.db");
        }

        @Override
        public final SchemaMigrator defineSchema() {
            // The column order here must match the positional INSERT in saveThumbnail.
            return new SchemaMigrator("Thumbnails",
                    new TableSchema("filename", ColumnType.TEXT),
                    new TableSchema("path", ColumnType.TEXT),
                    new TableSchema("storageid", ColumnType.TEXT),
                    new TableSchema("storagename", ColumnType.TEXT),
                    new TableSchema("title", ColumnType.TEXT),
                    new TableSchema("writer", ColumnType.TEXT),
                    new TableSchema("last_editor", ColumnType.TEXT),
                    new TableSchema("page", ColumnType.INTEGER),
                    new TableSchema("word", ColumnType.INTEGER),
                    new TableSchema("last_modified", ColumnType.LONG),
                    new TableSchema("thumbnail_data", ColumnType.BLOB));
        }
    }
}
