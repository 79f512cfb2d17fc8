/*
 * Writes small PDF files to the cache folder and opens them through the shared EvInterface. A
 * Viewer registered as both tile provider and edit event listener catches what the engine reports,
 * and IGetConfig is checked as well. engine() must run before IOpen: it registers the listeners
 * and calls IInitialize with the screen size, so the open has somewhere to report and draw. One
 * test opens a three-page file; the other opens a path where no file exists.
 */
package com.privenex.office.evengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.privenex.engine.EngineCallbacks;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

/** Opening a document through EvInterface: the engine (the stand-in library) calls the viewer back. */
@RunWith(RobolectricTestRunner.class)
public class EvInterfaceTest {

    /** What a viewer gets from the engine: load complete (page count), load failure, screen updates. */
    static final class Viewer implements EngineCallbacks.TileProvider, EngineCallbacks.EditEventListener {
        /**
         * Stays -1 unless a page count arrives, so a failed open can be told from a zero-page one.
         */
        int loadedPages = -1;
        int loadError = 0;
        int drawn = 0;
        boolean totalLoadComplete = false;
        /**
         * 80 by 60, the same size given to IInitialize and IOpen; every tile request gets this one
         * bitmap.
         */
        final Bitmap page = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);

        @Override public Bitmap getTile(int cacheNo, int tileIndex) { return page; }
        /**
         * Counts fill calls; any count above zero shows the screen was drawn.
         */
        @Override public void fillTileData(int cacheNo, int x, int y, int length, int[] data) { drawn++; }
        /**
         * Going by the class comment, the page count comes through onLongPress, the error code
         * through onScroll and completion through onEditBegin, whatever the callbacks' names say.
         */
        @Override public void onLongPress(int totalPages) { loadedPages = totalPages; }
        @Override public void onScroll(int errorCode) { loadError = errorCode; }
        @Override public void onEditBegin() { totalLoadComplete = true; }
        @Override public void onEditEnd() {}
        @Override public void onEditCopyCut(int a, int b, int c, String d, String e, int f) {}
        @Override public void onObjectPointsChanged(EV.EDITOR_OBJECT_POINTARRAY points) {}
        @Override public void onCellTapped(int column) {}
        @Override public void onCommandExecuted(int type) {}
        @Override public void onRangeChanged(int a, int b, int c, int d) {}
        @Override public void onUndoStateChanged() {}
        @Override public void onZoom(int id) {}
    }

    private static File pdf(Context context, int pages) throws Exception {
        // Catalog as object 1, page tree as object 2 with /Count set to pages, then one page
        // object per page numbered from 3; for 3 pages that is objects 3, 4 and 5.
        StringBuilder sb = new StringBuilder("%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n2 0 obj << /Type /Pages /Count " + pages + " >> endobj\n");
        for (int i = 0; i < pages; i++)
            sb.append(3 + i).append(" 0 obj << /Type /Page /Parent 2 0 R >> endobj\n");
        // The page count is in the name, so files of different counts don't overwrite each other.
        File file = new File(context.getCacheDir(), "doc" + pages + ".pdf");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(sb.toString().getBytes(StandardCharsets.US_ASCII));
        }
        return file;
    }

    private static EvInterface engine(Viewer viewer) {
        EvInterface ev = EvInterface.getInterface(RuntimeEnvironment.getApplication());
        // The same Viewer fills both listener roles.
        ev.ISetEngineListener(null, viewer, viewer);
        ev.IInitialize(80, 60, 200);
        return ev;
    }

    @Test
    public void openingADocumentReportsItsPagesAndDrawsTheScreen() throws Exception {
        File file = pdf(RuntimeEnvironment.getApplication(), 3);
        Viewer viewer = new Viewer();
        EvInterface ev = engine(viewer);

        // The assertions follow directly with no looper idling, so the callbacks have run by the
        // time IOpen returns.
        ev.IOpen(file.getPath(), 80, 60, 0, 0, 0, null, null);

        assertEquals(3, viewer.loadedPages);
        assertEquals(3, ev.IGetConfig().nTotalPages);
        // Pages count from 1: just after opening, the current page is 1.
        assertEquals(1, ev.IGetConfig().nCurPage);
        assertTrue(viewer.drawn > 0);
        assertTrue(viewer.totalLoadComplete);
        assertFalse(ev.CheckOpenedFileList(file.getPath()));

        // Removes the path from the opened list and closes the engine, since getInterface hands
        // every test the same shared instance.
        ev.DeleteOpenedFileList(file.getPath());
        ev.IClose();
    }

    @Test
    public void aMissingFileIsReportedAsALoadFailure() {
        Viewer viewer = new Viewer();
        EvInterface ev = engine(viewer);

        // Nothing is ever written at this path.
        ev.IOpen(new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.docx").getPath(), 80, 60, 0, 0, 0, null, null);

        // The error arrives as -1, and loadedPages keeps its initial -1 because no page count was
        // reported.
        assertEquals(-1, viewer.loadError);
        assertEquals(-1, viewer.loadedPages);
    }
}
