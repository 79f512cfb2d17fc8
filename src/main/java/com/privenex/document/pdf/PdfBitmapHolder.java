/*
 * Pairs a bitmap with a flag recording whether it was loaded.
 */
package com.privenex.document.pdf;

import android.graphics.Bitmap;

public final class PdfBitmapHolder {
    boolean loaded = false;
    Bitmap  bitmap = null;
    public PdfBitmapHolder() {
        loaded = false;
        bitmap = null;
    }
}
