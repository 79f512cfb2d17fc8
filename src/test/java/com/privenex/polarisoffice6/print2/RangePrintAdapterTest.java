/*
 * Checks that RangePrintAdapter turns the page ranges from the print framework into the page list
 * it hands to the engine's PDF export. The engine is replaced by an anonymous subclass that only
 * records the count and pages it receives. onWrite is called with two ranges, and the recorded
 * values are compared with the expected 1-based pages.
 */
package com.privenex.polarisoffice6.print2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintDocumentAdapter;

import com.privenex.office.evengine.EvCompInterfaceMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Printing a page range: the pages the print service asks for (0-based) go to the engine's PDF export as page numbers. */
@RunWith(RobolectricTestRunner.class)
public class RangePrintAdapterTest {

    private int[] exportedPages;
    /**
     * Stays -1 unless IExportPDF is reached.
     */
    private int exportedCount = -1;

    @Test
    public void selectedPageRangesAreExportedAsPageNumbers() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RangePrintAdapter adapter = new RangePrintAdapter(1, "report.docx", activity);
        // Overriding IExportPDF records the request instead of exporting a file.
        adapter.evInterface = new EvCompInterfaceMsg(activity) {
            @Override
            public void IExportPDF(String path, int pageCount, int[] pages, int option, int quality) {
                exportedCount = pageCount;
                exportedPages = pages;
            }
        };
        File out = new File(activity.getCacheDir(), "print.pdf");
        adapter.outputPath = out.getAbsolutePath();
        // The destination is created and opened for reading and writing in the app's cache
        // directory.
        ParcelFileDescriptor destination = ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_READ_WRITE);

        // The ranges are 0-based and inclusive: 1–2 and 4–4 cover pages 1, 2 and 4.
        adapter.onWrite(new PageRange[] { new PageRange(1, 2), new PageRange(4, 4) }, destination,
                new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback() {});

        // Three pages in total: two from the first range and one from the second.
        assertEquals(3, exportedCount);
        // Each 0-based page is shifted by one: 1, 2 and 4 become 2, 3 and 5.
        assertArrayEquals(new int[] { 2, 3, 5 }, exportedPages);
        // The adapter still reports printing once onWrite has returned.
        assertEquals(true, adapter.isPrinting());
    }
}
