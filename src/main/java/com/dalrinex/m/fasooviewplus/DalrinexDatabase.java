/*
 * Keeps three SQLite tables behind one shared instance: a download queue keyed by URL, a list of
 * files to delete, and a list of link files keyed by path. The shown code creates the delete list
 * but never reads or writes it. open must run before any query, because it sets mDb, and close
 * releases the helper. Lookups build SQL text with single quotes doubled, while inserts go through
 * ContentValues. insertItem refuses a URL that is already stored, but insertLinkItem replaces an
 * existing row for the same path.
 */
package com.dalrinex.m.fasooviewplus;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

// DB 처리를 위한 class
public class DalrinexDatabase
{
	// SINGLETON
	private static DalrinexDatabase instance;

	/**
	 * Synchronized so that concurrent callers share one object; the instance holds no connection
	 * until open is called on it.
	 */
	public synchronized static DalrinexDatabase getInstance()
	{
		if (instance == null)
			instance = new DalrinexDatabase();
		return instance;
	}

	// 다운로드 중인 파일 db
	// _id : primary key, hlURL : 다운로드 url, hlFileName : saveas, hlSavePath : 저장 경로
	// hlTempFileName : temp file 경로, hlTotalSize : 총 파일 사이즈
	private static final String DATABASE_CREATE = "CREATE TABLE IF NOT EXISTS HTTPDownloadList(_id integer NOT NULL PRIMARY KEY AUTOINCREMENT, hlURL varchar NOT NULL, hlFileName varchar, hlSavePath varchar, hlTempFileName varchar, hlTotalSize int, hlDownloadBeforeLogin int);";
	private static final String DATABASE_TABLE = "HTTPDownloadList";

	// 다운로드 완료 후 삭제할 파일 db
	private static final String DATABASE_DELETE_FILE_LIST_CREATE = "CREATE TABLE IF NOT EXISTS DeleteFileList(dlNu integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, dlFilePath text NOT NULL);";
	private static final String DATABASE_DELETE_FILE_LIST_TABLE = "DeleteFileList";

	// link 파일 db
	private static final String DATABASE_LINK_LIST_CREATE = "CREATE TABLE IF NOT EXISTS LinkList(llNu integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, llFileName varchar, llFilePath varchar, llFileType int);";
	private static final String DATABASE_LINK_LIST_TABLE = "LinkList";

	private static final String DATABASE_NAME = "data";

	/**
	 * Passed to the helper, so raising it makes onUpgrade run on the next open, which drops every
	 * table and its rows.
	 */
	private static int DATABASE_VERSION = 3;

	private static final String KEY_ROWID = "_id";

	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	// SQL 문자열 리터럴에 넣기 위해 작은따옴표를 escape한다.
	private static String escapeSql(String value)
	{
		// Doubling quotes keeps the value inside one SQL literal, e.g. "it's" becomes "it''s";
		// null is returned unchanged.
		return value == null ? null : value.replace("'", "''");
	}

