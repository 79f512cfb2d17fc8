package com.privenex.document.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.OfficeLaunch;
import com.privenex.polarisoffice6.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The viewers open their documents through the launcher's open step with the engine's page count; an image shows in its own bar. */
@RunWith(RobolectricTestRunner.class)
public class ViewerActivityTest {

    /** the screen the launcher opened the document of that name in, with the engine's pages */
    private static ActivityController<Activity> opensWithItsPages(Class<? extends Activity> screen, String name) throws Exception {
        ActivityController<Activity> controller = OfficeLaunch.open(name);

        assertEquals(screen, controller.get().getClass());
        // Each document opened here must report one page.
        assertEquals(1, EvInterface.getInterface().IGetConfig().nTotalPages);
        assertFalse(controller.get().isFinishing());
        return controller;
    }

    @Test
    public void odtOpensInTheViewer() throws Exception {
        ActivityController<Activity> controller = opensWithItsPages(ViewerActivity.class, "letter.odt");
        // The doc type is read from the engine after opening; the rtf test expects the same 27.
        assertEquals(27, EvInterface.getInterface().IGetDocType());
        controller.pause().stop().destroy();
    }

    @Test
    public void rtfOpensInTheRtfViewer() throws Exception {
        ActivityController<Activity> controller = opensWithItsPages(RtfActivity.class, "notes.rtf");
        assertEquals(27, EvInterface.getInterface().IGetDocType());
        controller.pause().stop().destroy();
    }

    @Test
    public void pngOpensInTheImageViewer() throws Exception {
        ActivityController<Activity> controller = opensWithItsPages(ImageActivity.class, "photo.png");
        Activity screen = controller.get();

        assertTrue(screen.findViewById(R.id.EvBaseView).isShown());                  // the image's page
        assertEquals("photo.png", ((TextView) screen.findViewById(R.id.actionbar_title)).getText().toString());
        assertFalse(screen.findViewById(R.id.actionbar_find).isShown());             // an image: no find, no document menu
        assertFalse(screen.findViewById(R.id.actionbar_menu).isShown());
        // The screen goes through the rest of its lifecycle, so its teardown runs inside the test.
        controller.pause().stop().destroy();
    }
}
