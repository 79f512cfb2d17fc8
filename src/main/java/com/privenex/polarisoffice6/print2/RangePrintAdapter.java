/*
 * Exports the document to PDF for the Android print framework, limited to the page ranges the
 * framework asks for. onWrite stores the callback, output descriptor and cancellation signal in
 * fields shared with the base adapter, sets printing, then passes a page list to the engine's PDF
 * export.
 */
package com.privenex.polarisoffice6.print2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintDocumentAdapter;

import com.privenex.office.evengine.E;

public final class RangePrintAdapter extends BasePrintAdapter implements E.EV_DOCTYPE {	
    public RangePrintAdapter(int type, String tile, Activity activity) {
        super(type, tile, activity);
    }
    
	@SuppressLint("NewApi")
	@Override
    final public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
            CancellationSignal cancellationSignal,
            PrintDocumentAdapter.WriteResultCallback callback) {
		resultCallback = callback;
		descriptor = destination;
		// The cancellation signal is a static field on BasePrintAdapter, so all adapter instances
		// share it.
		BasePrintAdapter.cancellationSignal = cancellationSignal;
		cancellationSignal.setOnCancelListener(cancelListener);
		pageRanges = pages;
		
		// A null first range or PageRange.ALL_PAGES selects the whole document.
		boolean bAllPages = (pages == null) ? false : ((pages[0] == null) ? true : ((pages[0] != null) ? ((pages[0].equals(PageRange.ALL_PAGES)) ? true : false) : false));
		if(bAllPages) {
			int start = 0;
			int[] optPage = new int[1];
			optPage[0] = start;
			printing = true;
			// A page count of 0 with the single entry {0} requests every page.
			evInterface.IExportPDF(outputPath, 0, optPage, 0, 2);
		} else {
			// The first pass only sizes the array: ranges 0–1 and 4–4 give a count of 3.
			int count = 0;
			for(PageRange r: pageRanges){
				int start = r.getStart();
				int end = r.getEnd();
				for(int i = start; i <= end; i++){
					count++;
				}
			}
			
			int index = 0;
			int[] optPage = new int[count];
			for(PageRange r: pageRanges) {
				int start = r.getStart();
				int end = r.getEnd();
				for(int i = start; i <= end; i++){
					// PageRange is zero-based and the engine takes one-based pages, so that
					// example becomes {1, 2, 5}.
					optPage[index++] = i + 1;
				}
			}
			
			printing = true;	
			evInterface.IExportPDF(outputPath, optPage.length, optPage, 0, 2);
		}
    }

	/**
	 * Nothing is done here; all the work happens in onWrite.
	 */
	@Override
	public final void start(Activity activity) {
	}
}
