package com.privenex.chart.format;

/**
 * Operations on the table of a sheet that TableEditor carries out (the SheetOperations instance).
 */
abstract class TableOperations extends SheetOperations {

    TableOperations() {
    }
}
