package com.privenex.document.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.privenex.document.word.WordActivityTest;
import com.privenex.office.evengine.EvInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The viewers open their documents from the launcher's intent with the engine's page count. */
@RunWith(RobolectricTestRunner.class)
public class ViewerActivityTest {

    private static void opensWithItsPages(Class<? extends Activity> screen, String name, int docType) throws Exception {
        ActivityController<? extends Activity> controller = WordActivityTest.open(screen, name);

        assertEquals(docType, EvInterface.getInterface().IGetDocType());
        assertEquals(1, EvInterface.getInterface().IGetConfig().nTotalPages);
        assertFalse(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void odtOpensInTheViewer() throws Exception {
        opensWithItsPages(ViewerActivity.class, "letter.odt", 27);
    }

    @Test
    public void rtfOpensInTheRtfViewer() throws Exception {
        opensWithItsPages(RtfActivity.class, "notes.rtf", 27);
    }

    @Test
    public void pngOpensInTheImageViewer() throws Exception {
        opensWithItsPages(ImageActivity.class, "photo.png", 9);
    }
}
