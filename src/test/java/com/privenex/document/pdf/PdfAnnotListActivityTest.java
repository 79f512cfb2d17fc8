/*
 * Checks that the annotation list screen counts what the engine holds. The test opens a two-page
 * PDF in the shared engine and builds one list screen before and one after creating a sticky note.
 * It expects zero items, then one item on page 1.
 */
package com.privenex.document.pdf;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;

import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/** A sticky note added to an open PDF shows up in the annotation list screen. */
@RunWith(RobolectricTestRunner.class)
public class PdfAnnotListActivityTest {

    private static File pdf() throws Exception {
        // A catalog, a Pages count of 2 and two Page objects, written to the cache directory so
        // the engine has a file path to open.
        String text = "%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n2 0 obj << /Type /Pages /Count 2 >> endobj\n"
                + "3 0 obj << /Type /Page /Parent 2 0 R >> endobj\n4 0 obj << /Type /Page /Parent 2 0 R >> endobj\n";
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.pdf");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.US_ASCII));
        }
        return file;
    }

    @Test
    public void addedStickyNoteIsListed() throws Exception {
        EvInterface engine = EvInterface.getInterface(RuntimeEnvironment.getApplication());
        engine.IInitialize(80, 60, 200);
        engine.IOpen(pdf().getPath(), 80, 60, 0, 0, 0, null, null);

        PdfAnnotListActivity empty = Robolectric.buildActivity(PdfAnnotListActivity.class).setup().get();
        assertEquals(0, empty.annotCount);

        engine.ICreatePDFStickyNote(20, 20);
        // A list screen reads the count when it is set up, so a second one is built after the note
        // is made.
        PdfAnnotListActivity activity = Robolectric.buildActivity(PdfAnnotListActivity.class).setup().get();

        assertEquals(1, activity.annotCount);
        LinearLayout items = activity.annotListView.itemContainer;
        assertEquals(1, items.getChildCount());
        PdfAnnotListItemView item = (PdfAnnotListItemView) items.getChildAt(0);
        assertEquals(1, item.getData().nPageNum);
        engine.IClose();
    }
}
