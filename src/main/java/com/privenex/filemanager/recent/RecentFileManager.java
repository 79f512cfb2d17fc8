/*
 * Keeps a RecentFiles table of recently accessed files and offers static operations to prune it,
 * read it, add or update a row, and clear it. Each operation opens its own RecentFilesDatabase and
 * wrapper, runs one statement or query, and closes both in a finally block, so calls share no
 * connection. The add methods first look up an existing row id, where -1 means no match and -2
 * means the lookup threw. They then insert a new row or update the size and timestamps of the
 * matched row. Reads order rows by last_accessed descending, and errors are caught and handed to
 * DebugGuards.guardStart instead of being thrown.
 */
package com.privenex.filemanager.recent;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.privenex.base.DebugGuards;
import com.privenex.base.file.FileInfo;
import com.privenex.filemanager.database.RecentFilesDatabase;
import com.privenex.porting.DatabaseWrapper;
import com.privenex.porting.ListableFile;
import com.privenex.porting.PortingUtil;
import com.privenex.storage.StoragePaths.PathConstants;
import com.privenex.util.FileUtils;

import java.util.ArrayList;

public class RecentFileManager {
	/**
	 * Upper bound on the entries getRecentFiles returns; its loop breaks once this many entries
	 * have been added to the list.
	 */
	private static final int maxListCount = 20;
	/**
	 * Number of rows kept by the pruning DELETE in getRecentFiles; only the newest rows by
	 * last_accessed survive.
	 */
	private static final int maxRecentCount = 20;

	/**
	 * volatile is what makes the double-checked locking in getInstance work, so a thread never
	 * sees a partly constructed instance.
	 */
	private static volatile RecentFileManager instance = null;

