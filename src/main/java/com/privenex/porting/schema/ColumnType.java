/*
 * Maps each column type or constraint to the SQL text placed after a column name, so NOT_NULL
 * becomes "NOT NULL".
 */
package com.privenex.porting.schema;

public enum ColumnType {
    INTEGER("INTEGER"), TEXT("TEXT"), UNIQUE("UNIQUE"), NOT_NULL("NOT NULL"), LONG("LONG"), BLOB("BLOB"), REAL("REAL"), NUMERIC("NUMERIC");
    String sqlType = "TEXT";

    ColumnType(String sql) {
        sqlType = sql;
    }
}