	// db manager를 생성한다.
	public DalrinexDatabase open(Context ctx)
	{
		mDbHelper = new DatabaseHelper(ctx);
		// May trigger onCreate or onUpgrade on first use; each call replaces the helper and
		// connection references held by the shared instance.
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	public void close()
	{
		mDbHelper.close();
	}

	// 다운로드 중인 파일이 있나 확인한다.
	public boolean isExist(String url)
	{
		// Only the row count is used; url must not be null, since replace is called on it
		// directly.
		Cursor c = mDb.rawQuery("SELECT * FROM " + DATABASE_TABLE + " WHERE hlURL='"
				+ url.replace("'", "''") + "'", null);
		int num = c.getCount();
		c.close();
		if (num > 0)
			return true;
		return false;
	}

	// 다운로드중인 파일의 저장 경로를 확인한다
	public boolean isExistWillBeFile(String path)
	{
		Cursor c = mDb.rawQuery("SELECT * FROM " + DATABASE_TABLE + " WHERE hlSavePath='" + escapeSql(path)
				+ "'", null);
		int num = c.getCount();
		c.close();
		if (num > 0)
			return true;
		return false;
	}

	// 다운로드중인 파일을 등록한다.
	public boolean insertItem(HttpFileInfo hlInfo)
	{
		hlInfo.debugPrint();
		// Refuses a URL that is already queued by returning false before anything is written.
		Cursor c = mDb.rawQuery("SELECT * FROM " + DATABASE_TABLE + " WHERE hlURL='"
				+ hlInfo.URL.replace("'", "''") + "'", null);
		int num = c.getCount();
		c.close();
		if (num > 0)
			return false;

		ContentValues initialValues = new ContentValues();
		initialValues.put("hlURL", hlInfo.URL);
		initialValues.put("hlFileName", hlInfo.FileName);
		initialValues.put("hlSavePath", hlInfo.SavePath);
		initialValues.put("hlTempFileName", hlInfo.TempFileName);
		initialValues.put("hlTotalSize", hlInfo.TotalSize);
		initialValues.put("hlDownloadBeforeLogin", hlInfo.isLoginBeforeDownload);
		// insert returns the new row id or -1 on failure, so any positive id counts as success.
		return (mDb.insert(DATABASE_TABLE, null, initialValues) > 0);
	}

	// 해당 파일의 temp file 경로를 update한다.
	public void updateTempPath(int nu, String tempPath)
	{
		try
		{
			// For nu 5 and path "a'b" this runs UPDATE HTTPDownloadList SET hlTempFileName='a''b'
			// WHERE _id=5. An SQLException is only logged, so the caller cannot tell whether the
			// update happened.
			mDb.execSQL(String.format("UPDATE %s SET hlTempFileName='%s' " + "WHERE _id=%d",
					DATABASE_TABLE, escapeSql(tempPath), nu));
		}
		catch (SQLException e)
		{
			Log.e("DalrinexViewPlus", "error update db(SQLException) : " + e.getMessage());
		}
	}

	// 해당 파일이 db에서 몇번째 entry인지 확인한다.
	public int getKeyNumber(String url)
	{
		int keyNu;
		Cursor c = mDb.rawQuery("SELECT _id FROM " + DATABASE_TABLE + " WHERE hlURL='" + escapeSql(url) + "'",
				null);
		// On an empty result moveToFirst leaves the cursor after the last row, so -1 means no
		// match; otherwise the first row's _id is read as a long and narrowed to int.
		c.moveToFirst();
		if (c.isAfterLast())
		{
			c.close();
			return -1;
		}
		keyNu = (int) c.getLong(0);
		c.close();
		return keyNu;
	}

	// url과 일치하는 db entry를 삭제한다.
	public boolean deleteItem(String url)
	{
		if (mDb == null)
			throw new IllegalStateException();

		// delete returns the number of rows removed, so true means at least one row matched the
		// URL.
		return mDb.delete(DATABASE_TABLE,
				String.format("hlURL='%s'", url.replace("'", "''")), null) > 0;
	}

	// 전체 다운로드중인 파일목록을 가져온다.
	public List<HttpFileInfo> getAllItem()
	{
		// The projection order fixes the indexes read below: 0 is _id, 1 to 4 are the strings, 5
		// is total size and 6 is the login flag.
		Cursor c = mDb.query(DATABASE_TABLE, new String[] { KEY_ROWID, "hlURL", "hlFileName",
				"hlSavePath", "hlTempFileName", "hlTotalSize", "hlDownloadBeforeLogin" }, null,
				null, null, null, null);
		c.moveToFirst();
		List<HttpFileInfo> result = new ArrayList<HttpFileInfo>();
		while (!c.isAfterLast())
		{
			HttpFileInfo info = new HttpFileInfo(c.getString(1), c.getString(2), c.getString(3),
					c.getString(4), c.getInt(5), c.getInt(6));
			info.keyId = c.getInt(0);
			result.add(info);
			c.moveToNext();
		}
		c.close();
		return result;
	}

	// link 파일을 등록한다.
	public boolean insertLinkItem(LinkFileInfo info)
	{
		if (mDb == null)
			throw new IllegalStateException();

		info.debugPrint();

		Cursor c = mDb.rawQuery("SELECT * FROM " + DATABASE_LINK_LIST_TABLE + " WHERE "
				+ "llFilePath" + "='" + info.URL.replace("'", "''") + "'", null);
		int nu = c.getCount();
		c.close();

		// link가 이미 존재하면 지운다.
		if (nu > 0)
			deleteLinkFileItem(info.URL);

		ContentValues cv = new ContentValues();
		cv.put("llFileName", info.FileName);
		cv.put("llFilePath", info.URL);
		cv.put("llFileType", info.FileType);
		return (mDb.insert(DATABASE_LINK_LIST_TABLE, null, cv) > 0);
	}

	// 해당 link 파일이 몇번째 entry인지 확인한다.
	public int getKeyNumberLink(String path)
	{
		int keyNu;
		Cursor c = mDb.rawQuery("SELECT llNu FROM " + DATABASE_LINK_LIST_TABLE + " WHERE "
				+ "llFilePath" + "='" + escapeSql(path) + "'", null);
		c.moveToFirst();
		if (c.isAfterLast())
		{
			c.close();
			return -1;
		}
		keyNu = (int) c.getLong(0);
		c.close();
		return keyNu;
	}

	// 전체 다운로드중인/완료된 파일목록을 가져온다.
	public synchronized ArrayList<LinkFileInfo> getAllLinkItem()
	{
		Cursor c = mDb.query(DATABASE_LINK_LIST_TABLE, new String[] { "llNu", "llFileName",
				"llFilePath", "llFileType" }, null, null, null, null, "llNu DESC");
		c.moveToFirst();
		ArrayList<LinkFileInfo> result = new ArrayList<LinkFileInfo>();
		while (!c.isAfterLast())
		{
			LinkFileInfo info = new LinkFileInfo(c.getString(1), c.getString(2),
					Integer.parseInt(c.getString(3)));
			info.keyId = c.getInt(0);
			// Only READ_FILE entries are checked against the file system; one whose file is gone
			// is left out of the result, while its row stays in the table.
			if (info.FileType == LinkFileInfo.READ_FILE)
			{
				// local에 그 파일이 실제로 존재하는 지 확인한한다.
				File f = new File(info.URL);
				if (f.exists())
				{
					result.add(info);
				}
				else
				{
					f.delete();
				}
			}
			else
			{
				result.add(info);
			}

			c.moveToNext();
		}
		c.close();
		return result;
	}

	// 입력된 개수만큼만 전체 다운로드중인/완료된 파일목록을 가져온다.
	public ArrayList<LinkFileInfo> getLinkItems(int number)
	{

		Cursor c = mDb.query(DATABASE_LINK_LIST_TABLE, new String[] { "llNu", "llFileName",
				"llFilePath", "llFileType" }, null, null, null, null, "llNu DESC");
		c.moveToFirst();
		ArrayList<LinkFileInfo> result = new ArrayList<LinkFileInfo>();
		int i = 0;
		// Stops at number items or at the end of the rows, so a number of zero or less yields an
		// empty list.
		while (!c.isAfterLast() && i < number)
		{
			LinkFileInfo info = new LinkFileInfo(c.getString(1), c.getString(2),
					Integer.parseInt(c.getString(3)));
			info.keyId = c.getInt(0);
			result.add(info);
			i++;
			c.moveToNext();
		}
		c.close();
		return result;
	}

	// link file을 삭제한다.
	public boolean deleteLinkFileItem(String path)
	{
		if (mDb == null)
			throw new IllegalStateException();

		return mDb.delete(DATABASE_LINK_LIST_TABLE,
				String.format("llFilePath='%s'", path.replace("'", "''")), null) > 0;
	}

	// 해당 link 파일의 이름, url을 update한다.
	public void updateLinkFileItem(LinkFileInfo info, String name, String url)
	{
		// Matches on info.keyId, so info must come from a read that set keyId, such as getLinkFile
		// or getAllLinkItem.
		mDb.execSQL(String.format("UPDATE %s SET llFileName='%s', llFilePath='%s' "
				+ " WHERE llNu=%d", DATABASE_LINK_LIST_TABLE, escapeSql(name), escapeSql(url), info.keyId));
	}

	// 해당 link파일이 이미 등록됬는지 여부를 확인한다.
	public boolean isLinkFileExist(String path)
	{
		Cursor c = mDb.rawQuery("SELECT * FROM " + DATABASE_LINK_LIST_TABLE + " WHERE "
				+ "llFilePath" + "='" + escapeSql(path) + "'", null);
		int num = c.getCount();
		c.close();
		if (num > 0)
			return true;
		return false;
	}

	// 해당 link파일 자료를 가져온다.
	public LinkFileInfo getLinkFile(String path)
	{
		LinkFileInfo info = null;
		// SELECT * relies on the table's column order (llNu, llFileName, llFilePath, llFileType)
		// to match indexes 0 to 3 below. If there is no match, null is returned; only the first
		// matching row is used.
		Cursor c = mDb.rawQuery("SELECT * FROM " + DATABASE_LINK_LIST_TABLE + " WHERE "
				+ "llFilePath" + "='" + escapeSql(path) + "'", null);
		c.moveToFirst();
		if (c.getCount() > 0)
		{
			info = new LinkFileInfo(c.getString(1), c.getString(2), Integer.parseInt(c.getString(3)));
			info.keyId = c.getInt(0);
		}
		c.close();
		return info;
	}

	// db 생성 / upgrade 수행하는 class
	static class DatabaseHelper extends SQLiteOpenHelper
	{

		public DatabaseHelper(Context context)
		{

			// A null cursor factory means the default cursors are used; the name and version
			// decide which database file is opened and whether onUpgrade runs.
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
			db.execSQL(DATABASE_CREATE);
			db.execSQL(DATABASE_DELETE_FILE_LIST_CREATE);
			db.execSQL(DATABASE_LINK_LIST_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			// The upgrade ignores oldVersion and newVersion: all three tables are dropped and then
			// recreated empty through onCreate.
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_DELETE_FILE_LIST_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_LINK_LIST_TABLE);
			onCreate(db);
		}

	}
}
