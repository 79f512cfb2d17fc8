/*
 * Keeps a small SQLite list of recently used spreadsheet functions, each row holding a title, a
 * definition and a last-used time in milliseconds. Each public call gets its own database wrapper
 * from the inner helper and closes it in a finally block, so no connection is held between calls.
 * saveFunction asks hasFunction whether the title exists, then either refreshes its time or
 * inserts a row. getRecentFunctions reads all rows by time and reverses them. A newly created
 * database is seeded with four default functions.
 */
package com.privenex.document.sheet.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.privenex.base.DebugGuards;
import com.privenex.porting.DatabaseWrapper;
import com.privenex.porting.SchemaOpenHelper;
import com.privenex.porting.schema.ColumnType;
import com.privenex.porting.schema.SchemaMigrator;
import com.privenex.porting.schema.TableSchema;

import java.util.ArrayList;
import java.util.Collections;
import java.util.TreeMap;

public final class RecentFunctionStore {
   /**
    * Stays null when the no-argument constructor is used; the public methods then catch the
    * failure and return an empty list or false.
    */
   private RecentFunctionStore.RecentFunctionsDbHelper dbHelper = null;

   public RecentFunctionStore() {
      super();
   }

   public RecentFunctionStore(Context context) {
      super();
      this.dbHelper = new RecentFunctionStore.RecentFunctionsDbHelper(context);
   }

   // Quotes a value as an SQL string literal.
   private static String sqlLiteral(String value) {
      // String.valueOf turns null into the text null; doubling each quote keeps the value inside
      // the literal, so O'Neil becomes 'O''Neil'.
      return "'" + String.valueOf(value).replace("'", "''") + "'";
   }

   private boolean hasFunction(String selectTitle) {
      DatabaseWrapper db = null;

      try {
         db = this.dbHelper.getReadableWrapper();

         // Only the row count matters: any matching row makes the title present, and a failed
         // query falls through to false.
         try (Cursor c = db.rawQuery("SELECT * FROM RecentFunctions WHERE title=" + sqlLiteral(selectTitle))) {
            if (c != null && c.getCount() > 0) {
               return true;
            }
         } catch (Exception e) {
            e.getStackTrace();
            DebugGuards.guardStart();
         }

         return false;
      } catch (Exception e) {
         e.getStackTrace();
         DebugGuards.guardStart();
         return false;
      } finally {
         if (db != null) {
            db.mDatabase.close();
         }
      }
   }

   public final ArrayList<TreeMap<String, String>> getRecentFunctions() {
      ArrayList<TreeMap<String, String>> list = new ArrayList<>();
      list.clear();
      DatabaseWrapper db = null;

      try {
         db = this.dbHelper.getReadableWrapper();

         // Each row becomes a map with the keys title and definition; the detail column is not
         // read.
         try (Cursor cursor = db.rawQuery("SELECT title, definition FROM RecentFunctions ORDER BY date")) {
            while (cursor.moveToNext()) {
               String title = cursor.getString(0);
               String definition = cursor.getString(1);
               TreeMap<String, String> map = new TreeMap<>();
               map.put("title", title);
               map.put("definition", definition);
               list.add(map);
            }
         } catch (Exception e) {
            e.getStackTrace();
            DebugGuards.guardStart();
         }
      } catch (Exception e) {
         e.getStackTrace();
         DebugGuards.guardStart();
      } finally {
         if (db != null) {
            db.mDatabase.close();
         }
      }

      // Stored oldest first; callers get the most recent first.
      Collections.reverse(list);
      return list;
   }

   public final boolean saveFunction(String title, String definition) {
      DatabaseWrapper db = null;

      try {
         // The existence check opens and closes its own readable wrapper before the writable one
         // is taken.
         boolean exist = this.hasFunction(title);
         db = this.dbHelper.getWritableWrapper();
         long date = System.currentTimeMillis();
         // An existing title only gets a new date, so its stored definition is kept and it comes
         // first in the list returned by getRecentFunctions.
         if (exist) {
            ContentValues values = new ContentValues();
            values.put("date", date);
            db.update("RecentFunctions", values, "title=" + sqlLiteral(title));
         } else {
            ContentValues values = new ContentValues();
            values.put("title", title);
            values.put("definition", definition);
            values.put("date", date);
            db.insert("RecentFunctions", values);
         }
      } catch (Exception e) {
         new Throwable().getStackTrace();
         DebugGuards.guardStart();
         // Any failure, including a missing helper, reports false; the finally block still closes
         // whatever wrapper was opened.
         return false;
      } finally {
         if (db != null) {
            db.mDatabase.close();
         }
      }

      return true;
   }

   public final class RecentFunctionsDbHelper extends SchemaOpenHelper {
      public RecentFunctionsDbHelper(Context c) {
         super(c, "PORecentFunctions.db");
      }

      @Override
      public final SchemaMigrator defineSchema() {
         // Title, definition and detail are text; date is a long holding the value from
         // System.currentTimeMillis.
         return new SchemaMigrator("RecentFunctions", new TableSchema("title", ColumnType.TEXT), new TableSchema("definition", ColumnType.TEXT), new TableSchema("detail", ColumnType.TEXT), new TableSchema("date", ColumnType.LONG));
      }

      // Seeds the table with the default functions.
      @Override
      public final void onAfterCreate(DatabaseWrapper db) {
         String[] title = new String[]{"SUM", "AVERAGE", "MAX", "MIN"};
         String[] definition = new String[]{"SUM(number1[,number2],...)", "AVERAGE(number1[,number2],...)", "MAX(number1[,number2],...)", "MIN(number1[,number2],...)"};
         long date = System.currentTimeMillis();
         ContentValues values = new ContentValues();

         // Walks the arrays backwards, inserting MIN, MAX, AVERAGE, then SUM, all with the same
         // date; a failed insert skips only that function.
         for(int i = 3; i >= 0; --i) {
            values.clear();
            values.put("title", title[i]);
            values.put("definition", definition[i]);
            values.put("date", date);

            try {
               db.insert("RecentFunctions", values);
            } catch (Exception e) {
               new StringBuilder("Insert initial FunctionList fail, title : ").append(title[i]);
               DebugGuards.guardLoad();
            }
         }

      }
   }
}
