/*
 * Print adapter that ignores the requested pages and always exports the whole print area as one
 * PDF to the scratch path.
 */
package com.privenex.polarisoffice6.print2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintDocumentAdapter;

import com.privenex.office.evengine.E;

public final class SimplePrintAdapter extends BasePrintAdapter implements E.EV_DOCTYPE {
    public SimplePrintAdapter(int type, String tile, Activity activity) {
        super(type, tile, activity);
    }
    
	@SuppressLint("NewApi")
	@Override
    final public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
            CancellationSignal cancellationSignal,
            PrintDocumentAdapter.WriteResultCallback callback) {
		resultCallback = callback;
		descriptor = destination;
		BasePrintAdapter.cancellationSignal = cancellationSignal;
		cancellationSignal.setOnCancelListener(cancelListener);
		// Math.max keeps the range valid when pageCount is 0: pageCount 3 gives [0-2] and
		// pageCount 0 gives [0-0].
		pageRanges = new PageRange[] { new PageRange(0, Math.max(pageCount - 1, 0)) }; // the whole print area is written
		
		int start = 0;
		int[] optPage = new int[1];
		optPage[0] = start;
		printing = true;
		// Passes count 0 and a single 0 entry, the same arguments the document adapter uses for
		// its all-pages export.
		evInterface.IExportPDF(outputPath, 0, optPage, 2, 2);
    }
}
