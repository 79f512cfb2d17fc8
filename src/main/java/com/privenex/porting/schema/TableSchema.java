/*
 * Holds one column's name, stored in tableName, and its ordered list of types, which
 * getColumnTypes joins into SQL text.
 */
package com.privenex.porting.schema;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TableSchema {
    public String tableName;
    public List<ColumnType> columns;

    public TableSchema(String name, ColumnType... types) {
        columns = new ArrayList<ColumnType>();
        tableName = name;
        Collections.addAll(columns, types);
    }

    public final String getColumnTypes() {
        // Starting at null means a column with no types returns null and callers append nothing.
        // TEXT followed by NOT_NULL yields "TEXT NOT NULL".
        String columnTypes = null;

        for (ColumnType type : columns) {
            if (TextUtils.isEmpty(columnTypes)) {
                columnTypes = type.sqlType;
            } else {
                columnTypes = columnTypes + " " + type.sqlType;
            }
        }

        return columnTypes;
    }
}