	public static RecentFileManager getInstance() {
		if (instance == null) {
			synchronized (RecentFileManager.class) {
				// Second check inside the lock stops two threads that both passed the first check
				// from each creating an instance.
				if (instance == null) {
					instance = new RecentFileManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 저장된 recent files 데이터 중 실제로 존재하는 파일(또는 memo 가 있는 항목)을 만나면 false,
	 * 하나도 없으면 true. 오류 시에도 true.
	 */
	public static boolean hasRecentFileOnDisk(Context c) {
		DatabaseWrapper rdb = null;
		RecentFilesDatabase rfd = new RecentFilesDatabase(c);
		try {
			rdb = rfd.getReadableWrapper();
			// Rows come newest first, so the scan can stop at the first file that still exists.
			Cursor cur = rdb.rawQuery("SELECT *   FROM RecentFiles  ORDER BY last_accessed DESC");

			try {
				FileInfo fIn = new FileInfo();
				while (cur.moveToNext()) {
					String saveFolder = cur.getString(getColumnIndexSafe(cur, "path"));
					String fileName = cur.getString(getColumnIndexSafe(cur, "filename"));

					// file data 구성
					fIn = new FileInfo();
					fIn.directory = saveFolder;
					fIn.baseName = fileName;
					fIn.memo = null;

					// The full path is built by FileInfo from the stored directory and file name;
					// a file existing there ends the scan with false.
					String fullPath = fIn.getFullPath();
					if (fIn.memo == null || fIn.memo.length() == 0) {
						ListableFile f = new ListableFile(fullPath);
						if (f.exists())
							return false;
					} else {
						return false;
					}
				}
			} finally {
				if (cur != null)
					cur.close();
			}
		} catch (Exception e) {
			e.getStackTrace();
			DebugGuards.guardStart();
			return true;
		} finally {
			// Runs after the early return false too, so the helper and the wrapper's database
			// opened above are closed on every path.
			rfd.close();
			if (rdb != null)
				rdb.mDatabase.close();
		}

		return true;
	}

	/** recent files 데이터 받기 */
	public static ArrayList<FileInfo> getRecentFiles(Context c) {

		/** recent file list */
		ArrayList<FileInfo> recentFileList = new ArrayList<FileInfo>();

		RecentFilesDatabase rfd = new RecentFilesDatabase(c);
		// recent count 를 넘는 오래된 항목 삭제용
		RecentFilesDatabase rfd_Del = new RecentFilesDatabase(c);

		DatabaseWrapper rdb = null;

		try {
			// Pruning uses a separate helper opened for writing and closed before the read starts,
			// so the read sees the trimmed table; with 25 rows, the subquery keeps the 20 newest
			// _ids and the 5 oldest rows are deleted.
			rdb = rfd_Del.getWritableWrapper();
			rdb.execSql("DELETE FROM RecentFiles  WHERE _id NOT IN (SELECT _id   FROM RecentFiles   ORDER BY last_accessed DESC LIMIT "
					+ maxRecentCount + ")");
		} catch (Exception e) {
			e.getStackTrace();
			DebugGuards.guardStart();
		} finally {
			rfd_Del.close();
			if (rdb != null) {
				rdb.mDatabase.close();
			}
		}


		try {
			// The read still runs if pruning failed.
			rdb = rfd.getReadableWrapper();
			Cursor cur = rdb.rawQuery("SELECT *   FROM RecentFiles  ORDER BY last_accessed DESC");
			// Counts only entries added to the list, not rows scanned, so rows skipped by the disk
			// check do not use up the limit.
			int recentCount = 0;
			try {
				while (cur.moveToNext()) {
					// 아래에서 읽는 값 중 data, storeName, fileId, parentFileId, orgFilePath, drmType 은 사용되지 않는다.
					int row = cur.getInt(getColumnIndexSafe(cur, "_id"));

					 @SuppressWarnings("unused")
					String data = cur.getString(getColumnIndexSafe(cur, "_data"));

					String fileName = cur.getString(getColumnIndexSafe(cur, "filename"));
					String folder = cur.getString(getColumnIndexSafe(cur, "path"));
					String storeType = cur.getString(getColumnIndexSafe(cur, "storageid"));
					@SuppressWarnings("unused")
					String storeName = cur.getString(getColumnIndexSafe(cur, "storagename"));
					@SuppressWarnings("unused")
					String fileId = cur.getString(getColumnIndexSafe(cur, "fileid"));
					@SuppressWarnings("unused")
					String parentFileId = cur.getString(getColumnIndexSafe(cur, "parent_fileid"));
					@SuppressWarnings("unused")
					String orgFilePath = cur.getString(getColumnIndexSafe(cur, "contentsrc"));
					long fileSize = cur.getLong(getColumnIndexSafe(cur, "size"));
					long fileModify = cur.getLong(getColumnIndexSafe(cur, "last_modified"));
					long lastAccess = cur.getLong(getColumnIndexSafe(cur, "last_accessed"));
					@SuppressWarnings("unused")
					int drmType = cur.getInt(getColumnIndexSafe(cur, "drm_type"));

					// file data 구성
					FileInfo fIn = new FileInfo();
					// The row _id goes into count and the last access time into createdTime;
					// getRecentFiles fills these fields this way for every entry.
					fIn.count = row;
					fIn.fileType = 1;
					fIn.sortAscending = false;
					fIn.directory = folder;
					// Splits at the last dot: "report.final.pdf" gives baseName "report.final" and
					// extension "pdf", "README" gives extension null, and ".bashrc" gives an empty
					// baseName with extension "bashrc".
					int i = fileName.lastIndexOf(".");
					if (i != -1) {
						fIn.baseName = fileName.substring(0, i);
						fIn.extension = fileName.substring(i + 1);
					} else {
						fIn.baseName = fileName;
						fIn.extension = null;
					}
					fIn.size = fileSize;
					fIn.modifiedTime = fileModify;
					fIn.createdTime = lastAccess;

					// Rows with a non-empty storageid are listed without a disk check; rows with
					// an empty or null storageid, which is what both add methods write, are listed
					// only if the file exists at its full path.
					if (storeType != null && storeType.length() != 0) {
						recentCount = recentCount + 1;
						recentFileList.add(fIn);
					} else {
						ListableFile f = new ListableFile(fIn.getFullPath());
						if (f.exists()) {
							recentFileList.add(fIn);
							recentCount = recentCount + 1;
						}
					}
					if (recentCount == maxListCount)
						break;
				}
			} finally {
				if (cur != null)
					cur.close();
			}
		} catch (Exception e) {
			e.getStackTrace();
			DebugGuards.guardStart();
		} finally {
			rfd.close();
			if (rdb != null)
				rdb.mDatabase.close();
		}
		// Never null; on an exception it holds whatever entries were collected before the failure.
		return recentFileList;
	}

	/** 파일을 recent database에 추가 */
	public static void addRecentFile(Context c, String orgPath) {
		if (PortingUtil.isRecentFileEnabled()) {
			if (!PortingUtil.isDocumentsDirOnly() || orgPath.startsWith(PathConstants.documentsDir)) {
				// documentsDir 제한이 켜져 있으면 그 아래 파일만 추가한다.
				ListableFile f = new ListableFile(orgPath);
				// A result of -2 means the lookup threw, and nothing is written in that case.
				int idx = findRecentFileId(c, f);
				if (idx == -2) {
					DebugGuards.guardLoad();
				} else if (idx == -1) {
					// The enabled flag is checked again just before writing.
					if (PortingUtil.isRecentFileEnabled()) {
						RecentFilesDatabase rfd = new RecentFilesDatabase(c);
						DatabaseWrapper rdb = null;
						try {
							rdb = rfd.getWritableWrapper();

							// _data stores the absolute path, while the lookup compares against
							// getPath with and without a leading separator.
							String data = f.getAbsolutePath();
							String filename = f.getName();

							String filePath = f.getPath();
							// The directory is everything before the last slash, so
							// "/sdcard/Docs/a.txt" gives "/sdcard/Docs"; a path with no slash
							// gives -1 here, substring throws, and the catch below means no row is
							// inserted.
							int endIndex = filePath.lastIndexOf("/");
							String filedir = filePath.substring(0, endIndex);

							long fileSize = f.length();
							long lastModify = f.lastModified();
							long currentTime = System.currentTimeMillis();

							ContentValues cv = new ContentValues();
							cv.put("_data", data);
							cv.put("filename", filename);
							cv.put("path", filedir);
							// Empty storage fields make getRecentFiles check that the file exists
							// before listing it.
							cv.put("storageid", "");
							cv.put("storagename", "");
							cv.put("fileid", "");
							cv.put("parent_fileid", "");
							cv.put("contentsrc", "");
							cv.put("size", fileSize);
							cv.put("last_modified", lastModify);
							// Setting last_accessed to now moves the row to the top of the
							// newest-first reads and protects it from the next prune.
							cv.put("last_accessed", currentTime);

							rdb.insert("RecentFiles", cv);
						} catch (Exception e) {
							e.getStackTrace();
							DebugGuards.guardStart();
						} finally {
							rfd.close();
							if (rdb != null)
								rdb.mDatabase.close();
						}
					}
				} else {
					if (PortingUtil.isRecentFileEnabled()) {
						RecentFilesDatabase rfd = new RecentFilesDatabase(c);
						DatabaseWrapper rdb = null;
						try {
							rdb = rfd.getWritableWrapper();
							// For an existing row, size, modified time and access time are
							// refreshed from the file; the numbers and idx are concatenated
							// straight into the SQL.
							long fileSize = f.length();
							long lastModify = f.lastModified();
							long currentTime = System.currentTimeMillis();

							String updateSql = "" //$NON-NLS-1$
									+ "UPDATE RecentFiles" + " SET" + " size=" + fileSize + ","
									+ " last_modified=" + lastModify + ", last_accessed=" + currentTime + " WHERE _id=" + idx;

							rdb.execSql(updateSql);
						} catch (Exception e) {
							e.getStackTrace();
							DebugGuards.guardStart();
						} finally {
							rfd.close();
							if (rdb != null)
								rdb.mDatabase.close();
						}
					}
				}
			}
		}
	}

	/**
	 * 파일 정보를 recent file database에 추가하거나, 이미 있으면 갱신.
	 */
	public static void addRecentFileDetails(Context c, String orgPath, long fileSize, long lastModify, String fileID, String orgFilePath) {
		if (PortingUtil.isRecentFileEnabled()) {
			if (!PortingUtil.isDocumentsDirOnly() || orgPath.startsWith(PathConstants.documentsDir)) {
				// The lookup matches the path and filename columns using the same split as the
				// insert below, so a row inserted here is found again on the next call with the
				// same orgPath.
				int idx = findRecentFileIdByLocation(c, orgPath);
				if (idx == -2) {
					DebugGuards.guardLoad();
				} else if (idx == -1) {
					if (PortingUtil.isRecentFileEnabled()) {
						RecentFilesDatabase rfd = new RecentFilesDatabase(c);
						DatabaseWrapper rdb = null;
						try {
							rdb = rfd.getWritableWrapper();

							// Examples: "/a/b.txt" gives directory "/a" and name "b.txt", "/b.txt"
							// gives "/" and "b.txt", and "b.txt" gives "" and "b.txt".
							int endIndex = orgPath.lastIndexOf("/");
							String orgPathDir = "";
							if (endIndex >= 0) {
								if (endIndex == 0) {
									orgPathDir = "/";
								} else {
									orgPathDir = orgPath.substring(0, endIndex);
								}
							}
							String orgPathName = orgPath.substring(endIndex + 1);

							long currentTime = System.currentTimeMillis();

							// Text values are wrapped in double quotes after escapeQuotes doubles
							// any embedded quote; only the update branch writes fileid, contentsrc
							// and last_modified.
							String insertSql = "" //$NON-NLS-1$
									+ "INSERT INTO RecentFiles (_id, _data, filename, path, size, last_accessed)" //$NON-NLS-1$
									+ " VALUES ( null" //$NON-NLS-1$
									+ ", \"" + escapeQuotes(orgPath) + "\"" //$NON-NLS-1$ //$NON-NLS-2$
									+ ", \"" + escapeQuotes(orgPathName) + "\"" //$NON-NLS-1$ //$NON-NLS-2$
									+ ", \"" + escapeQuotes(orgPathDir) + "\"" //$NON-NLS-1$ //$NON-NLS-2$
									+ ", " + fileSize //$NON-NLS-1$
									+ ", " + currentTime //$NON-NLS-1$
									+ ");"; //$NON-NLS-1$
							rdb.execSql(insertSql);
						} catch (Exception e) {
							e.getStackTrace();
							DebugGuards.guardStart();
						} finally {
							rfd.close();
							if (rdb != null)
								rdb.mDatabase.close();
						}
					}
				} else {
					if (PortingUtil.isRecentFileEnabled()) {
						RecentFilesDatabase rfd = new RecentFilesDatabase(c);
						DatabaseWrapper rdb = null;
						try {
							rdb = rfd.getWritableWrapper();
							long currentTime = System.currentTimeMillis();
							// The update stores the caller's size, modified time, file id and
							// source path rather than reading them from disk.
							String updateSql = ""	//$NON-NLS-1$
									+ "UPDATE RecentFiles"	//$NON-NLS-1$
									+ " SET"	//$NON-NLS-1$
									+ " size=" + fileSize	//$NON-NLS-1$
									+ ", fileid=\"" + escapeQuotes(fileID) + "\"" //$NON-NLS-1$ //$NON-NLS-2$
									+ ", contentsrc=\"" + escapeQuotes(orgFilePath) + "\"" //$NON-NLS-1$ //$NON-NLS-2$
									+ ", last_modified=" + lastModify + ", last_accessed=" + currentTime + " WHERE _id=" + idx;
							rdb.execSql(updateSql);
						} catch (Exception e) {
							e.getStackTrace();
							DebugGuards.guardStart();
						} finally {
							rfd.close();
							if (rdb != null)
								rdb.mDatabase.close();
						}
					}
				}
			}
		}

	}

	/**
	 * Deletes every row when the recent-file feature is enabled and does nothing otherwise.
	 */
	public static void clearRecentFiles(Context c) {
		if (PortingUtil.isRecentFileEnabled()) {
			RecentFilesDatabase rfd = new RecentFilesDatabase(c);
			DatabaseWrapper rdb = null;
			try {
				rdb = rfd.getWritableWrapper();
				rdb.execSql("DELETE FROM RecentFiles");
			} catch (Exception e) {
				e.getStackTrace();
				DebugGuards.guardStart();
			} finally {
				rfd.close();
				if (rdb != null)
					rdb.mDatabase.close();
			}
		}

	}

	/**
	 * Returns the _id of a row whose _data matches the file's path, -1 when none matches, and -2
	 * when an exception is caught.
	 */
	private static int findRecentFileId(Context c, ListableFile f) {
		RecentFilesDatabase rfd = new RecentFilesDatabase(c);
		DatabaseWrapper rdb = null;

		String filePath = f.getPath();

		try {
			rdb = rfd.getReadableWrapper();
			// 앞의 구분자가 있는 경로와 없는 경로 둘 다로 검색한다.
			String fullPath = FileUtils.toggleLeadingSeparator(filePath, true);
			String subPath = FileUtils.toggleLeadingSeparator(filePath, false);
			String[] selectionArgs = new String[]{fullPath, subPath};
			// The path is passed as bound selection arguments rather than spliced into the SQL
			// text.
			Cursor cur = rdb.query(/* tablename */"RecentFiles", /* where */
					"_data = ? OR _data = ?", /* where value */selectionArgs);

			try {
				// If several rows match, the first row the cursor returns is used; the query sets
				// no order.
				if (cur.getCount() > 0) {
					cur.moveToFirst();
					return cur.getInt(getColumnIndexSafe(cur, "_id"));
				} else
					return -1;
			} finally {
				if (cur != null)
					cur.close();
			}
		} catch (Exception e) {
			e.getStackTrace();
			DebugGuards.guardStart();
		} finally {
			rfd.close();
			if (rdb != null)
				rdb.mDatabase.close();
		}
		// Reached only through the catch, because both branches above return.
		return -2;
	}

	/**
	 * Same lookup and return codes as findRecentFileId, but public and taking a raw path string.
	 */
	public static int findRecentFileIdByPath(Context c, String filePath) {
		RecentFilesDatabase rfd = new RecentFilesDatabase(c);
		DatabaseWrapper rdb = null;
		try {
			rdb = rfd.getReadableWrapper();
			// 앞의 구분자가 있는 경로와 없는 경로 둘 다로 검색한다.
			String fullPath = FileUtils.toggleLeadingSeparator(filePath, true);
			String subPath = FileUtils.toggleLeadingSeparator(filePath, false);
			String[] selectionArgs = new String[]{fullPath, subPath};
			Cursor cur = rdb.query("RecentFiles", "_data = ? OR _data = ?", selectionArgs);
			try {
				if (cur.getCount() > 0) {
					cur.moveToFirst();
					return cur.getInt(getColumnIndexSafe(cur, "_id"));
				} else
					return -1;
			} finally {
				if (cur != null)
					cur.close();
			}
		} catch (Exception e) {
			e.getStackTrace();
			DebugGuards.guardStart();
		} finally {
			rfd.close();
			if (rdb != null)
				rdb.mDatabase.close();
		}
		return -2;
	}

	/**
	 * Returns the _id of the row matching the path's directory and file name, -1 when none
	 * matches, and -2 on an exception.
	 */
	private static int findRecentFileIdByLocation(Context c, String filePath) {
		RecentFilesDatabase rfd = new RecentFilesDatabase(c);
		DatabaseWrapper rdb = null;

		// Same split as addRecentFileDetails, so both sides agree on "/" for a root file and ""
		// for a path with no slash.
		int endIndex = filePath.lastIndexOf("/");
		String filePathDir = "";
		if (endIndex >= 0) {
			if (endIndex == 0) {
				filePathDir = "/";
			} else {
				filePathDir = filePath.substring(0, endIndex);
			}
		}
		String filePathName = filePath.substring(endIndex + 1);
		try {
			rdb = rfd.getReadableWrapper();
			Cursor cur = rdb.query("RecentFiles", "path = ? AND filename = ?", new String[]{filePathDir, filePathName});
			try {
				if (cur.getCount() > 0) {
					cur.moveToFirst();
					return cur.getInt(getColumnIndexSafe(cur, "_id"));
				} else {
					return -1;
				}
			} finally {
				if (cur != null)
					cur.close();
			}
		} catch (Exception e) {
			e.getStackTrace();
			DebugGuards.guardStart();
		} finally {
			rfd.close();
			if (rdb != null)
				rdb.mDatabase.close();
		}
		return -2;
	}



	/**
	 * Returns -1 for a null cursor; otherwise the cursor's own column index is returned.
	 */
	private static int getColumnIndexSafe(Cursor cursor, String columnName) {
		if(cursor == null){
			return -1;
		}
		return cursor.getColumnIndex(columnName);
	}

	/** 큰따옴표로 감싼 SQL 값 안에 넣을 수 있도록 큰따옴표를 두 번 쓴다. */
	private static String escapeQuotes(String value) {
		// null passes through unchanged; otherwise the value a"b becomes a""b, so a double-quoted
		// SQL literal ends only where intended.
		if (value == null) {
			return null;
		}
		return value.replace("\"", "\"\"");
	}

}
