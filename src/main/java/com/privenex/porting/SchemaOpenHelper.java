/*
 * Creates or widens one SQLite table from the SchemaMigrator that a subclass returns from
 * defineSchema. In onCreate it checks whether the table exists: if so, it adds only the columns
 * the table lacks, otherwise it builds the table with an _id key plus each declared column.
 * onUpgrade always adds missing columns. Subclasses get a hook after each step and open
 * connections through the two wrapper getters.
 */
package com.privenex.porting;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.privenex.porting.schema.SchemaMigrator;
import com.privenex.porting.schema.TableSchema;

public abstract class SchemaOpenHelper extends SQLiteOpenHelper {
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on databases stored at a lower
     * version.
     */
    private static final int SCHEMA_VERSION = 3;

    public SchemaOpenHelper(Context context, String name) {
        super(context, name, null, SCHEMA_VERSION);
    }

    protected abstract SchemaMigrator defineSchema();

    @Override
    public final void onCreate(SQLiteDatabase cursor) {
        SchemaMigrator table = defineSchema();
        DatabaseWrapper dbw = new DatabaseWrapper(cursor);
        // sqlite_master lists every table, so a non-empty result means the table already exists.
        String argSQL = "SELECT DISTINCT tbl_name FROM sqlite_master WHERE tbl_name = ";
        String sql_stmt = argSQL + "'" + table.tableName + "'";
        boolean bExist = false;

        Cursor c = dbw.rawQuery(sql_stmt);
        if (c != null) {
            bExist = c.getCount() > 0;
            c.close();
        }

        if (bExist) {
            table.addMissingColumns(dbw);
        } else {
            // For example, a migrator "notes" with TableSchema("title", TEXT, NOT_NULL) yields
            // CREATE TABLE IF NOT EXISTS notes (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT
            // NOT NULL).
            StringBuilder builder = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table.tableName + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, ");

            for (int i = 0; i < table.columns.size(); i++) {
                TableSchema column = table.columns.get(i);
                builder.append(column.tableName);

                if (column.getColumnTypes() != null) {
                    builder.append(" ").append(column.getColumnTypes());
                }

                // The last column closes the parenthesis instead of adding a separator.
                if (i == table.columns.size() - 1) {
                    builder.append(")");
                } else {
                    builder.append(", ");
                }
            }

            dbw.execSql(builder.toString());
        }

        onAfterCreate(new DatabaseWrapper(cursor));
    }

    protected void onAfterCreate(DatabaseWrapper database) {}

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        SchemaMigrator table = defineSchema();
        DatabaseWrapper dbw = new DatabaseWrapper(db);
        table.addMissingColumns(dbw);
        onAfterUpgrade(new DatabaseWrapper(db), oldVersion);
    }

    protected void onAfterUpgrade(DatabaseWrapper database, int oldVersion) {}

    public final synchronized DatabaseWrapper getReadableWrapper() {
        // Each call returns a new wrapper around the database that SQLiteOpenHelper manages.
        return new DatabaseWrapper(super.getReadableDatabase());
    }

    public final synchronized DatabaseWrapper getWritableWrapper() {
        return new DatabaseWrapper(super.getWritableDatabase());
    }
}
