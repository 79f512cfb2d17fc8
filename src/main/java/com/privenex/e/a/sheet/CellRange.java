package com.privenex.e.a.sheet;

/**
 * A block of cells of a sheet: first and last row and column, and its bounds on the screen.
 */
public class CellRange {
    public int row1;
    public int col1;
    public int row2;
    public int col2;
    public int left;
    public int top;
    public int right;
    public int bottom;

    public CellRange() {
    }
}
