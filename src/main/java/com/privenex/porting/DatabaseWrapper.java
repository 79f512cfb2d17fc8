/*
 * Wraps an SQLiteDatabase in shortcut methods, so callers pass only a table, SQL and values while
 * the wrapper fills the unused parameters with null.
 */
package com.privenex.porting;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class DatabaseWrapper
{
	public DatabaseWrapper(SQLiteDatabase db)
	{
		mDatabase = db;
	}

	public final Cursor rawQuery(String sql)
	{
		// No bind arguments are passed, so the SQL must carry any values inline.
		return mDatabase.rawQuery(sql, null);
	}

	public final void execSql(String sql)
	{
		mDatabase.execSQL(sql);
	}

	public final Cursor query(String table, String selection, String[] selArgs)
	{
		// A null column list returns every column, which SchemaMigrator relies on to read the
		// table's existing column names.
		return mDatabase.query(table, null, selection, selArgs, null, null, null);
	}

	public final int update(String table, ContentValues values, String selection)
	{
		// With no where-arguments, the selection cannot use ? placeholders.
		return mDatabase.update(table, values, selection, null);
	}

    public final long insert(String table, ContentValues values)
	{
		return mDatabase.insert(table, null, values);
	}

	public SQLiteDatabase mDatabase = null;
}
