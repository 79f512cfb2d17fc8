/*
 * Extends the document view listener with save and print availability, option-button selection,
 * and a width resize that returns sheet information.
 */
package com.privenex.office.control;

import com.privenex.e.a.sheet.SheetOperations;
import com.privenex.office.docview.DocViewListener;

public interface DocEditor extends DocViewListener {

    boolean isSaveEnabled();
    boolean isPrintEnabled();

    void selectOptionButton(final int buttonId);

    SheetOperations.SheetInfo resizeWidth();
}
