/*
 * Contract to print a page range, finish printing, and report whether printing is running.
 */
package com.privenex.document.function.print;

public interface Printer {
    void startPrint(int startpageNumber, int endPageNumber);
    void finishPrint();
    boolean isPrinting();
}
