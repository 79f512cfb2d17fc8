package com.privenex.porting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.GridView;

import com.privenex.office.evengine.EvCompInterfaceMsg;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The page thumbnails of an open document (zoomed out past its smallest zoom): the engine draws one per page; tapping one moves there. */
@RunWith(RobolectricTestRunner.class)
public class ThumbnailListActivityTest {

    @Test
    public void tappingAPageThumbnailMovesToThatPage() throws Exception {
        File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "three.pdf");
        Files.write(pdf.toPath(), ("%PDF-1.4\n1 0 obj << /Type /Page >> endobj\n2 0 obj << /Type /Page >> endobj\n"
                + "3 0 obj << /Type /Page >> endobj\n").getBytes(StandardCharsets.US_ASCII));
        EvInterface engine = EvInterface.getInterface(RuntimeEnvironment.getApplication());
        engine.IOpen(pdf.getPath(), 80, 60, 0, 0, 0, null, null);

        // the intent DocViewGestureHandler builds
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThumbnailListActivity.class).putExtra("filename", "three.pdf");
        ThumbnailListActivity list = Robolectric.buildActivity(ThumbnailListActivity.class, intent).setup().get();
        GridView grid = (GridView) list.findViewById(R.id.zoom_pagelist_grid);
        assertEquals(3, grid.getAdapter().getCount());

        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 0);

        assertEquals(3, engine.IGetConfig().nCurPage);
        assertTrue(list.isFinishing());
        engine.DeleteOpenedFileList(pdf.getPath());
        engine.IClose();
    }

    @Test
    public void theLastPagesThumbnailShowsWhenTheEngineDrawsItAfterTheRequest() throws Exception {
        File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "three.pdf");
        Files.write(pdf.toPath(), ("%PDF-1.4\n1 0 obj << /Type /Page >> endobj\n2 0 obj << /Type /Page >> endobj\n"
                + "3 0 obj << /Type /Page >> endobj\n").getBytes(StandardCharsets.US_ASCII));
        EvInterface previous = EvInterface.getInterface(RuntimeEnvironment.getApplication());
        // an engine that draws each thumbnail a moment after it is asked, as the device's engine does
        EvInterface engine = new EvCompInterfaceMsg(RuntimeEnvironment.getApplication()) {
            { mInterface = this; }
            @Override public void IGetPageThumbnail(int type, int page, int width, int height, String path) {
                new Handler(Looper.getMainLooper()).post(() -> super.IGetPageThumbnail(type, page, width, height, path));
            }
        };
        try {
            engine.IOpen(pdf.getPath(), 80, 60, 0, 0, 0, null, null);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThumbnailListActivity.class).putExtra("filename", "three.pdf");
            ThumbnailListActivity list = Robolectric.buildActivity(ThumbnailListActivity.class, intent).setup().get();
            ShadowLooper.idleMainLooper();

            assertEquals(3, ((GridView) list.findViewById(R.id.zoom_pagelist_grid)).getCount());
            engine.DeleteOpenedFileList(pdf.getPath());
            engine.IClose();
        } finally {
            ReflectionHelpers.setStaticField(EvInterface.class, "mInterface", previous);
        }
    }
}
