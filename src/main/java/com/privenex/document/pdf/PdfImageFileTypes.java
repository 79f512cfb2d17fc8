/*
 * Save-as popup that offers image formats for PDF output and swaps in the PDF-styled left, center
 * and right selector drawables for its option buttons.
 */
package com.privenex.document.pdf;

import android.content.Context;

import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.polarisoffice6.common.popup.SaveAsPopup;

import java.util.ArrayList;
import java.util.Arrays;

public final class PdfImageFileTypes extends SaveAsPopup {

    public PdfImageFileTypes(final Context context) {
        super(context);
        leftSelectorRes = ResourceIds.Drawable2.btn_multi_left_selector_pdf;
        rightSelectorRes = ResourceIds.Drawable2.btn_multi_right_selector_pdf;
        centerSelectorRes = ResourceIds.Drawable2.btn_multi_center_selector_pdf;
    }

    @Override
    public final ArrayList<String> getItems() {
        // Builds a new mutable list on each call, so a caller may change it without affecting
        // later calls.
        final String[] saveTypes = { "jpg", "png" };
        final ArrayList<String> saveTypeList = new ArrayList<String>(Arrays.asList(saveTypes));
        return saveTypeList;
    }

}
