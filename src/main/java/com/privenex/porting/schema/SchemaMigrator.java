/*
 * Describes one table as a name plus column schemas, and adds to the live table any declared
 * column it lacks.
 */
package com.privenex.porting.schema;

import android.database.Cursor;

import com.privenex.porting.DatabaseWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SchemaMigrator {
   public String tableName;
   public List<TableSchema> columns;

   public SchemaMigrator(String name, TableSchema... newColumns) {
       columns = new ArrayList<TableSchema>();
       tableName = name;
       Collections.addAll(columns, newColumns);
   }

    public final void addMissingColumns(DatabaseWrapper dbw) {
        // The cursor is used only for its column names, since getColumnIndex returns -1 for a
        // column the table does not have.
        Cursor cursor = dbw.query(tableName, null, null);

        if (cursor != null) {
            for (TableSchema column : columns) {
                if (cursor.getColumnIndex(column.tableName) == -1) {
                    // For example, a missing column "tag" with TEXT gives ALTER TABLE notes ADD
                    // COLUMN tag TEXT, and a column with no types is added untyped.
                    StringBuilder builder = new StringBuilder("ALTER TABLE " + tableName + " ADD COLUMN " + column.tableName);

                    if (column.getColumnTypes() != null) {
                        builder.append(" ").append(column.getColumnTypes());
                    }

                    dbw.execSql(builder.append(";").toString());
                }
            }

            cursor.close();
        }
    }
}
